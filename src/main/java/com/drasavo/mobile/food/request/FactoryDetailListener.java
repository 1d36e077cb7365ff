/*
 * Fetches one factory's detail by id, stores it locally and returns the updated DetailInfo as the
 * parsed result. parse reuses the stored DetailInfo for the factory when there is one and
 * overwrites its fields from the reply's detailInfo object. If the reply also has a bizcard
 * object, it updates or creates the matching Bizcard record. Both records are saved before the
 * DetailInfo is returned, so DetailActivity's cached view on a later visit reflects this reply.
 */
package com.drasavo.mobile.food.request;

import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.Bizcard;
import com.drasavo.mobile.app.model.food.DetailInfo;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import pub.util.DateUtils;
import pub.util.JsonUtils;

public final class FactoryDetailListener extends JsonResponseListener {
    private Integer factoryId;

    public FactoryDetailListener(HttpCallback callback, Integer factoryId) {
        super(callback, "FractoryDetailListener");
        this.factoryId = factoryId;
    }

    @Override
    protected final Object parse(Object response) throws JSONException {
        JSONObject jsonObject = (JSONObject) response;
        // A new record is created only when none is stored for this factory id.
        DetailInfo detailInfo = DetailInfo.getByFid(this.app, this.factoryId);
        if (detailInfo == null) {
            detailInfo = new DetailInfo(this.app);
        }
        // The detailInfo object and its name are required; if either is missing, JSONException is
        // thrown before anything is saved.
        JSONObject detailJson = jsonObject.getJSONObject("detailInfo");
        String name = detailJson.getString("name");
        // Optional fields fall back to empty strings or null, so a partial reply is still saved.
        String describe = detailJson.isNull("describe") ? "" : detailJson.getString("describe");
        Integer imageFileId = detailJson.isNull("imageFileId") ? null : Integer.valueOf(detailJson.getInt("imageFileId"));
        Integer factoryImgId = detailJson.isNull("factoryImgId") ? null : Integer.valueOf(detailJson.getInt("factoryImgId"));
        String consume = JsonUtils.optString(detailJson, "consume", "");
        Double vouchIndex = JsonUtils.optDouble(detailJson, "vouchIndex");
        String mobile = JsonUtils.optString(detailJson, "mobile", "");
        String tel = JsonUtils.optString(detailJson, "tel", "");
        String addr = JsonUtils.optString(detailJson, "addr", "");
        detailInfo.fid = this.factoryId;
        detailInfo.name = name;
        detailInfo.describe = describe;
        detailInfo.imageFileId = factoryImgId;
        detailInfo.consume = consume;
        detailInfo.vouchIndex = vouchIndex;
        detailInfo.tel = tel;
        detailInfo.addr = addr;
        detailInfo.mobile = mobile;
        // The bizcard section is optional; without it, only the detail record is written.
        if (!jsonObject.isNull("bizcard")) {
            JSONObject bizcardJson = jsonObject.getJSONObject("bizcard");
            // The id defaults to null when absent.
            Integer bizcardId = JsonUtils.optInt(bizcardJson, "id", (Integer) null);
            Bizcard bizcard = Bizcard.getByBizcardId(this.app, bizcardId);
            if (bizcard == null) {
                bizcard = new Bizcard(this.app);
            }
            bizcard.bizcardId = bizcardId;
            bizcard.imageFileId = imageFileId;
            bizcard.mobile = JsonUtils.optString(bizcardJson, "mobile", "");
            bizcard.signature = JsonUtils.optString(bizcardJson, "signature", "");
            bizcard.sex = JsonUtils.optInt(bizcardJson, "sex", Integer.valueOf(0));
            // Birthday is set only for a positive timestamp, formatted as yyyy-MM-dd; otherwise a
            // reused bizcard keeps its stored birthday.
            if ((!bizcardJson.isNull("birthday")) && (bizcardJson.getLong("birthday") > 0L)) {
                bizcard.birthday = DateUtils.format(new Date(bizcardJson.getLong("birthday")), "yyyy-MM-dd");
            }
            bizcard.nickname = JsonUtils.optString(bizcardJson, "nickname", "");
            bizcard.email = JsonUtils.optString(bizcardJson, "email", "");
            bizcard.onlineSetting = JsonUtils.optInt(bizcardJson, "onlineSetting", Integer.valueOf(0));
            bizcard.chatModeOnline = JsonUtils.optInt(bizcardJson, "chatModeOnline", Integer.valueOf(0));
            bizcard.chatModePhone = JsonUtils.optInt(bizcardJson, "chatModePhone", Integer.valueOf(0));
            bizcard.chatModeSms = JsonUtils.optInt(bizcardJson, "chatModeSms", Integer.valueOf(0));
            bizcard.occupierId = -2;
            bizcard.save();
        }
        // Saved last, after any bizcard, and then returned as the parsed result.
        detailInfo.save();
        return detailInfo;
    }

    public final void checkNetwork() {
        // The factory id is the only query parameter, and this object is its own response
        // listener.
        requestJson(HttpHelper.buildMobileUrl("/food/factory/detail.json", new Object[]{"id", this.factoryId}), this);
    }
}
