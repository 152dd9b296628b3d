/*
 * Lists schools, each row holding the school name, a certification logo, an entry button and a
 * vertical nested list of that school's classes driven by ClassAdapter2. The entry button starts
 * the school admission screen with the school id, its name and an action value of 1. The nested
 * ClassAdapter2 is built afresh on every bind from the school's cls list together with its name
 * and address.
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
import com.example.hjh.childhood.bean.School;
import com.example.hjh.childhood.ui.AdmitSchoolActivity;
import com.example.hjh.childhood.util.FullyLinearLayoutManager;

import java.util.List;

public class SchoolAdapter3 extends RecyclerView.Adapter<SchoolAdapter3.SchoolViewHolder> {
    List<School> schools;
    Context context;
    public SchoolAdapter3(List<School> schools,Context context){
        super();
        this.schools=schools;
        this.context=context;
    }

    @Override
    public int getItemCount() {
        return schools.size();
    }

    @Override
    public SchoolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSchoolHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(SchoolViewHolder holder, int position) {
        bindSchoolHolder(holder,position);
    }
    /**
     * Replaces the nested list's layout manager and adapter on every bind; unlike the
     * ClassAdapter2 version it adds no item decoration. Nested scrolling is off so the class list
     * does not scroll apart from the school list.
     */
    public void setupNestedList(RecyclerView list, RecyclerView.Adapter adapter, int orientation){
        FullyLinearLayoutManager linearLayoutManager=new FullyLinearLayoutManager(context);
        linearLayoutManager.setOrientation(orientation);
        list.setLayoutManager(linearLayoutManager);
        list.setAdapter(adapter);
        list.setNestedScrollingEnabled(false);
    }
    public void bindSchoolHolder(SchoolViewHolder holder, final int position){
        holder.schoolName.setText(schools.get(position).schoolName);
        // Orientation 1 is LinearLayoutManager.VERTICAL; each new ClassAdapter2 runs its own
        // service injection in its constructor.
        setupNestedList(holder.nestedList,
                new ClassAdapter2(schools.get(position).cls,context,
                schools.get(position).schoolName,
                        schools.get(position).address),1);
        holder.enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.putExtra("scid",schools.get(position).schoolID);
                intent.putExtra("action",1);
                intent.putExtra("scname",schools.get(position).schoolName);
                context.startActivity(intent.setClass(context, AdmitSchoolActivity.class));
            }
        });
        // isCertification 0 picks real_name_no and any other value real_name; both branches set an
        // image so a recycled row never keeps the previous one.
        if (schools.get(position).isCertification==0){
            holder.logo.setImageResource(R.drawable.real_name_no);
        }else{
            holder.logo.setImageResource(R.drawable.real_name);
        }


    }
    public SchoolViewHolder createSchoolHolder(ViewGroup parent,int viewType){
        View view= LayoutInflater.from(context).inflate(R.layout.item_myclass,parent,false);
       return new SchoolViewHolder(view);

    }

    public class SchoolViewHolder extends RecyclerView.ViewHolder{
        RecyclerView nestedList;
        TextView schoolName;
        ImageView logo;
        RelativeLayout enterButton;

        public SchoolViewHolder(View itemView) {
            super(itemView);
            nestedList=(RecyclerView) itemView.findViewById(R.id.myclasses);
            schoolName=(TextView) itemView.findViewById(R.id.schoolname);
            logo=(ImageView) itemView.findViewById(R.id.reallogo);
            enterButton=(RelativeLayout) itemView.findViewById(R.id.mymenu_child);

        }
    }
}
