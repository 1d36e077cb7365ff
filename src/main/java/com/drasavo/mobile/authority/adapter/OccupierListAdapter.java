/*
 * Builds rows for NoticeCounts items, each showing a Bizcard looked up by the item's noticeCount:
 * nickname, sex icon, signature, contact-mode icons and a V icon. createView fills an
 * OccupierViewHolder and stores it as the row tag, then copies card fields into it. bindView later
 * reads that tag and loads the avatar once. The same holder is also tagged onto the right-hand
 * sub-view.
 */
package com.drasavo.mobile.authority.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.badge.NoticeCounts;
import com.drasavo.mobile.app.http.listener.ImageLoader;
import com.drasavo.mobile.app.model.Bizcard;
import com.drasavo.mobile.common.adapter.ItemListAdapter;

/**
 * 职权列表适配器
 * 
 */
public final class OccupierListAdapter extends ItemListAdapter {

    private Context context;

    public OccupierListAdapter(Context context) {
        this.context = context;
    }

    /**
     * 创建ItemView
     */
    @Override
    public final View createView(
            int position,
            Object itemObject,
            ViewGroup parentView) {

        final NoticeCounts dataItem = (NoticeCounts) itemObject;
        OccupierViewHolder occupierItem = new OccupierViewHolder(this);
        occupierItem.position = position;
        // bizcardId gets noticeCount, the same field the card lookup below uses.
        occupierItem.bizcardId = dataItem.noticeCount;
        View miniView = inflater.inflate(R.layout.occupier_list_item, null);
        miniView.setBackgroundResource(position % 2 == 0 ? R.drawable.block_occupier_item_bg_white : R.drawable.block_occupier_item_bg_gray);
        occupierItem.imageView = (ImageView) miniView.findViewById(R.id.img);
        occupierItem.iceVIcon = (ImageView) miniView.findViewById(R.id.ice_v);
        occupierItem.nicknameView = (TextView) miniView
                .findViewById(R.id.occupier_nickname);
        occupierItem.sexIcon = (ImageView) miniView
                .findViewById(R.id.occupier_sex);
        occupierItem.signatureView = (TextView) miniView
                .findViewById(R.id.occpupier_signature);
        occupierItem.callIcon = (ImageView) miniView
                .findViewById(R.id.call_ico_img);
        occupierItem.onlineStatusView = (TextView) miniView
                .findViewById(R.id.onlinestatus);
        // 电话，短信，在线图标
        occupierItem.telIcon = (ImageView) miniView
                .findViewById(R.id.occupier_l_tel);
        occupierItem.messageIcon = (ImageView) miniView
                .findViewById(R.id.occupier_l_message);
        occupierItem.onlineIcon = (ImageView) miniView
                .findViewById(R.id.occupier_l_online);
        occupierItem.leftItem = miniView
                .findViewById(R.id.authority_item_left);
        occupierItem.rightItem = miniView
                .findViewById(R.id.authority_item_right);
        miniView.setTag(occupierItem);
        Log.i("ListAdapter","bizcardData.bizcardId====="+dataItem.noticeCount);
        // Each createView call looks the card up again through the inherited app instance, keyed
        // by noticeCount.
        Bizcard bizcardData = Bizcard.getByBizcardId(app,dataItem.noticeCount);
        //将数据显示到item上
        OccupierViewHolder occupierItemCaption = (OccupierViewHolder) miniView
                .getTag();
        final Bizcard item = bizcardData;
        // A null nickname shows as an empty string; below, sex 0 picks the male icon and any other
        // value picks the female one.
        occupierItemCaption.nicknameView
                .setText(item.nickname != null ? item.nickname : "");
        // 设置性别的icon
        occupierItemCaption.sexIcon
                .setBackgroundResource(item.sex == 0 ? R.drawable.ico_male
                        : R.drawable.ico_female);
        occupierItemCaption.signatureView.setText(item.signature);
        // Copied into the holder because bindView sees only the view and uses this id to decide
        // whether to fetch the avatar.
        occupierItemCaption.imageFileId = item.imageFileId;
        occupierItemCaption.mobile = item.mobile;
        occupierItemCaption.chatModePhone = item.chatModePhone;
        occupierItemCaption.chatModeSms = item.chatModeSms;
        // The contact icons are only made visible here, never hidden, so any value other than 1,
        // including null, leaves each icon at its layout default visibility.
        occupierItemCaption.chatModeOnline = item.chatModeOnline;
        // 值为1时显示对应的图标
        if (item.chatModePhone != null && item.chatModePhone == 1) {
            // 电话
            occupierItemCaption.telIcon.setVisibility(View.VISIBLE);
        }
        if (item.chatModeSms != null && item.chatModeSms == 1) {
            // 短信
            occupierItemCaption.messageIcon.setVisibility(View.VISIBLE);
        }
        if (item.chatModeOnline != null && item.chatModeOnline == 1) {
            // 在线
            occupierItemCaption.onlineIcon.setVisibility(View.VISIBLE);
        }
        // Lets code that holds only the right-hand sub-view recover this row's holder.
        occupierItem.rightItem.setTag(occupierItem);
        // A promoCount of 3 shows the V icon; 4 or more leaves it at its layout default.
        if(dataItem.promoCount < 4){
        	// promoCount小于4时显示V图标
        	occupierItem.iceVIcon.setVisibility(View.VISIBLE);
        }
        return miniView;
    }

    @Override
    public final void bindView(int position, View miniView) {
        // Expects the holder tag set in createView; the imageLoaded flag limits the avatar fetch
        // to at most one per holder.
        OccupierViewHolder occupierItemCaption = (OccupierViewHolder) miniView
                .getTag();
        // 头像只加载一次
        if (!occupierItemCaption.imageLoaded) {
            // Only a positive file id starts an ImageLoader; a null or 0 id loads nothing.
            if (occupierItemCaption.imageFileId != null
                    && occupierItemCaption.imageFileId > 0) {
                new ImageLoader(occupierItemCaption.imageView,
                        occupierItemCaption.imageFileId, true).load();
            }
            // The flag is set even when no load started, so a row whose id was null or 0 is not
            // checked again.
            occupierItemCaption.imageLoaded = true;
        }

    }

}
