/*
 * Feeds a RecyclerView with one avatar-and-nickname tile per child, followed by one last tile for
 * adding a child. onCreateViewHolder inflates item_mychild into a ChildViewHolder.
 * onBindViewHolder casts to that holder and hands off to bindChildItem, which picks the child
 * branch or the add branch by comparing the position with the list size. Taps on the avatar start
 * an activity. Taps elsewhere on a tile go to the optional ItemClickListener with the adapter
 * position.
 */
package com.example.hjh.childhood.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.Child;
import com.example.hjh.childhood.ui.AddChildActivity;
import com.example.hjh.childhood.ui.ChildActivity;
import com.example.hjh.childhood.ui.view.RoundImageView;

import java.util.List;

public class ChildAdapter extends RecyclerView.Adapter {

    List<Child> children;
    Context context;
    private ItemClickListener listener;
    public ChildAdapter(List<Child> children,Context context) {
        this.children = children;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the add tile. With 3 children the count is 4: positions 0 to 2 are
        // children and position 3 is the add tile.
        return children.size()+1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createChildViewHolder(parent,viewType);    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindChildItem((ChildViewHolder)holder,position);
    }

    public void bindChildItem(ChildViewHolder holder, final int  position) {
        // Positions below the list size are children, and the single position equal to the size
        // falls through to the else branch.
        if (position < children.size()) {
            //设置昵称
            holder.nickNameText.setText(children.get(position).nickName);
            //设置头像
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
            // The placeholder shows while the image loads, and the same image replaces a failed
            // load. RESOURCE caches the decoded, transformed image on disk rather than the source
            // data.
            options.placeholder(R.mipmap.default_img).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE).error(R.mipmap.default_img);
            com.bumptech.glide.Glide.with(context).load(children.get(position).face).apply(options).into(holder.avatarImage);
            //点击跳转到孩子详情页
            holder.avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("index", position);
                    System.out.println("child index:"+position);
                    context.startActivity(intent.setClass(context, ChildActivity.class));
                }
            });
        } else {
            holder.nickNameText.setText("添加");
            // Cancelling any pending load stops an earlier child's avatar from arriving later and
            // overwriting the invitation image on a recycled holder.
            com.bumptech.glide.Glide.with(context).clear(holder.avatarImage);
            holder.avatarImage.setImageResource(R.mipmap.invitation);
            holder.avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent().setClass(context, AddChildActivity.class));
                }
            });
        }
    }


    /**
     * Finds the nickname and avatar views once, when the holder is created, and forwards taps on
     * the whole item.
     */
    public  class ChildViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView nickNameText;
        RoundImageView avatarImage;
        public ChildViewHolder( View itemView) {
            super(itemView);
            nickNameText = (TextView)itemView.findViewById(R.id.person_text);
            avatarImage = (RoundImageView)itemView.findViewById(R.id.person_img);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the layout is
            // being updated, so listeners should check for it.
            if(listener!=null){
                listener.onItemClick(v,getAdapterPosition());
            }
        }
    }
    public ChildViewHolder createChildViewHolder(ViewGroup parent,int viewType){
        ChildViewHolder vh = new ChildViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mychild,parent,false));
        return vh;
    }

    public  interface  ItemClickListener {
        public  void  onItemClick(View v,int position);
    }
}
