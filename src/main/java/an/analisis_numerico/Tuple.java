/*
 * A plain mutable holder: both fields are public and can be reassigned after construction.
 */
package an.analisis_numerico;

/**
 * A pair of values of one type, such as the L and U matrices of a factorization.
 */
public class Tuple<T> {

    public T a;
    public T b;

    public Tuple(T a, T b) {
        this.a = a;
        this.b = b;
    }
}
