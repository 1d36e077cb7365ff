/*
 * Touch handler for an ad item in the gallery. It lets every event except finger-up pass through,
 * so the gallery can still scroll. On finger-up it opens the item's link with a view intent.
 */
package com.drasavo.mobile.common.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.drasavo.mobile.app.App;

final class AdTouchListener implements View.OnTouchListener {

  private WebAdGalleryAdapter adapter;
  AdTouchListener(WebAdGalleryAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent e) {
    if (e.getAction() == MotionEvent.ACTION_MOVE) {
      return false;
    }
    if (e.getAction() != MotionEvent.ACTION_UP) {
      return false;
    }

    // The tag is the AdViewHolder that WebAdGalleryAdapter sets on each item view. A null or empty
    // url consumes the touch and does nothing else.
    AdViewHolder holder = (AdViewHolder) v.getTag();
    if (holder.url != null && holder.url.length() > 0) {
      Uri uri = Uri.parse(holder.url);
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      (adapter.app.mainFrame != null ? adapter.app.mainFrame : App.getCurrentActivity()).startActivity(intent);
    }
    return true;
  }

}
