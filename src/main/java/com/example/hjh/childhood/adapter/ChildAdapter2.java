/*
 * Backs an AdapterView with one row per Child plus one trailing add row. getView reuses row views
 * through a ViewHolder stored as the view's tag. For a child position it shows the child's avatar,
 * nickname and age in years. At position children.size() it hides all of those and shows only the
 * add layout.
 */
package com.example.hjh.childhood.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.Child;

import java.util.Calendar;
import java.util.List;

public class ChildAdapter2 extends BaseAdapter {
    private List<Child> children;
    private Context context;
    private LayoutInflater inflater;


    public ChildAdapter2(Context context,List<Child> children){
        this.context=context;
        this.children=children;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // One extra slot holds the add row: 3 children give a count of 4, with position 3 as the
        // add row, and an empty list still gives 1.
        return children.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the Child, so callers must index children on their own.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            convertView = inflater.inflate(R.layout.item_child, parent, false);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The views are looked up again on every call, even for a reused holder, so the holder
        // saves only its own allocation.
        holder.avatar=(ImageView) convertView.findViewById(R.id.showimg);
        holder.nameText=(TextView)convertView.findViewById(R.id.name);
        holder.ageText=(TextView)convertView.findViewById(R.id.age);
        holder.addLayout=(RelativeLayout)convertView.findViewById(R.id.addlayout);
        holder.contentLayout=(RelativeLayout)convertView.findViewById(R.id.content);

        // Every visibility is set in both branches because a recycled view may last have shown the
        // other kind of row.
        if(position < children.size()) {
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.avatar.setVisibility(View.VISIBLE);
            holder.nameText.setVisibility(View.VISIBLE);
            holder.ageText.setVisibility(View.VISIBLE);
            holder.addLayout.setVisibility(View.GONE);
            com.bumptech.glide.request.RequestOptions displayOptions = new com.bumptech.glide.request.RequestOptions();
            displayOptions.placeholder(R.mipmap.default_img)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                    .error(R.mipmap.default_img);

            com.bumptech.glide.Glide.with(context)
                    .load(children.get(position).face)
                    .apply(displayOptions)
                    .into(holder.avatar);

            holder.nameText.setText(children.get(position).nickName);

            // birthday must begin with a four-digit year, or substring or parseInt throws. Age is
            // the difference of calendar years only: birth year Y and current year Y+3 give 3,
            // whether or not the birthday has passed this year.
            int birthYear=Integer.parseInt(children.get(position).birthday.substring(0,4));
            int age=Calendar.getInstance().get(Calendar.YEAR)-birthYear;

            holder.ageText.setText(age+"岁");
        }else {
            holder.contentLayout.setVisibility(View.GONE);
            holder.avatar.setVisibility(View.GONE);
            holder.nameText.setVisibility(View.GONE);
            holder.ageText.setVisibility(View.GONE);
            holder.addLayout.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private class ViewHolder {

        ImageView avatar;
        RelativeLayout addLayout;
        RelativeLayout contentLayout;
        TextView nameText;
        TextView ageText;
    }
}
