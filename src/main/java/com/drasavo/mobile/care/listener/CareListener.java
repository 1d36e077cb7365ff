/*
 * Queries the current occupier's care settings and parses four JSON arrays into lists stored in
 * the returned map under the keys queryResult, gateTypes, occupierCares and bizcards. It then
 * replaces the locally stored occupiers, gate types and care records for this occupier and
 * community with the parsed ones. Bizcards are only returned and are not stored. Any missing key
 * or field throws JSONException before anything local is deleted.
 */
package com.drasavo.mobile.care.listener;

import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.Bizcard;
import com.drasavo.mobile.app.model.care.GateType;
import com.drasavo.mobile.app.model.care.Occupier;
import com.drasavo.mobile.app.model.care.OccupierCare;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CareListener extends JsonResponseListener {

	public CareListener(HttpCallback callback) {
		super(callback, "CareListener");
	}

	@Override
	protected final Object parse(Object base) throws JSONException {
		HashMap map = new HashMap();
		// A null response yields an empty map and leaves local data untouched.
		if (base != null) {
			JSONObject response = (JSONObject) base;

			ArrayList occupiers = new ArrayList();
			// 住户
			JSONArray  houseHolders = response.getJSONArray("queryResult");
			for (int i = 0; i < houseHolders.length(); i++) {
				JSONObject houseHolderJson = (JSONObject) houseHolders.get(i);
				Occupier occupier = new Occupier(this.app);
				// The owner id comes from the logged-in occupier, while nid is the listed
				// occupier's own id from the JSON.
				occupier.occupierId = app.occupier.occupierId;	
				occupier.name = houseHolderJson.getString("name");
				occupier.nid = houseHolderJson.getInt("id");
				
				occupiers.add(occupier);
			}
			map.put("queryResult", occupiers);
			
			ArrayList gateTypes = new ArrayList();
			// 门禁类型
			JSONArray gateTypeJsons = response.getJSONArray("gateTypes");
			for (int i = 0; i < gateTypeJsons.length(); i++) {
				JSONObject gateTypeJson = (JSONObject) gateTypeJsons.get(i);
				
				GateType gateType = new GateType(this.app);
				// Each gate type is tagged with the current occupier and community, matching the
				// scope used by the delete below.
				gateType.occupierId = app.occupier.occupierId;
				gateType.communityId = app.occupier.communityId;
				
				gateType.nid = gateTypeJson.getInt("id");
				gateType.name = gateTypeJson.getString("name");
				
				gateTypes.add(gateType);
			}
			map.put("gateTypes", gateTypes);
			
			ArrayList occupierCares = new ArrayList();
			// 抄送配置
			JSONArray occupierCareJsons = response.getJSONArray("occupierCares");
			for (int i = 0; i < occupierCareJsons.length(); i++) {
				JSONObject occupierCareJson = (JSONObject) occupierCareJsons.get(i);
				
				OccupierCare occupierCare = new OccupierCare(this.app);
				occupierCare.occupierId = app.occupier.occupierId;
				
				occupierCare.gateTypeId = occupierCareJson.getInt("gateTypeId");
				// The JSON occupierId replaces the value set from the app just above.
				occupierCare.occupierId = occupierCareJson.getInt("occupierId");
				occupierCare.careOccupierId = occupierCareJson.getInt("careOccupierId");
				
				occupierCares.add(occupierCare);
			}
			map.put("occupierCares", occupierCares);

			ArrayList bizcards = new ArrayList();
			// 个人名片
			JSONArray bizcardJsons = response.getJSONArray("bizcards");
			for (int i = 0; i < bizcardJsons.length(); i++) {
				JSONObject json = (JSONObject) bizcardJsons.get(i);
				Bizcard bc = new Bizcard(app);
				if (json != null) {
					bc.bizcardId = json.getInt("id");
					bc.sex = json.getInt("sex");
					bc.signature = json.getString("signature");
					bc.nickname = json.getString("nickname");
				}
				// imgId is read only when present and non-null; otherwise imageFileId is left
				// unset, and the adapter then shows no image.
				if (!json.isNull("imgId")) {
					bc.imageFileId = json.getInt("imgId");				
				}
				bizcards.add(bc);
			}
			map.put("bizcards", bizcards);

			// Each table is cleared for this occupier and community before saving, so after
			// parsing it holds exactly the rows in this response.
			Occupier.delByOccupierId(app, this.app.occupier.occupierId, this.app.occupier.communityId);
			Iterator iterator = occupiers.iterator();
			while (iterator.hasNext()) {
				((Occupier) iterator.next()).save();
			}		
			
			GateType.delByOccupierId(app, this.app.occupier.occupierId, this.app.occupier.communityId);
			iterator = gateTypes.iterator();
			while (iterator.hasNext()) {
				((GateType) iterator.next()).save();
			}		

			OccupierCare.delByOccupierId(app, this.app.occupier.occupierId, this.app.occupier.communityId);
			iterator = occupierCares.iterator();
			while (iterator.hasNext()) {
				((OccupierCare) iterator.next()).save();
			}		
		}
		return map;
	}

	public final void checkNetwork() {
		// Query endpoint with op=query and the current occupier's id as URL parameters.
		final String url = HttpHelper.buildMobileUrl("/care/query.do", "op", "query", "occupierId", app.occupier.occupierId);
		this.requestJson(url, this);
	}
}
