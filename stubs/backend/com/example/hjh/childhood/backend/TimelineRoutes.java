package com.example.hjh.childhood.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend replacement's api/TimeLine routes: entries with text, pictures and videos, seen by
 * the poster and, when public (isPublic 1), by everyone sharing a class or circle with the poster,
 * or, when posted to classes (isPublic 2, classID "3,7"), by those classes. Tables: "timelines"
 * (bean/Growth fields without pictures) and "pictures" (bean/Gpicture fields with buType "timeline"
 * or "album", buid the entry or album id, userID the uploader). Also the helpers the other routes
 * of this kind share.
 */
class TimelineRoutes {

    @SuppressWarnings("unchecked")
    static void register(Backend b) {
        // form data: bean/Fab as JSON; isAddAlbum also puts the pictures in my album named albumName
        b.routes.put("api/TimeLine/AddTimeLine", r -> {
            String me = r.userId();
            JsonObject fab = Backend.GSON.fromJson(r.get("data"), JsonObject.class);
            String text = fab.has("description") ? fab.get("description").getAsString().trim() : "";
            if (text.isEmpty() && fab.getAsJsonArray("pictures").size() == 0 && fab.getAsJsonArray("vedios").size() == 0) {
                throw new Backend.Refused("请输入内容");
            }
            Map<String, Object> e = newEntry(b, me, text, fab.get("isPublic").getAsInt(), fab.get("classID").getAsString());
            String album = fab.has("isAddAlbum") && fab.get("isAddAlbum").getAsBoolean() ? fab.get("albumName").getAsString().trim() : "";
            for (JsonElement p : fab.getAsJsonArray("pictures")) {
                addPicture(b, "timeline", (String) e.get("id"), me, 0, p.getAsJsonObject().get("fileName").getAsString(), null);
            }
            for (JsonElement v : fab.getAsJsonArray("vedios")) {
                JsonObject video = v.getAsJsonObject();
                addPicture(b, "timeline", (String) e.get("id"), me, 1, video.get("fileName").getAsString(), video.get("imagePath").getAsString());
            }
            if (!album.isEmpty()) {
                String albumId = AlbumRoutes.namedAlbum(b, me, album);
                for (Map<String, Object> p : pictures(b, "timeline", e.get("id"))) {
                    addPicture(b, "album", albumId, me, (int) p.get("type"), (String) p.get("path"), (String) p.get("thumbnail"));
                }
            }
            return entryView(b, e);
        });
        // a photo or video taken for a class joins my entry of today for that class
        b.routes.put("api/TimeLine/AddPicture", r -> {
            Map<String, Object> e = classEntry(b, r.userId(), r.get("ClassID"));
            return addPicture(b, "timeline", (String) e.get("id"), r.userId(), 0, r.get("FileName"), null).get("id");
        });
        b.routes.put("api/TimeLine/AddVedio", r -> {
            Map<String, Object> e = classEntry(b, r.userId(), r.get("ClassID"));
            return addPicture(b, "timeline", (String) e.get("id"), r.userId(), 1, r.get("VedioFileName"), r.get("ImageFileName")).get("id");
        });
        b.routes.put("api/TimeLine/Del", r -> {
            Map<String, Object> e = myEntry(b, r.get("id"), r.userId());
            b.table("timelines").remove(e);
            b.table("pictures").removeIf(p -> "timeline".equals(p.get("buType")) && e.get("id").equals(p.get("buid")));
            return true;
        });
        // form data: the whole entry as JSON; its description and the pictures it still holds are kept
        b.routes.put("api/TimeLine/Update", r -> {
            JsonObject growth = Backend.GSON.fromJson(r.get("data"), JsonObject.class);
            Map<String, Object> e = myEntry(b, growth.get("id").getAsString(), r.userId());
            List<String> kept = new ArrayList<>();
            for (JsonElement p : growth.getAsJsonArray("pictures")) {
                kept.add(p.getAsJsonObject().get("id").getAsString());
            }
            e.put("description", growth.get("description").getAsString());
            e.put("upDate", row(b).get("createDate"));
            b.table("pictures").removeIf(p -> "timeline".equals(p.get("buType")) && e.get("id").equals(p.get("buid")) && !kept.contains(p.get("id")));
            return true;
        });
        b.routes.put("api/TimeLine/GetTimelineInfo", r -> {
            Map<String, Object> e = b.find("timelines", "id", r.get("ID"));
            if (e == null || !visible(b, e, r.userId())) {
                throw new Backend.Refused("内容不存在");
            }
            return entryView(b, e);
        });
        // ten entries older than lasttime (seconds); a lasttime of now or later starts from the newest
        b.routes.put("api/TimeLine/GetList", r -> {
            long now = System.currentTimeMillis() / 1000;
            long last = r.get("lasttime") == null || Long.parseLong(r.get("lasttime")) >= now ? Long.MAX_VALUE : Long.parseLong(r.get("lasttime"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> e : visibleEntries(b, r.userId())) {
                if ((int) e.get("createDateTick") < last && list.size() < 10) {
                    list.add(entryView(b, e));
                }
            }
            return list;
        });
        b.routes.put("api/TimeLine/GetMyList", r -> {
            String me = r.userId();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> e : visibleEntries(b, me)) {
                if (me.equals(e.get("userID"))) {
                    list.add(entryView(b, e));
                }
            }
            return list;
        });
        b.routes.put("api/TimeLine/GetTLSelList", r -> {
            String word = r.get("keyword") == null ? "" : r.get("keyword");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> e : visibleEntries(b, r.userId())) {
                if (((String) e.get("description")).contains(word)) {
                    list.add(entryView(b, e));
                }
            }
            return list;
        });
        // the most liked pictures of the entries I see
        b.routes.put("api/TimeLine/GetTopList", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> e : visibleEntries(b, r.userId())) {
                for (Map<String, Object> p : pictures(b, "timeline", e.get("id"))) {
                    if ((int) p.get("collectNum") > 0) {
                        list.add(p);
                    }
                }
            }
            list.sort((x, y) -> (int) y.get("collectNum") - (int) x.get("collectNum"));
            return list.subList(0, Math.min(4, list.size()));
        });
        // the class's kids with today's class pictures that name them; faces aren't recognised in
        // this stand-in, so no picture names a kid (stds stays empty) and every piclist is empty
        b.routes.put("api/TimeLine/GetNoFaceList", r -> {
            if (!classIds(b, r.userId()).contains(r.get("ClassID"))) {
                throw new Backend.Refused("没有加入该班级");
            }
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> m : SchoolRoutes.members(b, SchoolRoutes.classOf(b, r.get("ClassID")))) {
                Map<String, Object> kid = b.find("kids", "id", m.get("personID"));
                if (kid == null || (int) m.get("fState") != 1) {
                    continue;
                }
                List<Map<String, Object>> pics = new ArrayList<>();
                for (Map<String, Object> p : b.table("pictures")) {
                    Map<String, Object> e = "timeline".equals(p.get("buType")) ? b.find("timelines", "id", p.get("buid")) : null;
                    if (e != null && inClasses(e, r.get("ClassID")) && ((String) p.get("createDate")).startsWith(today)) {
                        for (Map<String, Object> std : (List<Map<String, Object>>) p.get("stds")) {
                            if (kid.get("id").equals(std.get("stdID"))) {
                                pics.add(p);
                            }
                        }
                    }
                }
                Map<String, Object> s = new HashMap<>();
                s.put("id", kid.get("id"));
                s.put("face", kid.get("face"));
                s.put("nickName", kid.get("nickName"));
                s.put("piclist", pics);
                list.add(s);
            }
            return list;
        });
    }

    /** A new row with an id, createDate ("2018-10-09T12:34:56") and createDateTick (seconds) of now. */
    static Map<String, Object> row(Backend b) {
        Date now = new Date();
        Map<String, Object> row = new HashMap<>();
        row.put("id", b.newId());
        row.put("createDate", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(now));
        row.put("createDateTick", (int) (now.getTime() / 1000));
        return row;
    }

    /** A copy of the row with the current name and avatar of its userID. */
    static Map<String, Object> withUser(Backend b, Map<String, Object> row) {
        Map<String, Object> v = new HashMap<>(row);
        Map<String, Object> user = b.users.get(String.valueOf(row.get("userID")));
        v.put("userName", user == null ? null : user.get("userName"));
        v.put("userAvatar", user == null ? null : user.get("userAvatar"));
        return v;
    }

    static int count(Backend b, String table, String key, Object value) {
        int n = 0;
        for (Map<String, Object> row : b.table(table)) {
            if (value.equals(row.get(key))) {
                n++;
            }
        }
        return n;
    }

    /** Page PageIndex (from 1) of PageSize rows when IsPage is true, else all of them. */
    static <T> List<T> page(Backend.Request r, List<T> list) {
        if (!Boolean.parseBoolean(r.get("IsPage"))) {
            return list;
        }
        int from = Math.max(0, (r.getInt("PageIndex") - 1) * r.getInt("PageSize"));
        return list.subList(Math.min(from, list.size()), Math.min(from + r.getInt("PageSize"), list.size()));
    }

    /** The classes and circles the user is in: as their admin, or accepted directly or through a kid. */
    static List<Object> classIds(Backend b, String userId) {
        List<Object> ids = new ArrayList<>();
        for (Map<String, Object> c : SchoolRoutes.myClasses(b, userId)) {
            if ((int) SchoolRoutes.classView(b, c, userId).get("fState") == 1) {
                ids.add(c.get("id"));
            }
        }
        return ids;
    }

    /** A picture (type 0) or a video (type 1, thumbnail its cover) of a timeline entry or an album. */
    static Map<String, Object> addPicture(Backend b, String buType, String buid, String userId, int type, String path, String thumbnail) throws Backend.Refused {
        if (path == null || path.isEmpty()) {
            throw new Backend.Refused("没有文件");
        }
        Map<String, Object> p = row(b);
        p.put("buType", buType);
        p.put("buid", buid);
        p.put("tag", buid);
        p.put("userID", userId);
        p.put("type", type);
        p.put("path", path);
        p.put("thumbnail", type == 0 ? path : thumbnail);
        p.put("viewPath", type == 0 ? path : thumbnail);
        p.put("fileName", path.substring(path.lastIndexOf('/') + 1));
        p.put("stds", new ArrayList<>());
        p.put("enabled", true);
        b.table("pictures").add(p);
        return p;
    }

    /** The pictures of an entry or album in the order they came, with their likes and comments counted. */
    static List<Map<String, Object>> pictures(Backend b, String buType, Object buid) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> p : b.table("pictures")) {
            if (buType.equals(p.get("buType")) && buid.equals(p.get("buid"))) {
                Map<String, Object> v = new HashMap<>(p);
                v.put("collectNum", count(b, "collections", "buid", p.get("id")));
                v.put("commentNum", count(b, "comments", "buid", p.get("id")));
                list.add(v);
            }
        }
        return list;
    }

    static boolean visible(Backend b, Map<String, Object> e, String me) {
        if (me.equals(e.get("userID"))) {
            return true;
        }
        int isPublic = (int) e.get("isPublic");
        List<Object> mine = classIds(b, me);
        for (Object id : isPublic == 1 ? classIds(b, (String) e.get("userID")) : isPublic == 2 ? List.of(((String) e.get("classID")).split(",")) : List.of()) {
            if (mine.contains(id)) {
                return true;
            }
        }
        return false;
    }

    /** The entries the user sees, newest first. */
    static List<Map<String, Object>> visibleEntries(Backend b, String me) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> e : b.table("timelines")) {
            if (visible(b, e, me)) {
                list.add(e);
            }
        }
        Collections.reverse(list);
        return list;
    }

    static Map<String, Object> entryView(Backend b, Map<String, Object> e) {
        Map<String, Object> v = withUser(b, e);
        v.put("pictures", pictures(b, "timeline", e.get("id")));
        return v;
    }

    private static boolean inClasses(Map<String, Object> e, String classId) {
        return (int) e.get("isPublic") == 2 && List.of(((String) e.get("classID")).split(",")).contains(classId);
    }

    /** A new entry; posted to classes (isPublic 2) it needs classes the poster is in. */
    private static Map<String, Object> newEntry(Backend b, String me, String text, int isPublic, String classId) throws Backend.Refused {
        List<String> names = new ArrayList<>();
        if (isPublic == 2) {
            for (String id : classId.split(",")) {
                if (!classIds(b, me).contains(id)) {
                    throw new Backend.Refused("请选择可见的班级或圈子");
                }
                names.add((String) SchoolRoutes.classOf(b, id).get("name"));
            }
        }
        Map<String, Object> e = row(b);
        e.put("userID", me);
        e.put("description", text);
        e.put("isPublic", isPublic);
        e.put("classID", isPublic == 2 ? classId : "");
        e.put("className", String.join("、", names));
        e.put("upDate", e.get("createDate"));
        e.put("enabled", true);
        b.table("timelines").add(e);
        return e;
    }

    /** My entry without text posted today to the class, made on the first photo of the day. */
    private static Map<String, Object> classEntry(Backend b, String me, String classId) throws Backend.Refused {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (Map<String, Object> e : b.table("timelines")) {
            if (me.equals(e.get("userID")) && "".equals(e.get("description")) && String.valueOf(classId).equals(e.get("classID"))
                    && ((String) e.get("createDate")).startsWith(today)) {
                return e;
            }
        }
        return newEntry(b, me, "", 2, classId == null ? "" : classId);
    }

    private static Map<String, Object> myEntry(Backend b, String id, String me) throws Backend.Refused {
        Map<String, Object> e = b.find("timelines", "id", id);
        if (e == null || !me.equals(e.get("userID"))) {
            throw new Backend.Refused("没有权限");
        }
        return e;
    }
}
