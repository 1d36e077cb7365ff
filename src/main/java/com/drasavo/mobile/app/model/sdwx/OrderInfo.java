/*
 * Holds repair orders as rows, with the device list flattened into one comma-joined string column.
 * setDevices builds that string from a list and getDevices splits it back, so an item that
 * contains a comma comes back as two items.
 */
package com.drasavo.mobile.app.model.sdwx;

import android.content.Context;

import com.drasavo.mobile.activeandroid.Model;
import com.drasavo.mobile.activeandroid.annotation.Column;
import com.drasavo.mobile.activeandroid.annotation.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单信息
 */
@Table(tableName = "t_sdwx_orderInfo")
public class OrderInfo extends Model {
    //维修厂家id
    @Column(columnName = "factoryId")
    public Integer factoryId;

    //维修设备清单(读取时按逗号拆分)
    @Column(columnName = "devices")
    public String devices;

    //备注
    @Column(columnName = "remark")
    public String remark;

    //其他维修设备
    @Column(columnName = "otherDevice")
    public String otherDevice;

    public OrderInfo(Context context) {
        super(context);
    }

    /**
     * Loads every row of the table, with no filter.
     */
    public static List query(Context context) {
        return query(context,OrderInfo.class);
    }

    /**
     * Builds a new list on each call. A null devices gives an empty list, but an empty string
     * splits into one empty item, so after setDevices with an empty list this returns [""].
     */
    public List getDevices() {
        List list = new ArrayList();
        if (devices!=null){
            String[] s = devices.split(",");
            for (int i=0;i<s.length;i++){
                list.add(s[i]);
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
     * Rebuilds the string from scratch, skips null entries and adds a comma only once something
     * has been kept: ["TV", null, "fan"] becomes "TV,fan". The list must not be null, and each
     * entry must be a String or the cast throws.
     */
    public void setDevices(List devicesList) {
        devices = "";
        for (int i = 0;i<devicesList.size();i++) {
            String s = (String) devicesList.get(i);
            if (s!=null){
                devices += (devices.length() > 0 ? "," : "") + s;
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
