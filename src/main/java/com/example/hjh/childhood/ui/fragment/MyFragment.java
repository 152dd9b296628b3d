/*
 * Renders the signed-in user's profile page and routes taps on its rows and labels to other
 * screens. The page shows the name, avatar, background, four counters, a child grid, a class count
 * and a photo print order summary. initViews wires the click and scroll listeners. When
 * AppConfig.loggedIn is set, onResume fills the header from the first stored User and fires four
 * independent network loads. Each load passes an anonymous ResultSubscriber whose onNext casts the
 * untyped result to the expected response type and hands it to a typed onSuccess that updates
 * views.
 */
package com.example.hjh.childhood.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.adapter.ChildAdapter;
import com.example.hjh.childhood.adapter.OrderPicAdapter;
import com.example.hjh.childhood.bean.Child;
import com.example.hjh.childhood.bean.Detail;
import com.example.hjh.childhood.bean.User;
import com.example.hjh.childhood.bean.resultback.CompanyBack;
import com.example.hjh.childhood.bean.resultback.CountBack;
import com.example.hjh.childhood.bean.resultback.DetailBack;
import com.example.hjh.childhood.bean.resultback.GetChildBack;
import com.example.hjh.childhood.bean.resultback.StringBack;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.service.ApiRequests;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.ui.AddChildActivity;
import com.example.hjh.childhood.ui.AdmitSchoolActivity;
import com.example.hjh.childhood.ui.AlbumActivity;
import com.example.hjh.childhood.ui.AllChildActivity;
import com.example.hjh.childhood.ui.ChildActivity;
import com.example.hjh.childhood.ui.ChooseAblumActivity;
import com.example.hjh.childhood.ui.ClassesActivity;
import com.example.hjh.childhood.ui.CreateClassActivity;
import com.example.hjh.childhood.ui.InviteActivity;
import com.example.hjh.childhood.ui.JoinSchoolActivity;
import com.example.hjh.childhood.ui.MyCommentActivity;
import com.example.hjh.childhood.ui.MyGrowActivity;
import com.example.hjh.childhood.ui.PersonalSettingActivity;
import com.example.hjh.childhood.ui.PrintActivity;
import com.example.hjh.childhood.ui.PrintListActivity;
import com.example.hjh.childhood.ui.QuestionActivity;
import com.example.hjh.childhood.ui.SecurityActivity;
import com.example.hjh.childhood.ui.SettingActivity;
import com.example.hjh.childhood.ui.TitleActivity;
import com.example.hjh.childhood.ui.base.BaseFragment;
import com.example.hjh.childhood.ui.view.RoundImageView;
import com.example.hjh.childhood.ui.view.TranslucentScrollView;
import com.example.hjh.childhood.util.ClickFilter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for every wired view and as the scroll view's translucency
 * listener, so all dispatch runs through onClick and onTranslucentChanged.
 */
public class MyFragment extends BaseFragment implements View.OnClickListener, TranslucentScrollView.OnTranslucentChangedListener {

    /**
     * Injected in initViews and passed to every ApiRequests call made by the load methods.
     */
    ChildhoodApi apiService;
    /**
     * One instance shared by every tap handler; each check passes the tapped view's id, and a true
     * result suppresses that navigation.
     */
    private ClickFilter clickFilter=new ClickFilter();
    private TextView tipText;
    @BindViews({R.id.mymenu_child, R.id.mymenu_class, R.id.admit})
    List<LinearLayout> listmenu1;

    /**
     * Positions follow the id order: 0 count_print, 1 count_comment, 2 count_mygrowth, 3
     * count_fab. loadOrderCount writes by position, so reordering these ids changes which number
     * lands in which view.
     */
    @BindViews({R.id.count_print, R.id.count_comment, R.id.count_mygrowth, R.id.count_fab})
    List<TextView> listcount;

    /**
     * Callbacks address entries by position: index 0 is mymenu_print, index 8 is tochild and the
     * last, index 11, is mymenu_printpic. Inserting or reordering ids here shifts those positions
     * and makes loadPrintOrders and loadChildren toggle the wrong rows.
     */
    @BindViews({R.id.mymenu_print, R.id.mymenu_safe, R.id.mymenu_question, R.id.mymenu_contact,
            R.id.mymenu_comment, R.id.mygrowth, R.id.myfab, R.id.myprint, R.id.tochild, R.id.mymenu_album, R.id.change, R.id.mymenu_printpic})
    List<RelativeLayout> listmenu2;

