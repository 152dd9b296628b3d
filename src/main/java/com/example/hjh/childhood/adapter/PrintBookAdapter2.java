/*
 * Drives a list of print order rows where each row shows a Detail's title, style, price, count and
 * cover, and lets the user select rows, change counts and pick a print style. Changes to the
 * selection, and count changes on selected rows, send the whole selected list as JSON through a
 * local broadcast. Tapping the style text opens a bottom popup whose style list is fetched through
 * the injected service and shown by PrintStyleAdapter; picking a style writes it straight into the
 * row's Detail. setEditMode replaces the selection in one step and sets a flag so that the
 * rebinding it starts does not change the selection again.
 */
package com.example.hjh.childhood.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.Detail;
import com.example.hjh.childhood.bean.resultback.PrintBack;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.ui.view.DimPopupWindow;
import com.example.hjh.childhood.ui.view.TouchImageView;
import com.example.hjh.childhood.util.FullyLinearLayoutManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.schedulers.Schedulers;

public class PrintBookAdapter2 extends RecyclerView.Adapter {

    /**
     * Filled by the app component in the constructor through PrintBookAdapter_MembersInjector2;
     * only loadPrintStyles uses it.
     */
    @Inject
    ChildhoodApi service;
    /**
     * The rows shown. The row buttons and the style popup change count, style, styleName and price
     * in place on these objects.
     */
    List<Detail> details;
    /**
     * Holds references to the same Detail objects as details, so a count or style change on a
     * selected row appears in the next broadcast JSON without this list being updated.
     */
    List<Detail> selectedDetails = new ArrayList<>();
    Context context;
    int defaultIndex = 0;
    private PrintBookItemClickListener itemClickListener;
    /**
     * Set by setEditMode; rows show it through selectedDetails on bind.
     */
    boolean selectAll = false;
    /**
     * While true, the checkbox listener ignores changes. setEditMode sets it, and it is cleared by
     * exitEditMode or when the last row binds.
     */
    boolean inEditMode = false;
    Activity activity;

    public PrintBookAdapter2(List<Detail> details, Context context,Activity activity) {
        // Injection runs first so service is ready before any style popup is opened.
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
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((PrintBookHolder) holder, position);
    }


    public interface PrintBookItemClickListener {
        void onItemClick(View view, int position);

    }


    public class PrintBookHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView titleView;
        TextView chooseView;
        TextView priceView;
        ImageView coverView;
        TextView countView;
        ImageView reduceView;
        ImageView addView;
        CheckBox checkBox;

