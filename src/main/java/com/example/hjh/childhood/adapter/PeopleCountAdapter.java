/*
 * Lists Statistic entries with nickname and avatar. For each person the row shows either their
 * picture count or, when piclist is empty, an action button. Only that button reports taps to the
 * listener, with the bound position. The holder's own row handler has an empty body, so other taps
 * on a row produce no callback. onCreateViewHolder and onBindViewHolder forward to createHolder
 * and bindItem.
 */
package com.example.hjh.childhood.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.Statistic;
import com.example.hjh.childhood.ui.view.RoundImageView;

import java.util.List;

public class PeopleCountAdapter extends RecyclerView.Adapter {

    /**
     * Null means action-button taps are ignored; it is read at tap time, so it can be set after
     * binding.
     */
    private OnPeopleClickListener listener;

    List<Statistic> people;
    Context context;

    public PeopleCountAdapter(Context context, List<Statistic> people) {
        this.people = people;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return people.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((PeopleCountHolder) holder, position);

    }

    public void setOnItemClickListener(OnPeopleClickListener listener) {
        this.listener = listener;
    }

    public void bindItem(PeopleCountHolder holder, final int position) {
        holder.nameView.setText(people.get(position).nickName);
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
        options.placeholder(R.mipmap.default_img)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                .error(R.mipmap.default_img);
        com.bumptech.glide.Glide.with(context).load(people.get(position).face)
                .apply(options)
                .into(holder.headView);
        // Only people without pictures get the action button
        if (people.get(position).piclist.size() == 0){
            holder.actionView.setVisibility(View.VISIBLE);
            holder.countView.setText("");
            // The listener keeps the position from bind time instead of calling
            // getAdapterPosition, so it reports where the row was when it was last bound.
            holder.actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.onItemClick(v, position);
                    }
                }
            });
        } else {
            holder.actionView.setVisibility(View.GONE);
            // The count is followed by a unit character, e.g. three pictures show "3张".
            holder.countView.setText(people.get(position).piclist.size() + "张");
        }
    }

    public PeopleCountHolder createHolder(ViewGroup parent, int viewType) {
        return new PeopleCountHolder(LayoutInflater.from(context).inflate(R.layout.item_peoplecount, parent, false));
    }

    public class PeopleCountHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView nameView;
        TextView countView;
        RoundImageView headView;
        ImageView actionView;

        public PeopleCountHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            countView = (TextView) itemView.findViewById(R.id.count);
            headView = (RoundImageView) itemView.findViewById(R.id.head);
            actionView = (ImageView) itemView.findViewById(R.id.doaction);
            // Makes the holder the row's tap handler; its onClick is empty, so only the action
            // button reaches the listener.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }
    }

    public interface OnPeopleClickListener {
        void onItemClick(View view, int index);
    }
}
