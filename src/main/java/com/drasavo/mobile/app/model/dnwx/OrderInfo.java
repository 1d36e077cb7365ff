/*
 * Represents a repair order with a factoryId, a device list, a note for another device and a
 * remark, in t_dnwx_orderInfo. The device list lives in one comma-joined string column: setDevices
 * joins a list into it and getDevices splits it back. The static query returns every order with no
 * filter.
 */
package com.drasavo.mobile.app.model.dnwx;

import android.content.Context;

import com.drasavo.mobile.activeandroid.Model;
import com.drasavo.mobile.activeandroid.annotation.Column;
import com.drasavo.mobile.activeandroid.annotation.Table;

import java.util.ArrayList;
import java.util.List;

@Table(tableName="t_dnwx_orderInfo")
public class OrderInfo extends Model {

	@Column(columnName = "devices")
	public String devices;

	@Column(columnName = "factoryId")
	public Integer factoryId;

	@Column(columnName = "otherDevice")
	public String otherDevice;

	@Column(columnName = "remark")
	public String remark;

	public OrderInfo(Context context) {
		super(context);
	}

	public static List query(Context context) {
		return query(context, OrderInfo.class);
	}
	/**
	 * Builds a new list on each call. A null column gives an empty list, while an empty string
	 * gives one empty entry, because split keeps a lone empty token. For example, "tv,fan" gives
	 * ["tv", "fan"].
	 */
	public List getDevices() {
		List rtn = new ArrayList();
		if(devices != null){
			String[] array = devices.split(",");
			for (int i = 0; i < array.length; i++) {
				rtn.add(array[i]);
			}
		}
		return rtn;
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
	 * Null elements are dropped, so ["tv", null, "fan"] stores "tv,fan". If the list argument is
	 * null, the column is first reset to an empty string and the size() call then throws.
	 */
	public void setDevices(List devices) {
		this.devices = "";
		for (int i = 0; i < devices.size(); i++) {
			String s = (String) devices.get(i);
			if (s != null) {
				// comma-separated, as read back by getDevices
				if (this.devices.length() > 0) {
					this.devices += ",";
				}
				this.devices += s;
			}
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
