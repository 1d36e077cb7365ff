/*
 * Requests the unit-selection endpoint for one unit id and, from the JSON reply, updates the
 * shared occupier record: address, area, community, role and module list. When wgbizcard is
 * non-null it also writes the occupier's own business card, looked up by id and updated in place
 * or newly created. Stored modules are replaced whenever the reply carries a non-null module list.
 * parse returns null after saving the occupier.
 */
package com.drasavo.mobile.activity.login;

import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.Bizcard;
import com.drasavo.mobile.app.model.OccupierData;
import com.drasavo.mobile.app.model.OccupierModule;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.util.DateUtils;
import pub.util.JsonUtils;

public final class LoginRequest extends JsonResponseListener {

    private Integer unitId;

    public LoginRequest(HttpCallback callback, Integer unitId) {
        super(callback, "LoginListener");
        this.unitId = unitId;
    }

    @Override
    protected final Object parse(Object content) throws JSONException {
        JSONObject jo = (JSONObject) content;

        // Writes into app.occupier directly, so the shared object changes before save is called at
        // the end.
        OccupierData occupierData = app.occupier;
        occupierData.occupierAddr = JsonUtils.getString(jo, "addr", null);
        if (!jo.isNull("wgbizcard")) {
            JSONObject bo = jo.getJSONObject("wgbizcard");

            Integer bizcardId = JsonUtils.getInteger(bo, "id", null);
            // An existing card keeps any field that is not overwritten below, such as a birthday
            // the reply leaves out.
            Bizcard bizcard = Bizcard.getByBizcardId(app, bizcardId);
            if (bizcard == null) {
                bizcard = new Bizcard(app);
            }

            bizcard.bizcardId = bizcardId;
            bizcard.occupierId = JsonUtils.getInteger(bo, "occupierId", null);

            // The image id is read from the top-level object, not from wgbizcard.
            bizcard.imageFileId = JsonUtils.getInteger(jo, "wgImgFileId", null);

            bizcard.mobile = JsonUtils.getString(bo, "mobile", "");
            bizcard.signature = JsonUtils.getString(bo, "signature", "");
            bizcard.sex = JsonUtils.getInteger(bo, "sex", 0);
            // birthday is in epoch milliseconds and is formatted as yyyy-MM-dd; a null, zero or
            // negative value leaves the card's birthday as it was.
            if (!bo.isNull("birthday") && bo.getLong("birthday") > 0) {
                bizcard.birthday = DateUtils.format(new Date(bo.getLong("birthday")), "yyyy-MM-dd");
            }

            bizcard.nickname = JsonUtils.getString(bo, "nickname", "");
            bizcard.email = JsonUtils.getString(bo, "email", "");

            bizcard.onlineSetting = JsonUtils.getInteger(bo, "onlineSetting", 0);
            bizcard.chatModeOnline = JsonUtils.getInteger(bo, "chatModeOnline", 0);
            bizcard.chatModePhone = JsonUtils.getInteger(bo, "chatModePhone", 0);
            bizcard.chatModeSms = JsonUtils.getInteger(bo, "chatModeSms", 0);

            bizcard.save();
        }

        occupierData.areaName = JsonUtils.getString(jo, "area_name", null);
        occupierData.communityName = JsonUtils.getString(jo, "community_name", "");
        occupierData.rel_ipark = JsonUtils.getBoolean(jo, "rel_ipark");
        // communityId must be set before saveOccupierModules, which stamps it on every module.
        occupierData.communityId = JsonUtils.getInteger(jo, "community_id", null);
        occupierData.role = JsonUtils.getInteger(jo, "role", 0);

        saveOccupierModules(jo, occupierData);

        occupierData.save();

        return null;
    }

    private void saveOccupierModules(JSONObject jo, OccupierData occupierData) throws JSONException {
        // A missing or null modules key leaves both the stored modules and occupierModules
        // untouched; an empty array clears them.
        if (!jo.isNull("modules")) {
            OccupierModule.deleteAll(app);
            JSONArray ma = jo.getJSONArray("modules");
            occupierData.occupierModules = new ArrayList<>();
            for (int k = 0; k < ma.length(); k++) {
                JSONObject mo = (JSONObject) ma.get(k);

                OccupierModule socm = new OccupierModule(app);

                socm.moduleId = JsonUtils.getInteger(mo, "ID", null);
                socm.moduleName = JsonUtils.getString(mo, "NAME", "");
                socm.code = JsonUtils.getString(mo, "CODE", "");
                socm.parentId = JsonUtils.getInteger(mo, "PARENT_ID", 0);
                socm.communityId = occupierData.communityId;
                socm.save();

                occupierData.occupierModules.add(socm);
            }
        }
    }

    public final void checkNetwork() {
        String url = HttpHelper.buildMobileUrl("/select_units.json", "unitId", unitId);
        requestJson(url, this);
    }

}
