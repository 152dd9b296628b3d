/*
 * Robolectric tests that drive the child screens as a signed-in user would and check the outcome
 * in the backend's "kids" table. The helpers open the children grid from the "my" tab, scroll to a
 * cell and tap it, and fill the add form's birthday picker and sex popup. addChild adds a child
 * through the grid's trailing cell and waits until the grid has grown by one. The tests cover save
 * validation, stored fields and photos, the new-user route on to joining a school, a screen whose
 * child failed to load, and inviting family through QQ and WeChat. Backend rows outlive each test,
 * so kid looks up the newest match by name.
 */
package com.example.hjh.childhood.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.AppTest;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/** Children and family invitations. */
public class ChildrenTest extends AppTest {

    /** Signs a new user in and opens "my children" from the "my" tab. */
    private AllChildActivity myChildren() {
        // The cast holds only if the "mymenu_child" entry opens AllChildActivity; myTab signs in a
        // fresh user first, so the grid starts with no children.
        AllChildActivity list = (AllChildActivity) myTab("mymenu_child");
        // The grid's adapter is null until the screen has loaded, and every caller goes on to call
        // getAdapter().getCount(), so this wait must come first.
        waitUntil(() -> grid(list).getAdapter() != null);
        return list;
    }

    private static GridView grid(Activity list) {
        return (GridView) view(list, "grid_child");
    }

