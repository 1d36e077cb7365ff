/*
 * Searches occupiers of the current community by nickname or mobile and stores what the reply
 * returns. parse first turns the bizcardRel rows into BlockBizcardRel objects for the current
 * occupier and community, deletes old relations for the first row's block, and saves them. It then
 * replaces stored Bizcard records that share a bizcardId with the rows under bizcards. It returns
 * the relation objects, which are the same list handed to BlockBizcardRel.save, and not the
 * bizcards.
 */
package com.drasavo.mobile.neighbor.contact;

import android.util.Log;

import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.Bizcard;
import com.drasavo.mobile.app.model.neighbor.BlockBizcardRel;
import pub.util.DateUtils;
import pub.util.JsonUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OccupierSearchTask extends JsonResponseListener {
	private String keyword;
	/**
	 * Filled with BlockBizcardRel objects by parse, then saved and returned.
	 */
	private List results = new ArrayList();

	public OccupierSearchTask(HttpCallback callback, String keyword,
			String tag) {
		super(callback, tag);
		this.keyword = keyword;
	}

	@Override
	protected Object parse(Object data) throws JSONException {
		JSONObject result = (JSONObject) data;

		Log.d("CloudSearchListener", "BlockBizcardRel save start");
		List whereDeletesList2 = new ArrayList();
		List bizcardsList = new ArrayList();

		// 保存BlockBizcardRel
		if (!result.isNull("bizcardRel")) {
			JSONObject bizcardRel = result.getJSONObject("bizcardRel");

			if (!bizcardRel.isNull("rows")) {
				JSONArray rows = bizcardRel.getJSONArray("rows");
				for (int i = 0; i < rows.length(); i++) {
					JSONObject row = (JSONObject) rows.get(i);

					BlockBizcardRel bbr = new BlockBizcardRel(app,
							app.occupier.occupierId);

					bbr.bizcardId = JsonUtils.getInteger(row, "BIZCARDID", (Integer) null);
					Integer blockId = JsonUtils.getInteger(row, "BLOCK_ID", (Integer) null);
					// A missing BLOCK_ID leaves blockId as the constructor left it.
					if (blockId != null) {
						bbr.blockId = blockId;
					}
					// Every row keeps its own BLOCK_ID; the first row's block has its old
					// relations for this occupier and community deleted once before saving, and
					// later rows are assumed to share that block.
					if(i == 0){
						// If the first row has no BLOCK_ID, nothing is deleted, and later rows
						// never trigger a deletion.
						if (blockId != null) {
							BlockBizcardRel.delByBlockId(app,blockId, app.occupier.occupierId, app.occupier.communityId);
						}
					}
					
					bbr.occupierId = JsonUtils.getInteger(row, "OCCUPIERID", (Integer) null);
					
					// FRIEND and ROLE have no default and stay null when absent.
					bbr.friend = JsonUtils.getInteger(row, "FRIEND", (Integer) null);
					bbr.role = JsonUtils.getInteger(row, "ROLE", (Integer) null);

					bbr.communityId = app.occupier.communityId;
					// 保存好友关系和常有联系关系
					results.add(bbr);
				}

				// Runs only when rows exist and saves the whole result list in one call.
				BlockBizcardRel.save(results);
			}
		}
		Log.d("CloudSearchListener", "BlockBizcardRel save ok");

		// 保存Bizcard
		// 保存远程的bizcard列表
		if (!result.isNull("bizcards")) {
			JSONObject bizcards = result.getJSONObject("bizcards");

			if (!bizcards.isNull("rows")) {
				JSONArray rows = bizcards.getJSONArray("rows");
				for (int i = 0; i < rows.length(); i++) {
					JSONObject row = (JSONObject) rows.get(i);

					Integer bizcardId = JsonUtils.getInteger(row, "ID", (Integer) null);
					Integer occupierId = JsonUtils.getInteger(row, "OCCUPIER_ID",
							(Integer) null);
					// 只有id和occupierId都正确的情况下才保存
					if (bizcardId != null && occupierId != null) {
						Bizcard bizcard = new Bizcard(app);

						bizcard.bizcardId = bizcardId;
						
						bizcard.occupierId = occupierId;

						bizcard.imageFileId = JsonUtils.getInteger(row, "IMAGE_ID",
								(Integer) null);
						bizcard.mobile = JsonUtils.getString(row, "MOBILE", "");

						bizcard.signature = JsonUtils.getString(row, "SIGNATURE", "");
						bizcard.sex = JsonUtils.getInteger(row, "SEX", 0);
						// Only a positive BIRTHDAY, read as epoch milliseconds, is formatted;
						// otherwise birthday keeps its default.
						if (!row.isNull("BIRTHDAY") && row.getLong("BIRTHDAY") > 0) {
							bizcard.birthday = DateUtils.format(new Date(row
									.getLong("BIRTHDAY")), "yyyy-MM-dd");
						}

						bizcard.nickname = JsonUtils.getString(row, "NICKNAME", "");
						bizcard.email = JsonUtils.getString(row, "EMAIL", "");
						bizcard.onlineSetting = JsonUtils.getInteger(row,
								"ONLINE_SETTING", 0);

						// 快捷联络
						bizcard.chatModeOnline = JsonUtils.getInteger(row,
								"CHAT_MODE_ONLINE", 0);
						bizcard.chatModePhone = JsonUtils.getInteger(row,
								"CHAT_MODE_PHONE", 0);
						bizcard.chatModeSms = JsonUtils.getInteger(row, "CHAT_MODE_SMS",
								0);

						// Each kept bizcard adds a bizcardId clause, and stored records matching
						// these clauses are deleted before the new ones are saved.
						whereDeletesList2.add(" bizcardId=" + bizcard.bizcardId);
						bizcardsList.add(bizcard);
					}
				}

				// 先根据条件删除，然后再保存
				int r2=Bizcard.deleteByList(app, Bizcard.class, whereDeletesList2);
				Log.e("CloudSearchListener", "deleteByList2==" + r2);
				Bizcard.save(bizcardsList);
			}
		}
		Log.d("CloudSearchListener", "Bizcard save ok");

		// Empty when bizcardRel or its rows are null; bizcards never enter this list.
		return results;
	}

	public void checkNetwork() {
		// The keyword and the current community id travel as URL parameters, and requestJson is
		// given this object as the listener.
		String url = HttpHelper.buildMobileUrl("/occupier/functions.json",
				"op", "getByNicknameOrMobile", "nicknameMobile", keyword,
				"communityId", app.occupier.communityId);
		requestJson(url, this);
	}
}
