/*
 * Lays out picked local media as a grid of up to nine cells, with media thumbnails first and then
 * a dashed add-photo cell. Images are decoded at reduced size and rotated through ImageUtil, and
 * videos show a frame read with MediaMetadataRetriever. With more than eight items, the eighth
 * cell carries a translucent count of the remaining items and the ninth is always the add cell, so
 * items past the eighth are not drawn. Delete icons on media cells report their position to the
 * listener set through setOnDeleteListener.
 */
package com.example.hjh.childhood.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.hjh.childhood.R;
import com.example.hjh.childhood.util.ImageUtil;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class MediaGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<LocalMedia> medias;
    /**
     * Must be set before any delete icon is tapped, because the click handler calls it without a
     * null check.
     */
    private OnDeleteListener deleteListener;

    public MediaGridAdapter(Context context,  List<LocalMedia> medias) {
        this.context = context;
        this.medias = medias;
        inflater = LayoutInflater.from(context);
    }

    public void setOnDeleteListener(OnDeleteListener listener)
    {
        this.deleteListener=listener;
    }


    @Override
    public int getCount()
    {
        // Adds one extra cell for the add button and caps the total at nine: 3 items give 4 cells,
        // 8 give 9, and 12 give 9.
        return medias.size()+1< 9?medias.size()+1: 9;
    }


    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        GridHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_fab, parent, false);
            holder = new GridHolder();
            convertView.setTag(holder);
        } else {
            holder = (GridHolder) convertView.getTag();
        }
        holder.imageView = (ImageView) convertView.findViewById(R.id.img);
        holder.textView=(TextView)convertView.findViewById(R.id.text);
        holder.mediaLayout=(RelativeLayout)convertView.findViewById(R.id.media);
        holder.centerView=(ImageView)convertView.findViewById(R.id.center);
        holder.detView=(ImageView)convertView.findViewById(R.id.det);

        if (position<medias.size())
        {

            //删除
            holder.detView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    deleteListener.onDelete(v,position);
                }
            });

            // Resets the count overlay, the delete icon, the centre icon and the background, since
            // a recycled view may still carry them from an overlay cell or an add cell.
            holder.textView.setAlpha(1f);
            holder.textView.setVisibility(View.GONE);
            holder.detView.setVisibility(View.VISIBLE);
            holder.centerView.setImageDrawable(null);
            holder.imageView.setBackground(null);


            //若满9张后，最后一张出现数字遮罩，否则最后一张为添加按钮
            if (position==7&&medias.size()>8)
            {
                // The type string is split on "/", so "image/jpeg" gives "image"; any other prefix
                // is handled as a video.
                if (medias.get(position).getPictureType().split("/")[0].equals("image"))
                {

                    //压缩图片(宽高各400)
                    Bitmap result = ImageUtil.rotateBitmap(ImageUtil.decodeBitmap(medias.get(position).getPath(), 400, 400),
                            ImageUtil.readPictureDegree(medias.get(position).getPath()));
                    holder.imageView.setImageBitmap(result);
                    holder.mediaLayout.setVisibility(View.GONE);
                }
                else
                {
                    // getFrameAtTime with no time argument picks a representative frame. If the
                    // source cannot be read, the bitmap stays null and the cell shows no picture.
                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                    Bitmap ptMyBitmap = null;
                    try {
                        media.setDataSource(medias.get(position).getPath());
                        ptMyBitmap = media.getFrameAtTime();
                    } catch (RuntimeException e) {
                        // A video the reader cannot open shows no frame.
                    }
                    holder.imageView.setImageBitmap(ptMyBitmap);
                    // The retriever is released whether or not reading succeeded, and release
                    // declares IOException, so it has to be caught here.
                    try { media.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
                    holder.mediaLayout.setVisibility(View.GONE);
                }

                holder.detView.setVisibility(View.GONE);
                holder.textView.setAlpha(0.65f);
                holder.textView.setVisibility(View.VISIBLE);
                holder.textView.setText(String.valueOf(medias.size()-7));
            }
            else if (position==8)
            {
                holder.detView.setVisibility(View.GONE);
                holder.mediaLayout.setVisibility(View.GONE);
                holder.imageView.setImageResource(R.drawable.bg_dashed);
                holder.imageView.setBackgroundResource(R.drawable.bg_dashed);
                holder.centerView.setImageResource(R.mipmap.add_photo);
            }
            else
            {

                //判断是图片还是视频
                if (medias.get(position).getPictureType().split("/")[0].equals("image"))
                {

                    //压缩图片(宽高各300)
                    Bitmap result = ImageUtil.rotateBitmap(ImageUtil.decodeBitmap(medias.get(position).getPath(), 300, 300),
                            ImageUtil.readPictureDegree(medias.get(position).getPath()));
                    holder.imageView.setImageBitmap(result);
                    holder.mediaLayout.setVisibility(View.GONE);
                }
                else
                {
                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                    Bitmap ptMyBitmap = null;
                    try {
                        media.setDataSource(medias.get(position).getPath());
                        ptMyBitmap = media.getFrameAtTime();
                    } catch (RuntimeException e) {
                        // A video the reader cannot open shows no frame.
                    }
                    holder.imageView.setImageBitmap(ptMyBitmap);
                    try { media.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
                    // Only video cells show mediaLayout, and every image branch hides it.
                    holder.mediaLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        else
        {
            // Position equal to the list size: the trailing add cell, with every media decoration
            // hidden.
            holder.imageView.setImageResource(R.drawable.bg_dashed);
            holder.imageView.setBackgroundResource(R.drawable.bg_dashed);
            holder.centerView.setImageResource(R.mipmap.add_photo);
            holder.detView.setVisibility(View.GONE);
            holder.textView.setVisibility(View.GONE);
            holder.mediaLayout.setVisibility(View.GONE);
        }

        return convertView;
    }


    private class GridHolder {
        ImageView imageView,centerView,detView;
        TextView textView;
        RelativeLayout mediaLayout;
    }

    /**
     * Host callback for delete icons, which receives the icon view and the cell position; that
     * position equals the item's index in medias.
     */
    public interface OnDeleteListener
    {
        void onDelete(View view,int position);
    }
}
