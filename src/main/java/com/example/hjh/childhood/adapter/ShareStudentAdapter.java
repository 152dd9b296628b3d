/*
 * Lists people from MakePeople entries with a nickname and a round avatar loaded through Glide.
 * Only the share view is clickable: it reports the position the row was bound with to the
 * listener, if one is set.
 */
package com.example.hjh.childhood.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.MakePeople;
import com.example.hjh.childhood.ui.view.RoundImageView;

import java.util.List;

public class ShareStudentAdapter extends RecyclerView.Adapter {

    Context context;
    List<MakePeople> people;
    private ShareStudentItemClickListener itemClickListener;


    public interface ShareStudentItemClickListener {

        void onItemClick(View view, int position);

    }

    /**
     * Can be set at any time. The share listener reads the field on each click, so a later set
     * applies to rows already bound.
     */
    public void setOnItemClickListener(ShareStudentItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public class ShareStudentHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView shareView;
        RoundImageView headView;

        public ShareStudentHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            shareView = itemView.findViewById(R.id.share);
            headView = itemView.findViewById(R.id.head);
        }
    }

    public ShareStudentAdapter(List<MakePeople> people, Context context) {
        this.people = people;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return people.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ShareStudentHolder) holder, position);
    }

    /**
     * position is captured when the row binds, not read from the holder on click, so it stays the
     * index from this bind until the row is bound again.
     */
    public void bindItem(ShareStudentHolder holder, final int position){
        holder.nameView.setText(people.get(position).nickName);
        // A new click listener replaces the old one on each bind, so a recycled share view reports
        // its current row.
        holder.shareView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
        RequestOptions mrequestOptions = new RequestOptions();
        // default_img is used both while loading and when the load fails. RESOURCE caches the
        // decoded and transformed avatar on disk.
        mrequestOptions.placeholder(R.mipmap.default_img)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE).error(R.mipmap.default_img);
        Glide.with(context)
                .load(people.get(position).face)
                .apply(mrequestOptions)
                .into(holder.headView);
    }

    public ShareStudentHolder createHolder(ViewGroup parent, int viewType){
        return new ShareStudentHolder(LayoutInflater.from(context).inflate(R.layout.item_sharestudent,parent,false));
    }
}
