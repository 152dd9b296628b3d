/*
 * Lists group members with avatar, name and a role label, and lets some rows swipe open a remove
 * button. bindItem picks the label from showTeacherLabel and decides per row whether swiping is
 * allowed from swipeEnabled, the member's id compared with currentUserId, and isAdmin. Row clicks
 * and remove taps go to the MemberListener set through setMemberListener.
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
import com.example.hjh.childhood.bean.Child;
import com.tubb.smrv.SwipeMenuLayout;

import java.util.List;

public class MemberAdapter extends RecyclerView.Adapter {
    Context context;
    List<Child> children;
    private MemberListener listener;
    /**
     * Compared against each Child id to keep the current user's own row from swiping.
     */
    String currentUserId = "";
    /**
     * True by default, so the four-argument constructor shows the teacher label rather than the
     * owner label.
     */
    boolean showTeacherLabel = true;
    boolean swipeEnabled;

    public MemberAdapter(Context context, List<Child> children, boolean swipeEnabled, String currentUserId) {
        this.context = context;
        this.children = children;
        this.swipeEnabled = swipeEnabled;
        this.currentUserId = currentUserId;
    }

    public MemberAdapter(Context context, List<Child> children, boolean swipeEnabled, String currentUserId, boolean showTeacherLabel) {
        this.context = context;
        this.children = children;
        this.swipeEnabled = swipeEnabled;
        this.currentUserId = currentUserId;
        this.showTeacherLabel = showTeacherLabel;
    }


    @Override
    public int getItemCount() {
        return children.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MemberHolder) holder, position);
    }

    public class MemberHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView headView;
        TextView  nameView;
        TextView outButton;
        TextView roleView;
        SwipeMenuLayout swipeLayout;

        public MemberHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            headView = (ImageView) itemView.findViewById(R.id.head);
            outButton = (TextView) itemView.findViewById(R.id.out);
            roleView = (TextView) itemView.findViewById(R.id.cat);
            swipeLayout = (SwipeMenuLayout) itemView.findViewById(R.id.rootview);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public void setMemberListener(MemberListener listener) {
        this.listener = listener;
    }

    public interface MemberListener {
        void onRemove(int position);

        void onItemClick(View view, int position);
    }

    public void bindItem(MemberHolder holder, final int position) {
        holder.nameView.setText(children.get(position).nickName);

        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
        options.placeholder(R.mipmap.default_img)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                .error(R.mipmap.default_img);

        com.bumptech.glide.Glide.with(context)
                .load(children.get(position).face)
                .apply(options)
                .into(holder.headView);
        // The remove tap uses the position captured at bind time and calls the listener without a
        // null check, so setMemberListener must have been called before a swipe menu can be opened
        // and tapped.
        holder.outButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRemove(position);
            }
        });

        // Only one label kind is shown: with showTeacherLabel a category of 0 gets the teacher
        // label, otherwise an isAdmin of 1 gets the owner label; all other rows get empty text so
        // a recycled row loses its old label.
        if (showTeacherLabel) {
            if (children.get(position).category == 0) {
                 holder.roleView.setText("— 老师");
            } else {
                holder.roleView.setText("");
            }
        } else {
            if (children.get(position).isAdmin == 1) {
                holder.roleView.setText("— 圈主");
            } else {
                holder.roleView.setText("");
            }
        }

        // Swipe is first enabled and then turned off for the current user or an admin, so each
        // recycled row ends with the right setting; for example, with swipeEnabled true, an admin
        // row whose id differs from currentUserId still cannot swipe.
        if (swipeEnabled) {
            holder.swipeLayout.setSwipeEnable(true);
            //如果是自己，删除按钮不可用
            if (children.get(position).id.equals(currentUserId)) {
                holder.swipeLayout.setSwipeEnable(false);
            }

            if (children.get(position).isAdmin == 1) {
                holder.swipeLayout.setSwipeEnable(false);
            }
        } else {
            holder.swipeLayout.setSwipeEnable(false);
        }

    }

    public MemberHolder createHolder(ViewGroup viewGroup, int viewType) {
        return new MemberHolder(LayoutInflater.from(context).inflate(R.layout.item_member, null));
    }

}
