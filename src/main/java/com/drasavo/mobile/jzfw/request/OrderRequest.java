/*
 * Posts a booking for a factory. checkNetwork joins the chosen devices and the optional other
 * device into one comma-separated content string, then posts it with the occupier id, factory id
 * and remark. parse hands the raw response back unchanged.
 */
package com.drasavo.mobile.jzfw.request;

import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.jzfw.OrderInfo;

import java.util.HashMap;
import java.util.Map;

import pub.util.StringUtils;

/**
 * OrderRequest 预约请求
 */
public final class OrderRequest extends JsonResponseListener {
    private OrderInfo info;

    public OrderRequest(HttpCallback httpCallback, OrderInfo info) {
        super(httpCallback, "JzfwOrderListener");
        this.info = info;
    }

    /**
     * 直接返回响应数据
     */
    @Override
    protected final Object parse(Object retData) {
        return retData;
    }

    public final void checkNetwork() {
        //接口地址
        String url = HttpHelper.buildMobileUrl("/jzfw/order/order.do");
        //内容
        String content = "" +  StringUtils.join(info.getDevices(),",");
        if (StringUtils.isNotEmpty(info.getOtherDevice())) {
            if (content.length() > 0) {
                content += ",";
            }
            content += info.getOtherDevice();
        }
        //生成请求参数
        Map<String,Object> param = new HashMap<String,Object>();
        // The occupier id comes from the app's current occupier, not from OrderInfo.
        param.put("occupierId",app.occupier.occupierId);
        param.put("factoryId",info.factoryId);
        param.put("content",content);
        param.put("remark", info.remark);
        //提交请求
        this.postJson(url,param,this);
    }
}
