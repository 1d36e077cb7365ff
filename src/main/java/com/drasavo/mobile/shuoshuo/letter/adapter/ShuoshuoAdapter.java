/*
 * Builds list rows for messages. createView inflates a right-aligned row for the logged-in
 * occupier's messages and a left-aligned row for others. It wires the card and picture touch
 * listeners, fills the text and any locally stored picture, and stores the widgets and ids in a
 * ViewHolder set as the view's tag. bindView reads that holder back and starts network loads of
 * the card image and the message picture. The holder's imagesLoaded flag keeps a row's loads from
 * being started more than once.
 */
package com.drasavo.mobile.shuoshuo.letter.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.http.listener.ImageLoader;
import com.drasavo.mobile.app.model.shuoshuo.Shuoshuo;
import com.drasavo.mobile.common.adapter.ItemListAdapter;
import pub.util.StringUtils;

import java.io.File;

/**
 * 说说适配器
 */
public final class ShuoshuoAdapter extends ItemListAdapter {

    @Override
    public final View createView(int pos, Object obj, ViewGroup parent) {
        Shuoshuo shuoshuo = (Shuoshuo) obj;
        // A fresh holder is made for every created row; nothing is reused here.
        ViewHolder holder = new ViewHolder(this);
        holder.occupierId  = shuoshuo.occupierId;
        holder.soRelId = shuoshuo.soRelId;
        View view;
        // Both ids are unboxed, so a null occupierId throws.
        if (shuoshuo.occupierId.intValue() == app.occupier.occupierId.intValue())
            // 创建说说右侧的列表项
            view = inflater.inflate(R.layout.shuoshuo_onetoone_item_right, null);
        else
            // 创建说说左侧的列表项
            view = inflater.inflate(R.layout.shuoshuo_onetoone_item_left, null);

        holder.labelImage = (ImageView) view.findViewById(R.id.lblImg);
        holder.image = (ImageView) view.findViewById(R.id.img);

        // 名片点击事件
        holder.labelImage.setOnTouchListener(new BizcardTouchListener(this, shuoshuo));
        // 图片点击事件
        holder.image.setOnTouchListener(new ImageTouchListener(this, shuoshuo));

        //初始化控件
        holder.content = (TextView) view.findViewById(R.id.lblContent);
        holder.centerLayout = (LinearLayout) view.findViewById(R.id.layout_center);
        holder.labelLayout = (LinearLayout) view.findViewById(R.id.lblLayout);
        // 显示名片图片
        Integer imageId = shuoshuo.imageId;
        holder.shuoshuoId = shuoshuo.shuoshuoId;
        // With no card image id, the label image is cleared and bindView will not load it.
        if (imageId != null){
            holder.imageId = imageId;
        } else {
            holder.imageId = null;
            holder.labelImage.setImageDrawable(null);
        }
        // Messages over 11 characters get a fixed width of 11 ems so the text wraps; shorter ones
        // size to their text. A null content throws here.
        if(shuoshuo.content.length() > 11){
            holder.content.setEms(11);
        }
        // 显示说说图片(主键)
        if (shuoshuo.imgId != null && shuoshuo.imgId != 0) {
            holder.imgId = shuoshuo.imgId;
            holder.image.setVisibility(View.VISIBLE);
        }

        // 显示message的内容
        holder.content.setText(shuoshuo.content);
        // 显示说说图片
        if (StringUtils.isNotEmpty(shuoshuo.imgUrlCut)) {
            File file = new File(shuoshuo.imgUrlCut);
            // File.length() is 0 for a missing file, so a missing cached file skips decoding.
            if (file.length() != 0)
            {
                Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bmp != null) {
                    holder.image.setImageBitmap(bmp);
                    holder.image.setVisibility(View.VISIBLE);
                }
            }
        }
        view.setTag(holder);
        return view;
    }

    @Override
    public final void bindView(int pos, View view) {
        // A null view is ignored; otherwise its tag must be the holder set in createView.
        if (view != null) {
            ViewHolder holder = (ViewHolder) view.getTag();

            // 通过ImageLoader加载图片
            if (!holder.imagesLoaded) {
                // 名片图片
                if (holder.imageId != null && holder.imageId > 0)
                    new ImageLoader(holder.labelImage, holder.imageId, (byte) 0).load();
                // 说说图片
                if (holder.imgId != null && holder.imgId > 0)
                    new ImageLoader(holder.image, holder.imgId, (byte) 0).load();
                holder.imagesLoaded = true;
            }
        }
    }
}
