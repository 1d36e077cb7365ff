/*
 * Holds one organization row's views and values as its view tag. It has an imageLoaded flag so
 * bindView starts the avatar load only once, and an admin flag that is false unless the role is 0.
 */
package com.drasavo.mobile.org.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class OrgViewHolder {
  
  public ImageView avatar;
  public TextView name;
  public ImageView favoriteIcon;
  public boolean imageLoaded;
  public Integer orgId;
  public Integer fileId;
  public boolean admin;
  private OrgListAdapter adapter;
  
  public OrgViewHolder(OrgListAdapter adapter) {
    this.adapter = adapter; 
    this.admin = false;
  }
  
}
