/*
 * Maps a row of t_mqwx_orderInfo holding a factory id, a device list, another device entry and a
 * remark. The device list lives in the single devices column as one comma-joined string.
 * setDevices builds that string from a list and getDevices splits it back into a fresh list, so
 * both must keep the same separator.
 */
package com.drasavo.mobile.app.model.mqwx;

import android.content.Context;

import com.drasavo.mobile.activeandroid.Model;
import com.drasavo.mobile.activeandroid.annotation.Column;
import com.drasavo.mobile.activeandroid.annotation.Table;

import java.util.ArrayList;
import java.util.List;

@Table(tableName = "t_mqwx_orderInfo")
public class OrderInfo extends Model{

	@Column(columnName = "factoryId")
	public Integer factoryId;
	@Column(columnName = "devices")
	public String devices;
	@Column(columnName = "otherDevice")
	public String otherDevice;
	@Column(columnName = "remark")
	public String remark;
	
	
	public OrderInfo(Context context) {
		super(context);
	}


	public static List query(Context context) {
		return Model.query(context, OrderInfo.class);
	}

	/**
	 * Returns an empty list when devices is null, and "a,b" gives [a, b]. An empty string gives a
	 * list with one empty entry, because split returns the whole input when no comma is found.
	 */
	public List getDevices() {
		List list = new ArrayList();
		if(devices!=null){
		String[] devs=devices.split(",");
		for(int i=0;i<devs.length;i++){
			String devName=devs[i];
			list.add(devName);
		}
	}
		return list;
	}


	public Integer getFactoryId() {
		return factoryId;
	}


	public String getOtherDevice() {
		return otherDevice;
	}


	public String getRemark() {
		return remark;
	}


	
	/**
	 * Skips null entries and puts commas only between kept ones, so [a, null, b] becomes "a,b" and
	 * an empty list stores an empty string. Each entry must be a String or the cast throws.
	 */
	public void setDevices(List list) {
		this.devices = "";
		for(int i=0;i<list.size();i++){
			String str=(String) list.get(i);
			if(str==null){
				continue;
			}
			this.devices += (this.devices.length() > 0 ? "," : "") + str;
		}
	}


	public void setFactoryId(Integer factoryId) {
		this.factoryId = factoryId;
	}


	public void setOtherDevice(String otherDevice) {
		this.otherDevice = otherDevice;
	}


	public void setRemark(String remark) {
		this.remark = remark;
	}

	
}
