/*
 * Sends one of two delete requests to the community functions endpoint and passes the raw response
 * to the callback. The constructor used decides which ids are set and which tag the result
 * carries.
 */
package com.drasavo.mobile.shuoshuo.chatroom.listener;

import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;

public final class DeleteShuoshuoListener extends JsonResponseListener {
	private Integer relId;
	private Integer contactOccupierId;//联系人的occupierId
	private Integer occupierRelId;

	@Override
	protected final Object parse(Object response) {
		return response;
	}

	/**
	 * Uses contactOccupierId and occupierRelId, which only the three-argument constructor
	 * ("DeleteListener" tag) sets.
	 */
	public final void checkNetwork() {
		requestJson(HttpHelper.buildMobileUrl("/shuoshuo/community/functions.json", //
				"fn", "delshuoshuo", "contactOccupierId", contactOccupierId, "ssOccupierRelId", occupierRelId), this);

	}

	/**
	 * Uses relId, which only the two-argument constructor ("DeleteListener_myshuoshuo" tag) sets.
	 */
	public final void deleteMyShuoshuo() {

		requestJson(HttpHelper.buildMobileUrl("/shuoshuo/community/functions.json", //
				"fn", "delMyshuoshuo", "relId", relId), this);

	}

	public DeleteShuoshuoListener(HttpCallback ui, Integer _relId) {
		super(ui, "DeleteListener_myshuoshuo");
		this.relId = _relId;
	}

	public DeleteShuoshuoListener(HttpCallback ui, Integer _occupierId, Integer _relId) {
		super(ui, "DeleteListener");
		this.contactOccupierId = _occupierId;
		this.occupierRelId = _relId;
	}
}
