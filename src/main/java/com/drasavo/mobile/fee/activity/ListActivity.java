/*
 * Fee list screen with four type tabs and a unit chooser. onCreate wires the tabs, starts a local
 * unit load and a local fee load, requests the unit list over HTTP, and requests page 1. HTTP
 * replies come back to onResult and onError and are routed by listener name. feeType, unitId,
 * unitList and pageResult are package fields shared with the helper listeners and tasks. A tap on
 * a fee's read button reaches the FeeCallback onResult, which sends the read-flag update; its
 * reply marks the row as read.
 */
package com.drasavo.mobile.fee.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.BaseActivity;
import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.UnitInfo;
import com.drasavo.mobile.app.model.fee.FeeUtilities;
import com.drasavo.mobile.common.PageLoader;
import com.drasavo.mobile.common.request.UnitListRequest;
import com.drasavo.mobile.common.view.PageListView;
import com.drasavo.mobile.fee.adapter.FeeAdapter;
import com.drasavo.mobile.fee.adapter.UnitAdapter;
import com.drasavo.mobile.fee.listener.FeeCallback;
import com.drasavo.mobile.fee.listener.FeeIdListener;
import com.drasavo.mobile.fee.listener.FeeListListener;

import java.util.ArrayList;
import java.util.List;

public class ListActivity extends BaseActivity implements View.OnClickListener, HttpCallback, PageLoader, FeeCallback {

	PageListView listView;
	/**
	 * Written by FeeLoadTask from its background thread.
	 */
	List feeList;
	/**
	 * Tab index from 0 to 3; it indexes tabTitles and selects the highlighted tab.
	 */
	Integer feeType;

	View loadingView;
	Button refreshButton;

	List unitList;
	/**
	 * Unit whose fees are requested; it is taken from the first entry of whichever unit list is
	 * applied.
	 */
	Integer unitId;

	PopupWindow unitPopup;
	UnitAdapter unitAdapter;

	/**
	 * Last page from ListListener. Once set, FeeLoadTask no longer appends its local page, and a
	 * read-flag reply needs it to be non-null.
	 */
	PagingParams pageResult;

	private LayoutInflater inflater;
	private float density;
	private ListView unitListView;
	TextView titleView;

	// button
	private Button sfTabButton;
	private Button dfTabButton;
	private Button mqTabButton;
	private Button wyTabButton;

	private FeeAdapter feeAdapter;
	/**
	 * Rows gathered from every ListListener page in list order, so a row index coming from the
	 * adapter finds its fee here.
	 */
	private List feeItems = null;

	/**
	 * Indexed by feeType, in the same order as the four tab buttons.
	 */
	private Integer[] tabTitles = {R.string.fee_water, R.string.fee_electricity, R.string.fee_gas, R.string.fee_property};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		feeItems = new ArrayList();
		// The "type" extra defaults to 0 and must be between 0 and 3, because it indexes tabTitles
		// below; any other value throws there.
		feeType = getIntent().getIntExtra("type", 0);

		setContentView(R.layout.feeutilities_list);

		inflater = LayoutInflater.from(this);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// density converts the dp offsets of the unit popup into pixels.
		density = metrics.density;

		listView = (PageListView) findViewById(R.id.fee_listView);
		listView.setPageLoader(this);
		app.getResourceString(tabTitles[feeType]);

		feeAdapter = new FeeAdapter(this);
		listView.setAdapter(feeAdapter);

		sfTabButton = (Button) findViewById(R.id.sfBtn);
		dfTabButton = (Button) findViewById(R.id.dfBtn);
		mqTabButton = (Button) findViewById(R.id.mqBtn);
		wyTabButton = (Button) findViewById(R.id.wyBtn);
		sfTabButton.setOnClickListener(this);
		dfTabButton.setOnClickListener(this);
		mqTabButton.setOnClickListener(this);
		wyTabButton.setOnClickListener(this);

		Integer activeTab = feeType;
		titleView = (TextView) findViewById(R.id.lblTitle);

		selectTab(activeTab);

		refreshButton = (Button) findViewById(R.id.btnRefresh);
		loadingView = findViewById(R.id.ird_top_loading);
		refreshButton.setOnClickListener(new RefreshClickListener(this));

		unitAdapter = new UnitAdapter();

		// The local unit load applies its result only while unitList is null, whereas the
		// UnitListener reply always replaces it. If both arrive, the server list wins.
		new UnitLoadTask(this).execute();
		loadFees();

		UnitListRequest unitRequest = new UnitListRequest(this);
		unitRequest.requestJson(HttpHelper.buildMobileUrl("/common/unit.json"), unitRequest);

