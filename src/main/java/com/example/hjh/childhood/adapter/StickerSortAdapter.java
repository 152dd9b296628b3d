/*
 * Lists sticker category names as text rows and highlights one of them. bindItem paints the row
 * whose index equals selectedPosition red and every other row in the default text colour.
 * setSelectedPosition stores the index and rebinds all rows. A tap only reports the adapter
 * position to the optional listener, so the highlight moves only when setSelectedPosition is
 * called.
 */
package com.example.hjh.childhood.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.hjh.childhood.R;

import java.util.List;

public class StickerSortAdapter extends RecyclerView.Adapter {
    private OnStickerSortClickListener listener;
    List<String> sorts;
    Context context;
    /**
     * -1 highlights no row, since positions start at 0.
     */
    int selectedPosition = -1;

    public StickerSortAdapter(Context context, List<String> sorts) {
        this.sorts = sorts;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return sorts.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((StickerSortHolder) holder, position);

    }

    public void setOnItemClickListener(OnStickerSortClickListener listener){
        this.listener = listener;
    }

    public void bindItem(StickerSortHolder holder, int position) {
        holder.textView.setText(sorts.get(position));
        // Both branches set a colour because a recycled holder keeps the colour of the row it
        // showed before.
        if (selectedPosition == position){
            holder.textView.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            holder.textView.setTextColor(context.getResources().getColor(R.color.text_black));
        }
    }

    public StickerSortHolder createHolder(ViewGroup parent, int viewType) {
        return new StickerSortHolder(LayoutInflater.from(context).inflate(R.layout.item_stickersort, parent, false));
    }

    public class StickerSortHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView textView;

        public StickerSortHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Null means taps are ignored; the reported index can be NO_POSITION (-1) if the item
            // was removed before layout.
            if (listener != null){
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public interface OnStickerSortClickListener{
        void onItemClick(View view, int index);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full rebind repaints both the old and the new selection, e.g. moving from 2 to 5 turns
        // row 2 back to black and row 5 red.
        notifyDataSetChanged();
    }
}
