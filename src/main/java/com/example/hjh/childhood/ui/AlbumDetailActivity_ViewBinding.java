/*
 * Connects an AlbumDetailActivity to the views of its layout and later lets them go. The
 * constructor finds twenty-six views in the source view by resource id. It stores each one, cast
 * to its expected widget type, in a field of the activity. unbind undoes this by setting the same
 * fields to null. The binder keeps the activity in target between the two calls, so unbind works
 * only once per binder: a second call finds target already null.
 */
package com.example.hjh.childhood.ui;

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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AlbumDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose view fields this binder fills. It is non-null from construction until the
   * first unbind and null afterwards, which is how unbind detects a repeated call.
   */
  private AlbumDetailActivity target;

  public AlbumDetailActivity_ViewBinding(AlbumDetailActivity target, View source) {
    this.target = target;

    // Each lookup searches source for the id and casts the view to the given class. If the layout
    // lacks any of these ids, ButterKnife's Utils throws an exception that names the quoted field,
    // so a missing view fails here instead of leaving a null field behind.
    target.bgimg = Utils.findRequiredViewAsType(source, R.id.bgimg, "field 'bgimg'", ImageView.class);
    target.sc = Utils.findRequiredViewAsType(source, R.id.sc, "field 'sc'", TranslucentScrollView.class);
    target.layEdit = Utils.findRequiredViewAsType(source, R.id.lay_edit, "field 'layEdit'", RelativeLayout.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.next, "field 'next'", LinearLayout.class);
    target.action = Utils.findRequiredViewAsType(source, R.id.action, "field 'action'", LinearLayout.class);
    target.tool = Utils.findRequiredViewAsType(source, R.id.tool, "field 'tool'", LinearLayout.class);
    target.layCopy = Utils.findRequiredViewAsType(source, R.id.lay_copy, "field 'layCopy'", RelativeLayout.class);
    target.layMake = Utils.findRequiredViewAsType(source, R.id.lay_make, "field 'layMake'", RelativeLayout.class);
    target.layPrint = Utils.findRequiredViewAsType(source, R.id.lay_print, "field 'layPrint'", RelativeLayout.class);
    target.layChose = Utils.findRequiredViewAsType(source, R.id.lay_chose, "field 'layChose'", RelativeLayout.class);
    target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
    target.create = Utils.findRequiredViewAsType(source, R.id.create, "field 'create'", ImageView.class);
    target.createlayout = Utils.findRequiredViewAsType(source, R.id.createlayout, "field 'createlayout'", RelativeLayout.class);
    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
    target.albumtitle = Utils.findRequiredViewAsType(source, R.id.albumtitle, "field 'albumtitle'", TextView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", RoundImageView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.state, "field 'state'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.upload = Utils.findRequiredViewAsType(source, R.id.upload, "field 'upload'", TextView.class);
    // The photo list is bound like the other views; this binder attaches no adapter or listener to
    // it.
    target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.rv_photo, "field 'rvPhoto'", RecyclerView.class);
    target.top = Utils.findRequiredViewAsType(source, R.id.top, "field 'top'", RelativeLayout.class);
    target.download = Utils.findRequiredViewAsType(source, R.id.download, "field 'download'", TextView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", TextView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    // The activity is copied to a local before target is cleared, so its views can still be
    // released after the binder itself has forgotten it.
    AlbumDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before releasing the views makes any later unbind call hit the exception
    // above.
    this.target = null;

    // Nulling each bound field leaves the activity with no references to these views after
    // unbinding. The list mirrors the constructor, so a view added there needs a matching line
    // here.
    target.bgimg = null;
    target.sc = null;
    target.layEdit = null;
    target.next = null;
    target.action = null;
    target.tool = null;
    target.layCopy = null;
    target.layMake = null;
    target.layPrint = null;
    target.layChose = null;
    target.titletext = null;
    target.create = null;
    target.createlayout = null;
    target.cover = null;
    target.albumtitle = null;
    target.username = null;
    target.head = null;
    target.count = null;
    target.state = null;
    target.time = null;
    target.upload = null;
    target.rvPhoto = null;
    target.top = null;
    target.download = null;
    target.delete = null;
    target.refresh = null;
  }
}