        public PrintBookHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.text);
            chooseView = itemView.findViewById(R.id.choose);
            priceView = itemView.findViewById(R.id.price);
            countView = itemView.findViewById(R.id.count);
            coverView = itemView.findViewById(R.id.cover);
            addView = itemView.findViewById(R.id.add);
            reduceView = itemView.findViewById(R.id.reduce);
            checkBox = itemView.findViewById(R.id.check);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * Gives the list a FullyLinearLayoutManager in the given orientation and turns off its nested
     * scrolling; loadPrintStyles uses it for the popup's style list.
     */
    public void setupRecyclerView(Context context, RecyclerView recyclerView, RecyclerView.Adapter adapter, int orientation) {
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(
                context);
        layoutManager.setOrientation(orientation);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

    }

    /**
     * Every listener is set again on each bind and captures this position, so a recycled holder
     * always acts on the row it now shows.
     */
    public void bindItem(PrintBookHolder holder, int position){
        holder.titleView.setText(details.get(position).title);
        holder.chooseView.setText(details.get(position).styleName);
        holder.priceView.setText("￥"+details.get(position).price);
        holder.countView.setText(""+details.get(position).number);
        RequestOptions mrequestOptions = new RequestOptions();
        mrequestOptions.placeholder(R.mipmap.bitmap_small_1_x_1)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE).error(R.mipmap.bitmap_small_1_x_1);
        Glide.with(context)
                .load(details.get(position).cover)
                .apply(mrequestOptions)
                .into(holder.coverView);
        // Outside edit mode, a check adds the row once and an uncheck removes it, each followed by
        // a broadcast. A change that finds the list already in that state sends nothing.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(inEditMode){

                }else{
                    if(isChecked){
                        // contains relies on Detail's equals; a row already in the list is not
                        // added twice and no broadcast is sent.
                        if(selectedDetails.contains(details.get(position))){

                        }else{
                            selectedDetails.add(details.get(position));
                            broadcastSelection(selectedDetails);
                        }
                    }else{
                        if(selectedDetails.contains(details.get(position))){
                            // Removal matches by id and stops at the first hit, so only one entry
                            // with this id is removed per uncheck.
                            for (int i=0;i<selectedDetails.size();i++){
                                if(selectedDetails.get(i).id.equals(details.get(position).id)){
                                    selectedDetails.remove(i);
                                    break;
                                }
                            }
                            broadcastSelection(selectedDetails);
                        }else{

                        }
                    }
                }

            }
        });
        // Runs after the listener is attached, so this state goes through it. It mirrors
        // selectedDetails, so the listener finds nothing to add or remove.
        holder.checkBox.setChecked(selectedDetails.contains(details.get(position)));
        // Raises the count on the shared Detail and shows it. The broadcast goes out only when a
        // selected entry has this row's id, so unselected rows change silently.
        holder.addView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                details.get(position).number+=1;
                holder.countView.setText(""+details.get(position).number);
                for (Detail detail : selectedDetails){
                    if(detail.id.equals(details.get(position).id)){
                        Detail newDetail = details.get(position);
                        broadcastSelection(selectedDetails);
                        break;
                    }
                }
            }
        });
        holder.reduceView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // A count of 1 is the floor for this button: from 3, taps give 2, then 1, then
                // stay at 1 with no broadcast.
                if(details.get(position).number==1){

                }else{
                    details.get(position).number-=1;
                    holder.countView.setText(""+details.get(position).number);
                    for (Detail detail : selectedDetails){
                        if(detail.id.equals(details.get(position).id)){
                            Detail newDetail = details.get(position);
                            broadcastSelection(selectedDetails);
                            break;
                        }
                    }
                }

            }
        });
        holder.coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImagePreview(position);
            }
        });
        holder.chooseView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                showStyleDialog(position);
            }
        });

        // Binding the last row ends edit mode, so later taps update the selection again. For
        // example, after setEditMode(true) with 3 rows, rows 0 to 2 apply their selection silently,
        // and row 2 clears the flag.
        if(position==details.size()-1){
            inEditMode = false;
        }

    }

    /**
     * Fetches print styles and fills the popup: the style list goes into recyclerView, and the
     * cover, selection, price and category views are updated from the chosen style. The request
     * runs on the IO scheduler and its result arrives on the main thread, so the handler can touch
     * views.
     */
    public void loadPrintStyles(ImageView coverView, RecyclerView recyclerView, int position, TextView selectionView, TextView priceView, TextView categoryView){
        service.getPrintSizes(1, AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber() {
                    public void handleResult(final PrintBack result)
                    {
                        // Only a successful result builds the list; otherwise the popup stays
                        // without styles.
                        if (result.isSuccess)
                        {
                            final PrintStyleAdapter printStyleAdapter = new PrintStyleAdapter(result.data,context,selectionView,priceView,categoryView);

                            // A tap moves the highlight and copies the style's id, name and price
                            // into this row's Detail at once. The row itself is redrawn only when
                            // the popup is submitted.
                            printStyleAdapter.setOnItemClickListener(new PrintStyleAdapter.PrintStyleItemClickListener() {
                                @Override
                                public void onItemClick(View view, int selectedIndex) {
                                    printStyleAdapter.setSelectedIndex(selectedIndex);
                                    details.get(position).style = result.data.get(selectedIndex).id;
                                    details.get(position).styleName = result.data.get(selectedIndex).printStyle;
                                    details.get(position).price = result.data.get(selectedIndex).prices;
                                    RequestOptions mrequestOptions = new RequestOptions();
                                    mrequestOptions.placeholder(R.mipmap.bitmap_small_1_x_1)
                                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE).error(R.mipmap.bitmap_small_1_x_1);
                                    Glide.with(context)
                                            .load(result.data.get(selectedIndex).printStyleImg)
                                            .apply(mrequestOptions)
                                            .into(coverView);
                                }
                            });
                            if(result.data.size()==0){

                            }else{
                                // Preselects the style whose id equals the row's current style.
                                // For example, with styles A, B, C and the row on B, index 1 is
                                // highlighted and B's name, price and image are applied. With no
                                // match, the adapter keeps its default index 0 and the Detail is
                                // left unchanged; with several matches, the last one wins.
                                for (int i=0;i<result.data.size();i++){
                                    if(result.data.get(i).id.equals(details.get(position).style)){
                                        printStyleAdapter.setSelectedIndex(i);
                                        details.get(position).style = result.data.get(i).id;
                                        details.get(position).styleName = result.data.get(i).printStyle;
                                        details.get(position).price = result.data.get(i).prices;
                                        RequestOptions mrequestOptions = new RequestOptions();
                                        mrequestOptions.placeholder(R.mipmap.bitmap_small_1_x_1)
                                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE).error(R.mipmap.bitmap_small_1_x_1);
                                        Glide.with(context)
                                                .load(result.data.get(i).printStyleImg)
                                                .apply(mrequestOptions)
                                                .into(coverView);
                                    }
                                }
                            }
                            // Orientation 1 is vertical in LinearLayoutManager.
                            setupRecyclerView(context, recyclerView, printStyleAdapter, 1);
                        }

                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Object o)
                    {
                        // Each emission is cast to PrintBack; any other type throws
                        // ClassCastException.
                        handleResult((PrintBack) o);
                    }
                });
    }

    /**
     * Sends the whole selection under extra "piclist" with action "picdata", never just the
     * change. An empty selection is sent as "[]". The broadcast stays inside the app.
     */
    public void broadcastSelection(List<Detail> selectedDetails){
        Intent intent = new Intent("picdata");
        Gson gson = new Gson();
        String listJson = gson.toJson(selectedDetails);
        intent.putExtra("piclist",listJson);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }



    /**
     * The flag is set before notifyDataSetChanged, whose rebinding runs on a later layout pass
     * after the selection below is replaced, so setChecked during that bind hits the ignored
     * branch. With select true and 3 rows, the selection becomes all 3 rows and one broadcast of 3
     * goes out; with false, the selection is emptied and broadcast.
     */
    public void setEditMode(boolean select){
        inEditMode = true;
        selectAll = select;
        notifyDataSetChanged();
        if(select){
            selectedDetails.clear();
            for (Detail detail : details){
                selectedDetails.add(detail);
            }
            broadcastSelection(selectedDetails);
        }else{
            selectedDetails.clear();
            broadcastSelection(selectedDetails);
        }
    }

    public PrintBookHolder createHolder(ViewGroup parent, int viewType){
        return new PrintBookHolder(LayoutInflater.from(context).inflate(R.layout.item_printbook,parent,false));
    }

    /**
     * Only clears the flag; rows are not rebound and nothing is broadcast.
     */
    public void exitEditMode(){
        inEditMode = false;
    }

    /**
     * Shows the style popup at the bottom of the activity window and starts the style fetch for
     * this row. The list fills in when the response arrives.
     */
    public void showStyleDialog(int position){
        View view = LayoutInflater.from(context).inflate(R.layout.view_printlist_choose,null);
        final DimPopupWindow window = new DimPopupWindow(activity,view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true,false);
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM,0,0);
        final TextView hasChooseView = view.findViewById(R.id.haschoose);
        final TextView priceView = view.findViewById(R.id.price);
        final TextView categoryView = view.findViewById(R.id.category);
        TextView submitView = view.findViewById(R.id.submit);
        RecyclerView styleList = view.findViewById(R.id.rv_style);
        final ImageView coverImg = view.findViewById(R.id.img);
        ImageView closeIcon = view.findViewById(R.id.close);
        loadPrintStyles(coverImg,styleList,position,hasChooseView,priceView,categoryView);
        // Close only dismisses. Any style already picked stays written in the Detail and appears
        // in the row at its next bind.
        closeIcon.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });

        // Submit redraws every row so the new style name and price show, then broadcasts the
        // selection so that selected rows carry the new style.
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                notifyDataSetChanged();
                broadcastSelection(selectedDetails);
            }
        });
    }

    /**
     * Opens a full-screen popup with this row's tmpID image in a TouchImageView; tapping the image
     * dismisses it.
     */
    public void showImagePreview(int position){
        View v = LayoutInflater.from(context).inflate(R.layout.view_album_pop, null);
        final DimPopupWindow window = new DimPopupWindow(activity, v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        LinearLayout linearLayout = v.findViewById(R.id.main);
        ViewPager viewPager = v.findViewById(R.id.viewpager);
        // The pager is hidden because a single image view is added to the layout instead.
        viewPager.setVisibility(View.GONE);
        TouchImageView imageView = new TouchImageView(context);
        RequestOptions mrequestOptions = new RequestOptions();
        mrequestOptions.placeholder(R.mipmap.bitmap_small_1_x_1)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE).error(R.mipmap.bitmap_small_1_x_1);
        Glide.with(context)
                .load(details.get(position).tmpID)
                .apply(mrequestOptions)
                .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        linearLayout.addView(imageView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

}
