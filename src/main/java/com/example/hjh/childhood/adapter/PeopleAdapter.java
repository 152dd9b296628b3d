/*
 * Shows one avatar per Collections entry in a RecyclerView, using item_people rows. Glide loads
 * each userAvatar, with default_img as both the placeholder and the error image. Taps on the item
 * view go to the optional PeopleItemClickListener with the adapter position.
 */
package com.example.hjh.childhood.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.Collections;

import java.util.List;

public class PeopleAdapter extends RecyclerView.Adapter{
    List<Collections> collections;
    Context context;
    private PeopleItemClickListener listener;
    public PeopleAdapter(List<Collections> collections,Context context) {
        this.collections = collections;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return collections.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPeopleViewHolder(parent,viewType);    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPeopleItem((PeopleViewHolder)holder,position);
    }

    public void bindPeopleItem(PeopleViewHolder holder,int  position) {
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
        options.placeholder(R.mipmap.default_img).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE).error(R.mipmap.default_img);
        com.bumptech.glide.Glide.with(context).load(collections.get(position).userAvatar).apply(options).into(holder.avatarImage);
        // Because the avatar has its own click listener, it consumes taps on itself, so those taps
        // do not reach the item view's listener. This handler takes no action.
        holder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Holds the avatar view and forwards taps on the whole item to the listener.
     */
    public class PeopleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView avatarImage;
        public PeopleViewHolder( View itemView) {
            super(itemView);
            avatarImage = (ImageView) itemView.findViewById(R.id.showimg);
            // Registers the holder once, at creation, so every row created later reports item
            // taps.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(listener!=null){
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) during layout
                // updates, so a listener should check it before indexing collections.
                listener.onItemClick(v,getAdapterPosition());
            }
        }
    }
    public PeopleViewHolder createPeopleViewHolder(ViewGroup parent, int viewType){
        PeopleViewHolder vh = new PeopleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_people,parent,false));
        return vh;
    }

    public  interface  PeopleItemClickListener {
        public  void  onItemClick(View v,int position);
    }
}
