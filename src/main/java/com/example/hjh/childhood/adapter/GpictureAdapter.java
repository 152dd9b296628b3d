/*
 * Lists pictures in a RecyclerView, one item_paybopok row per Gpicture. Every row shows the title
 * and price passed to the constructor, a count of 1 with the unit 张, and that picture's thumbnail.
 * Glide loads the thumbnail and shows a fallback image while loading or on failure.
 * onCreateViewHolder and onBindViewHolder only delegate to the public create and bind methods.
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
import com.example.hjh.childhood.bean.Gpicture;

import java.util.List;

public class GpictureAdapter extends RecyclerView.Adapter{
    List<Gpicture> pictures;
    /**
     * Shared by every row. The constructor sets it once and nothing here changes it.
     */
    String title;
    String price;
    private Context context;
    public GpictureAdapter(List<Gpicture> pictures,Context context,String title,String price) {
        this.pictures = pictures;
        this.context = context;
        this.title = title;
        this.price = price;
    }

    @Override
    public int getItemCount() {
        return pictures.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGpictureViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGpictureItem((GpictureViewHolder)holder,position);
    }

    public void bindGpictureItem(GpictureViewHolder holder,int  position) {
        holder.titleText.setText(title);
        // The count is always 1 per row and is not read from the Gpicture.
        holder.countText.setText(1+"张");
        // The price string is shown as given after the yuan sign, with no formatting and no
        // multiplication by the count.
        holder.priceText.setText("￥"+price);
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
        // The small placeholder covers both loading and failure, and RESOURCE caches the decoded,
        // resized thumbnail on disk.
        options.placeholder(R.mipmap.bitmap_small_1_x_1).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE).error(R.mipmap.bitmap_small_1_x_1);
        com.bumptech.glide.Glide.with(context).load(pictures.get(position).thumbnail).apply(options).into(holder.coverImage);
    }

    /**
     * Looks up its views once per holder and reuses them each time the row is rebound.
     */
    public class GpictureViewHolder extends RecyclerView.ViewHolder{
        ImageView coverImage;
        TextView titleText;
        TextView priceText;
        TextView countText;
        public GpictureViewHolder( View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.image);
            titleText = (TextView)itemView.findViewById(R.id.title);
            priceText = (TextView)itemView.findViewById(R.id.price);
            countText = (TextView)itemView.findViewById(R.id.count);
        }
    }
    public GpictureViewHolder createGpictureViewHolder(ViewGroup parent, int viewType){
        GpictureViewHolder vh = new GpictureViewHolder(LayoutInflater.from(context).inflate(R.layout.item_paybopok,parent,false));
        return vh;
    }
}
