/*
 * Feeds a RecyclerView with order pictures behind a leading add slot, so each adapter position is
 * one past its index in details. bindOrderPicItem treats position 0 as the add slot, which opens
 * ChooseAblumActivity. Every other position loads its cover from details[position-1]. Taps on
 * picture slots go to the optional OrderItemClickListener with the adapter position, not the list
 * index.
 */
package com.example.hjh.childhood.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.Detail;
import com.example.hjh.childhood.ui.ChooseAblumActivity;
import com.example.hjh.childhood.ui.view.AspectImage;

import java.util.List;

public class OrderPicAdapter extends RecyclerView.Adapter {
    List<Detail> details;
    Context context;
    private OrderItemClickListener listener;
    public OrderPicAdapter(Context context,List<Detail> details) {
        this.details = details;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // With 2 details the count is 3: position 0 is the add slot, and positions 1 and 2 show
        // details 0 and 1.
        return details.size()+1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createOrderPicViewHolder(parent,viewType);    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindOrderPicItem((OrderPicAdapter.OrderPicViewHolder)holder,position);
    }

    public void bindOrderPicItem(final OrderPicViewHolder holder, final int  position) {
        if(position!=0){
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
            options.placeholder(R.mipmap.bitmap_small_1_x_1).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE).error(R.mipmap.bitmap_small_1_x_1);
            // Subtracting 1 undoes the add slot's offset, so position 1 loads details[0].
            com.bumptech.glide.Glide.with(context).load(details.get(position-1).cover).apply(options).into(holder.pictureView);
            // Puts the holder back as the click handler, because a recycled holder last bound at
            // position 0 still carries the add-slot listener.
            holder.itemView.setOnClickListener(holder);
        }else{
            // Cancels any pending cover load and empties the image, so a recycled holder shows no
            // earlier picture in the add slot.
            com.bumptech.glide.Glide.with(context).clear(holder.pictureView);
            holder.pictureView.setImageDrawable(null);
            // Replaces the holder's own listener, so taps on the add slot never reach
            // OrderItemClickListener.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("action",3);
                    context.startActivity(intent.setClass(context,ChooseAblumActivity.class));
                }
            });
        }

    }


    /**
     * Holds the picture and add-icon views found at creation and forwards item taps.
     */
    public  class OrderPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        AspectImage pictureView;
        ImageView addIcon;
        public OrderPicViewHolder( View itemView) {
            super(itemView);
            pictureView = (AspectImage) itemView.findViewById(R.id.orderpic);
            addIcon = (ImageView)itemView.findViewById(R.id.add);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position passed is the adapter position, so a listener subtracts 1 to reach the
            // details index.
            if(listener!=null){
                listener.onItemClick(v,getAdapterPosition());
            }
        }
    }
    public OrderPicViewHolder createOrderPicViewHolder(ViewGroup parent, int viewType){
        OrderPicViewHolder vh = new OrderPicViewHolder(LayoutInflater.from(context).inflate(R.layout.item_orderpic,parent,false));
        return vh;
    }

    public  interface  OrderItemClickListener {
        public  void  onItemClick(View v,int position);
    }
}
