/*
 * Posts a report along with tel to the server and passes the outcome to an HttpCallback. send()
 * hands the form to app.deviceLogger.postForm with itself as listener. onResponse counts success
 * only when there is no error text, the body is non-empty and JsonParser reports success. It then
 * posts ReportSuccessNotifier or ReportFailureNotifier to app.mainHandler, so the callback runs on
 * that handler's thread.
 */
package com.drasavo.mobile.app.http.listener;

import com.drasavo.mobile.app.App;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;

import java.util.HashMap;
import java.util.Map;

import pub.json.JsonParser;
import pub.data.ReportData;

public final class ReportErrorSender implements ResponseListener {
    
	private App app;
	
    /** 具体的监听器对象，onResult()和onError()的具体实现 */
    protected HttpCallback listener;

    protected String errorMessage;
    
    Map params;
    
    private String tel;
    private ReportData report;
    
    public ReportErrorSender(HttpCallback listener, String tel, ReportData report) {
        this.listener = listener;
        this.app = App.getInstance();
        params = new HashMap();
        this.tel = tel;
        this.report = report;
    }
    
    public final void send() {
    	String url = HttpHelper.buildMobileUrl("/report_error.json");
        Map params = new HashMap();
        params.put("tel", tel);
        params.put("report", report);
        app.deviceLogger.postForm(url, params, this);
    }
    
    @Override
    public final void onResponse(String tag, byte[] data, String contentEncoding, String errorMessage) {
        boolean finished = false;
        if ((null == errorMessage || errorMessage.equals("")) && null != data && data.length != 0) {
            finished = JsonParser.parse(new String(data)).isSuccess();
        } else {
        	this.errorMessage = errorMessage;
        }
        if (finished) {
        	app.mainHandler.post(new ReportSuccessNotifier(this));
        } else {
        	app.mainHandler.post(new ReportFailureNotifier(this));
        }
    }
}
