/*
 * Binds one growth entry's pictures to a grid: each cell loads a thumbnail and, when tapped, opens
 * PicActivity. The tap passes only the entry id and the tapped index, not the list itself. When
 * limited is set, the count is capped, so later pictures get no cell.
 */
package com.example.hjh.childhood.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.Gpicture;
import com.example.hjh.childhood.bean.Growth;
import com.example.hjh.childhood.ui.PicActivity;

import java.util.List;

/**
 * Thumbnail grid of one growth entry's pictures. With limited set (the timeline) at most nine
 * cells are shown. Tapping a picture opens PicActivity on the entry at that picture.
 */
public class GrowthPictureAdapter extends BaseAdapter {

    /**
     * Applies only when limited is true: 12 pictures give 9 cells and 5 give 5.
     */
    private static final int MAX_LIMITED = 9;

    private Context context;
    private List<Gpicture> pictures;
    private boolean limited;
    private String growthId;
    private LayoutInflater inflater;

    /**
     * description and growth belong to the same entry as growthId; PicActivity reloads the entry
     * by its id.
     */
    public GrowthPictureAdapter(Context context, List<Gpicture> pictures, boolean limited, String growthId, String description, Growth growth) {
        // context must be able to start an activity without FLAG_ACTIVITY_NEW_TASK, as an Activity
        // can, because the tap calls startActivity on it with no flags.
        this.context = context;
        this.pictures = pictures;
        this.limited = limited;
        this.growthId = growthId;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Only lists longer than the cap are trimmed. The grid asks getView only for positions
        // below this count, so in limited mode pictures from index 9 on are never bound.
        if (limited && pictures.size() > MAX_LIMITED) {
            return MAX_LIMITED;
        }
        return pictures.size();
    }

    @Override
    public Object getItem(int position) {
        return pictures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_growth_picture, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.growth_img);
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.bitmap_small_1_x_1)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .error(R.mipmap.bitmap_small_1_x_1);
        // Cells show the thumbnail field, not the full picture. The placeholder is shown both
        // while loading and when the load fails.
        Glide.with(context).load(pictures.get(position).thumbnail).apply(options).into(imageView);
        // A new listener is set on every bind and replaces the one left from the view's previous
        // position, so a recycled cell opens its current picture. position is final so the
        // listener can capture it.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cells follow list order, so "position" is also the picture's index in the
                // entry's full list. "isGrow" is always 1 here.
                Intent intent = new Intent();
                intent.putExtra("id", growthId);
                intent.putExtra("position", position);
                intent.putExtra("isGrow", 1);
                context.startActivity(intent.setClass(context, PicActivity.class));
            }
        });
        return convertView;
    }
}
