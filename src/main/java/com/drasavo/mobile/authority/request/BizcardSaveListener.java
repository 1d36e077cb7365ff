/*
 * Stores the authority bizcard data from a server reply in the local SQLite database within one
 * transaction. The queryResult rows replace the logged-in occupier's relations in
 * t_authority_bizcard_rel and are returned as NoticeCounts. The bizcards rows replace matching
 * rows in t_bizcard. If a JSON read throws, the transaction ends without being marked successful,
 * so none of its deletes or inserts are kept.
 */
package com.drasavo.mobile.authority.request;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.drasavo.mobile.app.badge.NoticeCounts;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.Bizcard;
import com.drasavo.mobile.app.model.authority.AuthorityBizcardRel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.util.DateUtils;
import pub.util.JsonUtils;

public final class BizcardSaveListener extends JsonResponseListener {

	public BizcardSaveListener(HttpCallback callback, String tag) {
		super(callback, tag);
	}

	@Override
	protected final Object parse(Object value) throws JSONException {
		JSONObject json = (JSONObject) value;
		SQLiteDatabase db = app.getDbHelper().getDatabase();
		db.beginTransaction();

		List<NoticeCounts> list = new ArrayList<NoticeCounts>();
		try {
		
		//authority部分
		if (!json.isNull("queryResult")) {
			JSONObject queryResult = json.getJSONObject("queryResult");
			if (!queryResult.isNull("rows")) {
				JSONArray jsonList = queryResult.getJSONArray("rows");
				for (int i = 0; i < jsonList.length(); i++) {
					// Old relations are deleted only once the first new row arrives, so an empty
					// rows array keeps the stored relations.
					if (i == 0) { //认证名片刷新则先删除原有旧名片
						db.execSQL("delete from t_authority_bizcard_rel where loginoccupierId=" + app.occupier.occupierId + " and communityId=" + app.occupier.communityId);
					}
					JSONObject obj = (JSONObject) jsonList.get(i);
					NoticeCounts nc = new NoticeCounts();
					// messageCount holds the occupier id, noticeCount the bizcard id and
					// promoCount the role. The role defaults to 2 when ROLE is missing.
					nc.messageCount = obj.getInt("OCCUPIER_ID");
					// Removes the occupier's stored bizcard, so it stays absent unless the
					// bizcards section below supplies it again.
					db.execSQL(" delete from t_bizcard where occupierId=" + nc.messageCount + ";");
					nc.noticeCount = obj.getInt("ID");
					nc.promoCount = JsonUtils.getInteger(obj, "ROLE", 2);
					list.add(nc);
					AuthorityBizcardRel bcr = new AuthorityBizcardRel(app, nc.noticeCount, app.occupier.occupierId);
					bcr.communityId = app.occupier.communityId;
					bcr.occupierId = nc.messageCount;
					bcr.role = nc.promoCount;
					StringBuilder sql = new StringBuilder();
					sql.append(" insert into t_authority_bizcard_rel(occupierId,bizcardId,role,loginoccupierId,communityId) values(");
					sql.append(bcr.occupierId).append(",");
					sql.append(bcr.bizcardId).append(",");
					sql.append(bcr.role).append(",");
					sql.append(bcr.loginoccupierId).append(",");
					sql.append(bcr.communityId).append(");");
					db.execSQL(sql.toString());
				}
			}
		}
		
		if (!json.isNull("bizcards")) {
			JSONObject bizcards = json.getJSONObject("bizcards");
			if (!bizcards.isNull("rows")) {
				JSONArray jsonList = bizcards.getJSONArray("rows");
				for (int i = 0; i < jsonList.length(); i++) {
					JSONObject obj = (JSONObject) jsonList.get(i);
					Integer bizcardId = JsonUtils.getInteger(obj, "ID", (Integer) null);
					Integer occupierId = JsonUtils.getInteger(obj, "OCCUPIER_ID", (Integer) null);
					if (bizcardId == null || occupierId == null) {
						// 过滤掉误数据，防止无效的数据进入数据库
						continue;
					}
					Bizcard bizcard = new Bizcard(app);
					bizcard.bizcardId = bizcardId;
					bizcard.occupierId = occupierId;
					bizcard.imageFileId = JsonUtils.getInteger(obj, "IMAGE_ID", (Integer) null);
					bizcard.mobile = JsonUtils.getString(obj, "MOBILE", "");
					bizcard.signature = JsonUtils.getString(obj, "SIGNATURE", "");
					bizcard.sex = JsonUtils.getInteger(obj, "SEX", 0);
					// BIRTHDAY is epoch milliseconds. Zero or negative values leave birthday
					// unset.
					if (!obj.isNull("BIRTHDAY") && obj.getLong("BIRTHDAY") > 0) {
						bizcard.birthday = DateUtils.format(new Date(obj.getLong("BIRTHDAY")), "yyyy-MM-dd");
					}
					bizcard.nickname = JsonUtils.getString(obj, "NICKNAME", "");
					bizcard.email = JsonUtils.getString(obj, "EMAIL", "");
					bizcard.onlineSetting = JsonUtils.getInteger(obj, "ONLINE_SETTING", 0);
					bizcard.chatModeOnline = JsonUtils.getInteger(obj, "CHAT_MODE_ONLINE", 0);
					bizcard.chatModePhone = JsonUtils.getInteger(obj, "CHAT_MODE_PHONE", 0);
					bizcard.chatModeSms = JsonUtils.getInteger(obj, "CHAT_MODE_SMS", 0);
					// Deleting by bizcardId before inserting makes each row a replace. A card that
					// appears twice in the reply ends as one row holding its last values.
					db.execSQL("delete from t_bizcard where bizcardId=" + bizcard.bizcardId);
					StringBuilder sql = new StringBuilder();
					sql.append(" insert into t_bizcard(occupierId,bizcardId,nickname,mobile,signature,sex,email,birthday,onlineSetting,imageFileId,");
					sql.append("chatModePhone,chatModeSms,chatModeOnline) values(?,?,?,?,?,?,?,?,?,?,?,?,?);");
					// text fields are bound, so quotes in user input cannot break the statement
					db.execSQL(sql.toString(), new Object[] { bizcard.occupierId, bizcard.bizcardId, bizcard.nickname,
							bizcard.mobile, bizcard.signature, bizcard.sex, bizcard.email,
							bizcard.birthday, bizcard.onlineSetting, bizcard.imageFileId,
							bizcard.chatModePhone, bizcard.chatModeSms, bizcard.chatModeOnline });
				}
			}
		}
		
		// Reached only when every row was read and written. Otherwise endTransaction discards all
		// of it.
		db.setTransactionSuccessful();
		} finally {
			// Ends the transaction on a JSON error too, so the database is not left locked.
			db.endTransaction();
		}

		Log.d("ListListener", "Bizcard save ok");
		// Has one entry per queryResult row, in reply order. It is empty when that section or its
		// rows are absent.
		return list;
	}
}
