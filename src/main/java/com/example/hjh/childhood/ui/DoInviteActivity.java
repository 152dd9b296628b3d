/*
 * Shows the invite screen for one child and shares an invite web page from the wechat row.
 * initData first has the app component fill apiService. It then asks the server for share info for
 * the intent's "childid", working off the main thread and handling the reply on the main thread.
 * Only a successful reply gives the wechat row a click listener. A tap builds and registers an
 * IWXAPI, loads the reply's image as a bitmap with Glide, and passes the page, title, message and
 * bitmap to ShareHelper.shareWebPage.
 */
package com.example.hjh.childhood.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.resultback.URLBack;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.ui.base.BaseActivity;
import com.example.hjh.childhood.util.ShareHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DoInviteActivity extends BaseActivity {
    @BindView(R.id.titletext)
    TextView titletext;
    @BindView(R.id.wechat)
    RelativeLayout wechat;
    @BindView(R.id.qq)
    RelativeLayout qq;
    /**
     * Not assigned in this class; it is filled by the visit call at the start of initData.
     */
    ChildhoodApi apiService;


    @Override
    public void initData() {
        // Must run before the getShareInfo call below, since that call goes through apiService.
        MyApplication.getInstance().getAppComponent().visit(this);
        titletext.setText("邀请家人");
        // subscribeOn(io) moves the request off the main thread, and observeOn(mainThread) brings
        // the result back to it so the handler can attach listeners to views.
        apiService.getShareInfo(0,getIntent().getStringExtra("childid"),AppConfig.userToken).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber(){
            public void handleResult(final URLBack result) {
                // On a failed reply, or when onError fires, the wechat row keeps no listener, so
                // tapping it does nothing.
                if (result.isSuccess){
                    wechat.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A fresh IWXAPI is created and registered with AppConfig.wxAppId on
                            // every tap, not once per screen.
                            final IWXAPI iwxapi = WXAPIFactory.createWXAPI(DoInviteActivity.this, AppConfig.wxAppId, true);
                            iwxapi.registerApp(AppConfig.wxAppId);
                            // Load the share thumbnail as a bitmap before sharing the invite page
                            com.bumptech.glide.Glide.with(DoInviteActivity.this)
                                    .asBitmap()
                                    .load(result.data.imageurl)
                                    .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                            // The page URL, title and message come from the final
                                            // result captured when this listener was attached; the
                                            // bitmap is whatever Glide delivered for
                                            // result.data.imageurl.
                                            new ShareHelper(DoInviteActivity.this).shareWebPage(iwxapi, 0,
                                                    DoInviteActivity.this,result.data.html,result.data.title,result.data.message,resource);
                                        }
                                    });
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(Object o) {
                // Each emitted item is cast to URLBack; an item of another type would throw
                // ClassCastException here.
                handleResult((URLBack) o);
            }
        });
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_do_invite;
    }
}
