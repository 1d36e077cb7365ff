/*
 * Uploads a photo for the occupier in a form post. parse casts the reply to an Integer and puts it
 * in app.occupier.mainBizcard.imageFileId without saving the card locally.
 */
package com.drasavo.mobile.bizcard.request;

import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.service.FileService;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import pub.data.ReportData;
import pub.util.DateUtils;
import pub.util.FileUtils;
import pub.util.StringUtils;

/**
 * 处理保存用户头像的请求
 */
public final class ImageSaveRequest extends JsonResponseListener {
    private String imagePath;

    public ImageSaveRequest(HttpCallback context, String imagePath) {
        super(context, "ImageSaveListener");

        this.imagePath = imagePath;
    }

    @Override
    protected Object parse(Object data) {
        app.occupier.mainBizcard.imageFileId = (Integer) data;
        return null;
    }

    public void checkNetwork() {
        String url = HttpHelper.buildMobileUrl(
                "/bizcard/operate.do?op=saveImage");

        Map params = new HashMap();

        params.put("occupierId", this.app.occupier.occupierId);

        // With an empty path only occupierId is posted. Otherwise the upload name is the current
        // time as yyyyMMddHHmmss followed by the path's extension, so a path ending in .png gives
        // fourteen digits then .png; the content type comes from the path and the bytes from
        // FileService.
        if (StringUtils.isNotEmpty(imagePath)) {
            ReportData photoData = new ReportData();

            photoData.setFileName(DateUtils.format(new Date(), "yyyyMMddHHmmss") + imagePath.substring(imagePath.lastIndexOf(".")));
            photoData.setContentType(FileUtils.getMimeType(imagePath));
            photoData.setData(FileService.loadImageBytes(imagePath));

            params.put("photo", photoData);
        }

        this.app.deviceLogger.postForm(url, params, this);
    }
}
