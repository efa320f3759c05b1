/*
 * Builds a linear spline: the points (xi, fi) are copied into lists and taken out in ascending x
 * order with getMin. Each pair of consecutive points yields the line through them as a string. The
 * result has one row per segment: the line, its left x and its right x. The caller's arrays are
 * left in their given order.
 */
package an.analisis_numerico.interpolacion;

import java.math.BigDecimal;
import java.util.LinkedList;

public class SplineLineal {
    /**
     * Find the minimum number in a LinkedList and remove it
     *
     * @param xi tabular Point (X)
     * @param fi tabular Point (Y)
     * @return Return an array with the point taken from the LinkedList
     */
    public static String[] getMin(LinkedList<BigDecimal> xi, LinkedList<BigDecimal> fi) {
        // Strict less-than keeps the earliest of equal x values. The f at the same index is
        // returned with it, and both are removed so that repeated calls walk the points by
        // ascending x. An empty list makes getFirst throw.
        BigDecimal min = xi.getFirst();
        int index=0;
        for (int i = 1; i < xi.size(); i++) {
            if (xi.get(i).compareTo(min) == -1) {
                min = xi.get(i);
                index=i;
            }
        }
       String[] result = new String[2];
        result[0]=min.toString();
        result[1]=fi.get(index).toString();

        xi.remove(index);
        fi.remove(index);


        return result;
    }

    /**
     * @param xi tabular Point (X)
     * @param fi tabular Point (Y)
     * @return Result
     */
    public static String[][] splineLineal(BigDecimal[] xi,BigDecimal[] fi)
    {
        LinkedList<BigDecimal> xiL=new LinkedList<>();
        LinkedList<BigDecimal> fiL=new LinkedList<>();
        for(BigDecimal x:xi)
        {
            xiL.add(x);
        }
        for(BigDecimal f:fi)
        {
            fiL.add(f);
        }


        int n=xiL.size();
        // n points give n-1 segments; one point gives an empty result, and no points make this
        // size -1 and throw.
        String[] funciones=new String[xiL.size()-1];
        String[] xiS=new String[xiL.size()];

        String[] valores=getMin(xiL,fiL);
        BigDecimal inicial=new BigDecimal(valores[0]);
        BigDecimal fiInicial=new BigDecimal(valores[1]);
        xiS[0]=new String(valores[0]);

        for(int i=0;i<n-1;i++)
        {
            valores=getMin(xiL,fiL);
            BigDecimal actual=new BigDecimal(valores[0]);
            BigDecimal fiActual=new BigDecimal(valores[1]);

            // Writes f0+(f0-f1)/(x0-x1)*(x-x0). For points (1,2) and (3,6) this is
            // 2+(2-6)/(1-3)*(x-1), slope 2, and the right point then becomes the next left point.
            funciones[i]=fiInicial.toString()+"+("+fiInicial.toString()+"-"+fiActual.toString()+")/("+inicial.toString()+"-"+actual.toString()+")*(x-"+inicial.toString()+")";
            xiS[i+1]=new String(valores[0]);


            inicial=new BigDecimal(valores[0]);
            fiInicial=new BigDecimal(valores[1]);
        }


        String[][] splinesLineales=new String[funciones.length][3];

        StringBuilder cad=new StringBuilder();

        // Each row also goes into cad as "line (a ≤ x ≤ b)", with a comma between segments.
        for(int i=0;i<splinesLineales.length;i++)
        {
            cad.append(funciones[i]);
            cad.append(" ");
            cad.append("(");
            cad.append(xiS[i]);
            cad.append(" \u2264 x \u2264 ");
            cad.append(xiS[i+1]);
            cad.append(")");
            splinesLineales[i][0]=funciones[i];
            splinesLineales[i][1]=xiS[i];
            splinesLineales[i][2]=xiS[i+1];


            System.out.println("");
            System.out.println(splinesLineales[i][0]+" "+splinesLineales[i][1]+" "+splinesLineales[i][2]);

            if(i!=splinesLineales.length-1)
            {
                cad.append(", ");
            }

        }



        return splinesLineales;
    }

    public void test(){
        BigDecimal[] xi = {new BigDecimal("-4"),new BigDecimal("-2"),new BigDecimal("2"),new BigDecimal("4")};
        BigDecimal[] fi={new BigDecimal("16"),new BigDecimal("4"),new BigDecimal("4"),new BigDecimal("16")};
        splineLineal(xi,fi);

    }
}
