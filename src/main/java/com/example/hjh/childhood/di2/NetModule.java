/*
 * Builds the networking stack in three steps: an OkHttpClient with long timeouts and a token
 * interceptor, a Retrofit bound to that client and to the server address from resources, and a
 * ChildhoodApi proxy created from that Retrofit. The three NetModuleProvide factories call these
 * methods, and each method builds a new object on every call.
 */
package com.example.hjh.childhood.di2;

import android.app.Application;
import android.content.Intent;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.service.ChildhoodApi;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * NetModuleProvideOkHttpClientFactory     负责提供OkHttpClient
 * NetModuleProvideRetrofitFactory         负责提供retrofit
 * NetModuleProvideApiServiceFactory       负责提供ApiService
 */

public class NetModule {

    /**
     * 获取okhttpclient
     */
    public OkHttpClient createOkHttpClient() {
        // Connect, read and write each allow 120 seconds before timing out, and every request made
        // with this client passes through the auth interceptor.
        return new OkHttpClient.Builder()
                .connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .addInterceptor(createAuthInterceptor())
                .build();
    }
    private Interceptor createAuthInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Response response;
                //如果没有得到，就不要加上token了
                if(AppConfig.userToken==null){
                    response=chain.proceed(request);
                }else{
                    Request.Builder requestBuilder = request.newBuilder()
                            .header("Authorization",AppConfig.userToken);
                    request = requestBuilder.build();
                    response = chain.proceed(request);

                    int resultCode = response.code();
                    // A 401 broadcasts the loginfail action through the application, yet the
                    // response is still returned to the caller; requests sent without a token
                    // never trigger it.
                    if (resultCode == 401) {
                        MyApplication.getInstance().sendBroadcast(new Intent("loginfail"));
                    }
                }
                return response;
            }
        };
    }
    /**
     * 获取retrofit
     */
    public Retrofit createRetrofit(Application application, OkHttpClient client) {
        createAuthInterceptor();
        return new Retrofit.Builder()
                .baseUrl(application.getString(R.string.ServerIp))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
    }

    /**
     * 获取ApiService
     */
    protected ChildhoodApi createApiService(Retrofit retrofit) {
        return retrofit.create(ChildhoodApi.class);
    }
}
