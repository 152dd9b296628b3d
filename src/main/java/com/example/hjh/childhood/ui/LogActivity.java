/*
 * Shows the delivery details of one order passed in as JSON. initData uses Gson to parse the json
 * and detail intent extras into an Order and a Detail. showOrder then fills the text views from
 * the order and lists the order's detail entries in rv_detail.
 */
package com.example.hjh.childhood.ui;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.adapter.OrderDetailAdapter;
import com.example.hjh.childhood.bean.Detail;
import com.example.hjh.childhood.bean.Order;
import com.example.hjh.childhood.ui.base.BaseActivity;
import com.example.hjh.childhood.util.DateUtil;

public class LogActivity extends BaseActivity {

    @BindView(R.id.titletext)
    TextView titletext;

    @BindView(R.id.ordercompany)
    TextView ordercompany;
    @BindView(R.id.ordernum)
    TextView ordernum;
    @BindView(R.id.realprice)
    TextView realprice;
    @BindView(R.id.sendtime)
    TextView sendtime;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.orderid)
    TextView orderid;
    @BindView(R.id.rv_detail)
    RecyclerView rv_detail;
    @BindView(R.id.botlayout)
    LinearLayout botlayout;
    @BindView(R.id.ordertime)
    TextView ordertime;


    Order order;
    Detail detail;

    @Override
    public int getLayoutId() {
        return R.layout.activity_log;
    }

    @Override
    public void initData() {
        titletext.setText("物流信息");

        String order_json = getIntent().getStringExtra("json");

        Gson gson = new Gson();
        // A missing json extra gives a null order, and showOrder then fails on its first access to
        // order.status.
        order = gson.fromJson(order_json, Order.class);


        String detail_json = getIntent().getStringExtra("detail");

        detail = gson.fromJson(detail_json, Detail.class);

        showOrder();
    }

  @SuppressLint("SetTextI18n")
  public void showOrder() {

        // Status 0 hides the bottom layout; any other status shows it.
        if (order.status == 0) {
            botlayout.setVisibility(View.GONE);
        } else {
            botlayout.setVisibility(View.VISIBLE);
        }

        ordercompany.setText(order.expressCompany);
        ordernum.setText(order.expressNumber);
        // Splits createDate on hyphens: part 0 is the year, part 1 the month, and part 2 is cut at
        // T to drop the time, so a yyyy-MM-ddThh:mm:ss value shows only its date; a value with
        // fewer than two hyphens throws here.
        ordertime.setText("订单日期" + order.createDate.split("-")[0]
                + "年" + order.createDate.split("-")[1]
                + "月" + order.createDate.split("-")[2].split("T")[0] + "日");
        // A NullPointerException from these three lines is only printed, so the price and the list
        // below are still set.
        try {
            orderid.setText("#" + order.id);
            title.setText(order.title);
            sendtime.setText(DateUtil.formatDate(order.deliverDate));
        } catch (NullPointerException e){
            e.printStackTrace();
        }
        // The paid price gets the ￥ sign in front and is passed through Html.fromHtml.
        realprice.setText(Html.fromHtml("<font fontsize='16sp'>￥" + order.paidPrice + "</font>"));

        setupRecyclerView(this,rv_detail, new OrderDetailAdapter(order.detail,LogActivity.this), RecyclerView.VERTICAL);

    }
}
