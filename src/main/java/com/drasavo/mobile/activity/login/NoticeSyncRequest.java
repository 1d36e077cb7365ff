/*
 * Fetches all notice categories in one request and stores what comes back, both in the local store
 * and in the NoticeBundle. checkNetwork sends the bundle's summary for each category; parse then
 * handles only the categories whose flag is true in the response. For each of them it rebuilds the
 * saved notices, records a summary string and marks the category loaded, and it also copies the
 * extra count and the fee tags into the bundle. Categories map as bulletin to system (1), contacts
 * request to order (2), fee to promo (3) and order to pending (4).
 */
package com.drasavo.mobile.activity.login;

import com.drasavo.mobile.app.badge.notice.NoticeBundle;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.notice.Notice;
import pub.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <p>Title: NoticeSyncRequest.java</p> 
 * @ClassName NoticeSyncRequest 
 * <p>Description: 同步消息</p>
 */
public final class NoticeSyncRequest extends JsonResponseListener {
	
	private NoticeBundle noticeHolder;
	
	public NoticeSyncRequest(HttpCallback callback, NoticeBundle noticeHolder, String loadingText) {
		super(callback, loadingText);
		this.noticeHolder=noticeHolder;
	}
	
	
	/**
	 * Saves every notice in the array and returns them in array order. Stored notices of the first
	 * element's type are deleted before the first save, so an empty array deletes nothing and
	 * returns an empty list. A JSONException is reported and the notices parsed so far are
	 * returned, even though older stored ones may already have been deleted.
	 */
	private List parseNotices(JSONArray notices){
		List<Notice> notices2=new ArrayList<Notice>();
		try {
			for (int i = 0; i < notices.length(); i++) {
				JSONObject jo=(JSONObject) notices.get(i);
				int type=jo.getInt("type");
				//删除已存在的数据
				if(i==0){
					// Done once, before the first save, so the notices saved in this loop are not
					// deleted again by it.
					Notice.delByOccupierId(app,app.occupier.occupierId,app.occupier.communityId,type);
				}
				Notice n=new Notice(app);
				n.occupierId=app.occupier.occupierId;
				n.nid=jo.getInt("nid");
				n.type=type;
				n.title=jo.getString("title");
				// A null updateTime is stored as 0, which applyNotices then puts into the summary.
				n.updatetime=jo.isNull("updateTime")?0:jo.getLong("updateTime");
				n.communityId=app.occupier.communityId;//社区ID
				if(!jo.isNull("content"))
					n.content=jo.getString("content");
				if(!jo.isNull("status"))
					n.status=jo.getInt("status");
				if(!jo.isNull("otherStr"))
					n.otherStr=jo.getString("otherStr");
				n.save();
				notices2.add(n);
			}
		} catch (JSONException e) {
			app.reportError(e);
		}
		return notices2;
	}
	
	/**
	 * The summary is "first notice's updatetime,count": a list whose first notice has updatetime
	 * 1500 and which holds 3 notices gives "1500,3". A null or empty list gives an empty summary,
	 * yet the category is still marked loaded. Types other than 1 to 4 change nothing.
	 */
	private  void applyNotices(List<Notice> notices,int type){
		String strUpdatetime="";
		if(notices!=null
				&&notices.size()>0){
			strUpdatetime=notices.get(0).updatetime.toString()+","+String.valueOf(notices.size());
		}
		if(type==1){
			noticeHolder.setSystemLoaded(true);
			noticeHolder.setSystemSummary(strUpdatetime);
		}
		if(type==2){
			noticeHolder.setOrderLoaded(true);
			noticeHolder.setOrderSummary(strUpdatetime);
		}
		if(type==3){
			noticeHolder.setPromoLoaded(true);
			noticeHolder.setPromoSummary(strUpdatetime);
		}
		if(type==4){
			noticeHolder.setPendingLoaded(true);
			noticeHolder.setPendingSummary(strUpdatetime);
		}
	}

	@Override
	protected Object parse(Object response) throws JSONException {
		JSONObject jo=(JSONObject) response;
		Integer topicCount=JsonUtils.optInteger(jo, "topicCount", 0);
		noticeHolder.setExtraCount(topicCount);
		boolean isbulletin=JsonUtils.optBoolean(jo, "isbulletin");
		if(isbulletin){
			List<Notice> systemNotices=parseNotices((JSONArray)jo.getJSONArray("bulletinNotices"));
			applyNotices(systemNotices,1);
			noticeHolder.setSystemNotices(systemNotices);
		}
		boolean iscontactsReq=JsonUtils.optBoolean(jo, "iscontactsReq");
		if(iscontactsReq){
			List<Notice> orderNotices=parseNotices((JSONArray)jo.getJSONArray("contactsReqNotices"));
			applyNotices(orderNotices,2);
			noticeHolder.setOrderNotices(orderNotices);
		}
		boolean isfee=JsonUtils.optBoolean(jo, "isfee");
		if(isfee){
			List<Notice> promoNotices=parseNotices((JSONArray)jo.getJSONArray("feeNotices"));
			applyNotices(promoNotices,3);
			noticeHolder.setPromoNotices(promoNotices);
			// Defaults to four zeros when the field is absent; the string is split on commas
			// without checking how many values result.
			String fee_count=JsonUtils.optString(jo, "fee_count", "0,0,0,0");
			noticeHolder.setTags(fee_count.split(","));
		}
		boolean isorder=JsonUtils.optBoolean(jo, "isorder");
		if(isorder){
			List<Notice> pendingNotices=parseNotices((JSONArray)jo.getJSONArray("orderNotices"));
			applyNotices(pendingNotices,4);
			noticeHolder.setPendingNotices(pendingNotices);
		}
		return noticeHolder;
	}

	/**
	 * Sends the four per-category summaries built by the bundle for the occupier's community along
	 * with "fn=getNotice"; the response is delivered to parse through this listener.
	 */
	public void checkNetwork() {
		requestJson(HttpHelper.buildMobileUrl("/notice/operate.do",
				"fn", "getNotice",
				"bulletinVersion",noticeHolder.buildSystemSummary(app.occupier.communityId),
				"contactsReqVersion",noticeHolder.buildOrderSummary(app.occupier.communityId),
				"feeVersion",noticeHolder.buildPromoSummary(app.occupier.communityId),
				"orderVersion",noticeHolder.buildPendingSummary(app.occupier.communityId)
				), this);
	}

}
