/*
 * Checks out a list of book entries passed as a JSON array in the "select" extra. initData shows
 * the stored user's contact details, lists the entries, turns each entry into an order line priced
 * at unit price times quantity, and displays the total. The order lines and the total are fixed
 * when the screen opens; a click then fills a single reused order with contact and price fields,
 * posts it, and passes the returned data to a WeChat or Alipay launcher. AppConfig.orderFinished
 * is cleared on open and set after payment launches, and onRestart uses it to close the screen.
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
import com.example.hjh.childhood.adapter.PayBookAdapter;
import com.example.hjh.childhood.bean.AddOrder;
import com.example.hjh.childhood.bean.Detail;
import com.example.hjh.childhood.bean.OrderDetail;
import com.example.hjh.childhood.bean.User;
import com.example.hjh.childhood.bean.resultback.StringBack;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.ui.base.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PayCarActivity extends BaseActivity {

    ChildhoodApi apiService;
    String orderJson;
    User user;
    /**
     * Starts at 0 and is added to only in initData's loop, so it holds the sum of price times
     * number over all entries.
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
        // Reset on open, so a finished order from an earlier pay screen does not make onRestart
        // close this one.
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

        Gson gson = new Gson();
        // Gson returns null for a missing "select" extra, and iterating that list below then
        // throws.
        List<Detail> bookList = gson.fromJson(getIntent().getStringExtra("select"), new TypeToken<List<Detail>>() {
        }.getType());

        // The adapter gets the same list that the order lines are built from, so the rows shown
        // match the lines ordered.
        setupRecyclerView(this, rvBook, new PayBookAdapter(bookList, this), 1);

        final List<OrderDetail> orderDetails = new ArrayList<OrderDetail>();
        for (Detail bookdetail : bookList) {
            OrderDetail orderDetail = new OrderDetail();
            orderDetail.cover = bookdetail.cover;
            // The line price is unit price times quantity; for example, price 12.5 with number 2
            // gives "25.0".
            orderDetail.price = String.valueOf(bookdetail.price * bookdetail.number);
            orderDetail.type = bookdetail.type;
            orderDetail.style = bookdetail.style;
            orderDetail.TmpID = bookdetail.tmpID;
            orderDetail.number = String.valueOf(bookdetail.number);
            // This screen also copies the entry's id into the order line, which the single-item
            // pay screens do not set.
            orderDetail.id = bookdetail.id;

            // The line's string is parsed back, so the total is the sum of the line products; for
            // example, "25.0" and "9.5" give 34.5.
            totalPrice += Double.parseDouble(orderDetail.price);
            orderDetails.add(orderDetail);
        }


        // Pattern "0.0" shows one decimal place, so 34.5 displays as "34.5" and 34.56 displays as
        // "34.6".
        DecimalFormat df = new DecimalFormat("0.0");
        total.setText("付款金额：￥" + df.format(totalPrice));


        // Created once and shared by every click; each click reassigns the same fields before
        // serializing, so repeated submits post the same content.
        final AddOrder order = new AddOrder();

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                order.address = (user.getAddress() == null ? "" : user.getAddress())
                        + (user.getDetailAddress() == null ? "" : user.getDetailAddress());
                order.contactPer = user.getUserName();
                order.contactPhone = user.getPhoneNum();
                // All three price fields carry the unrounded total as String.valueOf, for example
                // "34.5", even though the label shows the rounded form.
                order.price = String.valueOf(totalPrice);
                order.paidPrice = String.valueOf(totalPrice);
                order.postPrice = String.valueOf(totalPrice);
                order.detail = orderDetails;
                if(wechatpay.isChecked()){
                    order.PayMode = 1;
                }else{
                    order.PayMode = 0;
                }

                orderJson = new Gson().toJson(order);

                apiService.addOrder(orderJson, AppConfig.userToken).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber() {

                    public void onSuccess(StringBack result) {
                        if (result.isSuccess) {
                            // orderFinished is set only after payment launches; the WeChat path
                            // has already called finish, and the Alipay path keeps the screen open
                            // until onRestart sees the flag.
                            if(wechatpay.isChecked()){
                                startWeChatPay(result.data);
                                finish();

                            }
                            else{
                                startAliPay(result.data);
                            }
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
        return R.layout.activity_pay_car;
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
