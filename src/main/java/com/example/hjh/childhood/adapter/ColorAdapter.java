/*
 * Shows an array of colour resources as swatches, one per entry. getView inflates item_color only
 * when no recycled view is offered, keeps a ColorHolder in the view's tag, and paints the
 * img_color child with the resource at that position.
 */
package com.example.hjh.childhood.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.hjh.childhood.R;

public class ColorAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private int[] colors;


    public ColorAdapter(Context context, int[] colors) {
        this.context = context;
        this.colors = colors;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // One cell per array entry, so an empty array shows nothing.
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ColorHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_color, parent, false);
            holder = new ColorHolder();
            convertView.setTag(holder);
        } else {
            holder = (ColorHolder) convertView.getTag();
        }
        // The swatch is looked up again on every bind, so a recycled view always paints its own
        // child.
        holder.colorView = convertView.findViewById(R.id.img_color);
        holder.colorView.setBackgroundResource(colors[position]);
        return convertView;
    }


    private class ColorHolder {
        View colorView;
    }
}
