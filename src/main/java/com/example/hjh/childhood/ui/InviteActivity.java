/*
 * Shows a child's pending family invites and lets the user share an invite link through WeChat or
 * QQ. initData injects the API and loads the invite list for the "childid" intent extra. It also
 * wires the create button to DoInviteActivity and fetches share info; only a successful share-info
 * result installs the two share click handlers. Each network call runs on the io scheduler and
 * reports on the main thread. onRestart reloads the list, and onActivityResult passes QQ results
 * to QqShareListener.
 */
package com.example.hjh.childhood.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.adapter.InviteAdapter;
import com.example.hjh.childhood.bean.resultback.InviteList;
import com.example.hjh.childhood.bean.resultback.URLBack;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.ui.base.BaseActivity;
import com.example.hjh.childhood.util.ShareHelper;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InviteActivity extends BaseActivity {
	@Inject
	ChildhoodApi inviteService;
	/**
	 * Created anew on each shareToQq call. QqShareListener reads it when a share completes, so it
	 * is set only after shareToQq has run at least once.
	 */
	Tencent tencentApi;

	/**
	 * On success the empty view is hidden and a new InviteAdapter over list.data is attached to
	 * rvInvite. A failed result or a network error instead shows the empty view and hides
	 * createlayout.
	 */
	@SuppressWarnings("deprecation")
	private void loadInvites() {

		inviteService.getInviteList(getIntent().getStringExtra("childid"), AppConfig.userToken)
				// Asynchronously subscribe to Observer on io scheduler
				.subscribeOn(Schedulers.io())
				// Be notified on the main thread
				.observeOn(AndroidSchedulers.mainThread())
				// Add ResultSubscriber to Observable
				.subscribe(new ResultSubscriber<InviteList>() {
					@Override
					public void onNext(InviteList list) {
						if (list.isSuccess){
							empty.setVisibility(View.GONE);
							createlayout.setVisibility(View.VISIBLE);
							InviteAdapter adapter = new InviteAdapter(list.data, InviteActivity.this);
							setupRecyclerView(InviteActivity.this, rvInvite, adapter, 1);
						}else{
							empty.setVisibility(View.VISIBLE);
							createlayout.setVisibility(View.GONE);
						}



					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						empty.setVisibility(View.VISIBLE);
						createlayout.setVisibility(View.GONE);
					}

				});


	}

	@BindView(R.id.titletext)
	TextView titletext;
	@BindView(R.id.createlayout)
	RelativeLayout createlayout;
	@BindView(R.id.empty)
	LinearLayout empty;

	@BindView(R.id.rv_invite)
	RecyclerView rvInvite;
	@BindView(R.id.wechat)
	RelativeLayout wechat;
	@BindView(R.id.qq)
	RelativeLayout qq;

	/**
	 * Builds a default-type QQ share bundle from target URL tUrl, title t, summary m and image URL
	 * iUrl. Callers pass an empty iUrl when no image URL is known.
	 */
	public void shareToQq(String tUrl, String t, String m, String iUrl) {
		final Bundle params = new Bundle();
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,
				QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		params.putString(QQShare.SHARE_TO_QQ_TITLE, t);
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, m);
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, tUrl);
		params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, iUrl);
		tencentApi = Tencent.createInstance(AppConfig.qqAppId, getApplicationContext());
		tencentApi.shareToQQ(InviteActivity.this, params, new QqShareListener());

	}


	/**
	 * Errors show the SDK's message as a toast, and a cancel is ignored.
	 */
	private class QqShareListener implements IUiListener {

		@Override
		public void onCancel() {

		}

		@Override
		public void onError(UiError uiError) {
			showToast(uiError.errorMessage);
		}

		@Override
		public void onComplete(Object o) {


			// The completion object is read as JSON with openid, access_token and expires_in. If a
			// key is missing, getString throws and only the stack trace is printed, so no toast
			// appears. The success toast waits for the follow-up user-info request to complete.
			try{
				String mOpenId = ((JSONObject) o).getString("openid");
				String mAccessToken = ((JSONObject) o).getString("access_token");
				tencentApi.setOpenId(mOpenId);
				tencentApi.setAccessToken(((JSONObject) o).getString("access_token"), ((JSONObject) o).getString("expires_in"));
				QQToken mQQToken = tencentApi.getQQToken();
				UserInfo info = new UserInfo(getApplicationContext(), mQQToken);
				info.getUserInfo(new IUiListener() {
					@Override
					public void onCancel() {

					}

					@Override
					public void onError(UiError e) {

					}

					@Override
					public void onComplete(Object o) {

						showToast("分享成功");


					}

				});
			}catch (JSONException e){
				e.printStackTrace();
			}
		}
	}

	@Override
	public void initData() {
		// Must run before loadInvites and the share-info call, since inviteService is unset until
		// injected.
		MyApplication.getInstance().getAppComponent().inject(this);
		titletext.setText("邀请家人");

		loadInvites();	//获取邀请列表

		createlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("childid",getIntent().getStringExtra("childid"));
				startActivity(intent.setClass(InviteActivity.this,DoInviteActivity.class));
			}
		});
		//获取分享链接
		inviteService.getShareInfo(0, getIntent().getStringExtra("childid"), AppConfig.userToken)
				// Asynchronously subscribe to Observer on io scheduler
				.subscribeOn(Schedulers.io())
				// Be notified on the main thread
				.observeOn(AndroidSchedulers.mainThread())
				// Add ResultSubscriber to Observable
				.subscribe(new ResultSubscriber<URLBack>() {
					@Override
					public void onNext(final URLBack result) {
						// Both handlers capture this one result, so every later click shares the
						// same html, title, message and image. A failed result leaves both buttons
						// without these handlers.
						if (result.isSuccess) {

							wechat.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// A new IWXAPI is created and registered on each click. With
									// an image URL, Glide loads it as a bitmap and sharing starts
									// only when the load finishes. Otherwise the bundled
									// default_img bitmap is shared at once.
									final IWXAPI iwxapi = WXAPIFactory.createWXAPI(InviteActivity.this, AppConfig.wxAppId, true);
									iwxapi.registerApp(AppConfig.wxAppId);
									if (result.data.imageurl!=null&&!result.data.imageurl.equals("")){
										Glide.with(InviteActivity.this).asBitmap().load(result.data.imageurl).into(new SimpleTarget<Bitmap>() {
											@Override
											public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
												new ShareHelper(InviteActivity.this).shareWebPage(iwxapi, 0, InviteActivity.this, result.data.html, result.data.title, result.data.message, resource);

											}
										});
									}else {
										Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
												R.mipmap.default_img);
										new ShareHelper(InviteActivity.this).shareWebPage(iwxapi, 0, InviteActivity.this, result.data.html, result.data.title, result.data.message, bitmap);
									}



								}
							});

							qq.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// QQ takes an image URL rather than a bitmap, so when there is
									// no image URL an empty string is passed.
									if (result.data.imageurl != null && !result.data.imageurl.equals("")) {
										shareToQq(result.data.html, result.data.title, result.data.message, result.data.imageurl);

									}else {
										Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
												R.mipmap.default_img);
										shareToQq(result.data.html,result.data.title,result.data.message,"");
									}

								}
							});
						}
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);


					}
				});

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_invite;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to the Tencent SDK first. For request code 10100 with result code
		// 11101, handleResultData also runs with a new listener.
		Tencent.onActivityResultData(requestCode,resultCode,data, new QqShareListener());
		if(requestCode == 10100) {
			if(resultCode == 11101){
				Tencent.handleResultData(data,new QqShareListener());
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads whenever the activity comes back after being stopped, such as after
		// DoInviteActivity closes, so the list is refreshed.
		loadInvites();	//获取邀请列表
	}
}
