/*
 * Lets the user search schools by keyword, then pick one to go on to joining a class, or go to
 * creating a school. initData injects the API service, sets up the views and runs a first search
 * right away. Each successful search puts a new adapter on the list, and tapping a row starts
 * JoinClassActivity with that school's fields as extras. The static AppConfig.returnToMain flag is
 * shared with other screens and changes how this screen is left: when it is set, the back button,
 * the back key and the skip button each clear it and open MainActivity before finishing.
 */
package com.example.hjh.childhood.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.adapter.SchoolAdapter;
import com.example.hjh.childhood.bean.resultback.GetSchoolBack;
import com.example.hjh.childhood.di.ScreenVisitor;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.ui.base.BaseActivity;
import com.example.hjh.childhood.util.FullyLinearLayoutManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class JoinSchoolActivity extends BaseActivity {

	/**
	 * Injected in initData and null until then.
	 */
	@Inject
	ChildhoodApi schoolService;

	@BindView(R.id.titletext)
	TextView titletext;
	@BindView(R.id.schoolname)
	EditText schoolname;
	@BindView(R.id.search)
	TextView search;
	@BindView(R.id.create)
	TextView create;
	@BindView(R.id.backlayout)
	LinearLayout backlayout;
	@BindView(R.id.tocreate)
	TextView tocreate;
	@BindView(R.id.result)
	RecyclerView result;

	/**
	 * Installs a FullyLinearLayoutManager with the given orientation, sets the adapter and turns
	 * off nested scrolling on the list; it is called on every successful search, so each result
	 * set gets a new manager and a new adapter.
	 */
	public void initRecyclerView(RecyclerView recyclerView, RecyclerView.Adapter adapter,
			int orientation) {

		FullyLinearLayoutManager sglm = new FullyLinearLayoutManager(this);
		sglm.setOrientation(orientation);
		recyclerView.setLayoutManager(sglm);

		recyclerView.setAdapter(adapter);
		recyclerView.setNestedScrollingEnabled(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
	}

	protected void injectComponent(ScreenVisitor visitor) {
		visitor.visit(this);
	}

	@Override
	public void back(View view) {

		if (AppConfig.returnToMain) {
			AppConfig.returnToMain = false;
			startActivity(new Intent().setClass(this, MainActivity.class));
			finish();
		} else {
			finish();
		}
	}

	@Override
	public void initData() {

		// Must run before search.performClick() at the end of this method, because that calls
		// searchSchools, which uses schoolService.
		injectComponent(MyApplication.getInstance().getAppComponent());

		titletext.setText("搜索学校");

		// When the flag is set, the back layout is hidden and the create button is turned into a
		// skip action that goes straight to MainActivity.
		if (AppConfig.returnToMain) {
			create.setText("跳过");

			backlayout.setVisibility(View.GONE);

			create.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					AppConfig.returnToMain = false;
					startActivity(new Intent().setClass(JoinSchoolActivity.this, MainActivity.class));
					finish();
				}
			});
		}

		schoolname.setHint("请输入关键字搜索学校");

		tocreate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				startActivity(new Intent().setClass(JoinSchoolActivity.this, CreateSchoolActivity.class));
			}
		});

		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				searchSchools();
			}
		});

		// Runs a search with the field's current text as soon as the screen is set up, so a list
		// shows before anything is typed.
		search.performClick();
	}

	public void searchSchools() {
		// Sends the keyword and the user token, does the request on the IO scheduler and delivers
		// the result on the main thread, so the adapter and views are only touched there.
		schoolService.getSchoolList(schoolname.getText().toString(), AppConfig.userToken)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ResultSubscriber<GetSchoolBack>() {

					@Override
					public void onNext(final GetSchoolBack result) {

						// On a failed result nothing changes and the previous list stays on
						// screen.
						if (result.isSuccess) {

							SchoolAdapter schoolAdapter = new SchoolAdapter(JoinSchoolActivity.this, result.data);
							initRecyclerView(JoinSchoolActivity.this.result, schoolAdapter, RecyclerView.VERTICAL);

							schoolAdapter.setOnItemClickListener(new SchoolAdapter.SchoolItemClickListener() {
								@Override
								public void onItemClick(View view, int position) {

									// Reads from result.data, the same list the adapter was given,
									// so position points to the tapped row; action 1 is passed to
									// JoinClassActivity as it is.
									Intent intent = new Intent();
									intent.putExtra("scname", result.data.get(position).name);
									intent.putExtra("scid", result.data.get(position).id);
									intent.putExtra("scadress", result.data.get(position).address);
									intent.putExtra("action", 1);
									intent.putExtra("isCert", result.data.get(position).isCertification);

									startActivity(intent.setClass(JoinSchoolActivity.this, JoinClassActivity.class));

								}
							});
						}
					}

					@Override
					public void onError(Throwable e) {
						// super.onError runs first, then the exception text is shown in a toast
						// after the ERROR prefix.
						super.onError(e);
						showToast("ERROR" + e.toString());
					}
				});
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_join_school;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// Both branches finish the screen, and super.onKeyUp still runs afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			// 返回键
			if (AppConfig.returnToMain) {
				AppConfig.returnToMain = false;
				startActivity(new Intent().setClass(this, MainActivity.class));
				finish();
			} else {
				finish();
			}
		}

		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// finishOnRestart closes the screen when it comes back to the front; only the branch
		// without returnToMain clears it here.
		if (AppConfig.finishOnRestart) {
			if (AppConfig.returnToMain) {
				AppConfig.returnToMain = false;
				startActivity(new Intent().setClass(this, MainActivity.class));
				finish();
			} else {
				AppConfig.finishOnRestart = false;

				finish();
			}
		}
	}
}
