package com.example.hjh.childhood;

import android.app.Application;
import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;
import com.example.hjh.childhood.di.AppComponentImpl;
import com.example.hjh.childhood.di.ScreenVisitor;
import com.example.hjh.childhood.di2.AppModule;
import com.lidroid.xutils.DbUtils;

/**
 * The application named in the manifest. It builds the component once and keeps the local
 * database that holds the signed-in user.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    /**
     * 本地数据库，保存登录用户等数据
     */
    public static DbUtils db;

    private ScreenVisitor appComponent;

    private HttpProxyCacheServer proxy;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        db = DbUtils.create(this);
        AppConfig.baseUrl = getString(R.string.ServerIp).replaceAll("/$", "");
        AppConfig.uploadHost = AppConfig.baseUrl;
        AppConfig.templateUrl = AppConfig.baseUrl + "/page/growth.html";
        AppConfig.modelUrl = AppConfig.baseUrl + "/page/template.html";
        AppConfig.editorUrl = AppConfig.baseUrl + "/page/editor.html";
        AppConfig.pageUrl = AppConfig.baseUrl + "/page/page.html";
        AppConfig.planUrl = AppConfig.baseUrl + "/page/plan.html";
        AppConfig.webUrl = AppConfig.baseUrl + "/page/web.html";
        // No serverModule is given, so the builder uses a new NetModule.
        appComponent = AppComponentImpl.builder().appModule(new AppModule(this)).build();
    }

    /**
     * The one component of the app; each screen passes itself to inject (or visit) to get its
     * ChildhoodApi.
     */
    public ScreenVisitor getAppComponent() {
        return appComponent;
    }

    /**
     * 视频缓存代理，第一次使用时创建
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        MyApplication app = (MyApplication) context.getApplicationContext();
        return app.proxy == null ? (app.proxy = new HttpProxyCacheServer(app)) : app.proxy;
    }
}
