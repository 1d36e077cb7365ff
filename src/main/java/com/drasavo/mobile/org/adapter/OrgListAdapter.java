/*
 * Builds organization rows with a name, an avatar and a favorite icon. The row carries an
 * OrgViewHolder tag with a row touch listener, and the icon carries its own ActionRowHolder tag
 * with a JoinToggleClickListener. onResult receives the affected row position after a favorite
 * request. It either flips that item's favorite flag or removes the item, depending on mode. It
 * then clears the view cache so every row is rebuilt.
 */
package com.drasavo.mobile.org.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.listener.ImageLoader;
import com.drasavo.mobile.app.model.org.Org;
import com.drasavo.mobile.common.adapter.ItemListAdapter;

public final class OrgListAdapter extends ItemListAdapter implements HttpCallback {
  /**
   * Chooses how onResult treats a successful request. It starts at 1, which removes rows.
   */
  public int mode = 1;

  @Override
  public final View createView(int position, Object data, ViewGroup viewgroup) {
    Org org=(Org) data;
    OrgViewHolder holder=new OrgViewHolder((OrgListAdapter) this);
    View lyt = inflater.inflate(R.layout.org_list_item, null);
    
    holder.avatar = (ImageView) lyt.findViewById(R.id.img);
    
    holder.name = (TextView) lyt.findViewById(R.id.name);
    holder.favoriteIcon = (ImageView) lyt.findViewById(R.id.favorite_img);
    // An isFavorite of 0 shows the normal icon and any other value shows the hover icon.
    holder.favoriteIcon.setBackgroundResource(org.isFavorite.intValue() == 0 ? R.drawable.ird_btn_gz_normal : R.drawable.ird_btn_gz_hover);
    // An orgId of 0 hides the favorite icon. bindView also gives that row a fixed image instead of
    // loading one.
    if(org.orgId.intValue()==0)holder.favoriteIcon.setVisibility(View.GONE);
    holder.name.setText(org.name);
    holder.orgId = org.orgId;
    holder.fileId = org.fileId;   
    // A role of 0 marks the row as admin, and a null role leaves admin false.
    if((org.role!=null) && (org.role.intValue()==0)){
    	holder.admin=true;
    }
    
    lyt.setTag(holder);
    lyt.setClickable(true);
    OrgRowClickListener listener=new OrgRowClickListener(this);
    lyt.setOnTouchListener(listener);
   
    
    
    // The favorite icon has its own tag and touch listener, separate from the row's. isManager is
    // true only when isFavorite is exactly 1.
    ActionRowHolder holder2=new ActionRowHolder((OrgListAdapter) this);
    holder2.position=position;
    holder2.orgId=holder.orgId;
    holder2.isManager= (org.isFavorite.intValue()==1);
    holder.favoriteIcon.setTag(holder2);
    holder.favoriteIcon.setClickable(true);
    JoinToggleClickListener listener2=new JoinToggleClickListener((OrgListAdapter) this);
    holder.favoriteIcon.setOnTouchListener(listener2);
    return lyt;
  }
  
  @Override
  public final void bindView(int position, View view) {
    if (view != null) {
      int i = position % 2;
      view.setBackgroundResource(i == 0 ? R.color.factory_item_bg : R.color.factory_item_bg_alt);
      OrgViewHolder holder = (OrgViewHolder) view.getTag();
      // imageLoaded is set even when nothing was loaded, for example with orgId 0 or no file id,
      // so such rows are not retried.
      if (!holder.imageLoaded) {
        if(holder.orgId.intValue() ==0 ){
          holder.avatar.setBackgroundResource(R.drawable.ird_fwc_list_cs_img);     
        }else if (holder.fileId != null && holder.fileId.intValue() > 0) {
          ImageLoader l = new ImageLoader(holder.avatar, holder.fileId, (byte) 0);
          l.load();
        }
        holder.imageLoaded = true;
      }
    }
  }

  @Override
  public final void onResult(String handlerName, Object result) {
    if (handlerName.contains("ListListener")) {
      app.dismissLoadingDialog();
      // The result is the list position of the affected row.
      Integer position = (Integer) result;
      // mode 0 toggles the favorite flag, otherwise the row is removed
      if (this.mode == 0) {
        Org org = (Org) items.get(position);
        if (org.isFavorite.intValue() == 0) {
          org.isFavorite = 1;
        } else {
          org.isFavorite = 0;
        }
        String toastText = org.isFavorite.intValue() == 0 ? "取消收藏成功" : "收藏成功";
        Toast.makeText(app, toastText, Toast.LENGTH_SHORT).show();
      }else{
        // intValue() makes this call the index-based remove(int), not remove(Object), so the row
        // at that position is dropped.
        items.remove(position.intValue());
        Toast.makeText(app, "取消收藏成功", Toast.LENGTH_SHORT).show();
      }
      // Cached row views still show the old icon or position, so they are cleared before the list
      // redraws.
      viewCache.clear();
      this.notifyDataSetChanged();
    } 
  }

  @Override
  public final void onError(String resultCode,String resultMessage) {
    // Here it is the result code, not a handler name, that is checked for ListListener before the
    // dialog is closed and the failure toast is shown.
    if (resultCode.contains("ListListener")) {
      app.dismissLoadingDialog();
      Toast.makeText(app, "操作失败,请稍后再试!", Toast.LENGTH_SHORT).show();
    }
  }

}
