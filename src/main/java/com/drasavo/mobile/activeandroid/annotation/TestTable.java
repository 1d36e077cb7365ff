/*
 * Model subclass with two fields marked as columns "age" and "Name"; the constructor only passes
 * the Context on to Model.
 */
package com.drasavo.mobile.activeandroid.annotation;

import android.content.Context;

import com.drasavo.mobile.activeandroid.Model;

public class TestTable extends Model {
	
	@Column(columnName="age")
	public int age ;
	
	@Column(columnName="Name")
	public String name ;

	public TestTable(Context ct) {
		super(ct);
	}
	
}
