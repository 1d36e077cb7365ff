/*
 * Base adapter for a flat list that keeps one view per position. Each view is built by createView,
 * cached behind a soft reference and refreshed by bindView on every getView call. addItems appends
 * data; clear drops both the data and the cached views. The list's convertView is never used.
 */
package com.drasavo.mobile.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drasavo.mobile.app.App;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 无分组列表适配器基类
 * <p/>
 * 子类需实现如下2个方法：
 * - createView() 创建一个fixture所用的视图容器
 * - bindView() 将数据对象绑定到视图容器上
 */
public abstract class ItemListAdapter extends BaseAdapter {

  public App app = App.getInstance();
  public LayoutInflater inflater;

  /**
   * 列表项数据
   */
  public List items;

  /**
   * 以ItemId为Key的列表式图缓存
   */
  public Map viewCache;

  public ItemListAdapter() {
    inflater = LayoutInflater.from(app);

    items = new ArrayList();
    viewCache = new HashMap();
  }

  /**
   * 创建一个固定样式的视图，绑定时只需动态设置视图内的子元素内容
   *
   * @param pos           位置
   * @param item          对象
   * @param viewContainer 视图容器
   */
  public abstract View createView(int pos, Object item, ViewGroup viewContainer);

  /**
   * 将对象绑定到视图中
   *
   * @param pos  位置
   * @param view 视图
   */
  public abstract void bindView(int pos, View view);

  public final void addItems(List data) {
    if (data != null) {
      items.addAll(data);
      notifyDataSetChanged();
    }
  }
  public final void clear() {
    if (items != null) items.clear();
    if (viewCache != null) viewCache.clear();
    notifyDataSetChanged();
  }

  //////////////////////////////////////////////////
  // 以下为AdapterView框架实现
  //////////////////////////////////////////////////

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int i) {
    return items.get(i);
  }

  @Override
  public long getItemId(int i) {
    // The position doubles as the cache key, so a cached view belongs to a position, not to an
    // item.
    return i;
  }

  @Override
  public View getView(int i, View viewComponent, ViewGroup viewContainer) {
    View view = null;
    long viewId = getItemId(i);

    // Keys are boxed longs from getItemId. A cleared soft reference gives null and leads to a
    // rebuild below.
    if (viewCache.containsKey(viewId)) {
      view = (View) ((SoftReference) viewCache.get(viewId)).get();
    }

    if (view != null) {
      bindView(i, view);
      return view;
    }

    view = createView(i, getItem(i), viewContainer);
    SoftReference ref = new SoftReference(view);
    viewCache.put(viewId, ref);
    // New views are bound as well, so createView only needs to build the fixed layout.
    bindView(i, view);
    return view;
  }

}
