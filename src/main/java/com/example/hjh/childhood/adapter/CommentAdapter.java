/*
 * Displays MyComment items as cards with text, comment count, collect count and an image loaded
 * through Glide. onCreateViewHolder and onBindViewHolder delegate to createHolder and bindItem,
 * and each card's click is forwarded with its current adapter position to the listener registered
 * through setCommentClickListener, if any.
 */
package com.example.hjh.childhood.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.MyComment;
import com.example.hjh.childhood.ui.view.AspectImage;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter {

    Context context;
    private CommentClickListener listener;
    List<MyComment> comments;

    public CommentAdapter(List<MyComment> comments, Context context) {
        this.comments = comments;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CommentHolder) holder, position);
    }
    public void setCommentClickListener(CommentClickListener listener) {
        this.listener = listener;
    }

    public interface CommentClickListener{
        void onItemClick(View view, int position);
    }

    public class CommentHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView contentView;
        TextView commentCountView;
        TextView likeCountView;
        AspectImage imageView;
        public CommentHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.content);
            commentCountView = (TextView) itemView.findViewById(R.id.comment_count);
            likeCountView = (TextView) itemView.findViewById(R.id.likecount);
            imageView = (AspectImage) itemView.findViewById(R.id.img);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current place in the list rather than the
            // position it had when bound.
            if (listener != null) {
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public void bindItem(CommentHolder holder, int position){
        holder.contentView.setText(comments.get(position).content);
        // Appending an empty string turns the count into text, so the CharSequence overload of
        // setText is used; passing the bare int would make setText treat it as a string resource
        // id.
        holder.commentCountView.setText(comments.get(position).commentNum + "");
        // The like count view shows collectNum.
        holder.likeCountView.setText(comments.get(position).collectNum + "");

        // The same portrait_man drawable is shown while loading and when loading fails; RESOURCE
        // caches the decoded, transformed image on disk rather than the original data.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
        options.placeholder(R.mipmap.portrait_man)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                .error(R.mipmap.portrait_man);
        com.bumptech.glide.Glide.with(context)
                .load(comments.get(position).image)
                .apply(options)
                .into(holder.imageView);

    }

    public CommentHolder createHolder(ViewGroup viewGroup, int viewType){
        // attachToRoot is false because RecyclerView adds the item view itself; the parent is
        // still passed so the layout params from item_mywork_new apply.
        return new CommentHolder(LayoutInflater.from(context).inflate(R.layout.item_mywork_new, viewGroup, false));
    }

}
