/*
 * Lists a community's account entries page by page, with a running balance in a list header.
 * loadPage starts an AcountListListener request and shows the loading indicator. onResult saves
 * the returned entries locally, formats the balance and either sets or appends the page in the
 * PageListView. When an entry is created through AddAccountClickListener, onActivityResult
 * prepends it to the cached page and adds its amount to the balance. Both Back and the return
 * button open FrameActivity.
 */
package com.drasavo.mobile.authority.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.BaseActivity;
import com.drasavo.mobile.activity.FrameActivity;
import com.drasavo.mobile.app.App;
import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.shuoshuo.Shuoshuo;
import com.drasavo.mobile.authority.adapter.AcountListAdapter;
import com.drasavo.mobile.authority.request.AcountListListener;
import com.drasavo.mobile.common.PageLoader;
import com.drasavo.mobile.common.view.BottomView;
import com.drasavo.mobile.common.view.PageListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//业委会账户
public class AuthorityAcountActivity extends BaseActivity implements
		HttpCallback, PageLoader {
	private View returnButton;
	private Button refreshButton;
	private View loadingView;
	private BottomView bottomView;
	private PageListView pageListView;
	private AcountListAdapter adapter;
	/** 添加一项账目 */
	private ImageView addButton;

	private PagingParams listData;

	private TextView balanceView;
	private double amount;
	private String amountText;

	/**
	 * Starts FrameActivity from the app's current activity rather than from an instance, so
	 * ReturnClickListener can call it statically.
	 */
	protected static void startFrameActivity() {
		Activity activity = App.getInstance().getCurrentActivity();
		Intent intent = new Intent(activity, FrameActivity.class);
		activity.startActivity(intent);
	}

	// 显示刷新按钮
	private void showRefreshButton() {
		refreshButton.setVisibility(Button.VISIBLE);
		loadingView.setVisibility(View.GONE);
	}

	// *********************************** 分页相关 Begin ***********************************//
	@Override
	public JsonResponseListener loadPage(int pageNo) {
		// The request is started first and the loading indicator is shown afterwards. The listener
		// is returned to the caller.
		AcountListListener shuoshuolistListener = new AcountListListener(this,
				pageNo);
		shuoshuolistListener.checkNetwork();

		refreshButton.setVisibility(Button.INVISIBLE);
		loadingView.setVisibility(View.VISIBLE);
		return shuoshuolistListener;
	}

	@Override
	public void onResult(String url, Object data) {
		// The result map is expected to hold "data", a PagingParams page, and "amount", the
		// balance as a Double.
		HashMap result = (HashMap) data;
		// The indicator is reset before the null check, so it is cleared even when the list view
		// is gone.
		showRefreshButton();
		if (pageListView == null) {
			return;
		}
		if (url.equals("ShuoshuoAcountListListener")) {
			listData = (PagingParams) result.get("data");
			if (listData.items != null) {
				// A current page of -1 marks a refresh. Stored top-level, untyped entries of this
				// community are deleted before the fresh page is saved, so removed entries do not
				// linger locally.
				if (pageListView.getCurrentPage() == -1) {
					// 刷新时，清掉社区下的数据
					Shuoshuo.delete(app, Shuoshuo.class, "communityId=" + app.occupier.communityId + " and parentId=0 and type is null");
				}
				for (Shuoshuo shuoshuo : (List<Shuoshuo>) listData.items) {
					shuoshuo.save();
				}
			}
			amount = (Double) result.get("amount");
			// "#0.00" keeps two decimals and at least one integer digit: 3.5 becomes "3.50" and
			// -12.4 becomes "-12.40".
			DecimalFormat dFormat=new DecimalFormat("#0.00");
			amountText = dFormat.format(amount);
			// Zero and positive balances get an explicit "+" and are shown green, so 0 displays as
			// "+0.00". Negative ones already carry "-" from the formatter and are shown red.
			if (amount >= 0) {
				amountText = "+" + amountText;
				balanceView.setTextColor(Color.rgb(95, 168, 1));
			} else {
				amountText ="" + amountText;
				balanceView.setTextColor(Color.rgb(239, 1, 1));
			}
			balanceView.setText(amountText);
			// Page 1 or lower replaces the list contents, and later pages are appended.
			if (listData.page <= 1) {
				pageListView.setPageData(listData);
			} else {
				pageListView.appendPageData(listData);
			}
			pageListView.loading = false;
		}

	}

	// *********************************** 分页相关 End ***********************************//

	@Override
	public void onError(String url, String error) {
		showRefreshButton();
		if (pageListView == null) {
			return;
		}
	}

	/**
	 * The value matches the code AddAccountClickListener passes to startActivityForResult. As a
	 * constant final field it can serve as the switch case label below.
	 */
	private final int requestCode=3;

	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent data) {
		super.onActivityResult(reqCode, resCode, data);
		switch (reqCode) {

		case requestCode:
			if (resCode == RESULT_OK) {
				// The created entry's id comes back in the result intent (-1 if missing) and is
				// looked up in the local store.
				int shuoshuoId = data.getIntExtra("shuoshuoId", -1);
				Shuoshuo shuoshuo = Shuoshuo.getByShuoId(this, shuoshuoId);
				if (shuoshuo != null) {
					// If no page has loaded yet, an empty page is created so the new entry can
					// still be listed.
					if (listData == null) {
						Log.e("BaseActivity", "shuoshuoData==null");
						listData = new PagingParams();
						listData.items = new ArrayList();
					}
					if (listData.items != null) {
						listData.items.add(0, shuoshuo);
					}
					// The entry's amount string is parsed and added to the running balance: a
					// balance of 100.00 plus "-30" gives 70.00, shown as "+70.00" in green.
					amount += Double.parseDouble(shuoshuo.acount);						
					DecimalFormat dFormat=new DecimalFormat("#0.00");
					amountText = dFormat.format(amount);
					if (amount >= 0) {
						amountText = "+" + amountText;
						balanceView.setTextColor(Color.rgb(95, 168, 1));
					} else {						
						amountText = "" + amountText;
						balanceView.setTextColor(Color.rgb(239, 1, 1));
					}
				}
				balanceView.setText(amountText);
				// The adapter is cleared and the list is rebuilt from listData, so the prepended
				// entry appears first.
				adapter.clear();
				pageListView.setPageData(listData);
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authority_acount);
		returnButton = findViewById(R.id.btnReturn);
		refreshButton = (Button) findViewById(R.id.btnRefresh);
		loadingView = findViewById(R.id.ird_top_loading);
		refreshButton.setOnClickListener(new RefreshClickListener(this));
		returnButton.setOnClickListener(new ReturnClickListener(this));
		showRefreshButton();

		bottomView = (BottomView) findViewById(R.id.authority_bottom);
		bottomView.selectTab(3);

		pageListView = (PageListView) findViewById(R.id.authority_acount_pageListView);
		// The list is reset before the loader and adapter are attached and page 1 is requested.
		pageListView.reset();
		addButton = (ImageView) findViewById(R.id.add_notice);
		// Only occupiers with role 0 see the add button and get its click handler.
		if (app.occupier.role == 0) {
			addButton.setVisibility(View.VISIBLE);
			addButton.setOnClickListener(new AddAccountClickListener(this));
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		// The balance view lives in a list header inflated here, so balanceView is set before
		// loadPage(1) can produce a result.
		View view = inflater.inflate(
				R.layout.authority_acount_listview_head, null);
		balanceView = (TextView) view.findViewById(R.id.balance_value);
		pageListView.addHeaderView(view);
		adapter = new AcountListAdapter();
		pageListView.setPageLoader(this);
		pageListView.setAdapter(adapter);
		loadPage(1);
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
