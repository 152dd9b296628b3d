/*
 * Edits a class name and sends it to the server. initData reads the school name, school address,
 * class id, class JSON and an int "type" from the intent, fills the form, and hides the school row
 * when type is 1. submit takes the first stored User and sends the typed name, that user's person
 * id, the class id, the type and the user token through updateClass. On success it toasts and
 * finishes; on failure it toasts the server's msg.
 */
package com.example.hjh.childhood.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.StudentClass;
import com.example.hjh.childhood.bean.User;
import com.example.hjh.childhood.bean.resultback.NullBack;
import com.example.hjh.childhood.di.ScreenVisitor;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.ui.base.BaseActivity;
import com.google.gson.Gson;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EditClassActivity extends BaseActivity {
    @BindView(R.id.titletext)
    TextView titletext;
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.classname)
    EditText classname;
    @BindView(R.id.schoolname)
    TextView schoolname;
    @BindView(R.id.school)
    TextView school;
    @BindView(R.id.sclayout)
    RelativeLayout sclayout;
    /**
     * Parsed from the "classjson" extra; only its name is used, to pre-fill the form.
     */
    StudentClass studentClass;
    String schoolAddress;
    String schoolName;
    /**
     * Sent unchanged to updateClass; this screen never edits it.
     */
    String classId;
    /**
     * Never assigned in this class; inject in initData supplies it before submit can run.
     */
    ChildhoodApi apiService;

    protected void inject(ScreenVisitor visitor) {
        visitor.visit(this);
    }



    @Override
    public void initData() {
        inject(MyApplication.getInstance().getAppComponent());
        titletext.setText("修改信息 ");
        schoolName =getIntent().getStringExtra("scname");
        schoolAddress =getIntent().getStringExtra("scadress");
        classId = getIntent().getStringExtra("classid");
        String select = getIntent().getStringExtra("classjson");
        // Gson returns null for a missing extra, so reading studentClass.name then throws
        // NullPointerException; the catch below leaves the name field empty.
        studentClass =new Gson().fromJson(select,StudentClass.class);
        try {
            classname.setText(studentClass.name);

        }catch (NullPointerException e){
            classname.setText("");
        }
        schoolname.setText(schoolName);
        school.setText(schoolAddress);

        // The same "type" extra, default 0, is read again in submit and sent to the server.
        if (getIntent().getIntExtra("type",0)==1){
            sclayout.setVisibility(View.GONE);
        }
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    submit();
            }
        });
    }



    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_class;
    }

    public void submit(){
       // Uses the first User row in the local database as the person making the change.
       User user = (User) MyApplication.db.query(User.class).get(0);
        // The class name is read from the field at tap time, so whatever the user typed last is
        // what gets sent.
        apiService.updateClass(classname.getText().toString(),user.getPersonId(),classId,getIntent().getIntExtra("type",0)
                ,AppConfig.userToken).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber(){
            public void handleResult(NullBack nullBack) {
                if (nullBack.isSuccess){
                    showToast("修改成功");
                    finish();
                }else {
                    showToast("修改失败："+nullBack.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                // After the base handling, the exception text is also toasted; the screen stays
                // open.
                super.onError(e);
                showToast("ERROR"+e.toString());
            }

            @Override
            public void onNext(Object o) {
                handleResult((NullBack) o);
            }
        });

    }
}
