/*
 * Host that the step fragments call from their previous and next buttons.
 */
package an.analisis_numerico;

public interface IMatrixStepFragmentContainer {

    void next();

    void previous();

}
