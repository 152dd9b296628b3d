/*
 * Shows count rows of a question content layout, with the dashed line at the top of the first row
 * hidden.
 */
package com.example.hjh.childhood.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.hjh.childhood.R;
import com.example.hjh.childhood.ui.view.DashLineView;

import java.util.ArrayList;
import java.util.List;

public class QuestionContentAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * Sets the row count; QuestionAdapter passes 2.
     */
    int count;
    List<String> items = new ArrayList<>();

    public QuestionContentAdapter(int count, Context context) {
        this.count = count;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((QuestionContentHolder) holder, position);
    }


    public class QuestionContentHolder extends RecyclerView.ViewHolder{

        DashLineView topLine;

        public QuestionContentHolder(View itemView) {
            super(itemView);
            topLine = itemView.findViewById(R.id.topline);
        }


    }
    
    public void bindItem(QuestionContentHolder holder, int position){
        // Row 0 hides its top line with INVISIBLE, so the line still takes its space and the row
        // keeps the same layout as the others.
        if(position==0){
            holder.topLine.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Inflated with the parent for layout params but not attached, as RecyclerView requires.
     */
    public QuestionContentHolder createHolder(ViewGroup parent,int viewType){
        return new QuestionContentHolder(LayoutInflater.from(context).inflate(R.layout.item_question_content,parent,false));
    }
}
