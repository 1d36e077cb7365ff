/*
 * Posts the phone's recent numbers to the calllog operation and turns the JSON reply into stored
 * records and a list for the frequent-contacts group. Each row under result becomes a NoticeCounts
 * carrying bizcardId, occupierId, a friend flag of 1, block -2 and the role, plus a
 * BlockBizcardRel stored under block -2. Old relations for that block and old bizcards of the
 * listed occupiers are deleted first. Rows under bizcards are then stored as Bizcard records after
 * any with the same bizcardId are deleted. parse returns the NoticeCounts list with the current
 * occupier first.
 */
package com.drasavo.mobile.neighbor.contact;

import android.util.Log;

import com.drasavo.mobile.app.badge.NoticeCounts;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.Bizcard;
import com.drasavo.mobile.app.model.neighbor.BlockBizcardRel;
import pub.util.DateUtils;
import pub.util.JsonUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CallLogListTask extends JsonResponseListener {
	private String numbers;
	/**
	 * Filled by parse and returned as its result.
	 */
	private List results = new ArrayList();

	public CallLogListTask(HttpCallback callback, String numbers,
			String tag) {
		super(callback, tag);
		this.numbers = numbers;
	}

	@Override
	protected Object parse(Object data) throws JSONException {
		JSONObject result = (JSONObject) data;

		Log.d("CallLogListListener", "BlockBizcardRel save start");
		List whereDeletesList2 = new ArrayList();
		List blockBizcardRelsList = new ArrayList();
		List bizcardsList = new ArrayList();

		if (!result.isNull("result")) {
			JSONArray rows = result.getJSONArray("result");
			for (int i = 0; i < rows.length(); i++) {
				// The deletion runs only when at least one row exists, so an empty array keeps the
				// previous block -2 relations.
				if (i == 0) {// 有数据时先清除blockId为-2的旧关系
					BlockBizcardRel.delByBlockId(app, -2, app.occupier.occupierId, app.occupier.communityId);
				}
				JSONObject row = (JSONObject) rows.get(i);

				NoticeCounts bizcard = new NoticeCounts();

				bizcard.noticeCount = JsonUtils.getInteger(row, "bizcardId",
						(Integer) null);
				bizcard.messageCount = JsonUtils.getInteger(row, "occupierId",
						(Integer) null);
				// Collects one occupierId clause per row for the bizcard deletion that follows the
				// loop.
				whereDeletesList2.add("occupierId=" + bizcard.messageCount);

				bizcard.systemCount = 1;
				bizcard.orderCount = -2;
				// The role falls back to 2 when the row has none.
				bizcard.promoCount = JsonUtils.getInteger(row, "role", 2);

				// blockBizcardRel信息
				BlockBizcardRel bbr = new BlockBizcardRel(app,
						app.occupier.occupierId);

				bbr.bizcardId = bizcard.noticeCount;
				bbr.blockId = -2;
				bbr.occupierId = bizcard.messageCount;
				
				bbr.friend = bizcard.systemCount;
				bbr.role = bizcard.promoCount;

				bbr.communityId = app.occupier.communityId;

				blockBizcardRelsList.add(bbr);

				// Example: rows for occupiers 7, 5 and 9, with 5 being the current occupier, give
				// results in the order 5, 7, 9.
				if (bbr.occupierId.intValue() == app.occupier.occupierId
						.intValue()) {// 自己在最上面
					results.add(0, bizcard);
				} else {
					results.add(bizcard);
				}

			}

			// 按occupierId删除旧的名片
			int r1 = Bizcard.deleteByList(app, Bizcard.class, whereDeletesList2);
			Log.e("CallLogListListener", "deleteByList==" + r1);
			// Cleared so the same list can collect bizcardId clauses for the second deletion.
			whereDeletesList2.clear();
			// Relations are saved only after the old bizcards are removed; both steps are skipped
			// when result is null.
			BlockBizcardRel.save(blockBizcardRelsList);
		}
		Log.d("CallLogListListener", "BlockBizcardRel save ok size="+results.size());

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

						whereDeletesList2.add(" bizcardId=" + bizcard.bizcardId);
						bizcardsList.add(bizcard);
					}
				}

				// 先根据条件删除，然后再保存
				int r2=Bizcard.deleteByList(app, Bizcard.class, whereDeletesList2);
				Log.e("CallLogListListener", "deleteByList2==" + r2);
				// Deleting by bizcardId before saving makes each incoming bizcard replace any
				// stored one with the same id.
				Bizcard.save(bizcardsList);
			}
		}
		Log.d("CallLogListListener", "Bizcard save ok");

		// The list holds only the call-log rows; the bizcards section never adds to it.
		return results;
	}

	/**
	 * Sends the numbers string as the numbers parameter and passes this object as the response
	 * listener.
	 */
	public void checkNetwork() {
		String url = HttpHelper.buildMobileUrl("/occupier/functions.json?op=calllog");
		Map params = new HashMap();
		params.put("numbers", numbers);
		postJson(url, params, this);
	}
}
