/*
 * Fills a table of Newton divided differences for the points (xi, zi) and writes the interpolating
 * polynomial as a string in Newton form.
 */
package an.analisis_numerico.interpolacion;

import an.analisis_numerico.MatrixUtil;

import java.math.BigDecimal;

public class Newton {
    /**
     * @param xi Tabular points
     * @param zi Tabular points
     * @return Result
     */
    public static String newton(BigDecimal[] xi, BigDecimal[] zi) {
        BigDecimal[][] dpv=new BigDecimal[xi.length][xi.length+1];

        for (int i = 0; i < xi.length; i++) {
            dpv[i][0]=xi[i];
            dpv[i][1]=zi[i];//Vertical 1
        }


        for(int k=2;k<=xi.length;k++){//desde segunda vertical (1) hasta xi.length
            int p=0;

            for(int l=k-1;l<xi.length;l++){
                // With p = l-k+1, column k holds the order k-1 differences; for xi = {1,2,4} and
                // zi = {1,3,7}, column 2 gets 2, 2 and column 3 gets 0.
                dpv[l][k]=(dpv[l][k-1].subtract(dpv[l-1][k-1])).divide((dpv[l][0].subtract(dpv[p][0])),MatrixUtil.mathContext);
                p++;
            }
        }

        int k=0;
        String resultado= zi[0].toString();

        // Diagonal dpv[i][i+1] multiplies (x-x0)...(x-x(i-1)); the example above gives
        // 1+2*(x-1)+0*(x-1)*(x-2).
        for(int i=1;i<xi.length;i++){
            resultado=resultado+"+"+dpv[i][i+1];
            for(int j=0;j<=k;j++){
                resultado=resultado+"*(x-"+xi[j].toString()+")";
            }
            k++;
        }
         return resultado;
    }



}
