package com.example.hjh.childhood.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend replacement's api/Album routes. Table "albums": bean/Album fields, classID null for a
 * user's own album or the class or circle it belongs to; its pictures are the "pictures" rows with
 * buType "album" (see TimelineRoutes). Answered as bean/Album with type 2 (my own album: every
 * control) or 4 (a class album: editing for isAdmin, its maker or the class's admins). A class album
 * is read by the class when public, else by its maker and the class's admins.
 */
class AlbumRoutes {

    static void register(Backend b) {
        b.routes.put("api/Album/Add", r -> {
            String me = r.userId();
            String classId = r.get("ClassID") == null || r.get("ClassID").isEmpty() ? null : r.get("ClassID");
            if (r.get("Name") == null || r.get("Name").trim().isEmpty()) {
                throw new Backend.Refused("请输入相册名称");
            }
            if (classId != null && !TimelineRoutes.classIds(b, me).contains(classId)) {
                throw new Backend.Refused("没有加入该班级");
            }
            return newAlbum(b, me, r.get("Name"), r.get("Remark"), Boolean.parseBoolean(r.get("isPublic")), r.get("Cover"), classId).get("id");
        });
        b.routes.put("api/Album/Update", r -> {
            String me = r.userId();
            Map<String, Object> a = editable(b, r.get("ID"), me);
            // made visible to a circle (ClassID, as on Add): the album moves into it
            String classId = r.get("ClassID") == null || r.get("ClassID").isEmpty() ? null : r.get("ClassID");
            if (classId != null && Boolean.parseBoolean(r.get("IsPublic"))) {
                if (!TimelineRoutes.classIds(b, me).contains(classId)) {
                    throw new Backend.Refused("没有加入该班级");
                }
                a.put("classID", classId);
            }
            if (r.get("Name") != null && !r.get("Name").trim().isEmpty()) {
                a.put("name", r.get("Name"));
            }
            if (r.get("Cover") != null && !r.get("Cover").isEmpty()) {
                a.put("cover", r.get("Cover"));
            }
            a.put("isPublic", Boolean.parseBoolean(r.get("IsPublic")));
            return albumView(b, a, me);
        });
        b.routes.put("api/Album/Delete", r -> {
            Map<String, Object> a = editable(b, r.get("ID"), r.userId());
            b.table("albums").remove(a);
            b.table("pictures").removeIf(p -> "album".equals(p.get("buType")) && a.get("id").equals(p.get("buid")));
            return a.get("id");
        });
        b.routes.put("api/Album/GetAlbumsInfo", r -> albumView(b, album(b, r.get("ID"), r.userId()), r.userId()));
        // IsAll 0: my own albums; 1: every album I read
        b.routes.put("api/Album/GetAlbumList", r -> albums(b, r.userId(), r.getInt("IsAll") == 1));
        b.routes.put("api/Album/GetList", r -> TimelineRoutes.page(r, albums(b, r.userId(), r.getInt("Params.IsAll") == 1)));
        // my own albums (group type 0), then the albums of each class (type 1, category its type) I am in
        b.routes.put("api/Album/GetReadAlbumList", r -> {
            String me = r.userId();
            List<Map<String, Object>> groups = new ArrayList<>();
            groups.add(group(b, me, null));
            for (Object id : TimelineRoutes.classIds(b, me)) {
                groups.add(group(b, me, SchoolRoutes.classOf(b, (String) id)));
            }
            return TimelineRoutes.page(r, groups);
        });
        // Params: the album's id; newest first, so a day's pictures come together
        b.routes.put("api/Album/GetPictures", r -> {
            List<Map<String, Object>> list = TimelineRoutes.pictures(b, "album", album(b, r.get("Params"), r.userId()).get("id"));
            Collections.reverse(list);
            return list;
        });
        b.routes.put("api/Album/AddPicture", r -> {
            Map<String, Object> a = album(b, r.get("BUID"), r.userId());
            return TimelineRoutes.addPicture(b, "album", (String) a.get("id"), r.userId(), 0, r.get("FileName"), null).get("id");
        });
        b.routes.put("api/Album/AddVedio", r -> {
            Map<String, Object> a = album(b, r.get("BUID"), r.userId());
            return TimelineRoutes.addPicture(b, "album", (String) a.get("id"), r.userId(), 1, r.get("FileName"), r.get("imageFilePath")).get("id");
        });
        // by whoever uploaded it or may edit the album
        b.routes.put("api/Album/DelPicture", r -> {
            String me = r.userId();
            Map<String, Object> a = album(b, r.get("AlbumID"), me);
            Map<String, Object> p = b.find("pictures", "id", r.get("id"));
            if (p == null || !a.get("id").equals(p.get("buid")) || !me.equals(p.get("userID")) && !canEdit(b, a, me)) {
                throw new Backend.Refused("没有权限");
            }
            b.table("pictures").remove(p);
            return null;
        });
        // form pictureList: {"pictureList": [Gpicture ...]}, pictures I see, copied into album AlbumID
        b.routes.put("api/Album/CopyPictures", r -> {
            String me = r.userId();
            Map<String, Object> a = album(b, r.get("AlbumID"), me);
            for (JsonElement g : Backend.GSON.fromJson(r.get("pictureList"), JsonObject.class).getAsJsonArray("pictureList")) {
                copy(b, b.find("pictures", "id", g.getAsJsonObject().get("id").getAsString()), a, me);
            }
            return true;
        });
        // picture PictureID of timeline entry TimeLineID into album BUID
        b.routes.put("api/Album/CollectPicture", r -> {
            String me = r.userId();
            Map<String, Object> p = b.find("pictures", "id", r.get("PictureID"));
            if (p == null || !String.valueOf(r.get("TimeLineID")).equals(p.get("buid"))) {
                throw new Backend.Refused("图片不存在");
            }
            return copy(b, p, album(b, r.get("BUID"), me), me);
        });
    }

    /** My own album of that name, made when there is none; the id. */
    static String namedAlbum(Backend b, String me, String name) {
        for (Map<String, Object> a : b.table("albums")) {
            if (me.equals(a.get("userID")) && a.get("classID") == null && name.equals(a.get("name"))) {
                return (String) a.get("id");
            }
        }
        return (String) newAlbum(b, me, name, "", false, null, null).get("id");
    }

    private static Map<String, Object> newAlbum(Backend b, String me, String name, String remark, boolean isPublic, String cover, String classId) {
        Map<String, Object> a = TimelineRoutes.row(b);
        a.put("name", name);
        a.put("remark", remark);
        a.put("isPublic", isPublic);
        a.put("cover", cover == null || cover.isEmpty() ? null : cover);
        a.put("classID", classId);
        a.put("userID", me);
        a.put("sortCode", 0);
        a.put("enabled", 1);
        b.table("albums").add(a);
        return a;
    }

    private static boolean canEdit(Backend b, Map<String, Object> a, String me) {
        Map<String, Object> c = a.get("classID") == null ? null : b.find("classes", "id", a.get("classID"));
        return me.equals(a.get("userID")) || c != null && SchoolRoutes.admins(c).contains(me);
    }

    private static boolean readable(Backend b, Map<String, Object> a, String me) {
        return canEdit(b, a, me) || a.get("classID") != null && (boolean) a.get("isPublic") && TimelineRoutes.classIds(b, me).contains(a.get("classID"));
    }

    private static Map<String, Object> album(Backend b, String id, String me) throws Backend.Refused {
        Map<String, Object> a = b.find("albums", "id", id);
        if (a == null || !readable(b, a, me)) {
            throw new Backend.Refused("相册不存在");
        }
        return a;
    }

    private static Map<String, Object> editable(Backend b, String id, String me) throws Backend.Refused {
        Map<String, Object> a = album(b, id, me);
        if (!canEdit(b, a, me)) {
            throw new Backend.Refused("没有权限");
        }
        return a;
    }

    /** The album as bean/Album; without a cover of its own, its newest picture's. */
    private static Map<String, Object> albumView(Backend b, Map<String, Object> a, String me) {
        Map<String, Object> v = TimelineRoutes.withUser(b, a);
        List<Map<String, Object>> pics = TimelineRoutes.pictures(b, "album", a.get("id"));
        v.put("type", a.get("classID") == null ? 2 : 4);
        v.put("isAdmin", canEdit(b, a, me) ? 1 : 0);
        v.put("pictureCount", pics.size());
        if (a.get("cover") == null && !pics.isEmpty()) {
            v.put("cover", pics.get(pics.size() - 1).get("thumbnail"));
        }
        return v;
    }

    /** Newest first: my own albums, or with all every album I read. */
    private static List<Map<String, Object>> albums(Backend b, String me, boolean all) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> a : b.table("albums")) {
            if (all ? readable(b, a, me) : me.equals(a.get("userID"))) {
                list.add(0, albumView(b, a, me));
            }
        }
        return list;
    }

    /** bean/ReadAlbum: my own albums when c is null, else the albums of class c I read. */
    private static Map<String, Object> group(Backend b, String me, Map<String, Object> c) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> a : b.table("albums")) {
            if (c == null ? me.equals(a.get("userID")) && a.get("classID") == null : c.get("id").equals(a.get("classID")) && readable(b, a, me)) {
                list.add(0, albumView(b, a, me));
            }
        }
        Map<String, Object> school = c == null ? null : b.find("schools", "id", c.get("schoolID"));
        Map<String, Object> g = new HashMap<>();
        g.put("id", c == null ? me : c.get("id"));
        g.put("name", c == null ? "我的相册" : c.get("name"));
        g.put("type", c == null ? 0 : 1);
        g.put("category", c == null ? 0 : c.get("type"));
        g.put("isPublic", c != null);
        g.put("schoolID", c == null ? null : c.get("schoolID"));
        g.put("schoolName", school == null ? null : school.get("name"));
        g.put("album", list);
        return g;
    }

    /** A copy in album a of a picture I see (of an entry I see or an album I read); the copy's id. */
    private static Object copy(Backend b, Map<String, Object> p, Map<String, Object> a, String me) throws Backend.Refused {
        Map<String, Object> e = p == null || !"timeline".equals(p.get("buType")) ? null : b.find("timelines", "id", p.get("buid"));
        Map<String, Object> from = p == null || !"album".equals(p.get("buType")) ? null : b.find("albums", "id", p.get("buid"));
        if (e == null ? from == null || !readable(b, from, me) : !TimelineRoutes.visible(b, e, me)) {
            throw new Backend.Refused("图片不存在");
        }
        return TimelineRoutes.addPicture(b, "album", (String) a.get("id"), me, (int) p.get("type"), (String) p.get("path"), (String) p.get("thumbnail")).get("id");
    }
}
