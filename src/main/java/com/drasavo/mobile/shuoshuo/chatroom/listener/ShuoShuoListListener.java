/*
 * Requests a page of community posts filtered by type and typeId and parses it into PagingParams.
 * Each post is saved locally as it is parsed. On page 1 the locally stored posts of this type for
 * the current occupier and community are deleted first, so the stored set mirrors the newest first
 * page. A row can also carry a second set of "H" fields for a related post, which is copied only
 * when its id differs from the row's own post id.
 */
package com.drasavo.mobile.shuoshuo.chatroom.listener;

import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.shuoshuo.Shuoshuo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.util.JsonUtils;

public final class ShuoShuoListListener extends JsonResponseListener {
	private int page;
	/**
	 * Defaults that the only constructor always overwrites.
	 */
	private int type = 1;
	private int typeId = -1;

	@Override
	protected final Object parse(Object obj) throws JSONException {
		// Paging fields map as in the comment listener: rowCount to offset, pageNo to page,
		// pageCount to total and pageSize to pageSize.
		JSONObject response = (JSONObject) obj;
		PagingParams pp=new PagingParams();
		int rowCount=JsonUtils.getInteger(response, "rowCount", 0);
		int pageNo=JsonUtils.getInteger(response, "pageNo",0);
		int pageCount=JsonUtils.getInteger(response, "pageCount",0);
		int pageSize=JsonUtils.getInteger(response, "pageSize",0);
		pp.offset=rowCount;
		pp.page=pageNo;
		pp.total=pageCount;
		pp.pageSize=pageSize;
		JSONArray rows=response.getJSONArray("rows");
		ArrayList<Shuoshuo> list=new ArrayList<Shuoshuo>();
		for (int i = 0; i < rows.length(); i++) {
			// The delete runs once, before the first row of page 1 is saved. An empty page 1 skips
			// it and keeps the old stored posts.
			if (page == 1 && i == 0) {
				// 更新
				Shuoshuo.delByCommunityId(app, app.occupier.occupierId, app.occupier.communityId, type, 0);
			}
			JSONObject row = (JSONObject) rows.get(i);
			Shuoshuo s = new Shuoshuo(app, app.occupier.communityId, app.occupier.occupierId);
			s.type = type;
			s.shuoshuoType = JsonUtils.getInteger(row, "TYPE", null);
			// Listed posts are stored as top-level entries with parentId 0.
			s.parentId = 0;
			s.shuoshuoId = JsonUtils.getInteger(row, "PID", null);
			s.count = JsonUtils.getInteger(row, "COUNT", 0);
			s.name = JsonUtils.getString(row, "PNAME", "");
			s.content = JsonUtils.getString(row, "PCONTENT", "");
			s.occupierId = JsonUtils.getInteger(row, "POCCUPIER_ID", null);
			s.bizcardId = JsonUtils.getInteger(row, "BIZCARD_ID", null);
			s.nickname = JsonUtils.getString(row, "OCCUPIERNAME", "");
			s.imageId = JsonUtils.getInteger(row, "POCCUPIERIMAGEID", null);
			// Falls back to the IMAGEID field when POCCUPIERIMAGEID is absent.
			if (s.imageId == null) {
				// 也可以取"IMAGEID"字段
				s.imageId = JsonUtils.getInteger(row, "IMAGEID", null);
			}
			s.imgId = JsonUtils.getInteger(row, "PSHUOSHUOIMGID", null);
			s.soRelId = JsonUtils.getInteger(row, "REL_ID", null);
			s.updateTime = JsonUtils.getString(row, "PUPDATE_TIME", "");

			s.contactOccupierId = JsonUtils.getInteger(row, "CONTACTOCCUPIERID", null);

			Integer hId = JsonUtils.getInteger(row, "HID", null);
			// If HID is 7 and PID is 7, the H fields are skipped and stay unset. If HID is 9 and
			// PID is 7, they are copied.
			if (hId != null && hId.intValue() != s.shuoshuoId.intValue()) {
				s.hshuoshuoId = JsonUtils.getInteger(row, "HID", null);
				s.hname = JsonUtils.getString(row, "HOCCUPIERNAME", "");
				s.hcontent = JsonUtils.getString(row, "HCONTENT", "");
				s.hoccupierId = JsonUtils.getInteger(row, "HOCCUPIER_ID", null);
				s.hoccupierName = JsonUtils.getString(row, "HOCCUPIERNAME", "");
				s.hoccupierImageId = JsonUtils.getInteger(row, "HOCCUPIERIMAGEID", null);
				s.hshuoshuoImgId = JsonUtils.getInteger(row, "HSHUOSHUOIMGID", null);
				s.hupdateTime = JsonUtils.getString(row, "HUPDATE_TIME", "");
			}
			// Saved before being added, so the local copy exists by the time the callback gets the
			// list.
			s.save();
			list.add(s);
		}
		pp.items = list;
		return pp;
	}

	public final void checkNetwork() {
		requestJson(HttpHelper.buildMobileUrl("/shuoshuo/community/functions.json", //
				"fn", "query", "page", page, "type", type, "typeId", typeId), this);
		
	}

	/**
	 * Parameter order is type, page, typeId, while the request sends page before type.
	 */
	public ShuoShuoListListener(HttpCallback ui, int type, int page, int typeId) {
		super(ui, "ListListener");
		this.page = page;
		this.type = type;
		this.typeId = typeId;
	}
}
