/*
 * Fills the order list from local storage on a background thread before the server's first page
 * arrives.
 */
package com.drasavo.mobile.order.activity;

import android.os.AsyncTask;

import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.model.order.OrderInfo;

import java.util.List;

// package-local
final class LoadOrdersTask extends AsyncTask {
    private ListActivity activity;

     LoadOrdersTask(ListActivity activity) {
         this.activity = activity;
     }
     
     // Reads the first ten stored orders for the current mode
     @Override
     protected final Object doInBackground(Object[] params) {
       // Filters by the occupier's id and community and by the activity's current mode, with
       // "0,10" passed as the limit.
       return OrderInfo.getByStatusLimit(activity.app, activity.app.occupier.occupierId, this.activity.mode, activity.app.occupier.communityId, null, "0,10");
     }
     
     // Shows the stored orders only while no server result has arrived yet
     @Override
     protected final void onPostExecute(Object result) {
          List<OrderInfo> orders = (List) result;
          // A null listView means the screen was destroyed before the stored orders were read.
          if(activity.lastResult == null && this.activity.listView != null) {
              PagingParams params = new PagingParams();
              params.items = orders;
              // total 1 with page 1 marks the stored orders as one page of up to 10 items at
              // offset 0.
              params.total = 1;
              params.page = 1;
              params.pageSize = 10;
              params.offset = 0;
              activity.listView.setPageData(params);
              activity.listView.resetState();
           }
      }

}
