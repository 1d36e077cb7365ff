/*
 * Caches cameras per community; rows are cleared and listed only by communityId, so refreshing one
 * community leaves the cameras of other communities in place.
 */
package com.drasavo.mobile.app.model.camera;

import android.content.Context;

import com.drasavo.mobile.activeandroid.Model;
import com.drasavo.mobile.activeandroid.annotation.Column;

import java.io.Serializable;
import java.util.List;

public class Camera extends Model implements Serializable {

	private static final long serialVersionUID = 2237189033011283374L;

	@Column(columnName = "nid")
	public Integer nid;

	@Column(columnName = "name")
	public String name;

	@Column(columnName = "code")
	public String code;

	@Column(columnName = "communityId")
	public Integer communityId;

	public Camera(Context context) {
		super(context);
	}

	public static void delByCommunityId(Context context, Integer communityId) {
		delete(context, Camera.class, "communityId=" + communityId);
	}

	/**
	 * A null communityId is concatenated as the text "null", giving the clause communityId=null,
	 * which matches no rows in SQL.
	 */
	public static List getByCommunityId(Context context, Integer communityId) {
		return query(context, Camera.class, null, "communityId=" + communityId);
	}
}
