/*
 * Shows a fixed number of question rows, each holding a nested list built from a new
 * QuestionContentAdapter of 2 rows. No data list is read: the count passed in sets the row count,
 * and the content comes from the layouts.
 */
package com.example.hjh.childhood.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.hjh.childhood.R;
import com.example.hjh.childhood.util.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class QuestionAdapter extends RecyclerView.Adapter {

    /**
     * Row count only; nothing else reads it.
     */
    int count;
    Context context;
    List<String> items = new ArrayList<>();

    public QuestionAdapter(int count, Context context) {
        this.count = count;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((QuestionHolder) holder, position);
    }

    public class QuestionHolder extends RecyclerView.ViewHolder{

        RecyclerView contentList;
        TextView titleView;
        /**
         * Read once from the freshly inflated layout, before any bind changes it, so a recycled
         * holder can put it back after showing the index 1 title.
         */
        CharSequence defaultTitle;

        public QuestionHolder(View itemView) {
            super(itemView);
            contentList = itemView.findViewById(R.id.question_content);
            titleView = itemView.findViewById(R.id.title);
            defaultTitle = titleView.getText();
        }
    }

    /**
     * Nested scrolling is turned off on the inner list, leaving scrolling to the outer list.
     */
    public void setupRecyclerView(RecyclerView recyclerView,  RecyclerView.Adapter adapter, int orientation) {
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(
                context);
        layoutManager.setOrientation(orientation);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

    }

    public void bindItem(QuestionHolder holder, int position){
        // A new inner adapter and layout manager are attached on each bind, always with 2 rows and
        // orientation 1, which is vertical.
        setupRecyclerView(holder.contentList,new QuestionContentAdapter(2,context),1);
        // Only index 1 sets a title here; the other indexes show the layout's title.
        if(position==1){
            holder.titleView.setText("关于制作成长册");
        }else{
            holder.titleView.setText(holder.defaultTitle);
        }
    }

    public QuestionHolder createHolder(ViewGroup parent,int viewType){
        return new QuestionHolder(LayoutInflater.from(context).inflate(R.layout.item_question,parent,false));
    }
}
