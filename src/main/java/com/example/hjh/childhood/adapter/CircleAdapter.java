/*
 * Shows Cls entries as a single-choice list of radio buttons, with selectedPosition as the only
 * selection state. bindHolder checks the radio button and marks the row selected only at
 * selectedPosition. setSelectedPosition changes that index and redraws every row. A row tap only
 * reports its position to the OnItemClickListener, so the check moves only if the listener calls
 * setSelectedPosition.
 */
package com.example.hjh.childhood.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.Cls;

import java.util.List;

public class CircleAdapter extends RecyclerView.Adapter {
    List<Cls> cls;
    Context context;
    private OnItemClickListener listener;
    /**
     * Index into cls of the checked row; a value outside 0..size-1, such as -1, leaves every row
     * unchecked.
     */
    int selectedPosition;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public CircleAdapter(Context context,List<Cls> cls,int selectedPosition){
        this.cls=cls;
        this.context=context;
        this.selectedPosition=selectedPosition;
    }

    public int getItemCount() {
        return cls.size();
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CircleAdapter.ViewHolder) holder, position);
    }
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener=listener;
    }
    public void bindHolder(ViewHolder holder, int position) {

        holder.radioButton.setText(cls.get(position).name);

        // Both states are set in each branch because holders are reused. With selectedPosition 2,
        // row 2 is checked and every other bound row is cleared.
        if(selectedPosition==position) {
            holder.radioButton.setChecked(true);
            holder.itemView.setSelected(true);
        }else {
            holder.radioButton.setChecked(false);
            holder.itemView.setSelected(false);
        }
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mycircle, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Stores the new selection first, then calls notifyDataSetChanged().
     */
    public void setSelectedPosition(int position){
        selectedPosition=position;
        // Rebinds all rows so the previously checked one is also cleared.
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RadioButton radioButton;

        public ViewHolder(View view) {
            super(view);
            radioButton=(RadioButton) view.findViewById(R.id.name);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Ignored when no listener is set; the position is read at click time.
            if(listener != null){
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
