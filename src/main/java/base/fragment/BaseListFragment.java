/*
 * Fragment showing a vertical RecyclerView backed by BaseAdapter. onCreateView builds the list,
 * the adapter and a row-click listener, then calls findItens. Results arrive through
 * setListViewItens, which refills the same list in place and notifies the adapter. Tapping a row
 * passes its position, view and the row's getItem() value to onItemListClick.
 */
package base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.adapters.BaseAdapter;
import base.interfaces.BaseListFragmentInterface;
import base.listviewitens.BaseListItem;
import base.model.BaseModel;
import base.utils.RecyclerItemClickListener;

import com.lenovo.newsapp.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListFragment<T extends BaseListItem, K extends BaseModel> extends Fragment implements BaseListFragmentInterface<K> {

    BaseAdapter<T> adapter;
    RecyclerView recyclerView;
    /**
     * The adapter holds this same list object, so it is cleared and refilled, never replaced. Each
     * onCreateView creates it anew.
     */
    List<T> listViewItens;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_base_lis, container, false);

        recyclerView = (RecyclerView) v.findViewById(R.id.base_fragment_list_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        listViewItens = new ArrayList<>();
        adapter = new BaseAdapter<>(listViewItens);
        recyclerView.setAdapter(adapter);

        // Long clicks do nothing.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onItemListClick(position, view, listViewItens.get(position).getItem());
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        // Runs after the adapter exists, so setListViewItens may be called from it.
        findItens();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Throws NullPointerException if called before onCreateView, since the list and adapter are
     * created there. An empty lista leaves the list empty.
     */
    public void setListViewItens(List<T> lista) {
        listViewItens.clear();
        listViewItens.addAll(lista);
        adapter.notifyDataSetChanged();
    }
}
