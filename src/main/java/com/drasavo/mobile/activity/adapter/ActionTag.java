/*
 * Carries the notice id and list position of one row so the touch listener for its action image
 * can read them back later.
 */
package com.drasavo.mobile.activity.adapter;

/**
 * 消息tag
 * 
 * @ClassName ActionTag
 * 
 */
public final class ActionTag {

	private NoticeAdapter adapter;

	public Integer nid;
	public Integer position;

	public ActionTag(NoticeAdapter adapter) {
		this.adapter = adapter;
	}

}
