/*
 * Form that creates a class at a school passed in through intent extras: name, address, "x"/"y"
 * coordinates, and an scid when action is 1. change() picks the role (teacher 0, student 1, parent
 * 2). The parent role shows a child list loaded through ApiRequests.requestUserInfo and requires a
 * chosen child, whose id goes into AppConfig.selectedChildId. submit() sends addSchoolClass, saves
 * the returned class to the database both as returned and as an ActionClass, and opens
 * CodeActivity with the class details. onDestroy clears the selected child, and onRestart reloads
 * the list so children added in AddChildActivity appear.
 */
package com.example.hjh.childhood.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.adapter.ChildChooseAdapter;
import com.example.hjh.childhood.bean.ActionClass;
import com.example.hjh.childhood.bean.User;
import com.example.hjh.childhood.bean.resultback.GetChildBack;
import com.example.hjh.childhood.bean.resultback.ReadClassBack;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.di.ScreenVisitor;
import com.example.hjh.childhood.service.ApiRequests;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.ui.base.BaseActivity;

import com.google.gson.Gson;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CompleteClassActivity extends BaseActivity {
    @BindView(R.id.titletext)
    TextView titletext;
    @BindView(R.id.school)
    TextView school;
    @BindView(R.id.schoolname)
    TextView schoolname;
    @BindView(R.id.addlayout)
    RelativeLayout addlayout;
    @BindView(R.id.classname)
    EditText classname;
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.rv_choosechild)
    RecyclerView rv_choosechild;
    @BindView(R.id.text_teacher)
    TextView textTeacher;
    @BindView(R.id.text_parent)
    TextView textParent;
    @BindView(R.id.text_student)
    TextView textStudent;
    @BindView(R.id.remind)
    TextView remind;
    /**
     * Replaced with a new adapter on every successful loadChildren().
     */
    ChildChooseAdapter childAdapter;  //小孩列表
    String schoolName;
    String schoolAddress;
    /**
     * Coordinates are kept as strings, taken from the "x" and "y" extras, and passed to the API
     * unchanged.
     */
    String longitude;
    String latitude;
    /**
     * Starts as 0 (teacher) until change() is called, and submit() reads it at click time.
     */
    int role = 0;
    ChildhoodApi apiService;

    protected void inject(ScreenVisitor visitor) {
        visitor.visit(this);
    }

    /**
     * Resets all three role labels to unselected, then highlights the tapped one. Any view other
     * than the teacher or student label falls into the parent branch.
     */
    public void change(View v) {
        textTeacher.setTextColor(getResources().getColor(R.color.text_black));
        textParent.setTextColor(getResources().getColor(R.color.text_black));
        textStudent.setTextColor(getResources().getColor(R.color.text_black));
        textTeacher.setBackgroundResource(R.drawable.dash_parent);
        textParent.setBackgroundResource(R.drawable.dash_parent);
        textStudent.setBackgroundResource(R.drawable.dash_parent);
        v.setBackgroundResource(R.drawable.dash_teacher);

        if (v.getId() == R.id.text_teacher) {
            textTeacher.setTextColor(getResources().getColor(R.color.select));
            textTeacher.setBackgroundResource(R.drawable.dash_teacher);
            addlayout.setVisibility(View.GONE);
            rv_choosechild.setVisibility(View.GONE);
            remind.setText("我是本班任课教师，班级成员加入需要我审核");
            role = 0;
        } else if (v.getId() == R.id.text_student) {
            remind.setText("我是本班学生，我是临时的班级管理员");
            textStudent.setTextColor(getResources().getColor(R.color.select));
            textStudent.setBackgroundResource(R.drawable.dash_teacher);
            addlayout.setVisibility(View.GONE);
            rv_choosechild.setVisibility(View.GONE);
            role = 1;
        } else {
            remind.setText("我的孩子是本班学生，我是临时的班级管理员");
            role = 2;
            addlayout.setVisibility(View.VISIBLE);
            rv_choosechild.setVisibility(View.VISIBLE);
            textParent.setTextColor(getResources().getColor(R.color.select));
            textParent.setBackgroundResource(R.drawable.dash_teacher);
            // Re-set each time the parent role is picked; it opens the add-child screen, and
            // onRestart reloads the list when the user returns.
            addlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到添加界面
                    startActivity(new Intent().setClass(CompleteClassActivity.this, AddChildActivity.class));
                }
            });
            // Loads the children every time the parent role is chosen, so the list reflects the
            // current server data.
            loadChildren();
        }
    }

    @Override
    public void initData() {
        inject(MyApplication.getInstance().getAppComponent());
        titletext.setText("添加班级");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(role);
            }
        });
        // The intent keys are used as they stand ("scadress", "x", "y"), and they must match
        // whatever starts this screen.
        schoolName = getIntent().getStringExtra("scname");
        schoolAddress = getIntent().getStringExtra("scadress");
        longitude = getIntent().getStringExtra("x");
        latitude = getIntent().getStringExtra("y");
        schoolname.setText(schoolName);
        school.setText(schoolAddress);
    }

    /**
     * Fetches the user's children and, on success, builds a fresh adapter and sets up the recycler
     * view. Tapping an item marks it selected, stores its id in AppConfig.selectedChildId for
     * submit(), and enables the submit button. A response with isSuccess false changes nothing,
     * while a thrown error is shown as a toast.
     */
    public void loadChildren() {
        ApiRequests.requestUserInfo(apiService, new ResultSubscriber() {
            public void onChildrenLoaded(GetChildBack result) {
                if (result.isSuccess) {
                    childAdapter = new ChildChooseAdapter(CompleteClassActivity.this, result.data, false);
                    setupRecyclerView(CompleteClassActivity.this, rv_choosechild, childAdapter, 1);
                    //设置点击事件
                    childAdapter.setOnItemClickListener(new ChildChooseAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            //保存选中ID，替换变量
                            childAdapter.setSelectedPosition(position);
                            // This global is what submit() checks for the parent role, so a tap
                            // here is the only way to satisfy that check.
                            AppConfig.selectedChildId = result.data.get(position).id;
                            submit.setEnabled(true);
                        }

                    });
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showToast("ERROR" + e.toString());
            }

            @Override
            public void onNext(Object o) {
                onChildrenLoaded((GetChildBack) o);
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_completeclass;
    }

    @Override
    protected void onDestroy() {
        // Resets the selection to the empty string, which submit() treats as "no child chosen", so
        // a later visit starts unselected.
        AppConfig.selectedChildId = "";
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads on every restart, even when the teacher or student role hides the list.
        loadChildren();

    }

    public void submit(int role) {
        // a parent is sent with the same role value as a student
        int memberRole = 1;
        String scid = "";
        // scid is sent only when the action extra is 1; otherwise it stays empty.
        if (getIntent().getIntExtra("action", 0) == 1) {
            scid = getIntent().getStringExtra("scid");
        }
        // Reads the first stored User row, the one CommonLoginActivity saves after login. An empty
        // table throws here.
        String creatorId = ((User) MyApplication.db.findAll(User.class).get(0)).getPersonId();
        if (role == 2) {
            if (AppConfig.selectedChildId.equals("")) {
                showToast("请选择您的孩子");
                return;
            } else {
                creatorId = AppConfig.selectedChildId;
            }
        } else {
            memberRole = role;
        }

        // The request runs on the io scheduler and delivers on the main thread, so the callbacks
        // below can touch views and start activities.
        apiService.addSchoolClass(schoolName,
                schoolAddress,
                longitude,
                latitude,
                memberRole,
                classname.getText().toString(),
                scid,
                creatorId,
                0,
                AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showToast("ERROR" + e.toString());
                    }

                    public void onClassCreated(ReadClassBack createBack) {
                        if (createBack.isSuccess) {
                            // Tells other screens that their data should be refreshed.
                            AppConfig.refreshNeeded = true;
                            MyApplication.db.save(createBack.data.cls);
                            // The Gson round trip builds an ActionClass from the returned class by
                            // matching JSON field names, so both records are saved.
                            Gson gson = new Gson();
                            String res=gson.toJson(createBack.data.cls);
                            ActionClass Class = gson.fromJson(res,ActionClass.class);
                            // The cast to Object only changes which save overload the compiler
                            // chooses.
                            MyApplication.db.save((Object) Class);
                            Intent intent = new Intent();
                            // CodeActivity receives the file path, names, action 1, and the new
                            // class id.
                            intent.putExtra("url", createBack.data.filepath);
                            intent.putExtra("scname", schoolName);
                            intent.putExtra("classname", classname.getText().toString());
                            intent.putExtra("action", 1);
                            intent.putExtra("classid", createBack.data.cls.id);
                            startActivity(intent.setClass(CompleteClassActivity.this, CodeActivity.class));
                            finish();
                        } else {
                            showToast("创建失败：" + createBack.msg);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        // Every result is cast to ReadClassBack, so any other type throws
                        // ClassCastException here.
                        onClassCreated((ReadClassBack) o);
                    }
                });
    }

}
