/*
 * Base adapter for an expandable list whose group and child views are built by subclasses. Those
 * views are cached by position behind soft references, so the garbage collector may drop them and
 * they are rebuilt on demand. setGroups and setChildren replace the data, empty the matching
 * caches and then notify the list. A group whose children are not set yet shows one loading row
 * while the network is available, and no rows otherwise. Cached views are reused in place of the
 * convertView the list offers.
 */
package com.drasavo.mobile.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.App;
import com.drasavo.mobile.common.NetworkUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分组列表适配器基类
 * <p/>
 * 子类需实现如下方法：
 * <p/>
 * 分组创建时相关：
 * - createGroupView() 创建一个分组用的视图
 * <p/>
 * 子节点加载时相关：
 * - createChildView() 创建一个fixture所用的视图容器
 * - bindChildView() 将数据对象绑定到视图容器上
 */
public abstract class GroupedListAdapter extends BaseExpandableListAdapter {

  public App app = App.getInstance();
  public LayoutInflater inflater = null;

  /**
   * 分组名称表
   */
  public List groups = null;
  /**
   * 以列表视图为值的分组缓存
   */
  public Map groupViewCache = null;

  /**
   * 每组下的子选项数据表
   */
  public Map childItems = null;
  /**
   * 以列表视图为值的子选项缓存
   */
  public Map childViewCache = null;

  /**
   * 正在加载...通知
   **/
  private View loadingView = null;

  public GroupedListAdapter() {
    inflater = LayoutInflater.from(app);
    groups = new ArrayList();
    groupViewCache = new HashMap();
    childItems = new HashMap();
    childViewCache = new HashMap();
    // One shared loading view is inflated up front and returned for every group whose children are
    // not set yet.
    loadingView = inflater.inflate(R.layout.block_group_child_loading, null);
  }


  ///////////////////////////////////////////////////
  // 继承时需实现的方法
  //////////////////////////////////////////////////

  /**
   * 创建一个分组用的视图
   *
   * @param item 对象
   */
  public abstract View createGroupView(Object item);

  /**
   * 创建一个子选项用的视图
   *
   * @param groupPos 分组位置
   * @param childPos 子分组位置
   * @param item     对象
   */
  public abstract View createChildView(int groupPos, int childPos, Object item);

  /**
   * 将对象绑定到视图中
   *
   * @param childView 子分组视图
   */
  public abstract void bindChildView(View childView);

  /**
   * 设置群组名
   *
   * @param items 群组数据
   */
  public final void setGroups(List items) {
    // Group views are cached by position, so the whole group cache is dropped here; otherwise old
    // views could show under the wrong group.
    groups.clear();
    if(groupViewCache!=null) {
      groupViewCache.clear();
    }
    groups.addAll(items);
    notifyDataSetChanged();
  }

  /**
   * 加入子节点
   *
   * @param groupPos 分组位置
   * @param items    子分组数据
   */
  public final void setChildren(int groupPos, List items) {
    // 添加子分组的数据
    if(childItems.containsKey(groupPos)) {
      ((List) childItems.get(groupPos)).clear();
      ((List) childItems.get(groupPos)).addAll(items);
    }
    else {
      // For a new group the caller's list object itself is stored. A group seen before keeps its
      // own list and copies the new items into it.
      childItems.put(groupPos, items);
    }

    // Drops this group's cached child views, so the next getChildView builds them against the new
    // data.
    if(childViewCache != null && childViewCache.containsKey(groupPos)) {
      ((Map) childViewCache.get(groupPos)).clear();
    }

    notifyDataSetChanged();
  }

  @Override
  public boolean hasStableIds() {
    return false;
  }

  @Override
  public boolean isChildSelectable(int groupPos, int childPos) {
    return false;
  }

  @Override
  public Object getChild(int groupPos, int childPos) {
    return ((List) childItems.get(groupPos)).get(childPos);
  }

  @Override
  public long getChildId(int groupPos, int childPos) {
    return 0;
  }

  @Override
  public View getChildView(int groupPos, int childPos, boolean isLastChild, View convertView, ViewGroup parent) {
    View view = null;
    if(!childItems.containsKey(groupPos)) {
      // This pairs with getChildrenCount, which reports 1 row while the children are unknown and
      // the network is up.
      return loadingView;
    }
    else {
      // 优先使用缓存的视图
      Object ref = null;
      if(childViewCache.containsKey(groupPos) && ((Map) childViewCache.get(groupPos)).containsKey(childPos)) {
        ref = ((SoftReference) ((Map) childViewCache.get(groupPos)).get(childPos)).get();
      }
      // A soft reference that was cleared yields null and falls through to a rebuild. Cached and
      // new views alike go through bindChildView, so that method must fully refresh the view's
      // contents.
      if(ref != null) {
        view = (View) ref;
      }
      else {
        // 调用子类的创建方法返回
        view = createChildView(groupPos, childPos, ((List) childItems.get(groupPos)).get(childPos));
        // childViewCache maps a group position to a map from child position to a soft-referenced
        // view; the inner map is created on the first child built for that group.
        if(childViewCache.containsKey(groupPos)) {
          SoftReference softRef = new SoftReference(view);
          ((Map) childViewCache.get(groupPos)).put(childPos, softRef);
        }
        else {
          SoftReference softRef = new SoftReference(view);
          Map ref2 = new HashMap();
          ref2.put(childPos, softRef);
          childViewCache.put(groupPos, ref2);
        }
      }
      // 绑定视图
      bindChildView(view);
      return view;
    }
  }

  @Override
  public int getChildrenCount(int groupPos) {
    if(childItems != null && childItems.containsKey(groupPos)) {
      return ((List) childItems.get(groupPos)).size();
    }

    // With no children set, the group shows one row for the loading view if the network is
    // available, and expands empty otherwise.
    return NetworkUtil.isNetworkAvailable(app) ? 1 : 0;
  }

  @Override
  public Object getGroup(int groupPos) {
    return groups.get(groupPos);
  }

  @Override
  public int getGroupCount() {
    return groups.size();
  }

  @Override
  public long getGroupId(int groupPos) {
    // Ids are just positions and hasStableIds returns false, so ids are not tied to the data.
    return groupPos;
  }

  @Override
  public View getGroupView(int groupPos, boolean isExpanded, View viewComponent, ViewGroup viewContainer) {
    View view = null;
    Object ref = null;
    if(groupViewCache.containsKey(groupPos)) {
      ref = ((SoftReference) groupViewCache.get(groupPos)).get();
    }
    if(ref != null) {
      view = (View) ref;
    }
    else {
      // 调用子类的创建方法返回
      view = createGroupView(groups.get(groupPos));
      SoftReference softRef = new SoftReference(view);
      // Group views get no bind step, so a cached group view keeps what createGroupView put in it
      // until setGroups clears the cache.
      groupViewCache.put(groupPos, softRef);
    }
    return view;
  }

}
