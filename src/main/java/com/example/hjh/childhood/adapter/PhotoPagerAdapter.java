/*
 * Shows each Gpicture as one page of a ViewPager: a type of 0 becomes a TouchImageView loaded
 * through Glide, and any other type becomes a JZVideoPlayerStandard that shows the item's
 * thumbnail and plays through the app's proxy. A long press on any page records the page's index,
 * path and file name in fields and opens an options popup. That popup sends control to saving,
 * sharing, printing or adding to an album. Printing fetches print sizes from the injected
 * ChildhoodApi service and keeps the chosen styleId and price in fields, then either opens
 * PayPicActivity or posts one order line as JSON. Static AppConfig fields carry the current page,
 * selected pictures, style image and file name to other screens.
 */
package com.example.hjh.childhood.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.RequestOptions;
import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.Gpicture;
import com.example.hjh.childhood.bean.ListDetail;
import com.example.hjh.childhood.bean.OrderDetail;
import com.example.hjh.childhood.bean.resultback.NullBack;
import com.example.hjh.childhood.bean.resultback.PrintBack;
import com.example.hjh.childhood.service.ApiRequests;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.ui.ChooseAblumActivity;
import com.example.hjh.childhood.ui.PayPicActivity;
import com.example.hjh.childhood.ui.view.DimPopupWindow;
import com.example.hjh.childhood.ui.view.TouchImageView;
import com.example.hjh.childhood.util.DownloadRunnable;
import com.example.hjh.childhood.util.ShareHelper;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import rx.schedulers.Schedulers;

public class PhotoPagerAdapter extends PagerAdapter {

    Context context;
    /**
     * Read by index on every page and every popup action, so positions must stay valid while pages
     * or popups exist.
     */
    public List<Gpicture> pictures;
    /**
     * Passed as the owner of each DimPopupWindow; context alone is used for inflating, Glide and
     * starting activities.
     */
    private Activity activity;
    /**
     * Reused by the options popup and the share popup; each show replaces it with a freshly
     * inflated layout.
     */
    private View popupView;
    private OnImageClickListener listener;
    /**
     * The most recent options popup, which optionsClickListener dismisses; it stays null until the
     * first long press.
     */
    private DimPopupWindow popup = null;
    /**
     * Path of the last long-pressed item, which the save option downloads.
     */
    private String selectedPath = "";
    private File cacheFile = null;
    private String fileName = "";
    /**
     * Index of the last long-pressed page, which the print submit and addToCart use to pick the
     * picture.
     */
    private int selectedIndex = 0;
    private String timelineId;
    /**
     * Stays empty until a print-size load returns data; while empty, submit and add only show a
     * toast.
     */
    private String styleId = "";
    /**
     * Text form of the chosen style's prices, sent to PayPicActivity and copied into the order
     * line.
     */
    private String price ="";

    /**
     * Set by the members injector during the constructor; loadPrintStyles and addToCart need it.
     */
    ChildhoodApi service;

    public PhotoPagerAdapter(Activity activity, Context context, List<Gpicture> pictures,String timelineId) {
        // Injection runs first so that service is set before any popup can make a request.
        MyApplication.getInstance()
                .getAppComponent()
                .inject(this);
        this.context = context;
        this.pictures = pictures;
        this.activity = activity;
        this.timelineId = timelineId;
    }

