/*
 * Creates a circle from the typed name and, on success, opens CodeActivity for it and closes. The
 * request uses the person id of the first User stored in MyApplication.db. Setting
 * AppConfig.circleCreated lets CreateClassActivity close itself when the user returns to it.
 */
package com.example.hjh.childhood.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.User;
import com.example.hjh.childhood.bean.resultback.ReadClassBack;
import com.example.hjh.childhood.di.ScreenVisitor;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.ui.base.BaseActivity;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CreateCircleActivity extends BaseActivity {

    @BindView(R.id.titletext)
    TextView titletext;
    @BindView(R.id.text)
    EditText text;
    @BindView(R.id.save)
    TextView save;

    @Inject
    ChildhoodApi service;

    protected void inject(ScreenVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public void initData() {
        inject(MyApplication.getInstance().getAppComponent());
        titletext.setText("创建圈子");

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls addClass(1, name, personId, 1, token), taking personId from element 0 of
                // the local User query, so at least one User must be stored before saving.
                service.addClass(1,text.getText().toString(),
                        ((User) MyApplication.db.query(User.class).get(0)).getPersonId()
                        , 1,AppConfig.userToken)
                        .subscribeOn(Schedulers.io())//请求数据在IO线程http请求数据
                        .observeOn(AndroidSchedulers.mainThread())//观察响应数据在主线程
                        .subscribe(new ResultSubscriber(){
                            public void onSuccess(ReadClassBack result) {
                                if (result.isSuccess){
                                    // CreateClassActivity.onRestart checks this flag and finishes,
                                    // so the type-choice screen does not reappear after a circle
                                    // is made.
                                    AppConfig.circleCreated = true;

                                    Intent intent = new Intent();
                                    intent.putExtra("url",result.data.filepath);
                                    // The name is read again from the text field at response time,
                                    // so edits made while the request runs appear on the next
                                    // screen.
                                    intent.putExtra("scname",text.getText().toString());
                                    // Marks the code screen's subject as a circle rather than a
                                    // class, with the new id from result.data.cls.id.
                                    intent.putExtra("isClass",false);
                                    intent.putExtra("classid",result.data.cls.id);

                                    startActivity(intent.setClass(CreateCircleActivity.this,CodeActivity.class));
                                    finish();
                                }else {
                                    showToast("创建失败："+result.msg);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // Shows the exception text after ResultSubscriber's own handling,
                                // and the screen stays open for another attempt.
                                showToast("ERROR"+e.toString());
                            }

                            @Override
                            public void onNext(Object o) {
                                onSuccess((ReadClassBack) o);
                            }
                        });
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_circle;
    }

}
