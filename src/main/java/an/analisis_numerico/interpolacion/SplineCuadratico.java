/*
 * Fits a quadratic spline through the points (xi, fi). The points are first put in ascending x
 * order in place by repeated getMin calls. Next a square system of 3(n-1) equations is built, with
 * unknowns a, b, c of each segment a*x^2+b*x+c stored three columns per segment.
 * EliminacionGaussiana solves it with total pivoting. Each segment's polynomial string and
 * interval bounds are returned, and the system and result are also printed to standard output by
 * the print overloads.
 */
package an.analisis_numerico.interpolacion;

import com.udojava.evalex.Expression;
import an.analisis_numerico.activity.sistemas_de_ecuaciones.IStep;
import an.analisis_numerico.sistemas_de_ecuaciones.eliminacion_gaussiana.EliminacionGaussiana;
import an.analisis_numerico.sistemas_de_ecuaciones.eliminacion_gaussiana.Pivoteo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;

public class SplineCuadratico {


    /**
     * Find the minimum number in a LinkedList and remove it
     *
     * @param xi tabular Point (X)
     * @param fi tabular Point (Y)
     * @return Return an array with the point taken from the LinkedList
     */
    public static String[] getMin(LinkedList<BigDecimal> xi, LinkedList<BigDecimal> fi) {
        // Scans with strict less-than, so among equal x values the earliest one wins. The f at the
        // same index is paired with it, and both are removed so that repeated calls yield points
        // in ascending x. An empty list makes getFirst throw.
        BigDecimal min = xi.getFirst();
        int index=0;
        for (int i = 1; i < xi.size(); i++) {
            if (xi.get(i).compareTo(min) == -1) {
                min = xi.get(i);
                index=i;
            }
        }
        String[] result = new String[2];
        result[0] = min.toString();
        result[1] = fi.get(index).toString();
        xi.remove(index);
        fi.remove(index);
        return result;
    }

    public static void main(String[] args) {
        BigDecimal[] xi = {new BigDecimal("1"), new BigDecimal("3"), new BigDecimal("4"), new BigDecimal("5"), new BigDecimal("7")};
        BigDecimal[] fi = {new BigDecimal("4.31"), new BigDecimal("1.5"), new BigDecimal("3.2"), new BigDecimal("2.6"), new BigDecimal("1.8")};

        splineCuadratico(xi, fi);
    }

    public static void print(BigDecimal[] arreglo) {
        System.out.println("");
        for (int j = 0; j < arreglo.length; j++) {
            System.out.print(arreglo[j].toString() + " ");
        }
        System.out.println("");
    }

    public static void print(String[][] matriz) {
        for (int i = 0; i < matriz.length; i++) {
            for (int j = 0; j < matriz[0].length; j++) {
                System.out.print(matriz[i][j] + " ");
            }
            System.out.println("");
        }
        System.out.println("");
        System.out.println("");

    }

    public static void print(BigDecimal[][] matriz) {
        for (int i = 0; i < matriz.length; i++) {
            for (int j = 0; j < matriz[0].length; j++) {
                System.out.print(matriz[i][j] + " ");
            }
            System.out.println("");
        }
        System.out.println("");
        System.out.println("");

    }

