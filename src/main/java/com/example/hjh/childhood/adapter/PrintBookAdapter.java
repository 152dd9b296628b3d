/*
 * Lists books chosen for printing, one row per Detail. Each row shows cover, title, style name and
 * price, a count changed by the add and reduce buttons, and a checkbox. Checked rows are kept in
 * selectedList, which holds the same Detail objects as details, and broadcastSelection sends each
 * change to the app as JSON. Tapping the style text opens a bottom sheet whose styles
 * loadPrintStyles fetches; picking one writes the style id, name and price into the row's Detail.
 * selectAll and the last-row bind toggle suppressCheck so that rebinding does not alter the
 * selection, and tapping the cover opens the book.
 */
package com.example.hjh.childhood.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.Detail;
import com.example.hjh.childhood.bean.resultback.PrintBack;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.ui.BookActivity;
import com.example.hjh.childhood.ui.view.DimPopupWindow;
import com.example.hjh.childhood.util.FullyLinearLayoutManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class PrintBookAdapter extends RecyclerView.Adapter<PrintBookAdapter.PrintBookViewHolder> {

    /**
     * Called by PrintBookViewHolder.onClick when a whole row is tapped; while null, row taps do
     * nothing.
     */
    private OnItemClickListener itemClickListener;

    List<Detail> details;
    /**
     * Holds the same objects as details, so count or style edits on a selected book appear in the
     * next broadcast.
     */
    List<Detail> selectedList = new ArrayList<>();
    int selectedIndex = 0;
    /**
     * Last value passed to selectAll. Bound rows take their checked state from selectedList.
     */
    boolean selectAll = false;
    /**
     * While true, checkbox changes caused by rebinding leave selectedList alone; selectAll sets
     * it, and it is cleared when the last row binds or by enableCheckListener.
     */
    boolean suppressCheck = false;

    Context context;
    /**
     * The style sheet anchors to this Activity's window.
     */
    Activity activity;

    ChildhoodApi apiService;

    public PrintBookAdapter(List<Detail> details, Context context, Activity activity) {
        // Injection runs first so apiService is ready for loadPrintStyles.
        MyApplication.getInstance().getAppComponent().inject(this);
        this.details = details;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    @Override
    public PrintBookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    public void setupNestedList(Context context, RecyclerView nestedList, RecyclerView.Adapter adapter, int orientation) {

        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(context);
        linearLayoutManager.setOrientation(orientation);
        nestedList.setLayoutManager(linearLayoutManager);
        nestedList.setAdapter(adapter);
        nestedList.setNestedScrollingEnabled(false);
    }

    @Override
    public void onBindViewHolder(PrintBookViewHolder holder, int position) {
        bindPrintBook(holder, position);
    }

    //加载可选的打印样式
    public void loadPrintStyles(final ImageView imageView, final RecyclerView styleList, final int position, final TextView chooseText, final TextView priceText, final TextView haschoosetext) {
        // Asks the server for the print styles of this row's book, identified by tmpID; the first
        // argument is fixed at 0.
        apiService.getPrintSizesByGrowth(0, details.get(position).tmpID, AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber() {
                    public void onSuccess(final PrintBack back) {
                        // On a failed reply the sheet stays open with an empty style list.
                        if (!back.isSuccess) {
                            return;
                        }
                        //初始化 style adapter，设置默认样式
                        final PrintStyleAdapter printStyleAdapter = new PrintStyleAdapter(back.data, context, chooseText, priceText, haschoosetext);
                        // A tap writes the style's id, name and price into this row's Detail at
                        // once and shows its image; the row itself shows the change only after
                        // submit rebinds the list.
                        printStyleAdapter.setOnItemClickListener(new PrintStyleAdapter.PrintStyleItemClickListener() {
                            @Override
                            public void onItemClick(View view, int pos) {
                                printStyleAdapter.setSelectedIndex(pos);
                                //开本 设置默认样式
                                details.get(position).style = back.data.get(pos).id;
                                details.get(position).styleName = back.data.get(pos).printStyle;
                                details.get(position).price = back.data.get(pos).prices;

                                // Same placeholder and error image as the list covers, with only
                                // the decoded resource cached on disk.
                                com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
                                options.placeholder(R.mipmap.bitmap_small_1_x_1)
                                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                                        .error(R.mipmap.bitmap_small_1_x_1);
                                com.bumptech.glide.Glide.with(context)
                                        .load(back.data.get(pos).printStyleImg)
                                        .apply(options)
                                        .into(imageView);
                            }
                        });

                        // Preselects the entry whose id equals the row's current style. For
                        // example, style "b" against ids "a", "b", "c" selects index 1 and copies
                        // that entry's name and price back. If none matches, nothing is selected
                        // and no image is loaded.
                        if (back.data.size() != 0) {
                            for (int i = 0; i < back.data.size(); i++) {
                                if (back.data.get(i).id.equals(details.get(position).style)) {
                                    printStyleAdapter.setSelectedIndex(i);
                                    //开本 设置默认样式
                                    details.get(position).style = back.data.get(i).id;
                                    details.get(position).styleName = back.data.get(i).printStyle;
                                    details.get(position).price = back.data.get(i).prices;

                                    com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
                                    options.placeholder(R.mipmap.bitmap_small_1_x_1)
                                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                                            .error(R.mipmap.bitmap_small_1_x_1);
                                    com.bumptech.glide.Glide.with(context)
                                            .load(back.data.get(i).printStyleImg)
                                            .apply(options)
                                            .into(imageView);
                                }
                            }
                        }

                        // The style list is attached only once the reply arrives, so it stays
                        // empty until then.
                        setupNestedList(context, styleList, printStyleAdapter, LinearLayoutManager.VERTICAL);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        // onNext casts each item to PrintBack and forwards it to onSuccess.
                        onSuccess((PrintBack) o);
                    }
                });
    }

    /**
     * Fills a row from its Detail and wires its controls; every listener captures position, so it
     * acts on the Detail that was at this index when the row was bound.
     */
    public void bindPrintBook(final PrintBookViewHolder holder, final int position) {
        holder.titleText.setText(details.get(position).title);
        holder.chooseText.setText(details.get(position).styleName);
        // For example, price 30 shows as ￥30; the count is shown as plain text.
        holder.priceText.setText("￥" + details.get(position).price);
        holder.countText.setText(details.get(position).number + "");

        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
        options.placeholder(R.mipmap.bitmap_small_1_x_1)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                .error(R.mipmap.bitmap_small_1_x_1);
        com.bumptech.glide.Glide.with(context)
                .load(details.get(position).cover)
                .apply(options)
                .into(holder.coverImage);

        // The listener is set before setChecked below, so setChecked also calls it; suppressCheck
        // decides whether that call changes selectedList.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (suppressCheck == false) {
                    if (isChecked) {
                        // A book already in the list, by Detail equality, is not added again, and
                        // a broadcast goes out only on a real change.
                        if (!selectedList.contains(details.get(position))) {
                            selectedList.add(details.get(position));
                            broadcastSelection(selectedList);
                        }
                    } else {
                        if (selectedList.contains(details.get(position))) {
                            // Removal matches by id and removes only the first match.
                            for (int i = 0; i < selectedList.size(); i++) {
                                if (selectedList.get(i).id.equals(details.get(position).id)) {
                                    selectedList.remove(i);
                                    break;
                                }
                            }
                            broadcastSelection(selectedList);
                        }
                    }
                }
            }
        });
        // Checked state comes from selectedList, not from selectAll, so a recycled view never
        // keeps the previous row's tick.
        holder.checkBox.setChecked(selectedList.contains(details.get(position)));

        holder.addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count has no upper bound, and it changes the shared Detail object directly.
                details.get(position).number++;
                holder.countText.setText(details.get(position).number + "");
                // Broadcasts once if this book is selected, then returns; for an unselected book
                // the change stays local.
                for (Detail detail : selectedList) {
                    if (detail.id.equals(details.get(position).id)) {
                        detail = details.get(position);
                        broadcastSelection(selectedList);
                        return;
                    }
                }
            }
        });

        holder.reduceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count never drops below 1: at 1 the tap is ignored, and 3 becomes 2.
                if (details.get(position).number == 1) {
                    return;
                }
                details.get(position).number--;
                holder.countText.setText(details.get(position).number + "");
                for (Detail detail : selectedList) {
                    if (detail.id.equals(details.get(position).id)) {
                        detail = details.get(position);
                        broadcastSelection(selectedList);
                        return;
                    }
                }
            }
        });

        holder.chooseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出选择窗口
                showStyleChooser(position);
            }
        });

        holder.coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBook(position);
            }
        });

        //在最后一次加载完成后，设置false
        if (position == details.size() - 1) {
            // If the last row is never bound, for example because it stays off screen,
            // suppressCheck stays true until enableCheckListener is called.
            suppressCheck = false;
        }
    }

    //广播书籍被选择
    public void broadcastSelection(List<Detail> selectedList) {
        // Receivers match the action "bookdata" and read a JSON array under "booklist". An empty
        // selection is sent as "[]". The broadcast stays inside the app.
        Intent intent = new Intent("bookdata");
        // Each call serializes the whole selection, not just the change.
        intent.putExtra("booklist", new Gson().toJson(selectedList));
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void selectAll(boolean selected) {
        // notifyDataSetChanged only schedules a rebind, so rows rebind after the list below is
        // filled or cleared, and suppressCheck keeps those rebinds from editing it. Selecting all
        // copies every Detail in order, so 3 books give a 3-entry list, while deselecting sends an
        // empty list; either way exactly one broadcast goes out.
        suppressCheck = true;
        selectAll = selected;
        notifyDataSetChanged();
        if (selected) {
            selectedList.clear();
            for (Detail detail : details) {
                selectedList.add(detail);
            }
            broadcastSelection(selectedList);
        } else {
            selectedList.clear();
            broadcastSelection(selectedList);
        }
    }

    public PrintBookViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, since RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_printbook, parent, false);
        return new PrintBookViewHolder(view);
    }

    public class PrintBookViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleText, countText, chooseText, priceText;
        ImageView coverImage, addImage, reduceImage;
        CheckBox checkBox;

        public PrintBookViewHolder(View itemView) {
            super(itemView);

            titleText = (TextView) itemView.findViewById(R.id.text);
            countText = (TextView) itemView.findViewById(R.id.count);
            chooseText = (TextView) itemView.findViewById(R.id.choose);
            coverImage = (ImageView) itemView.findViewById(R.id.cover);
            addImage = (ImageView) itemView.findViewById(R.id.add);
            priceText = (TextView) itemView.findViewById(R.id.price);
            reduceImage = (ImageView) itemView.findViewById(R.id.reduce);
            checkBox = (CheckBox) itemView.findViewById(R.id.check);

            // The whole row is clickable. onClick reports getAdapterPosition, the row's current
            // position, which is -1 (NO_POSITION) while the adapter is updating.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Lets callers end the suppression started by selectAll without waiting for the last row to
     * bind.
     */
    public void enableCheckListener() {
        suppressCheck = false;
    }

    /**
     * 选择样式，开本
     */
    public void showStyleChooser(final int position) {

        View view = LayoutInflater.from(context).inflate(R.layout.view_printlist_choose, null);
        final DimPopupWindow dialog = new DimPopupWindow(activity, view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true, false);
        dialog.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        TextView submitTextView = (TextView) view.findViewById(R.id.submit);
        final RecyclerView stylelist = (RecyclerView) view.findViewById(R.id.rv_style);
        final ImageView image = (ImageView) view.findViewById(R.id.img);
        ImageView close = (ImageView) view.findViewById(R.id.close);
        TextView haschoosetext = (TextView) view.findViewById(R.id.haschoose);
        TextView price = (TextView) view.findViewById(R.id.price);
        TextView text = (TextView) view.findViewById(R.id.category);

        // The fetch starts after the sheet is shown, so its list and image stay empty until the
        // reply. The views go in as chooseText, priceText and haschoosetext, in that order:
        // haschoose, price, category.
        loadPrintStyles(image, stylelist, position, haschoosetext, price, text);

        // Closing keeps any style already picked, since the pick was written to the Detail on tap.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        submitTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit is ignored while the row's current style is null or empty.
                if (details.get(position).style != null && !details.get(position).style.equals("")) {
                    dialog.dismiss();
                    // Rebinding shows the new style name and price on the row, and the broadcast
                    // carries them for selected books.
                    notifyDataSetChanged();
                    broadcastSelection(selectedList);
                }
            }
        });
    }

    public void openBook(final int position) {
        // BookActivity prints or re-adds AppConfig.selectedAlbum: this line's book
        AppConfig.selectedAlbum = new com.example.hjh.childhood.bean.GrowthAlbum();
        // selectedAlbum is static, app-wide state, replaced on every call.
        AppConfig.selectedAlbum.id = details.get(position).tmpID;
        AppConfig.selectedAlbum.cover = details.get(position).cover;
        AppConfig.selectedAlbum.name = details.get(position).title;
        Intent intent = new Intent();
        // tmpID is also sent as the "id" extra and the title as "Name"; "fstate" and "task" are
        // fixed values.
        intent.putExtra("id", details.get(position).tmpID);
        intent.putExtra("Name", details.get(position).title);
        intent.putExtra("fstate", 1);
        intent.putExtra("task", false);
        context.startActivity(intent.setClass(context, BookActivity.class));
    }
}
