/*
 * ConvergenceStepFragment calls viewCreated at the end of onCreateView, once its views exist and
 * before the view is returned.
 */
package an.analisis_numerico;

public interface FragmentViewCreatedListener {
	public void viewCreated();
}
