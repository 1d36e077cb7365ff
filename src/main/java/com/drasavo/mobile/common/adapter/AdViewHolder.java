/*
 * Per-item state for an ad gallery view: the image target, the file id and link that the touch
 * listener reads, and a flag for one-time image loading.
 */
package com.drasavo.mobile.common.adapter;

import android.widget.ImageView;

public final class AdViewHolder {

  private WebAdGalleryAdapter adapter;

  // 图片
  public ImageView image;

  // 文件编号
  public Integer fileId;
  // 链接地址
  public String url;

  // 是否已加载数据
  public boolean loaded;


  public AdViewHolder(WebAdGalleryAdapter adapter) {
    this.adapter = adapter;
    this.loaded = false;
  }

}
