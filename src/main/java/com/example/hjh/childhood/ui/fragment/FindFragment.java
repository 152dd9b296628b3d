/*
 * Loads a list from the injected service and shows it in rv_find. BaseFragment.onCreateView first
 * calls initViews, which injects findService. onViewCreated then finds the RecyclerView and starts
 * loadFinders, which fetches on an io thread and handles the result on the main thread. The
 * request's subscription is stopped when the view is torn down.
 */
package com.example.hjh.childhood.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.adapter.ChatMenuAdapter;
import com.example.hjh.childhood.bean.resultback.FinderBack;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.ui.base.BaseFragment;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Tab 2 "发现": the Finder list from api/Finder/GetList. A row opens its page in TitleActivity
 * (ChatMenuAdapter).
 */
public class FindFragment extends BaseFragment {

    /**
     * Set by the injection in initViews and null before it, so loadFinders must not run any
     * earlier.
     */
    ChildhoodApi findService;

    private RecyclerView rvFind;

    /**
     * Kept so that onDestroyView can stop a request that is still running. It is replaced on each
     * loadFinders call.
     */
    private Subscription finderSubscription;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_find;
    }

    @Override
    public void initViews() {
        // Fills findService, which loadFinders uses.
        MyApplication.getInstance().getAppComponent().visit(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvFind = (RecyclerView) view.findViewById(R.id.rv_find);
        // This runs after onCreateView, which has already called initViews, so findService is set
        // by now.
        loadFinders();
    }

    public void loadFinders() {
        finderSubscription = findService.getFinderList(AppConfig.userToken)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<FinderBack>() {
                    @Override
                    public void onNext(FinderBack finderBack) {
                        if (finderBack.isSuccess) {
                            // The 1 makes the list vertical. A repeated load builds a new adapter
                            // that replaces the earlier one.
                            setupRecyclerView(getActivity(), rvFind, new ChatMenuAdapter(getActivity(), finderBack.data), 1);
                        } else {
                            // On a failed result the server's msg is shown and the list is left as
                            // it was.
                            showToast(finderBack.msg);
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing here keeps onNext from touching rvFind after its view is gone.
        if (finderSubscription != null) {
            finderSubscription.unsubscribe();
        }
        super.onDestroyView();
    }
}
