/*
 * Static input checks for the numeric methods. Each returns normally on valid input and throws a
 * plain Exception carrying a Spanish message otherwise. expressionValidation evaluates fx once
 * with x bound to x0 through EvalEx, turning only ExpressionException into that message, so other
 * runtime exceptions from evaluation propagate unchanged.
 */
package an.analisis_numerico;

import com.udojava.evalex.Expression;

import java.math.BigDecimal;

public class Validation {

    public static void expressionValidation(String fx, BigDecimal x0) throws Exception {
        if(fx.equals("")) {
            throw new Exception("Digite la función o derivada para continuar");
        }
        try {
            new Expression(fx).with("x", x0).eval();
        } catch(Expression.ExpressionException e) {
            throw new Exception("La función " + fx + " no se puede evaluar");
        }
    }

    /**
     * Zero is accepted; only values Comp.lessThanZero reports are rejected.
     */
    public static void toleranciaValidation(BigDecimal tolerancia) throws Exception {
        if(Comp.lessThanZero(tolerancia)) {
            throw new Exception("La tolerancia debe ser mayor o igual a 0");
        }
    }

    public static void iterValidation(int iter) throws Exception {
        if(iter <= 0) {
            throw new Exception("El número de iteraciones debe ser mayor a cero");
        }
    }

    public static void deltaValidation(BigDecimal delta) throws Exception {
        if(Comp.isZero(delta)) {
            throw new Exception("El valor delta debe ser diferente de cero");
        }
    }
}
