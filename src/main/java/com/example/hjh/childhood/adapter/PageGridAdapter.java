/*
 * Supplies a grid adapter view with one cover image per Page, reusing item_modelpage_grid views
 * through the view-holder pattern. The first time, getView inflates a view and attaches a
 * PageViewHolder as its tag. On recycled views it fetches the holder from that tag. In both cases
 * it then loads the page cover with Glide.
 */
package com.example.hjh.childhood.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.Page;

import java.util.List;

public class PageGridAdapter extends BaseAdapter{
    private LayoutInflater inflater;
    private Context context;

    private List<Page> pages;
    public PageGridAdapter(Context context,List<Page> pages){
        this.context = context;
        this.pages = pages;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as an Integer, not the Page, so callers look up pages by
        // that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PageViewHolder holder = null;
        // A null convertView means there is nothing to reuse. Otherwise the tag set here at
        // inflation time already holds the holder.
        if(convertView==null){
            convertView = inflater.inflate(R.layout.item_modelpage_grid,parent,false);
            holder = new PageViewHolder();
            convertView.setTag(holder);
        }else{
            holder = (PageViewHolder)convertView.getTag();
        }
        // The image view is looked up on every call, for new and recycled views alike, before the
        // load targets it.
        holder.pageImage = (ImageView)convertView.findViewById(R.id.pageimg);
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
        options.placeholder(R.mipmap.bitmap_small_1_x_1).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE).error(R.mipmap.bitmap_small_1_x_1);
        // Loading into the same ImageView replaces any earlier Glide request on a recycled view,
        // so an old cover cannot appear late.
        com.bumptech.glide.Glide.with(context).load(pages.get(position).cover).apply(options).into(holder.pageImage);
        return convertView;
    }
    private class PageViewHolder{
        ImageView pageImage;
    }
}
