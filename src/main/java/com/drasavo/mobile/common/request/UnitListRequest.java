/*
 * Replaces the stored units of the current occupier in the current community with those in the
 * reply, and returns the new list.
 */
package com.drasavo.mobile.common.request;

import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.UnitInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取业主房产列表并保存到本地
 */
public final class UnitListRequest extends JsonResponseListener {

	/**
	 * Held in a field, so each parse on the same instance appends to the list it returned before.
	 */
	private List units = new ArrayList();

	/**
	 * 构造器
	 * @param session
	 */
	public UnitListRequest(HttpCallback session) {
		super(session, "UnitListener");
	}

	/**
	 * 返回房产列表
	 */
  @Override
  protected final Object parse(Object data) throws JSONException {
    JSONArray jsonArray = ((JSONObject) data).getJSONArray("units");

    for(int i = 0; i < jsonArray.length(); i++) {
      //第一次删除该小区下的业主所属房产
      if(i == 0) {
        // Deletion waits for the first row, so an empty units array leaves the old stored units in
        // place.
        UnitInfo.delByOccupierId(app, app.occupier.occupierId, app.occupier.communityId);
      }
      JSONObject unit = (JSONObject) jsonArray.get(i);

      UnitInfo info = new UnitInfo(app, app.occupier.occupierId);
      info.communityId = app.occupier.communityId;
      info.unitId = unit.getInt("id");
      info.name = unit.getString("mgrCode");
      info.save();

      units.add(info);
    }

    return units;
  }

}
