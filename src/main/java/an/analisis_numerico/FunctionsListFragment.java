/*
 * Shows DataUtil.functions as an editable list without dividers. The activity is passed as the
 * click container only if it implements IListFragmentContainer; otherwise null is passed. Tapping
 * an item shows its text in a toast.
 */
package an.analisis_numerico;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

public class FunctionsListFragment extends ListFragment {

    FunctionsArrayAdapter adapter;

    @Override
    public void onActivityCreated(Bundle state){
        super.onActivityCreated(state);
        getListView().setDivider(null);

        IListFragmentContainer container = null;

        if (getActivity() instanceof IListFragmentContainer){
            container = (IListFragmentContainer) getActivity();
        }

        // The adapter holds the same list object, so edits and deletions in rows change
        // DataUtil.functions directly.
        adapter = new FunctionsArrayAdapter(getActivity(), DataUtil.functions, false, container);
        setListAdapter(adapter);
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {

        String item = (String) getListAdapter().getItem(position);

        Toast.makeText(getActivity(), item + " selected", Toast.LENGTH_LONG).show();

    }
}
