/*
 * Lists schools from SCItem entries, showing the first character of the name as head text, the
 * name, the address, and a logo when isCertification is 1. Row taps pass the holder's adapter
 * position to the listener, if one is set.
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
import com.example.hjh.childhood.bean.SCItem;

import java.util.List;

public class SchoolAdapter extends RecyclerView.Adapter {

    Context context;
    List<SCItem> items;

    public SchoolAdapter(Context context, List<SCItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    /**
     * Set through setOnItemClickListener; may stay null.
     */
    private SchoolItemClickListener itemClickListener;

    public void setOnItemClickListener(SchoolItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SchoolHolder) holder, position);
    }



    public interface SchoolItemClickListener {

        void onItemClick(View view, int position);

    }

    public class SchoolHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView headText;
        TextView nameView;
        TextView addressView;
        ImageView logoView;

        public SchoolHolder(View itemView) {
            super(itemView);
            headText = itemView.findViewById(R.id.headtext);
            nameView = itemView.findViewById(R.id.scname);
            addressView = itemView.findViewById(R.id.scadress);
            logoView = itemView.findViewById(R.id.logo);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps are ignored.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
    
    /**
     * Sets every view on each bind, including both logo states, so a recycled holder keeps nothing
     * from its last row.
     */
    public void bindItem(SchoolHolder holder, int position){
        // Takes the first UTF-16 unit of the name, so Sunrise gives S; an empty name throws
        // StringIndexOutOfBoundsException.
        holder.headText.setText(items.get(position).name.substring(0,1));
        holder.nameView.setText(items.get(position).name);
        holder.addressView.setText(items.get(position).address);
        // Only the value 1 shows the logo; any other value uses GONE, so the logo takes no space.
        if(items.get(position).isCertification==1){
            holder.logoView.setVisibility(View.VISIBLE);
        }else{
            holder.logoView.setVisibility(View.GONE);
        }
    }

    public SchoolHolder createHolder(ViewGroup parent,int viewType){
        return new SchoolHolder(LayoutInflater.from(context).inflate(R.layout.item_result,null));
    }
}
