package com.example.hjh.childhood.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The backend replacement's api/Comment, api/Collections (likes) and api/InformReport routes on a
 * thing of type BUType with id BUID (a timeline picture: "timeline.picture", Tag its entry). Tables:
 * "comments" (bean/Comment fields, image, parentID of the comment answered), "collections"
 * (bean/Collections fields) and "reports" (buType, buid, userID).
 */
class CommentRoutes {

    static void register(Backend b) {
        b.routes.put("api/Comment/Add", r -> addComment(b, r, null));
        b.routes.put("api/Comment/ReComment", r -> {
            if (b.find("comments", "id", r.get("parentId")) == null) {
                throw new Backend.Refused("评论不存在");
            }
            return addComment(b, r, r.get("parentId"));
        });
        b.routes.put("api/Comment/Del", r -> {
            Map<String, Object> c = b.find("comments", "id", r.get("Id"));
            if (c == null || !r.userId().equals(c.get("userID"))) {
                throw new Backend.Refused("没有权限");
            }
            b.table("comments").remove(c);
            return null;
        });
        // the comments on BUID, newest first; a reply carries the comment it answers in subComment
        b.routes.put("api/Comment/GetList", r -> {
            r.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : b.table("comments")) {
                if (String.valueOf(r.get("BUID")).equals(c.get("buid"))) {
                    list.add(0, commentView(b, c));
                }
            }
            return list;
        });
        // my comments with the likes and comments of what they are on
        b.routes.put("api/Comment/GetMyComment", r -> {
            String me = r.userId();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : b.table("comments")) {
                if (me.equals(c.get("userID"))) {
                    Map<String, Object> v = commentView(b, c);
                    v.put("collectNum", TimelineRoutes.count(b, "collections", "buid", c.get("buid")));
                    v.put("commentNum", TimelineRoutes.count(b, "comments", "buid", c.get("buid")));
                    list.add(0, v);
                }
            }
            return list;
        });
        // a like, or taking my like back when there is one
        b.routes.put("api/Collections/Add", r -> {
            String me = r.userId();
            for (Map<String, Object> c : b.table("collections")) {
                if (me.equals(c.get("userID")) && String.valueOf(r.get("BUID")).equals(c.get("buid"))) {
                    b.table("collections").remove(c);
                    return "已取消";
                }
            }
            Map<String, Object> c = TimelineRoutes.row(b);
            c.put("buType", r.get("BUType"));
            c.put("buid", r.get("BUID"));
            c.put("tag", r.get("Tag"));
            c.put("userID", me);
            c.put("enabled", true);
            b.table("collections").add(c);
            return "点赞成功";
        });
        // who liked picture Pid, newest first
        b.routes.put("api/Collections/GetPictureList", r -> {
            r.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : b.table("collections")) {
                if (String.valueOf(r.get("Pid")).equals(c.get("buid"))) {
                    list.add(TimelineRoutes.withUser(b, c));
                }
            }
            Collections.reverse(list);
            return list;
        });
        b.routes.put("api/InformReport/Add", r -> {
            String me = r.userId();
            for (Map<String, Object> report : b.table("reports")) {
                if (me.equals(report.get("userID")) && String.valueOf(r.get("BUID")).equals(report.get("buid"))) {
                    throw new Backend.Refused("已举报");
                }
            }
            Map<String, Object> report = TimelineRoutes.row(b);
            report.put("buType", r.get("BUType"));
            report.put("buid", r.get("BUID"));
            report.put("userID", me);
            b.table("reports").add(report);
            return null;
        });
    }

    private static Object addComment(Backend b, Backend.Request r, String parentId) throws Exception {
        if (r.get("Content") == null || r.get("Content").trim().isEmpty()) {
            throw new Backend.Refused("请输入评论内容");
        }
        Map<String, Object> c = TimelineRoutes.row(b);
        c.put("buType", r.get("BUType"));
        c.put("buid", r.get("BUID"));
        c.put("tag", r.get("Tag"));
        c.put("image", r.get("Image"));
        c.put("content", r.get("Content"));
        c.put("parentID", parentId);
        c.put("userID", r.userId());
        c.put("isAudit", true);
        c.put("enabled", true);
        b.table("comments").add(c);
        return null;
    }

    private static Map<String, Object> commentView(Backend b, Map<String, Object> c) {
        Map<String, Object> v = TimelineRoutes.withUser(b, c);
        Map<String, Object> parent = b.find("comments", "id", c.get("parentID"));
        List<Map<String, Object>> sub = new ArrayList<>();
        if (parent != null) {
            Map<String, Object> p = TimelineRoutes.withUser(b, parent);
            p.put("subComment", new ArrayList<>());
            sub.add(p);
        }
        v.put("subComment", sub);
        return v;
    }
}
