/*
 * Builds a picker with two rows whose check marks mirror AppConfig.circleVisible when the screen
 * opens. The private row writes its choice at once and closes. The circle row moves the check
 * mark, then asks the server for the user's circles and fills the list; tapping a circle writes
 * its id and closes. Each choice sets AppConfig.typeChanged, and backing out leaves all three
 * AppConfig fields as they were.
 */
package com.example.hjh.childhood.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.Cls;
import com.example.hjh.childhood.bean.resultback.GetClsBack;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Visibility picker of an album: private ("个人") or visible to one of the user's circles
 * ("圈子可见"). The choice goes back through AppConfig.circleVisible and AppConfig.classId, with
 * AppConfig.typeChanged set so the album screen applies it on return.
 */
public class TypeActivity extends BaseActivity {

    /**
     * Not private, because TypeActivityInjector assigns it directly from the same package.
     */
    ChildhoodApi apiService;

    private ImageView check1;
    private ImageView check2;
    private ListView listCircle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_type;
    }

    @Override
    public void initData() {
        // Fills apiService, which loadCircles uses.
        MyApplication.getInstance().getAppComponent().visit(this);
        ((TextView) findViewById(R.id.titletext)).setText("选择权限");
        check1 = (ImageView) findViewById(R.id.check1);
        check2 = (ImageView) findViewById(R.id.check2);
        listCircle = (ListView) findViewById(R.id.list_circle);
        findViewById(R.id.backlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.privatelayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.circleVisible = false;
                AppConfig.classId = null;
                AppConfig.typeChanged = true;
                finish();
            }
        });
        findViewById(R.id.typelayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the check marks move here; AppConfig is not written until a circle is
                // tapped, so backing out keeps the old choice.
                check1.setVisibility(View.GONE);
                check2.setVisibility(View.VISIBLE);
                // Each tap on this row sends a new request and replaces the list's adapter.
                loadCircles();
            }
        });
        // Shows the saved choice: circleVisible true ticks the circle row, false ticks the private
        // row.
        check1.setVisibility(AppConfig.circleVisible ? View.GONE : View.VISIBLE);
        check2.setVisibility(AppConfig.circleVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Lists the user's circles; tapping one picks it and closes the screen.
     */
    public void loadCircles() {
        // The request runs on an io thread and onNext on the main thread, where the list may be
        // changed; this class overrides only onNext, so failures that never reach it are left to
        // ResultSubscriber.
        apiService.getActionClasses(AppConfig.userToken)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<GetClsBack>() {
                    @Override
                    public void onNext(final GetClsBack getClsBack) {
                        if (getClsBack.isSuccess) {
                            List<String> names = new ArrayList<>();
                            // names keeps the order of data, so a list position indexes the same
                            // Cls; for example, tapping row 2 picks data.get(2).id.
                            for (Cls cls : getClsBack.data) {
                                names.add(cls.name);
                            }
                            listCircle.setAdapter(new ArrayAdapter<>(TypeActivity.this, android.R.layout.simple_list_item_1, names));
                            listCircle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    AppConfig.circleVisible = true;
                                    AppConfig.classId = getClsBack.data.get(position).id;
                                    AppConfig.typeChanged = true;
                                    finish();
                                }
                            });
                            // An empty list still gets its adapter, which clears rows left from an
                            // earlier load, before the toast is shown.
                            if (getClsBack.data.size() == 0) {
                                showToast("您还未加入任何圈子");
                            }
                        } else {
                            showToast("获取列表失败 " + getClsBack.msg);
                        }
                    }
                });
    }
}
