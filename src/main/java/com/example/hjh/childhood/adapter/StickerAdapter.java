/*
 * Shows Plugin stickers as images that Glide loads from each plugin's path. A tap on a cell goes
 * from the holder to the optional listener with the holder's current adapter position. Selection
 * and what a tap means are left to the listener. onCreateViewHolder and onBindViewHolder forward
 * to createHolder and bindItem, so every holder is a StickerHolder.
 */
package com.example.hjh.childhood.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.Plugin;

import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter {
    /**
     * Null means taps are ignored; holders read it at tap time.
     */
    private OnStickerClickListener listener;
    List<Plugin> stickers;
    Context context;
    int selectedPosition = -1;

    public StickerAdapter(Context context, List<Plugin> stickers) {
        this.stickers = stickers;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((StickerHolder) holder, position);

    }

    public void setOnItemClickListener(OnStickerClickListener listener){
        this.listener = listener;
    }

    public void bindItem(StickerHolder holder, int position) {
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
        // The same small drawable shows while the sticker loads and when the load fails, and
        // decoded results are kept in the disk cache.
        options.placeholder(R.mipmap.bitmap_small_1_x_1)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                .error(R.mipmap.bitmap_small_1_x_1);
        // path goes to Glide as it is, so it must be a form Glide can load.
        com.bumptech.glide.Glide.with(context).load(stickers.get(position).path)
                .apply(options)
                .into(holder.stickerView);
    }

    public StickerHolder createHolder(ViewGroup parent, int viewType) {
        return new StickerHolder(LayoutInflater.from(context).inflate(R.layout.item_stickerinfo, parent, false));
    }

    public class StickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        ImageView stickerView;

        public StickerHolder(View itemView) {
            super(itemView);
            stickerView = (ImageView) itemView.findViewById(R.id.sticker);
            // The whole cell is the tap target, not only the image.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null){
                // getAdapterPosition can be NO_POSITION (-1) if the item was removed before
                // layout; the listener receives it unchanged.
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public interface OnStickerClickListener{
        void onItemClick(View view, int index);
    }
}
