/*
 * Shows a grid of picture thumbnails with checkboxes and keeps each picture's choose flag in step
 * with the shared AppConfig.selectedPictures list. Tapping a thumbnail toggles the picture:
 * deselecting clears the flag and removes it from the list, and selecting sets the flag and adds
 * it once. In multiSelect mode, a selection is refused with a toast once the list already holds
 * maxCount pictures; in the other mode no limit is checked. Because the list is reached through
 * AppConfig rather than through the adapter, selections made in different instances all add up in
 * the same list.
 */
package com.example.hjh.childhood.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.Gpicture;

import java.util.List;

public class EditPicAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    private Context context;
    private List<Gpicture> pictures;
    /**
     * When true, getCount shows at most nine pictures.
     */
    private boolean capped;//选择数量是否被限制
    private int maxCount;//最大允许被选择的数
    private String hint;
    private String label;
    private boolean multiSelect=false;//是否是多选图片处理

    public EditPicAdapter(Context context, List<Gpicture> pictures,
                          boolean capped,String label,String hint,int maxCount,boolean multiSelect)
    {
        this.context = context;
        this.pictures = pictures;
        this.capped=capped;
        this.maxCount=maxCount;
        this.label=label;
        this.hint=hint;
        this.multiSelect=multiSelect;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount()
    {
        // Example: capped with 12 pictures gives 9 cells, capped with 4 pictures gives 4, and
        // uncapped always gives the list size.
        int size=9;
        try
        {
            if (capped)
            {
                if (pictures.size()<9)
                    size=pictures.size();
                else
                    size=9;
            }
            else
            {
                size= pictures.size();
            }
        }
       catch (NullPointerException e)
       {
              size=pictures.size();
       }

       return size;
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
        EditPicHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_edittimepic, parent, false);
            holder = new EditPicHolder();
            convertView.setTag(holder);
        } else {
            holder = (EditPicHolder) convertView.getTag();
        }
        holder.imageView = (ImageView) convertView.findViewById(R.id.showtop_img);
        holder.checkBox=(CheckBox) convertView.findViewById(R.id.select);


        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
        options.placeholder(R.mipmap.bitmap_small_1_x_1).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE).error(R.mipmap.bitmap_small_1_x_1);
        //加载缩略图
        com.bumptech.glide.Glide.with(context).load(pictures.get(position).thumbnail)
                .apply(options).into(holder.imageView);

        // The checkbox is set again from the picture's choose flag on every bind, so a recycled
        // view never shows the state of the picture it held before.
        holder.checkBox.setChecked(pictures.get(position).choose);

        // The anonymous listener needs an effectively final reference to the holder.
        final EditPicHolder finalHolder = holder;
        holder.imageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {


                // Deselecting always succeeds, whatever the mode or the count.
                if (pictures.get(position).choose)
                {
                    finalHolder.checkBox.setChecked(false);
                    pictures.get(position).choose=false;
                    AppConfig.selectedPictures.remove(pictures.get(position));
                    System.out.println("test remove success *****size:"+AppConfig.selectedPictures.size());
                }
                else
                {
                    //多选进行的操作
                    if (multiSelect)
                    {
                        // The count covers the whole shared list, not just this grid: with
                        // maxCount 3 and three pictures already chosen anywhere, a fourth tap only
                        // shows the toast.
                        if (AppConfig.selectedPictures.size()<maxCount)
                        {
                            // The contains check keeps the shared list free of duplicates.
                            if (!AppConfig.selectedPictures.contains(pictures.get(position)))
                            {
                                AppConfig.selectedPictures.add(pictures.get(position));
                            }
                            finalHolder.checkBox.setChecked(true);
                            pictures.get(position).choose=true;
                        }
                        else
                        {
                            Toast.makeText(context,"该模板最多插入"+maxCount+"张图片",Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        // Without multiSelect, the picture is selected with no check against
                        // maxCount.
                        finalHolder.checkBox.setChecked(true);
                        pictures.get(position).choose=true;
                        if (!AppConfig.selectedPictures.contains(pictures.get(position)))
                        {
                            AppConfig.selectedPictures.add(pictures.get(position));
                            System.out.println("test insert success -----size:"+AppConfig.selectedPictures.size());
                        }
                    }

                }
            }
        });

        System.out.println("position :"+position);
        return convertView;
    }

    /**
     * Holds the thumbnail and the checkbox, both of which are looked up again on each bind.
     */
    private class EditPicHolder {
        ImageView imageView;
        CheckBox checkBox;

    }
}
