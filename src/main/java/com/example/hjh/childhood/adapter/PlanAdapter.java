/*
 * Shows a fixed number of plan rows, each inflated from item_plan, and reports a tapped row
 * through OnItemClickListener. The row count comes only from the itemCount given to the
 * constructor. bindPlan changes nothing, so every row shows its layout exactly as inflated.
 */
package com.example.hjh.childhood.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.hjh.childhood.R;

import java.util.ArrayList;
import java.util.List;

public class PlanAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Integer> plans= new ArrayList<>();
    List<String> items = new ArrayList<>();
    private int itemCount;
    private PlanAdapter.OnItemClickListener listener;

    public PlanAdapter(int itemCount,Context mcontext){
        this.itemCount = itemCount;
        this.context = mcontext;
    }
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    public void setOnItemClickListener(PlanAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }
    /**
     * Stays at the constructor's value; nothing here changes it after construction.
     */
    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPlanViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates PlanViewHolder.
        bindPlan((PlanViewHolder) holder, position);
    }

    public PlanViewHolder createPlanViewHolder(ViewGroup parent, int viewtype){
        View view = LayoutInflater.from(context).inflate(R.layout.item_plan,parent,false);
        PlanViewHolder holder = new PlanViewHolder(view);
        return holder;
    }
    public void bindPlan(PlanViewHolder holder, int position){
    }

    public class PlanViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * The holder registers itself as the click listener for the whole row, so a tap anywhere
         * on the row reaches onClick.
         */
        public PlanViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener is read at tap time, so one set after the rows were created still
            // receives taps. getAdapterPosition gives the row's current position, which can be
            // RecyclerView.NO_POSITION (-1) while the row is being removed.
            if (listener != null) {
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
