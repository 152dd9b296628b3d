// Stand-in for afinal (net.tsz.afinal.FinalHttp): post() sends the params (multipart with files, else a
// plain form) through OkHttp on its own threads, then calls back on the main thread with the body text.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FinalHttp {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void addHeader(String header, String value) {
        headers.put(header, value == null ? "" : value);
    }

    public <T> void post(String url, AjaxParams params, final AjaxCallBack<T> callBack) {
        RequestBody body = params.getRequestBody();
        Request.Builder request = new Request.Builder().url(url).post(body);
        for (Map.Entry<String, String> e : headers.entrySet()) request.addHeader(e.getKey(), e.getValue());
        long length;
        try {
            length = body.contentLength();
        } catch (IOException e) {
            length = -1;
        }
        final long sent = length;
        CLIENT.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) callBack.onFailure(e, e.getMessage());
                    }
                });
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Call call, Response response) {
                String text;
                try {
                    text = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                final String bodyText = text;
                final boolean ok = response.isSuccessful();
                final IOException error = ok ? null : new IOException("HTTP " + response.code() + " " + response.message());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack == null) return;
                        if (ok) {
                            // onLoading is called only once, after the whole response arrives,
                            // with the request body's length as both counts (-1 when unknown);
                            // afinal calls it repeatedly as the transfer progresses.
                            callBack.onLoading(sent, sent);
                            callBack.onSuccess((T) bodyText);
                        } else {
                            callBack.onFailure(error, bodyText);
                        }
                    }
                });
            }
        });
    }
}
