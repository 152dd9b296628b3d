// Stand-in for afinal (net.tsz.afinal.http.AjaxParams): the form fields and files of a POST.
package net.tsz.afinal.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AjaxParams {

    private final Map<String, String> urlParams = new LinkedHashMap<>();
    private final Map<String, File> fileParams = new LinkedHashMap<>();

    public void put(String key, String value) {
        urlParams.put(key, value);
    }

    /** Throws when the file cannot be read, as opening it would. */
    public void put(String key, File file) throws FileNotFoundException {
        if (!file.isFile() || !file.canRead()) throw new FileNotFoundException(file.getPath());
        fileParams.put(key, file);
    }

    /** The body FinalHttp posts (afinal's getEntity()): multipart with files, else a plain form. */
    public RequestBody getRequestBody() {
        if (fileParams.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : urlParams.entrySet()) form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : urlParams.entrySet()) multipart.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
        for (Map.Entry<String, File> e : fileParams.entrySet()) {
            String type = URLConnection.guessContentTypeFromName(e.getValue().getName());
            multipart.addFormDataPart(e.getKey(), e.getValue().getName(),
                    RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), e.getValue()));
        }
        return multipart.build();
    }
}
