/*
 * Fills a grid with thumbnails of Gpicture entries, showing comment and like counts and a media
 * overlay for type 1. Tapping a thumbnail in select mode stores its viewPath in AppConfig and
 * finishes the activity. Otherwise the tap calls showImageViewer, which opens a dimmed popup with
 * a ViewPager over the pictures. While the popup is open, AppConfig.currentPage follows the
 * visible page. Page changes and dismissal release JZVideoPlayerStandard children of the pager.
 * getCount can cap the grid at nine cells.
 */
package com.example.hjh.childhood.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.Gpicture;
import com.example.hjh.childhood.ui.view.AspectImage;
import com.example.hjh.childhood.ui.view.DimPopupWindow;

import java.util.List;

public class PictureAdapter extends BaseAdapter {

    private Context context;
    private Activity activity;
    private List<Gpicture> pictures;
    private LayoutInflater inflater;
    /**
     * When true, getCount shows at most nine pictures.
     */
    private boolean limitToNine;
    private String albumTitle;
    private String label;
    /**
     * When true, a thumbnail tap picks that picture instead of opening the viewer.
     */
    private boolean selectMode=false;

    public PictureAdapter(Context context, Activity activity, List<Gpicture> pictures, boolean limitToNine, String albumTitle, String label, boolean selectMode) {
        this.context = context;
        this.pictures = pictures;
        this.limitToNine=limitToNine;
        this.albumTitle=albumTitle;
        this.label=label;
        this.selectMode=selectMode;
        this.activity=activity;
        inflater = LayoutInflater.from(context);
    }


    /**
     * Builds a new popup, pager and PhotoPagerAdapter on every call; position is the index in
     * pictures of the page shown first.
     */
    public void showImageViewer(final int position){
        // A null parent is used because the inflated view becomes the popup's content.
        View bigImageView = LayoutInflater.from(context).inflate(R.layout.view_album_pop, null);
        final DimPopupWindow popWindow = new DimPopupWindow(activity, bigImageView, ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Shown centred over the activity's decor view, so activity must still have a window at
        // this point.
        popWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        final ViewPager pager = (ViewPager) bigImageView.findViewById(R.id.viewpager);
        // The pager gets the whole pictures list, not the nine-cell cap, so the viewer can reach
        // pictures beyond the grid.
        PhotoPagerAdapter photoPagerAdapter = new PhotoPagerAdapter(activity, context, pictures, albumTitle);
        pager.setAdapter(photoPagerAdapter);
        // Tapping an image in the pager dismisses the popup, which runs the dismiss cleanup set up
        // below.
        photoPagerAdapter.setListener(new PhotoPagerAdapter.OnImageClickListener() {
            @Override
            public void onImageClick() {
                popWindow.dismiss();
            }
        });
        // The page-change listener is added after this call, so the first page does not pass
        // through onPageSelected; currentPage is set directly instead.
        pager.setCurrentItem(position);
        // share and favourite (PhotoPagerAdapter) act on AppConfig.currentPage
        AppConfig.currentPage = position;

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position1, float f, int x) {

            }

            @SuppressWarnings("static-access")
            @Override
            public void onPageSelected(int position1) {
                // Keeps currentPage in step with the page the user has moved to.
                AppConfig.currentPage = position1;
                // Stops video players among the pager's children at indexes other than position1.
                // A NullPointerException from release is printed and the loop continues with the
                // next child.
                for (int i = 0; i <pager.getChildCount(); i++) {
                    if (pager.getChildAt(i) instanceof cn.jzvd.JZVideoPlayerStandard){
                        if (i!=position1) {
                            try {
                                ((cn.jzvd.JZVideoPlayerStandard) pager.getChildAt(i)).release();
                                ((cn.jzvd.JZVideoPlayerStandard) pager.getChildAt(i)).releaseAllVideos();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

            }
        });

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @SuppressWarnings("static-access")
            @Override
            public void onDismiss() {
                // On dismiss, every video child is released and emptied whatever page is showing,
                // and then all of the pager's views are removed.
                for (int i = 0; i <pager.getChildCount() ; i++) {
                    if (pager.getChildAt(i) instanceof cn.jzvd.JZVideoPlayerStandard){
                        try {
                            ((cn.jzvd.JZVideoPlayerStandard) pager.getChildAt(i)).release();
                            ((cn.jzvd.JZVideoPlayerStandard) pager.getChildAt(i)).releaseAllVideos();
                            ((cn.jzvd.JZVideoPlayerStandard) pager.getChildAt(i)).removeAllViews();
                        }catch (NullPointerException e){
                            e.printStackTrace();
                        }
                    }
                }
                pager.removeAllViews();
            }
        });
    }



    @Override
    public int getCount() {

        // Starts at nine so the capped case needs no branch. With limitToNine, 12 pictures keep 9
        // and 5 pictures give 5; without the cap, 12 pictures give 12.
        int count=9;
        try{

            if(limitToNine){
                if(pictures.size() < 9){
                    count=pictures.size();
                }
            }else {
                count=pictures.size();
            }
        }catch (NullPointerException e){
            count=0;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the Gpicture.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if(convertView==null){
            convertView = inflater.inflate(R.layout.item_allpic, parent, false);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The views are found again on every call, even for a reused holder.
        holder.thumbnail = (AspectImage) convertView.findViewById(R.id.showtop_img);
        holder.mediaLayer = (RelativeLayout) convertView.findViewById(R.id.media);
        holder.commentIcon = (ImageView) convertView.findViewById(R.id.comment_img);
        holder.likeIcon = (ImageView) convertView.findViewById(R.id.like_img);
        holder.commentCount = (TextView) convertView.findViewById(R.id.comment_count);
        holder.likeCount = (TextView) convertView.findViewById(R.id.like_count);
        holder.text = (TextView) convertView.findViewById(R.id.text);

        // One small image serves as both placeholder and error, and only the decoded resource is
        // cached on disk.
        com.bumptech.glide.request.RequestOptions displayOptions=new com.bumptech.glide.request.RequestOptions();
        displayOptions.placeholder(R.mipmap.bitmap_small_1_x_1)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                .error(R.mipmap.bitmap_small_1_x_1);

        com.bumptech.glide.Glide.with(context)
                .load(pictures.get(position).thumbnail)
                .apply(displayOptions)
                .into(holder.thumbnail);

        // commentNum and collectNum are converted with String.valueOf; collectNum fills the like
        // count.
        holder.commentCount.setText(String.valueOf(pictures.get(position).commentNum));
        holder.likeCount.setText(String.valueOf(pictures.get(position).collectNum));

        // Type 1 shows the media overlay and any other type hides it; both branches are needed for
        // reused rows.
        if(pictures.get(position).type==1){
            holder.mediaLayer.setVisibility(View.VISIBLE);
        }else {
            holder.mediaLayer.setVisibility(View.GONE);
        }

        System.out.println("position :"+position);
        // A new listener is set on each call, capturing this position.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Select mode raises hasPendingPicture and stores the picture's viewPath in
                // pendingPicture before finishing the activity.
                if(selectMode){
                    AppConfig.hasPendingPicture=true;
                    AppConfig.pendingPicture=pictures.get(position).viewPath;
                    activity.finish();
                }else {
                    showImageViewer(position);
                }

            }
        });

        return convertView;
    }

    private class ViewHolder {

        AspectImage thumbnail;
        RelativeLayout mediaLayer;
        ImageView commentIcon;
        ImageView likeIcon;
        TextView commentCount;
        TextView likeCount;
        TextView text;
    }
}
