package an.analisis_numerico.activity.sistemas_de_ecuaciones;

/**
 * Marca un paso de un metodo numerico para resolver sistemas de ecuaciones lineales.
 */
public interface IStep {
}
