/*
 * Lists circles, each row showing a name and, depending on fState, either a badge that cancels
 * joining or a tappable row that opens the circle's detail screen. Cancelling goes through a
 * confirm dialog, then the injected ChildhoodApi's cancelPerClass runs on the IO scheduler with
 * its result delivered on the main thread; on success the circle is removed from the held list and
 * the whole list redrawn. Detail rows also show how many entries wait in checkStdList. The service
 * field is filled by the constructor's injection call, so that call has to come before any cancel
 * click.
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
import com.example.hjh.childhood.bean.Circle;
import com.example.hjh.childhood.bean.resultback.NullBack;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.ui.CircleDetailActivity;

import com.google.gson.Gson;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CircleAdapter2 extends RecyclerView.Adapter<CircleAdapter2.CircleViewHolder> {
    List<Circle> circles;
    Context context;
    /**
     * Set by CircleAdapter_MembersInjector during the constructor's inject call, not by this
     * class.
     */
    ChildhoodApi service;

    public CircleAdapter2(List<Circle> circles,Context context){
        super();
        MyApplication.getInstance()
                .getAppComponent()
                .inject(this);
        this.circles=circles;
        this.context=context;
    }

    @Override
    public int getItemCount() {
        return circles.size();
    }

    @Override
    public CircleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCircleHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(CircleViewHolder holder, int position) {
        bindCircleHolder(holder,position);
    }

    public void bindCircleHolder(CircleViewHolder holder, final int position){
 holder.schoolName.setText(circles.get(position).name);
        // Cleared first because a recycled holder may still show a count from another row, and the
        // fState 0 branch never sets it.
        holder.remindView.setText("");
        // fState 0 shows the badge and clears the row's click listener, which a recycled holder
        // might still carry from a row in the other state; any other value hides the badge.
        if (circles.get(position).fState==0){
            holder.stateView.setVisibility(View.VISIBLE);
            holder.menuLayout.setOnClickListener(null);
            holder.stateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder=new AlertDialog.Builder(context);
                    builder.setTitle("提示")
                            .setMessage("是否确认取消加入该圈子")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The circle is looked up when the dialog is confirmed and
                                    // later removed by object identity, not by index.
                                    final Circle circle=circles.get(position);
                                    service.cancelPerClass(circle.id, AppConfig.userToken)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new ResultSubscriber() {
                                                public void handleResult(NullBack result) {
                                                    // Only a success flag changes the list; an
                                                    // unsuccessful result leaves the row in place with
                                                    // no message.
                                                    if (result.isSuccess){
                                                        Toast.makeText(context,"取消加入成功",Toast.LENGTH_SHORT).show();
                                                        circles.remove(circle);
                                                        CircleAdapter2.this.notifyDataSetChanged();
                                                    }
                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    // Errors are left to ResultSubscriber's own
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
            holder.menuLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The detail screen receives the id and name, an empty class name and address,
                    // and the circle, its checkStdList and its stdList each as JSON.
                    Intent intent=new Intent();
                    intent.putExtra("classid",circles.get(position).id);
                    intent.putExtra("classname","");
                    intent.putExtra("scname",circles.get(position).name);
                    intent.putExtra("scadress","");
                    intent.putExtra("classjson",new Gson().toJson(circles.get(position)));
                    intent.putExtra("checkStdList",new Gson().toJson(circles.get(position).checkStdList));
                    intent.putExtra("StdList",new Gson().toJson(circles.get(position).stdList));
                    context.startActivity(intent.setClass(context, CircleDetailActivity.class));
                }
            });
            // A null checkStdList throws and is caught, leaving the text cleared; an empty one
            // adds nothing. Example: three entries show "3人申请".
            try {
                if (circles.get(position).checkStdList.size()!=0){
                    holder.remindView.setText(circles.get(position).checkStdList.size()+"人申请");
                }
            }catch (NullPointerException n){

            }

        }

    }
    /**
     * Inflates item_circle with the parent for layout params but without attaching it, as
     * RecyclerView expects.
     */
    public CircleViewHolder createCircleHolder(ViewGroup parent,int viewType){
        View view= LayoutInflater.from(context).inflate(R.layout.item_circle,parent,false);
        return new CircleViewHolder(view);

    }
    public class CircleViewHolder extends RecyclerView.ViewHolder{
        TextView schoolName;
        TextView stateView;
        TextView remindView;
        RelativeLayout menuLayout;

        public CircleViewHolder(View itemView) {
            super(itemView);
            schoolName=(TextView) itemView.findViewById(R.id.schoolname);
            stateView=(TextView) itemView.findViewById(R.id.fstate);
            remindView=(TextView) itemView.findViewById(R.id.remind);
            menuLayout=(RelativeLayout) itemView.findViewById(R.id.mymenu_child);
        }
    }
}
