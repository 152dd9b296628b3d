/*
 * Binds MyFragment's annotated fields to views found under a given root view, and later clears
 * them. The constructor resolves each id with ButterKnife's required-view lookups, which throw if
 * an id is absent or its view has another type. It builds the list fields in the same order as the
 * annotations, so the list positions MyFragment relies on come from the order here. unbind nulls
 * every field and the stored target, so it can succeed only once per binding.
 */
package com.example.hjh.childhood.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;
import com.example.hjh.childhood.ui.view.RoundImageView;
import com.example.hjh.childhood.ui.view.TranslucentScrollView;

public class MyFragment_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind; unbind uses it to detect a second call.
     */
    private MyFragment target;

    /**
     * initViews dereferences these fields, so this constructor must have run on the inflated
     * layout before initViews.
     */
    public MyFragment_ViewBinding(MyFragment target, View source) {
        this.target = target;

        // Each quoted string names the field in the exception text when its lookup fails.
        target.gridChild = Utils.findRequiredViewAsType(source, R.id.grid_child, "field 'gridChild'", RecyclerView.class);
        target.rv_orderpic = Utils.findRequiredViewAsType(source, R.id.rv_orderpic, "field 'rv_orderpic'", RecyclerView.class);
        // head is resolved here and again in the set list below, and both entries point to the
        // same view.
        target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", RoundImageView.class);
        target.backimg = Utils.findRequiredViewAsType(source, R.id.backimg, "field 'backimg'", ImageView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
        // setview is declared as a plain View, so this lookup needs no type argument.
        target.setview = Utils.findRequiredView(source, R.id.setview, "field 'setview'");
        target.orderpiccount = Utils.findRequiredViewAsType(source, R.id.orderpiccount, "field 'orderpiccount'", TextView.class);
        target.orderpicprice = Utils.findRequiredViewAsType(source, R.id.orderpicprice, "field 'orderpicprice'", TextView.class);
        target.orderpicprint = Utils.findRequiredViewAsType(source, R.id.orderpicprint, "field 'orderpicprint'", TextView.class);
        target.text_print = Utils.findRequiredViewAsType(source, R.id.text_print, "field 'text_print'", TextView.class);
        target.setText = Utils.findRequiredViewAsType(source, R.id.setText, "field 'setText'", TextView.class);
        target.classescount = Utils.findRequiredViewAsType(source, R.id.classescount, "field 'classescount'", TextView.class);
        target.joinclass = Utils.findRequiredViewAsType(source, R.id.joinclass, "field 'joinclass'", TextView.class);
        target.createclasses = Utils.findRequiredViewAsType(source, R.id.createclasses, "field 'createclasses'", TextView.class);
        target.childcount = Utils.findRequiredViewAsType(source, R.id.childcount, "field 'childcount'", TextView.class);
        target.sc = Utils.findRequiredViewAsType(source, R.id.sc, "field 'sc'", TranslucentScrollView.class);
        target.laytop = Utils.findRequiredViewAsType(source, R.id.laytop, "field 'laytop'", RelativeLayout.class);
        target.addchildlayout = Utils.findRequiredViewAsType(source, R.id.addchildlayout, "field 'addchildlayout'",
                RelativeLayout.class);
        target.actionbar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'actionbar'", RelativeLayout.class);
        // listOf keeps argument order, so listmenu1 index 0 is mymenu_child, 1 is mymenu_class and
        // 2 is admit.
        target.listmenu1 = Utils.listOf(
                Utils.findRequiredViewAsType(source, R.id.mymenu_child, "field 'listmenu1'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.mymenu_class, "field 'listmenu1'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.admit, "field 'listmenu1'", LinearLayout.class));
        target.listcount = Utils.listOf(
                Utils.findRequiredViewAsType(source, R.id.count_print, "field 'listcount'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.count_comment, "field 'listcount'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.count_mygrowth, "field 'listcount'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.count_fab, "field 'listcount'", TextView.class));
        // The order here fixes the indices MyFragment relies on: mymenu_print at index 0, tochild
        // as the ninth entry (index 8) and mymenu_printpic as the twelfth and last (index 11).
        target.listmenu2 = Utils.listOf(
                Utils.findRequiredViewAsType(source, R.id.mymenu_print, "field 'listmenu2'", RelativeLayout.class),
                Utils.findRequiredViewAsType(source, R.id.mymenu_safe, "field 'listmenu2'", RelativeLayout.class),
                Utils.findRequiredViewAsType(source, R.id.mymenu_question, "field 'listmenu2'", RelativeLayout.class),
                Utils.findRequiredViewAsType(source, R.id.mymenu_contact, "field 'listmenu2'", RelativeLayout.class),
                Utils.findRequiredViewAsType(source, R.id.mymenu_comment, "field 'listmenu2'", RelativeLayout.class),
                Utils.findRequiredViewAsType(source, R.id.mygrowth, "field 'listmenu2'", RelativeLayout.class),
                Utils.findRequiredViewAsType(source, R.id.myfab, "field 'listmenu2'", RelativeLayout.class),
                Utils.findRequiredViewAsType(source, R.id.myprint, "field 'listmenu2'", RelativeLayout.class),
                Utils.findRequiredViewAsType(source, R.id.tochild, "field 'listmenu2'", RelativeLayout.class),
                Utils.findRequiredViewAsType(source, R.id.mymenu_album, "field 'listmenu2'", RelativeLayout.class),
                Utils.findRequiredViewAsType(source, R.id.change, "field 'listmenu2'", RelativeLayout.class),
                Utils.findRequiredViewAsType(source, R.id.mymenu_printpic, "field 'listmenu2'", RelativeLayout.class));
        target.set = Utils.listOf(
                Utils.findRequiredViewAsType(source, R.id.set, "field 'set'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.head, "field 'set'", ImageView.class));
    }

    @Override
    public void unbind() {
        MyFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Clearing the stored target first makes any later unbind hit the null check and throw,
        // rather than nulling the fields a second time.
        this.target = null;

        // Drops every view reference, so the fragment's handlers and load callbacks must not touch
        // these fields after unbind.
        target.gridChild = null;
        target.rv_orderpic = null;
        target.head = null;
        target.backimg = null;
        target.userName = null;
        target.setview = null;
        target.orderpiccount = null;
        target.orderpicprice = null;
        target.orderpicprint = null;
        target.text_print = null;
        target.setText = null;
        target.classescount = null;
        target.joinclass = null;
        target.createclasses = null;
        target.childcount = null;
        target.sc = null;
        target.laytop = null;
        target.addchildlayout = null;
        target.actionbar = null;
        target.listmenu1 = null;
        target.listcount = null;
        target.listmenu2 = null;
        target.set = null;
    }
}
