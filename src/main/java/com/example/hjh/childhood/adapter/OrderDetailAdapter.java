/*
 * Lists the items of one order, each row showing a cover image, the print size, a price and a
 * quantity. Creation and binding delegate to createHolder and bindItem; a row click goes with its
 * current adapter position to listener when one is set.
 */
package com.example.hjh.childhood.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.Detail;

import java.util.List;

public class OrderDetailAdapter extends RecyclerView.Adapter {

    private Context context;
    List<Detail> details;
    private OrderDetailClickListener listener;

    public OrderDetailAdapter(List<Detail> details, Context context) {
        this.details = details;
        this.context = context;
    }


    @Override
    public int getItemCount() {
        return details.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((OrderDetailHolder) holder, position);
    }

    public class OrderDetailHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView cover;
        TextView styleName;
        TextView price;
        TextView number;

        public OrderDetailHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.img);
            styleName = (TextView) itemView.findViewById(R.id.name);
            price = (TextView) itemView.findViewById(R.id.price);
            number = (TextView) itemView.findViewById(R.id.count);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public void bindItem(OrderDetailHolder holder, int position){
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
        // The same small placeholder drawable is used while loading and on failure, so a recycled
        // row shows the placeholder rather than the previous row's cover while the new one loads.
        options.placeholder(R.mipmap.bitmap_small_1_x_1)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                .error(R.mipmap.bitmap_small_1_x_1);
        com.bumptech.glide.Glide.with(context).load(details.get(position).cover).apply(options).into(holder.cover);
        // The number is turned into text by concatenation, after a fixed quantity label.
        holder.number.setText("数量："+details.get(position).number+"");
        // styleName is shown after a fixed print-size label.
        holder.styleName.setText("打印尺寸："+ details.get(position).styleName);
        // The price is prefixed with the ￥ sign and wrapped in a font tag, and Html.fromHtml turns
        // that markup into styled text for the view.
        holder.price.setText(Html.fromHtml("<font fontsize='16sp'>" + "￥" + details.get(position).price + "</font>"));
    }

    public OrderDetailHolder createHolder(ViewGroup viewGroup, int viewType){
        // attachToRoot is false so RecyclerView attaches the row while item_logdetail keeps its
        // layout params from the parent.
        return new OrderDetailHolder(LayoutInflater.from(context).inflate(R.layout.item_logdetail, viewGroup, false));
    }

    public interface OrderDetailClickListener{
        void onItemClick(View view, int position);
    }

}
