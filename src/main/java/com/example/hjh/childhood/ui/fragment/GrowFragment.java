/*
 * Builds a growth-album home screen from four independent API loads: an ad banner, a grid of the
 * user's albums, a grid of class albums and a list of templates. Each load subscribes a
 * ResultSubscriber whose onNext casts the response and hands it to onSuccess, which fills the
 * views and wires item clicks. Those clicks pass the shared ClickFilter, store or read album data
 * and open a detail activity with extras. loadMyAlbums starts loadClassMakes at once, runs the
 * album request 200 ms later and then queues loadModels another 200 ms after that. initViews and
 * onResume both run the banner and album loads.
 */
package com.example.hjh.childhood.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.adapter.GrowAlbumAdapter;
import com.example.hjh.childhood.adapter.ModelAdapter;
import com.example.hjh.childhood.bean.resultback.AdsBack;
import com.example.hjh.childhood.bean.resultback.ModelBack;
import com.example.hjh.childhood.bean.resultback.MyAlbumBack;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.service.ApiRequests;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.ui.AllClassMakeActivity;
import com.example.hjh.childhood.ui.AllGrowActivity;
import com.example.hjh.childhood.ui.AllModelActivity;
import com.example.hjh.childhood.ui.BookActivity;
import com.example.hjh.childhood.ui.ClassMakeInfoActivity;
import com.example.hjh.childhood.ui.ModelActivity;
import com.example.hjh.childhood.ui.base.BaseFragment;
import com.example.hjh.childhood.ui.view.MyGridView;
import com.example.hjh.childhood.ui.view.TranslucentActionBar;
import com.example.hjh.childhood.ui.view.TranslucentScrollView;
import com.example.hjh.childhood.util.ClickFilter;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GrowFragment extends BaseFragment implements TranslucentScrollView.OnTranslucentChangedListener {
    @BindView(R.id.grid_book)
    MyGridView gridBook;
    @BindView(R.id.grid_classmodel)
    MyGridView grid_classmodel;
    @BindView(R.id.rv_model)
    RecyclerView rvModel;
    @BindView(R.id.sc)
    TranslucentScrollView sc;
    @BindView(R.id.actionbar)
    TranslucentActionBar actionBar;
    @BindView(R.id.make)
    Banner make;
    @BindView(R.id.mydis)
    LinearLayout mydis;
    @BindView(R.id.classdis)
    LinearLayout classdis;
    /**
     * Every load passes this to its request, so initViews calls inject before the first load.
     */
    ChildhoodApi apiService;
    /**
     * One filter is shared by every click handler here, each keyed by the clicked view's id.
     */
    private ClickFilter clickGuard = new ClickFilter();

    /**
     * Requests ads on the io scheduler and handles the reply on the main thread. On success each
     * ad's path goes into the banner in response order, so 3 ads give 3 slides. A failed response
     * leaves the banner as it was.
     */
    private void loadBanner() {
        apiService.getAds(AppConfig.userToken).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber() {

            public void onSuccess(AdsBack result) {
                if (result.isSuccess) {

                    List<String> list_path = new ArrayList<>();
                    for (int i = 0; i < result.data.size(); i++) {
                        list_path.add(result.data.get(i).path);
                    }
                    make.setImageLoader(new ImageLoader() {
                        @Override
                        public void displayImage(Context context, Object path, ImageView imageView) {
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            RequestOptions options = new RequestOptions();
                            // The same image serves as placeholder and error image, and RESOURCE
                            // caches only the decoded result on disk.
                            options.placeholder(R.mipmap.bitmap_8_x_3).diskCacheStrategy(DiskCacheStrategy.RESOURCE).error(R.mipmap.bitmap_8_x_3);
                            com.bumptech.glide.Glide.with(context)
                                    .load(path).apply(options).into(imageView);
                        }
                    });
                    make.setImages(list_path);
                    make.start();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

            }

            @Override
            public void onNext(Object o) {
                // The cast assumes the reply is an AdsBack; any other type throws
                // ClassCastException here.
                onSuccess((AdsBack) o);
            }
        });
    }

    private void loadMyAlbums() {
        // The Handler binds to the calling thread's looper, the main thread when called from
        // initViews or onResume, so run executes there after 200 ms.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ApiRequests.requestRecent(apiService, new ResultSubscriber() {
                    public void onSuccess(final MyAlbumBack result) {
                        if (result.isSuccess) {
                            // An empty list hides the section container, yet the adapter below is
                            // still set with that empty list.
                            if (result.data.size() == 0) {
                                mydis.setVisibility(View.GONE);
                            } else {
                                mydis.setVisibility(View.VISIBLE);
                            }
                            gridBook.setAdapter(new GrowAlbumAdapter(getActivity(), result.data, true));
                            gridBook.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    if (!clickGuard.isFastClick(view.getId())) {
                                        // The chosen album is stored globally before BookActivity
                                        // starts, alongside the extras below.
                                        AppConfig.selectedAlbum = result.data.get(position);
                                        Intent intent = new Intent();
                                        intent.putExtra("id", result.data.get(position).id);
                                        intent.putExtra("Name", result.data.get(position).name);
                                        intent.putExtra("fstate", result.data.get(position).fState);
                                        // The task flag is true only for a non-null, non-empty
                                        // taskID: null or "" give false.
                                        if (result.data.get(position).taskID != null && !result.data.get(position).taskID.equals("")) {
                                            intent.putExtra("task", true);
                                        } else {
                                            intent.putExtra("task", false);
                                        }
                                        // The whole album also travels as Gson JSON, next to its
                                        // separate fields.
                                        intent.putExtra("data", new Gson().toJson(result.data.get(position)));
                                        startActivity(intent.setClass(getActivity(), BookActivity.class));
                                    }
                                }
                            });
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Only an error whose text exactly equals this 401 string is kept from the
                        // toast; any other error text is shown.
                        if (!e.toString().equals("retrofit2.adapter.rxjava.HttpException: HTTP 401 Unauthorized")) {
                            showToast(e.toString());
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        onSuccess((MyAlbumBack) o);
                    }
                });
                // Queued from inside the delayed runnable, so the template request starts about
                // 400 ms after loadMyAlbums, whatever the album reply.
                loadModels();

            }
        }, 200);
        // Runs right away, before the delayed album request.
        loadClassMakes();
    }

    /**
     * Fills the class-album grid the same way as the user's albums. Here a click passes only the
     * album id, under the key "Taskid".
     */
    private void loadClassMakes() {
        ApiRequests.requestProfile(apiService, new ResultSubscriber() {
            public void onSuccess(final MyAlbumBack result) {
                if (result.isSuccess) {
                    if (result.data.size() == 0) {
                        classdis.setVisibility(View.GONE);
                    } else {
                        classdis.setVisibility(View.VISIBLE);
                    }
                    grid_classmodel.setAdapter(new GrowAlbumAdapter(getActivity(), result.data, true));
                    grid_classmodel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (!clickGuard.isFastClick(view.getId())) {
                                AppConfig.selectedAlbum = result.data.get(position);
                                Intent intent = new Intent();
                                intent.putExtra("Taskid", result.data.get(position).id);
                                startActivity(intent.setClass(getActivity(), ClassMakeInfoActivity.class));
                            }
                        }
                    });
                    // This listener is set again on each successful load and replaces the previous
                    // one.
                    classdis.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent().setClass(getActivity(), AllClassMakeActivity.class));
                        }
                    });
                } else {
                    // A failed response shows the server message, while the other loads stay
                    // silent in this case.
                    showToast(result.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(Object o) {
                onSuccess((MyAlbumBack) o);
            }
        });
    }

    private void loadModels() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ApiRequests.requestHomeFeed(apiService, new ResultSubscriber() {

                    public void onSuccess(final ModelBack result) {
                        if (result.isSuccess) {
                            // Each successful load builds a new adapter over the returned list and
                            // installs it on rvModel, so the list always matches the latest reply.
                            final ModelAdapter modelAdapter = new ModelAdapter(result.data, getActivity(), false);
                            setupRecyclerView(getActivity(), rvModel, modelAdapter, 1);
                            modelAdapter.setModelClickListener(new ModelAdapter.ModelClickListener() {
                                @Override
                                public void onItemClick(View v, int position) {
                                    if (!clickGuard.isFastClick(v.getId())) {
                                        Intent intent = new Intent();
                                        // The template page URL, a fixed title and the template's
                                        // fields all go to ModelActivity.
                                        intent.putExtra("url", AppConfig.templateUrl);
                                        intent.putExtra("title", "成长册模板");
                                        intent.putExtra("TmplID", result.data.get(position).id);
                                        intent.putExtra("Name", result.data.get(position).name);
                                        intent.putExtra("Cover", result.data.get(position).cover);
                                        intent.putExtra("PageNum", result.data.get(position).pageNum);
                                        intent.putExtra("ApplyPage", result.data.get(position).applyPage);
                                        // useNum is turned into a String by the concatenation,
                                        // while the other numeric fields keep their own types.
                                        intent.putExtra("useNum", result.data.get(position).useNum + "");
                                        intent.putExtra("imageNum", result.data.get(position).imageNum);
                                        intent.setClass(getActivity(), ModelActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        onSuccess((ModelBack) o);
                    }
                });
            }
        }, 200);
    }

    @Override
    public void onTranslucentChanged(int scrolly) {
        System.out.println("************" + scrolly);
        // The bar shows only above 50: scrolly 51 shows it, 50 hides it.
        actionBar.setVisibility(scrolly > 50 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_grow;
    }

    @Override
    public void initViews() {
        // Must run before loadBanner and loadMyAlbums, which both use apiService.
        MyApplication.getInstance().getAppComponent().inject(this);
        loadBanner();
        loadMyAlbums();
        actionBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The bar starts without a background, and the scroll view then fades it through
        // setTransView as the page scrolls.
        actionBar.clearBackground();
        // 设置滚动变化的监听器
        sc.setTranslucentChangedListener(this);
        // 设置透明渐变的View
        sc.setTransView(actionBar);
    }

    @Override
    public void onResume() {
        // Reloads the banner and album sections, which also reload the class albums and templates,
        // so returning from a detail screen shows current data.
        super.onResume();
        loadBanner();
        loadMyAlbums();
    }

    @OnClick(R.id.all)
    void toallbook() {
        // Both buttons go through the same shared filter, each under its own id.
        if (!clickGuard.isFastClick(R.id.all)) {
            startActivity(new Intent().setClass(getActivity(), AllGrowActivity.class));
        }
    }

    @OnClick(R.id.toall)
    void toallmodel() {
        if (!clickGuard.isFastClick(R.id.toall)) {
            startActivity(new Intent().setClass(getActivity(), AllModelActivity.class));
        }
    }


}
