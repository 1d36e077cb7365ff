/*
 * Builds the order list rows and handles their action buttons. createView inflates a row, fills an
 * OrderViewHolder and attaches an OrderItemTag and an OrderTouchListener to the button. bindView
 * starts the image load at most once per row. OrderTouchListener fills the selected fields on each
 * button release, and the cancel dialog listeners read them.
 */
package com.drasavo.mobile.order.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.http.listener.ImageLoader;
import com.drasavo.mobile.app.model.order.OrderInfo;
import com.drasavo.mobile.common.adapter.ItemListAdapter;
import pub.util.StringUtils;

public final class OrderListAdapter extends ItemListAdapter {
    /**
     * Same 0/1 meaning as ListActivity.mode, copied in through setMode.
     */
    Integer mode = 0;
    OrderItemTag  selectedTag;
    protected Integer orderId;
    protected Integer factoryId;
    protected Integer specId;
    String factoryName;
    
    @Override
    public final View createView(int position, Object item, ViewGroup parent) {
            final OrderInfo order = (OrderInfo) item;
            OrderViewHolder holder = new OrderViewHolder(this);
            View layout = this.inflater.inflate(R.layout.order_list_item, null);
            // Backgrounds alternate: positions 0 and 2 get the first color, and positions 1 and 3
            // get the alternate one.
            layout.setBackgroundResource(position % 2 == 0 ? R.color.food_factory_item_bg : R.color.food_factory_item_bg_alt);
            holder.image = (ImageView)layout.findViewById(R.id.img);
            holder.typeView = (TextView)layout.findViewById(R.id.order_type);
            holder.facnameView = (TextView)layout.findViewById(R.id.order_facname);
            holder.idView = (TextView)layout.findViewById(R.id.order_id);
            holder.timeView = (TextView)layout.findViewById(R.id.order_time);
            holder.statusView = (TextView)layout.findViewById(R.id.book_status);
            holder.cancelButton = (Button)layout.findViewById(R.id.btnCancleOrDp);
            final OrderItemTag tag = new OrderItemTag(this);
            tag.factoryId = order.factoryId;
            tag.factoryName = order.facname;
            tag.orderId = order.orderId;
            tag.specId =  order.specId;
            // The position lets a confirmed cancel remove this row in ListActivity.
            tag.position = position;
            holder.cancelButton.setTag(tag);
            Integer imageFileId = order.imageFileId;
            // A missing image id clears the image now. A present id is loaded later in bindView.
            if(imageFileId != null) {
                holder.imageFileId = imageFileId;
            } else {
                holder.imageFileId = null;
                holder.image.setImageDrawable(null);
            }
            // In current mode, rows with book_status 1 get no cancel button.
            if(mode == 0 && order.book_status == 1) {
                holder.cancelButton.setVisibility(View.GONE);
            }
            // In history mode the same button becomes a review button with its own background and
            // label.
            if(mode != 0) {
                holder.cancelButton.setBackgroundResource(R.drawable.btn_dp);
                holder.cancelButton.setText("点评");
            }
            holder.typeView.setText(order.type);
            // The raw type is set first and wrapped in brackets only when not blank, so blank or
            // null types stay unbracketed.
            if(StringUtils.isNotBlank(order.type)) {
                holder.typeView.setText("[" + order.type + "]");
             }
             holder.facnameView.setText(order.facname);
             // orderId is dereferenced here, so every order needs a non-null id.
             holder.idView.setText(order.orderId.toString());
             holder.timeView.setText(order.createTime);
             holder.statusView.setText(order.bookStatus);
            
             holder.cancelButton.setOnTouchListener(new OrderTouchListener(this));
             layout.setTag(holder);
             return layout;
        }

        @Override
        public final void bindView(int position, View layout) {
            final OrderViewHolder holder = (OrderViewHolder)layout.getTag();
            // loaded makes the image request fire at most once per row view, and only for positive
            // ids. An id of 0 or null never loads.
            if(!holder.loaded && holder.imageFileId != null && holder.imageFileId.intValue() > 0) {
                new ImageLoader(holder.image, holder.imageFileId, (byte)0).load();
            }

            // Set even when no image was requested, so later binds of this row skip the check.
            holder.loaded = true;
        }
        
        /**
         * Affects only rows created after the call, which is why the mode listeners reset the list
         * right after.
         */
        public final void setMode(Integer mode) {
            this.mode = mode;
        }
}
