/*
 * Lists the classes of one school, each row showing the class name, a member count, a horizontal
 * strip of member avatars, and either a badge that cancels joining or a click that opens the class
 * detail screen. The school name and address come from the constructor and are passed to that
 * screen for every class. Cancelling asks for confirmation, calls the injected ChildhoodApi's
 * cancelPerClass on the IO scheduler, observes on the main thread, and on success removes the
 * class and redraws the list. The constructor's inject call fills service before any click can use
 * it.
 */
package com.example.hjh.childhood.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.StudentClass;
import com.example.hjh.childhood.bean.resultback.NullBack;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.ui.ClassDetailActivity;
import com.example.hjh.childhood.util.FullyLinearLayoutManager;
import com.example.hjh.childhood.util.GridSpacingDecoration;

import com.google.gson.Gson;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ClassAdapter2 extends RecyclerView.Adapter<ClassAdapter2.ClassViewHolder> {
    List<StudentClass> classes;
    Context context;
    String schoolName;
    String schoolAddress;
    ChildhoodApi service;

    public ClassAdapter2(List<StudentClass> classes,Context context,String schoolName,String schoolAddress){
        super();
        MyApplication.getInstance()
                .getAppComponent()
                .inject(this);
        this.classes=classes;
        this.context=context;
        this.schoolName=schoolName;
        this.schoolAddress=schoolAddress;

    }

    @Override
    public int getItemCount() {
        return classes.size();
    }

    @Override
    public ClassViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createClassHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(ClassViewHolder holder, int position) {
        bindClassHolder(holder,position);
    }
    /**
     * Gives a row's nested list the adapter and a new FullyLinearLayoutManager on each bind. The
     * decoration is added only when the list had no layout manager yet, which happens on the
     * holder's first bind; adding it on every bind of a recycled holder would stack spacings.
     * Nested scrolling is switched off so the strip does not take scroll gestures from the outer
     * list.
     */
    public void setupNestedList(RecyclerView list, final RecyclerView.Adapter adapter, int orientation){
        FullyLinearLayoutManager linearLayoutManager=new FullyLinearLayoutManager(context);
        linearLayoutManager.setOrientation(orientation);
        // Read before setLayoutManager below, which makes it non-null for every later bind of this
        // holder.
        boolean firstSetup=list.getLayoutManager()==null;
        list.setLayoutManager(linearLayoutManager);
        if (firstSetup){
            list.addItemDecoration(new GridSpacingDecoration(-2,false,true));
        }
        list.setAdapter(adapter);
        list.setNestedScrollingEnabled(false);

    }
    public void bindClassHolder(ClassViewHolder holder, final int position){
        holder.nameView.setText(classes.get(position).name);
        // Count comes from stdList, e.g. three students give "等3人".
        holder.countView.setText("等"+classes.get(position).stdList.size()+"人");
        // 0 is LinearLayoutManager.HORIZONTAL, so avatars run in a row; a new MemberHeadAdapter is
        // made on every bind.
        setupNestedList(holder.memberList,new MemberHeadAdapter(context,classes.get(position).stdList),0);
        // fState 0 shows the badge and detaches any row click a recycled holder may carry from a
        // row in the other state; other values hide the badge.
        if (classes.get(position).fState==0){
            // Captured at bind time so the confirmed request and the later removal refer to this
            // exact class object.
            final StudentClass cls=classes.get(position);
            holder.stateView.setVisibility(View.VISIBLE);
            holder.background.setOnClickListener(null);
            holder.stateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder=new AlertDialog.Builder(context);
                    builder.setTitle("提示")
                            .setMessage("是否确认取消加入该班级")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    service.cancelPerClass(cls.id, AppConfig.userToken)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new ResultSubscriber() {
                                                public void handleResult(NullBack result) {
                                                    // Only a successful result removes the class; a
                                                    // failed one leaves the list unchanged with no
                                                    // message.
                                                    if (result.isSuccess){
                                                        Toast.makeText(context,"取消加入成功",Toast.LENGTH_SHORT).show();
                                                        classes.remove(cls);
                                                        ClassAdapter2.this.notifyDataSetChanged();
                                                    }
                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    // Errors fall through to ResultSubscriber's own
                                                    // handling.
                                                    super.onError(e);
                                                }

                                                // forwards each result to the typed handler
                                                @Override
                                                public void onNext(Object o) {
                                                    handleResult((NullBack) o);
                                                }
                                            });
                                }
                            })
                            .setNegativeButton("取消",null)
                            .show();
                }
            });
        }else{
            holder.stateView.setVisibility(View.GONE);
            holder.background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the class id and name, the school name and address held by the
                    // adapter, and the class, its checkStdList and its stdList each as JSON.
                    Intent intent=new Intent();
                    intent.putExtra("classid",classes.get(position).id);
                    intent.putExtra("classname",classes.get(position).name);
                    intent.putExtra("scname",schoolName);
                    intent.putExtra("scadress",schoolAddress);
                    intent.putExtra("classjson",new Gson().toJson(classes.get(position)));
                    intent.putExtra("checkStdList",new Gson().toJson(classes.get(position).checkStdList));
                    intent.putExtra("StdList",new Gson().toJson(classes.get(position).stdList));
                    context.startActivity(intent.setClass(context, ClassDetailActivity.class));
                }
            });
            // A null checkStdList throws and is caught, leaving the reminder text empty. An
            // empty one sets no text. Example: two entries show "2人申请".
            holder.remindView.setText("");
            try {
                if (classes.get(position).checkStdList.size()!=0){
                    holder.remindView.setText(classes.get(position).checkStdList.size()+"人申请");
                }
            }catch (NullPointerException n){

            }

        }
    }
    /**
     * Inflates item_myclasses_detail against the parent without attaching it.
     */
    public ClassViewHolder createClassHolder(ViewGroup parent,int viewType){
        View view= LayoutInflater.from(context).inflate(R.layout.item_myclasses_detail,parent,false);
        return new ClassViewHolder(view);
    }

    public class ClassViewHolder extends RecyclerView.ViewHolder{
        RecyclerView memberList;
        RelativeLayout background;
        TextView nameView;
        TextView countView;
        TextView stateView;
        TextView remindView;

        /**
         * grid_personhead is the nested avatar list filled by setupNestedList.
         */
        public ClassViewHolder(View itemView) {
            super(itemView);
            memberList=(RecyclerView) itemView.findViewById(R.id.grid_personhead);
            background=(RelativeLayout) itemView.findViewById(R.id.bg);
            nameView=(TextView) itemView.findViewById(R.id.name);
            countView=(TextView) itemView.findViewById(R.id.count);
            stateView=(TextView) itemView.findViewById(R.id.fstate);
            remindView=(TextView) itemView.findViewById(R.id.remind);
        }

    }
}
