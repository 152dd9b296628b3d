/*
 * Feeds a RecyclerView with comments: each row shows the author's name, the formatted creation
 * date, the text, the avatar, and the first reply when there is one. The host registers one
 * OnCommentClickListener that receives taps on a whole row and on the delete icon. The delete icon
 * is only shown on comments whose userID matches the first User record returned from
 * MyApplication.db. Holders are built by createHolder and filled by bindCommentHolder, and the
 * RecyclerView callbacks forward to these two methods.
 */
package com.example.hjh.childhood.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.bean.Comment;
import com.example.hjh.childhood.bean.User;
import com.example.hjh.childhood.util.DateUtil;

import java.util.List;

public class CommentAdapter2 extends RecyclerView.Adapter<CommentAdapter2.CommentHolder>{


    /**
     * Callbacks for the host: onItemClick gets the tapped row view and its adapter position, while
     * onDeleteClick gets only the position.
     */
    public interface OnCommentClickListener
    {
        void onItemClick(View view,int position);
        void onDeleteClick(int position);
    }

    /**
     * Stays null until setOnCommentClickListener is called, and while it is null both row taps and
     * delete taps are ignored.
     */
    private OnCommentClickListener listener;

    Context context;
    List<Comment> comments;

    public CommentAdapter2(List<Comment> comments,Context context)
    {
        this.comments=comments;
        this.context=context;
    }

    @Override
    public int getItemCount()
    {
        return comments.size();
    }


    @Override
    public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(CommentHolder holder, int position)
    {
        bindCommentHolder(holder, position);
    }


    public void setOnCommentClickListener(OnCommentClickListener listener)
    {
        this.listener=listener;
    }

    /**
     * Reads every field from comments.get(position) on each bind, so the list must still hold that
     * index, and changes to the list show only after the RecyclerView rebinds the row.
     */
    public void bindCommentHolder(CommentHolder holder,final int position)
    {
        holder.nameView.setText(comments.get(position).userName);
        holder.timeView.setText(DateUtil.formatDate(comments.get(position).createDate));
        holder.contentView.setText(comments.get(position).content);
        // Avatar loading shows default_img while the image loads and when it fails, and Glide
        // caches the decoded, transformed resource on disk rather than the source data.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
        options.placeholder(com.example.hjh.childhood.R.mipmap.default_img)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE).error(com.example.hjh.childhood.R.mipmap.default_img);
        com.bumptech.glide.Glide.with(context).load(comments.get(position).userAvatar).apply(options).into(holder.headView);
        // Only the first sub-comment is shown. When there is none, the reply block is hidden, so a
        // recycled row never keeps an earlier row's reply.
        if (comments.get(position).subComment.size()==0)
        {
            holder.subLayout.setVisibility(View.GONE);
        }
        else
        {
            holder.subLayout.setVisibility(View.VISIBLE);
            holder.replyLabel.setText("回复@"+comments.get(position).subComment.get(0).userName+"的评论:");
            holder.replyContent.setText(comments.get(position).subComment.get(0).content);
        }
        // Ownership is decided by comparing against the first User the database query returns, so
        // at least one User must be stored.
        if (comments.get(position).userID.equals(MyApplication.db.query(User.class).get(0).getUserID()))
        {
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.deleteView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Reports the position captured at bind time, whereas row taps read
                    // getAdapterPosition at the moment of the click.
                    if (listener!=null)
                    listener.onDeleteClick(position);
                }
            });
        }
        else
        {
            holder.deleteView.setVisibility(View.GONE);
        }
    }

    public CommentHolder createHolder(ViewGroup parent,int viewType)
    {
        return new CommentHolder(LayoutInflater.from(context).inflate(com.example.hjh.childhood.R.layout.item_comment, parent, false));
    }

    /**
     * Looks up the row's child views once for each inflated item_comment layout and forwards
     * whole-row clicks to the listener.
     */
    public class CommentHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        ImageView headView,deleteView;
        TextView nameView,timeView,contentView,replyLabel,replyContent;
        LinearLayout subLayout;

        public CommentHolder(View itemView)
        {
            super(itemView);
            nameView = (TextView) itemView.findViewById(com.example.hjh.childhood.R.id.name);
            contentView = (TextView) itemView.findViewById(com.example.hjh.childhood.R.id.content);
            timeView = (TextView) itemView.findViewById(com.example.hjh.childhood.R.id.time);
            replyLabel = (TextView) itemView.findViewById(com.example.hjh.childhood.R.id.people);
            replyContent = (TextView) itemView.findViewById(com.example.hjh.childhood.R.id.peoplecontent);
            subLayout = (LinearLayout) itemView.findViewById(com.example.hjh.childhood.R.id.sublayout);
            headView = (ImageView) itemView.findViewById(com.example.hjh.childhood.R.id.head);
            deleteView = (ImageView) itemView.findViewById(com.example.hjh.childhood.R.id.delete);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            if (listener!=null)
            {
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
