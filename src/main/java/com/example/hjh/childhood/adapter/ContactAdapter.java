/*
 * Shows contacts in list order with a group header above the first contact of each index value,
 * using an item layout chosen by the caller. Headers come from comparing each contact's index with
 * the previous one, so the list must already be sorted by index for each group to get a single
 * header. Taps go to an optional listener with the adapter position.
 */
package com.example.hjh.childhood.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.Contact;

import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactViewHolder> {
    private List<Contact> contacts;
    /**
     * Layout resource inflated for every row; it must contain the index, indexlayout and name
     * views that ContactViewHolder looks up.
     */
    private int layoutId;

    private OnItemClickListener listener;
    public ContactAdapter(List<Contact> contacts,int layoutId){
        super();
        this.contacts=contacts;
        this.layoutId=layoutId;
    }
    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createContactHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        bindContactHolder(holder,position);
    }

    public void bindContactHolder(ContactViewHolder holder,int position){
         Contact contact=contacts.get(position);
        // the index header is shown only for the first contact of each index group
        if (position==0||!(
                contacts.get(position-1).getIndex().equals(
                contact.getIndex()))){

            // Both header views are set on every bind because a recycled holder may come from a
            // header or a non-header row. Example: indices A, A, B show headers at positions 0 and
            // 2 only.
            holder.indexLayout.setVisibility(View.VISIBLE);
            holder.indexView.setVisibility(View.VISIBLE);
            holder.indexView.setText(contact.getIndex());
        }
        else{
            holder.indexView.setVisibility(View.GONE);
            holder.indexLayout.setVisibility(View.GONE);
        }
        holder.nameView.setText(contact.getName());
    }
    public interface OnItemClickListener{
        void onItemClick(View view,int position);
    }
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener=listener;
    }
    public ContactViewHolder createContactHolder(ViewGroup parent,int viewType){
        // Uses the parent's context because this adapter holds no context of its own.
        View view=LayoutInflater.from(parent.getContext()).inflate(layoutId,parent,false);
        return new ContactViewHolder(view);

    }
    class ContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView indexView;


        public RelativeLayout indexLayout;
        public TextView nameView;

        public ContactViewHolder(View view){
            super(view);
            indexView=(TextView) view.findViewById(R.id.index);
            indexLayout=(RelativeLayout) view.findViewById(R.id.indexlayout);
            nameView=(TextView) view.findViewById(R.id.name);
            view.setOnClickListener(this);
        }
        @Override
        public void onClick(View view) {
            if(listener!=null){
                listener.onItemClick(view,getAdapterPosition());
            }
        }
    }
}
