/*
 * Lists children with a name, an avatar loaded through Glide and a radio button, and marks at most
 * one row as checked. The chosen row is a single index, selectedPosition, set from outside through
 * setSelectedPosition, and every bind compares its position with it. Row taps are only reported to
 * the registered listener with the adapter position, so the caller decides what becomes selected.
 */
package com.example.hjh.childhood.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.Child;
import com.example.hjh.childhood.ui.view.RoundImageView;

import java.util.List;

public class ChildChooseAdapter extends RecyclerView.Adapter<ChildChooseAdapter.ChildViewHolder> {

    List<Child> children;
    Context context;
    private OnItemClickListener listener;
    /**
     * -1 matches no row, so nothing is checked until a position is set.
     */
    int selectedPosition=-1;
    boolean checkable=false;


    public ChildChooseAdapter(Context context,List<Child> children){
        super();
        this.children=children;
        this.context=context;
    }
    public ChildChooseAdapter(Context context,List<Child> children,boolean checkable){
        super();
        this.children=children;
        this.context=context;
        this.checkable=checkable;
    }

    @Override
    public int getItemCount() {
        return children.size();
    }

    @Override
    public ChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createChildHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(ChildViewHolder holder, int position) {
       bindChildHolder(holder,position);
    }
    public interface OnItemClickListener{
        void onItemClick(View view,int position);
    }
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener=listener;
    }
    public void bindChildHolder(ChildViewHolder holder, final int position){
        holder.nameView.setText(children.get(position).nickName);
        // The default image shows while loading and on failure; the disk cache keeps the decoded
        // resource rather than the source data.
        com.bumptech.glide.request.RequestOptions options=new com.bumptech.glide.request.RequestOptions();
        options.placeholder(R.mipmap.default_img)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                .error(R.mipmap.default_img);
        com.bumptech.glide.Glide.with(context).load(children.get(position).face).apply(options).into(holder.headView);
        // only the selected row is shown as checked
        if (selectedPosition==position){
            holder.checkBox.setChecked(true);
            holder.itemView.setSelected(true);
        }else {
            holder.checkBox.setChecked(false);
            holder.itemView.setSelected(false);
        }


    }
    public ChildViewHolder createChildHolder(ViewGroup parent,int viewType){
        View view=LayoutInflater.from(context).inflate(R.layout.item_chooseuser,parent,false);
        return new ChildViewHolder(view);
    }
    public class ChildViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView nameView;
        RoundImageView headView;
        RadioButton checkBox;
        boolean checked=false;

        public ChildViewHolder(View itemView) {
            super(itemView);
            nameView=(TextView) itemView.findViewById(R.id.name);
            headView=(RoundImageView) itemView.findViewById(R.id.head);
            checkBox=(RadioButton) itemView.findViewById(R.id.button);
            itemView.setOnClickListener(this);

        }
        @Override
        public void onClick(View view) {
            // Taps are ignored until a listener is registered; getAdapterPosition can be
            // RecyclerView.NO_POSITION (-1) for a row being removed or not yet laid out.
            if(listener!=null){
                listener.onItemClick(view,getAdapterPosition());
            }
        }
    }

    /**
     * Rebinds every row so the previously chosen row is unchecked and the new one checked; for
     * example moving from 2 to 5 redraws both. Passing -1 clears the choice.
     */
    public void setSelectedPosition(int position){
        this.selectedPosition=position;
        notifyDataSetChanged();
    }
}
