/*
 * Shows the pictures of one timeline entry in a swipeable pager, with per-picture comment and like
 * counts, liking, deleting and a jump to the comment screen. initData reads the entry id and start
 * page from the intent and calls loadGrowth. Its server reply fills growth and pictures and then
 * runs setupViewPager, and only after that do showPage, loadCollections and the click handlers
 * have a list to index. currentPosition is the page these methods share, and it is mirrored into
 * AppConfig.currentPage. Each request runs on the io scheduler and delivers its result on the main
 * thread, where the views are changed.
 */
package com.example.hjh.childhood.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.adapter.PhotoPagerAdapter;
import com.example.hjh.childhood.bean.Gpicture;
import com.example.hjh.childhood.bean.Growth;
import com.example.hjh.childhood.bean.User;
import com.example.hjh.childhood.bean.resultback.CodeBack;
import com.example.hjh.childhood.bean.resultback.CollectionsBack;
import com.example.hjh.childhood.bean.resultback.StringBack;
import com.example.hjh.childhood.bean.resultback.TimeBack;
import com.example.hjh.childhood.di.ScreenVisitor;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.ui.base.BaseActivity;
import com.example.hjh.childhood.util.DateUtil;
import com.example.hjh.childhood.util.PrefUtil;
import com.google.gson.Gson;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PicActivity extends BaseActivity {
	/**
	 * Replaced by a new adapter on every setupViewPager call, including the reload after a picture
	 * is deleted.
	 */
	PhotoPagerAdapter pictureAdapter;
	@BindView(R.id.like_count)
	TextView likeCount;
	@BindView(R.id.viewpager)
	ViewPager viewpager;
	@BindView(R.id.seecomment)
	RelativeLayout seecomment;
	@BindView(R.id.comment_count)
	TextView commentcount;
	@BindView(R.id.comment_text)
	TextView commenttext;
	@BindView(R.id.title)
	TextView title;
	@BindView(R.id.page)
	TextView page;
	@BindView(R.id.comment_img)
	ImageView comment_img;
	@BindView(R.id.delete_img)
	ImageView delete_img;
	@BindView(R.id.like_img)
	ImageView like_img;
	@BindView(R.id.likelayout)
	RelativeLayout likelayout;

	/**
	 * Zero-based index of the picture on screen. It starts from the intent's "position" extra, is
	 * set by showPage, steps back after a deletion, and is read by openComment and onRestart.
	 */
	private int currentPosition;
	private String growthId;
	private String commentText;
	/**
	 * Stays null until the first successful loadGrowth. It is the same list object as
	 * growth.pictures, so changes to one show in the other.
	 */
	private List<Gpicture> pictures;
	private Growth growth;
	/**
	 * Kept so that a later setupViewPager can unregister it before adding a new one.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener;
	ChildhoodApi growthService;

	/**
	 * Gives this activity to the injector so that growthService gets its value; initData calls it
	 * before any request is made.
	 */
	protected void injectComponent(ScreenVisitor screenVisitor) {
		screenVisitor.visit(this);
	}

	@OnClick(R.id.backlayout)
	void back() {
		finish();
	}

	/**
	 * Refreshes the header and bottom bar for one page: the date title, an "n/total" counter
	 * (position 0 of 3 pictures shows "1/3"), and the comment and like icons. A count of zero
	 * picks the _green icon and hides the number; any other count picks the _greeno icon and shows
	 * it.
	 */
	public void showPage(final int position) {
		currentPosition = position;
		AppConfig.currentPage = position;
		//设置默认的展示Item
		viewpager.setCurrentItem(position);
		commentcount.setText(String.valueOf(pictures.get(position).commentNum));
		likeCount.setText(String.valueOf(pictures.get(position).collectNum));
		// A null createDate, or a null anywhere else inside formatDate, leaves the title blank
		// instead of crashing.
		try{
			title.setText(DateUtil.formatDate(pictures.get(position).createDate));
		}catch (NullPointerException e){
			title.setText("");
		}

		page.setText((position+1)+"/"+pictures.size());
		if(pictures.get(position).commentNum==0) {
			comment_img.setImageResource(R.drawable.comment_green);
			commentcount.setVisibility(View.GONE);
		}
		else{
			comment_img.setImageResource(R.drawable.comment_greeno);
			commentcount.setVisibility(View.VISIBLE);
		}
		if(pictures.get(position).collectNum==0) {
			like_img.setImageResource(R.drawable.like_green);
			likeCount.setVisibility(View.GONE);
		}
		else{
			like_img.setImageResource(R.drawable.like_greeno);
			likeCount.setVisibility(View.VISIBLE);
		}

		// Each call replaces these listeners, so like and delete always act on the position passed
		// to the most recent showPage.
		likelayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				likePicture(position);
			}
		});
		delete_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(PicActivity.this)
						.setTitle("提示")
						.setMessage("是否确认删除")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// When this is the only picture, the whole entry is deleted and
								// the screen closes; otherwise only this picture is removed from
								// the entry.
								if (pictures.size() == 1){
									deleteGrowth();
								}
								else {
									deletePicture(position);
								}
							}
						})
						.setNegativeButton("取消",null)
						.show();
			}
		});

	}

	/**
	 * Asks the server for the likes on the picture at position and shows how many came back. The
	 * icon shows the liked state only if one of those likes has the stored user's id.
	 */
	public void loadCollections(final int position){
		growthService.getCollectionPictures(AppConfig.userToken,pictures.get(position).id)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ResultSubscriber<CollectionsBack>() {
					@Override
					public void onNext(CollectionsBack result) {
						System.out.println("get collection back"+result.toString() );
						likeCount.setText(String.valueOf(result.data.size()));
						if (result.isSuccess){
							likeCount.setText(String.valueOf(result.data.size()));
							if (result.data.size()==0){
								like_img.setImageResource(R.drawable.like_green);
								likeCount.setVisibility(View.GONE);
							}
							else {
								// The stored user is the first row of the local User table.
								User user = MyApplication.db.query(User.class).get(0);
								// The icon ends up reflecting whether the user's like was found.
								// With three likes and the user's at index 2, indices 0 and 1 set
								// like_green, then index 2 sets like_greeno and stops the loop.
								for (int i = 0;i<result.data.size();i++){
									if (result.data.get(i).userID.equals(user.getUserID())){
										like_img.setImageResource(R.drawable.like_greeno);
										likeCount.setVisibility(View.VISIBLE);
										break;
									}
									else {
										like_img.setImageResource(R.drawable.like_green);
										likeCount.setVisibility(View.VISIBLE);
									}
								}
							}

						}
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
					}
				});
	}
	/**
	 * Sends the whole entry as JSON without the picture; growth keeps it locally. On success the
	 * pager is rebuilt from the server and the position steps back one, never below 0. For
	 * example, 3 becomes 2 and 0 stays 0.
	 */
	public void deletePicture(int position){
		// pictures refers to this same list, so putting the picture back keeps showPage and
		// openComment indexing the full list while the request is pending.
		Gpicture removed = growth.pictures.remove(position);
		String json = new Gson().toJson(growth);
		growth.pictures.add(position, removed);
		growthService.updateTimeline(AppConfig.userToken,json)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ResultSubscriber<CodeBack>() {
					@Override
					public void onNext(CodeBack result) {
						if (result.isSuccess){
							showToast("删除成功");
							pictureAdapter.notifyDataSetChanged();
							AppConfig.growthUpdated = true;
							currentPosition = Math.max(currentPosition-1, 0);
							// Fetches the entry again, and the pager is rebuilt at the
							// stepped-back currentPosition.
							loadGrowth();
						}
						else {
							showToast("删除失败 "+result.msg);
						}
					}

					@Override
					public void onError(Throwable e) {
						showToast(e.toString());
						super.onError(e);
					}
				});
	}
	/**
	 * Sends a like with the fixed type string, the picture id and the entry id. On success it
	 * shows the server's text and marks the icon as liked at once, then reloads the likes so the
	 * count matches the server.
	 */
	public void likePicture(final int position){
		growthService.addCollection("timeline.picture",pictures.get(position).id,growthId,AppConfig.userToken)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ResultSubscriber<StringBack>() {
					@Override
					public void onNext(StringBack result) {
						if (result.isSuccess){
							showToast(result.data);
							AppConfig.growthUpdated = true;
							like_img.setImageResource(R.drawable.like_greeno);
							likeCount.setVisibility(View.VISIBLE);
							loadCollections(position);
						}
						else {
							showToast(result.msg);
						}
					}

					@Override
					public void onError(Throwable e) {
						showToast(e.toString());
						super.onError(e);
					}
				});
	}
	@Override
	public void initData() {
		injectComponent(MyApplication.getInstance().getAppComponent());
		setTitleBarVisible(false);
		Intent intent = getIntent();

		growthId = intent.getStringExtra("id");
		currentPosition = intent.getIntExtra("position",0);


		loadGrowth();
	}


	/**
	 * Runs after every successful loadGrowth. It binds a fresh adapter, keeps up to three pages
	 * alive on each side of the current one, and wires both comment views to openComment.
	 */
	public void setupViewPager() {

		pictureAdapter = new PhotoPagerAdapter(this,this,pictures,growthId);

		viewpager.setAdapter(pictureAdapter);
		viewpager.setCurrentItem(currentPosition);
		viewpager.setOffscreenPageLimit(3);

		commenttext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openComment();
			}
		});
		seecomment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openComment();
			}
		});
		showPage(currentPosition);
		loadCollections(currentPosition);

		// Releases any video player among the pager's children whose child index differs from
		// currentPosition, so that off-screen videos stop.
		for (int index = 0;index<viewpager.getChildCount();index++){
			if(viewpager.getChildAt(index) instanceof cn.jzvd.JZVideoPlayerStandard&&index!=currentPosition){
				((cn.jzvd.JZVideoPlayerStandard) viewpager.getChildAt(index)).release();
				cn.jzvd.JZVideoPlayerStandard.releaseAllVideos();
			}
		}
		// A missing or zero "isGrow" extra hides delete. Otherwise delete is shown only when the
		// entry's userID equals the stored user's id.
		if (getIntent().getIntExtra("isGrow",0)==0){
			delete_img.setVisibility(View.INVISIBLE);
		}
		else {
			User user = MyApplication.db.query(User.class).get(0);
			if (growth.userID.equals(user.getUserID())){
				delete_img.setVisibility(View.VISIBLE);
			}
			else {
				delete_img.setVisibility(View.INVISIBLE);
			}
		}




		// Without this removal, each reload would add another listener, and one swipe would run
		// showPage and loadCollections several times.
		if (pageChangeListener != null) {
			viewpager.removeOnPageChangeListener(pageChangeListener);
		}
		pageChangeListener = new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageSelected(int position) {
				// On every swipe this refreshes the bar and the likes for the new page and
				// releases the players on the other children.
				AppConfig.currentPage = position;
				showPage(position);
				loadCollections(position);
				for (int index = 0;index<viewpager.getChildCount();index++){
					if(viewpager.getChildAt(index) instanceof cn.jzvd.JZVideoPlayerStandard&&index!=position){
						try{
							((cn.jzvd.JZVideoPlayerStandard) viewpager.getChildAt(index)).release();
							cn.jzvd.JZVideoPlayerStandard.releaseAllVideos();
						}catch (NullPointerException e){
							e.printStackTrace();
						}

					}
				}
			}
			@Override
			public void onPageScrollStateChanged(int state) {

			}
		};
		viewpager.addOnPageChangeListener(pageChangeListener);
		//从评论点进来的则跳转到指定页面
		if (getIntent().getIntExtra("isComment",0)==1){
			// Coming from a comment, the screen moves to the picture whose id equals the "picid"
			// extra. If no id matches, it stays on the start page.
			for (int index = 0;index<pictures.size();index++){
				if (getIntent().getStringExtra("picid").equals(pictures.get(index).id)){
					AppConfig.currentPage = index;
					loadCollections(index);
					showPage(index);
					break;
				}
			}
		}


	}
	@Override
	public int getLayoutId() {
		return R.layout.activity_pic;
	}
	/**
	 * Only a successful reply replaces growth and pictures and rebuilds the pager. A failed reply
	 * or an error leaves the current data in place.
	 */
	public void loadGrowth(){
		growthService.getTimelineInfo(growthId, AppConfig.userToken)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ResultSubscriber<TimeBack>() {
					@Override
					public void onNext(TimeBack result) {

						if (result.isSuccess){
							growth = result.data;
							pictures = result.data.pictures;
							setupViewPager();
						}
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
					}
				});
	}
	/**
	 * Passes the current picture as JSON, plus the entry id and the comment text. This screen then
	 * finishes, so going back from the comment screen does not return here.
	 */
	public void openComment(){
		Intent toComment = new Intent();
		toComment.putExtra("pic",new Gson().toJson(pictures.get(currentPosition)));
		toComment.putExtra("id",growthId);
		toComment.putExtra("text",commentText);
		toComment.setClass(PicActivity.this,CommentActivity.class);
		startActivity(toComment);
		finish();
	}

	/**
	 * On success it sets the "lasttime" preference for the entry's classID to an empty string,
	 * then closes the screen.
	 */
	public void deleteGrowth(){
		growthService.deleteTimeline(growth.id,AppConfig.userToken)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ResultSubscriber<CodeBack>() {
					@Override
					public void onNext(CodeBack result) {
						if (result.isSuccess){
							AppConfig.growthUpdated = true;
							showToast("删除成功");

							PrefUtil.put(PicActivity.this,"lasttime"+growth.classID, "");
							finish();
						}
						else {
							showToast("删除失败");
						}
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
					}
				});
	}
	@Override
	protected void onDestroy() {
		// Video players are released and emptied before the pager drops its children and the
		// activity is torn down.
		for (int index = 0;index<viewpager.getChildCount();index++){
			if(viewpager.getChildAt(index)instanceof cn.jzvd.JZVideoPlayerStandard){
				try{
					((cn.jzvd.JZVideoPlayerStandard) viewpager.getChildAt(index)).release();
					cn.jzvd.JZVideoPlayerStandard.releaseAllVideos();
					((cn.jzvd.JZVideoPlayerStandard) viewpager.getChildAt(index)).removeAllViews();
				}catch (NullPointerException e){
					e.printStackTrace();
				}

			}
		}
		viewpager.removeAllViews();
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// pictures is null until the first load finishes. After that, the likes of the current
		// picture are fetched again when the user comes back to this screen.
		if (pictures != null) {
			loadCollections(currentPosition);
		}
	}
}
