/*
 * Shows a three-page introduction with a dot indicator, then sends the user to login. Each page's
 * background is cropped to the screen's aspect ratio, and the top view is resized to match.
 * initData finds the views before initPages uses them. initDots must add the dots before
 * bindPageListeners measures their spacing after layout. A highlighted dot slides by its left
 * margin as pages scroll, and a next button appears only on the last page.
 */
package com.example.hjh.childhood.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.hjh.childhood.R;
import com.example.hjh.childhood.adapter.ViewListPagerAdapter;
import com.example.hjh.childhood.ui.base.BaseActivity;
import com.example.hjh.childhood.util.PageTransformer;
import com.example.hjh.childhood.util.PrefUtil;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {
    ViewPager viewPager;
    LinearLayout dotsContainer;
    ImageView lightDots;
    Button nextButton;
    View topView;
    private List<View> pageViews;
    private ImageView firstDot, secondDot, thirdDot;
    private int dotSpacing;
    float offset = 0.0F;
    /**
     * Layout height of the top view, captured on the first crop so later crops scale from it.
     */
    private int topViewHeight = 0;

    private void initPages(){
        // Running the guide resets the stored "myphone" value to empty and "notice" to true.
        PrefUtil.put(this,"myphone","");
        PrefUtil.put(this,"notice",true);
        pageViews = new ArrayList<>();
        getLayoutInflater();
        LayoutInflater inflater = LayoutInflater.from(this);
        View pageOne = inflater.inflate(R.layout.we_indicator1, null);
        View pageTwo = inflater.inflate(R.layout.we_indicator2, null);
        View pageThree = inflater.inflate(R.layout.we_indicator3, null);


        ImageView bg1=(ImageView)pageOne.findViewById(R.id.bg);
        ImageView bg2=(ImageView)pageTwo.findViewById(R.id.bg2);
        ImageView bg3=(ImageView)pageThree.findViewById(R.id.bg3);
        // Looked up before the crops, because cropBitmap resizes this view.
        topView =(View)findViewById(R.id.topview);
        Bitmap b1= BitmapFactory.decodeResource(getResources(), R.mipmap.guide_1);
        Bitmap b2= BitmapFactory.decodeResource(getResources(), R.mipmap.guide_2);
        Bitmap b3= BitmapFactory.decodeResource(getResources(), R.mipmap.guide_3);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int h=dm.heightPixels;
        int w=dm.widthPixels;
        // Recycling is requested, so b1 to b3 are replaced by cropped copies and the decoded
        // originals are released.
        b1=cropBitmap(b1,h,w,true);
        b2=cropBitmap(b2,h,w,true);
        b3=cropBitmap(b3,h,w,true);



        bg1.setImageBitmap(b1);
        bg2.setImageBitmap(b2);
        bg3.setImageBitmap(b3);



        pageViews.add(pageOne);
        pageViews.add(pageTwo);
        pageViews.add(pageThree);
        ViewListPagerAdapter pagerAdapter = new ViewListPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);

        // The dots must exist before bindPageListeners reads children 0 and 1 of the container.
        initDots();
        bindPageListeners();

        viewPager.setPageTransformer(true,new PageTransformer());
    }

    private void bindPageListeners(){
        lightDots.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // distance between two neighbouring dots, used to move the highlighted dot
                dotSpacing = dotsContainer.getChildAt(1).getLeft() - dotsContainer.getChildAt(0).getLeft();
                // Removed after the first layout pass, so the spacing is measured once.
                lightDots.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // The left margin is the page index times the spacing: page 2 with a spacing of 60
                // gives 120.
                float d=arg0* dotSpacing;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lightDots.getLayoutParams();
                params.leftMargin = (int) d;
                lightDots.setLayoutParams(params);
                // Index 2 is the last page, the only one that shows the next button.
                if(arg0==2){
                    nextButton.setVisibility(View.VISIBLE);
                }

                if(arg0!=2&& nextButton.getVisibility()==View.VISIBLE) {
                    nextButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1,
                                       int arg2) {
                // Adds the scroll fraction so the dot moves smoothly: page 0 at offset 0.5 with a
                // spacing of 60 gives a margin of 30.
                float a=arg1+arg0;
                float d=a* dotSpacing;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lightDots.getLayoutParams();
                params.leftMargin = (int) d;
                lightDots.setLayoutParams(params);
                if(arg0==2){
                    nextButton.setVisibility(View.VISIBLE);
                }

                if(arg0!=2&& nextButton.getVisibility()==View.VISIBLE) {
                    nextButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    private void initDots(){
        firstDot = new ImageView(this);
        firstDot.setImageResource(R.drawable.dot_gray);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // One params object with a 40 px right margin serves all three dots, so the spacing is the
        // dot width plus 40.
        params.setMargins(0, 0, 40, 0);
        dotsContainer.addView(firstDot, params);

        secondDot = new ImageView(this);
        secondDot.setImageResource(R.drawable.dot_gray);
        dotsContainer.addView(secondDot, params);

        thirdDot = new ImageView(this);
        thirdDot.setImageResource(R.drawable.dot_gray);
        dotsContainer.addView(thirdDot, params);

        bindDotClicks();
    }

    private void bindDotClicks(){
        firstDot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });

        secondDot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });

        thirdDot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(2);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish removes the guide, so Back from login does not return to it.
                startActivity(new Intent().setClass(GuideActivity.this, LoginActivity.class));
                finish();
            }
        });

    }

    /**
     * 裁剪原bitmap，返回相同屏幕宽高比的新bitmap
     * @param sBitmap 原bitmap
     */
    public Bitmap cropBitmap(Bitmap sBitmap, int screenHeight, int screenWidth, boolean recycle){
        // Keeps the top-left region whose width-to-height ratio matches the screen. A 2000x1000
        // source on a 1080x1920 screen keeps 562x1000, because 1000*1080/1920 = 562 with integer
        // rounding down. Returns null for a null source.
        Bitmap rBitmap = null;

        if(null != sBitmap){
            //原图尺寸
            int srcWidth = sBitmap.getWidth();
            int srcHeight = sBitmap.getHeight();
            int maxWidth = srcWidth;
            int maxHeight = srcHeight;

            //需要裁剪的尺寸
            if(srcWidth > srcHeight){
                // Integer division truncates, so the crop can be a pixel short of the exact ratio.
                if(srcHeight > srcWidth * screenHeight / screenWidth){
                    maxHeight = srcWidth * screenHeight / screenWidth;
                }
                else{
                    maxWidth = srcHeight * screenWidth / screenHeight;
                }
            }
            else if(srcWidth > srcHeight * screenWidth / screenHeight){
                maxWidth = srcHeight * screenWidth / screenHeight;
            }
            else{
                maxHeight = srcWidth * screenHeight / screenWidth;
            }

            //裁剪原图像
            rBitmap = Bitmap.createBitmap(sBitmap, 0, 0, maxWidth, maxHeight, null, false);

            //修改布局
            DisplayMetrics dm = this.getResources().getDisplayMetrics();
            int h=dm.heightPixels;
            int w=dm.widthPixels;
            ViewGroup.LayoutParams params =topView.getLayoutParams();
            // Scales the top view by screen height over cropped height: a height of 200 with
            // screen 1920 and crop 960 becomes 400. The layout height is kept from the first call,
            // so each call scales that same height.
            if (topViewHeight == 0) topViewHeight = params.height;
            params.height=h*topViewHeight/maxHeight;
            topView.setLayoutParams(params);

            //释放原图像所占的空间
            if(recycle && null != sBitmap && !sBitmap.equals(rBitmap) && !sBitmap.isRecycled()){
                sBitmap.recycle();
            }
        }

        return rBitmap;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void initData() {
        // Views are found by hand here rather than through field binding, and they must be set
        // before initPages.
        setTitleBarVisible(false);
        viewPager = (ViewPager) findViewById(R.id.in_viewpager);
        dotsContainer = (LinearLayout) findViewById(R.id.in_ll);
        lightDots = (ImageView) findViewById(R.id.iv_light_dots);
        nextButton = (Button) findViewById(R.id.bt_next);
        initPages();
    }


}
