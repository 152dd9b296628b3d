/*
 * Lists City entries by regionName in a row layout chosen by the caller, and reports row clicks by
 * adapter position to an OnItemClickListener. The layout passed in must contain views with the ids
 * index, indexlayout and name, since ViewHolder looks up all three and bindHolder uses each one.
 */
package com.example.hjh.childhood.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.City;

import java.util.List;

public class CityAdapter extends RecyclerView.Adapter {

    private List<City> cities;
    private OnItemClickListener listener;
    /**
     * The layout resource inflated for every row; no Context is stored, so createHolder takes the
     * inflater from parent.getContext().
     */
    private int itemLayoutId;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public CityAdapter(List<City> cities,int itemLayoutId) {
        this.cities = cities;
        this.itemLayoutId=itemLayoutId;
    }

    public int getItemCount() {
        return cities.size();
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CityAdapter.ViewHolder) holder, position);
    }

    public void bindHolder(ViewHolder holder, int position) {

        // The index header parts are hidden on every bind, so each row shows only the city name.
        holder.indexText.setVisibility(View.GONE);
        holder.indexLayout.setVisibility(View.GONE);
        holder.nameText.setText(cities.get(position).regionName);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false);
        return new ViewHolder(view);
    }


    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView  indexText;
        public RelativeLayout indexLayout;
        public TextView nameText;


        public ViewHolder(View view) {
            super(view);

            indexText=(TextView)view.findViewById(R.id.index);
            indexLayout=(RelativeLayout)view.findViewById(R.id.indexlayout);
            nameText=(TextView)view.findViewById(R.id.name);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Ignored when no listener is set; getAdapterPosition gives the row's current index at
            // tap time.
            if(listener != null){
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
