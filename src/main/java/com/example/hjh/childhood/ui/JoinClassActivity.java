/*
 * Lists the classes or circles of the school given by the "scid" extra, filtered by the name typed
 * into schoolname, and lets the user pick one or create a new one. The "type" extra drives every
 * branch. With 0 (classes), a pick is handed to ChooseIdentityActivity through
 * AppConfig.scannedCode. Any other value (circles) makes a pick ask for confirmation and send a
 * join request. When skipEnabled is set, the create button sets AppConfig.skipped and finishes,
 * and onRestart finishes whenever skipped is set.
 */
package com.example.hjh.childhood.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.adapter.ClassResultAdapter;
import com.example.hjh.childhood.bean.CodeBean;
import com.example.hjh.childhood.bean.QRInfo;
import com.example.hjh.childhood.bean.User;
import com.example.hjh.childhood.bean.resultback.ClassModelBack;
import com.example.hjh.childhood.bean.resultback.NullBack;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.ui.base.BaseActivity;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class JoinClassActivity extends BaseActivity {
	/**
	 * Confirming sets AppConfig.selectedIdentity to 1 and reads the person id from the first
	 * stored User row. It then requests membership in classId with value 1. Success opens
	 * RemindActivity and finishes; a failed result toasts its msg. After every reply or error,
	 * AppConfig.joinCode is reset to an empty string.
	 */
	public void showJoinDialog(String name,final String classId){

		new AlertDialog.Builder(JoinClassActivity.this)
				.setTitle("提示")
				.setMessage("您正在申请加入"+name+"，经圈子管理员审核通过后，即可成为圈子成员")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int whichButton) {
								AppConfig.selectedIdentity=1;
								User user = MyApplication.db.query(User.class).get(0);
								String userid = user.getPersonId();
								classService.addClassPerson(userid,
										classId,1, AppConfig.userToken)
										// Asynchronously subscribe to Observer on io scheduler
										.subscribeOn(Schedulers.io())
										// Be notified on the main thread
										.observeOn(AndroidSchedulers.mainThread())
										// Add ResultSubscriber to Observable
										.subscribe(new ResultSubscriber<NullBack>() {
											@Override
											public void onNext(NullBack result) {
												if (result.isSuccess){
													startActivity(new Intent().setClass(JoinClassActivity.this,RemindActivity.class));
													finish();
												}else {
													showToast(result.msg);
												}
												AppConfig.joinCode = "";

											}

											@Override
											public void onError(Throwable e) {
												super.onError(e);
												showToast("ERROR" + e.toString());
												AppConfig.joinCode = "";
											}
										});
							}
						})
				.setNegativeButton("取消", null)
				.show();
	}


	/**
	 * Each call sends the current schoolname text, so a search re-runs the query with whatever is
	 * typed. On success a new adapter replaces the list. A failed result leaves the previous list
	 * shown, and an error shows a toast.
	 */
	public void loadClasses(int isCert){
		classService.getClassList(getIntent().getStringExtra("scid")
				,schoolname.getText().toString(),isCert, AppConfig.userToken)
				// Asynchronously subscribe to Observer on io scheduler
				.subscribeOn(Schedulers.io())
				// Be notified on the main thread
				.observeOn(AndroidSchedulers.mainThread())
				// Add ResultSubscriber to Observable
				.subscribe(new ResultSubscriber<ClassModelBack>() {
					@Override
					public void onNext(final ClassModelBack result) {
						if (result.isSuccess){
							// The adapter reads the separate "isCert" extra, while the query used
							// the isCert argument passed into loadClasses.
							final ClassResultAdapter adapter = new ClassResultAdapter(JoinClassActivity.this, result.data,getIntent().getIntExtra("isCert",0));
							setupRecyclerView(JoinClassActivity.this, JoinClassActivity.this.result, adapter, 1);
							adapter.setOnItemClickListener(new ClassResultAdapter.OnItemClickListener() {
								@Override
								public void onItemClick(View view, int position) {
									// For type 0, a QR info of Type 0 holding the picked id and
									// name is stored in AppConfig.scannedCode for
									// ChooseIdentityActivity. Any other type opens the join dialog
									// instead.
									if (getIntent().getIntExtra("type",0)==0){
										CodeBean bean = new CodeBean();
										QRInfo qrInfo = new QRInfo();
										qrInfo.Type=0;
										qrInfo.ID=result.data.get(position).id;
										qrInfo.Name=result.data.get(position).name;
										bean.QRCode="";
										bean.QRInfo=qrInfo;
										AppConfig.scannedCode = bean;
										Intent intent = new Intent();
										startActivity(intent.setClass(JoinClassActivity.this,ChooseIdentityActivity.class));
									}else {
										showJoinDialog(result.data.get(position).name,result.data.get(position).id);
									}
								}
							});

						}


					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						showToast("ERROR" + e.toString());
					}

				});
	}
	@BindView(R.id.titletext)
	TextView titletext;
	@BindView(R.id.schoolname)
	EditText schoolname;
	@BindView(R.id.search)
	TextView search;
	@BindView(R.id.create)
	TextView create;
	@BindView(R.id.tocreate)
	TextView tocreate;
	@BindView(R.id.result)
	RecyclerView result;

	@Inject
	ChildhoodApi classService;

	@Override
	public void initData() {
		MyApplication.getInstance().getAppComponent().inject(this);
		titletext.setText(getIntent().getStringExtra("scname"));
		// Both the hint text and its link target follow the type extra: 0 for classes, anything
		// else for circles.
		if (getIntent().getIntExtra("type",0)==0){
			tocreate.setText(Html.fromHtml("没找到符合要求的班级，请<font color='#99cc33'>创建班级 &gt;</font>"));
		}else {
			tocreate.setText(Html.fromHtml("没找到符合要求的圈子，请<font color='#99cc33'>创建圈子 &gt;</font>"));
		}

		tocreate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getIntent().getIntExtra("type",0)==0){
					Intent intent = new Intent();
					intent.putExtra("scname",getIntent().getStringExtra("scname"));
					intent.putExtra("scid",getIntent().getStringExtra("scid"));
					intent.putExtra("scadress",getIntent().getStringExtra("scadress"));
					intent.putExtra("action",1);
					startActivity(intent.setClass(JoinClassActivity.this, CompleteClassActivity.class));
				}else {
					Intent intent = new Intent();
					startActivity(intent.setClass(JoinClassActivity.this, CreateCircleActivity.class));
				}

			}
		});
		// The initial load and every search pass the type extra as isCert.
		loadClasses(getIntent().getIntExtra("type",0));
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				loadClasses(getIntent().getIntExtra("type",0));
			}
		});
		// Without skipEnabled, the create button gets no listener here and keeps its layout text.
		if (AppConfig.skipEnabled){
			create.setText("跳过");
			create.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppConfig.skipped = true;
					finish();
				}
			});
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_join_class;
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// skipped is read from static AppConfig state, so a skip set on another screen also closes
		// this one when it returns.
		if (AppConfig.skipped){
			finish();
		}
	}
}
