/*
 * Search screen that sends the EditText content to searchTimelines after every text change and
 * shows how many timelines matched. Requests run on the IO scheduler and replies arrive on the
 * main thread. A reply is shown only if its query still equals the current text. Tapping the
 * result row opens MyGrowActivity with the matched list as JSON.
 */
package com.example.hjh.childhood.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.resultback.TimeListBack;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.ui.base.BaseActivity;
import com.google.gson.Gson;

import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 搜索界面
 */

public class SearchActivity extends BaseActivity {
    @BindView(R.id.text_search)
    EditText textSearch;
    @BindView(R.id.disbg)
    RelativeLayout disbg;
    @BindView(R.id.result)
    RelativeLayout result;
    @BindView(R.id.resultlayout)
    LinearLayout resultlayout;
    @BindView(R.id.count)
    TextView count;
    @BindView(R.id.description)
    TextView description;
    @Inject
    ChildhoodApi searchService;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initData() {
        // Injection runs first so searchService is set before the text watcher below can call
        // loadSearchResults.
        MyApplication.getInstance().getAppComponent().inject(this);
        textSearch.requestFocus();
        //弹出软键盘
        final Timer timer = new Timer();
        // Shows the soft keyboard after a 100 ms delay, then cancels the timer so it fires only
        // once.
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager)
                        textSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(textSearch, 0);
                timer.cancel();
            }
        }, 100);
        textSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box shows the empty-state background and hides the results without
                // sending a request; any other edit sends one request per change.
                if (textSearch.getText().toString().equals("")) {
                    disbg.setVisibility(View.VISIBLE);
                    resultlayout.setVisibility(View.GONE);
                } else {
                    disbg.setVisibility(View.GONE);
                    resultlayout.setVisibility(View.VISIBLE);
                    loadSearchResults();
                }
            }
        });
    }
    public void loadSearchResults(){
        // Captured at request time so the reply can be compared with the text that is current when
        // it arrives.
        final String query = textSearch.getText().toString();
        searchService.searchTimelines(query,AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<TimeListBack>(){
                    public void handleResult(final TimeListBack result) {
                        // Example: typing "a" then "ab" sends two requests. If the reply for "a"
                        // arrives last, query is "a" while the box holds "ab", so that reply is
                        // ignored. Replies without isSuccess are ignored as well.
                        if(result.isSuccess && query.equals(textSearch.getText().toString())){
                            // The count is the size of the returned list, shown inside an orange
                            // font span.
                            count.setText(Html.fromHtml("共搜索到"+"<font color='#ff9900'>"+result.data.size()+"条"+"</font>"));
                            // This reads the field when the response arrives, which here matches
                            // the text that was queried; replies for older text are skipped.
                            description.setText("与"+textSearch.getText().toString()+"相关的时光机");
                            // Each accepted reply replaces the click listener, so the row opens
                            // the list from the latest reply that was shown.
                            SearchActivity.this.result.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent=new Intent();
                                    Gson gson=new Gson();
                                    // Passes the matched list as a JSON string under "timeline",
                                    // with action set to 1.
                                    intent.putExtra("timeline",gson.toJson(result.data));
                                    intent.putExtra("action",1);
                                    startActivity(intent.setClass(SearchActivity.this,MyGrowActivity.class));
                                }
                            });
                        }
                    }

                    @Override
                    public void onNext(TimeListBack timeListBack) {
                        handleResult(timeListBack);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Base error handling runs first, then the error text is shown in a toast.
                        super.onError(e);
                        showToast("ERROR"+e.toString());
                    }
                });
    }
}
