/*
 * Builds the Lagrange interpolating polynomial through the points (xi[i], zi[i]) as text. Each
 * term is zi[i] times the product over every j ≠ i of (x - xj)/(xi - xj), and the terms are joined
 * by '+'. A plain-decimal form and a scientific-notation form are built side by side. The plain
 * form is parsed into the shared static expression and returned.
 */
package an.analisis_numerico.interpolacion;

import an.analisis_numerico.DataUtil;
import com.udojava.evalex.Expression;
import an.analisis_numerico.MatrixUtil;

import java.math.BigDecimal;

public class Lagrange {
    /**
     * Overwritten by every call to lagrange, so it holds only the latest returned polynomial in
     * parsed form.
     */
    static Expression expresionPolinomio;
    /**@param xi Tabular points
     * @param zi Tabular points
     * @return L(X)
     */
    public static String lagrange(BigDecimal[] xi,BigDecimal[] zi)
    {
       String[][] matrizNP=new String[xi.length][xi.length];
       String[][] matrizNPCD=new String[xi.length][xi.length];
       String[] arrayNPVO=new String[xi.length];
       String[] arrayNPCD=new String[xi.length];

        for (int i = 0; i < xi.length; i++) {

            for (int j = 0; j < xi.length; j++) {
                if(j!=i){
                    // For xi = {1, 2} and i = 0 this cell is ((x-2)/(1-2)); the diagonal cell
                    // stays null and is skipped when the terms are built.
                    matrizNP[i][j]="((x-"+xi[j]+")/("+xi[i]+"-"+xi[j]+"))";
                    matrizNPCD[i][j]="(x-"+DataUtil.scientificNotation(xi[j])+")/("+DataUtil.scientificNotation(xi[i].subtract(xi[j]))+")";
                }

            }

            arrayNPVO[i]=zi[i]+"";
            arrayNPCD[i]=DataUtil.scientificNotation(zi[i]);

            for (int j = 0; j < xi.length; j++) {

                if(j!=i){

                    arrayNPVO[i]=arrayNPVO[i]+"*"+matrizNP[i][j];
                    arrayNPCD[i]=arrayNPCD[i]+"*"+matrizNPCD[i][j];
                }
            }
        }

        String polinomioSCD="";
        String polinomioVO="";


        for (int i = 0; i < xi.length-1; i++) {
            polinomioVO=polinomioVO+arrayNPVO[i]+"+";
            polinomioSCD=polinomioSCD+arrayNPCD[i]+"+";

        }
        // Adding the last term outside the loop avoids a trailing '+'; an empty xi makes this
        // index -1 and throws.
        polinomioVO=polinomioVO+arrayNPVO[xi.length-1];//Ultimo termino
        polinomioSCD=polinomioSCD+arrayNPCD[xi.length-1];
        expresionPolinomio=new Expression(polinomioVO,MatrixUtil.mathContext);
        return polinomioVO;
    }


}
