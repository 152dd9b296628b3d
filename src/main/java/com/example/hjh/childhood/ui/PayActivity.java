/*
 * Shows the stored user's contact details and a preview of the print style. On submit, it builds
 * an order either from the selected album or from the selected pictures, posts the order as JSON
 * and passes the returned data to a WeChat or Alipay launcher. initData picks the submit path from
 * the "isCar" extra, and the click listener reads the intent extras and the shared AppConfig
 * selections only when it is clicked. AppConfig.orderFinished is shared with the other pay
 * screens: it is cleared when a screen opens, set on a successful order and read in onRestart to
 * close the screen.
 */
package com.example.hjh.childhood.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.AddOrder;
import com.example.hjh.childhood.bean.ListDetail;
import com.example.hjh.childhood.bean.OrderDetail;
import com.example.hjh.childhood.bean.User;
import com.example.hjh.childhood.bean.resultback.StringBack;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.ui.base.BaseActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PayActivity extends BaseActivity {

    /**
     * Used only by the submit listener to post the order; initData calls the app component's
     * inject on this activity before that listener is set.
     */
    ChildhoodApi apiService;
    /**
     * Holds the most recently serialized order; every submit click overwrites it.
     */
    String orderJson;
    /**
     * The first stored User, read once in initData; it supplies both the address labels and the
     * order's contact fields.
     */
    User user;

    @BindView(R.id.username)
    TextView username;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.image)
    ImageView img;

    @BindView(R.id.titletext)
    TextView titletext;

    @BindView(R.id.wechatpay)
    RadioButton wechatpay;

    @SuppressLint("SetTextI18n")
    @Override
    public void initData() {
        MyApplication.getInstance().getAppComponent().inject(this);
        // Reset on open, so an order that finished on an earlier pay screen does not make
        // onRestart close this one.
        AppConfig.orderFinished = false;

        titletext.setText("打印");
        // Takes the first row of the User query, so the screen expects at least one stored user.
        user = (User) MyApplication.db.query(User.class).get(0);
        username.setText("收货人: " + user.getUserName());
        phone.setText(user.getPhoneNum());

        // Null or empty parts are skipped, and the two parts are joined with no separator; for
        // example, address "A" plus an empty detail shows "A", and when both are missing the
        // fallback label is shown.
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

        // An "isCar" extra of 0, or no extra at all, wires up the submit button; any other value
        // goes to initCarMode, whose body is empty, so that mode sets no click listener and no
        // preview.
        if (getIntent().getIntExtra("isCar",0) == 0) {
            setupSubmit();
        } else {
            initCarMode();
        }
    }

    public void initCarMode() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay;
    }


    public void setupSubmit() {


        // The same image serves as placeholder and error fallback; DiskCacheStrategy.RESOURCE
        // keeps the decoded result in Glide's disk cache rather than the source data.
        RequestOptions options = new RequestOptions();
        options
                .placeholder(R.mipmap.portrait_man)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .error(R.mipmap.portrait_man);

        // The preview comes from AppConfig.printStyleImage as it stands when setupSubmit runs.
        Glide.with(this)
                .load(AppConfig.printStyleImage)
                .apply(options)
                .into(img);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<OrderDetail> orderDetails = new ArrayList<OrderDetail>();

                // Each line adds the unit price parsed from the "price" extra; for example, "12.5"
                // with three selected pictures gives 37.5, and a missing or non-numeric extra
                // makes parseDouble throw inside the click handler.
                double totalprice = 0.0;

                // Type 0 orders a single line from AppConfig.selectedAlbum. Any other type
                // orders one line per entry in AppConfig.selectedPictures, all at the same unit
                // price.
                if (getIntent().getIntExtra("type", 0) == 0) {

                    // A single order line for the selected template
                    for (int i = 0; i < 1; i++) {
                        OrderDetail orderDetail = new OrderDetail();

                        orderDetail.cover = AppConfig.selectedAlbum.cover;
                        orderDetail.price = getIntent().getStringExtra("price");
                        orderDetail.type = getIntent().getIntExtra("type", 0);
                        orderDetail.style = getIntent().getStringExtra("styleid");
                        // TmpID holds the album id here, but in the picture branch below it holds
                        // a picture path.
                        orderDetail.TmpID = AppConfig.selectedAlbum.id;
                        orderDetail.number = "1";

                        totalprice += Double.parseDouble(orderDetail.price);
                        orderDetails.add(orderDetail);
                    }

                } else {
                    // An empty selection yields an order with no lines and a total of 0.0.
                    for (int i = 0; i < AppConfig.selectedPictures.size(); i++) {
                        OrderDetail orderDetail = new OrderDetail();

                        orderDetail.cover = AppConfig.selectedPictures.get(i).thumbnail;
                        orderDetail.price = getIntent().getStringExtra("price");
                        orderDetail.type = getIntent().getIntExtra("type", 0);
                        orderDetail.style = getIntent().getStringExtra("styleid");
                        orderDetail.TmpID = AppConfig.selectedPictures.get(i).path;
                        orderDetail.number = "1";

                        totalprice += Double.parseDouble(orderDetail.price);
                        orderDetails.add(orderDetail);
                    }
                }

                ListDetail listDetail = new ListDetail();

                listDetail.orderdetail = orderDetails;

                AddOrder order = new AddOrder();
                // Null parts become empty strings and are joined with no separator, so a user with
                // no address sends an empty string instead of the fallback label shown on screen.
                order.address = (user.getAddress() == null ? "" : user.getAddress())
                        + (user.getDetailAddress() == null ? "" : user.getDetailAddress());
                order.contactPer = user.getUserName();
                order.contactPhone = user.getPhoneNum();
                // Sent as String.valueOf of the double, so 37.5 becomes "37.5", while prices 0.1
                // and 0.2 accumulate to "0.30000000000000004".
                order.price = String.valueOf(totalprice);
                order.detail = orderDetails;
                // PayMode is 1 when the WeChat button is checked and 0 in every other case, which
                // matches the Alipay branch in the callback.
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
                            // The flag is set before payment launches, so onRestart closes this
                            // screen when it comes back after payment.
                            AppConfig.orderFinished = true;
                            // result.data goes to the launcher unchanged; only the WeChat path
                            // finishes this screen at once, while the Alipay path leaves it open
                            // for onRestart to close.
                            if(wechatpay.isChecked()){
                                startWeChatPay(result.data);
                                finish();
                            }
                            else{
                                startAliPay(result.data);
                            }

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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigns the @BindView fields from this activity's content; they are null until this
        // call.
        ButterKnife.bind(this);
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
