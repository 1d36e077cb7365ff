/*
 * Weather conditions cached per area in the t_Weather table through the Model base class.
 * getWeather builds a query condition on areaName, doubling single quotes before splicing the name
 * in. The date is stored as text and turned into a Date only when getDate is called.
 */
package com.drasavo.mobile.app.model.weather;

import android.content.Context;

import com.drasavo.mobile.activeandroid.annotation.Column;
import com.drasavo.mobile.activeandroid.annotation.Table;
import com.drasavo.mobile.activeandroid.Model;
import pub.util.DateUtils;

import java.util.Date;

@Table(tableName="t_Weather")
public class Weather extends Model {
	// 天气状况
	@Column(columnName="condition")
	public String condition;
	// 查询时间
	@Column(columnName="date")
	public String date;
	// 气温
	@Column(columnName="temp")
	public String temp;
	// 城市名
	@Column(columnName="areaName")
	public String areaName;
	// 天气动画ID
	@Column(columnName="imgId")
	public Integer imgId;
	
	public Weather(Context context) {
		super(context);
	}
	
	/**
	 * Doubling each single quote keeps the area name inside its quoted literal, so "O'Hara"
	 * becomes 'O''Hara'; a null name is spliced in as the text null.
	 */
	public static Weather getWeather(Context context, String areaName){
		// 转义单引号，避免拼接进查询条件时破坏语句
		String escapedAreaName = areaName == null ? null : areaName.replace("'", "''");
		return (Weather)querySingle(context, Weather.class, null,"areaName = '" + escapedAreaName + "' ", "date");
	}

	public String getCondition() {
		return condition;
	}

	/**
	 * Both null and an empty string map to null, so callers must handle a missing date; any other
	 * text is handed to DateUtils.parseDate.
	 */
	public Date getDate() {
		if(date == null || date.equals("")){
			return null;
		}
		return DateUtils.parseDate(date);
	}

	public String getTemp() {
		return temp;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setTemp(String temp) {
		this.temp = temp;
	}
}
