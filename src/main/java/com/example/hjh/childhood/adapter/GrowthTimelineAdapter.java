/*
 * Shows Growth entries as a timeline. Each row has the poster's name, avatar, upload time,
 * optional description, a picture grid and a day label. bindItem gets the label by comparing the
 * entry's createDateTick, in seconds, with the start of today. It hides the label when the
 * previous entry has the same month and day, so one label heads each run of adjacent same-day
 * rows. setData replaces the list contents in place and rebinds all rows, and tapping a row opens
 * DetailActivity with the growth id.
 */
package com.example.hjh.childhood.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.Growth;
import com.example.hjh.childhood.ui.DetailActivity;
import com.example.hjh.childhood.ui.view.MyGridView;
import com.example.hjh.childhood.ui.view.RoundImageView;
import com.example.hjh.childhood.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GrowthTimelineAdapter extends RecyclerView.Adapter {

    /**
     * Shared with the caller: setData clears and refills this same list object rather than
     * assigning a new one.
     */
    List<Growth> growths;
    Context context;

    public GrowthTimelineAdapter(List<Growth> growths, Context context) {
        this.growths = growths;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return growths.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((GrowthHolder) holder, position);

    }

    @SuppressLint("WrongConstant")
    public void bindItem(GrowthHolder holder, final int position) {
        // Reset on every bind because holders are recycled; only position 0 hides the top
        // connector line.
        holder.firstLine.setVisibility(View.VISIBLE);
        if (position == 0) {
            holder.firstLine.setVisibility(View.INVISIBLE);
        }
        // A null or empty description collapses the title so the row leaves no blank gap.
        if (growths.get(position).description == null || growths.get(position).description.isEmpty()) {
            holder.titleView.setVisibility(View.GONE);
        } else {
            holder.titleView.setText(growths.get(position).description);
            holder.titleView.setVisibility(View.VISIBLE);
        }
        holder.nameView.setText(growths.get(position).userName);
        holder.uploadTimeView.setText(DateUtil.formatDate(growths.get(position).createDate));
        // Start of today, in seconds, used to label the entry relative to today
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Midnight today in epoch seconds, the same unit as createDateTick. E.g. with midnight at
        // T, an entry at T+3600 gives -3600 and takes the first branch, and an entry at T-3600
        // gives 3600, which is under 86400 and takes the second.
        Long timeStamp = calendar.getTimeInMillis() / 1000;
        if (timeStamp - growths.get(position).createDateTick < 0) {
            holder.createTimeView.setText("今天");
        } else if (timeStamp - growths.get(position).createDateTick < (24 * 60 * 60)) {
            holder.createTimeView.setText("昨天");
        } else if (timeStamp - growths.get(position).createDateTick < (2 * 24 * 60 * 60)) {
            holder.createTimeView.setText("两天前");
        } else if (timeStamp - growths.get(position).createDateTick < (3 * 24 * 60 * 60)) {
            holder.createTimeView.setText("三天前");
        } else if (timeStamp - growths.get(position).createDateTick < (4 * 24 * 60 * 60)) {
            holder.createTimeView.setText("四天前");
        } else if (timeStamp - growths.get(position).createDateTick < (5 * 24 * 60 * 60)) {
            holder.createTimeView.setText("五天前");
        } else if (timeStamp - growths.get(position).createDateTick < (6 * 24 * 60 * 60)) {
            holder.createTimeView.setText("六天前");
        } else if (timeStamp - growths.get(position).createDateTick < (7 * 24 * 60 * 60)) {
            holder.createTimeView.setText("七天前");
        } else {
            // createDate must have at least ten characters before "T" in "YYYY-MM-DD" form;
            // characters 5 to 9 give "MM-DD", and a shorter date throws
            // StringIndexOutOfBoundsException.
            holder.createTimeView.setText(growths.get(position).createDate.split("T")[0].substring(5, 10));
        }
        // Shown by default before the check below, because a recycled holder may still be hidden.
        holder.createTimeView.setVisibility(View.VISIBLE);
        if (position > 0) {
            // Only month and day are compared, so the label shows once per run of adjacent rows
            // with equal MM-DD.
            if (growths.get(position - 1).createDate.split("T")[0].substring(5, 10).equals(growths.get(position).createDate.split("T")[0].substring(5, 10))) {
                holder.createTimeView.setVisibility(View.GONE);
            }
        }
        // Clears the title for an empty description; a null description throws on equals, and the
        // catch clears it the same way.
        try {
            if (growths.get(position).description.equals("") || growths.get(position).description == null) {
                holder.titleView.setText("");
            }
        } catch (NullPointerException e) {
            holder.titleView.setText("");
        }
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
        options.placeholder(R.mipmap.default_img)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                .error(R.mipmap.default_img);
        com.bumptech.glide.Glide.with(context).load(growths.get(position).userAvatar)
                .apply(options)
                .into(holder.avatarView);
        try {
            // A null pictures list throws here, and the catch detaches the grid adapter just as
            // for an empty list.
            if (!growths.get(position).pictures.isEmpty()) {
                // A fresh GrowthPictureAdapter is made on each bind and gets the id, description
                // and whole Growth along with the pictures.
                holder.picturesGrid.setAdapter(new GrowthPictureAdapter(context, growths.get(position).pictures, true, growths.get(position).id, growths.get(position).description, growths.get(position)));
            } else {
                holder.picturesGrid.setAdapter(null);
            }
        } catch (NullPointerException e) {
            holder.picturesGrid.setAdapter(null);
            e.printStackTrace();
        }
        // The callback returns false for every position it is given.
        holder.picturesGrid.setOnTouchInvalidPositionListener(new MyGridView.InvalidPositionListener() {
            @Override
            public boolean onInvalidPosition(int motionEvent) {
                return false;
            }
        });
        // The listener keeps the bound position and reads growths when tapped, so it opens
        // whatever entry is at that index at that moment.
        holder.bgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The growth id travels under the key "id", and setClass then targets
                // DetailActivity.
                intent.putExtra("id", growths.get(position).id);
                context.startActivity(intent.setClass(context, DetailActivity.class));
            }
        });
    }

    /**
     * datas is copied before clear so that passing the adapter's own list does not empty it before
     * addAll; null is ignored and the current rows stay.
     */
    public void setData(List<Growth> datas) {
        if (datas != null) {
            List<Growth> newDataList = new ArrayList<>(datas);
            growths.clear();
            growths.addAll(newDataList);
            notifyDataSetChanged();
        }

    }

    public GrowthHolder createHolder(ViewGroup parent, int viewType) {
        return new GrowthHolder(LayoutInflater.from(context).inflate(R.layout.item_time, parent, false));
    }

    /**
     * Looks up the row's views once per inflation, so bindItem does no findViewById calls.
     */
    public class GrowthHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView createTimeView;
        TextView titleView;
        RoundImageView avatarView;
        TextView uploadTimeView;
        MyGridView picturesGrid;
        View firstLine;
        View lastLine;
        RelativeLayout bgLayout;

        public GrowthHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            createTimeView = (TextView) itemView.findViewById(R.id.createtime);
            titleView = (TextView) itemView.findViewById(R.id.title);
            avatarView = (RoundImageView) itemView.findViewById(R.id.head);
            uploadTimeView = (TextView) itemView.findViewById(R.id.uploadtime);
            picturesGrid = (MyGridView) itemView.findViewById(R.id.rv_content);
            firstLine = itemView.findViewById(R.id.firstline);
            lastLine = itemView.findViewById(R.id.lastline);
            bgLayout = (RelativeLayout) itemView.findViewById(R.id.bglayout);
        }
    }
}
