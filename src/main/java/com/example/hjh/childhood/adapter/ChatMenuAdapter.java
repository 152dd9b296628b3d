/*
 * Shows Finder entries as chat-style rows with a title, last subtitle, time, unread badge,
 * Glide-loaded avatar and divider. bindHolder fills each row from chats. It also makes a tap on
 * the row's background start TitleActivity, passing that entry's url and title as extras. The row
 * view also forwards clicks to an OnItemClickListener with the adapter position when one is
 * present. chats is kept by reference, so changes to that list appear only after the caller
 * notifies the adapter.
 */
package com.example.hjh.childhood.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.Finder;
import com.example.hjh.childhood.ui.TitleActivity;

import java.util.List;

public class ChatMenuAdapter extends RecyclerView.Adapter {
    private List<Finder> chats;
    private OnItemClickListener listener;
    Context context;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public ChatMenuAdapter(Context context, List<Finder> chats){
        this.chats=chats;
        this.context=context;
    }

    public int getItemCount() {
        return chats.size();
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((com.example.hjh.childhood.adapter.ChatMenuAdapter.ViewHolder) holder, position);
    }

    public void bindHolder(ViewHolder holder, final int position) {

        // position must lie in 0..chats.size()-1, and the entry is fetched again for each field.
        holder.contentText.setText(chats.get(position).lastSubTitle);
        holder.titleText.setText(chats.get(position).title);
        holder.timeText.setText(chats.get(position).lastDatetime);
        // The badge is visible only for a nonzero unRead count. Both branches are needed because
        // holders are reused, so a badge left visible by an earlier row would otherwise remain.
        if(chats.get(position).unRead!=0) {
            holder.unreadText.setVisibility(View.VISIBLE);
        }else {
            holder.unreadText.setVisibility(View.GONE);
        }
        // The text is set even while hidden; unRead 3 gives "3", with the empty-string
        // concatenation converting the int.
        holder.unreadText.setText(""+chats.get(position).unRead);

        // The same colour serves as placeholder and error image, and only the decoded resource is
        // cached on disk.
        com.bumptech.glide.request.RequestOptions displayOptions=new com.bumptech.glide.request.RequestOptions();
        displayOptions.placeholder(R.color.input_white)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                .error(R.color.input_white);

        // Glide ties the load to context's lifecycle and replaces any earlier request into the
        // same ImageView when a holder is reused.
        com.bumptech.glide.Glide.with(context)
                .load(chats.get(position).image)
                .apply(displayOptions)
                .into(holder.avatar);

        System.out.println("chat menu img: "+chats.get(position).image);
        // Only the last row shows the divider; with 5 chats, only position 4 has it visible.
        if(position==chats.size()-1)
            holder.divider.setVisibility(View.VISIBLE);
        else
            holder.divider.setVisibility(View.GONE);

        // The handler captures the position from bind time, which is why the parameter is final.
        holder.background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent();
                // The extras are keyed "url" and "title", so the started activity must read these
                // exact keys.
                intent.putExtra("url",chats.get(position).url);
                intent.putExtra("title",chats.get(position).title);
                intent.setClass(context, TitleActivity.class);
                context.startActivity(intent);

            }
        });
    }


    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_chatmenu, parent, false);
        return new ViewHolder(view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView titleText;
        TextView contentText;
        ImageView avatar;
        TextView timeText;
        TextView unreadText;
        View divider;
        RelativeLayout background;

        public ViewHolder(View view) {
            super(view);
            this.titleText = (TextView) view.findViewById(R.id.chat_title);
            this.contentText = (TextView) view.findViewById(R.id.chat_content);
            this.timeText = (TextView) view.findViewById(R.id.chat_time);
            this.unreadText = (TextView) view.findViewById(R.id.unread_count);
            this.avatar = (ImageView) view.findViewById(R.id.chat_menu);
            background = (RelativeLayout) view.findViewById(R.id.bg);
            divider = view.findViewById(R.id.line);
            // The whole row view reports clicks to listener, separately from the background
            // handler set in bindHolder.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(listener != null){
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
