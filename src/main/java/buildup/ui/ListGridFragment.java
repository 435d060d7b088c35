/*
 * Template for a list or grid screen. A subclass supplies the layouts, the datasource and the row
 * binding. onCreateView inflates the screen, and onViewCreated wires an ArrayAdapter to the
 * AbsListView before asking the datasource for items. The result fills that adapter, or shows a
 * toast on failure.
 */
package buildup.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import buildup.R;
import buildup.ds.Datasource;

import java.util.List;

/**
 * Base list screen over an AbsListView (id android:id/list in getLayout()). The items come from
 * getDatasource() once the view is made, each row is getItemLayout() filled by bindView.
 */
public abstract class ListGridFragment<T> extends Fragment implements AdapterView.OnItemClickListener {

    protected abstract int getLayout();

    protected abstract int getItemLayout();

    protected abstract Datasource<T> getDatasource();

    protected abstract void bindView(T item, View view, int position);

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayout(), container, false);
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Rows are recycled: convertView is reused when present and a new row is inflated only
        // otherwise. bindView runs on every call, so it must reset every child view it touches or
        // old values show through.
        final ArrayAdapter<T> adapter = new ArrayAdapter<T>(getActivity(), getItemLayout()) {
            @Override public View getView(int position, View convertView, ViewGroup parent) {
                View row = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(getItemLayout(), parent, false);
                bindView(getItem(position), row, position);
                return row;
            }
        };
        AbsListView list = (AbsListView) view.findViewById(android.R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        // Items are requested each time the view is created. A success replaces the adapter's
        // contents, and a null list leaves the list empty.
        getDatasource().getItems(new Datasource.Listener<List<T>>() {
            @Override public void onSuccess(List<T> items) {
                adapter.clear();
                if (items != null) adapter.addAll(items);
            }

            @Override public void onFailure(Exception exception) {
                // getActivity() is null once the fragment is detached, so a late failure shows no
                // toast instead of failing.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.error_data_generic, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Does nothing here; subclasses override it to react to taps.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
