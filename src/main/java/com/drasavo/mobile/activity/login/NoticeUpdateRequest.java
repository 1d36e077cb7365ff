/*
 * Sends notice operations to "/notice/operate.do" for one request id: checkNetwork sends an
 * "updateStatus" with a status, and updateFlag sends an "updateFlag" with only the id. The
 * response body is not used, since parse returns null.
 */
package com.drasavo.mobile.activity.login;

import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;

/**
 * 
 * <p>Title: NoticeUpdateRequest.java</p> 
 * @ClassName NoticeUpdateRequest 
 * <p>Description: 消息操作请求</p>
 *
 */
public final class NoticeUpdateRequest extends JsonResponseListener {
	
	private Integer reqId;
	private Integer status;
	
	public NoticeUpdateRequest(HttpCallback callback, Integer reqId,
			Integer status, String loadingText) {
		super(callback, loadingText);
		this.reqId = reqId;
		this.status = status;
	}
	
	/**
	 * Leaves status null; this form suits updateFlag, which does not send a status.
	 */
	public NoticeUpdateRequest(HttpCallback callback, Integer reqId, String loadingText) {
		super(callback, loadingText);
		this.reqId = reqId;
	}

	@Override
	protected Object parse(Object paramObject) {
		return null;
	}
	
	public void checkNetwork() {
		requestJson(HttpHelper.buildMobileUrl("/notice/operate.do", "op",
				"updateStatus", "reqId", reqId, "status", status), this);
	}
	
	public void updateFlag(){
		requestJson(HttpHelper.buildMobileUrl("/notice/operate.do", "op",
				"updateFlag", "reqId", reqId), this);
	}
	
}
