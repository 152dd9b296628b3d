/*
 * Binds a list of Child objects to RecyclerView rows. Each row shows only a round image, which
 * Glide loads from the child's face field. Rows have no text and no click handling.
 */
package com.example.hjh.childhood.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.Child;
import com.example.hjh.childhood.ui.view.RoundImageView;

import java.util.List;

/**
 * Row of round member avatars (each child's face photo).
 */
public class MemberHeadAdapter extends RecyclerView.Adapter<MemberHeadAdapter.HeadViewHolder> {

    private Context context;
    private List<Child> members;

    /**
     * The list is held as passed, so getItemCount and binding always reflect its current contents.
     */
    public MemberHeadAdapter(Context context, List<Child> members) {
        this.context = context;
        this.members = members;
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public HeadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Attach is false because RecyclerView adds the row to the parent itself.
        return new HeadViewHolder(LayoutInflater.from(context).inflate(R.layout.item_member_head, parent, false));
    }

    @Override
    public void onBindViewHolder(HeadViewHolder holder, int position) {
        // default_img covers both loading and failure. With no fallback set, a null face also
        // shows it.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.default_img)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .error(R.mipmap.default_img);
        // RESOURCE keeps the resized image on disk, so rebinding a head skips decoding.
        Glide.with(context).load(members.get(position).face).apply(options).into(holder.headView);
    }

    /**
     * The image view is found once here, not on every bind.
     */
    public class HeadViewHolder extends RecyclerView.ViewHolder {
        RoundImageView headView;

        public HeadViewHolder(View itemView) {
            super(itemView);
            headView = (RoundImageView) itemView.findViewById(R.id.member_head);
        }
    }
}
