/*
 * Lists Classes entries, each row showing the class name and teacher, plus a state label that is
 * shown unless fState is 1. Row clicks are passed to listener with the adapter position when
 * listener is non-null.
 */
package com.example.hjh.childhood.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.Classes;

import java.util.List;

public class ClassAdapter extends RecyclerView.Adapter {
    List<Classes> classes;
    Context context;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public ClassAdapter(Context context,List<Classes> classes){
        this.classes=classes;
        this.context=context;
    }

    public int getItemCount() {
        return classes.size();
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ClassAdapter.ViewHolder) holder, position);
    }

    public void bindHolder(ViewHolder holder, int position) {

        holder.classNameText.setText(classes.get(position).name);
        holder.teacherText.setText(classes.get(position).teacher);
        // Only fState 1 hides the label; 0, 2 or any other value shows it. The else branch
        // restores visibility on a holder reused from a hidden row.
        if(classes.get(position).fState==1)
            holder.stateText.setVisibility(View.GONE);
        else
            holder.stateText.setVisibility(View.VISIBLE);
    }


    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_childclass, parent, false);
        return new ViewHolder(view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView classNameText;
        TextView teacherText;
        TextView stateText;

        public ViewHolder(View view) {
            super(view);
            classNameText=(TextView)view.findViewById(R.id.text_class);
            teacherText=(TextView)view.findViewById(R.id.text_teacher);
            stateText=(TextView)view.findViewById(R.id.state);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Skipped when listener is null.
            if(listener != null){
                listener.onItemClick(v, getAdapterPosition());
            }
        }

    }
}
