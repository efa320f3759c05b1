/*
 * Lets a host give a fragment one IStep to show.
 */
package an.analisis_numerico;

import an.analisis_numerico.activity.sistemas_de_ecuaciones.IStep;

public interface IStepFragment {

    void setStep(IStep step);

}
