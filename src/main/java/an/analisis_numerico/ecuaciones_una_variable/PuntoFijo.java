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
 * Fixed-point iteration x(n+1) = g(x(n)); funcion is only evaluated to spot an exact root and to
 * fill the table.
 */
public class PuntoFijo {
    //<--------------------PUNTO FIJO---------------------------->

    /** Metodo Punto fijo
     * @param funcion function
     * @param g g
     * @param xi x inical
     * @param nIteraciones numero maximo de iteraciones
     * @param tolerancia tolerancia para el error
     * @param tipoError tipo de error con el cual se pesa la funcion
     * @param table se agregar fila al {@link Table}
     */
    public static String puntoFijo(String funcion, String g, BigDecimal xi, int nIteraciones, BigDecimal tolerancia, ErrorType tipoError, Table table){
        String resultado;
        int n = 0;
        // error starts at tolerancia plus one so at least one iteration runs, unless f(xi) is
        // already zero or nIteraciones is 0.
        BigDecimal x = xi, y = xi, z, fxi, fxn, error = tolerancia.add(BigDecimal.ONE);

        //generamos las expresiones
        Expression expresion,calcX;

        try {

            //asignamos la expresion de la funcion
            calcX = new Expression(g,DataUtil.mathContext);
            // g and funcion are both expressions in the variable x.
            expresion = new Expression(funcion,DataUtil.mathContext);

            //obtenemos los valores f(xi)
            fxi = expresion.with("x", y).eval();

            //agregamos el primer resultado a la tabla
            table.add("n = " + n, "xn = " + xi.toString(), "f(xn) = " + DataUtil.scientificNotation(fxi), "" + tipoError.getSymbol() + " = ");

            //iteramos
            while (Comp.greaterThan(error, tolerancia) && !Comp.isZero(fxi) && n < nIteraciones){

                //calculamos los siguiente resultados
                z = calcX.with("x",x).eval();//xn
                fxn = expresion.with("x",z).eval();//fxn
                // error measures the change between successive iterates.
                error = ErrorCalculator.getError(tipoError, z, x);//error

                // n counts iterations, so the table holds at most nIteraciones + 1 rows.
                n++;
                //agregamos a la tabla
                table.add("n = " + n, "xn = " + z.toString(),"f(xn) = " + DataUtil.scientificNotation(fxn),
                        "" + tipoError.getSymbol() + " = " + DataUtil.scientificNotation(error));
                //almacenamos los resultados
                x = z; fxi = fxn;
            }
            //verificamos si encontramos una raiz
            if (Comp.isZero(fxi))
                return x.toString() + CommonMessages.ES_UNA_RAIZ;
                //en otro caso comparamos la tolerancia con el error
            else if(Comp.lessOrEqualThan(error, tolerancia))
                return x + CommonMessages.APROXIMACION_RAIZ+ DataUtil.scientificNotation(error);
            else return CommonMessages.HA_OCURRIDO_UN_ERROR + CommonMessages.FALLO_MAX_ITERACIONES;
        } catch (Exception ex) {
            resultado = CommonMessages.HA_OCURRIDO_UN_ERROR + ex.getMessage();
        }
        return resultado;
    }
}
