/*
 * Lists order lines in a RecyclerView, one item_paybopok row per Detail. bindPayBookItem fills in
 * the title, a quantity with a unit chosen by the Detail's type, and a line total of unit price
 * times quantity. It also loads the cover through Glide, with a small fallback image for loading
 * and failure.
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
import com.example.hjh.childhood.bean.Detail;

import java.util.List;

public class PayBookAdapter extends RecyclerView.Adapter{
    List<Detail> details;
    private Context context;

    public PayBookAdapter(List<Detail> details,Context context) {
        this.details = details;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPayBookViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPayBookItem((PayBookViewHolder)holder,position);
    }

    public void bindPayBookItem(PayBookViewHolder holder,int  position) {
        holder.titleText.setText(details.get(position).title);
        // Type 0 uses the unit 本, and every other type value uses 张.
        if(details.get(position).type==0){
            holder.countText.setText(details.get(position).number+"本");
        }else{
            holder.countText.setText(details.get(position).number+"张");
        }
        // The total is price times number, so price 20 and number 3 shows 60 after ￥. If price is
        // floating-point, the text keeps a decimal part, such as 60.0.
        holder.priceText.setText("￥"+details.get(position).price*details.get(position).number);
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
        // The placeholder covers both loading and failure, and RESOURCE caches the transformed
        // cover on disk.
        options.placeholder(R.mipmap.bitmap_small_1_x_1).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE).error(R.mipmap.bitmap_small_1_x_1);
        com.bumptech.glide.Glide.with(context).load(details.get(position).cover).apply(options).into(holder.coverImage);
    }

    /**
     * Finds the cover, title, price and count views once per holder so rebinding only sets their
     * contents.
     */
    public class PayBookViewHolder extends RecyclerView.ViewHolder{
        ImageView coverImage;
        TextView titleText;
        TextView priceText;
        TextView countText;
        public PayBookViewHolder( View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.image);
            titleText = (TextView)itemView.findViewById(R.id.title);
            priceText = (TextView)itemView.findViewById(R.id.price);
            countText = (TextView)itemView.findViewById(R.id.count);
        }
    }
    public PayBookViewHolder createPayBookViewHolder(ViewGroup parent, int viewType){
        PayBookViewHolder vh = new PayBookViewHolder(LayoutInflater.from(context).inflate(R.layout.item_paybopok,parent,false));
        return vh;
    }
}
