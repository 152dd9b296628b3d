package com.example.hjh.childhood.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The backend replacement's api/Order routes: print lines (bean/Detail: a book, type 0, tmpID its id,
 * or a photo, type 1, tmpID its path) in the cart or in an order, priced by the print sizes of
 * data.json, and orders with the address and data.json's postPrice. Payment is a billing service
 * this stand-in doesn't rebuild: an order stays unpaid (status 0), and the pay data answered is what
 * the pay SDKs take, unsigned. Tables: "orderDetails" (orderID null while in the cart) and "orders".
 */
class OrderRoutes {

    static void register(Backend b) {
        // Category 0 books, 1 photos
        b.routes.put("api/Order/GetPrintSizeList", r -> {
            r.user();
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement s : Pages.ref(b, "printSizes")) {
                if (s.getAsJsonObject().get("category").getAsInt() == r.getInt("Category")) {
                    list.add(s.getAsJsonObject());
                }
            }
            return list;
        });
        // form orderdetail: bean/ListDetail, lines put in the cart
        b.routes.put("api/Order/AddOrderDetail", r -> {
            String me = r.userId();
            for (JsonElement d : Backend.GSON.fromJson(r.get("orderdetail"), JsonObject.class).getAsJsonArray("orderdetail")) {
                b.table("orderDetails").add(line(b, me, new HashMap<>(), d.getAsJsonObject()));
            }
            return null;
        });
        // my cart, newest first
        b.routes.put("api/Order/GetOrderDetailPageList", r -> {
            String me = r.userId();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> d : b.table("orderDetails")) {
                if (me.equals(d.get("userID")) && d.get("orderID") == null) {
                    list.add(0, TimelineRoutes.withUser(b, d));
                }
            }
            return TimelineRoutes.page(r, list);
        });
        b.routes.put("api/Order/DeleteOrderTail", r -> {
            Map<String, Object> d = b.find("orderDetails", "id", r.get("id"));
            if (d == null || !r.userId().equals(d.get("userID")) || d.get("orderID") != null) {
                throw new Backend.Refused("购物车中没有该项");
            }
            b.table("orderDetails").remove(d);
            return null;
        });
        // form data: bean/AddOrder; lines with the id of a cart line leave the cart. The order
        // is kept unpaid and the answer is the pay data for PayMode (0 Alipay, 1 WeChat)
        b.routes.put("api/Order/Add", r -> {
            String me = r.userId();
            JsonObject data = Backend.GSON.fromJson(r.get("data"), JsonObject.class);
            Map<String, Object> order = TimelineRoutes.row(b);
            List<Map<String, Object>> lines = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("detail")) {
                JsonObject od = e.getAsJsonObject();
                Map<String, Object> cart = od.has("id") ? b.find("orderDetails", "id", od.get("id").getAsString()) : null;
                boolean mine = cart != null && me.equals(cart.get("userID")) && cart.get("orderID") == null;
                lines.add(line(b, me, mine ? cart : new HashMap<>(), od));
            }
            if (lines.isEmpty()) {
                throw new Backend.Refused("请选择要打印的内容");
            }
            double price = b.data.get("postPrice").getAsDouble();
            for (Map<String, Object> d : lines) {
                d.put("orderID", order.get("id"));
                price += (double) d.get("price") * (int) d.get("number");
                if (!b.table("orderDetails").contains(d)) {
                    b.table("orderDetails").add(d);
                }
            }
            order.put("userID", me);
            order.put("title", lines.get(0).get("title") + (lines.size() > 1 ? "等" + lines.size() + "件" : ""));
            order.put("price", price);
            order.put("postPrice", b.data.get("postPrice").getAsDouble());
            order.put("paidPrice", 0.0);
            order.put("status", 0);
            order.put("address", data.has("address") ? data.get("address").getAsString() : null);
            order.put("contactPer", data.has("contactPer") ? data.get("contactPer").getAsString() : null);
            order.put("contactPhone", data.has("contactPhone") ? data.get("contactPhone").getAsString() : null);
            order.put("enabled", 1);
            b.table("orders").add(order);
            return payData(b, order, data.get("PayMode").getAsInt());
        });
        // my orders with their lines, newest first
        b.routes.put("api/Order/GetList", r -> {
            String me = r.userId();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> o : b.table("orders")) {
                if (me.equals(o.get("userID"))) {
                    Map<String, Object> v = TimelineRoutes.withUser(b, o);
                    List<Map<String, Object>> lines = new ArrayList<>();
                    for (Map<String, Object> d : b.table("orderDetails")) {
                        if (o.get("id").equals(d.get("orderID"))) {
                            lines.add(TimelineRoutes.withUser(b, d));
                        }
                    }
                    v.put("detail", lines);
                    list.add(0, v);
                }
            }
            return TimelineRoutes.page(r, list);
        });
        // the pay data again for an unpaid order of mine (PayMode 0 Alipay, 1 WeChat)
        b.routes.put("api/Order/Payment", r -> {
            Map<String, Object> o = b.find("orders", "id", r.get("OrderID"));
            if (o == null || !r.userId().equals(o.get("userID"))) {
                throw new Backend.Refused("订单不存在");
            }
            if ((int) o.get("status") != 0) {
                throw new Backend.Refused("订单已支付");
            }
            return payData(b, o, r.getInt("PayMode"));
        });
    }

    /** Line d (new or from the cart) for bean/OrderDetail od, priced by its print size. */
    private static Map<String, Object> line(Backend b, String me, Map<String, Object> d, JsonObject od) throws Backend.Refused {
        JsonObject size = null;
        for (JsonElement s : Pages.ref(b, "printSizes")) {
            if (od.has("style") && s.getAsJsonObject().get("id").getAsString().equals(od.get("style").getAsString())) {
                size = s.getAsJsonObject();
            }
        }
        int type = od.get("type").getAsInt();
        if (size == null || size.get("category").getAsInt() != type) {
            throw new Backend.Refused("请选择打印规格");
        }
        String tmpId = od.has("TmpID") ? od.get("TmpID").getAsString() : null;
        Map<String, Object> book = type == 0 ? b.find("growthAlbums", "id", tmpId) : null;
        if (type == 0 && (book == null || !me.equals(book.get("userID")))) {
            throw new Backend.Refused("成长册不存在");
        }
        if (d.isEmpty()) {
            d.putAll(TimelineRoutes.row(b));
        }
        d.put("tmpID", tmpId);
        d.put("type", type);
        d.put("title", type == 0 ? book.get("name") : "照片冲印");
        d.put("cover", od.has("cover") ? od.get("cover").getAsString() : d.get("cover"));
        d.put("style", size.get("id").getAsString());
        d.put("styleName", size.get("printStyle").getAsString());
        d.put("price", size.get("prices").getAsDouble());
        d.put("number", Math.max(1, od.has("number") ? Integer.parseInt(od.get("number").getAsString()) : 1));
        d.put("userID", me);
        d.put("enabled", 1);
        d.put("orderID", null);
        return d;
    }

    /**
     * What PayTask (Alipay, PayMode 0: the order string) or WeChat's PayReq (PayMode 1: appid,
     * partnerid, prepayid, noncestr, timestamp, package, sign) take; unsigned, there being no
     * billing service here to sign it.
     */
    private static String payData(Backend b, Map<String, Object> o, int payMode) {
        JsonObject pay = b.data.getAsJsonObject("pay");
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        if (payMode == 1) {
            Map<String, Object> req = new HashMap<>();
            req.put("appid", pay.get("wxAppId").getAsString());
            req.put("partnerid", pay.get("wxPartnerId").getAsString());
            req.put("prepayid", "wx" + o.get("id"));
            req.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            req.put("timestamp", timestamp);
            req.put("package", "Sign=WXPay");
            req.put("sign", "");
            return Backend.GSON.toJson(req);
        }
        Map<String, Object> biz = new HashMap<>();
        biz.put("out_trade_no", o.get("id"));
        biz.put("total_amount", String.format(Locale.ROOT, "%.2f", (double) o.get("price")));
        biz.put("subject", o.get("title"));
        biz.put("product_code", "QUICK_MSECURITY_PAY");
        return "app_id=" + pay.get("aliAppId").getAsString() + "&biz_content=" + URLEncoder.encode(Backend.GSON.toJson(biz), StandardCharsets.UTF_8)
                + "&charset=utf-8&method=alipay.trade.app.pay&timestamp=" + timestamp + "&version=1.0";
    }
}
