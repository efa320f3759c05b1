package an.analisis_numerico.ecuaciones_una_variable;

import an.analisis_numerico.Comp;
import an.analisis_numerico.DataUtil;
import an.analisis_numerico.ErrorCalculator;
import an.analisis_numerico.ErrorType;
import com.udojava.evalex.Expression;
import an.analisis_numerico.Table;
import an.analisis_numerico.activity.CommonMessages;

import java.math.BigDecimal;

/**
 * Secant method: xi and xs are two starting estimates, not a bracket, and no sign condition is
 * checked.
 */
public class Secante
{
    //<----------------------SECANTE-------------------------->
    public static String secante(String funcion, BigDecimal xi, BigDecimal xs, int nIteraciones,
                                                BigDecimal tolerancia, ErrorType tipoError, Table table){
        String resultado;
        int n = 0;
        BigDecimal x0 = xi, x1 =xs, x2, y0, y1, y2, error, dividendo;

        //generamos las expresiones
        Expression expresion, calc;

        try {
            expresion = new Expression(funcion,DataUtil.mathContext);
            // div is f(x1) - f(x0). For f(x) = x^2 - 4 with x0 = 1 and x1 = 3: f gives -3 and 5,
            // div = 8, x2 = 3 - (5*2)/8 = 1.75.
            calc = new Expression("x1-((y1*(x1-x0))/div)",DataUtil.mathContext);

            //obtenemos el primer valor
            x2 = x0;
            y0 = expresion.with("x",x2).eval();

            //si encontramos la raíz
            if(Comp.isZero(y0)){
                // When xi is already a root only one row is written, and its error column shows 0.
                table.add("n = " + n, "xn = " + x0.toString(), "f(xn) = " + DataUtil.scientificNotation(y0),
                        "" + tipoError.getSymbol() + " = " + 0);
                resultado = x0.toString() + CommonMessages.ES_UNA_RAIZ;
            }else{
                //calculamos el segundo valor para tener un intervalo
                x2 = x1;
                y1 = expresion.with("x",x2).eval();
                error = tolerancia.add(BigDecimal.ONE);
                // Computing the denominator here lets the loop stop before dividing by zero. Both
                // starting rows are labelled n = 0.
                dividendo = y1.subtract(y0);
                //mostramos el primer resultado
                //--agregamos la fila
                table.add("n = " + 0, "xn = " + x0.toString(), "f(xn) = " + DataUtil.scientificNotation(y0),
                        "" + tipoError.getSymbol() + " = ");

                //mostramos el segundo resultado
                //--agregamos la fila
                table.add("n = " + 0, "xn = " + x1.toString(), "f(xn) = "+ DataUtil.scientificNotation(y1),
                        "" + tipoError.getSymbol() + " = ");

                //iteramos mientras el error sea mayor a la tolerancia, el valor de la funciof(xi+1) sea diferenet de cero,
                //el divisor de la formula iterativa sea diferente de cero y no hayamos superado el número de iteraciones
                while(error.compareTo(tolerancia) > 0 && !Comp.isZero(y1) && !Comp.isZero(dividendo) && n < nIteraciones){
                    //calculamos los resultados
                    x2 = calc.with("x1", x1).and("y1", y1).and("x0", x0).and("div", dividendo).eval();//x+1
                    y2 = expresion.with("x",x2).eval();//fx+1
                    // dividendo must use y1 before y1 is replaced by y2.
                    dividendo = y2.subtract(y1);
                    error = ErrorCalculator.getError(tipoError, x2, x1);
                    n++;
                    //agregamos la fila de datos calculada
                    table.add("n = " + n, "xn = " + x2.toString(), "f(xn) = " + DataUtil.scientificNotation(y2),
                            "" + tipoError.getSymbol() + " = " + DataUtil.scientificNotation(error) );

                    //almacenamos los resultados para recalcular
                    y1 = y2;
                    // x0 takes x1 before x1 moves on. y0 is never updated after this because
                    // dividendo already carries the difference of function values.
                    x0 = x1;
                    x1 = x2;
                }
                //si la función en el valor encontrado es cero
                if (Comp.isZero(y1)) resultado = x1.toString() + CommonMessages.ES_UNA_RAIZ;
                //si encontramos una aproximación respecto a la tolerancia
                else if(error.compareTo(tolerancia) <= 0)
                    resultado = x1 + CommonMessages.APROXIMACION_RAIZ+ DataUtil.scientificNotation(error);
                    //si el dividendo es cero
                else if(Comp.isZero(dividendo))
                    resultado= CommonMessages.HA_OCURRIDO_UN_ERROR + CommonMessages.EXPRESION_DIVIDE;
                    //falla
                else resultado =  CommonMessages.HA_OCURRIDO_UN_ERROR + CommonMessages.FALLO_MAX_ITERACIONES;
            }
        } catch (Exception ex) {
            resultado = CommonMessages.HA_OCURRIDO_UN_ERROR + ex.getMessage();
        }
        return resultado;
    }
}
