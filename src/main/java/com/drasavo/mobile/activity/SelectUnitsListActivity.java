/*
 * Lists the occupier's units from local storage as one page and, when a row is tapped, sends a
 * login request for that unit. Results arrive through the HttpCallback methods under the tag
 * "LoginListener". On success it opens FrameActivity and, depending on the "purpose" extra, a
 * letter or post screen. It then finishes and starts AnimActivity.
 */
package com.drasavo.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.adapter.UnitAdapter;
import com.drasavo.mobile.activity.adapter.UnitItemHolder;
import com.drasavo.mobile.activity.login.LoginRequest;
import com.drasavo.mobile.anim.AnimActivity;
import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.OccupierUnit;
import com.drasavo.mobile.common.PageLoader;
import com.drasavo.mobile.common.view.PageListView;
import com.drasavo.mobile.shuoshuo.chatroom.activity.CommuityShuoShuoDetailActivity;
import com.drasavo.mobile.shuoshuo.letter.activity.OneToOneActivity;

import java.util.ArrayList;

/**
 * 登录后加载选择小区列表
 */
public class SelectUnitsListActivity extends BaseActivity implements AdapterView.OnItemClickListener, HttpCallback, PageLoader {

	private View returnButton;
	private PageListView listView;
	private UnitAdapter adapter;
	private int shuoshuoId;
	private String purpose;
	private int contactOccupierId;
	private RelativeLayout mainPage;

	// 注销后回到登录界面
	void backToLogin() {
		app.logout();
		startActivity(new Intent(this, LoginActivity.class));
	}

	@Override
	public final JsonResponseListener loadPage(int page) {
		app.showLoadingDialog();
		return null;
	}

	@Override
	public final void onResult(String tag, Object result) {
		// The extras are read only after a successful login; -1 means the integer extra is absent.
		if ("LoginListener".equals(tag)) {
			app.dismissLoadingDialog();
			Intent i = new Intent(this, FrameActivity.class);
			startActivity(i);
			shuoshuoId = getIntent().getIntExtra("shuoshuoId", -1);
			purpose = getIntent().getStringExtra("purpose");
			contactOccupierId = getIntent().getIntExtra("contactOccupierId", -1);
			Log.d("BaseActivity", "shuoshuoId=" + shuoshuoId);
			Log.d("BaseActivity", "purpose=" + purpose);
			// "letterList" opens the conversation with contactOccupierId and "shuoshuoDetail"
			// opens the post with shuoshuoId. Any other value, including null, opens only
			// FrameActivity.
			if ("letterList".equals(purpose)) {
				Intent intent = new Intent(this, OneToOneActivity.class);
				intent.putExtra("contactOccupierId", contactOccupierId);
				startActivity(intent);
			} else if ("shuoshuoDetail".equals(purpose)) {
				Intent intent = new Intent(this, CommuityShuoShuoDetailActivity.class);
				intent.putExtra("shuoshuoId", shuoshuoId);
				startActivity(intent);
			}
			// AnimActivity is started after finish, so it is the last screen launched.
			finish();
			Intent intent1 = new Intent(this, AnimActivity.class);
			intent1.putExtra("loadingData", false);
			startActivity(intent1);
		}
	}

	@Override
	public final void onError(String tag, String errorMsg) {
		if ("LoginListener".equals(tag)) {
			app.dismissLoadingDialog();
			Toast toast = Toast.makeText(this, getResources().getString(R.string.select_toast_text), Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_units_list);
		listView = (PageListView) findViewById(R.id.unit_listView);
		mainPage = (RelativeLayout) findViewById(R.id.mainPage);
		returnButton = findViewById(R.id.btnReturn);
		returnButton.setOnClickListener(new SelectUnitsFinishClickListener(this));

		listView.setPageLoader(this);
		adapter = new UnitAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// All units go into a single page: total and page are 1, and pageSize and offset equal the
		// count. For example, 3 units give pageSize 3 and offset 3.
		PagingParams params = new PagingParams();
		ArrayList<OccupierUnit> units = OccupierUnit.list(app);
		// With no units, a long toast shows and the main page is hidden, but the empty page data
		// is still set below.
		if (units.size() == 0) {
			Toast.makeText(this, app.getResourceString(R.string.havemorexiaoqu), Toast.LENGTH_LONG).show();
			mainPage.setVisibility(View.GONE);
		} else {
			mainPage.setVisibility(View.VISIBLE);
		}
		params.items = units;
		params.total = 1;
		params.page = 1;
		params.pageSize = units.size();
		params.offset = units.size();
		listView.setPageData(params);
	}

	@Override
	protected void onDestroy() {
		// The null check covers a list that was never assigned; the field is cleared after
		// release.
		if (listView != null) {
			listView.release();
			listView = null;
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row view's tag must be a UnitItemHolder; its occupierUnitId selects the unit to log
		// in with.
		UnitItemHolder holder = (UnitItemHolder) view.getTag();
		Integer occupierUnitId = holder.occupierUnitId;
		app.showLoadingDialog();
		LoginRequest request = new LoginRequest(this, occupierUnitId);
		// The loading dialog shown here is closed in onResult or onError for the LoginListener
		// tag.
		request.checkNetwork();
	}


}
