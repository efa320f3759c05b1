/*
 * A read-only picker over DataUtil.functions whose row taps go to the static container. The
 * container must be assigned before onActivityCreated, because it is handed to the adapter there.
 * The fragment removes itself from its manager once its view is detached.
 */
package an.analisis_numerico;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

public class FunctionsListPopupFragment extends ListFragment {

    /**
     * Static, so it is shared by every instance; whichever container was assigned last receives
     * the taps.
     */
    public static IListFragmentContainer container;

    @Override
    public void onActivityCreated(Bundle state){
        super.onActivityCreated(state);
        setListAdapter(new FunctionsArrayAdapter(getActivity(), DataUtil.functions, true, container));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_functions_list_popup, container, false);
        // Each popup inflates a new one of these under the same id: leave when the popup closes.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            // When the view leaves the window, the fragment removes itself. isAdded skips this if
            // the fragment is no longer attached, and commitAllowingStateLoss lets the removal go
            // through even after state has been saved.
            @Override
            public void onViewDetachedFromWindow(View v) {
                if (isAdded()) {
                    getFragmentManager().beginTransaction().remove(FunctionsListPopupFragment.this).commitAllowingStateLoss();
                }
            }
        });
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {

        // Reads the item through ArrayAdapter, which holds the same list as DataUtil.functions.
        String item = (String) getListAdapter().getItem(position);

        Toast.makeText(getActivity(), item + " selected", Toast.LENGTH_LONG).show();

    }
}
