/*
 * Feeds GrowthAlbum entries to a list-style view, each row showing the cover, page count, title
 * and creation day. getCount optionally caps the rows at four, and getView recycles row views,
 * keeping an AlbumViewHolder in each view's tag.
 */
package com.example.hjh.childhood.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.GrowthAlbum;

import java.util.List;

public class GrowAlbumAdapter extends BaseAdapter {


    private LayoutInflater inflater;
    private Context context;
    private List<GrowthAlbum> albums;
    private boolean limitToFour;

    public GrowAlbumAdapter(Context context, List<GrowthAlbum> albums, boolean limitToFour) {
        this.context = context;
        this.albums = albums;
        this.limitToFour = limitToFour;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        // With limitToFour the count is min(4, size): 6 albums give 4 rows, 3 give 3; without it
        // every album is shown.
        int length = 4;
        if (limitToFour) {
            if (albums.size() < 4) {
                length = albums.size();
            }
        } else {
            length = albums.size();
        }

        return length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the album, so callers must look albums up by position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_grow, parent, false);
            holder = new AlbumViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (AlbumViewHolder) convertView.getTag();
        }
        // The views are looked up again on every call, whether the holder is new or recycled.
        holder.bookImage = (ImageView) convertView.findViewById(R.id.book_img);
        holder.pagesView = (TextView) convertView.findViewById(R.id.pages);
        holder.createTimeView = (TextView) convertView.findViewById(R.id.createtime);
        holder.titleView = (TextView) convertView.findViewById(R.id.title);
        // Concatenation with the 页 suffix turns the int page count into text.
        holder.pagesView.setText(albums.get(position).pageNum + "页");
        holder.titleView.setText(albums.get(position).name);
        // Keeps the text before the first T, so a value shaped like yyyy-MM-ddTHH:mm:ss shows as
        // yyyy-MM-dd; a value with no T is shown whole, and createDate must not be null.
        holder.createTimeView.setText(albums.get(position).createDate.split("T")[0]);

        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
        options.placeholder(R.color.input_white)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                .error(R.color.input_white);
        com.bumptech.glide.Glide.with(context)
                .load(albums.get(position).cover)
                .apply(options)
                .into(holder.bookImage);

        return convertView;
    }

    private class AlbumViewHolder{
        ImageView bookImage;
        TextView pagesView;
        TextView createTimeView;
        TextView titleView;
    }
}
