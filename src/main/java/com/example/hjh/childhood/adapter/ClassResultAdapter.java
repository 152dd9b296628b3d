/*
 * Lists class search results by name, showing a logo next to each name only when the adapter was
 * built with mode 1. Row taps go to an optional listener with the row's adapter position; the
 * adapter itself selects nothing.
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
import com.example.hjh.childhood.bean.ClassModel;

import java.util.List;

public class ClassResultAdapter extends RecyclerView.Adapter<ClassResultAdapter.ClassResultViewHolder> {
    List<ClassModel> classes;
    Context context;
    /**
     * Fixed at construction; only the value 1 shows the logo, every other value hides it.
     */
    int mode=0;

    private OnItemClickListener listener;


    public ClassResultAdapter(Context context, List<ClassModel> classes, int mode){
        super();
        this.context=context;
        this.classes=classes;
        this.mode=mode;
    }

    @Override
    public int getItemCount() {
        return classes.size();
    }

    @Override
    public ClassResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createClassResultHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(ClassResultViewHolder holder, int position) {
        bindClassResultHolder(holder,position);
    }
    public interface OnItemClickListener{
        void onItemClick(View view,int position);
    }
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener=listener;
    }

    /**
     * Only the name depends on the row; the logo choice is the same for every row since mode does
     * not change after construction.
     */
    public void bindClassResultHolder(ClassResultViewHolder holder, int position){
        holder.nameView.setText(classes.get(position).name);
        if (mode==1){
            holder.logoView.setVisibility(View.VISIBLE);
        }else {
            holder.logoView.setVisibility(View.GONE);
        }

    }
    public ClassResultViewHolder createClassResultHolder(ViewGroup parent,int viewType){
        // Inflated with no parent, so the layout_ attributes on the item's root in XML are not
        // applied and RecyclerView supplies default layout params.
        View view=LayoutInflater.from(context).inflate(R.layout.item_classresult,null);
        return new ClassResultViewHolder(view);
    }


    public class ClassResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameView;
        ImageView logoView;

        public ClassResultViewHolder(View itemView) {
            super(itemView);
            nameView=(TextView) itemView.findViewById(R.id.scname);
            logoView=(ImageView) itemView.findViewById(R.id.logo);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // Taps are ignored without a listener; the position may be RecyclerView.NO_POSITION
            // (-1) for a row being removed.
            if (listener!=null){
                listener.onItemClick(view,getAdapterPosition());
            }
        }
    }
}
