/*
 * Shows Gpicture thumbnails after one extra leading cell that has a dashed background and no
 * image. getItemCount is the image count plus one, and bindItem shows images.get(p - 1) at each
 * position p above 0. Taps on any cell, including the leading one, send the raw adapter position
 * to the optional listener. Index 0 is therefore the dashed cell, and index n stands for
 * images.get(n - 1).
 */
package com.example.hjh.childhood.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.Gpicture;

import java.util.List;

public class WebImageAdapter extends RecyclerView.Adapter {

    private OnWebImageClickListener listener;
    List<Gpicture> images;
    Context context;

    public WebImageAdapter(List<Gpicture> images, Context context) {
        this.images = images;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The extra cell is the dashed one at position 0, so an empty list still shows one cell.
        return images.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((WebImageHolder) holder, position);

    }

    public void setOnItemClickListener(OnWebImageClickListener listener){
        this.listener = listener;
    }

    public void bindItem(WebImageHolder holder, int position) {
        // The first cell is the dashed placeholder, images start at position 1
        if (position == 0){
            holder.backgroundLayout.setBackgroundResource(R.drawable.bg_dashed);
            // clear cancels any load left from this holder's earlier use, so a late thumbnail
            // cannot land in the dashed cell; the bitmap is then nulled.
            com.bumptech.glide.Glide.with(context).clear(holder.imageView);
            holder.imageView.setImageBitmap(null);
        } else {
            // Removes the dashed background that a holder recycled from position 0 may still
            // carry.
            holder.backgroundLayout.setBackground(null);
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
            options.placeholder(R.mipmap.bitmap_small_1_x_1)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                    .error(R.mipmap.bitmap_small_1_x_1);
            // Offset by one for the leading cell, e.g. position 3 shows images.get(2).
            com.bumptech.glide.Glide.with(context).load(images.get(position - 1).thumbnail)
                    .apply(options)
                    .into(holder.imageView);
        }
    }

    public WebImageHolder createHolder(ViewGroup parent, int viewType) {
        return new WebImageHolder(LayoutInflater.from(context).inflate(R.layout.item_webimg, parent, false));
    }

    public class WebImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        ImageView imageView;
        RelativeLayout backgroundLayout;

        public WebImageHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.showimg);
            backgroundLayout = (RelativeLayout) itemView.findViewById(R.id.bg);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null){
                // The index counts the leading cell, and it can be NO_POSITION (-1) for a cell
                // removed before layout.
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public interface OnWebImageClickListener{
        void onItemClick(View view, int index);
    }
}
