/*
 * Wraps a ListView and an empty-message text view in one layout inflated from common_all_listview.
 * The constructor reads custom attributes to set the divider and the empty message. setAdapter
 * must be called before setItems. setItems replaces the adapter's contents and shows the message
 * when the new list is empty.
 */
package com.drasavo.mobile.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasavo.mobile.AttrIds;
import com.drasavo.mobile.R;
import com.drasavo.mobile.app.App;
import com.drasavo.mobile.common.adapter.ItemListAdapter;

import java.util.List;

public class AllListView extends RelativeLayout {
	private ListView listView;
	private TextView emptyView;
	private ItemListAdapter adapter;
	private String emptyMessage = null;
	private boolean showEmptyMessage = true;
	
	public AllListView(Context context, AttributeSet attrs){
		// The passed context is not used; the view, inflater and attributes all come from the App
		// instance.
		super(App.getInstance(), attrs);
		App app = App.getInstance();

		LayoutInflater layoutInflater = (LayoutInflater) app.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.common_all_listview, this);
		
		listView = (ListView)findViewById(R.id.listView);
		emptyView = (TextView)findViewById(R.id.nullMsg);
		
		TypedArray query = app.obtainStyledAttributes(attrs, AttrIds.tabIds);
		int xmlCount = query.getIndexCount();

		Drawable divider = null;
		
		// The divider is cleared first, so a list without the divider attribute shows none.
		listView.setDivider(divider);
		for(int i=0; i< xmlCount; i++){
			int attr = query.getIndex(i);
			switch (attr) {
				// Attribute index 1 holds a drawable resource for the divider, and index 2 holds
				// the empty-message text.
				case 1: {
					int invisibleResourceId = query.getResourceId(1, -1);
					divider = app.getResources().getDrawable(invisibleResourceId);
					listView.setDivider(divider);
					break;
				}
				case 2: {
					emptyMessage = query.getString(2);
					Log.i("AllListView", "nullMsgStr==" + emptyMessage);
					break;
				}
			}
		}
		query.recycle();
		
		if(emptyMessage!=null && showEmptyMessage)
			emptyView.setText(emptyMessage);
	}
	
	public final void setOnItemClickListener(AdapterView.OnItemClickListener listener){
		listView.setOnItemClickListener(listener);
	}
	public final void setAdapter(ItemListAdapter adapter){
		listView.setAdapter(adapter);
		this.adapter = adapter;
	}
	
	public final void setItems(List list){
		// Clears and notifies before adding, so old rows never mix with the new list.
		// showEmptyMessage is never changed from true, so any empty list shows the message.
		adapter.clear();
        adapter.notifyDataSetChanged();
		if(list.size()<=0 && showEmptyMessage)
			emptyView.setVisibility(View.VISIBLE);
		else
			emptyView.setVisibility(View.GONE);
		adapter.addItems(list);
	}
}
