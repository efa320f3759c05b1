package an.analisis_numerico.interpolacion;

import an.analisis_numerico.MatrixUtil;

import java.math.BigDecimal;

public class Neville {
    public static void main(String[] args) {
        BigDecimal[] xi = new BigDecimal[]{new BigDecimal(2),new BigDecimal(3.7),new BigDecimal(4),new BigDecimal(7),new BigDecimal(8),new BigDecimal(10)};
        BigDecimal[] zi = new BigDecimal[]{new BigDecimal(0.546732),new BigDecimal(0.843196),new BigDecimal(0.14321407),new BigDecimal(1.992135),new BigDecimal(2.960735),new BigDecimal(3.125897)};
        BigDecimal valor=new BigDecimal("1.45");
        System.out.println(neville(xi,zi,valor));
    }

    /**
     * @param xi Tabular points
     * @param zi Tabular points
     * @param valor real number to find the approximation of the function
     * @return Result
     */
    public static String neville(BigDecimal[] xi, BigDecimal[] zi, BigDecimal valor) {
        // Column 0 holds xi, column 1 holds zi, and column k holds estimates built from k
        // consecutive points.
        BigDecimal[][] dpv=new BigDecimal[xi.length][xi.length+1];

        for (int i = 0; i < xi.length; i++) {
            dpv[i][0]=xi[i];
            dpv[i][1]=zi[i];//Vertical 1
        }

        int j=1;//columna
        int q;//renglon q-1

        for(int k=2;k<=xi.length;k++){//desde segunda vertical (1) hasta xi.length
            q=k-1;//renglon q-1
            int p=0;

            for(int l=k-1;l<xi.length;l++){
               // P[l][k] = ((valor-x_p)*P[l][k-1] - (valor-x_l)*P[l-1][k-1]) / (x_l-x_p), with p =
               // l-k+1. Here q always equals l.
               dpv[l][k]=(((valor.subtract(dpv[p][0])).multiply(dpv[q][j])).subtract((valor.subtract(dpv[q][0])).multiply(dpv[q-1][j]))).divide((dpv[q][0].subtract(dpv[p][0])),MatrixUtil.mathContext);
                p++;
                q++;
            }

            j++;//columna siguiente
        }


        // The bottom-right cell is the estimate that uses every point.
        return dpv[xi.length-1][xi.length]+"";
    }
}
