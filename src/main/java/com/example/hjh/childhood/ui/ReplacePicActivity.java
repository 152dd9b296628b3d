/*
 * Shows one album read-only: header details plus its pictures grouped by day, with the create,
 * upload and tool views hidden. initData reads the album id from the intent, requests album info,
 * and 300 ms later requests the picture list. Pictures appear fifty at a time; the refresh
 * layout's load-more callback shares pageSize, lastIndex and the grouped list with the first load.
 */
package com.example.hjh.childhood.ui;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.adapter.TimePicAdapter;
import com.example.hjh.childhood.bean.Album;
import com.example.hjh.childhood.bean.Gpicture;
import com.example.hjh.childhood.bean.TimePic;
import com.example.hjh.childhood.bean.resultback.AlbumInfoBack;
import com.example.hjh.childhood.bean.resultback.GetPicBack;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.service.ApiRequests;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.ui.base.BaseActivity;
import com.example.hjh.childhood.ui.view.RoundImageView;
import com.example.hjh.childhood.ui.view.TranslucentScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReplacePicActivity extends BaseActivity{
	@BindView(R.id.tool)
	LinearLayout tool;
	@BindView(R.id.top)
	RelativeLayout top;

	@BindView(R.id.sc)
	TranslucentScrollView sc;
	@BindView(R.id.cover)
	ImageView cover;
	@BindView(R.id.upload)
	TextView upload;
	@BindView(R.id.head)
	RoundImageView head;
	@BindView(R.id.count)
	TextView count;
	@BindView(R.id.state)
	TextView state;
	@BindView(R.id.albumtitle)
	TextView albumtitle;
	@BindView(R.id.time)
	TextView time;
	@BindView(R.id.username)
	TextView username;
	@BindView(R.id.create)
	ImageView create;
	@BindView(R.id.rv_photo)
	RecyclerView rvPhoto;
	@BindView(R.id.refresh)
	SmartRefreshLayout refresh;
	/**
	 * How many filtered pictures may be shown; grows by 50 on each load-more.
	 */
	private int pageSize = 50;
	/**
	 * Index of the last shown picture in the filtered list, or -1 when there are none.
	 */
	private int lastIndex = 0;

	ChildhoodApi albumService;
	String albumId;
	Album album;
	@Override
	public int getLayoutId() {
		return R.layout.activity_album_new;
	}

	@Override
	public void initData() {
		// albumService is never assigned in this class, so this injection has to run before either
		// request.
		MyApplication.getInstance().getAppComponent().inject(this);
		create.setVisibility(View.GONE);
		upload.setVisibility(View.GONE);
		albumId = getIntent().getStringExtra("id");
		tool.setVisibility(View.GONE);
		loadAlbumInfo();
		// The picture request is posted to run 300 ms later on this thread's looper, after the
		// album info request has been sent.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				loadPictures();
			}
		}, 300);
		sc.setPullZoomView(top);
	}
	public void loadPictures()
	{
		showLoading(true);
		// An error or unsuccessful result only hides the loading indicator, leaving the list
		// empty.
		ApiRequests.requestFollow(albumService, albumId, new ResultSubscriber<GetPicBack>() {
			@Override
			public void onError(Throwable e){
				super.onError(e);
				showLoading(false);
			}

			@Override
			public void onNext(GetPicBack result) {
				if(result.isSuccess){
					List<TimePic> timePics = new ArrayList<>();
					List<Gpicture> pics = new ArrayList<>();
					// Only pictures with type 0 are kept; all indexing below uses this filtered
					// list, not result.data.
					for (Gpicture p : result.data)
					{
						if(p.type==0)
							pics.add(p);
					}

					// Groups the first min(pageSize, size) pictures by the date part before 'T',
					// shown with '-' swapped for '.' (yyyy-MM-ddT... becomes yyyy.MM.dd). A new
					// group starts whenever a picture's date differs from the previous one, so
					// same-day pictures that are not adjacent form separate groups.
					for(int i=0;i<(pageSize<pics.size() ? pageSize : pics.size());i++){
						if (i == 0){
							TimePic temp = new TimePic();
							temp.setTime(pics.get(i).createDate.split("T")[0].replace("-","."));
							List<Gpicture> tempP = new ArrayList<>();
							tempP.add(pics.get(i));
							temp.setData(tempP);
							timePics.add(0,temp);
						}
						else if(!pics.get(i-1).createDate.split("T")[0].equals(pics.get(i).createDate.split("T")[0])){
							TimePic temp = new TimePic();
							temp.setTime(pics.get(i).createDate.split("T")[0].replace("-","."));
							List<Gpicture> tempP = new ArrayList<>();
							tempP.add(pics.get(i));
							temp.setData(tempP);
							timePics.add(temp);
						}
						else {
							timePics.get(timePics.size()-1).getData().add(pics.get(i));
						}
					}

					// The adapter keeps timePics, and the load-more listener below appends to that
					// same list before notifying.
					final TimePicAdapter adapter = new TimePicAdapter(ReplacePicActivity.this,ReplacePicActivity.this,timePics,albumId,true);
					setupRecyclerView(ReplacePicActivity.this, rvPhoto, adapter, 1);
					showLoading(false);
					// With 120 pictures this gives 49; with 30 it gives 29, and with none -1.
					lastIndex = pageSize < pics.size() ? pageSize-1 : pics.size()-1;
					// 49 is the last index of a full first page of 50, so a shorter first page
					// turns load-more off at once.
					if (lastIndex<49)
					{
						refresh.setEnableLoadmore(false);
					}
					refresh.setEnableRefresh(false);

					refresh.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
						@Override
						public void onLoadmore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
							// Continuing with 120 pictures: pageSize becomes 100 and indices 50 to
							// 99 are grouped; the next call makes it 150, groups 100 to 119, and
							// since lastIndex 119 is below 149, load-more is turned off and the
							// footer collapsed.
							pageSize += 50;
							// start is the last existing group, which gains pictures if the new
							// page continues the same day.
							int start = timePics.size()-1;

							for(int i=lastIndex+1;i<(pageSize<pics.size() ? pageSize : pics.size());i++) {
								if (i == 0) {
									TimePic temp = new TimePic();
									temp.setTime(pics.get(i).createDate.split("T")[0].replace("-", "."));
									List<Gpicture> tempP = new ArrayList<>();
									tempP.add(pics.get(i));
									temp.setData(tempP);
									timePics.add(0, temp);
								} else if (!pics.get(i - 1).createDate.split("T")[0].equals(pics.get(i).createDate.split("T")[0])) {
									TimePic temp = new TimePic();
									temp.setTime(pics.get(i).createDate.split("T")[0].replace("-", "."));
									List<Gpicture> tempP = new ArrayList<>();
									tempP.add(pics.get(i));
									temp.setData(tempP);
									timePics.add(temp);
								} else {
									timePics.get(timePics.size() - 1).getData().add(pics.get(i));
								}
							}
							int end = timePics.size()-1;
							// Refreshes that group and inserts only the new ones: going from 3 to
							// 5 groups changes item 2 and inserts 2 items at position 3.
							adapter.notifyItemChanged(start);
							adapter.notifyItemRangeInserted(start + 1, end - start);
							lastIndex = pageSize < pics.size() ? pageSize-1 : pics.size()-1;
							if (lastIndex<pageSize-1)
							{
								refresh.setEnableLoadmore(false);
								refresh.setFooterHeight(0.0f);
							}
							refresh.finishLoadmore();
						}
					});
				}
				else showLoading(false);
			}
		});

	}
	public void loadAlbumInfo(){
		// The request runs on the io scheduler and its result is handled on the Android main
		// thread, where the views may be touched.
		albumService.getAlbumInfo(albumId, AppConfig.userToken)
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ResultSubscriber<AlbumInfoBack>() {
					@Override
					public void onError(Throwable e){
						super.onError(e);
						showAlbumInfo();
					}

					@Override
					public void onNext(AlbumInfoBack result) {
						// album is set only on success; on failure or error it keeps its earlier
						// value, null unless a previous call filled it, yet showAlbumInfo still
						// runs so the state label gets text.
						if(result.isSuccess){
							album = result.data;
							showAlbumInfo();
						}
						else
							showAlbumInfo();
					}
				});
	}
	public void showAlbumInfo(){
		// A null album reaches the catch and shows the private label; otherwise isPublic picks the
		// label.
		try{
			if(album.isPublic)
				state.setText("公开");
			else
				state.setText("私密");
		}
		catch (NullPointerException e){
			state.setText("私密");
		}
		// Without an album nothing else is filled, neither the avatar nor the cover.
		if (album == null)
			return;
		count.setText(String.valueOf(album.pictureCount));
		albumtitle.setText(album.name);
		username.setText(album.userName);
		try {
			// Same date formatting as the groups plus a fixed suffix; a null createDate leaves the
			// text empty.
			time.setText(album.createDate.split("T")[0].replace("-", ".") + "创建");
		}
		catch (NullPointerException e){
			time.setText("");
		}

		try {
			// A null userAvatar is caught and an empty one skipped, both leaving head as it is;
			// otherwise Glide loads it with the default portrait as placeholder and error image.
			if (!album.userAvatar.equals("")) {
				final com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
				options.placeholder(R.mipmap.portrait_man).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE).error(R.mipmap.portrait_man);
				com.bumptech.glide.Glide.with(this).load(album.userAvatar).apply(options).into(head);
			}
		}catch (NullPointerException e){}
		com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
		options.placeholder(R.color.bg_dark).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE).error(R.mipmap.my_back);
		// The cover loads unconditionally, with a dark color while loading and a fallback image on
		// failure.
		com.bumptech.glide.Glide.with(this).load(album.cover).apply(options).into(cover);
	}
}
