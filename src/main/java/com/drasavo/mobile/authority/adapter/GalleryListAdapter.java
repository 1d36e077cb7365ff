/*
 * Builds one row per Shuoshuo that shows only its name on alternating white and gray backgrounds.
 * Each row is tagged with the bare shuoshuoId Integer, which NoticeTouchListener reads on release.
 * No holder object is used, and bindView does nothing.
 */
package com.drasavo.mobile.authority.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.model.shuoshuo.Shuoshuo;
import com.drasavo.mobile.common.adapter.ItemListAdapter;

public final class GalleryListAdapter extends ItemListAdapter {

    @Override
    public final View createView(int position, Object itemObject,
            ViewGroup parentView) {

        final Shuoshuo shuoshuoData = (Shuoshuo) itemObject;

        View miniView = inflater
                .inflate(R.layout.authority_gallery_gray_item, null);
        miniView.setBackgroundResource(position % 2 == 0 ? R.drawable.block_occupier_item_bg_white : R.drawable.block_occupier_item_bg_gray);
        TextView titleView = (TextView) miniView.findViewById(R.id.content);
        titleView.setText(shuoshuoData.name);

        // The tag must stay an Integer, because NoticeTouchListener casts it directly.
        miniView.setTag(shuoshuoData.shuoshuoId);
        miniView.setClickable(true);

        miniView.setOnTouchListener(new NoticeTouchListener(this));

        return miniView;
    }

    @Override
    public final void bindView(int position, View itemView) {
    }

}
