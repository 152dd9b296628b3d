/*
 * Shows the user's print list in two sections, growth books (type 0) and pictures, each with a
 * count and price, plus a combined total. loadDetails fetches all entries, splits them by type and
 * builds one adapter per section. Two local broadcast receivers take a JSON list of Detail under
 * the actions bookdata and picdata, store it as growDetails or picDetails and recompute that
 * section's figures. The clear button deletes those stored entries on the server one at a time and
 * then reloads; the submit button sends them to PayCarActivity. AppConfig.orderFinished, cleared
 * on start, makes the screen close on restart once set.
 */
package com.example.hjh.childhood.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.adapter.PrintBookAdapter;
import com.example.hjh.childhood.adapter.PrintBookAdapter2;
import com.example.hjh.childhood.bean.Detail;
import com.example.hjh.childhood.bean.resultback.DetailBack;
import com.example.hjh.childhood.bean.resultback.NullBack;
import com.example.hjh.childhood.service.ApiRequests;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.ui.base.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PrintListActivity extends BaseActivity {
    @Inject
    ChildhoodApi apiService;

    @BindView(R.id.view)
    View view;
    @BindView(R.id.backlayout)
    LinearLayout backlayout;
    @BindView(R.id.bgimg)
    ImageView bgimg;
    @BindView(R.id.createclass)
    RelativeLayout createclass;
    @BindView(R.id.create)
    TextView create;
    @BindView(R.id.createlayout)
    RelativeLayout createlayout;
    @BindView(R.id.print_pic)
    LinearLayout printPic;
    @BindView(R.id.check_pic)
    CheckBox checkPic;
    @BindView(R.id.rv_pic)
    RecyclerView rvPic;
    @BindView(R.id.count_pic)
    TextView countPic;
    @BindView(R.id.price_pic)
    TextView pricePic;
    @BindView(R.id.print_book)
    LinearLayout printBook;
    @BindView(R.id.check_grow)
    CheckBox checkGrow;
    @BindView(R.id.rv_grow)
    RecyclerView rvGrow;
    @BindView(R.id.count_grow)
    TextView countGrow;
    @BindView(R.id.price_grow)
    TextView priceGrow;
    @BindView(R.id.totalprice)
    TextView totalprice;
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.titletext)
    TextView titletext;
    /**
     * Last totals shown per section, kept so each receiver can add its own total to the other's.
     */
    double picPriceSum = 0.00;
    double growPriceSum = 0.00;
    PrintBookAdapter growAdapter;
    PrintBookAdapter2 picAdapter;
    /**
     * growDetails and picDetails hold the latest lists delivered by broadcast; the clear and
     * submit buttons act on these, not on the full loaded lists.
     */
    List<Detail> growDetails = new ArrayList<>();
    List<Detail> picDetails = new ArrayList<>();
    /**
     * Replaced by a new list on each clear or submit click; growth entries come first, then
     * pictures.
     */
    List<Detail> selected = new ArrayList<>();
    int cursor = 0;
    /**
     * All entries from the last successful non-empty load, split by type; the adapters are built
     * on these lists.
     */
    List<Detail> growItems = new ArrayList<>();
    List<Detail> picItems = new ArrayList<>();
    private BroadcastReceiver picReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent i) {
            // The adapters exist only after a successful non-empty load, so a broadcast arriving
            // earlier skips this call.
            if (picAdapter != null) {
                picAdapter.exitEditMode();
            }
            if (i.getAction().equals("picdata")) {
                Type type = new TypeToken<List<Detail>>() {
                }.getType();
                List<Detail> details = new Gson().fromJson(i.getStringExtra("piclist"), type);
                showPicDetails(details);
            }
        }
    };
    private BroadcastReceiver growReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent i) {
            if (growAdapter != null) {
                growAdapter.enableCheckListener();
            }
            if (i.getAction().equals("bookdata")) {
                Type type = new TypeToken<List<Detail>>() {
                }.getType();
                List<Detail> details = new Gson().fromJson(i.getStringExtra("booklist"), type);
                showGrowDetails(details);
            }
        }
    };

    /**
     * Replaces picDetails with mList and recomputes count and price: entries priced 1.25 x 2 and
     * 0.5 x 3 give 5 pictures and 4.0. The total adds growPriceSum, the last value set by
     * showGrowDetails.
     */
    public void showPicDetails(List<Detail> mList) {
        picDetails.clear();
        int countInt = 0;
        double priceSum = 0.00;
        for (Detail d : mList) {
            countInt += d.number;
            priceSum += d.price * d.number;

            picDetails.add(d);
        }
        // One decimal place with DecimalFormat's default half-even rounding, so 0.25 is shown as
        // 0.2.
        DecimalFormat df = new DecimalFormat("0.0");
        countPic.setText("共打印" + countInt + "张");
        pricePic.setText("￥" + df.format(priceSum));
        picPriceSum = priceSum;
        double totalsum = growPriceSum + picPriceSum;
        totalprice.setText("总价：" + df.format(totalsum) + "元");
    }

    /**
     * Same sums as showPicDetails for the growth books; an empty list sets this section to 0 and
     * leaves the total equal to picPriceSum.
     */
    public void showGrowDetails(List<Detail> mList) {
        growDetails.clear();
        int countInt = 0;
        double priceSum = 0.00;
        for (Detail d : mList) {
            countInt += d.number;
            priceSum += d.price * d.number;

            growDetails.add(d);
        }
        growPriceSum = priceSum;
        double totalsum = growPriceSum + picPriceSum;
        DecimalFormat df = new DecimalFormat("0.0");
        totalprice.setText("总价：" + df.format(totalsum) + "元");
        countGrow.setText("共打印" + countInt + "本");
        priceGrow.setText("￥" + df.format(priceSum));
    }

    /**
     * Starts the one-by-one deletion of the current selected list at index a, which must be a
     * valid index.
     */
    public void deleteFrom(int a) {
        deleteFrom(selected, a);
    }

    /**
     * Deletes entries from index a to the end, one request at a time: each success starts the
     * request for the next index, and only the last one shows a toast and reloads. With three
     * entries the requests go 0, 1, 2 and loadDetails runs once. A failure reply stops the chain.
     * The callbacks keep this list, so a later click that replaces selected does not alter a
     * running chain.
     */
    private void deleteFrom(final List<Detail> list, int a) {
        final int index = a;
        apiService.deleteOrderTail(list.get(a).id, AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber() {


                    public void onResult(NullBack orderDetailBack) {

                        if (orderDetailBack.isSuccess) {
                            if (index == list.size() - 1) {
                                showToast("删除成功");
                                loadDetails();
                            } else {
                                deleteFrom(list, index + 1);
                            }

                        } else {
                            showToast("删除失败" + orderDetailBack.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A thrown error also ends the chain without a reload.
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        onResult((NullBack) o);
                    }
                });
    }

    @Override
    public void initData() {
        // Must run before loadDetails and the buttons, which use apiService.
        MyApplication.getInstance().getAppComponent().visit(this);
        // Reset on each start; onRestart closes the screen if the flag is true when the user comes
        // back.
        AppConfig.orderFinished = false;
        titletext.setText("打印列表");
        registerReceivers();
        loadDetails();
        create.setText("清除");
        createlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Collects the current selection before the lists are cleared; selected holds its
                // own references, so clearing growDetails and picDetails leaves it intact.
                selected = new ArrayList<>();
                for (Detail g : growDetails) {

                    selected.add(g);
                }
                for (Detail p : picDetails) {
                    selected.add(p);
                }
                picDetails.clear();
                growDetails.clear();
                // Sends empty lists to this screen's own receivers, which zero both sections and
                // the total and call exitEditMode and enableCheckListener on the adapters.
                // LocalBroadcastManager.sendBroadcast queues delivery, so they run after this
                // handler returns.
                Intent picintent = new Intent("picdata");
                picintent.putExtra("piclist", new Gson().toJson(picDetails));
                LocalBroadcastManager.getInstance(PrintListActivity.this).sendBroadcast(picintent);
                Intent growintent = new Intent("bookdata");
                growintent.putExtra("booklist", new Gson().toJson(growDetails));
                LocalBroadcastManager.getInstance(PrintListActivity.this).sendBroadcast(growintent);
                // The server-side deletion starts only when something was selected, since
                // deleteFrom needs index 0 to exist.
                if (selected.size() != 0) {
                    deleteFrom(0);
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = new ArrayList<>();
                for (Detail g : growDetails) {

                    selected.add(g);
                }
                for (Detail p : picDetails) {
                    selected.add(p);
                }
                if (selected.size() != 0) {
                    Intent i = new Intent();
                    // PayCarActivity receives the selection as a JSON array of Detail, with isCar
                    // set to 1.
                    i.putExtra("select", new Gson().toJson(selected));
                    i.putExtra("isCar", 1);
                    startActivity(i.setClass(PrintListActivity.this, PayCarActivity.class));
                } else {
                    showToast("暂未选择打印内容");
                }
            }
        });


    }

    /**
     * Only the app's own adapters reach these receivers: other apps cannot send to them.
     */
    public void registerReceivers() {
        // Each receiver listens for one action; picdata and bookdata carry their lists under the
        // extras piclist and booklist.
        IntentFilter picFilter = new IntentFilter();
        picFilter.addAction("picdata");
        LocalBroadcastManager.getInstance(this).registerReceiver(picReceiver, picFilter);
        IntentFilter growFilter = new IntentFilter();
        growFilter.addAction("bookdata");
        LocalBroadcastManager.getInstance(this).registerReceiver(growReceiver, growFilter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_print_list;
    }

    public void loadDetails() {

        ApiRequests.requestDefaultFeed(apiService, new ResultSubscriber() {

            public void onResult(DetailBack detailBack) {
                if (detailBack.isSuccess) {
                    // An empty reply hides both sections and zeroes the total, leaving the earlier
                    // adapters in place.
                    if (detailBack.data.size() == 0) {
                        printPic.setVisibility(View.GONE);
                        printBook.setVisibility(View.GONE);
                        totalprice.setText("总价：0元");
                    } else {
                        growItems.clear();
                        picItems.clear();
                        for (Detail d : detailBack.data) {
                            // Type 0 goes to the growth book section; every other type counts as a
                            // picture.
                            if (d.type == 0) {
                                growItems.add(d);
                            } else {
                                picItems.add(d);
                            }
                        }
                        if (growItems.size() == 0) {
                            printBook.setVisibility(View.GONE);
                        } else {
                            printBook.setVisibility(View.VISIBLE);
                        }
                        if (picItems.size() == 0) {
                            printPic.setVisibility(View.GONE);
                        } else {
                            printPic.setVisibility(View.VISIBLE);
                        }
                        // New adapters are built on each load; the receivers and check listeners
                        // reach the newest ones through these fields.
                        growAdapter = new PrintBookAdapter(growItems, PrintListActivity.this,PrintListActivity.this);
                        setupRecyclerView(PrintListActivity.this, rvGrow, growAdapter, 1);
                        picAdapter = new PrintBookAdapter2(picItems, PrintListActivity.this,PrintListActivity.this);
                        setupRecyclerView(PrintListActivity.this, rvPic, picAdapter, 1);
                        // Set again on each load, replacing the earlier listener.
                        checkGrow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                growAdapter.selectAll(b);
                            }
                        });
                        checkPic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                picAdapter.setEditMode(b);
                            }
                        });
                    }
                } else {
                    // A failure reply leaves both sections as the previous load left them.
                    showToast("获取列表失败" + detailBack.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A thrown error hides both sections but keeps the last shown counts and total.
                printPic.setVisibility(View.GONE);
                printBook.setVisibility(View.GONE);
            }

            @Override
            public void onNext(Object o) {
                onResult((DetailBack) o);
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the two receivers added in registerReceivers, after which these broadcasts
        // no longer reach this activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(picReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(growReceiver);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Fires only when the activity returns from the stopped state with the flag set after
        // initData cleared it.
        if (AppConfig.orderFinished) {
            finish();
        }
    }
}