    public void setListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = null;
        // Only type 0 gets the image page; every other value takes the video branch.
        if (pictures.get(position).type == 0) {
            final TouchImageView imageView = new TouchImageView(context);
            // The same whitepic image covers both loading and failure, and
            // DiskCacheStrategy.RESOURCE writes the decoded resource to disk for later pages.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.whitepic)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .error(R.mipmap.whitepic);
            Glide.with(context)
                    .load(pictures.get(position).viewPath)
                    .apply(options)
                    .into(imageView);
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The click listener captures position from this call, so every press on this
                    // page records the same index even after the list scrolls.
                    selectedIndex = position;
                    showOptionsPopup(pictures.get(position).path);
                    // startChooseAlbum reads fileName later.
                    fileName = pictures.get(position).fileName;
                    v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                    v.playSoundEffect(android.view.SoundEffectConstants.CLICK);
                    // Returning true consumes the press, so the click listener below does not
                    // fire when the finger lifts. The video page also returns true and has no
                    // click listener.
                    return true;
                }
            });
            // A single tap is passed on only when a listener has been set; otherwise it does
            // nothing.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImageClick();
                    }
                }
            });
            // The view added here is also the returned key, which isViewFromObject compares by
            // identity.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view = imageView;
        } else {
            // Video item: the player is set up with the proxied source and only shows its thumbnail
            cn.jzvd.JZVideoPlayerStandard mPlayer;
            LinkedHashMap videoData = new LinkedHashMap<>();
            // The source is the address that MyApplication.getProxy returns for the item's path,
            // so the player reads through the proxy and not from path directly.
            videoData.put("", MyApplication.getProxy(context).getProxyUrl(pictures.get(position).path));
            final HashMap mp4DownParam = new HashMap();
            Object[] param = new Object[]{videoData, false, mp4DownParam};
                mPlayer = new cn.jzvd.JZVideoPlayerStandard(context);
                mPlayer.setUp(param, 0, 0, "");
                Glide.with(context).load(pictures.get(position).thumbnail).into(mPlayer.thumbImageView);
            // Hiding the progress bars, controls and fullscreen button leaves only the thumbnail
            // showing until playback starts.
            mPlayer.bottomProgressBar.setVisibility(View.GONE);
            mPlayer.changeUiToNormal();
            mPlayer.dissmissControlView();
            mPlayer.loadingProgressBar.setVisibility(View.GONE);
            mPlayer.fullscreenButton.setVisibility(View.GONE);

            // Same selection steps as the image page but without haptic feedback or a click sound.
            mPlayer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    selectedIndex = position;
                    showOptionsPopup(pictures.get(position).path);
                    fileName = pictures.get(position).fileName;
                    return true;
                }
            });
            container.addView(mPlayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view = mPlayer;
        }
        return view;
    }
    /**
     * All five options buttons share this listener. Each case dismisses the popup from the latest
     * showOptionsPopup before acting, so popup must have been set by a long press first.
     */
    View.OnClickListener optionsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.save:{
                    popup.dismiss();
                    // The download runs on a new thread with selectedPath, so the UI thread is not
                    // blocked while it works.
                    new Thread(new DownloadRunnable(context,selectedPath)).start();
                    break;
                }
                case R.id.send:{
                    popup.dismiss();
                    // Share and favourite pick their picture by AppConfig.currentPage, not by
                    // selectedIndex.
                    showShareDialog(AppConfig.currentPage);
                    break;
                }
                case R.id.cancle:{
                    popup.dismiss();
                    break;
                }
                case R.id.print:{
                    popup.dismiss();
                    // The print popup uses selectedIndex, the page that was long-pressed.
                    showPrintPopup();
                    break;
                }
                case R.id.fav:{
                    popup.dismiss();
                    startChooseAlbum(AppConfig.currentPage);
                    break;
                }
            }
        }
    };

    /**
     * A new popup and layout are built on every long press, and url is saved in selectedPath
     * before the popup shows.
     */
    private void showOptionsPopup(String url) {
        selectedPath = url;
        popupView = LayoutInflater.from(context).inflate(R.layout.view_picpop,null);
        popup = new DimPopupWindow(activity,popupView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true,false);
        popup.setFocusable(true);
        // An empty BitmapDrawable background together with outside-touchable lets a touch outside
        // the window close the popup.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);
        popup.setTouchable(true);
        popup.setAnimationStyle(R.style.mypopwindow_anim_style);
        popup.showAtLocation(popupView, Gravity.BOTTOM, 0, 0 );
        List<View> viewList = new ArrayList<>();
        int[] resIds = {
            R.id.print,
                R.id.send,
                R.id.fav,
                R.id.save,
                R.id.cancle
        };
        // Every id in resIds must be a TextView in view_picpop; if one is missing, findViewById
        // returns null and setting the listener throws.
        for (int resId : resIds) {
            TextView textView = (TextView)popupView.findViewById(resId);
            textView.setOnClickListener(optionsClickListener);
            viewList.add(textView);
        }
    }
    /**
     * Loads a preview of pictures[position] and wires three share targets plus close. Each share
     * target dismisses the dialog and then loads the full bitmap again before sharing it.
     */
    private void showShareDialog(int position) {
        popupView = LayoutInflater.from(context).inflate(R.layout.view_sharefriends, null);
        final DimPopupWindow dialog = new DimPopupWindow(activity, popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true, false);
        dialog.showAtLocation(popupView, Gravity.BOTTOM, 0,0);

        RelativeLayout close = (RelativeLayout)popupView.findViewById(R.id.close);
        RelativeLayout wechat = (RelativeLayout)popupView.findViewById(R.id.wechatfriend);
        RelativeLayout circle = (RelativeLayout)popupView.findViewById(R.id.wechatcircle);
        ImageView imgFile = (ImageView)popupView.findViewById(R.id.showimg);
        ImageView wechatfriend = (ImageView)popupView.findViewById(R.id.wechat);
        ImageView qq = (ImageView)popupView.findViewById(R.id.qq);
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.bitmap_small_1_x_1)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .error(R.mipmap.bitmap_small_1_x_1);
        Glide.with(context)
                .load(pictures.get(position).viewPath)
                .apply(options)
                .into(imgFile);
        // Sharing happens only inside onResourceReady, once Glide has the bitmap; if the load
        // fails, nothing is shared.
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Glide.with(context)
                        .asBitmap()
                        .load(pictures.get(position).viewPath)
                        .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                ShareHelper helper = new ShareHelper(context);
                                helper.shareToQq("乐乐时光机","图片分享", ShareHelper.SHARE_IMAGE,resource);
                            }
                        });
            }
        });
        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Glide.with(context)
                        .asBitmap()
                        .load(pictures.get(position).viewPath)
                        .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                ShareHelper helper = new ShareHelper(context);
                                helper.shareToWechatFriend("乐乐时光机","图片分享", ShareHelper.SHARE_IMAGE,resource);
                            }
                        });
            }
        });
        // The Moments call takes no SHARE_IMAGE argument, unlike the QQ and friend calls.
        circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Glide.with(context)
                        .asBitmap()
                        .load(pictures.get(position).viewPath)
                        .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                ShareHelper helper = new ShareHelper(context);
                                helper.shareToWechatMoments("乐乐时光机","图片分享",resource);
                            }
                        });
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }
    /**
     * This popup is a local that shadows the popup field, so dismissing it does not touch the
     * options popup.
     */
    private void showPrintPopup(){
        View viewPrintPic = LayoutInflater.from(context).inflate(R.layout.view_print_pic, null);
        final DimPopupWindow popup = new DimPopupWindow(activity,viewPrintPic,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true,false);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);
        popup.setTouchable(true);
        popup.setAnimationStyle(R.style.mypopwindow_anim_style);
        popup.showAtLocation(viewPrintPic, Gravity.BOTTOM, 0, 0 );
        TextView add = (TextView)viewPrintPic.findViewById(R.id.add);
        TextView submit = (TextView)viewPrintPic.findViewById(R.id.submit);
        ImageView close = (ImageView)viewPrintPic.findViewById(R.id.close);
        ImageView img =(ImageView)viewPrintPic.findViewById(R.id.img);
        RecyclerView rv_style = (RecyclerView) viewPrintPic.findViewById(R.id.rv_style);
        TextView chooseStyle = (TextView) viewPrintPic.findViewById(R.id.haschoose);
        TextView price = (TextView) viewPrintPic.findViewById(R.id.price);
        TextView category = (TextView) viewPrintPic.findViewById(R.id.category);
        // Styles load asynchronously; until the reply arrives, styleId keeps whatever an earlier
        // load or selection set.
        loadPrintStyles(img,rv_style,chooseStyle,price,category);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        // Submit needs a chosen style. It adds the long-pressed picture to
        // AppConfig.selectedPictures and opens PayPicActivity with styleid, price and type 1.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(styleId.equals("")){
                    Toast.makeText(context,"打印规格不可为空",Toast.LENGTH_SHORT).show();
                }else {
                    popup.dismiss();
                    AppConfig.selectedPictures.add(pictures.get(selectedIndex));
                    Intent intent = new Intent();
                    intent.putExtra("styleid",styleId);
                    intent.putExtra("price",PhotoPagerAdapter.this.price);
                    intent.putExtra("type",1);
                    intent.setClass(context, PayPicActivity.class);
                    context.startActivity(intent);
                    popup.dismiss();
                }
            }
        });
        // This listener is set after the close-only one above, so add checks for a chosen style
        // and then sends the picture through addToCart instead of opening payment.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(styleId.equals("")){
                    Toast.makeText(context,"打印规格不可为空",Toast.LENGTH_SHORT).show();
                }else {
                    popup.dismiss();
                    addToCart();
                }
            }
        });
    }
    /**
     * Requests print sizes with the argument 1 and the user token, does the work on the io
     * scheduler and handles the reply on the main thread. On a successful reply with data, the
     * first style is preselected by setting styleId, price, AppConfig.printStyleImage and the
     * preview. A failed reply leaves every field and widget unchanged.
     */
    public void loadPrintStyles(final ImageView img , final RecyclerView recyclerView , final TextView chooseStyle,final TextView price,final TextView category){
        service.getPrintSizes(1,AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber(){
                    public void handlePrintBack(final PrintBack result){
                        if(result.isSuccess){
                            if(result.data.size()!=0) {
                                styleId = result.data.get(0).id;
                                PhotoPagerAdapter.this.price = String.valueOf(result.data.get(0).prices);
                                AppConfig.printStyleImage = result.data.get(0).printStyleImg;
                                RequestOptions options = new RequestOptions()
                                        .placeholder(R.mipmap.bitmap_small_1_x_1)
                                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                        .error(R.mipmap.bitmap_small_1_x_1);
                                Glide.with(context)
                                        .load(result.data.get(0).printStyleImg)
                                        .apply(options)
                                        .into(img);
                            }
                            // The adapter is built even for an empty list, in which case no style
                            // is preselected and styleId keeps its old value.
                            final PrintStyleAdapter adapter = new PrintStyleAdapter(result.data, context,chooseStyle,price,category);
                            adapter.setOnItemClickListener(new PrintStyleAdapter.PrintStyleItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // Tapping style 2 of three, for example, sets styleId, price
                                    // and the style image from data[2] and reloads the preview
                                    // with that style's image.
                                    adapter.setSelectedIndex(position);
                                    styleId = result.data.get(position).id;
                                    AppConfig.printStyleImage =result.data.get(position).printStyleImg;
                                    PhotoPagerAdapter.this.price = String.valueOf(result.data.get(position).prices);
                                    RequestOptions options = new RequestOptions()
                                            .placeholder(R.mipmap.bitmap_small_1_x_1)
                                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                            .error(R.mipmap.bitmap_small_1_x_1);
                                    Glide.with(context)
                                            .load(result.data.get(position).printStyleImg)
                                            .apply(options)
                                            .into(img);
                                }
                            });
                            // In Flexbox, direction 0 is row and wrap 1 is wrap, so the style
                            // items run left to right and wrap onto new lines.
                            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager();
                            layoutManager.setFlexDirection(0);
                            layoutManager.setFlexWrap(1);
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setAdapter(adapter);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                    @Override
                    public void onNext(Object o) {
                        // The reply is cast straight to PrintBack; any other type would throw
                        // ClassCastException here.
                        handlePrintBack((PrintBack)o);
                    }
                });
    }

    /**
     * Builds exactly one OrderDetail for the long-pressed picture, with the cover from its
     * thumbnail, the path in TmpID, quantity "1", type 1 and the current styleId and price. It
     * wraps that line in a ListDetail, turns it into JSON with Gson and sends it through
     * ApiRequests.requestSearch.
     */
    public void addToCart(){
        List<OrderDetail> orderDetails = new ArrayList<>();
        for(int i = 0;i<1;i++){
            OrderDetail d = new OrderDetail();
            d.cover = pictures.get(selectedIndex).thumbnail;
            d.price = price;
            d.type=1;
            d.number = "1";
            d.style = styleId;
            d.TmpID = pictures.get(selectedIndex).path;
            orderDetails.add(d);
        }
        ListDetail list = new ListDetail();
        list.orderdetail = orderDetails;
        Gson gson = new Gson();
        String s= gson.toJson(list);
        ApiRequests.requestSearch(service, s, new ResultSubscriber() {
            public void handleNullBack(NullBack result){
                // On success the app-wide selectedPictures list is cleared; on failure it is left
                // as it was.
                if(result.isSuccess){
                    Toast.makeText(context,"添加成功",Toast.LENGTH_SHORT).show();
                    AppConfig.selectedPictures.clear();
                }else{
                    Toast.makeText(context,"添加打印失败",Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);

            }
            @Override
            public void onNext(Object o) {
                handleNullBack((NullBack) o);
            }
        });
    }
    /**
     * The album screen gets pictureid from pictures[position], where position is
     * AppConfig.currentPage. The file name it gets through AppConfig.pictureFileName comes from
     * the last long-pressed page.
     */
    public void startChooseAlbum(int position){
        AppConfig.pictureFileName = fileName;
        Intent intent = new Intent();
        intent.putExtra("action",1);
        intent.putExtra("timelineid",timelineId);
        intent.putExtra("pictureid",pictures.get(position).id);
        context.startActivity(intent.setClass(context, ChooseAblumActivity.class));
    }

    /**
     * This works because instantiateItem returns the page view itself as the key.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Returns the list size, so an empty list gives zero pages.
     */
    @Override
    public int getCount() {
        return pictures.size() > 0 ? pictures.size() : 0;
    }


    /**
     * Fired on a single tap of an image page; video pages do not fire it.
     */
    public interface OnImageClickListener {
        public void onImageClick();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Video pages stop and release their player before the view is removed
        if(object instanceof cn.jzvd.JZVideoPlayerStandard) {
            ((cn.jzvd.JZVideoPlayerStandard)object).release();

            cn.jzvd.JZVideoPlayerStandard mPlayer = (cn.jzvd.JZVideoPlayerStandard)object;

            cn.jzvd.JZVideoPlayerStandard.releaseAllVideos();
        }
        // Every page, image or video, is removed from the container using the same object that
        // instantiateItem added.
        container.removeView((View)object);
    }
}
