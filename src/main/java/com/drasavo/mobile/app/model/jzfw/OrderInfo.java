/*
 * Keeps orders in t_jzfw_orderInfo that point to a provider through factoryId. The selected
 * devices are stored as one comma-separated devices column: setDevices joins a list into it and
 * getDevices splits it back, so the two methods depend on sharing the comma separator.
 */
package com.drasavo.mobile.app.model.jzfw;

import android.content.Context;

import com.drasavo.mobile.activeandroid.Model;
import com.drasavo.mobile.activeandroid.annotation.Column;
import com.drasavo.mobile.activeandroid.annotation.Table;

import java.util.ArrayList;
import java.util.List;

@Table(tableName = "t_jzfw_orderInfo")
public class OrderInfo extends Model {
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
        // Runs without a filter, so every stored order is returned.
        return Model.query(context, OrderInfo.class);
    }

    public List getDevices() {
        List list = new ArrayList();
        // A null column yields an empty list. The empty string that setDevices writes when every
        // entry was null splits into a one-element list holding "".
        if (null == devices) {
            return list;
        }
        String[] strs = devices.split(",");
        for (int i = 0; i < strs.length; i++) {
            list.add(strs[i]);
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
     * Nulls are dropped, and a comma is added only after text exists. So ["x", null, "y"] becomes
     * x,y, and an empty first entry leaves no leading comma. A device text containing a comma
     * comes back as two entries. A non-String element throws ClassCastException.
     */
    public void setDevices(List devices) {
        this.devices = "";
        for (int i = 0; i < devices.size(); i++) {
            String device = (String) devices.get(i);
            if (null != device) {
                this.devices += (this.devices.length() > 0 ? "," : "") + device;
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
