/*
 * Requests one page of the occupier's visitor authorizations for the current community and turns
 * the reply into a PagingParams holding the paging numbers and a list of VisitorAuthorization
 * records. load puts occupierId, communityId and the page number into the query URL and passes
 * this object to requestJson. parse reads rows keyed by upper-case column names, unlike the
 * single-record reply handled by AuthDetailLoader.
 */
package com.drasavo.mobile.auth.request;

import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.auth.VisitorAuthorization;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.util.DateUtils;
import pub.util.JsonUtils;

/**
 * 
 * 授权列表查询请求
 *
 */
public final class AuthLogLoader extends JsonResponseListener {

	public AuthLogLoader (HttpCallback callback, int page) {
		super(callback, "VisitorAuthListener");
		this.page = page;
	}
	
	private int page;
	
    @Override
    protected final Object parse(Object gObject) throws JSONException {
        
    	PagingParams params = new PagingParams();
    	List model = new ArrayList();
    	
    	JSONObject root = (JSONObject) gObject;
    	// Any missing paging field defaults to 0; rowCount is stored as offset and pageCount as
    	// total.
    	int offset = JsonUtils.get(root, "rowCount", 0);
    	// This local page is read from the reply and hides the field set at construction, so the
    	// cache clear below tests the server's pageNo, not the requested page.
    	int page = JsonUtils.get(root, "pageNo", 0);
    	int total = JsonUtils.get(root, "pageCount", 0);
    	int pageSize = JsonUtils.get(root, "pageSize", 0);
    	params.offset = offset;
    	params.page = page;
    	params.total = total;
    	params.pageSize = pageSize;
    	
    	// 首页时清除本社区的本地缓存
    	if (page == 1) {
    		VisitorAuthorization.delete(app, VisitorAuthorization.class, "communityId = " + app.occupier.communityId);
    	}
    	JSONArray visitorAuthList = root.getJSONArray("rows");
    	for (int i =0;i < visitorAuthList.length();i++) {
    		JSONObject visitorAuthObj = (JSONObject) visitorAuthList.get(i);
    		VisitorAuthorization vAuth = new VisitorAuthorization(app);
    		vAuth.nid = visitorAuthObj.getInt("ID");
			vAuth.isPass = visitorAuthObj.getInt("STATUS");
			vAuth.occupierId = app.occupier.occupierId;
			vAuth.communityId = app.occupier.communityId;
			// A null name or phone becomes an empty string and a null date leaves that field
			// unset, so these fields never hold the text "null".
			String visitorName = visitorAuthObj.isNull("VISITOR_NAME") ? "" : visitorAuthObj.getString("VISITOR_NAME");
			vAuth.setVisitorName(visitorName);
			String visitorTel = visitorAuthObj.isNull("VISITOR_TEL") ? "" : visitorAuthObj.getString("VISITOR_TEL");
			vAuth.setVisitorTel(visitorTel);
			vAuth.status = "提交成功";
			
			long dateBegin = visitorAuthObj.isNull("DATE_BEGIN") ? -1 : visitorAuthObj.getLong("DATE_BEGIN");
			if (dateBegin != -1) {
				String beginDateStr = DateUtils.format(new Date(dateBegin), "yyyy-MM-dd");
				vAuth.setDateBegin(beginDateStr);
			}
			long dateEnd = visitorAuthObj.isNull("DATE_END") ? -1 : visitorAuthObj.getLong("DATE_END");
			if (dateEnd != -1) {
				String endDateStr = DateUtils.format(new Date(dateEnd), "yyyy-MM-dd");
				vAuth.setDateEnd(endDateStr);
			}
    		model.add(vAuth);
    	}
    	params.items = model;
    	return params;
    }

    public final void load() {
    	String url = HttpHelper.buildMobileUrl("/auth/query.json", "op", "query", "occupierId", app.occupier.occupierId, "communityId", app.occupier.communityId, "page", page);
        requestJson(url, this);
    }
    
}
