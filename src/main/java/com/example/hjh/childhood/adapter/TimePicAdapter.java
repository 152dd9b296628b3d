/*
 * Shows pictures grouped by time. Each TimePic becomes a row with its time label and a grid filled
 * by a new PictureAdapter over that group's data. context, activity, type and editable are passed
 * unchanged to every PictureAdapter. The adapter keeps the list given to its constructor rather
 * than a copy.
 */
package com.example.hjh.childhood.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.TimePic;
import com.example.hjh.childhood.ui.view.MyGridView;

import java.util.List;

public class TimePicAdapter extends RecyclerView.Adapter<TimePicAdapter.TimePicViewHolder> {

    List<TimePic> timePics;
    Context context;
    String type;
    Activity activity;
    /**
     * Only the five-argument constructor sets this; with the four-argument one it stays false.
     */
    boolean editable = false;

    public TimePicAdapter(Context context, Activity activity, List<TimePic> timePics, String type) {
        this.timePics = timePics;
        this.context = context;
        this.type = type;
        this.activity = activity;
        this.timePics = timePics;
    }

    public TimePicAdapter(Context context, Activity activity, List<TimePic> timePics, String type, boolean editable) {
        this.timePics = timePics;
        this.context = context;
        this.type = type;
        this.timePics = timePics;
        this.activity = activity;
        this.editable = editable;
    }

    @Override
    public int getItemCount() {
        return timePics.size();
    }

    @Override
    public TimePicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(TimePicViewHolder holder, int position) {
        bindTimePic(holder, position);
    }

    public void bindTimePic(TimePicViewHolder holder, final int position) {
        holder.timeText.setText(timePics.get(position).time);
        // A new grid adapter is made on every bind, so a recycled row always shows its current
        // group; the fixed false and empty string are passed to PictureAdapter as given.
        holder.contentGrid.setAdapter(new PictureAdapter(context, activity, timePics.get(position).data, false, type, "", editable));
    }

    public TimePicViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_timepic, parent, false);
        return new TimePicViewHolder(view);
    }


    public class TimePicViewHolder extends RecyclerView.ViewHolder {
        TextView timeText;
        MyGridView contentGrid;

        public TimePicViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.time);
            // MyGridView holds the pictures of one time row and is the view that bindTimePic gives
            // its adapter.
            contentGrid = (MyGridView) itemView.findViewById(R.id.rv_content);
        }
    }
}
