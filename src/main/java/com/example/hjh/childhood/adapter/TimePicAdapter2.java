/*
 * Lists groups of pictures in a RecyclerView, with each row showing a time label above a grid.
 * Every bind gives the row's grid a fresh EditPicAdapter over that group's data. The adapter is
 * uncapped so every picture shows, label and maxCount are passed through, and multiSelect is taken
 * from selectable. When selectable is true, those adapters all share AppConfig.selectedPictures,
 * so the maxCount limit applies to selections across all rows together.
 */
package com.example.hjh.childhood.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.TimePic;
import com.example.hjh.childhood.ui.view.MyGridView;

import java.util.List;

public class TimePicAdapter2 extends RecyclerView.Adapter<TimePicAdapter2.TimePicHolder>{


    List<TimePic> timePics;
    Context context;
    String label;
    int maxCount;
    /**
     * Left false by the four-argument constructor, which makes the grids select pictures without a
     * count limit.
     */
    boolean selectable=false;


    public TimePicAdapter2(Context context, List<TimePic> timePics,String label,int maxCount)
    {
        this.timePics = timePics;
        this.context = context;
        this.label=label;
        this.timePics=timePics;
        this.maxCount=maxCount;
    }

    public TimePicAdapter2(Context context, List<TimePic> timePics,String label,int maxCount,boolean selectable)
    {
        this.timePics = timePics;
        this.context = context;
        this.label=label;
        this.timePics=timePics;
        this.maxCount=maxCount;
        this.selectable=selectable;
    }

    @Override
    public int getItemCount()
    {
        return timePics.size();
    }


    @Override
    public TimePicHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(TimePicHolder holder, int position)
    {
        bindTimePicHolder(holder, position);
    }



    public void bindTimePicHolder(TimePicHolder holder, int position)
    {
        holder.timeView.setText(timePics.get(position).time);
        // Because a new grid adapter is created on every bind, grid state lives only in the
        // pictures' choose flags and in the shared selection list.
        holder.gridView.setAdapter(new EditPicAdapter(context,timePics.get(position).data,false,label,"",maxCount,selectable));
    }

    public TimePicHolder createHolder(ViewGroup parent,int viewType)
    {
        return new TimePicHolder(LayoutInflater.from(context).inflate(R.layout.item_timepic, parent, false));
    }




    /**
     * Holds the time label and the grid view of one inflated item_timepic row.
     */
    public class TimePicHolder extends RecyclerView.ViewHolder
    {
        TextView timeView;
        MyGridView gridView;

        public TimePicHolder(View itemView) {
            super(itemView);
            timeView=(TextView)itemView.findViewById(R.id.time);
            gridView=(MyGridView)itemView.findViewById(R.id.rv_content);
        }
    }
}
