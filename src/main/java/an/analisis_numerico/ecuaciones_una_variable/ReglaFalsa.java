package an.analisis_numerico.ecuaciones_una_variable;

import an.analisis_numerico.Comp;
import an.analisis_numerico.DataUtil;
import an.analisis_numerico.ErrorCalculator;
import an.analisis_numerico.ErrorType;
import com.udojava.evalex.Expression;
import an.analisis_numerico.Table;
import an.analisis_numerico.activity.CommonMessages;

import android.util.Log;

import java.math.BigDecimal;

/**
 * False position: like bisection it keeps a bracketing interval, but the new point is where the
 * chord through both endpoints crosses zero.
 */
public class ReglaFalsa {
    /**
     * ################################## REGLA FALSA ###############################################
     *
     * Metodo regla falsa
     *
     * @param funcion      expresion de la funcion
     * @param nIteraciones numero maximo de iteraciones
     * @param tolerancia   tolerancia para el error
     * @param xi           intervalo inferior
     * @param xs           intervalo superior
     * @param tipoError    tipo de error con el cual se pesa la funcion
     * @param table        se agregar fila al resultado
     * @return message
     */
    public static String reglaFalsa(String funcion, int nIteraciones, BigDecimal tolerancia,
                                   BigDecimal xi, BigDecimal xs, ErrorType tipoError, Table table) {

        String resultado;
        int n = 0;
        BigDecimal a = xi, xa, b = xs, xb, fxi, fxs, fxn, x, error;

        //generamos las expresiones
        Expression expresion, calcX;

        try {
            expresion = new Expression(funcion, DataUtil.mathContext);
            // For f(x) = x - 1 on [0, 3]: f(0) = -1 and f(3) = 2, so x = 0 - (-1*3)/(2 - (-1)) =
            // 1. On the first call ys - yi is nonzero because the endpoint values differ in sign.
            calcX = new Expression("xi-((yi*(xs-xi))/(ys-yi))", DataUtil.mathContext);

            //asignamos las incognitas
            xa = a;
            xb = b;
            //obtenemos los valores f(xi) f(xs)
            fxi = expresion.with("x", xa).eval();
            fxs = expresion.with("x", xb).eval();

            //verificamos si alguno es una raiz
            if (Comp.isZero(fxi)) return xi.toString() + CommonMessages.ES_UNA_RAIZ;
            if (Comp.isZero(fxs)) return xs.toString() + CommonMessages.ES_UNA_RAIZ;
            // Both values are already known to be nonzero, so a positive product means there is no
            // sign change.
            if ((fxi.multiply(fxs)).compareTo(BigDecimal.ZERO) > 0)
                return CommonMessages.HA_OCURRIDO_UN_ERROR + CommonMessages.NO_EXISTENCIA_DE_UNA_RAIZ;
                //encontramos el primer resultado
            else {
                //obtenemos el resultado de la funcion
                x = calcX.with("xi", xa).and("yi", fxi).and("xs", xb).and("ys", fxs).eval();
                Log.d("as", "x = " + x.toString());
                fxn = expresion.with("x", x).eval();
                // error starts at tolerancia plus one so the loop can run at least once.
                error = tolerancia.add(BigDecimal.ONE);
                // se agrega el primer resultado a la tabla
                table.add("n = " + n, "xi = " + xi.toString(), "xs = " + xs.toString(),
                        "xn = " + x.toString(), "f(xn) = " + DataUtil.scientificNotation(fxn),
                        "" + tipoError.getSymbol() + " = ");
                //iteramos
                while (!Comp.isZero(fxn) && Comp.greaterThan(error, tolerancia) && n < nIteraciones) {
                    //verificamos donde se encuentra la raiz
                    if ((fxn.multiply(fxi)).compareTo(BigDecimal.ZERO) < 0) {
                        //la raiz está en [xi, x]
                        xb = x;
                    } else {
                        //la raiz está en [x, xs]
                        xa = x;
                        // In both branches fxn ends up holding f(xb), so the formula below
                        // receives f at the current upper bound as ys, while fxi stays equal to
                        // f(xa).
                        fxi = fxn;
                        fxn = fxs;
                    }
                    //calculamos la nueva X
                    BigDecimal newX = calcX.with("xi", xa).and("yi", fxi).and("xs", xb).and("ys", fxn).eval();
                    BigDecimal newFXN = expresion.with("x", newX).eval();
                    // The error compares the new estimate with the previous one, not the bracket
                    // width.
                    BigDecimal newError = ErrorCalculator.getError(tipoError, newX, x);
                    n++;
                    //agregamos la nueva fila
                    table.add("n = " + n, "xi = " + xa.toString(), "xs = " + xb.toString(),
                            "xn = " + newX.toString(), "f(xn) = " + DataUtil.scientificNotation(newFXN),
                            "" + tipoError.getSymbol() + " = " + DataUtil.scientificNotation(newError));
                    //almacenamos los valores para la siguiente iteracion
                    x = newX; fxs = fxn; fxn = newFXN; error = newError;
                }
                // fxn now holds f at the last estimate, so this tests x itself.
                if (Comp.isZero(fxn))
                    resultado = x.toString() + CommonMessages.ES_UNA_RAIZ;
                    //en otro caso comparamos la tolerancia con el error
                else if (Comp.lessOrEqualThan(error, tolerancia))
                    resultado = x.toString() + CommonMessages.APROXIMACION_RAIZ + DataUtil.scientificNotation(error);
                else
                    resultado = CommonMessages.HA_OCURRIDO_UN_ERROR + CommonMessages.FALLO_MAX_ITERACIONES;
            }
        } catch (Exception ex) {
            resultado = CommonMessages.HA_OCURRIDO_UN_ERROR + ex.getMessage();
        }
        return resultado;
    }
}
