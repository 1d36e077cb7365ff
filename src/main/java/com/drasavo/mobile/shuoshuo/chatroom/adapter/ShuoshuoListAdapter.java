/*
 * Builds post rows for a chat room list and hooks tap handlers on each row's avatar and picture. A
 * row holds the author's avatar, name, time, text and comment count, an optional post picture and
 * reply fields. createView copies the post's ids into a ShuoshuoViewHolder tagged on the row and
 * fills in the text. bindView reads that holder back and starts each image download at most once,
 * guarded by the holder's loaded flags. listType is read both here and by
 * ShuoshuoAvatarTouchListener, and a value of 4 changes how rows look and how avatar taps behave.
 */
package com.drasavo.mobile.shuoshuo.chatroom.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.http.listener.ImageLoader;
import com.drasavo.mobile.app.model.shuoshuo.Shuoshuo;
import com.drasavo.mobile.common.adapter.ItemListAdapter;
import pub.util.StringUtils;

public final class ShuoshuoListAdapter extends ItemListAdapter {
    /**
     * Defaults to 1. createView reads it when a row is built, so changing it later affects only
     * new rows and later avatar taps.
     */
    public int listType = 1;

    @Override
    public final View createView(int position, Object item, ViewGroup parent) {
        Shuoshuo detail = (Shuoshuo) item;
        ShuoshuoViewHolder holder = new ShuoshuoViewHolder(this);
        // The ids are copied into the holder because bindView receives only the view and must find
        // the images to load through its tag.
        holder.shuoshuoId = detail.shuoshuoId;
        holder.soRelId = detail.soRelId;
        holder.imageId = detail.imageId;
        holder.count = detail.count;
        holder.imgId = detail.imgId;
        holder.hoccupierImageId = detail.hoccupierImageId;
        holder.hshuoshuoImgId = detail.hshuoshuoImgId;
        holder.contactOccupierId = detail.contactOccupierId;
        View view = inflater.inflate(R.layout.shuoshuo_chatroom_list_item, null);
        holder.nameView = (TextView) view.findViewById(R.id.oname);
        holder.timeView = (TextView) view.findViewById(R.id.otime);
        holder.iconView = (ImageView) view.findViewById(R.id.ioc_ss);
        holder.contentView = (TextView) view.findViewById(R.id.ocontent);
        holder.commentCount = (TextView) view.findViewById(R.id.comment_count);
        holder.image = (ImageView) view.findViewById(R.id.oimg);
        holder.imageLayout = view.findViewById(R.id.shuoimglayout);
        holder.shuoshuoImage = (ImageView) view.findViewById(R.id.shuoshuoImgId);
        holder.replyLayout = view.findViewById(R.id.hflayout);
        holder.replyName = (TextView) view.findViewById(R.id.hname);
        holder.replyTime = (TextView) view.findViewById(R.id.htime);
        holder.replyContent = (TextView) view.findViewById(R.id.hcontent);
        holder.replyImage = (ImageView) view.findViewById(R.id.himg);
        view.setTag(holder);
        // The picture and the avatar get separate listeners, each bound to this row's post.
        holder.shuoshuoImage.setOnTouchListener(new ShuoshuoPicTouchListener(this, detail));
        holder.image.setOnTouchListener(new ShuoshuoAvatarTouchListener(this, detail));
        holder.nameView.setText(detail.nickname);
        // count is joined to an empty string, so a value of 12 shows as "12".
        holder.commentCount.setText(detail.count + "");
        // Without an update time, the time view keeps whatever text the layout gives it.
        if (StringUtils.isNotEmpty(detail.updateTime)) {
            holder.timeView.setText(detail.updateTime);
        }
        holder.contentView.setText(detail.content);
        Log.i("TAG", "type===" + listType);
        // Example: listType 4 with a contact occupier set shows a direction arrow instead of the
        // comment count; any other listType, or a missing contact occupier, shows the count.
        if (listType != 4 || detail.contactOccupierId == null) {
            holder.commentCount.setVisibility(View.VISIBLE);
        } else {
            holder.iconView.setVisibility(View.VISIBLE);
            // A right arrow shows when the logged-in occupier wrote the post, a left arrow when
            // someone else did.
            if (app.occupier.occupierId.intValue() == detail.occupierId.intValue()) {
                holder.iconView.setImageResource(R.drawable.ird_ss_arrow_right);
            } else {
                holder.iconView.setImageResource(R.drawable.ird_ss_arrow_left);
            }
            holder.commentCount.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public final void bindView(int position, View convertView) {
        if (convertView != null) {
            ShuoshuoViewHolder holder = (ShuoshuoViewHolder) convertView.getTag();
            // The avatar flag is set whether or not an id exists, so rows without an avatar are
            // not checked again.
            if (!holder.imageLoaded) {
                if (holder.imageId != null && holder.imageId.intValue() > 0) {
                    new ImageLoader(holder.image, holder.imageId, true).load();
                }
                holder.imageLoaded = true;
            }
            // Only ids above zero count as a picture; the layout is made visible on every bindView
            // call, but the image is loaded only once.
            if (holder.imgId != null && holder.imgId.intValue() > 0) {
                holder.imageLayout.setVisibility(View.VISIBLE);
                if (!holder.shuoshuoImageLoaded) {
                    // Post pictures use the ImageLoader constructor with a byte argument, while
                    // avatars use the one with a boolean.
                    new ImageLoader(holder.shuoshuoImage, holder.imgId, (byte) 0).load();
                    holder.shuoshuoImageLoaded = true;
                }
            }
            if (!holder.replyImageLoaded) {
                if (holder.hoccupierImageId != null && holder.hoccupierImageId.intValue() > 0) {
                    new ImageLoader(holder.replyImage, holder.hoccupierImageId, true).load();
                }
                holder.replyImageLoaded = true;
            }
            // Loads only when the id is present, positive and not yet loaded; unlike the reply
            // avatar, the flag is set only after a load has started.
            if (!(holder.hshuoshuoImgId == null || holder.hshuoshuoImgId.intValue() <= 0 || holder.replyShuoshuoImageLoaded)) {
                new ImageLoader(holder.replyShuoshuoImage, holder.hshuoshuoImgId, (byte) 0).load();
                holder.replyShuoshuoImageLoaded = true;
            }
        }
    }
}
