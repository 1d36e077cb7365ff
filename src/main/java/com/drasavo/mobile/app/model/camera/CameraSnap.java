/*
 * Holds snapshot rows that link an image id and path to a camera, with a snap time kept as a
 * string. Its only static query filters by community and forwards the caller's ordering.
 */
package com.drasavo.mobile.app.model.camera;

import android.content.Context;

import com.drasavo.mobile.activeandroid.Model;
import com.drasavo.mobile.activeandroid.annotation.Column;

import java.io.Serializable;
import java.util.List;

public class CameraSnap extends Model implements Serializable {

	private static final long serialVersionUID = 7861975544418679090L;
	
	@Column(columnName = "nid")
	public Integer nid;
	
	@Column(columnName = "imageId")
	public Integer imageId;
	
	@Column(columnName = "cameraId")
	public Integer cameraId;
	
	@Column(columnName = "imagePath")
	public String imagePath;

	@Column(columnName = "snapTime")
	public String snapTime;

	public CameraSnap(Context context) {
		super(context);
	}

	/**
	 * orderBy is passed through unchanged, so the caller chooses both the column and the
	 * direction.
	 */
	public static List queryLimit(Context context, Integer communityId, String orderBy) {
		return query(context, CameraSnap.class, null, "and communityId="+communityId, null, orderBy);
	}
}
