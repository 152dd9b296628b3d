/*
 * Adapts a list of Album objects to a grid. Each cell gets its album's name, its picture count and
 * its cover, which Glide loads. The list is read on every call, so the grid follows whatever the
 * owner puts in it.
 */
package com.example.hjh.childhood.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.Album;

import java.util.List;

/**
 * Grid of albums: cover, name and picture count. Taps are handled by the grid's item click
 * listener.
 */
public class AlbumGridAdapter extends BaseAdapter {

    private Context context;
    private List<Album> albums;
    private LayoutInflater inflater;

    /**
     * The list is kept as passed, not copied. getCount and getView read it directly, so a null
     * list fails at the first getCount.
     */
    public AlbumGridAdapter(Context context, List<Album> albums) {
        this.context = context;
        this.albums = albums;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids are not stable when albums are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a new cell is inflated; a recycled one is reused. No holder is kept, so the three
        // views are looked up again on every call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_album_grid, parent, false);
        }
        ImageView coverView = (ImageView) convertView.findViewById(R.id.album_cover);
        TextView nameView = (TextView) convertView.findViewById(R.id.album_name);
        TextView countView = (TextView) convertView.findViewById(R.id.album_count);
        Album album = albums.get(position);
        nameView.setText(album.name);
        // The count is wrapped in parentheses, so an album with 12 pictures shows "(12)".
        countView.setText("(" + album.pictureCount + ")");
        // The same small image shows while loading and on failure. RESOURCE puts the decoded,
        // resized image in the disk cache, not the original download.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.bitmap_small_1_x_1)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .error(R.mipmap.bitmap_small_1_x_1);
        // Loading into a recycled view replaces the request it had for its previous album, so an
        // old cover does not land on the new cell.
        Glide.with(context).load(album.cover).apply(options).into(coverView);
        return convertView;
    }
}
