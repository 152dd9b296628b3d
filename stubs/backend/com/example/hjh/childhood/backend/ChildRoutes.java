package com.example.hjh.childhood.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend replacement's routes for a user's kids (api/User) and their family (api/Invite). Table
 * "kids": rows with the field names of bean/Child, userID being the parent who added the kid.
 */
class ChildRoutes {

    static void register(Backend b) {
        b.routes.put("api/User/GetKids", r -> kids(b, r.userId()));
        b.routes.put("api/User/AddChild", r -> {
            Map<String, Object> user = r.user();
            if (r.get("NickName") == null || r.get("NickName").isEmpty()) {
                throw new Backend.Refused("请输入昵称");
            }
            Date now = new Date();
            Map<String, Object> kid = new HashMap<>();
            kid.put("id", b.newId());
            kid.put("userID", user.get("userID"));
            kid.put("userName", user.get("userName"));
            kid.put("phoneNum", user.get("phoneNum"));
            kid.put("nickName", r.get("NickName"));
            kid.put("sex", r.getInt("Sex"));
            kid.put("face", r.get("Face"));
            kid.put("face1", r.get("Face1"));
            kid.put("face2", r.get("Face2"));
            kid.put("face3", r.get("Face3"));
            kid.put("birthday", r.get("Birthday"));
            kid.put("realtionName", r.get("Relation"));
            kid.put("category", 1);
            kid.put("enabled", 1);
            kid.put("createDate", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(now));
            kid.put("createDateTick", (int) (now.getTime() / 1000));
            b.table("kids").add(kid);
            return kidView(b, kid);
        });
        b.routes.put("api/User/UpDateChild", r -> {
            Map<String, Object> kid = myKid(b, r.get("ID"), r.userId());
            kid.put("nickName", r.get("NickName"));
            kid.put("sex", r.getInt("Sex"));
            kid.put("birthday", r.get("Birthday"));
            kid.put("address", r.get("Address"));
            kid.put("detailAddress", r.get("Detail_Address"));
            kid.put("realtionName", r.get("Relation"));
            return null;
        });
        // the kid leaves its classes too
        b.routes.put("api/User/DeleteChild", r -> {
            Map<String, Object> kid = myKid(b, r.get("ID"), r.userId());
            b.table("kids").remove(kid);
            b.table("members").removeIf(m -> kid.get("id").equals(m.get("personID")));
            return null;
        });
        // face photo Location 0-3 (face, face1, face2, face3) of a kid, or of the user when KidID is the user
        b.routes.put("api/User/SetFace", r -> {
            String me = r.userId();
            Map<String, Object> target = me.equals(r.get("KidID")) ? r.user() : myKid(b, r.get("KidID"), me);
            target.put(r.getInt("Location") == 0 ? "face" : "face" + r.getInt("Location"), r.get("Image"));
            return r.get("Image");
        });
        // the family of kid kidID (of all the caller's kids without kidID): the parent who added it
        b.routes.put("api/Invite/GetList", r -> {
            String me = r.userId();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> kid : b.table("kids")) {
                if (r.get("kidID") == null ? me.equals(kid.get("userID")) : kid.get("id").equals(r.get("kidID"))) {
                    Map<String, Object> parent = b.users.get(kid.get("userID"));
                    Map<String, Object> p = new HashMap<>();
                    p.put("id", kid.get("userID"));
                    p.put("inviteeName", parent.get("userName"));
                    p.put("inviteeAvatar", parent.get("userAvatar"));
                    p.put("realtions", kid.get("realtionName"));
                    p.put("createDate", kid.get("createDate"));
                    list.add(p);
                }
            }
            return list;
        });
    }

    /** The kids the user added, as bean/Child. */
    static List<Map<String, Object>> kids(Backend b, String me) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> kid : b.table("kids")) {
            if (me.equals(kid.get("userID"))) {
                list.add(kidView(b, kid));
            }
        }
        return list;
    }

    static Map<String, Object> myKid(Backend b, String id, String me) throws Backend.Refused {
        Map<String, Object> kid = b.find("kids", "id", id);
        if (kid == null || !me.equals(kid.get("userID"))) {
            throw new Backend.Refused("孩子不存在");
        }
        return kid;
    }

    /** The kid as bean/Child, with cls: its schools and classes (name, first teacher, its state). */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> kidView(Backend b, Map<String, Object> kid) {
        Map<Object, Map<String, Object>> schools = new LinkedHashMap<>();
        for (Map<String, Object> m : b.table("members")) {
            Map<String, Object> c = b.find("classes", "id", m.get("classID"));
            if (!kid.get("id").equals(m.get("personID")) || (int) c.get("type") != 0) {
                continue;
            }
            Map<String, Object> cls = new HashMap<>();
            cls.put("name", c.get("name"));
            cls.put("fState", m.get("fState"));
            for (Map<String, Object> t : SchoolRoutes.members(b, c)) {
                if ((int) t.get("category") == 0 && (int) t.get("fState") == 1 && !cls.containsKey("teacher")) {
                    cls.put("teacher", SchoolRoutes.person(b, c, t).get("nickName"));
                }
            }
            Map<String, Object> school = schools.computeIfAbsent(c.get("schoolID"), k -> new HashMap<>());
            school.put("schoolID", c.get("schoolID"));
            school.put("schoolName", b.find("schools", "id", c.get("schoolID")).get("name"));
            ((List<Object>) school.computeIfAbsent("cls", k -> new ArrayList<>())).add(cls);
        }
        Map<String, Object> v = new HashMap<>(kid);
        v.put("cls", new ArrayList<>(schools.values()));
        return v;
    }
}
