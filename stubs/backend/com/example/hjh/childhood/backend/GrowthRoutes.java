package com.example.hjh.childhood.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * The backend replacement's api/GrowthAlbum routes: growth books made from the templates of
 * data.json (each page's htmlContens holding "{img}" where a picture goes), class tasks, music and
 * stickers, and the routes the book pages (Pages) read and save through. Tables: "growthAlbums"
 * (bean/GrowthAlbum fields, bgMusic, pictures: the pictures it was made from, kidID for a class
 * task's book), "growthPages" (id, growthID, tmplPageID, cover, htmlContens, saved) and "growthTasks"
 * (id, tmplID, classID, userID the teacher).
 */
class GrowthRoutes {

    static void register(Backend b) {
        b.routes.put("api/GrowthAlbum/GetTmplList", r -> {
            r.user();
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement t : Pages.ref(b, "templates")) {
                list.add(tmplView(b, t.getAsJsonObject()));
            }
            return TimelineRoutes.page(r, list);
        });
        // the templates' pages: Types 0 all, 1 newest templates first, 2 most used first, 3 of set Keyword
        b.routes.put("api/GrowthAlbum/GetTmplPList", r -> {
            r.user();
            int types = r.getInt("Params.Types");
            List<JsonObject> tmpls = new ArrayList<>();
            for (JsonElement t : Pages.ref(b, "templates")) {
                tmpls.add(tmplView(b, t.getAsJsonObject()));
            }
            tmpls.sort(Comparator.comparingInt(t -> types == 1 ? -t.get("createDateTick").getAsInt() : types == 2 ? -t.get("useNum").getAsInt() : 0));
            List<Map<String, Object>> groups = new ArrayList<>();
            for (JsonObject t : tmpls) {
                List<JsonObject> pages = new ArrayList<>();
                for (JsonObject p : pageViews(template(b, t.get("id").getAsString()))) {
                    if (types != 3 || p.get("set").getAsString().equals(r.get("Params.Keyword"))) {
                        pages.add(p);
                    }
                }
                if (!pages.isEmpty()) {
                    Map<String, Object> group = new HashMap<>();
                    group.put("id", t.get("id").getAsString());
                    group.put("name", t.get("name").getAsString());
                    group.put("pages", pages);
                    groups.add(group);
                }
            }
            return groups;
        });
        // form data: bean/DoTmp, the pictures uploaded (imagFiles) or picked from an album (imagClouds)
        // filling the template's pages in order; the answer is bean/Apply
        b.routes.put("api/GrowthAlbum/ApplyGrowth", r -> {
            JsonObject d = Backend.GSON.fromJson(r.get("data"), JsonObject.class);
            JsonObject t = template(b, d.get("TmplID").getAsString());
            List<String> urls = new ArrayList<>();
            for (String key : new String[]{"imagFiles", "imagClouds"}) {
                if (d.has(key) && d.get(key).isJsonArray()) {
                    for (JsonElement f : d.getAsJsonArray(key)) {
                        urls.add(f.getAsJsonObject().get(key.equals("imagFiles") ? "fileName" : "path").getAsString());
                    }
                }
            }
            if (urls.isEmpty()) {
                throw new Backend.Refused("请选择照片");
            }
            Map<String, Object> g = newBook(b, t, r.userId(), t.get("name").getAsString(), null, null, urls);
            Map<String, Object> apply = new HashMap<>();
            apply.put("id", g.get("id"));
            apply.put("bgMusic", g.get("bgMusic"));
            apply.put("pages", pageIds(b, g));
            return apply;
        });
        b.routes.put("api/GrowthAlbum/GetList", r -> {
            String me = r.userId();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> g : b.table("growthAlbums")) {
                if (me.equals(g.get("userID"))) {
                    list.add(0, bookView(b, g));
                }
            }
            return TimelineRoutes.page(r, list);
        });
        b.routes.put("api/GrowthAlbum/GetAds", r -> {
            r.user();
            return Pages.ref(b, "ads");
        });
        b.routes.put("api/GrowthAlbum/GetGrowthPics", r -> myBook(b, r.get("GrowthID"), r.userId()).get("pictures"));
        // FState 0 draft, 1 finished
        b.routes.put("api/GrowthAlbum/Update", r -> {
            Map<String, Object> g = myBook(b, r.get("ID"), r.userId());
            if (r.get("Name") != null && !r.get("Name").trim().isEmpty()) {
                g.put("name", r.get("Name"));
            }
            if (r.get("Cover") != null && !r.get("Cover").isEmpty()) {
                g.put("cover", r.get("Cover"));
            }
            if (r.get("BGMusic") != null) {
                g.put("bgMusic", r.get("BGMusic"));
            }
            g.put("fState", r.getInt("FState"));
            return null;
        });
        b.routes.put("api/GrowthAlbum/Delete", r -> {
            Map<String, Object> g = myBook(b, r.get("ID"), r.userId());
            b.table("growthAlbums").remove(g);
            b.table("growthPages").removeIf(p -> g.get("id").equals(p.get("growthID")));
            return null;
        });
        b.routes.put("api/GrowthAlbum/GetPagesIDList", r -> pageIds(b, myBook(b, r.get("ID"), r.userId())));
        // a template page added at the end of the book, without pictures
        b.routes.put("api/GrowthAlbum/AddPages", r -> {
            Map<String, Object> g = myBook(b, r.get("GrowthID"), r.userId());
            for (JsonElement t : Pages.ref(b, "templates")) {
                for (JsonElement p : t.getAsJsonObject().getAsJsonArray("pages")) {
                    if (p.getAsJsonObject().get("id").getAsString().equals(r.get("TmplPageID"))) {
                        return addPage(b, g, p.getAsJsonObject(), p.getAsJsonObject().get("htmlContens").getAsString().replace("{img}", "")).get("id");
                    }
                }
            }
            throw new Backend.Refused("模板页不存在");
        });
        b.routes.put("api/GrowthAlbum/DeletePages", r -> {
            Map<String, Object> p = myPage(b, r.get("ID"), r.userId());
            b.table("growthPages").remove(p);
            return null;
        });
        // a template sent by a teacher of the class as the class's task
        b.routes.put("api/GrowthAlbum/AddTask", r -> {
            String me = r.userId();
            Map<String, Object> c = SchoolRoutes.classOf(b, r.get("ClassID"));
            boolean teacher = SchoolRoutes.admins(c).contains(me);
            for (Map<String, Object> m : SchoolRoutes.members(b, c)) {
                teacher |= me.equals(m.get("personID")) && (int) m.get("category") == 0 && (int) m.get("fState") == 1;
            }
            if (!teacher) {
                throw new Backend.Refused("没有权限");
            }
            template(b, r.get("TmplID"));
            Map<String, Object> task = TimelineRoutes.row(b);
            task.put("tmplID", r.get("TmplID"));
            task.put("classID", r.get("ClassID"));
            task.put("userID", me);
            b.table("growthTasks").add(task);
            return null;
        });
        // the tasks of my classes, as bean/GrowthAlbum (id and taskID the task's, remark its class)
        b.routes.put("api/GrowthAlbum/GetClassTaskList", r -> {
            List<Object> mine = TimelineRoutes.classIds(b, r.userId());
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> task : b.table("growthTasks")) {
                if (mine.contains(task.get("classID"))) {
                    JsonObject t = template(b, (String) task.get("tmplID"));
                    Map<String, Object> v = TimelineRoutes.withUser(b, task);
                    v.put("taskID", task.get("id"));
                    v.put("name", t.get("name").getAsString());
                    v.put("cover", t.get("cover").getAsString());
                    v.put("pageNum", t.getAsJsonArray("pages").size());
                    v.put("applyPage", t.getAsJsonArray("pages").size());
                    v.put("remark", SchoolRoutes.classOf(b, (String) task.get("classID")).get("name"));
                    v.put("fState", 0);
                    v.put("enabled", 1);
                    list.add(0, v);
                }
            }
            return list;
        });
        // the task class's kids: with their book (joinList, isFinish once finished) or without (noJoinList)
        b.routes.put("api/GrowthAlbum/GrowthStdList", r -> {
            Map<String, Object> task = task(b, r.get("TaskID"), r.userId());
            List<Map<String, Object>> join = new ArrayList<>();
            List<Map<String, Object>> noJoin = new ArrayList<>();
            for (Map<String, Object> kid : kids(b, task)) {
                Map<String, Object> g = taskBook(b, task, kid);
                Map<String, Object> p = new HashMap<>();
                p.put("id", kid.get("id"));
                p.put("growthID", g == null ? null : g.get("id"));
                p.put("nickName", kid.get("nickName"));
                p.put("face", kid.get("face"));
                p.put("isFinish", g == null ? 0 : g.get("fState"));
                (g == null ? noJoin : join).add(p);
            }
            Map<String, Object> lists = new HashMap<>();
            lists.put("joinList", join);
            lists.put("noJoinList", noJoin);
            return lists;
        });
        // a book of the task's template for kid PersonID, made by the kid's parent
        b.routes.put("api/GrowthAlbum/SuppleStd", r -> {
            Map<String, Object> task = task(b, r.get("TaskID"), r.userId());
            for (Map<String, Object> kid : kids(b, task)) {
                if (kid.get("id").equals(r.get("PersonID"))) {
                    if (taskBook(b, task, kid) != null) {
                        throw new Backend.Refused("已加入");
                    }
                    JsonObject t = template(b, (String) task.get("tmplID"));
                    newBook(b, t, (String) kid.get("userID"), kid.get("nickName") + "的" + t.get("name").getAsString(), (String) task.get("id"), (String) kid.get("id"), new ArrayList<>());
                    return null;
                }
            }
            throw new Backend.Refused("该学生不在班级中");
        });
        // Category 0 stickers, 1 music; Types 0 all, 1 newest first, 2 most used first, 3 of set Keyword
        b.routes.put("api/GrowthAlbum/GetPlugList", r -> {
            r.user();
            int types = r.getInt("Params.Types");
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : Pages.ref(b, "plugins")) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("category").getAsInt() == r.getInt("Params.Category") && (types != 3 || p.get("templateSets").getAsString().equals(r.get("Params.Keyword")))) {
                    p.addProperty("useNum", uses(b, p.get("path").getAsString()));
                    list.add(p);
                }
            }
            list.sort(Comparator.comparingInt(p -> types == 1 ? -p.get("createDateTick").getAsInt() : types == 2 ? -p.get("useNum").getAsInt() : 0));
            return list;
        });

        // read by the book pages (Pages): a book, a template, one page, and saving a page
        b.routes.put("api/GrowthAlbum/GetGrowthPages", r -> {
            String me = r.userId();
            Map<String, Object> g = b.find("growthAlbums", "id", r.get("ID"));
            Map<String, Object> task = g == null ? null : b.find("growthTasks", "id", g.get("taskID"));
            if (g == null || !me.equals(g.get("userID")) && (task == null || !me.equals(task.get("userID")))) {
                throw new Backend.Refused("成长册不存在");
            }
            List<Map<String, Object>> pages = new ArrayList<>();
            for (Map<String, Object> p : b.table("growthPages")) {
                if (g.get("id").equals(p.get("growthID"))) {
                    pages.add(p);
                }
            }
            Map<String, Object> book = new HashMap<>();
            book.put("id", g.get("id"));
            book.put("name", g.get("name"));
            book.put("bgMusic", g.get("bgMusic"));
            book.put("pages", pages);
            return book;
        });
        b.routes.put("api/GrowthAlbum/GetTempPages", r -> {
            r.user();
            JsonObject t = template(b, r.get("TmplID"));
            Map<String, Object> tmpl = new HashMap<>();
            tmpl.put("id", t.get("id").getAsString());
            tmpl.put("name", t.get("name").getAsString());
            tmpl.put("bgMusic", t.get("bgMusic").getAsString());
            tmpl.put("pages", pageViews(t));
            return tmpl;
        });
        b.routes.put("api/GrowthAlbum/GetMakePage", r -> myPage(b, r.get("ID"), r.userId()));
        b.routes.put("api/GrowthAlbum/SavePage", r -> {
            Map<String, Object> p = myPage(b, r.get("ID"), r.userId());
            p.put("htmlContens", r.get("Html"));
            p.put("saved", true);
            return null;
        });
    }

    static JsonObject template(Backend b, String id) throws Backend.Refused {
        for (JsonElement t : Pages.ref(b, "templates")) {
            if (t.getAsJsonObject().get("id").getAsString().equals(id)) {
                return t.getAsJsonObject();
            }
        }
        throw new Backend.Refused("模板不存在");
    }

    /** bean/GrowthAlbumTmpl: pageNum its pages, imageNum its pictures, useNum the books made from it. */
    private static JsonObject tmplView(Backend b, JsonObject t) {
        String pages = t.get("pages").toString();
        JsonObject v = t.deepCopy();
        v.remove("pages");
        v.addProperty("pageNum", t.getAsJsonArray("pages").size());
        v.addProperty("imageNum", (pages.length() - pages.replace("{img}", "").length()) / 5);
        v.addProperty("useNum", TimelineRoutes.count(b, "growthAlbums", "tmplID", t.get("id").getAsString()));
        v.addProperty("enabled", 1);
        return v;
    }

    /** The template's pages as bean/Page, numbered from 1, with no pictures in them. */
    private static List<JsonObject> pageViews(JsonObject t) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : t.getAsJsonArray("pages")) {
            JsonObject p = e.getAsJsonObject();
            p.addProperty("pageNum", list.size() + 1);
            p.addProperty("applyPage", t.get("applyPage").getAsString());
            p.addProperty("htmlContens", p.get("htmlContens").getAsString().replace("{img}", ""));
            list.add(p);
        }
        return list;
    }

    /** A book of template t whose pages get the pictures at urls in order, a picture per "{img}". */
    private static Map<String, Object> newBook(Backend b, JsonObject t, String userId, String name, String taskId, String kidId, List<String> urls) {
        Map<String, Object> g = TimelineRoutes.row(b);
        List<Map<String, Object>> pictures = new ArrayList<>();
        for (String url : urls) {
            Map<String, Object> p = TimelineRoutes.row(b);
            p.put("type", 0);
            p.put("path", url);
            p.put("thumbnail", url);
            p.put("viewPath", url);
            p.put("tag", g.get("id"));
            pictures.add(p);
        }
        g.put("name", name);
        g.put("cover", urls.isEmpty() ? t.get("cover").getAsString() : urls.get(0));
        g.put("userID", userId);
        g.put("tmplID", t.get("id").getAsString());
        g.put("taskID", taskId);
        g.put("kidID", kidId);
        g.put("remark", t.get("remark").getAsString());
        g.put("bgMusic", t.get("bgMusic").getAsString());
        g.put("fState", 0);
        g.put("enabled", 1);
        g.put("pictures", pictures);
        b.table("growthAlbums").add(g);
        int next = 0;
        for (JsonElement e : t.getAsJsonArray("pages")) {
            String html = e.getAsJsonObject().get("htmlContens").getAsString();
            while (html.contains("{img}")) {
                html = html.replaceFirst("\\{img}", Matcher.quoteReplacement(next < urls.size() ? urls.get(next++) : ""));
            }
            addPage(b, g, e.getAsJsonObject(), html);
        }
        return g;
    }

    private static Map<String, Object> addPage(Backend b, Map<String, Object> g, JsonObject tmplPage, String html) {
        Map<String, Object> p = TimelineRoutes.row(b);
        p.put("growthID", g.get("id"));
        p.put("tmplPageID", tmplPage.get("id").getAsString());
        p.put("cover", tmplPage.get("cover").getAsString());
        p.put("htmlContens", html);
        p.put("saved", false);
        b.table("growthPages").add(p);
        return p;
    }

    private static List<Object> pageIds(Backend b, Map<String, Object> g) {
        List<Object> ids = new ArrayList<>();
        for (Map<String, Object> p : b.table("growthPages")) {
            if (g.get("id").equals(p.get("growthID"))) {
                ids.add(p.get("id"));
            }
        }
        return ids;
    }

    /** bean/GrowthAlbum: pageNum, showPages and applyPage (an int there) its pages, makePages those saved from the editor. */
    private static Map<String, Object> bookView(Backend b, Map<String, Object> g) throws Backend.Refused {
        Map<String, Object> v = TimelineRoutes.withUser(b, g);
        v.remove("pictures");
        int pages = 0;
        int made = 0;
        for (Map<String, Object> p : b.table("growthPages")) {
            if (g.get("id").equals(p.get("growthID"))) {
                pages++;
                made += (boolean) p.get("saved") ? 1 : 0;
            }
        }
        v.put("pageNum", pages);
        v.put("showPages", pages);
        v.put("makePages", made);
        v.put("applyPage", pages);
        return v;
    }

    private static Map<String, Object> myBook(Backend b, String id, String me) throws Backend.Refused {
        Map<String, Object> g = b.find("growthAlbums", "id", id);
        if (g == null || !me.equals(g.get("userID"))) {
            throw new Backend.Refused("成长册不存在");
        }
        return g;
    }

    private static Map<String, Object> myPage(Backend b, String id, String me) throws Backend.Refused {
        Map<String, Object> p = b.find("growthPages", "id", id);
        if (p == null) {
            throw new Backend.Refused("页面不存在");
        }
        myBook(b, (String) p.get("growthID"), me);
        return p;
    }

    /** A task of a class I am in. */
    private static Map<String, Object> task(Backend b, String id, String me) throws Backend.Refused {
        Map<String, Object> task = b.find("growthTasks", "id", id);
        if (task == null || !TimelineRoutes.classIds(b, me).contains(task.get("classID"))) {
            throw new Backend.Refused("任务不存在");
        }
        return task;
    }

    /** The kids accepted in the task's class. */
    private static List<Map<String, Object>> kids(Backend b, Map<String, Object> task) throws Backend.Refused {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : SchoolRoutes.members(b, SchoolRoutes.classOf(b, (String) task.get("classID")))) {
            Map<String, Object> kid = b.find("kids", "id", m.get("personID"));
            if (kid != null && (int) m.get("fState") == 1) {
                list.add(kid);
            }
        }
        return list;
    }

    private static Map<String, Object> taskBook(Backend b, Map<String, Object> task, Map<String, Object> kid) {
        for (Map<String, Object> g : b.table("growthAlbums")) {
            if (task.get("id").equals(g.get("taskID")) && kid.get("id").equals(g.get("kidID"))) {
                return g;
            }
        }
        return null;
    }

    /** Books with it as music and pages showing it. */
    private static int uses(Backend b, String path) {
        int n = TimelineRoutes.count(b, "growthAlbums", "bgMusic", path);
        for (Map<String, Object> p : b.table("growthPages")) {
            n += ((String) p.get("htmlContens")).contains(path) ? 1 : 0;
        }
        return n;
    }
}
