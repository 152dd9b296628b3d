/*
 * Supplies a fixed eight-entry bottom menu to a RecyclerView. Each row shows the label from titles
 * and the drawable from icons at the same index. RecyclerView calls onCreateViewHolder and
 * onBindViewHolder, which hand off to createHolder and bindHolder. Row taps go through
 * ViewHolder.onClick to the listener registered with setOnMenuClickListener, which receives the
 * tapped row's adapter position.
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

public class BottomMenuAdapter extends RecyclerView.Adapter {
    Context context;
    private OnMenuClickListener listener;

    public interface OnMenuClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * titles and icons are parallel arrays: index 0 pairs the first label with add_new_page and
     * index 7 pairs the last with del_page. getItemCount uses titles.length, so both arrays must
     * keep the same length and order, or bindHolder shows the wrong icon or indexes past the end
     * of icons.
     */
    String[] titles={"新一页","加图片","加文字","加贴纸","加视频","加音频","背景音乐","删除页"};
    Integer[] icons ={R.drawable.add_new_page,R.drawable.add_image,R.drawable.add_text,R.drawable.add_sticker,R.drawable.add_video,R.drawable.add_audio,R.drawable.add_bg_music,R.drawable.del_page};

    public BottomMenuAdapter(Context context){
        this.context=context;
    }

    public int getItemCount() {
        return titles.length;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder) holder, position);
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    /**
     * Runs each time a row scrolls into view, with position as the adapter index; position 2 shows
     * the third label with add_text.
     */
    public void bindHolder(ViewHolder holder, int position) {

        holder.titleText.setText(titles[position]);
        holder.iconView.setImageResource(icons[position]);
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_bottommenu, parent, false);
        return new ViewHolder(view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView titleText;
        ImageView iconView;

        public ViewHolder(View view) {
            super(view);
            this.titleText = (TextView) view.findViewById(R.id.menutext);
            this.iconView = (ImageView) view.findViewById(R.id.menuimage);
            // The click listener is set once per holder at creation, so bindHolder does not need
            // to rewire it when rows are reused.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps are ignored. getAdapterPosition is read at click time, so
            // the reported index follows the current data rather than the index the row was bound
            // with.
            if(listener != null){
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
