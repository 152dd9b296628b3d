/*
 * Shows GrowthAlbumTmpl templates as cards with cover, title, remark, page count and usage count,
 * optionally capped at the first two. Creation and binding delegate to createHolder and bindItem,
 * and a card click is forwarded with its current adapter position to the listener set through
 * setModelClickListener, if any.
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
import com.example.hjh.childhood.bean.GrowthAlbumTmpl;

import java.util.ArrayList;
import java.util.List;

public class ModelAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * Only the first getItemCount entries are ever bound, so with the cap on, later templates are
     * not reachable through this adapter.
     */
    private List<GrowthAlbumTmpl> templates;

    List<String> selectedNames = new ArrayList<>();
    private ModelClickListener listener;
    private boolean limitToTwo;

    public ModelAdapter(List<GrowthAlbumTmpl> templates, Context context, boolean limitToTwo) {
        this.templates = templates;
        this.context = context;
        this.limitToTwo = limitToTwo;
    }

    @Override
    public int getItemCount() {
        // With limitToTwo the count is min(2, size): 5 templates give 2 rows, 1 gives 1, an empty
        // list gives 0; without it all are shown.
        int length = 2;
        if (limitToTwo) {
            if (templates.size() < 2) {
                length = templates.size();
            }
        } else {
            length = templates.size();
        }

        return length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ModelHolder) holder, position);
    }

    public class ModelHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView useCountView;
        TextView titleView;
        TextView pageCountView;
        TextView remarkView;
        ImageView coverView;
        public ModelHolder(View itemView) {
            super(itemView);
            useCountView = (TextView) itemView.findViewById(R.id.usenum);
            titleView = (TextView) itemView.findViewById(R.id.title);
            pageCountView = (TextView) itemView.findViewById(R.id.page);
            remarkView = (TextView) itemView.findViewById(R.id.content);
            coverView = (ImageView) itemView.findViewById(R.id.img);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public void setModelClickListener(ModelClickListener listener) {
        this.listener = listener;
    }

    public interface ModelClickListener {
        void onItemClick(View view, int position);
    }

    public void bindItem(ModelHolder holder, int position) {
        holder.titleView.setText(templates.get(position).name);
        holder.remarkView.setText(templates.get(position).remark);
        // The use count is placed inside a fixed sentence, so useNum 12 reads 已有12人制作; the
        // concatenation also keeps setText on its text overload.
        holder.useCountView.setText("已有" + templates.get(position).useNum + "人制作");
        // A pageNum of 20 shows as 20页.
        holder.pageCountView.setText(templates.get(position).pageNum + "页");
        // A plain input_white color fills the cover while loading and on failure; RESOURCE caches
        // the transformed image on disk.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
        options.placeholder(R.color.input_white)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                .error(R.color.input_white);
        com.bumptech.glide.Glide.with(context)
                .load(templates.get(position).cover)
                .apply(options)
                .into(holder.coverView);
    }

    public ModelHolder createHolder(ViewGroup viewGroup, int viewType) {
        // Inflating against the parent without attaching keeps item_model's layout params and
        // leaves adding the view to RecyclerView.
        return new ModelHolder(LayoutInflater.from(context).inflate(R.layout.item_model, viewGroup, false));
    }
}
