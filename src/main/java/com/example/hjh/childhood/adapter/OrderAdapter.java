/*
 * Shows a list of print orders, one row per Order. Each row has a paid or unpaid label, a nested
 * list of the order's details, a pay button and a contact button. The pay button opens a bottom
 * sheet, and choosing a method calls requestPayInfo. That asks the server for a payment string and
 * hands it to payAlipay or payWechat, each of which runs on its own new thread; the Alipay result
 * comes back through payHandler. The contact button fetches a phone number from the server and
 * opens the dialer. The pay sheet and the Alipay path cast context to Activity, so those paths
 * need an Activity context.
 */
package com.example.hjh.childhood.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.Order;
import com.example.hjh.childhood.bean.PayResult;
import com.example.hjh.childhood.bean.resultback.CompanyBack;
import com.example.hjh.childhood.bean.resultback.StringBack;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.service.ApiRequests;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.ui.LogActivity;
import com.example.hjh.childhood.ui.view.DimPopupWindow;
import com.example.hjh.childhood.util.FullyLinearLayoutManager;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.schedulers.Schedulers;

/**
 * 订单
 */

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder> {

    /**
     * Filled by the Dagger component in the constructor; requestPayInfo and dialCompany both call
     * through it.
     */
    ChildhoodApi apiService;

    /**
     * The adapter keeps the caller's list rather than a copy, so changes made to it show only
     * after a notify call.
     */
    List<Order> orders;
    private Context context;

    public OrderAdapter(List<Order> orders, Context context) {
        // Injection runs before anything else, so apiService is set before any row can start a
        // network request.
        MyApplication.getInstance().getAppComponent().inject(this);
        this.orders = orders;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        bindOrder(holder, position);
    }

    public void setupNestedList(RecyclerView nestedList, RecyclerView.Adapter adapter, int orientation) {

        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(context);
        linearLayoutManager.setOrientation(orientation);
        nestedList.setLayoutManager(linearLayoutManager);
        nestedList.setAdapter(adapter);
        nestedList.setNestedScrollingEnabled(false);
    }

    /**
     * Sets a row's view state and wires its listeners. The listeners capture position at bind
     * time, so a tap acts on the order that sat at that index when the row was bound.
     */
    public void bindOrder(OrderViewHolder holder, final int position) {
        //已支付 ，未支付
        if (orders.get(position).status == 0) {
            holder.statusText.setText("未支付");//状态
            holder.payButton.setVisibility(View.VISIBLE);
        } else {
            holder.payButton.setVisibility(View.GONE);
            holder.statusText.setText("已支付");//状态
        }
        holder.payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPayDialog(position);
            }
        });

        //订单详情Adapter
        PrintDetailAdapter printDetailAdapter = new PrintDetailAdapter(orders.get(position).detail, context);
        // A fresh detail adapter is built on every bind, so a recycled row always shows the
        // current order's details; the nested list does not scroll on its own.
        setupNestedList(holder.detailList, printDetailAdapter, LinearLayoutManager.VERTICAL);
        printDetailAdapter.setOnItemClickListener(new PrintDetailAdapter.PrintDetailItemClickListener() {
            @Override
            public void onItemClick(View view, int viewPosition) {
                Intent intent = new Intent();
                // LogActivity receives the whole order under "json" and only the tapped detail
                // under "detail", both serialized with Gson.
                intent.putExtra("json", new Gson().toJson(orders.get(position)));
                intent.putExtra("detail", new Gson().toJson(orders.get(position).detail.get(viewPosition)));
                context.startActivity(intent.setClass(context, LogActivity.class));
            }
        });
        holder.contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone number is fetched again on every tap, not cached.
                dialCompany();
            }
        });
    }

    //第三方支付服务
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        // Runs on the looper of the thread that constructed the adapter and receives the map that
        // PayTask.payV2 returned in payAlipay, wrapped in PayResult.
        public void handleMessage(Message msg) {
            @SuppressWarnings("unchecked")
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);

            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
            }
        }
    };

    /**
     * 微信支付
     */
    public void payWechat(final String payInfo) {
        // Parsing and the SDK calls run on a new thread, so the caller returns at once and no
        // outcome is reported back to it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = null;
                try {
                    json = new JSONObject(payInfo);
                    // A reply containing "retcode" sends nothing. If any of the seven keys read
                    // below is missing, getString throws, the exception is printed and no request
                    // is sent.
                    if (null != json && !json.has("retcode")) {
                        PayReq req = new PayReq();
                        req.appId = json.getString("appid");
                        req.partnerId = json.getString("partnerid");
                        req.prepayId = json.getString("prepayid");
                        req.nonceStr = json.getString("noncestr");
                        req.timeStamp = json.getString("timestamp");
                        req.packageValue = json.getString("package");
                        req.sign = json.getString("sign");
                        // extData is a fixed string, not taken from the server reply.
                        req.extData = "app data";
                        // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
                        IWXAPI msgApi
                                = WXAPIFactory.createWXAPI(context, AppConfig.wxAppId, true);
                        msgApi.registerApp(AppConfig.wxAppId);
                        msgApi.sendReq(req);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * 支付宝支付
     */
    public void payAlipay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask needs an Activity, so context must be one here.
                PayTask alipay = new PayTask((Activity) context);
                Message msg = new Message();
                // payV2 blocks until the payment flow ends, which is why it runs on payThread; its
                // map result is posted to payHandler and read on the handler's thread.
                msg.obj = alipay.payV2(orderInfo, true);

                payHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public OrderViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, since RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_print, parent, false);
        return new OrderViewHolder(view);
    }


    /**
     * 获取支付订单信息
     *
     * @param payType 支付方式 支付方式（0支付宝，1微信）
     */
    public void requestPayInfo(final int orderIndex, final int payType) {
        // The request carries the order id, the pay method and the user token; the network call
        // runs on the io scheduler and the reply is handled on the main thread.
        apiService.pay(orders.get(orderIndex).id,
                payType,
                AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber() {
                    public void onSuccess(StringBack back) {
                        // A failed reply is dropped silently: no payment screen opens and nothing
                        // is shown.
                        if (!back.isSuccess) {
                            return;
                        }
                        // Only 0 goes to Alipay; 1, or any other value, goes to WeChat.
                        if (payType == 0) {
                            payAlipay(back.data);
                        } else {
                            payWechat(back.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        // onNext casts each item to StringBack and forwards it to onSuccess, which
                        // holds the actual handling.
                        onSuccess((StringBack) o);
                    }
                });
    }

    /*
    拨打电话
     */
    public void dialCompany() {
        // requestNotice makes the call with this subscriber; the reply carries the company's phone
        // number in data.telePhone.
        ApiRequests.requestNotice(apiService, new ResultSubscriber() {
            public void onSuccess(CompanyBack back) {
                if (!back.isSuccess) {
                    return;
                }
                // ACTION_DIAL only puts the number into the dialer, and the user must press call;
                // no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + back.data.telePhone));
                // NEW_TASK lets startActivity work even when context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(Object o) {
                onSuccess((CompanyBack) o);
            }
        });
    }

    /**
     * Holds the four views of one order row, looked up once per inflated view and reused when the
     * row is recycled.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder {
        TextView statusText;
        TextView payButton;
        TextView contactButton;
        RecyclerView detailList;

        public OrderViewHolder(View itemView) {
            super(itemView);

            statusText = (TextView) itemView.findViewById(R.id.state);
            payButton = (TextView) itemView.findViewById(R.id.his);
            contactButton = (TextView) itemView.findViewById(R.id.contact);
            detailList = (RecyclerView) itemView.findViewById(R.id.rv_detail);
        }
    }

    /**
     * Builds a bottom sheet from the view_more layout. The view with id shareclass becomes the
     * WeChat option, sharefridens is hidden, sharecircle becomes the Alipay option, and cancle
     * only closes the sheet.
     */
    public void showPayDialog(final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_more, null);
        final DimPopupWindow dialog = new DimPopupWindow((Activity) context, view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true, false);
        // Anchored to the Activity's decor view at the bottom edge with no offset; with
        // MATCH_PARENT width the sheet spans the screen.
        dialog.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        TextView textView3 = (TextView) view.findViewById(R.id.shareclass);
        TextView textView4 = (TextView) view.findViewById(R.id.sharefridens);
        TextView textView5 = (TextView) view.findViewById(R.id.sharecircle);
        TextView textView6 = (TextView) view.findViewById(R.id.cancle);

        textView4.setVisibility(View.GONE);
        textView3.setText("微信支付");
        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option closes the sheet first, then starts the request for the order at the
                // captured position.
                dialog.dismiss();
                //微信支付
                requestPayInfo(position, 1);
            }
        });
        textView5.setText("支付宝支付");
        textView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //支付宝支付
                requestPayInfo(position, 0);
            }
        });
        textView6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
