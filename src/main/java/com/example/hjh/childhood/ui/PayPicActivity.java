/*
 * Checks out the pictures in AppConfig.selectedPictures, one order line per picture, with the unit
 * price and style id taken from the intent extras. initData shows the user's contact details,
 * lists the pictures through an adapter and builds the lines and total once. Each submit click
 * wraps those lines in a new order, posts it, and passes the returned data to a WeChat or Alipay
 * launcher. The selection list is shared state: it is read in initData and cleared in onDestroy,
 * so it has to be filled before this screen opens.
 */
package com.example.hjh.childhood.ui;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.adapter.GpictureAdapter;
import com.example.hjh.childhood.bean.AddOrder;
import com.example.hjh.childhood.bean.OrderDetail;
import com.example.hjh.childhood.bean.User;
import com.example.hjh.childhood.bean.resultback.StringBack;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.ui.base.BaseActivity;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PayPicActivity extends BaseActivity {

    ChildhoodApi apiService;
    String orderJson;
    User user;
    /**
     * Starts at 0 and is added to only in initData's loop over the selected pictures.
     */
    double totalPrice = 0;

    @BindView(R.id.titletext)
    TextView titletext;
    @BindView(R.id.username)
    TextView username;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.totalprice)
    TextView total;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.wechatpay)
    RadioButton wechatpay;

    @BindView(R.id.rv_book)
    RecyclerView rvBook;

    @SuppressLint("SetTextI18n")
    @Override
    public void initData() {
        MyApplication.getInstance().getAppComponent().inject(this);
        // Reset on open, so a finished order from another pay screen does not make onRestart close
        // this one.
        AppConfig.orderFinished = false;

        titletext.setText("打印");
        // Takes the first row of the User query, so the screen expects at least one stored user.
        user = (User) MyApplication.db.query(User.class).get(0);
        username.setText("收货人: " + user.getUserName());
        phone.setText(user.getPhoneNum());

        StringBuilder str_address = new StringBuilder();
        if(user.getAddress() != null && !user.getAddress().equals("")){
            str_address.append(user.getAddress());
        }
        if(user.getDetailAddress() != null && !user.getDetailAddress().equals("")){
            str_address.append(user.getDetailAddress());
        }
        if(str_address.toString().length() == 0){
            str_address.append("暂未填写");
        }

        address.setText("收货地址： " + str_address.toString());

        // The adapter receives the shared selection list itself, along with the same style id and
        // price extras used for the order lines.
        setupRecyclerView(this, rvBook, new GpictureAdapter(AppConfig.selectedPictures, this, getIntent().getStringExtra("styleid"),getIntent().getStringExtra("price")), 1);

        final List<OrderDetail> orderDetails = new ArrayList<OrderDetail>();

        for (int i = 0; i < AppConfig.selectedPictures.size(); i++) {
            OrderDetail orderDetail = new OrderDetail();

            orderDetail.cover = AppConfig.selectedPictures.get(i).thumbnail;
            // Every picture line carries the same unit price string, and a missing or non-numeric
            // price extra makes parseDouble below throw while the screen opens.
            orderDetail.price = getIntent().getStringExtra("price");
            orderDetail.type = getIntent().getIntExtra("type", 0);
            orderDetail.style = getIntent().getStringExtra("styleid");
            // TmpID carries the picture's path, just as in PayActivity's picture branch.
            orderDetail.TmpID = AppConfig.selectedPictures.get(i).path;
            orderDetail.number = "1";

            // For example, price "2.0" with four pictures gives a total of 8.0, which the label
            // shows as "8.0".
            totalPrice += Double.parseDouble(orderDetail.price);
            orderDetails.add(orderDetail);
        }


        DecimalFormat df = new DecimalFormat("0.0");
        total.setText("付款金额：￥" + df.format(totalPrice));


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new order object is made on every click, but its lines and total were fixed
                // when the screen opened.
                AddOrder order = new AddOrder();

                order.address = (user.getAddress() == null ? "" : user.getAddress())
                        + (user.getDetailAddress() == null ? "" : user.getDetailAddress());
                order.contactPer = user.getUserName();
                order.contactPhone = user.getPhoneNum();
                // Only price is set here; paidPrice and postPrice keep whatever values a new
                // AddOrder holds.
                order.price = String.valueOf(totalPrice);

                order.detail = orderDetails;
                if(wechatpay.isChecked()){
                    order.PayMode = 1;
                }else{
                    order.PayMode = 0;
                }

                orderJson = new Gson().toJson(order);

                // The request runs on an IO thread and the callbacks on the main thread, so the
                // callbacks can update views and call finish.
                apiService.addOrder(orderJson, AppConfig.userToken).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber() {

                    public void onSuccess(StringBack result) {
                        if (result.isSuccess) {
                            if(wechatpay.isChecked()){
                                startWeChatPay(result.data);
                                finish();
                            }
                            else{
                                startAliPay(result.data);
                            }
                            // The flag is set after payment launches; on the Alipay path the
                            // screen stays open until onRestart sees it.
                            AppConfig.orderFinished = true;

                        } else {
                            showToast("添加打印失败 " + result.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showLoading(false);
                        showToast("ERROR" + e.toString());
                    }

                    // Results arrive untyped; hand them to the typed handler
                    @Override
                    public void onNext(Object o) {
                        onSuccess((StringBack) o);
                    }
                });

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_pic;
    }

    @Override
    protected void onDestroy() {
        // The shared selection is cleared whether or not an order was placed, so it does not
        // outlive this screen, and this happens before the superclass teardown.
        AppConfig.selectedPictures.clear();
        super.onDestroy();
    }

    @Override
    protected void onRestart(){
        super.onRestart();
        // orderFinished is cleared when a pay screen opens, so only this screen's own order closes
        // it on a restart.
        if(AppConfig.orderFinished == true) {
            finish();
        }
    }
}
