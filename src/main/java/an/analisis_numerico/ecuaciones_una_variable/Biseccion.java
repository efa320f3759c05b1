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

/** clase que define el algortimo de resolucion del metodo biseccion de ecuaciones de una variable*/
public class Biseccion {

    /** Metodo de bisección
     * @param funcion function
     * @param xi intervalo inferior
     * @param xs intervalo superior
     * @param nIteraciones numero maximo de iteraciones
     * @param tolerancia tolerancia para el error
     * @param tipoError tipo de error con el cual se pesa la funcion
     * @param table se agregar fila al {@link Table}
     */
    public static String biseccion(String funcion, BigDecimal xi, BigDecimal xs, int nIteraciones, BigDecimal tolerancia, ErrorType tipoError, Table table){
        String resultado;
        int n = 0;
        // error starts at tolerancia plus one so the test error > tolerancia passes on the first
        // pass; with tolerancia 0.001 it starts at 1.001.
        BigDecimal x, y = xi , z = xs, fxi, fxs, fxn, error = tolerancia.add(BigDecimal.ONE);
        boolean end;

        //generamos las expresiones
        Expression expresion,calcX;

        try {
            //registramos la escala de la tolerancia mas uno
            Log.d("a", Integer.toString(tolerancia.scale()+1));
            //asignamos la expresion de la funcion
            expresion = new Expression(funcion,DataUtil.mathContext);
            //obtenemos los valores f(xi) y f(xs)
            fxi=expresion.with("x", y).eval();
            fxs=expresion.with("x", z).eval();
            //verificamos que no sean raices
            if (Comp.isZero(fxi))return xi.toString() + CommonMessages.ES_UNA_RAIZ;
            if (Comp.isZero(fxs))return xs.toString() + CommonMessages.ES_UNA_RAIZ;
            // The zero checks above must come first: once both values are nonzero, end is true
            // exactly when f(xi) and f(xs) share a sign.
            end = !Comp.lessThanZero(fxi.multiply(fxs));

            //verficamos que se pueda ejecutar el algoritmo sobre ese intervalo
            if(!end){
                //creamos las expresiones para la iteracion
                calcX = new Expression("(xi + xs) / 2",DataUtil.mathContext);
                //calculamos el primer resultado
                x=calcX.with("xi",y).and("xs",z).eval();
                // The row for the first midpoint leaves the error column empty because there is no
                // previous estimate to compare with.
                fxn=expresion.with("x",x).eval();
                //agregamos el resultado a la tabla
                table.add("n = " + n, "xi = " + y.toString(),"xs = " + z.toString(),
                        "xn = " + x.toString(),"f(xn) = " + DataUtil.scientificNotation(fxn),
                        "" + tipoError.getSymbol() + " = ");
                //iteramos
                while (Comp.greaterThan(error, tolerancia) && !Comp.isZero(fxn) && n < nIteraciones){
                    // A sign change between f(y) and f(xn) puts the root in [y, x], so the upper
                    // bound moves. Otherwise the lower bound moves and fxi is carried along, so it
                    // stays equal to f(y).
                    if(Comp.lessThanZero(fxi.multiply(fxn))) z = x;
                    else{ y = x; fxi = fxn;}

                    //calculamos los siguiente resultados
                    BigDecimal xn = calcX.with("xi",y).and("xs",z).eval();//x
                    BigDecimal fxNext = expresion.with("x",xn).eval();//fxn
                    // The error compares successive midpoints, not the interval width.
                    BigDecimal errorNext = ErrorCalculator.getError(tipoError, xn, x);//error

                    // n counts bisections after the first midpoint, so the table holds at most
                    // nIteraciones + 1 rows.
                    n++;
                    //agregamos a la tabla
                    table.add("n = " + n, "xi = " +y.toString(), "xs = " + z.toString(),
                            "xn = " + xn.toString(),"f(xn) = " + DataUtil.scientificNotation(fxNext),
                            "" + tipoError.getSymbol() + " = " + DataUtil.scientificNotation(errorNext));
                    //almacenamos los resultados
                    x = xn; fxn = fxNext; error = errorNext;
                }
                //verificamos si encontramos una raiz
                if (Comp.isZero(fxn)) resultado = x.toString();
                    //en otro caso comparamos la tolerancia con el error
                else if(Comp.lessOrEqualThan(error, tolerancia)) resultado = x + CommonMessages.APROXIMACION_RAIZ+ DataUtil.scientificNotation(error);
                else resultado = CommonMessages.HA_OCURRIDO_UN_ERROR + CommonMessages.FALLO_MAX_ITERACIONES;
            }else resultado = CommonMessages.HA_OCURRIDO_UN_ERROR + CommonMessages.NO_EXISTENCIA_DE_UNA_RAIZ;
        } catch (Exception ex) {
            // Parse or evaluation failures come back as text instead of being thrown.
            resultado = CommonMessages.HA_OCURRIDO_UN_ERROR + ex.getMessage();
        }
        return resultado;
    }
}
