/*
 * Lists print styles by name and highlights the one at selectedIndex. Binding the highlighted row
 * also writes its category, price and name into three labels that belong to the popup, not to any
 * row, so those labels follow the selection. setSelectedIndex rebinds every row, which moves the
 * highlight and refreshes the labels; the owner's click listener decides when to call it.
 */
package com.example.hjh.childhood.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.PrintStyle;

import java.util.List;

public class PrintStyleAdapter extends RecyclerView.Adapter {


    private PrintStyleItemClickListener itemClickListener;
    Context context;
    List<PrintStyle> styles;
    /**
     * Starts at 0, so the first style is highlighted until a selection is set.
     */
    int selectedIndex = 0;
    /**
     * Shared popup labels passed in by the owner; only the bind of the selected row writes to
     * them.
     */
    TextView selectionView;
    TextView priceView;
    TextView categoryView;

    public PrintStyleAdapter(List<PrintStyle> styles, Context context,TextView selectionView, TextView priceView, TextView categoryView) {
        this.styles = styles;
        this.context = context;
        this.selectionView = selectionView;
        this.priceView = priceView;
        this.categoryView = categoryView;
    }

    @Override
    public int getItemCount() {
        return styles.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((PrintStyleHolder) holder, position);
    }

    public class PrintStyleHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView nameView;

        public PrintStyleHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.text1);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public interface PrintStyleItemClickListener {

        void onItemClick(View view, int position);

    }

    public void setOnItemClickListener(PrintStyleItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void bindItem(PrintStyleHolder holder, int position){
        holder.nameView.setText(styles.get(position).printStyle);
        // If selectedIndex is outside the list, no row matches, every row gets the plain
        // background and the labels keep their old text.
        if(selectedIndex==position){
            holder.nameView.setBackgroundResource(R.drawable.select);
            // Category 0 selects the growth book label; any other value selects the photo label.
            if(styles.get(position).category==0){
                categoryView.setText("打印成长册");
            }else{
                categoryView.setText("打印照片");
            }

            // Price is concatenated as-is, with no currency sign or formatting.
            priceView.setText(""+styles.get(position).prices);
            selectionView.setText("已选："+styles.get(position).printStyle);
        }else{
            holder.nameView.setBackgroundResource(R.drawable.common);
        }
    }

    public PrintStyleHolder  createHolder(ViewGroup parent, int viewType){
        return new PrintStyleHolder(LayoutInflater.from(context).inflate(R.layout.item_printstyle,parent,false));
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }
}
