package com.example.hjh.childhood.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * The backend replacement's reference routes (api/Area, api/Company, api/DataItem, api/VersionNumber,
 * answered from data.json) and api/Common (share links, the personal centre's counters).
 */
class InfoRoutes {

    static void register(Backend b) {
        b.routes.put("api/Area/GetCity", r -> {
            r.user();
            return b.data.getAsJsonArray("cities");
        });
        b.routes.put("api/Area/GetCounty", r -> {
            r.user();
            JsonArray list = new JsonArray();
            for (JsonElement county : b.data.getAsJsonArray("counties")) {
                if (county.getAsJsonObject().get("parentCode").getAsString().equals(r.get("parentCode"))) {
                    list.add(county);
                }
            }
            return list;
        });
        b.routes.put("api/Company/GetComTel", r -> {
            r.user();
            Map<String, Object> company = new HashMap<>();
            company.put("telePhone", b.data.get("companyPhone").getAsString());
            return company;
        });
        b.routes.put("api/DataItem/GetDetailList", r -> {
            r.user();
            JsonElement items = b.data.getAsJsonObject("dataItems").get(r.get("ItemCode"));
            return items != null ? items : new JsonArray();
        });
        // the newest version of platform Category (0 Android)
        b.routes.put("api/VersionNumber/GetNewVer", r -> {
            r.user();
            for (JsonElement v : b.data.getAsJsonArray("versions")) {
                if (v.getAsJsonObject().get("category").getAsInt() == r.getInt("Category")) {
                    return v;
                }
            }
            throw new Backend.Refused("没有版本信息");
        });
        // a page to share: Category 0 invites to the family of kid EntityID, 1 shows growth album EntityID
        b.routes.put("api/Common/GetShareInfo", r -> {
            Map<String, Object> user = r.user();
            Map<String, Object> share = new HashMap<>();
            if (r.getInt("Category") == 0) {
                Map<String, Object> kid = ChildRoutes.myKid(b, r.get("EntityID"), r.userId());
                share.put("title", user.get("userName") + "邀请你成为" + kid.get("nickName") + "的家人");
                share.put("message", "一起记录" + kid.get("nickName") + "的成长");
                share.put("imageurl", kid.get("face"));
            } else {
                Map<String, Object> book = b.find("growthAlbums", "id", r.get("EntityID"));
                if (book == null) {
                    throw new Backend.Refused("成长册不存在");
                }
                share.put("title", book.get("name"));
                share.put("message", "来看看" + user.get("userName") + "的成长册");
                share.put("imageurl", book.get("cover"));
            }
            File page = new File(b.fileDir, "share" + r.getInt("Category") + "-" + r.get("EntityID") + ".html");
            Files.write(page.toPath(), ("<html><head><meta charset=\"utf-8\"><title>" + share.get("title") + "</title></head><body><h3>"
                    + share.get("title") + "</h3><p>" + share.get("message") + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            share.put("html", b.urlOf(page));
            return share;
        });
        // the caller's orders, comments and timeline posts; articles (pub) are published through a web
        // page this stand-in doesn't serve
        b.routes.put("api/Common/GetPerCenterCount", r -> {
            String me = r.userId();
            Map<String, Object> count = new HashMap<>();
            count.put("order", count(b, "orders", me));
            count.put("com", count(b, "comments", me));
            count.put("timeline", count(b, "timelines", me));
            count.put("pub", 0);
            return count;
        });
    }

    private static int count(Backend b, String table, String me) {
        int n = 0;
        for (Map<String, Object> row : b.table(table)) {
            if (me.equals(row.get("userID"))) {
                n++;
            }
        }
        return n;
    }
}
