/*
 * Static helpers for solving linear systems held in BigDecimal arrays: building, copying and
 * multiplying matrices and vectors, row, column and scaled pivoting, forward and back
 * substitution, and text formatting. solve joins each triangular factor with a right-hand side,
 * substitutes forward and then backward, and divides with the shared mathContext. totallyPivot
 * logs each column swap in a TreeMap, and order replays those entries in reverse to put solution
 * entries back in their original positions. Pivot, swap and order change their arrays in place;
 * the builders return new arrays.
 */
package an.analisis_numerico;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Random;
import java.util.TreeMap;

public class MatrixUtil {
    /**
     * Constant used by sqrt for halving.
     */
    private static final BigDecimal TWO = BigDecimal.valueOf(2);

    /**
     * Every division here uses this context: the two substitutions, sqrt and stepwisePivot. It
     * keeps 128 significant digits and truncates toward zero. It is public and mutable, so
     * reassigning it changes the precision of every later call.
     */
    public static MathContext mathContext = new MathContext(128, RoundingMode.DOWN);

    public static BigDecimal[] abs(BigDecimal[] vector) {
        BigDecimal[] r = new BigDecimal[vector.length];
        for (int i = 0; i < vector.length; i++) {
            r[i] = vector[i].abs();
        }
        return r;
    }

    /**
     * Adds element by element and sizes the result by v1, so v2 must be at least as long or
     * indexing throws.
     */
    public static BigDecimal[] add(BigDecimal[] v1, BigDecimal[] v2) {
        BigDecimal[] result = zeroVector(v1.length);

        for (int i = 0; i < v1.length; i++) {
            result[i] = v1[i].add(v2[i]);
        }

        return result;
    }

    /**
     * Copies element references into a new array sized from the first row, so an empty matrix
     * throws. Swaps or writes on the copy leave the source rows unchanged. BigDecimal values are
     * immutable, so sharing them lets neither array alter the other's numbers.
     */
    public static BigDecimal[][] clone(BigDecimal[][] matrix) {
        BigDecimal[][] result = new BigDecimal[matrix.length][matrix[0].length];

        for (int i = 0; i < matrix.length; i++) {
            for (int j = 0; j < matrix[0].length; j++) {
                result[i][j] = matrix[i][j];
            }
        }

        return result;
    }

    /**
     * Multiplies a[i][i] over every row. For a triangular matrix this is its determinant, which
     * solve checks for zero. An empty matrix gives ONE.
     */
    public static BigDecimal diagonalProduct(BigDecimal[][] matrix) {
        BigDecimal product = BigDecimal.ONE;

        for (int i = 0; i < matrix.length; i++) {
            product = product.multiply(matrix[i][i]);
        }

        return product;
    }