    /**
     * Holds the same view that the head field below binds, so the avatar gets its click listener
     * from the loop over this list.
     */
    @BindViews({R.id.set, R.id.head})
    List<ImageView> set;
    @BindView(R.id.setText)
    TextView setText;
    @BindView(R.id.createclasses)
    TextView createclasses;
    @BindView(R.id.head)
    RoundImageView head;
    @BindView(R.id.backimg)
    ImageView backimg;
    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.setview)
    View setview;
    @BindView(R.id.actionbar)
    RelativeLayout actionbar;
    @BindView(R.id.orderpiccount)
    TextView orderpiccount;
    @BindView(R.id.orderpicprice)
    TextView orderpicprice;
    @BindView(R.id.orderpicprint)
    TextView orderpicprint;
    /**
     * Receives only the type 1 records kept by loadPrintOrders, through an OrderPicAdapter.
     */
    @BindView(R.id.rv_orderpic)
    RecyclerView rv_orderpic;
    /**
     * Filled by loadChildren with a ChildAdapter over the returned children when the list is
     * non-empty.
     */
    @BindView(R.id.grid_child)
    RecyclerView gridChild;
    @BindView(R.id.classescount)
    TextView classescount;
    @BindView(R.id.joinclass)
    TextView joinclass;
    @BindView(R.id.childcount)
    TextView childcount;
    @BindView(R.id.sc)
    TranslucentScrollView sc;
    @BindView(R.id.text_print)
    TextView text_print;
    @BindView(R.id.laytop)
    RelativeLayout laytop;
    @BindView(R.id.addchildlayout)
    RelativeLayout addchildlayout;


    @Override
    public void onTranslucentChanged(int translucent) {
        // Shows the bar only above 50: a value of 51 makes it visible, while 50 or less hides it
        // with GONE, so it takes no layout space.
        actionbar.setVisibility(translucent >50?View.VISIBLE:View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_new;
    }

    @Override
    public void initViews() {
        // Must come first, because apiService stays null until injection runs and every load
        // method hands it to ApiRequests.
        MyApplication.getInstance().getAppComponent().inject(this);
        setText.setOnClickListener(this);
        for (int i = 0; i < listmenu1.size(); i++) {
            listmenu1.get(i).setOnClickListener(this);
        }
        for (int i = 0; i < listmenu2.size(); i++) {
            listmenu2.get(i).setOnClickListener(this);
        }
        for (int i = 0; i < set.size(); i++) {
            set.get(i).setOnClickListener(this);
        }
        userName.setOnClickListener(this);
       actionbar.setOnClickListener(this);
        text_print.setOnClickListener(this);
        createclasses.setOnClickListener(this);
        childcount.setOnClickListener(this);
        addchildlayout.setOnClickListener(this);
        classescount.setOnClickListener(this);
        joinclass.setOnClickListener(this);
        orderpicprint.setOnClickListener(this);
        setview.setOnClickListener(this);
        // Registers laytop as the header the scroll view zooms on pull, then this fragment as the
        // listener for translucency changes.
        sc.setPullZoomView(laytop);
        sc.setTranslucentChangedListener(this);
        // Clears the action bar's background before handing it to the scroll view as the view
        // whose transparency it drives.
        actionbar.setBackground(null);
        sc.setTransView(actionbar);
    }

    /**
     * Fetches four counters and writes them into listcount by position. A response with isSuccess
     * false shows its msg as a toast and leaves the previous numbers in place. Errors go only to
     * the base subscriber.
     */
    public void loadOrderCount() {
        ApiRequests.requestSettings(apiService, new ResultSubscriber() {
            public void onSuccess(CountBack response) {
              if (response.isSuccess) {
                    listcount.get(0).setText(String.valueOf(response.data.order));
                    listcount.get(1).setText(String.valueOf(response.data.com));
                    listcount.get(2).setText(String.valueOf(response.data.timeline));
                    listcount.get(3).setText(String.valueOf(response.data.pub));
                } else {
                    showToast(response.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            // The subscriber is untyped, so onNext casts the result to CountBack and forwards it;
            // a result of any other type would fail the cast before onSuccess runs.
            @Override
            public void onNext(Object o) {
                onSuccess((CountBack) o);
            }
        });
    }

    /**
     * Fetches detail records and shows either the empty print row (index 0) or the order summary
     * row (last index). In the non-empty case only records with type 1 are kept; they feed the
     * picture list, the count and the summed price. A response with isSuccess false changes
     * neither row.
     */
    public void loadPrintOrders() {
        ApiRequests.requestDefaultFeed(apiService, new ResultSubscriber() {
            public void onSuccess(DetailBack response) {
              if (response.isSuccess) {
                    // The summary row is chosen whenever any record exists, even if none has type
                    // 1; then the count reads 0 and the price 0.00.
                    if (response.data.size() == 0) {
                        listmenu2.get(0).setVisibility(View.VISIBLE);
                        listmenu2.get(listmenu2.size() - 1).setVisibility(View.GONE);
                    } else {
                        listmenu2.get(0).setVisibility(View.GONE);
                        listmenu2.get(listmenu2.size() - 1).setVisibility(View.VISIBLE);
                        List<Detail> list = new ArrayList<>();
                        for (Detail d : response.data) {
                            if (d.type == 1) {
                                list.add(d);
                            }
                        }
                        setupRecyclerView(getActivity(), rv_orderpic, new OrderPicAdapter(getActivity(), list), 0);
                        // The count is wrapped in a red font tag and parsed with Html.fromHtml, so
                        // only the number is colored.
                        orderpiccount.setText(Html.fromHtml("共打印" + "<font color='#ff0000'>" + list.size() + "</font>" + "张照片"));
                        // Sums the prices as double and then formats them to two decimals. For
                        // example, 0.1 and 0.2 add to 0.30000000000000004, shown as ￥0.30, while
                        // 1.5 and 2.25 show as ￥3.75.
                        double price = 0.0;
                        for (Detail d : list) {
                            price = price + d.price;
                        }
                        DecimalFormat decimalFormat = new DecimalFormat("0.00");
                        orderpicprice.setText(Html.fromHtml("<font color='#ff940a'>￥" + decimalFormat.format(price) + "</font>"));
                        // Replaces the listener set in initViews on this last row. onClick has no
                        // case for mymenu_printpic, so the row opens PrintListActivity only once a
                        // non-empty result has arrived.
                        listmenu2.get(listmenu2.size() - 1).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(!clickFilter.isFastClick(v.getId())){
                                    startActivity(new Intent().setClass(getActivity(), PrintListActivity.class));
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(Object o) {
                onSuccess((DetailBack) o);
            }
        });
    }

    /**
     * Fetches the children and toggles between the child grid row (listmenu2 index 8, tochild) and
     * addchildlayout. A non-empty list shows the grid with a new ChildAdapter, while an empty
     * list, isSuccess false or an error all show the add-child prompt instead.
     */
    public void loadChildren() {
        ApiRequests.requestUserInfo(apiService, new ResultSubscriber() {
            public void onSuccess(GetChildBack response) {
                if (response.isSuccess) {
                    if (response.data.size() == 0) {
                        listmenu2.get(8).setVisibility(View.GONE);
                        addchildlayout.setVisibility(View.VISIBLE);
                    } else {
                        listmenu2.get(8).setVisibility(View.VISIBLE);
                        addchildlayout.setVisibility(View.GONE);
                        ChildAdapter adapter = new ChildAdapter(response.data, getActivity());
                        gridChild.setAdapter(adapter);
                        setupRecyclerView(getActivity(), gridChild, adapter, 0);
                    }
                } else {
                    listmenu2.get(8).setVisibility(View.GONE);
                    addchildlayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Shows the error text as a toast unless its string form is exactly this 401
                // Unauthorized message. The check compares the full text, so any other wording or
                // exception class still toasts.
                if(!e.toString().equals("retrofit2.adapter.rxjava.HttpException: HTTP 401 Unauthorized"))
                    showToast(e.toString());
                listmenu2.get(8).setVisibility(View.GONE);
                addchildlayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNext(Object o) {
                onSuccess((GetChildBack) o);
            }
        });
    }

    /**
     * Requests the company contact number on each call and opens the dialer with a tel: URI built
     * from it. ACTION_DIAL only pre-fills the number, so nothing is called without the user. A
     * response with isSuccess false does nothing visible.
     */
    public void dialCompanyPhone() {
        ApiRequests.requestNotice(apiService, new ResultSubscriber() {
            public void onSuccess(CompanyBack response) {
                if (response.isSuccess) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + response.data.telePhone));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(Object o) {
                onSuccess((CompanyBack) o);
            }
        });
    }

    /**
     * Shows the class/circle count from the response's data string inside an orange font tag. A
     * response with isSuccess false, or an error, falls back to a literal 0 in the same color.
     */
    public void loadClassCount() {
        ApiRequests.requestFavorites(apiService, new ResultSubscriber() {
            public void onSuccess(StringBack response) {
                if (response.isSuccess) {
                    classescount.setText(Html.fromHtml("<font color='#fe8034' size='18px'>" + response.data + "</font>个班级/圈子"));
                } else {
                    classescount.setText(Html.fromHtml("<font color='#fe8034'>0</font>个班级/圈子"));
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                classescount.setText(Html.fromHtml("<font color='#fe8034'>0</font>个班级/圈子"));
            }

            @Override
            public void onNext(Object o) {
                onSuccess((StringBack) o);
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Dispatches on the tapped view's id, and each case checks clickFilter with its own id
        // before starting the target activity. Several ids share a destination: change, head and
        // userName all open PersonalSettingActivity, and set, setview and setText all open
        // SettingActivity.
        switch (v.getId()) {
            case R.id.change:
                if (!clickFilter.isFastClick(R.id.change))
                    startActivity(new Intent().setClass(getActivity(), PersonalSettingActivity.class));
                break;
            case R.id.head:
                if (!clickFilter.isFastClick(R.id.head))
                    startActivity(new Intent().setClass(getActivity(), PersonalSettingActivity.class));
                break;
            case R.id.setview:
                if (!clickFilter.isFastClick(R.id.setview))
                    startActivity(new Intent().setClass(getActivity(), SettingActivity.class));
                break;
            case R.id.set:
                if (!clickFilter.isFastClick(R.id.set))
                    startActivity(new Intent().setClass(getActivity(), SettingActivity.class));
                break;
            case R.id.userName:
                if (!clickFilter.isFastClick(R.id.userName))
                    startActivity(new Intent().setClass(getActivity(), PersonalSettingActivity.class));
                break;
            case R.id.setText:
                if (!clickFilter.isFastClick(R.id.setText))
                    startActivity(new Intent().setClass(getActivity(), SettingActivity.class));
                break;
            case R.id.myprint:
                if (!clickFilter.isFastClick(R.id.myprint))
                    startActivity(new Intent().setClass(getActivity(), PrintActivity.class));
                break;
            case R.id.mymenu_album:
                if (!clickFilter.isFastClick(R.id.mymenu_album)) {
                    startActivity(new Intent().setClass(getActivity(), AlbumActivity.class));
                }
                break;
            case R.id.mymenu_comment:
                if (!clickFilter.isFastClick(R.id.mymenu_comment))
                    startActivity(new Intent().setClass(getActivity(), MyCommentActivity.class));
                break;
            case R.id.mygrowth:
                if (!clickFilter.isFastClick(R.id.mygrowth))
                    startActivity(new Intent().setClass(getActivity(), MyGrowActivity.class));
                break;
            case R.id.myfab:
                // Opens TitleActivity with a url built from the ServerIp string resource plus
                // myRelease.html, and with a fixed title extra.
                if (!clickFilter.isFastClick(R.id.myfab)) {
                    Intent intent = new Intent();
                    intent.putExtra("url", getString(R.string.ServerIp) + "myRelease.html");
                    intent.putExtra("title", "发文");
                    intent.setClass(getActivity(), TitleActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.mymenu_class:
                if (!clickFilter.isFastClick(R.id.mymenu_class))
                    startActivity(new Intent().setClass(getActivity(), ClassesActivity.class));
                break;
            case R.id.childcount:
                if (!clickFilter.isFastClick(R.id.childcount))
                    startActivity(new Intent().setClass(getActivity(), InviteActivity.class));
                break;
            case R.id.admit:
                if (!clickFilter.isFastClick(R.id.admit))
                    startActivity(new Intent().setClass(getActivity(), AdmitSchoolActivity.class));
                break;
            case R.id.joinclass:
                if (!clickFilter.isFastClick(R.id.joinclass))
                    startActivity(new Intent().setClass(getActivity(), JoinSchoolActivity.class));
                break;
            case R.id.createclasses:
                if (!clickFilter.isFastClick(R.id.createclasses))
                    startActivity(new Intent().setClass(getActivity(), CreateClassActivity.class));
                break;
            case R.id.classescount:
                if (!clickFilter.isFastClick(R.id.classescount))
                    startActivity(new Intent().setClass(getActivity(), ClassesActivity.class));
                break;
            case R.id.mymenu_child:
                if (!clickFilter.isFastClick(R.id.mymenu_child)) {
                    // Chooses by the number of locally stored Child rows: exactly one opens
                    // ChildActivity directly, while zero or several open AllChildActivity.
                    List<Child> cl = MyApplication.db.query(Child.class);
                    if (cl.size() == 1) {
                        startActivity(new Intent().setClass(getActivity(), ChildActivity.class));
                    } else {
                        startActivity(new Intent().setClass(getActivity(), AllChildActivity.class));
                    }
                }
                break;
            case R.id.addchildlayout:
                if (!clickFilter.isFastClick(R.id.addchildlayout))
                    startActivity(new Intent().setClass(getActivity(), AddChildActivity.class));
                break;
            case R.id.mymenu_safe:
                if (!clickFilter.isFastClick(R.id.mymenu_safe))
                    startActivity(new Intent().setClass(getActivity(), SecurityActivity.class));
                break;
            case R.id.mymenu_question:
                if (!clickFilter.isFastClick(R.id.mymenu_question))
                    startActivity(new Intent().setClass(getActivity(), QuestionActivity.class));
                break;
            case R.id.mymenu_contact:
                // The only case with no click-filter check, so each tap starts a new company phone
                // request.
                dialCompanyPhone();
                break;
            case R.id.orderpicprint:
                if (!clickFilter.isFastClick(R.id.orderpicprint))
                    startActivity(new Intent().setClass(getActivity(), PrintListActivity.class));
                break;
            case R.id.text_print:
                if (!clickFilter.isFastClick(R.id.text_print)) {
                    Intent i = new Intent();
                    i.putExtra("action", 3);
                    startActivity(i.setClass(getActivity(), ChooseAblumActivity.class));
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears AppConfig.refreshNeeded on every resume, whatever its value.
        if (AppConfig.refreshNeeded) {
            AppConfig.refreshNeeded = false;
        }
        // Everything below needs a logged-in session; otherwise the page keeps whatever it last
        // showed.
        if (AppConfig.loggedIn) {
            List<User> userlist = MyApplication.db.query(User.class);
            // Assumes at least one User row exists whenever loggedIn is true; with none, get(0)
            // throws IndexOutOfBoundsException.
            User user = userlist.get(0);
            userName.setText(user.getUserName());
            RequestOptions avatarOptions = new RequestOptions();
            // The avatar shows default_img while loading and on failure, whereas the background
            // has no placeholder and falls back to my_back only on error. Both use
            // DiskCacheStrategy.ALL to cache on disk.
            avatarOptions.placeholder(R.mipmap.default_img).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).error(R.mipmap.default_img);
            RequestOptions backOptions = new RequestOptions();
            backOptions.diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.my_back);
            com.bumptech.glide.Glide.with(getActivity()).load(user.getUserAvatar()).apply(avatarOptions).into(head);
            com.bumptech.glide.Glide.with(getActivity()).load(user.getBackGround()).apply(backOptions).into(backimg);
            // The four loads run independently and each updates only its own views when it
            // returns, so their completion order does not matter.
            loadChildren();
            loadClassCount();
            loadPrintOrders();
            loadOrderCount();
            // loadingHome is set true here and back to false as the try block starts, so it ends
            // false after every logged-in resume. pendingTip is cleared only if the setText line
            // completes.
            AppConfig.loadingHome=true;
            // tipText is never bound, so the resulting NullPointerException is swallowed
            try{
                AppConfig.loadingHome=false;
                tipText.setText(AppConfig.pendingTip);
                AppConfig.pendingTip="";
            }catch (NullPointerException e){

            }
        }
    }
}
