/*
 * Shows classes as a list of check boxes and mirrors each box's state into the shared
 * AppConfig.selectedClasses list. bindItem resets a recycled row, attaches a listener that adds or
 * removes the row's class, then re-checks the box if the class is already in the shared list,
 * which runs that listener again. The holder reports row clicks to listener only when it is
 * non-null, separately from checking.
 */
package com.example.hjh.childhood.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.Cls;

import java.util.ArrayList;
import java.util.List;

public class ClassSelectAdapter extends RecyclerView.Adapter {

    Context context;
    List<Cls> classes;
    List<String> selectedNames = new ArrayList<>();
    private ClassClickListener listener;

    public ClassSelectAdapter(Context context, List<Cls> classes) {
        this.context = context;
        this.classes = classes;
    }

    @Override
    public int getItemCount() {
        return classes.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ClassHolder) holder, position);
    }
    
    public class ClassHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        CheckBox checkBox;
        public ClassHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.radio);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }
    public interface ClassClickListener{
        void onItemClick(View view, int position);
    }

    public void bindItem(ClassHolder holder, final int position) {

        holder.checkBox.setText(classes.get(position).name);
        // Detaching the listener first lets setChecked(false) clear a recycled box without running
        // the previous row's listener, which would remove that row's class from the shared list.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(false);
        holder.checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking sets AppConfig.visibleType to 2 and adds the class once, using
                // Cls.equals to detect duplicates.
                if (isChecked) {
                    AppConfig.visibleType = 2;
                    if (!AppConfig.selectedClasses.contains(classes.get(position))) {
                        AppConfig.selectedClasses.add(classes.get(position));
                    }
                }else {
                    // Unchecking removes shared entries whose id matches this class's id; matching
                    // is by id here, while adding relies on contains and therefore equals.
                    for (int i = 0; i < AppConfig.selectedClasses.size(); i++) {
                        if (classes.get(position).id.equals(AppConfig.selectedClasses.get(i).id)) {
                            AppConfig.selectedClasses.remove(i);
                        }
                    }
                }
            }
        });
        // Restores the checked state from the shared list. Because the new listener is already
        // attached, checking the box here runs it with isChecked true, so binding an already
        // selected class also sets visibleType to 2; the add is skipped when contains finds an
        // equal entry.
        for (int i = 0; i < AppConfig.selectedClasses.size(); i++) {
            if (classes.get(position).id.equals(AppConfig.selectedClasses.get(i).id)) {
                holder.checkBox.setChecked(true);
            }
        }
        // This second pass matches by equals instead of id; setChecked(true) on a box the first
        // pass already checked does not notify the listener again, since the state does not
        // change.
        for (int i = 0; i < AppConfig.selectedClasses.size(); i++) {
            if (classes.get(position).equals(AppConfig.selectedClasses.get(i))) {
                holder.checkBox.setChecked(true);
            }
        }
    }

    public ClassHolder createHolder(ViewGroup viewGroup, int VIEWTYPE){
        return new ClassHolder(LayoutInflater.from(context).inflate(R.layout.item_mycls, viewGroup, false));
    }

}
