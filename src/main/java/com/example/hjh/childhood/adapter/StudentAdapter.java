/*
 * Lists MakePeople entries with nickname, avatar and a completion tag. An isFinish of 1 shows the
 * complete drawable, and any other value shows the unfinished one. A row tap goes from its holder
 * to the optional listener with the holder's adapter position. onCreateViewHolder and
 * onBindViewHolder forward to createHolder and bindItem, so every holder is a StudentHolder.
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
import com.example.hjh.childhood.bean.MakePeople;
import com.example.hjh.childhood.ui.view.RoundImageView;

import java.util.List;

public class StudentAdapter extends RecyclerView.Adapter {

    /**
     * Null means row taps are ignored; holders read it at tap time, so it can be set after
     * binding.
     */
    private OnStudentClickListener listener;
    /**
     * Kept by reference, so the caller's later changes appear after a notify call.
     */
    List<MakePeople> students;
    Context context;

    public StudentAdapter(List<MakePeople> students, Context context) {
        this.students = students;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return students.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((StudentHolder) holder, position);

    }

    public void setOnItemClickListener(OnStudentClickListener listener){
        this.listener = listener;
    }

    public void bindItem(StudentHolder holder, int position) {
        holder.nameView.setText(students.get(position).nickName);
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
        // The default image shows while the avatar loads and when the load fails.
        options.placeholder(R.mipmap.default_img)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                .error(R.mipmap.default_img);
        com.bumptech.glide.Glide.with(context).load(students.get(position).face)
                .apply(options)
                .into(holder.headView);
        // Only exactly 1 counts as finished: 0, 2 or -1 all get the unfinished tag. Both branches
        // set the image because holders are recycled.
        if (students.get(position).isFinish == 1){
            holder.tagView.setImageResource(R.drawable.complete);
        } else {
            holder.tagView.setImageResource(R.drawable.unfinished);
        }
    }

    public StudentHolder createHolder(ViewGroup parent, int viewType) {
        return new StudentHolder(LayoutInflater.from(context).inflate(R.layout.item_student, parent, false));
    }

    public class StudentHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView nameView;
        ImageView tagView;
        RoundImageView headView;

        public StudentHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            tagView = (ImageView) itemView.findViewById(R.id.tag);
            headView = (RoundImageView) itemView.findViewById(R.id.head);
            // The whole row is the tap target.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null){
                // The index is the current adapter position and can be NO_POSITION (-1) for a row
                // removed before layout.
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public interface OnStudentClickListener {
        void onItemClick(View view, int index);
    }

}
