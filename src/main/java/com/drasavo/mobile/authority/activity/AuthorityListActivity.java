/*
 * Shows a community's occupiers in one unpaged list. onCreate puts the screen in its loading
 * state, runs AuthorityListLoadTask and at once calls loadList. loadList requests the occupier
 * list through a BizcardSaveListener tagged "ListListener", calling the occupier functions
 * endpoint with the operation getByCommunityId. onResult and onError swap the loading indicator
 * back for the refresh button, and a successful result also replaces the list items and writes the
 * count.
 */
package com.drasavo.mobile.authority.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.BaseActivity;
import com.drasavo.mobile.activity.FrameActivity;
import com.drasavo.mobile.app.App;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.authority.adapter.OccupierListAdapter;
import com.drasavo.mobile.authority.request.BizcardSaveListener;
import com.drasavo.mobile.common.view.AllListView;
import com.drasavo.mobile.common.view.BottomView;

import java.util.List;

//业主列表
public class AuthorityListActivity extends BaseActivity implements HttpCallback{
	private BottomView bottomView;
	View refreshButton;
	private View returnButton;
	View loadingView;
    AllListView listView;
    OccupierListAdapter adapter;
    TextView currentCountView;
    TextView totalCountView;
    List items;
    protected static void startFrameActivity() {
		Activity activity = App.getInstance().getCurrentActivity();
		Intent intent = new Intent(activity, FrameActivity.class);
		activity.startActivity(intent);
	}
    
    @Override
    public void onResult(String url, Object data) {
		// Callbacks that arrive after the list view is gone are ignored.
		if (listView == null) {
			return;
		}
		
		// contains() accepts any url tag that includes "ListListener", which covers the tag
		// loadList passes.
		if (url.contains("ListListener")) {
			List list = (List) data;
			listView.setItems(list);
			loadingView.setVisibility(View.GONE);
			refreshButton.setVisibility(Button.VISIBLE);
			int count = list.size();
			// Only the count and a closing parenthesis are written, so 12 occupiers gives "12)".
			totalCountView.setText(count+")");
		}
	}
	
	@Override
	public void onError(String url, String error) {
		if (listView == null) {
			return;
		}
		if (url.contains("ListListener")) {
			loadingView.setVisibility(View.GONE);
			refreshButton.setVisibility(Button.VISIBLE);
		}
	}
	
	public JsonResponseListener loadList() {
		// The refresh button is removed while loading, so it cannot be tapped again until a
		// callback restores it.
		refreshButton.setVisibility(Button.GONE);
		loadingView.setVisibility(View.VISIBLE);
	
		String url=HttpHelper.buildMobileUrl("/occupier/functions.json", "op", "getByCommunityId");
		BizcardSaveListener bizcardListListener = new BizcardSaveListener(
					this, "ListListener");
		bizcardListListener.requestJson(url, bizcardListListener);
		// The listener is returned so callers can keep a handle on the pending request.
		return bizcardListListener;
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.authority_list_new);
		listView = (AllListView) findViewById(R.id.alllistView);
		adapter = new OccupierListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AuthorityListItemClickListener(this));

		refreshButton = findViewById(R.id.btnRefresh);
		returnButton = findViewById(R.id.btnReturn);
		loadingView = findViewById(R.id.ird_top_loading);	
		returnButton.setOnClickListener(new AuthorityListActionListener(this));
		currentCountView = (TextView) findViewById(R.id.biz_count_curent);
		totalCountView = (TextView) findViewById(R.id.biz_count_total);
		refreshButton.setOnClickListener(new AuthorityListShowListener(this));
		
		bottomView = (BottomView) findViewById(R.id.authority_bottom);
		bottomView.selectTab(1);
		// The loading state is set here, before the async task and the network request both start.
		refreshButton.setVisibility(Button.GONE);
		loadingView.setVisibility(View.VISIBLE);
		
		AuthorityListLoadTask asyncTask = new AuthorityListLoadTask(this);
		asyncTask.execute();
		loadList();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens FrameActivity and still passes the key on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) { 
        	startFrameActivity();
        }
        return super.onKeyDown(keyCode, event);
    }
}