    public static BigDecimal[][] identity(int n) {
        BigDecimal[][] result = new BigDecimal[n][n];

        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                if (i == j) {
                    result[i][j] = BigDecimal.ONE;
                } else {
                    result[i][j] = BigDecimal.ZERO;
                }
            }
        }

        return result;
    }

    /**
     * Identity permutation {0, 1, …, n-1}.
     */
    public static int[] indexes(int n) {
        int[] vector = new int[n];

        for (int i = 0; i < n; i++) {
            vector[i] = i;
        }

        return vector;
    }

    /**
     * Builds the augmented n×(n+1) matrix [m1 | m2] that the substitution methods read, with m2 in
     * column n. The column count comes from m1.length, so m1 is taken as square and any extra
     * columns are dropped.
     */
    public static BigDecimal[][] join(BigDecimal[][] m1, BigDecimal[] m2) {
        BigDecimal[][] result = new BigDecimal[m1.length][m1.length + 1];

        for (int i = 0; i < m1.length; i++) {
            result[i][m1.length] = m2[i];

            for (int j = 0; j < m1.length; j++) {
                result[i][j] = m1[i][j];
            }
        }

        return result;
    }

    /**
     * Reads one row per line, accepting \r\n, \r or \n, and splits numbers on single spaces; the
     * column count comes from the first line. For "1 2\n3 4" it returns {{1,2},{3,4}}. A later
     * line with fewer numbers throws ArrayIndexOutOfBoundsException, and extra numbers are
     * ignored. A doubled space yields an empty token, which Double.parseDouble rejects.
     */
    public static double[][] matrixFromString(String s) {
        String[] linesArr = s.split("\r\n|\r|\n");
        int nRows = linesArr.length;
        int nColumns = linesArr[0].split(" ").length;

        double[][] matrix = new double[nRows][nColumns];

        for (int i = 0; i < nRows; i++) {
            String[] numbers = linesArr[i].split(" ");
            for (int j = 0; j < nColumns; j++) {
                matrix[i][j] = Double.parseDouble(numbers[j]);
            }
        }

        return matrix;
    }

    /**
     * For each row, finds the largest absolute value among the first n columns, where n is the row
     * count. The last column of an augmented n×(n+1) matrix is therefore skipped, and an all-zero
     * row yields ZERO.
     */
    public static BigDecimal[] maxPivots(BigDecimal[][] matrix) {
        BigDecimal[] result = new BigDecimal[matrix.length];

        for (int i = 0; i < matrix.length; i++) {
            BigDecimal max = BigDecimal.ZERO;
            for (int j = 0; j < matrix.length; j++) {
                BigDecimal actual = matrix[i][j].abs();
                if (Comp.greaterThan(actual, max)) {
                    max = actual;
                }
            }
            result[i] = max;
        }

        return result;
    }

    /**
     * Sums run over the vector's length, so each matrix row needs at least that many columns.
     */
    public static BigDecimal[] multiply(BigDecimal[][] matrix, BigDecimal[] vector) {
        BigDecimal[] result = zeroVector(matrix.length);

        for (int i = 0; i < matrix.length; i++) {
            for (int j = 0; j < vector.length; j++) {
                result[i] = result[i].add(matrix[i][j].multiply(vector[j]));
            }
        }

        return result;
    }

    /**
     * Multiplies an r×m matrix by an m×c matrix into a fresh zero r×c result. The inner length m
     * comes from m1's first row.
     */
    public static BigDecimal[][] multiply(BigDecimal[][] m1, BigDecimal[][] m2) {
        BigDecimal[][] result = zeroMatrix(m1.length, m2[0].length);

        for (int i = 0; i < m1.length; i++) {
            for (int j = 0; j < m2[0].length; j++) {
                for (int k = 0; k < m1[0].length; k++) {
                    result[i][j] = result[i][j].add(m1[i][k].multiply(m2[k][j]));
                }
            }
        }

        return result;
    }

    public static BigDecimal[] oneVector(int n) {
        BigDecimal[] vector = new BigDecimal[n];

        for (int i = 0; i < n; i++) {
            vector[i] = BigDecimal.ONE;
        }

        return vector;
    }

    /**
     * Undoes the column swaps recorded by totallyPivot, latest step first, so each solution entry
     * returns to its original unknown. For example, entries {0→2, 1→2} are undone by swapping 1↔2
     * and then 0↔2. The array is permuted in place and the same array is returned.
     */
    public static BigDecimal[] order(BigDecimal[] values, TreeMap<Integer, Integer> indexes) {
        for (Integer i : indexes.descendingKeySet()) {
            BigDecimal temp = values[i];
            values[i] = values[indexes.get(i)];
            values[indexes.get(i)] = temp;
        }

        return values;
    }

    /**
     * Moves to row k the row at or below k with the largest |a[i][k]|. A candidate replaces the
     * current best only when Comp.greaterThan(actual, max) holds. When row k keeps the lead,
     * swapRows exchanges row k with itself and nothing changes.
     */
    public static void partiallyPivot(BigDecimal[][] matrix, int k) {
        BigDecimal max = matrix[k][k].abs();
        int index = k;

        for (int i = k + 1; i < matrix.length; i++) {
            BigDecimal actual = matrix[i][k].abs();
            if (Comp.greaterThan(actual, max)) {
                max = actual;
                index = i;
            }
        }

        swapRows(matrix, k, index);
    }

    /**
     * Forward substitution on an augmented lower-triangular [L | b]: x_i = (b_i − Σ_{j<i}
     * L_ij·x_j) / L_ii, and entries above the diagonal are never read. Example: L = {{2,0},{1,1}}
     * and b = {4,5} give x0 = 2, then x1 = (5 − 1·2)/1 = 3. A zero diagonal entry makes divide
     * throw ArithmeticException.
     */
    public static BigDecimal[] progressivelySolve(BigDecimal[][] matrix) {
        int n = matrix.length;
        BigDecimal[] result = new BigDecimal[n];
        result[0] = matrix[0][n].divide(matrix[0][0], mathContext);

        for (int i = 1; i < n; i++) {
            BigDecimal excess = BigDecimal.ZERO;
            for (int j = i - 1; j >= 0; j--) {
                excess = excess.subtract(matrix[i][j].multiply(result[j]));
            }
            result[i] = matrix[i][n].add(excess).divide(matrix[i][i], mathContext);
        }

        return result;
    }

    /**
     * Off-diagonal entries fall in [-5, 5). Each diagonal entry is its row's sum of off-diagonal
     * magnitudes plus a value in [0, 5), so it is never smaller than that sum. Row i writes column
     * i, so rows must not exceed cols.
     */
    public static BigDecimal[][] randomMatrix(int rows, int cols) {
        BigDecimal[][] matrix = new BigDecimal[rows][cols];

        Random random = new Random();

        for (int i = 0; i < rows; i++) {
            BigDecimal excess = BigDecimal.ZERO;
            for (int j = 0; j < cols; j++) {
                if (i == j) {
                    continue;
                }
                // Double.toString passes the double's short decimal form instead of its full
                // binary expansion.
                matrix[i][j] = new BigDecimal(Double.toString((random.nextDouble() * 10) - 5));
                excess = excess.add(matrix[i][j].abs());
            }
            matrix[i][i] = excess.add(new BigDecimal(Double.toString(random.nextDouble() * 5)));
        }


        return matrix;
    }

    public static BigDecimal[] randomVector(int n) {
        BigDecimal[] vector = new BigDecimal[n];

        Random random = new Random();

        for (int i = 0; i < n; i++) {
            // new BigDecimal(double) keeps the double's exact binary value, so these entries carry
            // far more digits than those from randomMatrix.
            vector[i] = new BigDecimal(random.nextDouble() * 10 - 5);
        }

        return vector;
    }

    /**
     * Back substitution on an augmented upper-triangular [U | y], from the last row upward; only
     * entries right of the diagonal feed the excess. Example: U = {{2,1},{0,3}} and y = {5,6} give
     * x1 = 2, then x0 = (5 − 1·2)/2 = 1.5.
     */
    public static BigDecimal[] regressivelySolve(BigDecimal[][] matrix) {
        int n = matrix.length;
        BigDecimal[] result = new BigDecimal[n];
        result[n - 1] = matrix[n - 1][n].divide(matrix[n - 1][n - 1], mathContext);

        for (int i = n - 2; i >= 0; i--) {
            BigDecimal excess = BigDecimal.ZERO;
            for (int j = i + 1; j < n; j++) {
                excess = excess.subtract(matrix[i][j].multiply(result[j]));
            }
            result[i] = matrix[i][n].add(excess).divide(matrix[i][i], mathContext);
        }

        return result;
    }

    /**
     * Returns "" when n is zero or negative.
     */
    public static String repeat(String str, int n) {
        String result = "";
        for (int i = 0; i < n; i++) {
            result += str;
        }
        return result;
    }

    /**
     * Truncates, rather than rounds, to at most cifras decimals and drops trailing zeros. With
     * cifras 2: 3.789 gives "3.78", 2.50 gives "2.5" and 2 gives "2". The decimal separator
     * follows the default locale.
     */
    public static String rounded(BigDecimal val, int cifras) {
        NumberFormat numberFormat = new DecimalFormat("0.0");
        numberFormat.setRoundingMode(RoundingMode.DOWN);
        numberFormat.setMinimumFractionDigits(0);
        numberFormat.setMaximumFractionDigits(cifras);
        return numberFormat.format(val);
    }

    /**
     * Returns {1, 2, …, n}.
     */
    public static BigDecimal[] scaleVector(int n) {
        BigDecimal[] scaleVector = new BigDecimal[n];
        for (int i = 0; i < n; i++) {
            scaleVector[i] = new BigDecimal(i + 1);
        }
        return scaleVector;
    }

    /**
     * Solves with the matrices from fields a and b as l and u. Forward substitution finds y from
     * l·y = b, then back substitution finds x from u·x = y. If the product of both diagonals
     * passes Comp.isZero, the exception is thrown before any division.
     */
    public static BigDecimal[] solve(Tuple<BigDecimal[][]> decomposition, BigDecimal[] b) throws Exception {
        BigDecimal[][] l = decomposition.a;
        BigDecimal[][] u = decomposition.b;

        if (Comp.isZero(diagonalProduct(l).multiply(diagonalProduct(u)))) {
            throw new Exception("Error: El sistema no tiene solución única");
        }

        BigDecimal[] y = progressivelySolve(join(l, b));
        BigDecimal[] x = regressivelySolve(join(u, y));

        return x;
    }

    // Newton's method, stops when the estimate no longer changes; the root of zero is zero
    public static BigDecimal sqrt(BigDecimal b) {
        // Zero returns at once, which also avoids dividing by a zero first guess.
        if (b.signum() == 0) return b;
        // Starts from b/2. For 16 the iterates run 8, 5, 4.1, about 4.0012, and on toward 4.
        BigDecimal x0 = b.divide(TWO, mathContext);
        // Caps the loop at precision + 1 steps (129 with the default context), so it ends even if
        // the estimate never repeats exactly; the last iterate is then returned.
        int maxIterations = mathContext.getPrecision() + 1;
        boolean converged = false;
        int iterations = 0;

        while (!converged && iterations < maxIterations) {
            BigDecimal x1 = b.divide(x0, mathContext).add(x0).divide(TWO, mathContext);
            // BigDecimal.equals also compares scale, so 4.0 and 4.00 count as different.
            converged = x1.equals(x0);
            iterations++;
            x0 = x1;
        }

        return x0;
    }

    /**
     * Scaled partial pivoting picks the row at or below k that maximises |a[i][k]| / s[i].
     * Example: rows with a = 2, s = 10 (ratio 0.2) and a = 1, s = 2 (ratio 0.5) choose the second.
     * The scale entry moves with its row, so each row keeps its own scale. A zero scale entry
     * makes divide throw.
     */
    public static void stepwisePivot(BigDecimal[][] matrix, BigDecimal[] scaleVector, int k) {
        BigDecimal max = matrix[k][k].abs().divide(scaleVector[k], mathContext);
        int index = k;

        for (int i = k + 1; i < matrix.length; i++) {
            BigDecimal actual = matrix[i][k].abs().divide(scaleVector[i], mathContext);
            if (Comp.greaterThan(actual, max)) {
                max = actual;
                index = i;
            }
        }

        if (index != k) {
            swapRows(matrix, index, k);
            swap(scaleVector, index, k);
        }
    }

    /**
     * Records that column i1 was exchanged with column i2. A later call with the same i1 replaces
     * the earlier entry.
     */
    public static void swap(TreeMap<Integer, Integer> indexes, int i1, int i2) {
        indexes.put(i1, i2);
    }

    /**
     * An empty vector is left alone instead of failing on the index.
     */
    public static void swap(BigDecimal[] vector, int i1, int i2) {
        if (vector.length == 0) {
            return;
        }
        BigDecimal temp = vector[i1];
        vector[i1] = vector[i2];
        vector[i2] = temp;
    }

    /**
     * Exchanging columns reorders the unknowns, so callers log each exchange (as totallyPivot
     * does) for order to undo.
     */
    public static void swapColumns(BigDecimal[][] matrix, int i1, int i2) {
        for (int i = 0; i < matrix.length; i++) {
            BigDecimal temp = matrix[i][i1];
            matrix[i][i1] = matrix[i][i2];
            matrix[i][i2] = temp;
        }
    }

    /**
     * Swaps entries across the first row's width, so an augmented column moves with its row; all
     * rows are taken to share that width.
     */
    public static void swapRows(BigDecimal[][] matrix, int i1, int i2) {
        for (int i = 0; i < matrix[0].length; i++) {
            BigDecimal temp = matrix[i1][i];
            matrix[i1][i] = matrix[i2][i];
            matrix[i2][i] = temp;
        }
    }

    public static String toString(Tuple<BigDecimal[][]> decomposition) {
        return toString(decomposition, 2);
    }

    /**
     * Prints L and U side by side, with row i of both on one line, so both need the same row
     * count. Column widths start at 5 and grow when a wider cell is met. Each cell is padded to
     * the width known when it is written.
     */
    public static String toString(Tuple<BigDecimal[][]> decomposition, int cifras) {
        BigDecimal[][] l = decomposition.a;
        BigDecimal[][] u = decomposition.b;

        StringBuilder stringBuilder = new StringBuilder();

        int[] longestColumnWidthL = new int[l[0].length];
        int[] longestColumnWidthU = new int[u[0].length];

        for (int i = 0; i < l[0].length; i++) {
            longestColumnWidthL[i] = 5;
        }
        for (int i = 0; i < u[0].length; i++) {
            longestColumnWidthU[i] = 5;
        }

        for (int i = 0; i < l.length; i++) {
            for (int j = 0; j < l[0].length; j++) {
                String temp = rounded(l[i][j], cifras);
                if (temp.length() > longestColumnWidthL[j]) {
                    longestColumnWidthL[j] = temp.length();
                }
                stringBuilder.append(temp + repeat(" ", longestColumnWidthL[j] - temp.length()));
                stringBuilder.append("  ");
            }

            stringBuilder.append("  ");

            for (int j = 0; j < u[0].length; j++) {
                String temp = rounded(u[i][j], cifras);
                if (temp.length() > longestColumnWidthU[j]) {
                    longestColumnWidthU[j] = temp.length();
                }
                stringBuilder.append(temp + repeat(" ", longestColumnWidthU[j] - temp.length()));
                stringBuilder.append("  ");
            }
            stringBuilder.append("\n");
        }

        return stringBuilder.toString();
    }

    public static String toString(BigDecimal[] v) {
        return toString(v, 2);
    }

    /**
     * Joins values with single spaces and leaves a trailing space.
     */
    public static String toString(BigDecimal[] vector, int cifras) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < vector.length; i++) {
            stringBuilder.append(rounded(vector[i], cifras));
            stringBuilder.append(" ");
        }
        return stringBuilder.toString();
    }

    /**
     * Labels each entry with its index; for name "x" the output is "x0 = 1.5 | x1 = 2".
     */
    public static String toString(BigDecimal[] vector, int cifras, String name) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < vector.length; i++) {
            stringBuilder.append(name);
            stringBuilder.append(i);
            stringBuilder.append(" = ");
            stringBuilder.append(rounded(vector[i], cifras));
            if (i != vector.length - 1) {
                stringBuilder.append(" | ");
            }
        }
        return stringBuilder.toString();
    }

    public static String toString(BigDecimal[][] matrix) {
        return toString(matrix, 2);
    }

    /**
     * Unlike the pair version, one width, starting at 4, is shared by all columns and grows as
     * wider cells appear.
     */
    public static String toString(BigDecimal[][] matrix, int cifras) {
        StringBuilder stringBuilder = new StringBuilder();

        int longestColumnWidth = 4;

        for (int i = 0; i < matrix.length; i++) {
            for (int j = 0; j < matrix[0].length; j++) {
                String temp = rounded(matrix[i][j], cifras);
                if (temp.length() > longestColumnWidth) {
                    longestColumnWidth = temp.length();
                }
                stringBuilder.append(temp + repeat(" ", longestColumnWidth - temp.length()));
                stringBuilder.append("  ");
            }
            stringBuilder.append("\n");
        }

        return stringBuilder.toString();
    }

    /**
     * Full pivoting finds the largest |a[i][j]| in the block from (k, k) to (n−1, n−1), which
     * excludes the augmented column n. It moves that entry to (k, k) with one row swap and one
     * column swap. Because max starts at ZERO, an all-zero block leaves row and column at k and
     * nothing moves.
     */
    public static void totallyPivot(BigDecimal[][] matrix, TreeMap<Integer, Integer> indexes, int k) {
        int n = matrix.length;
        int row = k;
        int column = k;
        BigDecimal max = BigDecimal.ZERO;

        for (int i = k; i < n; i++) {
            for (int j = k; j < n; j++) {
                BigDecimal actual = matrix[i][j].abs();

                if (Comp.greaterThan(actual, max)) {
                    row = i;
                    column = j;
                    max = actual;
                }

            }
        }

        if (row != k) {
            swapRows(matrix, k, row);
        }

        if (column != k) {
            swapColumns(matrix, k, column);
            swap(indexes, k, column);
        }
    }

    /**
     * Fills every entry with ZERO so the products can accumulate with add.
     */
    public static BigDecimal[][] zeroMatrix(int rows, int cols) {
        BigDecimal[][] result = new BigDecimal[rows][cols];

        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                result[i][j] = BigDecimal.ZERO;
            }
        }

        return result;
    }

    public static BigDecimal[] zeroVector(int n) {
        BigDecimal[] vector = new BigDecimal[n];

        for (int i = 0; i < n; i++) {
            vector[i] = BigDecimal.ZERO;
        }

        return vector;
    }
}
