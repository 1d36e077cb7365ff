/*
 * Gallery adapter that builds the item views for all ads in one pass on the first getView call,
 * then serves them by position. Each view carries an AdViewHolder tag and starts an image load
 * when its ad has a positive file id. Taps open the ad's link through AdTouchListener, and each
 * view is as wide as the display and a quarter of that high.
 */
package com.drasavo.mobile.common.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.App;
import com.drasavo.mobile.app.http.listener.ImageLoader;
import com.drasavo.mobile.app.model.WebAd;

import java.util.ArrayList;
import java.util.List;

public final class WebAdGalleryAdapter extends BaseAdapter {

  App app = App.getInstance();
  private LayoutInflater inflater = LayoutInflater.from(app);

  private List ads;
  private List views = new ArrayList();

  /**
   * 构造器
   *
   * @param ads 广告列表
   */
  public WebAdGalleryAdapter(List ads) {
    this.ads = ads;
  }

  @Override
  public final int getCount() {
    // A null ad list counts as empty.
    return ads == null ? 0 : ads.size();
  }

  @Override
  public final Object getItem(int position) {
    return null;
  }

  @Override
  public final long getItemId(int position) {
    return 0;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    // Views are built only while the view list is empty, so the ad list is read once; ads added to
    // it later get no views.
    if (views.isEmpty()) {
      for (int i = 0; i < this.getCount(); i++) {
        // 广告
        AdViewHolder holder = new AdViewHolder(this);
        WebAd ad = (WebAd) ads.get(i);

        // 数据
        holder.fileId = ad.fileId;
        holder.url = ad.url;

        // 视图
        View itemView = inflater.inflate(R.layout.webad_view_gallery_item, null);
        holder.image = (ImageView) itemView.findViewById(R.id.ad_image);

        // 设置数据和视图的关联
        itemView.setTag(holder);

        // 加载图片
        if (!holder.loaded) {
          if (holder.fileId != null && holder.fileId > 0) {
            (new ImageLoader(holder.image, holder.fileId)).load();
          }
          holder.loaded = true;
        }
        // 处理点击事件，但移动时不拦截
        itemView.setClickable(true);
        itemView.setOnTouchListener(new AdTouchListener(this));

        // 计算广告容器的宽
        Activity mainActivity = app.mainFrame != null ? app.mainFrame : App.getCurrentActivity();
        // For example, a 1080-pixel-wide display gives items 1080 wide and 270 high; integer
        // division drops any remainder.
        int width = mainActivity.getWindowManager().getDefaultDisplay().getWidth();
        Gallery.LayoutParams lp = (Gallery.LayoutParams) itemView.getLayoutParams();
        if (lp == null) {
          lp = new Gallery.LayoutParams(width, width / 4);
        } else {
          lp.height = width / 4;
          lp.width = width;
        }
        Log.d("WebAdAdapter", "width = " + lp.width);
        itemView.setLayoutParams(lp);

        views.add(itemView);
      }
    }
    // Positions past the built views fall back to the recycled view passed in.
    if (position < views.size()) {
      return (View) views.get(position);
    }
    return convertView;
  }

}
