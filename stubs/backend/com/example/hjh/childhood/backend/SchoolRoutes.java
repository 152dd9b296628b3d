/*
 * Registers one handler per path in the Backend's route table. Each handler reads the request's
 * fields, reads or edits the shared row maps in Backend's tables, and returns a map, a list, a
 * string or null. Input it rejects ends in Backend.Refused with a message. Handlers that change a
 * class go through adminClass, so only a user listed in the class's personID may change it.
 * Membership lives in separate "members" rows linked by classID, and members, myClasses and
 * classView read those rows again on each call rather than caching them.
 */
package com.example.hjh.childhood.backend;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The backend replacement's api/School routes: schools, classes (type 0) and circles (type 1), their
 * members and join requests, and school certification. Tables: "schools" (SCItem fields), "classes"
 * (id, name, type, schoolID, personID = the admins' user ids, isArchive, qrUrl), "members" (classID,
 * personID = a user id or a kid id, category 0 teacher / 1 student or circle member, fState 0 asked /
 * 1 accepted, userID = who asked) and "certifications" (ScProgress fields and userID).
 */
class SchoolRoutes {

    @SuppressWarnings("unchecked")
    static void register(Backend b) {
        // creates a class (with its school when SchoolID is empty) or a circle; the caller becomes
        // its admin and PersonID (the caller or one of the caller's kids) its first member
        b.routes.put("api/School/AddClass", r -> {
            String me = r.userId();
            if (r.get("Name") == null || r.get("Name").isEmpty()) {
                throw new Backend.Refused("请输入名称");
            }
            String schoolId = null;
            if (r.getInt("Type") == 0) {
                schoolId = r.get("SchoolID");
                if (schoolId != null && !schoolId.isEmpty() && b.find("schools", "id", schoolId) == null) {
                    throw new Backend.Refused("学校不存在");
                }
                if (schoolId == null || schoolId.isEmpty()) {
                    Map<String, Object> school = new HashMap<>();
                    schoolId = b.newId();
                    school.put("id", schoolId);
                    school.put("name", r.get("SchoolName"));
                    school.put("address", r.get("Address"));
                    school.put("addressX", r.get("AddressX"));
                    school.put("addressY", r.get("AddressY"));
                    school.put("isCertification", 0);
                    b.table("schools").add(school);
                }
            }
            Map<String, Object> c = new HashMap<>();
            c.put("id", b.newId());
            c.put("name", r.get("Name"));
            c.put("type", r.getInt("Type"));
            c.put("schoolID", schoolId);
            c.put("personID", new ArrayList<>(List.of(me)));
            c.put("isArchive", 0);
            c.put("qrUrl", qrCode(b, c));
            b.table("classes").add(c);
            addMember(b, c, r.get("PersonID"), r.getInt("Category"), 1, me);
            Map<String, Object> cls = new HashMap<>();
            cls.put("id", c.get("id"));
            cls.put("name", c.get("name"));
            Map<String, Object> created = new HashMap<>();
            created.put("cls", cls);
            created.put("filepath", c.get("qrUrl"));
            return created;
        });
        // a join request, shown to the admins until accepted or refused
        b.routes.put("api/School/AddClassPerson", r -> {
            Map<String, Object> c = classOf(b, r.get("ClassID"));
            for (Map<String, Object> m : members(b, c)) {
                if (m.get("personID").equals(r.get("PersonID"))) {
                    throw new Backend.Refused(((int) m.get("fState")) == 1 ? "已加入" : "已申请，请等待审核");
                }
            }
            addMember(b, c, r.get("PersonID"), r.getInt("Category"), 0, r.userId());
            return null;
        });
        b.routes.put("api/School/CheckPerCls", r -> {
            Map<String, Object> c = adminClass(b, r.get("ClassID"), r.userId());
            for (Map<String, Object> m : members(b, c)) {
                if (m.get("personID").equals(r.get("PersonID")) && (int) m.get("fState") == 0) {
                    if (r.getInt("FState") == 1) {
                        m.put("fState", 1);
                    } else {
                        b.table("members").remove(m);
                    }
                }
            }
            return classView(b, c, r.userId());
        });
        b.routes.put("api/School/DeletePerClass", r -> {
            Map<String, Object> c = adminClass(b, r.get("ClassID"), r.userId());
            b.table("members").removeIf(m -> m.get("classID").equals(c.get("id")) && m.get("personID").equals(r.get("PersonID")));
            return null;
        });
        // the caller leaves with everyone the caller brought in (the caller's kids)
        b.routes.put("api/School/ExitPerClass", r -> {
            String me = r.userId();
            Map<String, Object> c = classOf(b, r.get("ClassID"));
            b.table("members").removeIf(m -> m.get("classID").equals(c.get("id")) && me.equals(m.get("userID")));
            admins(c).remove(me);
            return null;
        });
        b.routes.put("api/School/CancelPerClass", r -> {
            String me = r.userId();
            Map<String, Object> c = classOf(b, r.get("ClassID"));
            b.table("members").removeIf(m -> m.get("classID").equals(c.get("id")) && me.equals(m.get("userID"))
                    && (int) m.get("fState") == 0);
            return null;
        });
        // IsArchive 1 marks a graduated class, 0 disbands it
        b.routes.put("api/School/StopClass", r -> {
            Map<String, Object> c = adminClass(b, r.get("ID"), r.userId());
            if (r.getInt("IsArchive") == 1) {
                c.put("isArchive", 1);
            } else {
                b.table("classes").remove(c);
                b.table("members").removeIf(m -> m.get("classID").equals(c.get("id")));
            }
            return null;
        });
        // renames when Name is given; otherwise hands the class over to PersonID
        b.routes.put("api/School/UpdateCls", r -> {
            Map<String, Object> c = adminClass(b, r.get("ID"), r.userId());
            if (r.get("Name") != null) {
                c.put("name", r.get("Name"));
            } else {
                c.put("personID", new ArrayList<>(List.of(r.get("PersonID"))));
            }
            return null;
        });
        b.routes.put("api/School/CreateQRCode", r -> {
            r.user();
            return classOf(b, r.get("id")).get("qrUrl");
        });
        b.routes.put("api/School/GetClassMemberInfo", r -> classView(b, classOf(b, r.get("ClassID")), r.userId()));
        b.routes.put("api/School/GetClassPerList", r -> {
            Map<String, Object> c = classOf(b, r.get("ClassID"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> m : members(b, c)) {
                if ((int) m.get("category") == r.getInt("Category") && (int) m.get("fState") == r.getInt("FState")) {
                    list.add(person(b, c, m));
                }
            }
            return list;
        });
        b.routes.put("api/School/GetList", r -> {
            r.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> s : b.table("schools")) {
                if (contains(s.get("name"), r.get("SchoolName"))) {
                    list.add(s);
                }
            }
            return list;
        });
        // classes of school SchoolID (Type 0) or circles (Type 1) whose name holds Name
        b.routes.put("api/School/ClassList", r -> {
            r.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : b.table("classes")) {
                if ((int) c.get("type") == r.getInt("Type") && (int) c.get("isArchive") == 0 && contains(c.get("name"), r.get("Name"))
                        && (r.getInt("Type") != 0 || String.valueOf(c.get("schoolID")).equals(r.get("SchoolID")))) {
                    list.add(idName(c));
                }
            }
            return list;
        });
        // my schools with their classes, and my circles
        b.routes.put("api/School/GetMyClass", r -> {
            String me = r.userId();
            Map<Object, Map<String, Object>> schools = new LinkedHashMap<>();
            List<Map<String, Object>> circles = new ArrayList<>();
            for (Map<String, Object> c : myClasses(b, me)) {
                if ((int) c.get("type") == 1) {
                    circles.add(classView(b, c, me));
                    continue;
                }
                Map<String, Object> s = b.find("schools", "id", c.get("schoolID"));
                Map<String, Object> school = schools.computeIfAbsent(c.get("schoolID"), k -> new HashMap<>());
                school.put("schoolID", c.get("schoolID"));
                school.put("schoolName", s.get("name"));
                school.put("address", s.get("address"));
                school.put("isCertification", s.get("isCertification"));
                ((List<Object>) school.computeIfAbsent("cls", k -> new ArrayList<>())).add(classView(b, c, me));
            }
            Map<String, Object> mine = new HashMap<>();
            mine.put("cls", new ArrayList<>(schools.values()));
            mine.put("circle", circles);
            return mine;
        });
        b.routes.put("api/School/GetMyClassCount", r -> String.valueOf(myClasses(b, r.userId()).size()));
        // the classes and circles the caller may post to: those the caller or a kid of the caller is in
        b.routes.put("api/School/GetActionCls", r -> {
            String me = r.userId();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : myClasses(b, me)) {
                if ((int) classView(b, c, me).get("fState") == 1) {
                    list.add(idName(c));
                }
            }
            return list;
        });
        // the classes the caller teaches
        b.routes.put("api/School/GetThClassList", r -> {
            String me = r.userId();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : b.table("classes")) {
                for (Map<String, Object> m : members(b, c)) {
                    if (me.equals(m.get("personID")) && (int) m.get("category") == 0 && (int) m.get("fState") == 1) {
                        list.add(idName(c));
                    }
                }
            }
            return list;
        });
        // the school's certification; with no review in this stand-in the school counts as certified
        b.routes.put("api/School/AddPersonSchool", r -> {
            Map<String, Object> cert = new HashMap<>();
            cert.put("userID", r.userId());
            cert.put("leaderName", r.get("LeaderName"));
            cert.put("postName", r.get("PostName"));
            cert.put("phoneNum", r.get("PhoneNum"));
            cert.put("businessImage", r.get("BusinessImage"));
            cert.put("schoolName", r.get("SchoolName"));
            cert.put("schoolID", r.get("SchoolID"));
            b.table("certifications").add(cert);
            Map<String, Object> school = b.find("schools", "id", r.get("SchoolID"));
            if (school != null) {
                school.put("isCertification", 1);
            }
            return null;
        });
        // the certification sent for SchoolID, or the caller's own when no school is given; null when none
        b.routes.put("api/School/GetPerSchInfo", r -> {
            String id = r.get("SchoolID");
            return id == null || id.isEmpty() ? b.find("certifications", "userID", r.userId()) : b.find("certifications", "schoolID", id);
        });
    }

    static Map<String, Object> classOf(Backend b, String id) throws Backend.Refused {
        Map<String, Object> c = b.find("classes", "id", id);
        if (c == null) {
            throw new Backend.Refused("班级不存在");
        }
        return c;
    }

    private static Map<String, Object> adminClass(Backend b, String id, String me) throws Backend.Refused {
        Map<String, Object> c = classOf(b, id);
        if (!admins(c).contains(me)) {
            throw new Backend.Refused("没有权限");
        }
        return c;
    }

    @SuppressWarnings("unchecked")
    static List<String> admins(Map<String, Object> c) {
        return (List<String>) c.get("personID");
    }

    static List<Map<String, Object>> members(Backend b, Map<String, Object> c) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : b.table("members")) {
            if (m.get("classID").equals(c.get("id"))) {
                list.add(m);
            }
        }
        return list;
    }

    private static void addMember(Backend b, Map<String, Object> c, String personId, int category, int state, String userId) {
        Map<String, Object> m = new HashMap<>();
        m.put("classID", c.get("id"));
        m.put("personID", personId);
        m.put("category", category);
        m.put("fState", state);
        m.put("userID", userId);
        b.table("members").add(m);
    }

    /** The classes and circles the user runs or is in, or has asked to join, directly or through a kid. */
    static List<Map<String, Object>> myClasses(Backend b, String me) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : b.table("classes")) {
            boolean mine = admins(c).contains(me);
            for (Map<String, Object> m : members(b, c)) {
                mine |= me.equals(m.get("userID"));
            }
            if (mine) {
                list.add(c);
            }
        }
        return list;
    }

    /**
     * A class as StudentClass / Circle: members, join requests (for admins only), admins, and the
     * caller's state in it (1 once the caller or a kid of the caller is accepted, or for an admin).
     */
    static Map<String, Object> classView(Backend b, Map<String, Object> c, String me) {
        boolean admin = admins(c).contains(me);
        int state = admin ? 1 : 0;
        List<Map<String, Object>> std = new ArrayList<>();
        List<Map<String, Object>> check = new ArrayList<>();
        for (Map<String, Object> m : members(b, c)) {
            boolean accepted = (int) m.get("fState") == 1;
            (accepted ? std : check).add(person(b, c, m));
            if (accepted && me.equals(m.get("userID"))) {
                state = 1;
            }
        }
        Map<String, Object> school = b.find("schools", "id", c.get("schoolID"));
        Map<String, Object> v = new HashMap<>();
        v.put("id", c.get("id"));
        v.put("name", c.get("name"));
        v.put("fState", state);
        v.put("personID", admins(c));
        v.put("stdList", std);
        v.put("perNum", std.size());
        v.put("checkStdList", admin ? check : new ArrayList<>());
        v.put("checkPerNum", admin ? check.size() : 0);
        v.put("schoolName", school == null ? null : school.get("name"));
        v.put("address", school == null ? null : school.get("address"));
        return v;
    }

    /** A member as the app's Child: a kid as stored, or a user with name and avatar in nickName and face. */
    static Map<String, Object> person(Backend b, Map<String, Object> c, Map<String, Object> m) {
        String id = (String) m.get("personID");
        Map<String, Object> kid = b.find("kids", "id", id);
        Map<String, Object> v = new HashMap<>();
        if (kid != null) {
            v.putAll(kid);
        } else if (b.users.containsKey(id)) {
            Map<String, Object> user = b.users.get(id);
            v.put("userID", id);
            v.put("userName", user.get("userName"));
            v.put("userAvatar", user.get("userAvatar"));
            v.put("phoneNum", user.get("phoneNum"));
            v.put("sex", user.get("sex"));
            v.put("nickName", user.get("userName"));
            v.put("face", user.get("userAvatar"));
        }
        v.put("id", id);
        v.put("category", m.get("category"));
        v.put("isAdmin", admins(c).contains(id) ? 1 : 0);
        return v;
    }

    private static Map<String, Object> idName(Map<String, Object> c) {
        Map<String, Object> v = new HashMap<>();
        v.put("id", c.get("id"));
        v.put("name", c.get("name"));
        return v;
    }

    private static boolean contains(Object name, String part) {
        return part == null || String.valueOf(name).contains(part);
    }

    /** The class's QR code as a PNG served back by URL; its text is the CodeBean JSON ScanActivity reads. */
    private static String qrCode(Backend b, Map<String, Object> c) throws Exception {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("Type", c.get("type"));
        info.put("Name", c.get("name"));
        info.put("ID", c.get("id"));
        Map<String, Object> code = new LinkedHashMap<>();
        code.put("QRCode", c.get("id"));
        code.put("QRInfo", info);
        BitMatrix matrix = new QRCodeWriter().encode(Backend.GSON.toJson(code), BarcodeFormat.QR_CODE, 300, 300,
                Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
            }
        }
        File f = new File(b.fileDir, "qr" + c.get("id") + ".png");
        ImageIO.write(image, "png", f);
        return b.urlOf(f);
    }
}
