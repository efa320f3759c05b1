package an.analisis_numerico.ecuaciones_una_variable;

import an.analisis_numerico.Comp;
import an.analisis_numerico.DataUtil;
import com.udojava.evalex.Expression;
import an.analisis_numerico.Table;
import an.analisis_numerico.activity.CommonMessages;

import java.math.BigDecimal;

/** clase que define el algortimo de resolucion del metodo busquedas incrementales de ecuaciones de una variable*/
public class BusquedasIncrementales {

    /** Metodo de búsqueda incrementales
     * @param xi valor inicial
     * @param nIteraciones numero maximo de iteraciones
     * @param delta incremento de x
     * @param funcion function
     * @param table se agregar fila al {@link Table}
     */
    public static String busquedasIncrementales(BigDecimal xi, int nIteraciones, BigDecimal delta, String funcion, Table table){
        // This default is returned when a NumberFormatException is caught, because that catch
        // leaves resultado untouched.
        String resultado = CommonMessages.HA_OCURRIDO_UN_ERROR + CommonMessages.INFINITO_NO_EXISTENCIA;
        // iteracion starts at 1 because the first step to xi + delta happens before the loop; with
        // nIteraciones 3 the scan reaches xi + 3*delta.
        int iteracion = 1, n = 0;
        BigDecimal xAnterior = xi, fxAnterior, fxActual, xActual;

        Expression expresion;
        try {
            //asignamos la expresion de la funcion
            expresion = new Expression(funcion);
            //obtenemos los valores f(xi)
            fxAnterior = expresion.with("x", xAnterior).eval();

            //verificamos si se encotro una raiz
            if (Comp.isZero(fxAnterior))
                return xAnterior.toString() + CommonMessages.ES_UNA_RAIZ;
            else {
                //obtenemos el siguiente valor
                xActual = xAnterior.add(delta);
                fxActual = expresion.with("x", xActual).eval();

                //agregamos el primer resultado
                table.add("n = " + n, "xn = " + xAnterior, "f(xn) = " + DataUtil.scientificNotation(fxAnterior));

                n++;
                //agregamos el segundo resultado
                table.add("n = " + n, "xn = " + xActual, "f(xn) = " + DataUtil.scientificNotation(fxActual));

                //iteramos hasta encontrar el intervalo donde esta la raiz o se supere el # de iteraciones
                while (Comp.greaterThanZero(fxActual.multiply(fxAnterior)) && iteracion < nIteraciones) {

                    // The loop keeps scanning while both values share a sign. A negative delta
                    // scans leftward, and a delta of zero never moves off xi.
                    xAnterior = xActual;
                    //calculamos los siguientes resultados
                    BigDecimal xActualNext = xAnterior.add(delta);//xn
                    BigDecimal fxNext = expresion.with("x", xActualNext).eval();//fxn

                    iteracion++;
                    n++;

                    table.add("n = " + n, "xn = " + xActualNext, "f(xn) = " + DataUtil.scientificNotation(fxNext));

                    //almacenamos los resultados
                    xActual = xActualNext;
                    // fxAnterior must take fxActual before fxActual is overwritten, so the pair
                    // always describes [xAnterior, xActual].
                    fxAnterior = fxActual;
                    fxActual = fxNext;


                }
                //verificamos si encontramos una raiz o un intervalo
                if (Comp.isZero(fxActual)) return xActual.toString() + CommonMessages.ES_UNA_RAIZ;
                else if (Comp.lessThanZero(fxAnterior.multiply(fxActual)))
                    return xAnterior + " , " + xActual + CommonMessages.DEFINEN_UN_INTERVALO;
                else resultado = CommonMessages.HA_OCURRIDO_UN_ERROR + CommonMessages.FALLO_MAX_ITERACIONES;
            }
        } catch (NumberFormatException ex) {
        } catch (Exception e) {
            // Other failures are reported with their message.
            resultado = CommonMessages.HA_OCURRIDO_UN_ERROR + e.getMessage();
        }

        return resultado;
    }
}