		// The unit task cannot have set unitId yet, because its onPostExecute runs on this main
		// thread after onCreate returns.
		loadPage(1);
	}

	private void loadFees() {
		new FeeLoadTask(this).execute();
	}

	@Override
	protected void onDestroy() {
		// listView is cleared so that late replies and tasks, which all check it, do nothing after
		// destroy.
		if (listView != null) {
			listView.release();
			listView = null;
		}
		super.onDestroy();
	}

	/**
	 * The popup is built once and then reused; each call shows it when hidden and dismisses it
	 * when showing.
	 */
	protected final void toggleUnitPopup() {
		if (unitPopup == null) {
			View view = inflater.inflate(R.layout.head_view_float, null);
			unitListView = (ListView) view.findViewById(R.id.type_listview);
			unitListView.setAdapter(unitAdapter);
			unitListView.setOnItemClickListener(new UnitItemClickListener(this));

			// -2 is WRAP_CONTENT for both width and height.
			unitPopup = new PopupWindow(view, -2, -2);
			unitPopup.setFocusable(true);
			unitPopup.setOutsideTouchable(true);
			// A transparent background is set so that outside touches can dismiss the popup.
			ColorDrawable dw = new ColorDrawable(0);
			unitPopup.setBackgroundDrawable(dw);
		}

		if (unitPopup.isShowing()) {
			unitPopup.dismiss();
		} else {
			// Converts dp to px with rounding: at density 2.0, x = (int) 20.5 = 20 and y = (int)
			// 120.5 = 120.
			int x = (int) (10 * density + 0.5f);
			int y = (int) (60 * density + 0.5f);
			unitPopup.update();
			unitPopup.showAtLocation(titleView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, x, y);
		}
	}

	@Override
	public final JsonResponseListener loadPage(int page) {
		showLoading(true);

		FeeListListener listener = new FeeListListener(this, feeType, unitId, page);
		listener.checkNetwork();

		return listener;
	}

	/**
	 * Swaps the top loading view and the refresh button so that exactly one of them is visible.
	 */
	private void showLoading(boolean loading) {
		if (loading) {
			loadingView.setVisibility(View.VISIBLE);
			refreshButton.setVisibility(View.GONE);
		} else {
			loadingView.setVisibility(View.GONE);
			refreshButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Highlights the button at tabIndex and grays the other three; an index outside 0 to 3 changes
	 * nothing.
	 */
	private void selectTab(int tabIndex) {

		switch (tabIndex) {
		case 0: // water
			sfTabButton.setTextColor(Color.parseColor("#498112"));
			dfTabButton.setTextColor(Color.GRAY);
			mqTabButton.setTextColor(Color.GRAY);
			wyTabButton.setTextColor(Color.GRAY);

			sfTabButton.setBackgroundResource(R.drawable.ird_fee_btn_tab_horver);
			dfTabButton.setBackgroundResource(R.drawable.ird_fee_btn_tab_normal);
			mqTabButton.setBackgroundResource(R.drawable.ird_fee_btn_tab_normal);
			wyTabButton.setBackgroundResource(R.drawable.ird_fee_btn_tab_normal);

			break;
		case 1: // electricity
			sfTabButton.setTextColor(Color.GRAY);
			dfTabButton.setTextColor(Color.parseColor("#498112"));
			mqTabButton.setTextColor(Color.GRAY);
			wyTabButton.setTextColor(Color.GRAY);

			sfTabButton.setBackgroundResource(R.drawable.ird_fee_btn_tab_normal);
			dfTabButton.setBackgroundResource(R.drawable.ird_fee_btn_tab_horver);
			mqTabButton.setBackgroundResource(R.drawable.ird_fee_btn_tab_normal);
			wyTabButton.setBackgroundResource(R.drawable.ird_fee_btn_tab_normal);

			break;
		case 2: // gas
			sfTabButton.setTextColor(Color.GRAY);
			dfTabButton.setTextColor(Color.GRAY);
			mqTabButton.setTextColor(Color.parseColor("#498112"));
			wyTabButton.setTextColor(Color.GRAY);

			sfTabButton.setBackgroundResource(R.drawable.ird_fee_btn_tab_normal);
			dfTabButton.setBackgroundResource(R.drawable.ird_fee_btn_tab_normal);
			mqTabButton.setBackgroundResource(R.drawable.ird_fee_btn_tab_horver);
			wyTabButton.setBackgroundResource(R.drawable.ird_fee_btn_tab_normal);
			break;
		case 3: // WUYE
			sfTabButton.setTextColor(Color.GRAY);
			dfTabButton.setTextColor(Color.GRAY);
			mqTabButton.setTextColor(Color.GRAY);
			wyTabButton.setTextColor(Color.parseColor("#498112"));

			sfTabButton.setBackgroundResource(R.drawable.ird_fee_btn_tab_normal);
			dfTabButton.setBackgroundResource(R.drawable.ird_fee_btn_tab_normal);
			mqTabButton.setBackgroundResource(R.drawable.ird_fee_btn_tab_normal);
			wyTabButton.setBackgroundResource(R.drawable.ird_fee_btn_tab_horver);
			break;
		}
	}

	@Override
	public void onResult(String listenerName, Object data) {
		if (listView != null) {
			if ("ListListener".equals(listenerName)) {
				PagingParams pp = (PagingParams) data;
				pageResult = pp;
				// An offset of 0 is treated as an empty result and reported by a toast, but the
				// page is still applied below.
				if (pageResult.offset == 0) {
					Toast.makeText(this, app.getResourceString(R.string.no_fee_record), Toast.LENGTH_SHORT).show();
				}

				if (pageResult.page <= 1) {
					listView.setPageData(pp);

					// A first page replaces feeItems, so its indexes stay those of the list rows.
					feeItems.clear();
					feeItems.addAll(pp.items);
				} else {
					listView.appendPageData(pp);
					feeItems.addAll(pp.items);
				}

				listView.loading = false;

				showLoading(false);
			}

			if (listenerName.contains("UpdateFeeListener")) {
				// Cached row views are dropped before notifyDataSetChanged, because bindView does
				// nothing and only createView reflects readFlag.
				feeAdapter.viewCache.clear();
				// The name has the form UpdateFeeListener_<index>, built in the FeeCallback
				// onResult; for example "UpdateFeeListener_4" gives row 4. A name with no digits
				// after its last underscore makes parseInt throw.
				int rowIndex = Integer.parseInt(listenerName.substring(listenerName.lastIndexOf('_') + 1));
				if (pageResult != null && feeItems != null && rowIndex >= 0 && rowIndex < feeItems.size()) {
					// The row index carried in the listener name is used here to index feeItems.
					FeeUtilities item = (FeeUtilities) feeItems.get(rowIndex);
					item.readFlag = 1;
				}

				feeAdapter.notifyDataSetChanged();
				Toast.makeText(this, app.getResourceString(R.string.already_red_record), Toast.LENGTH_SHORT).show();
			}

			if (listenerName.equals("UnitListener")) {
				unitList = (List) data;

				// A null or empty list leaves unitId and the title unchanged, but the adapter
				// below is still cleared and refilled.
				if (unitList != null && unitList.size() > 0) {
					unitId = ((UnitInfo) unitList.get(0)).unitId;

					titleView.setText(((UnitInfo) unitList.get(0)).name);
					// The arrow appears only when there is more than one unit, which matches
					// TitleClickListener opening the popup only in that case.
					if (unitList.size() <= 1) {
						titleView.setCompoundDrawables(null, null, null, null);
					} else {
						Drawable arrow = getResources().getDrawable(R.drawable.ird_symbol_arrow);
						// setCompoundDrawables requires explicit bounds, so the drawable's minimum
						// size is used.
						arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
						titleView.setCompoundDrawables(null, null, arrow, null);
					}
				}

				unitAdapter.clear();
				unitAdapter.addItems(unitList);
			}
		}
	}

	@Override
	public void onError(String listenerName, String errorMessage) {
		if (listView != null) {
			// A failed page load clears the list's loading flag and restores the refresh button,
			// the same as a success does.
			if ("ListListener".equals(listenerName)) {
				listView.loading = false;
				Toast.makeText(this, app.getResourceString(R.string.loading_fail), Toast.LENGTH_LONG).show();
				showLoading(false);
			}

			if (listenerName.contains("UpdateFeeListener")) {
				Toast.makeText(this, "操作失败，请稍候再试！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onClick(View v) {

		listView.reset();

		switch (v.getId()) {
		case R.id.sfBtn:
			selectTab(0);
			feeType = 0;
			break;
		case R.id.dfBtn:
			feeType = 1;
			selectTab(1);
			break;
		case R.id.mqBtn:
			feeType = 2;
			selectTab(2);
			break;
		case R.id.wyBtn:
			feeType = 3;
			selectTab(3);
			break;
		}

		loadFees();
		loadPage(1);
	}

	@Override
	public void onResult(Integer feeId, Integer currentStatus, Integer index) {
		Log.d("updateFeeReadFlag-------", "reflec invoke " + "feeId=" + feeId + " readFlag=" + currentStatus + " index=" + index);
		FeeIdListener listener = new FeeIdListener(this, "UpdateFeeListener_" + index);

		listener.requestJson(HttpHelper.buildMobileUrl("/feeutilities/functions.json", "fn", "updateFeeReadFlag", "feeId", feeId, "readFlag", currentStatus), listener);
	}
}
