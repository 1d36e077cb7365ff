/*
 * Builds occupier rows from NoticeCounts items, reading noticeCount as a bizcard id and
 * messageCount as an occupier id, the same layout that KfListActivity fills into items3.
 * createView inflates a new row, stores a BizcardViewHolder as its tag, and fills it from the
 * locally stored Bizcard when one exists. bindView then alternates the row colors and starts the
 * avatar load. onResult refills a row when a BizcardListener reply delivers its Bizcard.
 */
package com.drasavo.mobile.org.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.badge.NoticeCounts;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.listener.ImageLoader;
import com.drasavo.mobile.app.model.Bizcard;
import com.drasavo.mobile.common.adapter.ItemListAdapter;
import com.drasavo.mobile.common.holder.BizcardHolder;

import java.util.ArrayList;
import java.util.List;

public final class OccupierListAdapter extends ItemListAdapter implements HttpCallback {
   
    public List items3 = new ArrayList();

    @Override
    public final View createView(int position, Object item, ViewGroup parent) {
        // Every item must be a NoticeCounts, or this cast throws.
        final NoticeCounts entity = (NoticeCounts) item;

        final BizcardViewHolder holder = new BizcardViewHolder(this);
        holder.occupierId = entity.messageCount;
        View view = inflater.inflate(R.layout.occupier_list_item, null);

        holder.position = position;
        holder.avatar = (ImageView) view.findViewById(R.id.img);
        holder.iceIcon = (ImageView) view.findViewById(R.id.ice_v);
        holder.nickname = (TextView) view.findViewById(R.id.occupier_nickname);
        holder.sexIcon = (ImageView) view.findViewById(R.id.occupier_sex);
        holder.signature = (TextView) view.findViewById(R.id.occpupier_signature);
        holder.callIcon = (ImageView) view.findViewById(R.id.call_ico_img);
        holder.onlineStatus = (TextView) view.findViewById(R.id.onlinestatus);
        holder.telIcon = (ImageView) view.findViewById(R.id.occupier_l_tel);
        holder.messageIcon = (ImageView) view.findViewById(R.id.occupier_l_message);
        holder.onlineIcon = (ImageView) view.findViewById(R.id.occupier_l_online);

        holder.iceIcon.setVisibility(View.VISIBLE);

        view.setTag(holder);
        view.setClickable(true);

        // The tel and message icons are made visible before binding, so the chat-mode checks in
        // bindBizcard can only add icons; the online icon appears only when chatModeOnline is 1.
        holder.messageIcon.setVisibility(View.VISIBLE);
        holder.telIcon.setVisibility(View.VISIBLE);

        // With no local Bizcard the row is left unfilled and imageFileId is not set here, so
        // bindView starts no avatar load for it.
        Bizcard bizcard = Bizcard.getByBizcardId(app, entity.noticeCount);
        if (bizcard != null) bindBizcard(view, bizcard);
        view.setOnTouchListener(new BizcardHolderTouchListener(this));
        return view;
    }

    /**
     * Reads the holder from the view tag, so the view must come from createView. A null nickname
     * shows as empty text; sex 0 picks the male icon and any other value the female one.
     */
    private static void bindBizcard(View view, Bizcard entity) {
        BizcardViewHolder holder;
        holder = (BizcardViewHolder) view.getTag();

        holder.nickname.setText(entity.nickname == null ? "" : entity.nickname);
        holder.sexIcon.setBackgroundResource(entity.sex == 0 ? R.drawable.ico_male : R.drawable.ico_female);
        holder.signature.setText(entity.signature);
        // Stored here so that bindView can start the avatar load later.
        holder.imageFileId = entity.imageFileId;

        if (entity.chatModePhone != null && entity.chatModePhone == 1)
            holder.telIcon.setVisibility(View.VISIBLE);
        if (entity.chatModeSms != null && entity.chatModeSms == 1)
            holder.messageIcon.setVisibility(View.VISIBLE);
        if (entity.chatModeOnline != null && entity.chatModeOnline == 1)
            holder.onlineIcon.setVisibility(View.VISIBLE);

    }

    @Override
    public final void bindView(int position, View view) {
        if (view == null) return;

        final BizcardViewHolder holder = (BizcardViewHolder) view.getTag();

        // Even positions use factory_item_bg and odd ones use the alt color; for example, row 3
        // gets the alt color.
        view.setBackgroundResource(position % 2 == 0
            ? R.color.factory_item_bg
            : R.color.factory_item_bg_alt);

        // imageLoaded is set only once a load starts, so a row without a positive imageFileId is
        // checked again on every bind.
        if (!holder.imageLoaded) {
            if (holder.imageFileId != null && holder.imageFileId > 0) {
                new ImageLoader(holder.avatar, holder.imageFileId, true).load();
                holder.imageLoaded = true;
            }
        }
    }

    /**
     * The cast runs before the key check, so every reply here must be a BizcardHolder; only
     * BizcardListener keys rebind the row.
     */
    @Override
    public final void onResult(String key, Object viewHolder) {
        BizcardHolder holder = (BizcardHolder) viewHolder;
        if (key.contains("BizcardListener")) {
            bindBizcard(holder.view, holder.bizcard);
        }
    }

    /**
     * Errors are ignored, and a row without a reply keeps whatever createView put in it.
     */
    @Override
    public final void onError(String action, String message) {
    }
}
