/*
 * Turns a release on a row's action button into either a cancel confirmation or a move to the
 * review screen. On ACTION_UP it copies the button's OrderItemTag into the adapter's selected
 * fields. In current mode it then shows a dialog whose buttons go to the confirm and dismiss
 * listeners. In history mode it starts ShowActivity with the factory name and the factory and spec
 * ids.
 */
package com.drasavo.mobile.order.adapter;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.constant.Limits;
import com.drasavo.mobile.common.BaseTouchListener;
import com.drasavo.mobile.common.comment.activity.ShowActivity;

final class OrderTouchListener extends BaseTouchListener {
     final OrderListAdapter adapter;
     
     OrderTouchListener(OrderListAdapter adapter) {
     this.adapter = adapter;
     }
     
     @Override
     protected final boolean handleTouch(View view, MotionEvent event) {
         boolean handled = false;
         // Only a release is handled and reported as consumed. Down and move events return false.
         if (event.getAction() == MotionEvent.ACTION_UP) {
            this.adapter.selectedTag = (OrderItemTag)view.getTag();
            this.adapter.orderId = this.adapter.selectedTag.orderId;
            this.adapter.factoryId = this.adapter.selectedTag.factoryId;
            this.adapter.factoryName = this.adapter.selectedTag.factoryName;
            this.adapter.specId = this.adapter.selectedTag.specId;
            if(adapter.mode == 0) {
               AlertDialog.Builder builder = new AlertDialog.Builder(adapter.app.getCurrentActivity());
               // setCancelable(false) keeps the back key from closing the dialog, so only its two
               // buttons can.
               builder.setTitle("确定要撤销该订单?").setIcon(R.drawable.refresh).setCancelable(false).setPositiveButton("确定", new CancelOrderConfirmListener(this)).setNegativeButton("取消", new CancelOrderDismissListener(this));
               builder.create().show();
            } else {
                Intent intent = new Intent(adapter.app.getCurrentActivity(), ShowActivity.class);
                intent.putExtra("factoryId", adapter.factoryId);
                intent.putExtra("factoryName", adapter.factoryName);
                intent.putExtra("specId", adapter.specId);
                // Started for a result with Limits.MAX_SIZE as the request code, so the current
                // activity gets the result under that code.
                adapter.app.getCurrentActivity().startActivityForResult(intent, Limits.MAX_SIZE);
            }
            handled = true;
         }
         return handled;
     }
}
