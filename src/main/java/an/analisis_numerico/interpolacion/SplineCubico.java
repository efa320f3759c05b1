/*
 * Fits a natural cubic spline through the points (xi, fi). The points are put in ascending x order
 * in place with getMin. Then a square system of 4(n-1) equations is built, with unknowns a, b, c,
 * d of each segment a*x^3+b*x^2+c*x+d stored four columns per segment. It holds the point
 * conditions, first- and second-derivative matching at interior points, and zero second derivative
 * at both ends. The system is solved by EliminacionGaussiana with total pivoting, and each
 * segment's polynomial and interval are returned and printed.
 */
package an.analisis_numerico.interpolacion;

import com.udojava.evalex.Expression;
import an.analisis_numerico.activity.sistemas_de_ecuaciones.IStep;
import an.analisis_numerico.sistemas_de_ecuaciones.eliminacion_gaussiana.EliminacionGaussiana;
import an.analisis_numerico.sistemas_de_ecuaciones.eliminacion_gaussiana.Pivoteo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;

public class SplineCubico {
    /**
     * Find the minimum number in a LinkedList and remove it
     *
     * @param xi tabular Point (X)
     * @param fi tabular Point (Y)
     * @return Return an array with the point taken from the LinkedList
     */
    public static String[] getMin(LinkedList<BigDecimal> xi, LinkedList<BigDecimal> fi) {
        // Strict less-than keeps the earliest of equal x values. Its f is paired by index, and
        // both entries are removed so that successive calls give ascending x. An empty list makes
        // getFirst throw.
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

        splineCubico(xi, fi);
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
    public static String[][] splineCubico(BigDecimal[] xi, BigDecimal[] fi) {


        LinkedList<BigDecimal> xiL = new LinkedList<>();
        LinkedList<BigDecimal> fiL = new LinkedList<>();
        //copy
        for (int i = 0; i < xi.length; i++) {
            xiL.add(xi[i]);
            fiL.add(fi[i]);
        }

        // Writes the sorted points back into the caller's arrays, so the caller's xi and fi are
        // reordered, with each f kept beside its x.
        for (int i = 0; i < xi.length; i++) {
            String[] min = getMin(xiL, fiL);
            xi[i] = new BigDecimal(min[0]);
            fi[i] = new BigDecimal(min[1]);
        }

        // Four unknowns per segment; with n = 5 there are 4 segments and 16 unknowns, and fewer
        // than two points throw here or at row 0.
        int tamanoM = (xi.length - 1) * 4;
        BigDecimal[][] matriz = new BigDecimal[tamanoM][tamanoM];
        BigDecimal[] independientes = new BigDecimal[tamanoM];

        //initialize
        for (int i = 0; i < tamanoM; i++) {
            for (int j = 0; j < tamanoM; j++) {
                matriz[i][j] = new BigDecimal("0");
            }
        }


        Expression X2 = new Expression("x^2");
        Expression X3 = new Expression("x^3");

        //Llenar la matriz....

        //Primera ecuacion
        matriz[0][0] = new BigDecimal(X3.with("x", xi[0]).eval().toString());
        // Row 0, with the x^3 entry set just above, makes segment 0 pass through the first point:
        // a0*x0^3 + b0*x0^2 + c0*x0 + d0 = f0.
        matriz[0][1] = new BigDecimal(X2.with("x", xi[0]).eval().toString());
        matriz[0][2] = new BigDecimal(xi[0].toString());
        matriz[0][3] = new BigDecimal("1");
        independientes[0] = new BigDecimal(fi[0].toString());


        int z = 0;
        int zf = 0;
        // Odd rows move to the next point for the current segment, and the following even row
        // applies that same point to the next segment, four columns on. For n = 5, rows 1..7 are
        // seg0@x1, seg1@x1, seg1@x2, seg2@x2, seg2@x3, seg3@x3, seg3@x4.
        for (int i = 1; i < (xi.length - 1) * 2; i++) {
            if ((i - 1) % 2 == 0) {
                zf++;
                matriz[i][z] = new BigDecimal(X3.with("x", xi[zf]).eval().toString());
                matriz[i][z + 1] = new BigDecimal(X2.with("x", xi[zf]).eval().toString());
                matriz[i][z + 2] = new BigDecimal(xi[zf].toString());
                matriz[i][z + 3] = new BigDecimal("1");
                independientes[i] = new BigDecimal(fi[zf].toString());
            } else {
                z = z + 4;
                matriz[i][z] = new BigDecimal(X3.with("x", xi[zf]).eval().toString());
                matriz[i][z + 1] = new BigDecimal(X2.with("x", xi[zf]).eval().toString());
                matriz[i][z + 2] = new BigDecimal(xi[zf].toString());
                matriz[i][z + 3] = new BigDecimal("1");
                independientes[i] = new BigDecimal(fi[zf].toString());

            }
        }



        //Derivadas
        z = 0;
        zf = 1;
        BigDecimal two = new BigDecimal("2");
        BigDecimal minusTwo = new BigDecimal("-2");
        BigDecimal three = new BigDecimal("3");
        BigDecimal minusThree = new BigDecimal("-3");

        // n-2 rows match first derivatives at interior points: 3x^2*a + 2x*b + c of segment s
        // minus the same for segment s+1 equals 0. For x1 = 3 the row starts 27, 6, 1, 0, -27, -6,
        // -1.
        for (int i = (xi.length - 1) * 2; i < ((xi.length - 1) * 2) + (xi.length - 2); i++) {
            matriz[i][z] = new BigDecimal(X2.with("x", xi[zf]).eval().multiply(three).toString());
            matriz[i][z + 1] = new BigDecimal(xi[zf].multiply(two).toString());
            matriz[i][z + 2] = new BigDecimal("1");
            matriz[i][z + 4] = new BigDecimal(X2.with("x", xi[zf]).eval().multiply(minusThree).toString());
            matriz[i][z + 5] = new BigDecimal(xi[zf].multiply(minusTwo).toString());
            matriz[i][z + 6] = new BigDecimal("-1");
            independientes[i] = new BigDecimal("0");
            zf++;
            z = z + 4;
        }






        BigDecimal six = new BigDecimal("6");
        BigDecimal minusSix = new BigDecimal("-6");
        z = 0;
        zf = 1;
        // The next n-2 rows match second derivatives, 6x*a + 2b, across each interior point; for
        // x1 = 3 the row starts 18, 2, 0, 0, -18, -2.
        for (int i = (xi.length - 1) * 2 + (xi.length - 2); i < ((xi.length - 1) * 2) + (xi.length - 2) * 2; i++) {
            matriz[i][z] = new BigDecimal(xi[zf].multiply(six).toString());
            matriz[i][z + 1] = new BigDecimal("2");
            matriz[i][z + 4] = new BigDecimal(xi[zf].multiply(minusSix).toString());
            matriz[i][z + 5] = new BigDecimal("-2");
            independientes[i] = new BigDecimal("0");
            zf++;
            z = z + 4;
        }


        //v1
        matriz[tamanoM - 2][0] = new BigDecimal(xi[0].multiply(six).toString());
        // The second-to-last row, with the 6*x0 entry set just above, sets the first segment's
        // second derivative at x0 to 0.
        matriz[tamanoM - 2][1] = new BigDecimal("2");
        independientes[tamanoM - 2] = new BigDecimal("0");//independiente

        //v2
        matriz[tamanoM - 1][tamanoM - 4] = new BigDecimal(xi[xi.length - 1].multiply(six).toString());
        // The last row, with the 6*x(n-1) entry above it, applies the same end condition to the
        // last segment, whose a and b sit at columns tamanoM-4 and tamanoM-3. Row count is 2(n-1)
        // + 2(n-2) + 2 = 4(n-1).
        matriz[tamanoM - 1][tamanoM - 3] = new BigDecimal("2");
        independientes[tamanoM - 1] = new BigDecimal("0");//independiente


        ArrayList<IStep> mSleEliminacionGaussiana = new ArrayList<>();
        BigDecimal[] resultados = new BigDecimal[0];//si existe solucion
        try {
            // Any exception from the solve is rethrown as IllegalStateException with its message,
            // so coefficients are read only after a solution.
            resultados = EliminacionGaussiana.eliminacionGaussiana(matriz, independientes, Pivoteo.TOTAL, mSleEliminacionGaussiana);
        } catch (Exception e) {
            // Without a solution there are no coefficients; the cause goes to the caller.
            throw new IllegalStateException(e.getMessage(), e);
        }


        String[][] splineC = new String[xi.length - 1][3];

        int indice = 0;
        for (int i = 0; i < splineC.length; i++) {
            // Segment i takes a, b, c, d from entries 4i to 4i+3 and covers the sorted xi[i] to
            // xi[i+1].
            splineC[i][0] = resultados[indice].toString() + "*x^3+" + resultados[indice + 1] + "*x^2+" + resultados[indice + 2] + "*x+" + resultados[indice + 3];
            splineC[i][1] = xi[i].toString();
            splineC[i][2] = xi[i + 1].toString();
            indice = indice + 4;
        }
        print(splineC);
        print(independientes);

        return splineC;
    }



}
