/*
 * Binds order detail rows for display only: each Detail shows its print size name, count, price to
 * one decimal, formatted creation date and cover image. Row taps are passed, with the holder's
 * adapter position, to a listener set through setOnItemClickListener; with none set, taps do
 * nothing.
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
import com.example.hjh.childhood.bean.Detail;
import com.example.hjh.childhood.ui.view.AspectImage;
import com.example.hjh.childhood.util.DateUtil;

import java.text.DecimalFormat;
import java.util.List;

public class PrintDetailAdapter extends RecyclerView.Adapter {

    private Context context;
    private PrintDetailItemClickListener itemClickListener;
    List<Detail> details;
    public PrintDetailAdapter(List<Detail> details, Context context) {
        this.details = details;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((PrintDetailHolder) holder, position);
    }

    public interface PrintDetailItemClickListener {
        void onItemClick(View view, int position);

    }

    public void setOnItemClickListener(PrintDetailItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public class PrintDetailHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        AspectImage coverView;
        TextView timeView;
        TextView textView;
        TextView priceView;
        TextView countView;

        public PrintDetailHolder(View itemView) {
            super(itemView);
            // The cover view is cast to AspectImage, so the layout's print_img must be that view
            // type or the holder throws ClassCastException.
            coverView = (AspectImage) itemView.findViewById(R.id.print_img);
            timeView = itemView.findViewById(R.id.print_time);
            textView = itemView.findViewById(R.id.print_text);
            priceView = itemView.findViewById(R.id.print_price);
            countView = itemView.findViewById(R.id.print_count);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // getAdapterPosition returns NO_POSITION, which is -1, when the row has been
                // removed but layout has not yet run.
                itemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * Sets every view on each bind, so a recycled holder shows no values from its previous row.
     */
    public void bindItem(final PrintDetailHolder holder, int position){
        holder.textView.setText("打印尺寸： "+details.get(position).styleName);
        // The count shows with a leading x, so 3 appears as x3.
        holder.countView.setText("x"+details.get(position).number);
        // One decimal place is always shown, so 12 becomes 12.0 and 3.46 becomes 3.5.
        DecimalFormat df = new DecimalFormat("0.0");
        holder.priceView.setText("￥"+df.format(details.get(position).price));
        holder.timeView.setText(DateUtil.formatDate(details.get(position).createDate));
        // Placeholder and error use the same small image. DiskCacheStrategy.RESOURCE keeps the
        // decoded and transformed image on disk rather than the source data.
        RequestOptions mrequestOptions = new RequestOptions();
        mrequestOptions.placeholder(R.mipmap.bitmap_small_1_x_1)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE).error(R.mipmap.bitmap_small_1_x_1);
        try{
            Glide.with(context)
                    .load(details.get(position).cover)
                    .apply(mrequestOptions)
                    .into(holder.coverView);
        }catch (IndexOutOfBoundsException e){

        }

    }

    public PrintDetailHolder createHolder(ViewGroup parent,int viewType){
        return new PrintDetailHolder(LayoutInflater.from(context).inflate(R.layout.item_printdetail,parent,false));
    }

}
