/*
 * Shows one row per class entry, each with a header holding the school and class names and an
 * arrow; tapping the header expands a grid of that entry's albums. Header taps alternate between
 * opening and closing, playing an open or close animation on the arrow. Tapping a grid cell starts
 * the album detail screen with that album serialized to JSON. Each holder keeps its own
 * open/closed flag, and every bind resets it so a recycled row always starts collapsed.
 */
package com.example.hjh.childhood.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.ReadAlbum;
import com.example.hjh.childhood.ui.AlbumDetailActivity;
import com.example.hjh.childhood.ui.view.MyGridView;

import com.google.gson.Gson;

import java.util.List;

public class AlbumAdapter2 extends RecyclerView.Adapter<AlbumAdapter2.AlbumViewHolder> {
    /**
     * Held by reference, so setAlbums changes this same list object that the constructor received.
     */
    List<ReadAlbum> albums;
    Context context;
    public AlbumAdapter2(List<ReadAlbum> albums,Context context){
        super();
        this.albums=albums;
        this.context=context;
    }
    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAlbumHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        bindAlbumHolder(holder,position);
    }

    /**
     * Binding puts the row back into its collapsed state: flag true, grid hidden, arrow animation
     * cleared. Without this a recycled holder would keep the open grid or the turned arrow of the
     * row it last showed.
     */
    public void bindAlbumHolder(final AlbumViewHolder holder,final int position){
        holder.schoolNameView.setText(albums.get(position).schoolName);
        holder.classNameView.setText(albums.get(position).name);
        holder.expanded=true;
        holder.gridView.setVisibility(View.GONE);
        holder.arrowView.clearAnimation();
        // toggles the album grid open and closed
        holder.headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A true flag means the grid is currently hidden, so this click opens it; the flag
                // is then set false so the next click takes the closing branch.
                if (holder.expanded){
                    Animation animation=AnimationUtils.loadAnimation(context,R.anim.open);
                    holder.arrowView.startAnimation(animation);
                    // Keeps the arrow at the animation's end transform instead of snapping back
                    // once the animation finishes.
                    animation.setFillAfter(true);
                    holder.gridView.setVisibility(View.VISIBLE);
                    // A new grid adapter is built on every opening from the row's current album
                    // list.
                    holder.gridView.setAdapter(
                            new AlbumGridAdapter(context,albums.get(position).album));
                    holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            Intent intent=new Intent();
                            // The detail screen gets the album as a JSON string, plus its isAdmin
                            // flag as a separate extra.
                            intent.putExtra("album",new Gson().toJson(albums.get(position).album.get(i)));
                            intent.putExtra("isAdmin",albums.get(position).album.get(i).isAdmin);
                            context.startActivity(intent.setClass(context,AlbumDetailActivity.class));
                        }
                    });
                    holder.expanded=false;
                }else{
                    Animation animation=AnimationUtils.loadAnimation(context,R.anim.close);
                    holder.arrowView.startAnimation(animation);
                    animation.setFillAfter(true);
                    holder.gridView.setVisibility(View.GONE);
                    holder.expanded=true;
                }
            }
        });
    }
    /**
     * Empties the held list and copies the new items in, then redraws every row; rebinding also
     * collapses any row that was open before the call.
     */
    public void setAlbums(List<ReadAlbum> albums){
        this.albums.clear();
        this.albums.addAll(albums);
        notifyDataSetChanged();
    }

    public AlbumViewHolder createAlbumHolder(ViewGroup parent,int viewType){
        View view= LayoutInflater.from(context).inflate(R.layout.item_class,parent,false);
        return new AlbumViewHolder(view);
    }


    public class AlbumViewHolder extends RecyclerView.ViewHolder{
        boolean expanded=true;
        MyGridView gridView;
        TextView schoolNameView;
        TextView classNameView;
        ImageView arrowView;
        RelativeLayout headerLayout;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            gridView=(MyGridView) itemView.findViewById(R.id.grid_myalbum);
            schoolNameView=(TextView) itemView.findViewById(R.id.schoolname);
            classNameView=(TextView) itemView.findViewById(R.id.classname);
            arrowView=(ImageView) itemView.findViewById(R.id.right);
            headerLayout=(RelativeLayout) itemView.findViewById(R.id.bglayout);
        }
    }
}
