/*
 * Shows a list of WeekUpdate items in a vertical RecyclerView and opens an item's link when it is
 * tapped. newInstance stores the list in the arguments as a Serializable. initView builds the
 * adapter and initData attaches it. loadData runs once the fragment is visible and its view
 * exists, and reads the list back from the arguments. setData can replace the list at any time,
 * but the list only reaches the screen once the adapter exists.
 */
package info.privenix.dididh.mvp.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.di.component.AppComponent;

import info.privenix.dididh.R;
import info.privenix.dididh.mvp.model.entity.WeekUpdate;
import info.privenix.dididh.mvp.ui.adapter.WeekUpdateAdapter;
import info.privenix.dididh.mvp.ui.base.LazyFragment;
import info.privenix.dididh.util.IntentHelper;

import java.io.Serializable;
import java.util.List;

public class WeekUpdateFragment extends LazyFragment {
    WeekUpdateAdapter adapter;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    List<WeekUpdate> weekUpdates = null;

    @Override
    public void setupFragmentComponent(@NonNull AppComponent component) {

    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The adapter starts with whatever setData stored earlier, which may still be null.
        adapter = new WeekUpdateAdapter(weekUpdates);
        return inflater.inflate(R.layout.fragment_weekupdate, null);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            onItemClick(adapter, view, position);
        });
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads from the fragment's own adapter field rather than the lambda parameter; both refer
        // to the adapter created in initView.
        WeekUpdate weekUpdate = (WeekUpdate) this.adapter.getItem(position);
        IntentHelper.openLink(getActivity(), weekUpdate.getTitle(), weekUpdate.getLink());
    }

    public void setData(@Nullable Object data) {
        weekUpdates = (List<WeekUpdate>) data;
        // Before initView there is no adapter yet; the list stays in weekUpdates, and initView
        // passes it in when it creates the adapter.
        if (adapter == null) return;
        adapter.setNewData(weekUpdates);
    }

    public static WeekUpdateFragment newInstance(List<WeekUpdate> data) {
        WeekUpdateFragment fragment = new WeekUpdateFragment();
        Bundle args = new Bundle();
        // A list that does not implement Serializable fails this cast with a ClassCastException.
        args.putSerializable("data", (Serializable) data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadData() {
        // Replaces any list given earlier through setData with the list stored in the arguments.
        weekUpdates = (List<WeekUpdate>) getArguments().getSerializable("data");
        adapter.setNewData(weekUpdates);
    }
}
