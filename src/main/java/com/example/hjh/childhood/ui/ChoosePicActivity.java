/*
 * Lets the user pick photos from one set and then either print them or build a book from them,
 * depending on the "isprint" extra. loadPictures fetches the set, keeps only type 0 items, groups
 * them by creation date in pages of 50, and wires up the load-more handler and the next button.
 * Selected photos are kept in the shared AppConfig.selectedPictures list, which both follow-up
 * paths read and which is cleared when the screen is destroyed. The print path opens a popup whose
 * size list loadPrintStyles fills, and the chosen styleId and price are stored in fields that the
 * submit and add buttons read. The other path, submitApply, sends the template id and the photos
 * to the server.
 */
package com.example.hjh.childhood.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.adapter.PrintStyleAdapter;
import com.example.hjh.childhood.adapter.TimePicAdapter2;
import com.example.hjh.childhood.bean.ApplyBack;
import com.example.hjh.childhood.bean.DoTmp;
import com.example.hjh.childhood.bean.Gpicture;
import com.example.hjh.childhood.bean.ListDetail;
import com.example.hjh.childhood.bean.OrderDetail;
import com.example.hjh.childhood.bean.TimePic;
import com.example.hjh.childhood.bean.resultback.GetPicBack;
import com.example.hjh.childhood.bean.resultback.NullBack;
import com.example.hjh.childhood.bean.resultback.PrintBack;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.service.ApiRequests;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.ui.base.BaseActivity;
import com.example.hjh.childhood.ui.view.DimPopupWindow;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChoosePicActivity extends BaseActivity {

    /**
     * Empty until a print size is loaded or picked, and the submit and add buttons treat the empty
     * string as no size chosen.
     */
    String styleId = "";
    /**
     * Price of the chosen size, as text. A local TextView with the same name shadows it inside
     * showPrintPopup and loadPrintStyles, which is why those methods write
     * ChoosePicActivity.this.price.
     */
    String price = "";
    /**
     * Exclusive upper bound on how many photos are placed in groups. It starts at 50 and grows by
     * 50 on each load-more.
     */
    private int pageSize = 50 ;
    /**
     * Index in pictureList of the last photo already placed in a date group, or -1 when there are
     * no photos.
     */
    private int loadedEnd = 0;
    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;
    @BindView(R.id.nexttext)
    TextView nexttext;
    @BindView(R.id.titletext)
    TextView titletext;
    @BindView(R.id.create)
    ImageView create;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @Inject
    ChildhoodApi service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind fills the @BindView fields below through ChoosePicActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // AppConfig.selectedPictures is shared static state, so it is emptied here to keep this
        // screen's selection from carrying over to a later picker.
        AppConfig.selectedPictures.clear();
        super.onDestroy();
    }

    @Override
    public void initData() {
        MyApplication.getInstance().getAppComponent().inject(this);
        create.setVisibility(View.GONE);
        // The extra defaults to true, so a caller that omits it gets the print flow and the
        // default title.
        if (!getIntent().getBooleanExtra("isprint", true)) {
            titletext.setText("最多选择" + getIntent().getIntExtra("imageNum", 0) + "张");
        }
        loadPictures();
    }

    void loadPictures() {
        showLoading(true);
        // Fetches the photo set named by the "id" extra, and all list building happens in the
        // callback on success.
        ApiRequests.requestFollow(service,getIntent().getStringExtra("id"),new ResultSubscriber<GetPicBack>() {
            @Override
            public void onNext(final GetPicBack result) {
                if(result.isSuccess){
                    final List<TimePic> timePics = new ArrayList<>();
                    final List<Gpicture> pictureList = new ArrayList<>();
                    // Only items with type 0 go into pictureList. Other types are left out of
                    // every group and of the paging count.
                    for (Gpicture gpicture : result.data) {
                        if (gpicture.type == 0) {
                            pictureList.add(gpicture);
                        }
                    }
                    // Group the first page of photos into one TimePic per creation date
                    for (int i = 0; i < (pageSize < pictureList.size() ? pageSize  : pictureList.size()); i++) {
                        // A new group starts whenever a photo's date part, the text before "T",
                        // differs from the previous photo's, so photos with the same date share a
                        // group only when they are adjacent in the response. The group label is
                        // that date part with each "-" replaced by ".".
                        if (i == 0) {
                            TimePic timePic = new TimePic();
                            timePic.setTime(pictureList.get(i).createDate.split("T")[0].replace("-", "."));
                            List<Gpicture> dateList = new ArrayList<>();
                            if (pictureList.get(i).type == 0) {
                                dateList.add(pictureList.get(i));
                            }
                            timePic.setData(dateList);
                            timePics.add(0, timePic);
                        } else if (!pictureList.get(i - 1).createDate.split("T")[0]
                                .equals(pictureList.get(i).createDate.split("T")[0])) {
                            TimePic timePic = new TimePic();
                            timePic.setTime(pictureList.get(i).createDate.split("T")[0].replace("-", "."));
                            List<Gpicture> dateList = new ArrayList<>();
                            dateList.add(pictureList.get(i));
                            timePic.setData(dateList);
                            timePics.add(timePic);
                        } else {
                            timePics.get(timePics.size() - 1).getData().add(pictureList.get(i));
                        }
                    }
                    // isselect is the inverse of isprint, so the adapter gets true only in the
                    // book flow, which also shows the imageNum limit in the title.
                    boolean isselect = !getIntent().getBooleanExtra("isprint", true);
                    final TimePicAdapter2 photoadpter = new TimePicAdapter2(ChoosePicActivity.this, timePics, getIntent().getStringExtra("id"), getIntent().getIntExtra("imageNum", 0), isselect);
                    setupRecyclerView(ChoosePicActivity.this, rvPhoto, photoadpter, 1);
                    // Worked example with 120 photos: the first pass places indexes 0 to 49 and
                    // loadedEnd is 49. Load-more raises pageSize to 100 and places 50 to 99, then
                    // raises it to 150 and places 100 to 119. loadedEnd is then 119, which is
                    // below 149, so load-more is switched off. With 30 photos loadedEnd is 29 at
                    // once, and with none it is -1, so load-more is never offered.
                    loadedEnd = pageSize < pictureList.size() ? pageSize  - 1 : pictureList.size() - 1;
                    if(loadedEnd<pageSize -1){
                        refresh.setEnableLoadmore(false);
                    }
                    refresh.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
                        @Override
                        public void onLoadmore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                            // Load the next 50 photos into the date groups
                            pageSize += 50;
                            // old is the index of the last group before appending. It may gain
                            // photos with the same date, so it is refreshed with
                            // notifyItemChanged, and only the groups after it are reported as
                            // inserted.
                            final int old = timePics.size()-1;
                            // Continues from the photo after loadedEnd, so comparing with index i
                            // - 1 links the first new photo to the group already on screen.
                            for (int i = loadedEnd+1; i < (pageSize < pictureList.size() ? pageSize  : pictureList.size()); i++) {
                                if (i == 0) {
                                    TimePic timePic = new TimePic();
                                    timePic.setTime(pictureList.get(i).createDate.split("T")[0].replace("-", "."));
                                    List<Gpicture> dateList = new ArrayList<>();
                                    dateList.add(pictureList.get(i));
                                    timePic.setData(dateList);
                                    timePics.add(0, timePic);
                                } else if (!pictureList.get(i - 1).createDate.split("T")[0]
                                        .equals(pictureList.get(i).createDate.split("T")[0])) {
                                    TimePic timePic = new TimePic();
                                    timePic.setTime(pictureList.get(i).createDate.split("T")[0].replace("-", "."));
                                    List<Gpicture> dateList = new ArrayList<>();
                                    dateList.add(pictureList.get(i));
                                    timePic.setData(dateList);
                                    timePics.add(timePic);
                                } else {
                                    timePics.get(timePics.size() - 1).getData().add(pictureList.get(i));
                                }
                            }
                            final int news = timePics.size()-1;
                            photoadpter.notifyItemChanged(old);
                            photoadpter.notifyItemRangeInserted(old + 1, news - old);
                            // This is measured against pictureList, which holds only the photos.
                            loadedEnd = pageSize < pictureList.size() ? pageSize  - 1 : pictureList.size() - 1;
                            if(loadedEnd<pageSize -1){
                                refresh.setEnableLoadmore(false);
                                // Besides disabling load-more, the footer height is set to 0 so
                                // the footer leaves no empty space.
                                refresh.setFooterHeight(0.0F);
                            }
                            refresh.finishLoadmore();
                            refresh.finishLoadmore();
                        }
                    });
                    showLoading(false);
                    // The listener is set only after a successful load, so until then this code
                    // gives the next button no action.
                    nexttext.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The print flow opens the size popup, and otherwise the selection is
                            // submitted with the template from the "TmplID" extra.
                            if (getIntent().getBooleanExtra("isprint", true)) {
                                showPrintPopup();
                            } else {
                                submitApply();
                            }
                        }
                    });
                }else{
                    // On a server-side failure only the loading indicator is cleared, and no list
                    // or button handler is set.
                    showLoading(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showLoading(false);
                showToast("ERROR" + e.toString());
            }

        });
    }

    /**
     * Serialises the "TmplID" extra and the current AppConfig.selectedPictures list with Gson. The
     * JSON text is built when the request is created, so the clear in the success branch cannot
     * affect what is sent.
     */
    private void submitApply() {
        showLoading(true);
        DoTmp object=new DoTmp();
        object.TmplID=getIntent().getStringExtra("TmplID");
        object.imagClouds=AppConfig.selectedPictures;
        service.applyGrowth(
                new Gson().toJson(object),
                AppConfig.userToken).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<ApplyBack>() {
                    @Override
                    public void onNext(ApplyBack result) {
                        showLoading(false);
                        if(result.isSuccess){
                            // finish() does not stop this method. The AppConfig fields below are
                            // still set, and the next screen picks them up through needRemake.
                            finish();
                            AppConfig.selectedPictures.clear();
                            AppConfig.pageUrls=result.data.pages;
                            AppConfig.editMode = 0; // a new book is a draft
                            AppConfig.remakeTmplId=result.data.id;
                            AppConfig.needRemake=true;
                        }else{
                            showToast(result.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showLoading(false);
                        showToast("操作错误 错误信息：   " + e.toString());
                    }

                });
    }


    /**
     * Shows the print popup at the bottom of the window and starts loadPrintStyles to fill it,
     * passing down the popup's image, list and text views.
     */
    private void showPrintPopup() {
        final View popView = LayoutInflater.from(this).inflate(R.layout.view_print_pic, null);
        final DimPopupWindow print = new DimPopupWindow(this, popView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true,false);
        print.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        final TextView submit = (TextView) popView.findViewById(R.id.submit);
        final TextView add = (TextView) popView.findViewById(R.id.add);
        RecyclerView rvStyle = (RecyclerView) popView.findViewById(R.id.rv_style);
        ImageView img=(ImageView)popView.findViewById(R.id.img);
        ImageView close = (ImageView) popView.findViewById(R.id.close);
        final TextView haschoose=(TextView)popView.findViewById(R.id.haschoose);
        final TextView price=(TextView)popView.findViewById(R.id.price);
        final TextView category=(TextView)popView.findViewById(R.id.category);
        loadPrintStyles(img,rvStyle,haschoose,price,category);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                print.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // styleId stays empty until loadPrintStyles gets a non-empty size list, so a tap
                // made before that, or when the server has no sizes, only shows the toast.
                if(styleId.equals("")){
                    showToast("请选择打印规格");
                }else{
                    print.dismiss();
                    // Hands the chosen size and its price to PayPicActivity with type 1 and closes
                    // this screen.
                    Intent intent=new Intent();
                    intent.putExtra("styleid",styleId);
                    intent.putExtra("price",ChoosePicActivity.this.price);
                    intent.putExtra("type", 1);
                    intent.setClass(ChoosePicActivity.this, PayPicActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // As on submit, a size must be chosen first.
                if(styleId.equals("")){
                    showToast("请选择打印规格");
                    return;
                }
                // Builds one order line per selected photo, each with quantity "1", the chosen
                // size and price, the thumbnail as cover and the photo path as TmpID. For example,
                // three selected photos give three lines with the same style and price.
                List<OrderDetail> orderDetails = new ArrayList<>();
                OrderDetail orderDetail;
                for (int k = 0; k < AppConfig.selectedPictures.size(); k++) {
                    orderDetail = new OrderDetail();
                    orderDetail.cover = AppConfig.selectedPictures.get(k).thumbnail;
                    orderDetail.price = ChoosePicActivity.this.price;
                    orderDetail.type = 1;
                    orderDetail.number="1";
                    orderDetail.style = styleId;
                    orderDetail.TmpID = AppConfig.selectedPictures.get(k).path;
                    orderDetails.add(orderDetail);
                }
                ListDetail detail = new ListDetail();
                detail.orderdetail = orderDetails;
                Gson gson = new Gson();
                final String s = gson.toJson(detail);
                // Success and server-side failure both dismiss the popup, clear the selection and
                // close the screen, and differ only in the toast. On a transport error the
                // selection is cleared but the popup and the screen stay open.
                ApiRequests.requestSearch(service, s, new ResultSubscriber<NullBack>() {
                    @Override
                    public void onNext(NullBack result) {
                        print.dismiss();
                        if(result.isSuccess){
                            showToast("添加成功");
                            AppConfig.selectedPictures.clear();
                            finish();
                        }else{
                            showToast("添加打印失败 "+result.msg);
                            AppConfig.selectedPictures.clear();
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showLoading(false);
                        AppConfig.selectedPictures.clear();
                        showToast("ERROR"+e.toString());
                    }

                });
            }
        });
    }

    /**
     * Fetches print sizes with type argument 1 and fills the popup's list. The first size is
     * selected up front, setting styleId, price and AppConfig.printStyleImage, so submit and add
     * work without a tap. Each later tap overwrites the same three values and reloads the preview
     * image.
     */
    public void loadPrintStyles(final ImageView img, RecyclerView rvStyle, final TextView haschoose, final TextView price, final TextView category){
        service.getPrintSizes(1,AppConfig.userToken).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<PrintBack>() {
                    @Override
                    public void onNext(final PrintBack result) {
                        if(result.isSuccess){
                            if(result.data.size()!=0){
                                styleId=result.data.get(0).id;
                                AppConfig.printStyleImage=result.data.get(0).printStyleImg;
                                ChoosePicActivity.this.price=String.valueOf(result.data.get(0).prices);
                                // Glide shows the same bundled image while loading and on failure,
                                // and caches the decoded resource on disk.
                                com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions();
                                requestOptions.placeholder(R.mipmap.bitmap_small_1_x_1)
                                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                                        .error(R.mipmap.bitmap_small_1_x_1);
                                com.bumptech.glide.Glide.with(ChoosePicActivity.this).load(result.data.get(0).printStyleImg).apply(requestOptions).into(img);
                            }
                            // The adapter is built even for an empty list. In that case styleId
                            // stays empty and both buttons only show a toast.
                            final PrintStyleAdapter printStyleAdapter=new PrintStyleAdapter(result.data,ChoosePicActivity.this,haschoose,price,category);
                            printStyleAdapter.setOnItemClickListener(new PrintStyleAdapter.PrintStyleItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    printStyleAdapter.setSelectedIndex(position);
                                    styleId=result.data.get(position).id;
                                    AppConfig.printStyleImage=result.data.get(position).printStyleImg;
                                    ChoosePicActivity.this.price=String.valueOf(result.data.get(position).prices);
                                    com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions();
                                    requestOptions.placeholder(R.mipmap.bitmap_small_1_x_1)
                                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                                            .error(R.mipmap.bitmap_small_1_x_1);
                                    com.bumptech.glide.Glide.with(ChoosePicActivity.this).load(result.data.get(position).printStyleImg).apply(requestOptions).into(img);
                                }
                            });
                            setupRecyclerView(ChoosePicActivity.this,rvStyle,printStyleAdapter, 1);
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
        return R.layout.activity_choose_pic;
    }

}
