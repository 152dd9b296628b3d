/*
 * Binds a list of Album beans to RecyclerView rows that show the name, the picture count in
 * parentheses and a cover image loaded with Glide. onCreateViewHolder and onBindViewHolder forward
 * to createHolder and bindItem, so every holder is an AlbumHolder, and the cast in
 * onBindViewHolder depends on that. A row tap goes from its holder to the optional listener with
 * the holder's adapter position.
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
import com.example.hjh.childhood.bean.Album;

import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter {

    /**
     * Optional, and null means row taps are ignored; holders read this field on each tap, so it
     * can be set or replaced after binding.
     */
    private OnAlbumClickListener listener;
    /**
     * Kept by reference, so the caller's later edits to this list appear after a notify call on
     * the adapter.
     */
    List<Album> albums;
    Context context;

    public AlbumAdapter(List<Album> albums, Context context) {
        this.albums = albums;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((AlbumHolder) holder, position);

    }

    public void setOnItemClickListener(OnAlbumClickListener listener){
        this.listener = listener;
    }

    public void bindItem(AlbumHolder holder, int position) {
        holder.nameView.setText(albums.get(position).name);
        // The count is wrapped in parentheses, e.g. a pictureCount of 12 shows "(12)".
        holder.numView.setText("(" + String.valueOf(albums.get(position).pictureCount) + ")");
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
        // The same colour fills the cover while it loads and when the load fails; RESOURCE keeps
        // the decoded image in the disk cache, not the raw download.
        options.placeholder(R.color.input_white)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                .error(R.color.input_white);
        com.bumptech.glide.Glide.with(context).load(albums.get(position).cover)
                .apply(options)
                .into(holder.coverView);
    }

    public AlbumHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row gets its layout params.
        return new AlbumHolder(LayoutInflater.from(context).inflate(R.layout.item_allablum, parent, false));
    }

    public class AlbumHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView nameView;
        TextView numView;
        ImageView coverView;

        public AlbumHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            numView = (TextView) itemView.findViewById(R.id.num);
            coverView = (ImageView) itemView.findViewById(R.id.cover);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null){
                // getAdapterPosition can be NO_POSITION (-1) if the item was removed before
                // layout, and the listener receives that value unchanged.
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public interface OnAlbumClickListener {
        void onItemClick(View view, int index);
    }

}
