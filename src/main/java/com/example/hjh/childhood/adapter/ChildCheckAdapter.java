/*
 * Lists children awaiting a decision. Each row has a nickname, a Glide-loaded avatar, and accept
 * and refuse buttons. bindHolder wires both buttons to the ChildActionListener with the bound
 * position, leaving the listener to decide what happens to children. The click handlers call
 * listener directly, so setChildActionListener must be called before any button can be tapped.
 */
package com.example.hjh.childhood.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.Child;
import com.example.hjh.childhood.ui.view.RoundImageView;

import java.util.List;

public class ChildCheckAdapter extends RecyclerView.Adapter {

    private ChildActionListener listener;
    List<Child> children;
    Context context;

    public interface ChildActionListener{
        void onAccept(int position);
        void onRefuse(int position);
    }

    public ChildCheckAdapter(Context context,List<Child> children){
        this.children=children;
        this.context=context;
    }

    public int getItemCount() {
        return children.size();
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder) holder, position);
    }

    public void setChildActionListener(ChildActionListener listener) {
        this.listener = listener;
    }

    /**
     * The position is captured at bind time. If the listener removes an entry from children, the
     * caller must notify the adapter so rows rebind with fresh positions before the next tap.
     */
    public void bindHolder(ViewHolder holder, final int position) {

        holder.nameText.setText(children.get(position).nickName);
        com.bumptech.glide.request.RequestOptions displayOptions=new com.bumptech.glide.request.RequestOptions();
        // Placeholder and error both use default_img, and only the decoded resource is cached on
        // disk.
        displayOptions.placeholder(R.mipmap.default_img)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                .error(R.mipmap.default_img);

        com.bumptech.glide.Glide.with(context)
                .load(children.get(position).face)
                .apply(displayOptions)
                .into(holder.avatar);

        // New listeners are set on every bind, replacing the ones from the row this holder showed
        // before.
        holder.acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAccept(position);
            }
        });
        holder.refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRefuse(position);
            }
        });

    }


    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_check, parent, false);
        return new ViewHolder(view);
    }


    /**
     * No click listener is set on the row itself; only the two buttons respond to taps.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView refuseButton;
        TextView acceptButton;
        RoundImageView avatar;

        public ViewHolder(View view) {
            super(view);
            nameText=(TextView)view.findViewById(R.id.name);
            refuseButton=(TextView)view.findViewById(R.id.refuse);
            acceptButton=(TextView)view.findViewById(R.id.accept);
            avatar=(RoundImageView) view.findViewById(R.id.showimg);
        }

    }
}
