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
 * Newton's method: x(n+1) = x(n) - f(x(n)) / f'(x(n)), with the derivative supplied as its own
 * expression.
 */
public class Newton {

    /**
     * Metodo Newton
     *
     * @param funcion        function
     * @param derivada       derivada
     * @param xi             valor inicial
     * @param nIteraciones   numero maximo de iteraciones
     * @param tolerancia     tolerancia para el error
     * @param tipoError      tipo de error con el cual se pesa la funcion
     * @param table          se agregar fila al {@link Table}
     * @return mensaje con el resultado
     */
    public static String Newton(String funcion, String derivada, BigDecimal xi,
                               int nIteraciones, BigDecimal tolerancia, ErrorType tipoError,
                               Table table) {
        String resultado;
        int n = 0;
        // y only feeds the first evaluation and x carries the current estimate. error starts at
        // tolerancia plus one so the loop can run at least once.
        BigDecimal x = xi, y = xi, z, fxi, dfxi, fxn, error = tolerancia.add(BigDecimal.ONE);

        //generamos las expresiones
        Expression expresion, calcX, calcdX;

        try {

            //asignamos la expresion de la funcion
            calcX = new Expression("x-(y/dy)", DataUtil.mathContext);
            expresion = new Expression(funcion,DataUtil.mathContext);
            calcdX = new Expression(derivada,DataUtil.mathContext);

            //obtenemos los valores f(xi)
            fxi = expresion.with("x", y).eval();
            dfxi = calcdX.with("x", y).eval();

            //agregamos el primer resultado a la tabla
            table.add("n = " + n, "xn = " + xi.toString(), "f(xn) = " + DataUtil.scientificNotation(fxi), "f'(xn) = " + DataUtil.scientificNotation(dfxi), "" + tipoError.getSymbol() + " = ");

            //iteramos
            while (!Comp.isZero(fxi) && Comp.greaterThan(error, tolerancia) && !Comp.isZero(dfxi) && n < nIteraciones) {


                //calculamos los siguiente resultados
                z = calcX.with("x", x).and("y", fxi).and("dy", dfxi).eval();//xn
                fxn = expresion.with("x", z).eval();//fxn
                // dfxi is overwritten in place, so after the loop it is the derivative at the
                // returned x, which the zero-derivative check relies on.
                dfxi = calcdX.with("x", z).eval();
                error = ErrorCalculator.getError(tipoError, z, x);//error

                n++;
                //agregamos a la tabla
                table.add("n = " + n, "xn = " + z.toString(), "f(xn) = " + DataUtil.scientificNotation(fxn), "f'(xn) = " + DataUtil.scientificNotation(dfxi), "" + tipoError.getSymbol() + " = " + DataUtil.scientificNotation(error));
                //almacenamos los resultados
                x = z;
                // fxi must track x so the check after the loop tests f at the returned value. That
                // check runs before the tolerance and derivative checks.
                fxi = fxn;
            }
            //verificamos si encontramos una raiz
            if (Comp.isZero(fxi))
                return x.toString() + CommonMessages.ES_UNA_RAIZ;
                //en otro caso comparamos la tolerancia con el error
            else if (Comp.lessOrEqualThan(error, tolerancia))
                return x + CommonMessages.APROXIMACION_RAIZ + DataUtil.scientificNotation(error);
            else if (Comp.isZero(dfxi))
                return CommonMessages.HA_OCURRIDO_UN_ERROR + CommonMessages.DERIVADA_CERO_VERIFICAR_RAIZ_MULTIPLE;
            else return CommonMessages.HA_OCURRIDO_UN_ERROR + CommonMessages.FALLO_MAX_ITERACIONES;
        } catch (Exception ex) {
            resultado = CommonMessages.HA_OCURRIDO_UN_ERROR + ex.getMessage();
        }
        return resultado;
    }
}
