/*
 * Turns each InvitePeople into a row showing the person's name, relation, the date part of the
 * invitation time and a round avatar. The holder finds the four views once, when it is created,
 * and binding only fills them.
 */
package com.example.hjh.childhood.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.InvitePeople;
import com.example.hjh.childhood.ui.view.RoundImageView;

import java.util.List;

/**
 * Invited family members of a child: avatar, name, relation and the day of the invitation.
 */
public class InviteAdapter extends RecyclerView.Adapter<InviteAdapter.InviteViewHolder> {

    private List<InvitePeople> people;
    private Context context;

    /**
     * The list is kept as passed, not copied, and is read again on every count and bind.
     */
    public InviteAdapter(List<InvitePeople> people, Context context) {
        this.people = people;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return people.size();
    }

    @Override
    public InviteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attach set to false gives the row the parent's layout params, while
        // RecyclerView attaches the row itself.
        return new InviteViewHolder(LayoutInflater.from(context).inflate(R.layout.item_invite, parent, false));
    }

    @Override
    public void onBindViewHolder(InviteViewHolder holder, int position) {
        // Fields are shown as they come. createDate must not be null, because it is split. A value
        // with no "T" is shown whole.
        InvitePeople person = people.get(position);
        holder.nameView.setText(person.inviteeName);
        holder.relationView.setText(person.realtions);
        // "yyyy-MM-ddThh:mm:ss" shows as "yyyy-MM-dd".
        holder.dateView.setText(person.createDate.split("T")[0]);
        // default_img is shown both while loading and on failure, so a row without a usable avatar
        // still shows an image.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.default_img)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .error(R.mipmap.default_img);
        // With no fallback set, Glide treats a null inviteeAvatar as a failed load and shows the
        // error image.
        Glide.with(context).load(person.inviteeAvatar).apply(options).into(holder.headView);
    }

    /**
     * Being an inner class, each holder keeps a reference to its adapter.
     */
    public class InviteViewHolder extends RecyclerView.ViewHolder {
        RoundImageView headView;
        TextView nameView;
        TextView relationView;
        TextView dateView;

        public InviteViewHolder(View itemView) {
            super(itemView);
            headView = (RoundImageView) itemView.findViewById(R.id.invite_head);
            nameView = (TextView) itemView.findViewById(R.id.invite_name);
            relationView = (TextView) itemView.findViewById(R.id.invite_relation);
            dateView = (TextView) itemView.findViewById(R.id.invite_time);
        }
    }
}
