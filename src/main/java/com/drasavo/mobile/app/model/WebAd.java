/*
 * Caches web advertisement entries per community and page location in table t_web_ad. The del
 * method clears the entries for one location and community, and get lists them; both write the
 * location into the condition as a quoted SQL string literal.
 */
package com.drasavo.mobile.app.model;

import android.content.Context;

import com.drasavo.mobile.activeandroid.Model;
import com.drasavo.mobile.activeandroid.annotation.Column;
import com.drasavo.mobile.activeandroid.annotation.Table;

import java.util.List;

/**
 * web广告
 * 
 */
@Table(tableName = "t_web_ad")
public class WebAd extends Model {

	@Column(columnName = "communityId")
	public Integer communityId;

	@Column(columnName = "location")
	public String location;

	@Column(columnName = "adId")
	public Integer adId;

	@Column(columnName = "url")
	public String url;

	@Column(columnName = "file_id")
	public Integer fileId;

	public WebAd(Context context) {
		super(context);
	}

	/**
	 * Removes every row for the location in that community. String.valueOf turns a null location
	 * into the text null, so that call matches only rows whose location is that literal word.
	 */
	public static void del(Context context, String location, Integer communityId) {
		// single quotes are doubled so the value stays inside the SQL literal
		WebAd.delete(context, WebAd.class, "location = '" + String.valueOf(location).replace("'", "''")
				+ "' and communityId=" + communityId);
	}

	public static List get(Context context, String location, Integer communityId) {
		// Results are ordered by the id column, which is not declared among this class's fields.
		return WebAd.query(context, WebAd.class, null, "location = '" + String.valueOf(location).replace("'", "''")
				+ "' and communityId=" + communityId, "id");
	}

}