    /** The grid cell at position as it shows, scrolled to if needed. */
    private static View cell(Activity list, int position) {
        GridView grid = grid(list);
        // A GridView only has child views for the positions on screen, so an off-screen position
        // is scrolled into view with setSelection first.
        if (position < grid.getFirstVisiblePosition() || position > grid.getLastVisiblePosition()) {
            grid.setSelection(position);
        }
        // Child views are indexed from the first visible position, not from the adapter: position
        // 7 with position 4 first on screen is child 3. The index is worked out again on every
        // check because scrolling can shift the first visible position.
        waitUntil(() -> grid.getChildAt(position - grid.getFirstVisiblePosition()) != null);
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    /** Taps the grid cell at position and returns the screen it opens. */
    private static Activity tapCell(Activity list, int position) {
        tap(cell(list, position));
        return next(list);
    }

    private static void pickDate(Activity a, int year, int month, int day) {
        click(a, "text_birth");
        // The newest shown dialog is taken to be the picker that the tap just opened. Months are
        // zero-based here, so (2019, 2, 5) is stored as "2019.3.5".
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Opens the sex popup and taps "man" or "woman". */
    private static void pickSex(Activity a, String id) {
        click(a, "text_sex");
        // The sex choices are in a popup window rather than in the activity's views, so the id is
        // looked up in the popup's content view.
        tap(shadowOf(a.getApplication()).getLatestPopupWindow().getContentView(), id);
    }

    /** The kid of that name added last (earlier tests' kids stay in the backend). */
    private static Map<String, Object> kid(String name) {
        // Rows are scanned from the end so that the newest child with the name wins over any left
        // behind by earlier tests; null means no match.
        List<Map<String, Object>> kids = backend.table("kids");
        for (int i = kids.size() - 1; i >= 0; i--) {
            if (name.equals(kids.get(i).get("nickName"))) {
                return kids.get(i);
            }
        }
        return null;
    }

    /** Adds a child from the list's trailing cell: name, birthday, sex, relation "mum", no photo. */
    private static void addChild(Activity list, String name) {
        // The count is read before adding, so the trailing add cell is at cells - 1. With one
        // child already listed, cells is 2 and position 1 is tapped. The final wait expects cells
        // + 1.
        int cells = grid(list).getAdapter().getCount();
        Activity add = tapCell(list, cells - 1);
        type(add, "text_name", name);
        // Month 0 is January, so this birthday reads "2018.1.9" on the child screen.
        pickDate(add, 2018, 0, 9);
        pickSex(add, "woman");
        click(add, "mum");
        click(add, "save");
        waitUntil(add::isFinishing);
        // The list is restarted so that it fetches again and shows the child just saved.
        restart(list);
        waitUntil(() -> grid(list).getAdapter().getCount() == cells + 1);
    }

    @Test
    public void addsChildrenAndListsThem() throws IOException {
        AllChildActivity list = myChildren();
        // A new user's grid holds only the add cell.
        assertEquals(1, grid(list).getAdapter().getCount());
        AddChildActivity add = (AddChildActivity) tapCell(list, 0);
        type(add, "text_name", "小明");
        // Saving with only a name, and then with a name and a birthday but no sex, shows the same
        // "complete the basic info" toast each time and saves nothing.
        click(add, "save");
        assertEquals("请完善孩子的基本信息", toast());
        pickDate(add, 2019, 2, 5);
        click(add, "save");
        assertEquals("请完善孩子的基本信息", toast());
        pickSex(add, "man");
        // Photos go into the "face" and "face2" slots only, so "face1" is stored as an empty
        // string.
        pickPhoto(add, "face");
        pickPhoto(add, "face2");
        click(add, "save");
        waitUntil(add::isFinishing);
        Map<String, Object> ming = kid("小明");
        assertEquals(1, ming.get("sex"));
        assertEquals("2019.3.5", ming.get("birthday"));
        // No relation button is tapped in this test, yet the record holds "爸爸" ("dad").
        assertEquals("爸爸", ming.get("realtionName"));
        assertTrue(((String) ming.get("face")).startsWith(backend.baseUrl + "files/"));
        assertEquals("", ming.get("face1"));
        assertTrue(((String) ming.get("face2")).startsWith(backend.baseUrl + "files/"));
        restart(list);
        // Two cells: 小明 and the add cell.
        waitUntil(() -> grid(list).getAdapter().getCount() == 2);

        addChild(list, "小红");
        assertEquals("妈妈", kid("小红").get("realtionName"));
        assertEquals(2, kid("小红").get("sex"));
        // Cell 1 shows the second child added, so children are listed in the order they were
        // added, ahead of the add cell.
        TextView name = (TextView) find(cell(list, 1), "name");
        assertEquals("小红", name.getText().toString());
    }

    @Test
    public void newUserGoesOnFromTheAddedChildToJoiningASchool() {
        signIn(newPhone());
        // the registration step before (PersonalSettingActivity after saving the profile) hands this on
        AppConfig.isNewUser = true;
        Activity add = start(AddChildActivity.class);
        assertEquals(View.GONE, view(add, "backlayout").getVisibility());
        type(add, "text_name", "小新");
        pickDate(add, 2020, 5, 1);
        pickSex(add, "man");
        click(add, "save");
        waitUntil(add::isFinishing);
        assertEquals("爸爸", kid("小新").get("realtionName"));
        assertFalse(AppConfig.isNewUser);
        Activity join = next(add);
        assertTrue(join instanceof JoinSchoolActivity);
        // For a new user the "create" button reads "跳过" ("skip") and leads straight on to
        // MainActivity.
        assertEquals("跳过", text(join, "create"));
        click(join, "create");
        assertTrue(next(join) instanceof MainActivity);
    }

    @Test
    public void editsAChildAndItsFace() throws IOException {
        AllChildActivity list = myChildren();
        addChild(list, "小明");
        addChild(list, "小红");
        // Cell 0 is 小明 and cell 1 is 小红.
        Activity child = tapCell(list, 1);
        // The child screen fills its fields after loading the child, so the test waits for the
        // name.
        waitUntil(() -> text(child, "text_name").equals("小红"));
        assertEquals("2018.1.9", text(child, "text_birth"));
        type(child, "text_name", "小红红");
        // Month 11 is December, so the stored birthday is "2017.12.24".
        pickDate(child, 2017, 11, 24);
        click(child, "dad");
        pickSex(child, "man");
        click(child, "save");
        // The test polls the backend for the new name instead of waiting for the screen to finish.
        waitUntil(() -> kid("小红红") != null);
        assertEquals("2017.12.24", kid("小红红").get("birthday"));
        assertEquals("爸爸", kid("小红红").get("realtionName"));
        assertEquals(1, kid("小红红").get("sex"));

        // Picking a photo on the child screen uploads it without tapping save, so the test polls
        // until face1 is filled.
        pickPhoto(child, "face1");
        waitUntil(() -> kid("小红红").get("face1") != null && !"".equals(kid("小红红").get("face1")));
        assertTrue(((String) kid("小红红").get("face1")).startsWith(backend.baseUrl + "files/"));
    }

    @Test
    public void aChildThatDidNotLoadIsNeitherSavedNorShared() {
        signIn(newPhone());
        // An expired token makes the child fail to load. Save and invite must then do nothing: no
        // screen is started and the screen stays open.
        AppConfig.userToken = "expired";
        Activity child = start(ChildActivity.class);
        click(child, "save");
        click(child, "layout_invite");
        assertNull(shadowOf(child).getNextStartedActivity());
        assertFalse(child.isFinishing());
    }

    @Test
    public void invitesFamilyByQqAndWechat() {
        AllChildActivity list = myChildren();
        addChild(list, "小明");
        Activity child = tapCell(list, 0);
        waitUntil(() -> text(child, "text_name").equals("小明"));
        click(child, "layout_invite");
        Activity invite = next(child);
        assertTrue(invite instanceof InviteActivity);
        // One invite row is expected, and it holds the "妈妈" ("mum") relation that addChild picked.
        RecyclerView rows = list(invite, "rv_invite", 1);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("妈妈", ((TextView) find(row, "invite_relation")).getText().toString());

        // A null answer makes the Tencent stub report QQ as missing. "{\"ret\":0}" lets the share
        // go through. The finally block puts the null answer back so that later tests start from
        // the missing-QQ case even if the click throws.
        Tencent.setTestShareAnswer(null);
        click(invite, "qq");
        assertEquals("QQ is not installed", toast());
        Tencent.setTestShareAnswer("{\"ret\":0}");
        try {
            click(invite, "qq");
        } finally {
            Tencent.setTestShareAnswer(null);
        }
        // The share parameters recorded by the stub carry a title that names the child.
        assertTrue(Tencent.getLastShareParams().getString("title").contains("小明"));

        click(invite, "createlayout");
        Activity doInvite = next(invite);
        assertTrue(doInvite instanceof DoInviteActivity);
        // The WeChat button gets its listener only after the invite screen has loaded, so the test
        // waits before clicking it.
        waitUntil(() -> view(doInvite, "wechat").hasOnClickListeners());
        click(doInvite, "wechat");
    }
}
