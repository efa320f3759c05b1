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
 * Newton variant for multiple roots: x(n+1) = x - f*f' / (f'^2 - f*f''). For f = x^2 from x = 1: f
 * = 1, f' = 2, f'' = 2, denominator 4 - 2 = 2, so x(1) = 1 - 2/2 = 0, which is the double root,
 * reached in one step.
 */
public class RaicesMultiples {
    /** Metodo raices multiples
     * @param funcion function
     * @param derivada derivada
     * @param nIteraciones numero maximo de iteraciones
     * @param tolerancia tolerancia para el error
     * @param tipoError tipo de error con el cual se pesa la funcion
     * @param table se agregar fila al {@link Table}
     * @param xi x inicial
     * @param segundaDerivada segunda derivada
     */
    public static String raicesMultiples(String funcion, String derivada, String segundaDerivada,
                                        int nIteraciones, BigDecimal tolerancia, BigDecimal xi,
                                        ErrorType tipoError, Table table){
        String resultado;
        int n = 0;
        BigDecimal x = xi, y = xi, z, fxi, fxn, error, dfxi, ddfxi, dfxn, ddfxn, dividendo;

        //generamos las expresiones
        Expression expresion,calcX,calcdfx,calcddfx, calcDividendo;

        try {

            //asignamos la expresion de la funcion
            expresion = new Expression(funcion,DataUtil.mathContext);

            calcdfx = new Expression(derivada,DataUtil.mathContext);
            calcddfx = new Expression(segundaDerivada,DataUtil.mathContext);
            //formula de xn+1
            calcX = new Expression("x-((f*df)/(divisor))", DataUtil.mathContext);

            //divisor raices multiples
            calcDividendo = new Expression("(df*df)-f*ddf",DataUtil.mathContext);

            //obtenemos los valores f(xi) f'(xi)
            fxi = expresion.with("x", y).eval();
            dfxi = calcdfx.with("x", y).eval();
            ddfxi = calcddfx.with("x", y).eval();
            // error starts at tolerancia plus one so the loop can run at least once.
            error = tolerancia.add(BigDecimal.ONE);

            Log.d("a", tolerancia.toString() + " " + error.toString());

            // dividendo holds the denominator. Computing it before the loop lets the loop refuse
            // to start when it is zero.
            dividendo = calcDividendo.with("f", fxi).and("df", dfxi).and("ddf", ddfxi).eval();

            //agregamos el primer resultado a la tabla
            table.add("n = " + n, "xn = " + xi.toString(), "f(xn) = " + DataUtil.scientificNotation(fxi), "f'(xn) = " + DataUtil.scientificNotation(dfxi),
                    "f''(xn) = " + DataUtil.scientificNotation(ddfxi), "" + tipoError.getSymbol() + " = ");

            //iteramos
            while (!Comp.isZero(fxi) && Comp.greaterThan(error, tolerancia) && !Comp.isZero(dividendo) && n < nIteraciones){

                //calculamos los siguientes resultados
                z = calcX.with("x",x).and("f",fxi).and("df",dfxi).and("divisor",dividendo).eval();//xn

                Log.d("a", calcX.with("x",x).toString());

                Log.d("a", z.toString());

                error = ErrorCalculator.getError(tipoError, z, x);//error
                fxn = expresion.with("x",z).eval();//fxn
                dfxn = calcdfx.with("x",z).eval();//df(xn)
                ddfxn = calcddfx.with("x",z).eval();
                // The denominator is recomputed at the new point, so the next loop test and the
                // division-by-zero message after the loop both use its value at the current x.
                // ddfxi itself is not carried forward.
                dividendo = calcDividendo.with("f", fxn).and("df", dfxn).and("ddf", ddfxn).eval();

                // n counts iterations, which caps the table at nIteraciones + 1 rows.
                n++;
                //agregamos a la tabla
                table.add("n = " + n, "xn = " + z.toString(),"f(xn) = " + DataUtil.scientificNotation(fxn),
                        "f'(xn) = " + DataUtil.scientificNotation(dfxn),"f''(xn) = " + DataUtil.scientificNotation(ddfxn),
                        "" + tipoError.getSymbol() + " = " + DataUtil.scientificNotation(error));
                //almacenamos los resultados
                x = z; fxi = fxn; dfxi = dfxn;
            }
            //verificamos si encontramos una raiz
            if (Comp.isZero(fxi))
                return x.toString() + CommonMessages.ES_UNA_RAIZ;
                //verificamos error
            else if(Comp.lessOrEqualThan(error, tolerancia))
                return x + CommonMessages.APROXIMACION_RAIZ+ DataUtil.scientificNotation(error);
                //verificmos si el divisor es cero
            else if(Comp.isZero(dividendo))
                return CommonMessages.HA_OCURRIDO_UN_ERROR + CommonMessages.EXPRESION_DIVIDE;
                //en otro caso no se pudo resolver
            else return CommonMessages.HA_OCURRIDO_UN_ERROR + CommonMessages.FALLO_MAX_ITERACIONES;
        } catch (Exception ex) {
            resultado = CommonMessages.HA_OCURRIDO_UN_ERROR + ex.getMessage();
        }
        return resultado;
    }

}
