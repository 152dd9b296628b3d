/*
 * Shows a list of page groups, each row holding the group's name and a grid of its pages. bindItem
 * gives every row a fresh PageGridAdapter over that group's pages and translates a grid cell click
 * into that page's id, which it hands to the listener set through setPageClickListener.
 */
package com.example.hjh.childhood.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.ModelPage;
import com.example.hjh.childhood.ui.view.MyGridView;

import java.util.List;

public class PageGroupAdapter extends RecyclerView.Adapter {
    Context context;
    private PageClickListener listener;
    List<ModelPage> modelPages;

    public PageGroupAdapter(List<ModelPage> modelPages, Context context) {
        this.modelPages = modelPages;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return modelPages.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((PageGroupHolder) holder, position);
    }

    /**
     * Unlike the other holders it has no row click handler; clicks are handled per grid cell.
     */
    public class PageGroupHolder extends RecyclerView.ViewHolder{
        MyGridView pageGrid;
        TextView nameView;
        public PageGroupHolder(View itemView) {
            super(itemView);
            pageGrid = (MyGridView) itemView.findViewById(R.id.grid_page);
            nameView = (TextView) itemView.findViewById(R.id.name);
        }
    }

    public void setPageClickListener(PageClickListener listener) {
        this.listener = listener;
    }

    public interface PageClickListener{
        void onPageClick(View view, String id);
    }

    public void bindItem(PageGroupHolder holder, final int position) {
        holder.nameView.setText(modelPages.get(position).name);
        // A new grid adapter is built on every bind, so a recycled row does not keep the previous
        // group's pages.
        PageGridAdapter adapter = new PageGridAdapter(context, modelPages.get(position).pages);
        holder.pageGrid.setAdapter(adapter);
        holder.pageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                if (listener != null) {
                    // position is the row fixed at bind time and position1 the grid cell, so a tap
                    // on cell 2 of row 1 reports modelPages.get(1).pages.get(2).id.
                    listener.onPageClick(view, modelPages.get(position).pages.get(position1).id);
                }
            }
        });
    }

    public PageGroupHolder createHolder(ViewGroup viewGroup, int viewType){
        // Inflated without attaching; RecyclerView adds the row itself.
        return new PageGroupHolder(LayoutInflater.from(context).inflate(R.layout.item_modelpage, viewGroup, false));
    }

}
