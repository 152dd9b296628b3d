/*
 * Fills a GridView with at most four Gpicture thumbnails, each showing its comment and collect
 * counts. getView reuses convert views through a holder kept in the view tag and loads the
 * thumbnail with Glide. It also sets up a tap that opens DetailActivity with the whole list as
 * JSON, the tapped index and that picture's tag.
 */
package com.example.hjh.childhood.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.Gpicture;
import com.example.hjh.childhood.ui.DetailActivity;
import com.google.gson.Gson;

import java.util.List;

public class PictureGridAdapter extends BaseAdapter {

    private Context context;
    private List<Gpicture> pictures;
    private LayoutInflater inflater;
    private boolean detailEnabled;

    public PictureGridAdapter(Context context, List<Gpicture> pictures, boolean detailEnabled) {
        this.context = context;
        this.pictures = pictures;
        this.detailEnabled = detailEnabled;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The grid is capped at four cells: 10 pictures give 4, 2 give 2, and a null list gives 0
        // through the catch.
        int count = 4;
        try {//当pics为null时，会出现空指针异常
            if (pictures.size() < 4) {
                count = pictures.size();
            }
        } catch (NullPointerException e){
            count = 0;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the Gpicture at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PictureGridHolder holder = null;
        // Inflates only when the GridView has no view to recycle, and stores the holder in the tag
        // for later reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_content, parent, false);
            holder = new PictureGridHolder();
            convertView.setTag(holder);
        } else {
            holder = (PictureGridHolder) convertView.getTag();
        }
        // These lookups run on every call, even for a recycled view, so the holder fields always
        // match the current view.
        holder.imageView = (ImageView) convertView.findViewById(R.id.showtop_img);
        holder.commentCountView = (TextView) convertView.findViewById(R.id.comment_count);
        holder.likeCountView = (TextView) convertView.findViewById(R.id.like_count);
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
        options.placeholder(R.mipmap.bitmap_small_1_x_1)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                .error(R.mipmap.bitmap_small_1_x_1);
        // A later into on the same ImageView replaces the earlier Glide load, so a recycled cell
        // does not keep a stale thumbnail.
        com.bumptech.glide.Glide.with(context).load(pictures.get(position).thumbnail)
                .apply(options)
                .into(holder.imageView);
        holder.commentCountView.setText(String.valueOf(pictures.get(position).commentNum));
        holder.likeCountView.setText(String.valueOf(pictures.get(position).collectNum));

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The whole list is serialized with Gson, not just the tapped picture, and the
                // tapped index is sent beside it.
                intent.putExtra("data", new Gson().toJson(pictures));
                intent.putExtra("position", position);
                // The picture's tag field is sent under the key "id".
                intent.putExtra("id", pictures.get(position).tag);
                context.startActivity(intent.setClass(context, DetailActivity.class));
            }
        });
        return convertView;
    }

    private class PictureGridHolder {
        ImageView imageView;
        TextView commentCountView;
        TextView likeCountView;
    }
}
