/*
 * Fetches the child regions for the code in the "parentcode" extra and shows them as a list;
 * tapping one stores the "cityname" extra followed by that region's name. initData injects the API
 * client, reads both extras and calls ApiRequests.requestRemove. The list and its click handler
 * are only built once a response arrives with isSuccess set. Until then, or if the response fails,
 * the list stays empty.
 */
package com.example.hjh.childhood.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.adapter.CityAdapter;
import com.example.hjh.childhood.bean.resultback.GetCityBack;
import com.example.hjh.childhood.service.ApiRequests;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.ui.base.BaseActivity;

/**
 * Lists the regions under the code passed as "parentcode" and records the picked one in
 * AppConfig.selectedAddress.
 */
public class AreaActivity extends BaseActivity {

    @Inject
    ChildhoodApi apiService;
    @BindView(R.id.rv_area)
    RecyclerView rvArea;
    @BindView(R.id.titletext)
    TextView titletext;
    String cityName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_area;
    }

    @OnClick(R.id.backlayout)
    void back() {
        this.finish();
    }

    @Override
    public void initData() {
        // Injection has to run before apiService is passed to the request below; otherwise that
        // field is still null.
        MyApplication.getInstance().getAppComponent().inject(this);
        Intent intent = getIntent();
        String code = intent.getStringExtra("parentcode");
        titletext.setText("选择区域");
        cityName = intent.getStringExtra("cityname");
        ApiRequests.requestRemove(apiService, code, new ResultSubscriber<GetCityBack>() {
            @Override
            public void onNext(final GetCityBack cityBack) {
                // An unsuccessful reply is dropped with no message, so the screen just shows an
                // empty list.
                if (cityBack.isSuccess) {
                    rvArea.setLayoutManager(new LinearLayoutManager(AreaActivity.this));
                    CityAdapter adapter = new CityAdapter(cityBack.data, R.layout.item_city);
                    rvArea.setAdapter(adapter);
                    adapter.setOnItemClickListener(new CityAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View v, int position) {
                            // finish() only asks for the activity to close, so the assignment on
                            // the next line still runs. With cityName "A" and regionName "B" the
                            // stored address is "AB". If the "cityname" extra is missing, Java
                            // string concatenation gives "nullB".
                            AreaActivity.this.finish();
                            AppConfig.selectedAddress = cityName + cityBack.data.get(position).regionName;
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The base subscriber handles the error first, then the user sees "ERROR" followed
                // by the exception's toString().
                showToast("ERROR" + e.toString());
            }
        });
    }
}