    /**
     * @param xi tabular Point (X)
     * @param fi tabular Point (Y)
     * @return Result
     */
    public static String[][] splineCuadratico(BigDecimal[] xi, BigDecimal[] fi) {

        LinkedList<BigDecimal> xiL = new LinkedList<>();
        LinkedList<BigDecimal> fiL = new LinkedList<>();
        //copy
        for (int i = 0; i < xi.length; i++) {
            xiL.add(xi[i]);
            fiL.add(fi[i]);
        }

        // Selection sort through getMin that writes back into the caller's arrays, so xi and fi
        // stay reordered after the call; x {3,1,2} becomes {1,2,3} with each f following its x.
        for (int i = 0; i < xi.length; i++) {
            String[] min = getMin(xiL, fiL);
            xi[i] = new BigDecimal(min[0]);
            fi[i] = new BigDecimal(min[1]);
        }

        // n points give n-1 segments of three unknowns each; with fewer than two points this size
        // or the row-0 writes throw.
        int tamanoM = (xi.length - 1) * 3;
        BigDecimal[][] matriz = new BigDecimal[tamanoM][tamanoM];
        BigDecimal[] independientes = new BigDecimal[tamanoM];

        //initialize
        for (int i = 0; i < tamanoM; i++) {
            for (int j = 0; j < tamanoM; j++) {
                matriz[i][j] = new BigDecimal("0");
            }
        }


        Expression X2 = new Expression("x^2");

        //Llenar la matriz....

        //Primera ecuacion
        matriz[0][0] = new BigDecimal(X2.with("x", xi[0]).eval().toString());
        // Row 0 makes segment 0 pass through the first point: a0*x0^2 + b0*x0 + c0 = f0.
        matriz[0][1] = new BigDecimal(xi[0].toString());
        matriz[0][2] = new BigDecimal("1");
        independientes[0] = new BigDecimal(fi[0].toString());

        int z = 0;
        int zf = 0;
        // Odd rows advance to the next point and make the current segment pass through it. The
        // following even row shifts to the next segment's columns at that same point, so every
        // interior point binds two segments. For n = 5, rows 1..7 are seg0@x1, seg1@x1, seg1@x2,
        // seg2@x2, seg2@x3, seg3@x3, seg3@x4.
        for (int i = 1; i < (xi.length - 1) * 2; i++) {


            if ((i - 1) % 2 == 0) {
                zf++;
                matriz[i][z] = new BigDecimal(X2.with("x", xi[zf]).eval().toString());
                matriz[i][z + 1] = new BigDecimal(xi[zf].toString());
                matriz[i][z + 2] = new BigDecimal("1");
                independientes[i] = new BigDecimal(fi[zf].toString());
            } else {
                z = z + 3;
                matriz[i][z] = new BigDecimal(X2.with("x", xi[zf]).eval().toString());
                matriz[i][z + 1] = new BigDecimal(xi[zf].toString());
                matriz[i][z + 2] = new BigDecimal("1");
                independientes[i] = new BigDecimal(fi[zf].toString());

            }
        }

        //Derivadas
        z = 0;
        zf = 1;
        BigDecimal two = new BigDecimal("2");
        BigDecimal minusTwo = new BigDecimal("-2");


        // n-2 rows equate neighbouring first derivatives at each interior point: 2x*a_s + b_s -
        // 2x*a_(s+1) - b_(s+1) = 0. For x1 = 3 the row starts 6, 1, 0, -6, -1.
        for (int i = (xi.length - 1) * 2; i < tamanoM - 1; i++) {
            matriz[i][z] = new BigDecimal(xi[zf].multiply(two).toString());
            matriz[i][z + 1] = new BigDecimal("1");
            matriz[i][z + 3] = new BigDecimal(xi[zf].multiply(minusTwo).toString());
            matriz[i][z + 4] = new BigDecimal("-1");
            independientes[i] = new BigDecimal("0");
            zf++;
            z = z + 3;
        }


        //v1
        matriz[tamanoM - 1][0] = new BigDecimal("1");
        // With the 1 placed in column 0 just above, the last row forces a0 = 0, so the first
        // segment is linear. This is the one condition that makes the row count 2(n-1) + (n-2) + 1
        // equal 3(n-1).
        independientes[tamanoM - 1] = new BigDecimal("0");//independiente


        //print

        print(matriz);
        print(independientes);

        ArrayList<IStep> mSleEliminacionGaussiana = new ArrayList<>();
        BigDecimal[] resultados = new BigDecimal[0];//si existe solucion
        try {
            // Any exception from the solve is rethrown as IllegalStateException with the same
            // message, so the loop below only runs on a solution.
            resultados = EliminacionGaussiana.eliminacionGaussiana(matriz, independientes, Pivoteo.TOTAL, mSleEliminacionGaussiana);
        } catch (Exception e) {
            // Without a solution there are no coefficients; the cause goes to the caller.
            throw new IllegalStateException(e.getMessage(), e);
        }


        String[][] splineC = new String[xi.length - 1][3];

        int indice = 0;
        for (int i = 0; i < splineC.length; i++) {
            // The solution holds three entries per segment in column order: segment i takes a, b,
            // c from 3i, 3i+1 and 3i+2, and covers the sorted xi[i] to xi[i+1].
            splineC[i][0] = resultados[indice].toString() + "*x^2+" + resultados[indice + 1] + "*x+" + resultados[indice + 2];
            splineC[i][1] = xi[i].toString();
            splineC[i][2] = xi[i + 1].toString();
            indice = indice + 3;
        }


        print(splineC);

        return splineC;
    }
}
