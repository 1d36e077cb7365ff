/*
 * Sends one private message, with an optional photo, to a contact as a form post and keeps a local
 * copy once the server answers. The constructor captures the recipient, text and type. sendMessage
 * adds the current occupier and community ids and posts with this listener as the handler. parse
 * takes only the new message id from the response and fills everything else from the constructor
 * values and the logged-in occupier. It returns the saved record as a one-item PagingParams.
 */
package com.drasavo.mobile.shuoshuo.letter.callback;

import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.shuoshuo.Shuoshuo;
import com.drasavo.mobile.app.service.FileService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pub.data.ReportData;
import pub.util.DateUtils;
import pub.util.FileUtils;
import pub.util.StringUtils;

/**
 * @about 往来私信，发送私信监听器。
 */
public final class OneToOneSaveListener extends JsonResponseListener {

    private Integer contactOccupierId;                                      // 私信收件人OccupierId
    private String content;                                                 // 私信内容
    /**
     * The initializer is overwritten by the constructor, so passing a null type leaves this null.
     */
    private Integer type = 1;

    public OneToOneSaveListener(final HttpCallback callback,
            final Integer contactOccupierId, final String content,
            final Integer type) {
        super(callback, "SaveListener");
        this.content = content;
        this.contactOccupierId = contactOccupierId;
        this.type = type;
    }

    @Override
    protected Object parse(final Object obj) throws JSONException {
        final JSONObject jsonObject = (JSONObject) obj;
        // getInt throws JSONException when "id" is missing or not numeric, so nothing is saved in
        // that case.
        int sigleSsid = jsonObject.getInt("id");

        Shuoshuo shuoshuo = new Shuoshuo(app,
                app.occupier.communityId,
                app.occupier.occupierId);

        shuoshuo.shuoshuoId = sigleSsid;
        shuoshuo.communityId = app.occupier.communityId;
        shuoshuo.occupierId = app.occupier.occupierId;
        shuoshuo.type = 1;
        shuoshuo.content = content;
        shuoshuo.parentId = 0;
        shuoshuo.contactOccupierId = contactOccupierId;
        // A user without a main bizcard gets no avatar id; the server has already accepted the
        // message.
        shuoshuo.imageId = app.occupier.mainBizcard == null ? null : app.occupier.mainBizcard.imageFileId;
        shuoshuo.save();

        // Only items is set, so the other paging fields keep their PagingParams defaults.
        PagingParams result = new PagingParams();
        List<Object> list = new ArrayList<Object>();
        list.add(shuoshuo);
        result.items = list;
        return result;
    }

    /**
     * 发送私信，可附带图片。
     */
    public void sendMessage(String filePath) {
        String url = HttpHelper.buildMobileUrl("/shuoshuo/operate.do?op=saveOneToOne");

        Map<String, Object> args = new HashMap<String, Object>();
        args.put("occupierId", app.occupier.occupierId);
        args.put("communityId", app.occupier.communityId);
        args.put("contactOccupierId", contactOccupierId);
        args.put("content", content);
        args.put("type", type);

        // The photo part is added only for a non-empty path; otherwise the form holds just the
        // text fields.
        if (StringUtils.isNotEmpty(filePath)) {
            ReportData data = new ReportData();
            // The upload name is a fourteen-digit timestamp plus the path's extension, so a path
            // ending in photo.png yields fourteen digits followed by ".png". The path must contain
            // a dot, because substring(-1) throws StringIndexOutOfBoundsException.
            String fileName = DateUtils.format(new Date(), "yyyyMMddHHmmss") +
                    filePath.substring(filePath.lastIndexOf("."));
            data.setFileName(fileName);
            data.setFileType(FileUtils.getFileType(filePath));
            data.setData(FileService.loadImageBytes(filePath));
            args.put("photo", data);
        }

        // Posted through app.deviceLogger with this listener as the handler.
        app.deviceLogger.postForm(url, args, this);
    }
}
