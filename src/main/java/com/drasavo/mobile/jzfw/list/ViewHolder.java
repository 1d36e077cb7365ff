/*
 * Row tag built by FactoryListAdapter.createView, holding the row's views, the factoryId read by
 * ItemTouchListener, and the image id that bindView loads.
 */
package com.drasavo.mobile.jzfw.list;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {
    public ImageView image;
    public TextView nameLabel;
    public TextView goodRatingLabel;
    public TextView middleRatingLabel;
    public TextView badRatingLabel;

    public Button orderButton;

    public Integer factoryId;
    public Integer imageFileId;
    /**
     * Set by the first bindView so that later binds skip loading the image.
     */
    public boolean processed;

    private FactoryListAdapter adapter;

    public ViewHolder(FactoryListAdapter adapter) {
        this.adapter = adapter;
    }
}
