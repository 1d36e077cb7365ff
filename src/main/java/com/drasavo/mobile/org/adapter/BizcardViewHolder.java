/*
 * Holds the views and values of one occupier-list row. It is stored as the row's view tag and read
 * back by BizcardHolderTouchListener.
 */
package com.drasavo.mobile.org.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class BizcardViewHolder {
  
  public ImageView avatar;
  public TextView nickname;
  public ImageView sexIcon;
  public TextView signature;
  public ImageView callIcon;
  public TextView onlineStatus;
  /**
   * The row index sent as the index extra when the row is tapped.
   */
  public int position;
  /**
   * Starts false in the constructor.
   */
  public boolean imageLoaded;
  private OccupierListAdapter owner;
  public Integer occupierId;
  public Integer imageFileId;
  public ImageView telIcon;
  public ImageView messageIcon;
  public ImageView onlineIcon;
  public ImageView iceIcon;
  
  public BizcardViewHolder(OccupierListAdapter listAdaper) {
    owner = listAdaper;
    imageLoaded = false;
  }
  
}
