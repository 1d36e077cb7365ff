/*
 * Shows a care screen: a gallery with one dot indicator per entry of queryResults, above a paged
 * list of entry records. onCreate starts two network requests, and their answers reach onResult or
 * onError keyed by the listener's class name. On error each branch falls back to data stored on
 * the device. A loading dialog stays up until both queryPending and sourceRecordPending are false.
 * If dirty is set, onDestroy collects the ticked gate types per occupier and sends them with
 * CancelOrderListener; if that send fails, the choices are stored as CareSumbitInfo rows instead.
 */
package com.drasavo.mobile.care.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.BaseActivity;
import com.drasavo.mobile.activity.FrameActivity;
import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.Bizcard;
import com.drasavo.mobile.app.model.care.CareSumbitInfo;
import com.drasavo.mobile.app.model.care.GateType;
import com.drasavo.mobile.app.model.care.Occupier;
import com.drasavo.mobile.app.model.care.OccupierCare;
import com.drasavo.mobile.app.model.care.Sourcerecord;
import com.drasavo.mobile.care.adapter.SourceRecordAdapter;
import com.drasavo.mobile.care.listener.CancelOrderListener;
import com.drasavo.mobile.care.listener.CareListener;
import com.drasavo.mobile.care.listener.SourceRecordListener;
import com.drasavo.mobile.common.PageLoader;
import com.drasavo.mobile.common.view.PageListView;
import pub.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CareActivity extends BaseActivity implements AdapterView.OnItemSelectedListener,
		HttpCallback, PageLoader {

	List queryResults;
	List bizcards;
	List gateTypes;
	List occupierCares;

	private Gallery gallery;

	private CareAdapter galleryAdapter;
	private PageListView pageListView;
	private TextView emptyText;
	private SourceRecordAdapter careAdapter;
	private RadioGroup indicatorGroup;
	/**
	 * Both flags start true, and each is cleared by the first answer to its request, success or
	 * failure.
	 */
	private boolean queryPending = true;
	private boolean sourceRecordPending = true;

	/**
	 * Maps occupier nid to the list of ticked gate type nids. It is built in onDestroy before the
	 * cancel-order request goes out, and it is read back in onError if that request fails.
	 */
	private HashMap selectedMap;

	// 勾选有改动时置为true, 退出时提交
	boolean dirty = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.care);
		this.gallery = (Gallery) this.findViewById(R.id.gallery);
		this.galleryAdapter=new CareAdapter(this);
		this.gallery.setAdapter(galleryAdapter);
		this.gallery.setOnItemSelectedListener(this);
		this.pageListView = (PageListView) this
				.findViewById(R.id.care_pageListView);
		this.pageListView.setPageLoader(this);
		this.emptyText = (TextView) findViewById(R.id.textViewNotRecord);
		this.careAdapter = new SourceRecordAdapter();
		this.pageListView.setAdapter(careAdapter);

		// The list stays hidden behind the empty text until records arrive and showList swaps
		// them.
		this.pageListView.setVisibility(View.GONE);
		this.emptyText.setVisibility(View.VISIBLE);

		indicatorGroup = (RadioGroup) this.findViewById(R.id.radioGroup);

		// Two requests run at once, one for the occupier data and one for page 1 of the records.
		// The dialog shown here closes only after both have answered.
		this.app.showLoadingDialog();
		new CareListener(this).checkNetwork();
		loadPage(1);
	}
	
	/**
	 * Appends one dot per query result, the first with point_01 and the rest with point_02, then
	 * refreshes the gallery. Does nothing while queryResults is null.
	 */
	private void addIndicators(){
		if(queryResults!=null){
			// 添加圆点图标
			for (int i = 0; i < this.queryResults.size(); i++) {
				ImageView imageView = new ImageView(CareActivity.this);
				if (i == 0) {
					imageView
							.setBackgroundResource(com.drasavo.mobile.R.drawable.point_01);
				} else {
					imageView
							.setBackgroundResource(R.drawable.point_02);
				}

				RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
						RadioGroup.LayoutParams.WRAP_CONTENT,
						RadioGroup.LayoutParams.WRAP_CONTENT);
				params.rightMargin = 10;

				imageView.setLayoutParams(params);
				imageView.setClickable(false);
				indicatorGroup.addView(imageView);
			}
			galleryAdapter.notifyDataSetChanged();
		}
	}

	private void showList() {
		this.emptyText.setVisibility(View.GONE);
		this.pageListView.setVisibility(View.VISIBLE);
	}

	/**
	 * Sends the request for the given page; its answer arrives under the name
	 * SourceRecordListener.
	 */
	@Override
	public JsonResponseListener loadPage(int pageNo) {
		SourceRecordListener sl = new SourceRecordListener(this, pageNo);
		sl.checkNetwork();
		return sl;
	}

	@Override
	public void onResult(String vClassName, Object result) {
		// pageListView is set to null in onDestroy, so results that arrive after that are ignored,
		// except the cancel-order answer, which is sent from onDestroy.
		if (pageListView != null || vClassName.equals("CancelOrderListener")) {
			if (vClassName.equals("CareListener")) {
				// The map carries four lists under the keys queryResult, bizcards, gateTypes and
				// occupierCares; a missing key leaves that field null.
				HashMap map = (HashMap) result;
				this.queryResults = (List) map.get("queryResult");
				this.bizcards = (List) map.get("bizcards");
				this.gateTypes = (List) map.get("gateTypes");
				this.occupierCares = (List) map.get("occupierCares");
				
				this.addIndicators();
				
				queryPending = false;
			} else if (vClassName.equals("SourceRecordListener")) {
				PagingParams resp = (PagingParams) result;
				if (resp.items != null && resp.items.size() > 0) {
					// Only when no page has been shown yet: the list is revealed and the stored
					// records for this occupier and community are deleted. Every record received
					// is then saved, so the device copy holds the records fetched since, which
					// onError reads when offline.
					if (this.pageListView.getCurrentPage() == -1) {
						this.showList();
						Sourcerecord.delByOccupier(app, app.occupier.occupierId,
								app.occupier.communityId);
					}
					for (Sourcerecord record : (List<Sourcerecord>) resp.items)
						record.save();
				}
				// Appended even when the page has no items; the loading flag is reset after each
				// answer.
				pageListView.appendPageData(resp);
				pageListView.loading = false;
				sourceRecordPending = false;
			} else if (vClassName.equals("CancelOrderListener")) {
				Toast.makeText(
						app,
						getResources().getString(R.string.success),
						Toast.LENGTH_SHORT).show();
			}
			// Checked after every answer, so the dialog closes on whichever request finishes last.
			if (queryPending == false && sourceRecordPending == false) {
				app.dismissLoadingDialog();
			}
		}
	}

	/**
	 * Uses the same guard and pending-flag handling as onResult, but each branch rebuilds its data
	 * from the device or reports the failure.
	 */
	@Override
	public void onError(String vClassName, String vErrorMsg) {
		if (pageListView != null || vClassName.equals("CancelOrderListener")) {
			if (vClassName.equals("CareListener")) {
				
				// Occupiers are read from the device, and bizcards gets one Bizcard per occupier
				// in the same order, looked up by that occupier's bizcardId.
				this.queryResults = Occupier.getByOccupierId(app, app.occupier.occupierId, app.occupier.communityId);
				this.bizcards = new ArrayList();
				
				for(int i=0;i<this.queryResults.size();i++){
					Occupier occupier = (Occupier)this.queryResults.get(i);
					Bizcard bizcard=Bizcard.getByBizcardId(app, occupier.bizcardId);
					this.bizcards.add(bizcard);
				}
				
				this.gateTypes = GateType.getByOccupierId(app, app.occupier.occupierId, app.occupier.communityId);
				this.occupierCares = OccupierCare.getByOccupierId(app,
						app.occupier.occupierId, app.occupier.communityId);

				this.addIndicators();
				
				queryPending = false;
			} else if (vClassName.equals("SourceRecordListener")) {
				pageListView.loading = false;
				// If no page was ever shown, the stored records become one page with total 1 and
				// page 1, and pageSize and offset both equal to the stored count; for example, 8
				// records give 8 and 8. A later page that fails only shows a toast.
				if (pageListView.getCurrentPage() == -1) {
					PagingParams response = new PagingParams();
					List list = Sourcerecord.getByOccupierId(app, app.occupier.occupierId,
							app.occupier.communityId);
					response.items = list;
					response.total = 1;
					response.page = 1;
					response.pageSize = list.size();
					response.offset = list.size();
					pageListView.appendPageData(response);
					if (list.size() > 0) showList();
				} else {
					Toast.makeText(CareActivity.this,
							this.app.getResourceString(R.string.loading_fail),
							Toast.LENGTH_LONG).show();
				}
				sourceRecordPending = false;
			} else if (vClassName.equals("CancelOrderListener")) {
				// The upload failed, so this community's stored submissions are replaced by one
				// CareSumbitInfo per entry of selectedMap, with its gate type ids joined by
				// commas: [2, 4] becomes "2,4".
				CareSumbitInfo.delete(this, CareSumbitInfo.class, "communityId = "
						+ app.occupier.communityId);
				Iterator iter = selectedMap.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();
					ArrayList selectedList = (ArrayList) entry.getValue();
					CareSumbitInfo uploadInfo = new CareSumbitInfo(this);
					uploadInfo.gateTypeIdList = StringUtils.join(selectedList, ",");
					uploadInfo.careOccupierId = (Integer) entry.getKey();
					uploadInfo.occupierId = app.occupier.occupierId;
					uploadInfo.save();
				}
				app.showToast(vErrorMsg);
			}
			if (queryPending == false && sourceRecordPending == false) {
				app.dismissLoadingDialog();
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		// The dot at the selected position gets point_01 and every other dot point_02, which lines
		// up only while there is one dot per gallery item, as addIndicators builds them.
		for (int i = 0; i < indicatorGroup.getChildCount(); i++) {
			View v = indicatorGroup.getChildAt(i);

			if (i != position) {
				v.setBackgroundResource(R.drawable.point_02);
			} else {
				v.setBackgroundResource(R.drawable.point_01);
			}
		}
		
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds one item with id Menu.FIRST, which onOptionsItemSelected answers by opening
		// FrameActivity.
		super.onCreateOptionsMenu(menu);
		menu.add(0, Menu.FIRST, 1, "首页");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		// Sent only when ticks changed. For example, occupier nid 5 with ticks on gate types 2 and
		// 4 gives the entry 5 -> [2, 4]. The request goes out before the lists below are cleared,
		// because the map is read from them.
		if(this.dirty){
			selectedMap=new HashMap();
			// Every occupier is sent, with the ticks that occupierCares holds, so the rows that are
			// off the gallery are not lost.
			for(int i=0;i<this.queryResults.size();i++){
				Occupier occupier=(Occupier)this.queryResults.get(i);
				ArrayList list=new ArrayList();
				for(int j=0;j<this.gateTypes.size();j++){
					// Gate type ids go in gate-type order, as the boxes show them.
					if(CareCheckListener.find(this.occupierCares, occupier, (GateType)this.gateTypes.get(j)) != null)
						list.add(((GateType)this.gateTypes.get(j)).nid);
				}
				selectedMap.put(occupier.nid, list);
			}
			new CancelOrderListener(this,selectedMap).checkNetwork();
		}
		// Clearing waits until the cancel-order map has been built from these lists; nulling
		// pageListView is what the callbacks check to drop later answers.
		if (this.queryResults != null && this.queryResults.size() > 0)
			this.queryResults.clear();
		if (this.gateTypes != null && this.gateTypes.size() > 0)
			this.gateTypes.clear();
		if (this.occupierCares != null && this.occupierCares.size() > 0)
			this.occupierCares.clear();
		if (this.pageListView != null) {
			this.pageListView.release();
			this.pageListView = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every item, including ids it does not handle.
		switch (item.getItemId()) {
		case Menu.FIRST:
			Intent intent = new Intent(CareActivity.this, FrameActivity.class);
			startActivity(intent);
		}
		return true;
	}

}
