/*
 * Maps a row of t_org for an org as seen by one logged-in occupier, with a favorite flag and a
 * role field that has no column. Rows are scoped by communityId and loginOccupierId. save first
 * looks up any stored row with the same orgId for the application's current occupier and deletes
 * it, so saving replaces that row. The static helpers build their condition text from the two ids
 * and, on request, isFavorite=1.
 */
package com.drasavo.mobile.app.model.org;

import android.content.Context;

import com.drasavo.mobile.activeandroid.Model;
import com.drasavo.mobile.activeandroid.annotation.Column;
import com.drasavo.mobile.activeandroid.annotation.Table;
import com.drasavo.mobile.app.App;

import java.util.List;

@Table(tableName = "t_org")
public class Org extends Model {

	@Column(columnName = "orgId")
	public Integer orgId;
	@Column(columnName = "name")
	public String name;
	@Column(columnName = "remark")
	public String remark;
	@Column(columnName = "fileId")
	public Integer fileId = null;
	@Column(columnName = "communityId")
	public Integer communityId;
	/**
	 * Defaults to 0, and the onlyfavorite helpers select rows where it is 1.
	 */
	@Column(columnName = "isFavorite")
	public Integer isFavorite = 0;
	@Column(columnName = "loginOccupierId")
	public Integer loginOccupierId;
	/**
	 * Carries no Column annotation, unlike the other fields.
	 */
	public Integer role;
	
	public Org(Context context) {
		super(context);
	}
	
	public Org(Context context,Integer loginOccupierId) {
		super(context);
		this.loginOccupierId = loginOccupierId;
	}

	/**
	 * With onlyfavorite true, only favorite rows go. For community 5 and occupier 9, the condition
	 * becomes communityId=5 and loginOccupierId=9 and isFavorite=1.
	 */
	public static void del(Context context, Integer communityId,Integer loginOccupierId,boolean onlyfavorite) {
		
		String cond = "communityId="+communityId+" and loginOccupierId="+loginOccupierId;
		if(onlyfavorite) {
			cond += " and isFavorite=1";
		}
		Model.delete(context, Org.class , cond);
	}
	
	public static Org get(Context context, Integer orgId,Integer loginOccupierId) {
		return (Org) Model.querySingle(context, Org.class, null, "orgId="+orgId+" and loginOccupierId="+loginOccupierId);
	}
	
	public static List queryByCommunityId(Context context, Integer communityId,Integer loginOccupierId){
		return Model.query(context, Org.class, null, "communityId="+communityId+" and loginOccupierId="+loginOccupierId);
	}
	
	public static List queryLimit(Context context, Integer communityId,Integer loginOccupierId, boolean onlyfavorite, String limit) {
		String cond = "communityId="+communityId;
		// Drops the occupier filter when the id is null or not positive, so every occupier's rows
		// in the community are listed. The null check must come first, because unboxing null in
		// the comparison would throw.
		if(loginOccupierId!=null && loginOccupierId>0)
			cond+=" and loginOccupierId="+loginOccupierId;
		if(onlyfavorite)
			cond+=" and isFavorite=1";
		return Model.query(context, Org.class, null, cond, null, limit);
	}
	
	// Replaces any stored record of the same org for the logged-in occupier
	@Override
	public void save() {
	    // App is used as the Context. The old row is found by the current occupier's id, not by
	    // this object's loginOccupierId field.
	    App app = App.getInstance();
		Org oldone = Org.get(app, orgId,app.occupier.occupierId);
		if(oldone!=null) {
			oldone.delete();
		}
		super.save();
	}

}
