/*
 * Stand-in for Baidu Location SDK's LocationClientOption: how LocationClient locates.
 */
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy,
        Battery_Saving,
        Device_Sensors
    }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    String coorType = "gcj02";
    boolean needAddress;
    /** Milliseconds between fixes; below 1000 means a single fix. */
    int scanSpan;
    boolean needDeviceDirect;

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    public void setCoorType(String type) {
        coorType = type;
    }

    public void setIsNeedAddress(boolean need) {
        needAddress = need;
    }

    public void setScanSpan(int ms) {
        scanSpan = ms;
    }

    public void setNeedDeviceDirect(boolean need) {
        needDeviceDirect = need;
    }
}
