package com.example.hjh.childhood.backend;

import java.io.File;

/** The backend replacement's api/File routes: uploads kept on disk and served back by URL. */
class FileRoutes {

    static void register(Backend b) {
        // the answer is the uploaded file's URL, which the app hands on to the calls that use it
        Backend.Route upload = r -> {
            r.user();
            if (r.files.isEmpty()) {
                throw new Backend.Refused("没有文件");
            }
            File f = r.files.values().iterator().next();
            return b.urlOf(f);
        };
        b.routes.put("api/File/UploadPicture", upload);
        b.routes.put("api/File/UploadPictureRUrl", upload);
        b.routes.put("api/File/UploadVideo", upload);
    }
}
