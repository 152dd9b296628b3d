/*
 * Robolectric tests that drive the print cart, the pay screens, the order list and the print plans
 * through their views, then check both the screens and the test backend's tables. Each test first
 * gets a signed-in user from the inherited sign-up flow. It then seeds cart lines, books or orders
 * by calling the API with AppConfig.userToken, and only after that opens the screens, so the lists
 * load what was seeded. Screens are reached with click, next and row, while waitUntil waits out
 * asynchronous loads. cartOf and ordersOf read backend rows by user, and several tests set static
 * AppConfig fields that the pay screens read.
 */
package com.example.hjh.childhood.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.AppTest;
import com.example.hjh.childhood.bean.AddOrder;
import com.example.hjh.childhood.bean.Detail;
import com.example.hjh.childhood.bean.Gpicture;
import com.example.hjh.childhood.bean.GrowthAlbum;
import com.example.hjh.childhood.bean.ListDetail;
import com.example.hjh.childhood.bean.OrderDetail;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Printing, orders and payment: the cart, the pay screens, my orders and the print plans. */
public class PrintingTest extends AppTest {

    /**
     * One Gson both builds the request bodies sent by the helpers and parses the "select" extra
     * handed to the pay screen.
     */
    private static final Gson GSON = new Gson();

    @Test
    public void cartSelectsChangesSizeAndCountRemovesAndSubmits() throws IOException {
        // The cart holds two A5 books at 58.0 and two photos at 0.8, each with count 1.
        Activity main = mainWithCart();
        click(main, "my_layout");
        click(main, "orderpicprint");
        Activity cart = next(main);
        assertTrue(cart instanceof PrintListActivity);
        View pic = row(cart, "rv_pic", 0);
        row(cart, "rv_grow", 1);

        // With nothing ticked, submitting shows a toast.
        click(cart, "submit");
        assertEquals("暂未选择打印内容", toast());

        // Ticking all books gives 2 × 58.0 = 116.0.
        click(cart, "check_grow");
        assertEquals("共打印2本", text(cart, "count_grow"));
        assertEquals("￥116.0", text(cart, "price_grow"));
        // Ticking the first photo and raising its count to 2 gives 2 × 0.8 = 1.6, so the total is
        // 116.0 + 1.6 = 117.6.
        tap(pic, "check");
        tap(pic, "add");
        assertEquals("共打印2张", text(cart, "count_pic"));
        assertEquals("￥1.6", text(cart, "price_pic"));
        assertEquals("总价：117.6元", text(cart, "totalprice"));

        // the first book in A4 instead of A5
        tap(row(cart, "rv_grow", 0), "choose");
        // The style popup lists two styles, and row 0 is A4 hardcover, as the assertions below
        // show.
        View chooser = popup();
        RecyclerView styles = chooser.findViewById(id("rv_style"));
        waitUntil(() -> styles.getChildCount() == 2);
        assertEquals("已选：A5 平装", ((TextView) chooser.findViewById(id("haschoose"))).getText().toString());
        tap(styles.getChildAt(0));
        tap(chooser, "submit");
        // An A4 book at 98.0 plus the A5 one at 58.0 makes 156.0, and the total rises to 157.6.
        assertEquals("￥156.0", text(cart, "price_grow"));
        assertEquals("A4 精装", ((TextView) row(cart, "rv_grow", 0).findViewById(id("choose"))).getText().toString());
        assertEquals("总价：157.6元", text(cart, "totalprice"));

        click(cart, "submit");
        // getNextStartedActivity takes the pay intent, which carries the chosen lines as JSON in
        // "select" and isCar set to 1.
        Intent pay = shadowOf(cart).getNextStartedActivity();
        assertEquals(PayCarActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(1, pay.getIntExtra("isCar", 0));
        List<Detail> selected = GSON.fromJson(pay.getStringExtra("select"), new TypeToken<List<Detail>>() {
        }.getType());
        // Three lines: both books and the ticked photo, whose number 2 carries the raised count;
        // the first book now has style p1, the A4 one.
        assertEquals(3, selected.size());
        assertEquals("p1", selected.get(0).style);
        assertEquals(2, selected.get(2).number);

        // removing takes the selected lines out of the cart: the photo not ticked stays
        click(cart, "createlayout");
        waitUntil(() -> "删除成功".equals(toast()));
        // Only a.png is left in the backend cart, so the ticked row 0 was b.png, the photo added
        // later.
        assertEquals(1, cartOf(me()).size());
        assertEquals(backend.baseUrl + "page/art/a.png", cartOf(me()).get(0).get("tmpID"));
        // With no books left, the book section is hidden.
        waitUntil(() -> view(cart, "print_book").getVisibility() == View.GONE);
        assertEquals(1, ((RecyclerView) view(cart, "rv_pic")).getAdapter().getItemCount());
    }

    /**
     * Changing the style of a ticked book must keep both its tick and the book count.
     */
    @Test
    public void aTickedBookStaysTickedWhenItsSizeChanges() throws IOException {
        Activity main = mainWithCart();
        click(main, "my_layout");
        click(main, "orderpicprint");
        Activity cart = next(main);
        tap(row(cart, "rv_grow", 0), "check");
        assertEquals("共打印1本", text(cart, "count_grow"));
        tap(row(cart, "rv_grow", 0), "choose");
        View chooser = popup();
        RecyclerView styles = chooser.findViewById(id("rv_style"));
        waitUntil(() -> styles.getChildCount() == 2);
        tap(styles.getChildAt(0));
        tap(chooser, "submit");
        assertTrue(((CheckBox) row(cart, "rv_grow", 0).findViewById(id("check"))).isChecked());
        assertEquals("共打印1本", text(cart, "count_grow"));
    }

    /**
     * Checks out all four cart lines, then drives the pay and cart screens through leaving for the
     * payment app and coming back.
     */
    @Test
    public void cartCheckoutOrdersItsLinesUnpaidAndClosesOnReturnFromPaying() throws IOException {
        Activity main = mainWithCart();
        click(main, "my_layout");
        click(main, "orderpicprint");
        ActivityController<?> cartScreen = screen(main);
        Activity cart = cartScreen.get();
        // Waiting for row 1 of both lists makes sure every line has loaded before the select-all
        // boxes are ticked.
        row(cart, "rv_grow", 1);
        row(cart, "rv_pic", 1);
        click(cart, "check_grow");
        click(cart, "check_pic");
        // The first photo's count goes to 2, so the photos cost 3 × 0.8 = 2.4 and the pay screen
        // shows 116.0 + 2.4 = 118.4.
        tap(row(cart, "rv_pic", 0), "add");
        click(cart, "submit");
        // screen builds the pay screen on its own controller, so the cart's lifecycle is stepped
        // by hand so that its later restart counts as a return.
        ActivityController<?> payScreen = screen(cart);
        cartScreen.pause().stop();
        Activity pay = payScreen.get();
        assertTrue(pay instanceof PayCarActivity);
        assertEquals(4, ((RecyclerView) view(pay, "rv_book")).getAdapter().getItemCount());
        assertEquals("付款金额：￥118.4", text(pay, "totalprice"));

        // Paying creates one order with status 0, unpaid, and empties the cart.
        click(pay, "submit");
        waitUntil(() -> ordersOf(me()).size() == 1);
        Map<String, Object> order = ordersOf(me()).get(0);
        assertEquals(0, order.get("status"));
        // The stored price is 10 above the 118.4 shown on the pay screen; the other pay tests show
        // the same 10 on top.
        assertEquals(116 + 2.4 + 10, (double) order.get("price"), 0.001);
        assertTrue(cartOf(me()).isEmpty());
        settle();
        // back from Alipay: the pay screen and the cart behind it close
        assertFalse(pay.isFinishing());
        // Stopping and resuming the pay screen stands for leaving for the payment app and coming
        // back; only then does it finish.
        payScreen.pause().stop().restart().start().resume();
        assertTrue(pay.isFinishing());
        payScreen.pause().stop().destroy();
        // The cart also finishes when it comes back to the front after the order.
        cartScreen.restart().start().resume();
        assertTrue(cart.isFinishing());
    }

    /**
     * Orders one book from PayActivity with WeChat chosen; the order is stored with status 0 and
     * the screen closes.
     */
    @Test
    public void bookOrderPaidByWeChatIsKeptUnpaid() throws IOException {
        Activity main = signedInMain();
        GrowthAlbum book = new GrowthAlbum();
        book.id = newBook();
        book.cover = backend.baseUrl + "page/art/t1.png";
        // The book reaches PayActivity through the static AppConfig.selectedAlbum and not through
        // the intent, so it is set before the screen starts.
        AppConfig.selectedAlbum = book;
        Intent intent = new Intent(main, PayActivity.class).putExtra("styleid", "p1").putExtra("price", "98.0").putExtra("type", 0);
        Activity pay = start(PayActivity.class, intent);

        click(pay, "wechatpay");
        click(pay, "submit");
        waitUntil(pay::isFinishing);
        List<Map<String, Object>> orders = ordersOf(me());
        assertEquals(1, orders.size());
        assertEquals(0, orders.get(0).get("status"));
        // 98.0 from the intent plus 10 makes the stored 108.0.
        assertEquals(108.0, (double) orders.get(0).get("price"), 0.001);
        Map<String, Object> line = backend.find("orderDetails", "orderID", orders.get(0).get("id"));
        assertEquals(book.id, line.get("tmpID"));
        assertEquals("p1", line.get("style"));
    }

    /**
     * The pictures come from AppConfig.selectedPictures, and that shared list is empty once the
     * screen is destroyed.
     */
    @Test
    public void photoPrintsOrderTheSelectedPictures() throws IOException {
        Activity main = signedInMain();
        AppConfig.selectedPictures.add(picture("a.png"));
        AppConfig.selectedPictures.add(picture("b.png"));
        Intent intent = new Intent(main, PayPicActivity.class).putExtra("styleid", "p4").putExtra("price", "1.0").putExtra("type", 1);
        ActivityController<PayPicActivity> c = Robolectric.buildActivity(PayPicActivity.class, intent).setup();
        PayPicActivity pay = c.get();
        settle();
        row(pay, "rv_book", 1);
        // Two pictures at 1.0 each show 2.0; the stored order price is 12.0, again 10 on top.
        assertEquals("付款金额：￥2.0", text(pay, "totalprice"));

        click(pay, "submit");
        waitUntil(() -> ordersOf(me()).size() == 1);
        Map<String, Object> order = ordersOf(me()).get(0);
        assertEquals(12.0, (double) order.get("price"), 0.001);
        assertEquals(0, order.get("status"));
        assertNotNull(backend.find("orderDetails", "tmpID", backend.baseUrl + "page/art/b.png"));
        // After destroy the shared picture list is empty, so later tests start with no pictures
        // selected.
        c.pause().stop().destroy();
        assertTrue(AppConfig.selectedPictures.isEmpty());
    }

    /**
     * Two orders of one book: the first is made paid and shipped by editing its backend row, and
     * the second stays unpaid.
     */
    @Test
    public void myOrdersPayAgainCallTheCompanyAndShowDelivery() throws IOException {
        Activity main = signedInMain();
        String book = newBook();
        // addOrder returns the id of the last order row, the one it just added.
        String paid = addOrder(book, "p2");
        addOrder(book, "p1");
        // what the billing service and the shipper would have answered for the first order
        Map<String, Object> o = backend.find("orders", "id", paid);
        o.put("status", 1);
        o.put("paidPrice", 68.0);
        o.put("expressCompany", "顺丰");
        o.put("expressNumber", "SF1001");

        click(main, "my_layout");
        click(main, "myprint");
        Activity print = next(main);
        assertTrue(print instanceof PrintActivity);
        // Row 0 is the later, unpaid order and row 1 the paid one, so the list puts newer orders
        // first.
        View unpaid = row(print, "rv_print", 0);
        View done = row(print, "rv_print", 1);
        assertEquals("未支付", ((TextView) unpaid.findViewById(id("state"))).getText().toString());
        assertEquals("已支付", ((TextView) done.findViewById(id("state"))).getText().toString());
        // Paid orders hide the pay-again button "his".
        assertEquals(View.GONE, done.findViewById(id("his")).getVisibility());

        // Pay-again opens a popup of payment ways, whose first choice reads Alipay; neither choice
        // changes the order's status here.
        tap(unpaid, "his");
        View ways = popup();
        assertEquals("支付宝支付", ((TextView) ways.findViewById(id("sharecircle"))).getText().toString());
        tap(ways, "sharecircle");
        tap(unpaid, "his");
        tap(popup(), "shareclass");
        settle();
        // ordersOf keeps table order, so index 1 is the unpaid order.
        assertEquals(0, ordersOf(me()).get(1).get("status"));

        // contact starts a dial intent with the number filled in rather than placing a call.
        tap(unpaid, "contact");
        waitUntil(() -> shadowOf(print).peekNextStartedActivity() != null);
        Intent dial = shadowOf(print).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        // Tapping a line of the paid order opens LogActivity with the order id, shipper, tracking
        // number and paid price from the backend row.
        RecyclerView lines = done.findViewById(id("rv_detail"));
        tap(lines.getChildAt(0));
        Activity log = next(print);
        assertTrue(log instanceof LogActivity);
        assertEquals("#" + paid, text(log, "orderid"));
        assertEquals("顺丰", text(log, "ordercompany"));
        assertEquals("SF1001", text(log, "ordernum"));
        assertEquals("￥68.0", text(log, "realprice"));
        assertEquals(View.VISIBLE, view(log, "botlayout").getVisibility());
        row(log, "rv_detail", 0);
    }

    @Test
    public void printPlansOpenThePlanPage() {
        signedInMain();
        Activity plans = start(PlanActivity.class);
        tap(row(plans, "rv_plan", 1));
        Activity detail = next(plans);
        assertTrue(detail instanceof PlanDetailActivity);
        assertEquals(AppConfig.planUrl, shadowOf((WebView) view(detail, "webview")).getLastLoadedUrl());
    }

    /**
     * A count never drops below 1, and unticking a photo takes it out of both the count and the
     * total.
     */
    @Test
    public void cartCountStopsAtOneAndUncheckedLinesLeaveTheTotal() throws IOException {
        Activity main = mainWithCart();
        click(main, "my_layout");
        click(main, "orderpicprint");
        Activity cart = next(main);
        View first = row(cart, "rv_pic", 0);
        View second = row(cart, "rv_pic", 1);
        tap(first, "check");
        tap(second, "check");
        // Reducing a count of 1 leaves it at 1.
        tap(second, "reduce");
        assertEquals("1", ((TextView) second.findViewById(id("count"))).getText().toString());
        assertEquals("共打印2张", text(cart, "count_pic"));
        // Unticking the first photo leaves one photo at 0.8 as the whole total, since no books are
        // ticked.
        tap(first, "check");
        assertEquals("共打印1张", text(cart, "count_pic"));
        assertEquals("总价：0.8元", text(cart, "totalprice"));
    }

    /**
     * Eleven orders show as a first page of 10, and loading more brings in the eleventh.
     */
    @Test
    public void myOrdersShowTenThenTheRestOnLoadingMore() throws IOException {
        Activity main = signedInMain();
        String book = newBook();
        for (int i = 0; i < 11; i++) {
            addOrder(book, "p2");
        }
        click(main, "my_layout");
        click(main, "myprint");
        Activity print = next(main);
        RecyclerView list = (RecyclerView) view(print, "rv_print");
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(10, list.getAdapter().getItemCount());
        ((SmartRefreshLayout) view(print, "refresh")).autoLoadmore();
        settle();
        assertEquals(11, list.getAdapter().getItemCount());
        row(print, "rv_print", 10);
    }

    /**
     * AppConfig.orderFinished is shared between pay screens, so a true left by an earlier order
     * must not close a screen that has not ordered yet.
     */
    @Test
    public void payScreenClosesOnReturnOnlyAfterItsOwnOrder() throws IOException {
        Activity main = signedInMain();
        // as an earlier order on another pay screen left it
        AppConfig.orderFinished = true;
        AppConfig.selectedPictures.add(picture("c.png"));
        Intent intent = new Intent(main, PayPicActivity.class).putExtra("styleid", "p3").putExtra("price", "0.8").putExtra("type", 1);
        ActivityController<PayPicActivity> c = Robolectric.buildActivity(PayPicActivity.class, intent).setup();
        settle();
        // Leaving and returning before submitting keeps the screen open despite the flag.
        c.pause().stop().restart().start().resume();
        assertFalse("closed before ordering", c.get().isFinishing());

        // After its own order, the same return closes it.
        click(c.get(), "submit");
        waitUntil(() -> ordersOf(me()).size() == 1);
        settle();
        c.pause().stop().restart().start().resume();
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
    }

    // ---- helpers
    /** The screen the activity opened last, started as Android would, with its lifecycle at hand. */
    private static ActivityController<?> screen(Activity from) {
        // getNextStartedActivity removes the intent from the queue, so each call gets the next
        // screen opened. The class is looked up by name and built with that intent; setup runs
        // create, start and resume, and settle lets its loads finish.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            ActivityController<?> c = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            settle();
            return c;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Signs up through passwordSet, skips the profile step with later and returns the main screen.
     */
    private Activity signedInMain() {
        Activity complete = passwordSet();
        click(complete, "later");
        return next(complete);
    }

    /** Main of a new user whose cart holds two books in A5 and, newer, two photos in 5寸 (what the print entry points add). */
    private Activity mainWithCart() throws IOException {
        // Lines are added after the password is set, so AppConfig.userToken is the new user's, and
        // before later opens the main screen.
        Activity complete = passwordSet();
        for (int i = 0; i < 2; i++) {
            addToCart(0, newBook(), "p2", "58.0");
        }
        addToCart(1, backend.baseUrl + "page/art/a.png", "p3", "0.8");
        addToCart(1, backend.baseUrl + "page/art/b.png", "p3", "0.8");
        click(complete, "later");
        return next(complete);
    }

    /**
     * Builds one cart line with count 1 and posts it, wrapped in a ListDetail, as the orderdetail
     * field; type 0 is a book and 1 a photo, as the tests use them.
     */
    private static void addToCart(int type, String tmpId, String style, String price) throws IOException {
        OrderDetail d = new OrderDetail();
        d.type = type;
        d.TmpID = tmpId;
        d.style = style;
        d.price = price;
        d.number = "1";
        d.cover = backend.baseUrl + "page/art/t1.png";
        ListDetail list = new ListDetail();
        list.orderdetail = Collections.singletonList(d);
        call(AppConfig.userToken, "api/Order/AddOrderDetail", "orderdetail", GSON.toJson(list));
    }

    /** A growth book of the signed-in user, made from template t1 with one picture; its id. */
    private static String newBook() throws IOException {
        // Posts a template id and one image path as the data field, then reads id from the JSON
        // answer.
        return call(AppConfig.userToken, "api/GrowthAlbum/ApplyGrowth", "data",
                "{\"TmplID\":\"t1\",\"imagClouds\":[{\"path\":\"" + backend.baseUrl + "page/art/t1.png\"}]}").getAsJsonObject().get("id").getAsString();
    }

    /** An order of one book, as PayActivity sends it; its id. */
    private static String addOrder(String book, String style) throws IOException {
        // Posts an order with one line and a fixed address, then takes the id from the last of the
        // user's orders, which relies on the backend appending new rows.
        OrderDetail d = new OrderDetail();
        d.type = 0;
        d.TmpID = book;
        d.style = style;
        d.number = "1";
        AddOrder order = new AddOrder();
        order.address = "杭州市西湖区";
        order.detail = Collections.singletonList(d);
        call(AppConfig.userToken, "api/Order/Add", "data", GSON.toJson(order));
        List<Map<String, Object>> orders = ordersOf(me());
        return (String) orders.get(orders.size() - 1).get("id");
    }

    /**
     * Path and thumbnail both point at the same backend image.
     */
    private static Gpicture picture(String name) {
        Gpicture p = new Gpicture();
        p.path = backend.baseUrl + "page/art/" + name;
        p.thumbnail = p.path;
        return p;
    }

    /**
     * Cart lines are the user's order-detail rows with no orderID; checking out gives them one, so
     * they leave the cart.
     */
    private static List<Map<String, Object>> cartOf(String user) {
        List<Map<String, Object>> list = new ArrayList<>();
        // The table is copied first, so the loop reads a snapshot while app threads may still add
        // rows.
        for (Map<String, Object> d : new ArrayList<>(backend.table("orderDetails"))) {
            if (user.equals(d.get("userID")) && d.get("orderID") == null) {
                list.add(d);
            }
        }
        return list;
    }

    private static List<Map<String, Object>> ordersOf(String user) {
        List<Map<String, Object>> list = new ArrayList<>();
        // Copied for the same reason as in cartOf.
        for (Map<String, Object> o : new ArrayList<>(backend.table("orders"))) {
            if (user.equals(o.get("userID"))) {
                list.add(o);
            }
        }
        return list;
    }

    /**
     * Maps a view id name to its resource id; getIdentifier returns 0 for an unknown name.
     */
    private int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    /** Row i of the list, once the list shows it. */
    private static View row(Activity a, String list, int i) {
        // RecyclerView binds only rows in view, so each poll scrolls to row i when the adapter has
        // it but no holder is bound, and waiting ends once the holder exists.
        RecyclerView rv = (RecyclerView) view(a, list);
        waitUntil(() -> {
            if (rv.getAdapter() != null && rv.getAdapter().getItemCount() > i && rv.findViewHolderForAdapterPosition(i) == null) {
                rv.scrollToPosition(i);
            }
            return rv.findViewHolderForAdapterPosition(i) != null;
        });
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Returns the content of the last popup the app showed, failing if it is no longer showing.
     */
    private View popup() {
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        assertTrue(p.isShowing());
        return p.getContentView();
    }
}
