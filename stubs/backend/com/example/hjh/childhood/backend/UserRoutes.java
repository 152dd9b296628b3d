package com.example.hjh.childhood.backend;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/** The backend replacement's api/User routes: SMS codes, sign-in, sign-up and the account. */
class UserRoutes {

    private static final Random RANDOM = new Random();

    static void register(Backend b) {
        Backend.Route sendCode = r -> {
            String phone = r.get("phoneNum");
            if (phone == null || phone.length() != 11) {
                throw new Backend.Refused("手机号格式错误");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            b.smsCodes.put(phone, code);
            return code;
        };
        b.routes.put("api/User/SendLoginSMS", sendCode);
        b.routes.put("api/User/SendBandCode", sendCode);
        b.routes.put("api/User/SendResetPhoneSms", sendCode);
        b.routes.put("api/User/SendResetPwdSms", sendCode);

        // signs in with an SMS code; a phone never seen before becomes a new user without a password
        b.routes.put("api/User/Login", r -> {
            String phone = r.get("phone");
            checkCode(b, phone, r.get("code"));
            Map<String, Object> user = byField(b, "phoneNum", phone);
            if (user == null) {
                user = newUser(b, phone, null);
            }
            return signIn(b, user);
        });
        b.routes.put("api/User/LoginByPwd", r -> {
            Map<String, Object> user = byField(b, "phoneNum", r.get("phoneNum"));
            if (user == null || r.get("pwd") == null || !r.get("pwd").equals(user.get("pwd"))) {
                throw new Backend.Refused("手机号或密码错误");
            }
            return signIn(b, user);
        });
        b.routes.put("api/User/LoginByWechat", r -> signInKnown(b, "weiXinID", r.get("WeXinID")));
        b.routes.put("api/User/LoginByQQ", r -> signInKnown(b, "qqid", r.get("QQID")));
        // sign-up through WeChat or QQ: the phone's bind code, then the third-party id joins the account
        b.routes.put("api/User/AddUserByThird", r -> {
            String phone = r.get("PhoneNum");
            checkCode(b, phone, r.get("Code"));
            Map<String, Object> user = byField(b, "phoneNum", phone);
            if (user == null) {
                user = newUser(b, phone, r.get("Name"));
            }
            if (r.get("WeiXinID") != null) {
                user.put("weiXinID", r.get("WeiXinID"));
            }
            if (r.get("QQID") != null) {
                user.put("qqid", r.get("QQID"));
            }
            if (r.get("Avatar") != null) {
                user.put("userAvatar", r.get("Avatar"));
            }
            return signIn(b, user);
        });
        b.routes.put("api/User/SetPwd", r -> {
            Map<String, Object> user = r.user();
            user.put("pwd", r.get("Pwd"));
            user.put("hasPwd", true);
            return "ok";
        });
        b.routes.put("api/User/ReSetPwd", r -> {
            Map<String, Object> user = r.user();
            checkCode(b, (String) user.get("phoneNum"), r.get("code"));
            user.put("pwd", r.get("NewPwd"));
            user.put("hasPwd", true);
            return "ok";
        });
        b.routes.put("api/User/ReSetPhone", r -> {
            Map<String, Object> user = r.user();
            checkCode(b, r.get("NewPhoneNum"), r.get("Code"));
            if (byField(b, "phoneNum", r.get("NewPhoneNum")) != null) {
                throw new Backend.Refused("该手机号已注册");
            }
            user.put("phoneNum", r.get("NewPhoneNum"));
            return r.get("NewPhoneNum");
        });
        b.routes.put("api/User/SetInfo", r -> {
            Map<String, Object> user = r.user();
            user.put("userName", r.get("NickName"));
            user.put("birthday", r.get("Birthday"));
            user.put("address", r.get("Address"));
            user.put("detailAddress", r.get("Detail_Address"));
            user.put("sex", r.getInt("Sex"));
            return view(b, user);
        });
        b.routes.put("api/User/SetAvatar", r -> {
            r.user().put("userAvatar", r.get("ImagePath"));
            return r.get("ImagePath");
        });
        b.routes.put("api/User/SetBackGroud", r -> {
            r.user().put("backGround", r.get("Image"));
            return r.get("Image");
        });
        b.routes.put("api/User/SetWeiXin", r -> {
            r.user().put("weiXinID", r.get("Wechat"));
            return null;
        });
        b.routes.put("api/User/UnbindWeiXin", r -> {
            r.user().remove("weiXinID");
            return null;
        });
        b.routes.put("api/User/SetQQ", r -> {
            r.user().put("qqid", r.get("QQID"));
            return null;
        });
        b.routes.put("api/User/UnbindQQ", r -> {
            r.user().remove("qqid");
            return null;
        });
    }

    static void checkCode(Backend b, String phone, String code) throws Backend.Refused {
        if (phone == null || code == null || !code.equals(b.smsCodes.get(phone))) {
            throw new Backend.Refused("验证码错误");
        }
        b.smsCodes.remove(phone);
    }

    static Map<String, Object> byField(Backend b, String field, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (Map<String, Object> u : b.users.values()) {
            if (value.equals(u.get(field))) {
                return u;
            }
        }
        return null;
    }

    private static Map<String, Object> newUser(Backend b, String phone, String name) {
        Map<String, Object> user = new HashMap<>();
        String id = b.newId();
        user.put("userID", id);
        user.put("personId", id);
        user.put("phoneNum", phone);
        user.put("userName", name != null ? name : phone);
        user.put("hasPwd", false);
        b.users.put(id, user);
        return user;
    }

    private static Object signInKnown(Backend b, String field, String value) throws Backend.Refused {
        Map<String, Object> user = byField(b, field, value);
        if (user == null) {
            throw new Backend.Refused("未绑定手机号");
        }
        return signIn(b, user);
    }

    /** A new token for the user; the answer is the user as the app's bean/User reads it. */
    private static Object signIn(Backend b, Map<String, Object> user) {
        String token = UUID.randomUUID().toString();
        b.tokens.put(token, (String) user.get("userID"));
        user.put("token", token);
        return view(b, user);
    }

    /** The user as the app's bean/User reads it, with the user's kids. */
    private static Map<String, Object> view(Backend b, Map<String, Object> user) {
        Map<String, Object> view = new HashMap<>(user);
        view.remove("pwd");
        view.put("kids", ChildRoutes.kids(b, (String) user.get("userID")));
        return view;
    }
}
