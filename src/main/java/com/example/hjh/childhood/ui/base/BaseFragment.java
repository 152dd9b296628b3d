package com.example.hjh.childhood.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.example.hjh.childhood.util.FullyLinearLayoutManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Parent of the home tabs. onCreateView inflates getLayoutId, binds the views with ButterKnife and
 * calls initViews. The views are unbound in onDestroy, after the subclass has run its own.
 */
public abstract class BaseFragment extends Fragment {

    private Unbinder unbinder;

    public abstract int getLayoutId();

    public abstract void initViews();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Uses the loading dialog of the hosting screen, always a BaseActivity (MainActivity).
     */
    public void showLoading(boolean show) {
        ((BaseActivity) getActivity()).showLoading(show);
    }

    /**
     * orientation 0 horizontal, 1 vertical, as in BaseActivity.
     */
    public void setupRecyclerView(Context context, RecyclerView recyclerView, RecyclerView.Adapter adapter, int orientation) {
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(context);
        layoutManager.setOrientation(orientation);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
    }
}
