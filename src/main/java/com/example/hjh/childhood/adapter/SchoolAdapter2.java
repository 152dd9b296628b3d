/*
 * Lists Myclasses entries, each row showing a school name above a nested RecyclerView of that
 * school's classes driven by ClassAdapter. bindHolder builds a new ClassAdapter from the row's cls
 * list on every bind and passes it to setupNestedList. setupNestedList gives the inner list a
 * FullyLinearLayoutManager and turns off its nested scrolling. Row clicks go to
 * OnItemClickListener when listener is set.
 */
package com.example.hjh.childhood.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.Myclasses;
import com.example.hjh.childhood.util.FullyLinearLayoutManager;

import java.util.List;

public class SchoolAdapter2 extends RecyclerView.Adapter {

    List<Myclasses> schools;
    Context context;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public SchoolAdapter2(Context context,List<Myclasses> schools){
        this.schools=schools;
        this.context=context;
    }

    public int getItemCount() {
        return schools.size();
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder) holder, position);
    }

    /**
     * Sets up a nested list: layout manager, then adapter, then nested scrolling off so the outer
     * list does the scrolling. n is passed unchanged to layoutManager.setOrientation, and bindHolder passes 1.
     */
    public void setupNestedList(RecyclerView nestedList, RecyclerView.Adapter innerAdapter, int n) {

        // A new layout manager is made on every call, because a RecyclerView layout manager can be
        // attached to only one list.
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(context);
        // The 1 passed by bindHolder equals LinearLayoutManager.VERTICAL, so the class rows stack
        // vertically.
        layoutManager.setOrientation(n);
        nestedList.setLayoutManager(layoutManager);
        nestedList.setAdapter(innerAdapter);
        nestedList.setNestedScrollingEnabled(false);
    }

    public void bindHolder(ViewHolder holder, final int position) {

        holder.schoolNameText.setText(schools.get(position).schoolName);
        // A new ClassAdapter on every bind makes a reused holder show the current school's classes
        // rather than the previous one's.
        ClassAdapter classAdapter = new ClassAdapter(context,schools.get(position).cls);
        setupNestedList(holder.classList, classAdapter, 1);

        // The listener body is empty, but setting it makes the name view clickable, so a tap on
        // the name is handled there and does nothing.
        holder.schoolNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击学校名称
            }
        });
    }


    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_childschool, parent, false);
        return new ViewHolder(view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView schoolNameText;
        RecyclerView classList;

        public ViewHolder(View view) {
            super(view);
            schoolNameText=(TextView)view.findViewById(R.id.scname);
            classList=(RecyclerView)view.findViewById(R.id.rv_childclass);
            // Taps on the row outside the clickable name and the nested list reach this handler.
            view.setOnClickListener(this);
        }



        @Override
        public void onClick(View v) {
            if(listener != null){
                listener.onItemClick(v, getAdapterPosition());
            }
        }

    }
}
