/*
 * Describes one e-book purchase by a user, with download and device counts, the device flag and
 * device identifiers, which Gson fills from the keys in @SerializedName. Every accessor just
 * returns or stores its field, and the counts are ints, so they read 0 when the JSON omits them.
 */
package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

public class EBookPurchase {

    // Private Variables
    @SerializedName("Id")
    private int _id;
    @SerializedName("EBookId")
    private int _eBookId;
    @SerializedName("UserId")
    private int _userId;
    @SerializedName("DownloadCount")
    private int _downloadCount;
    @SerializedName("DeviceCount")
    private int _deviceCount;
    /**
     * Read by isDevice and written by setDevice, following the IsDevice key rather than the usual
     * get/set naming.
     */
    @SerializedName("IsDevice")
    private boolean _isDevice;
    /**
     * DeviceIds is a single string, not a list, held beside the single DeviceId; this class
     * neither splits nor checks it.
     */
    @SerializedName("DeviceIds")
    private String _deviceIds;
    @SerializedName("DeviceId")
    private String _deviceId;

    public final int geteBookId() {
        return _eBookId;
    }

    public final void seteBookId(int value) {
        _eBookId = value;
    }

    public final int getUserId() {
        return _userId;
    }

    public final void setUserId(int value) {
        _userId = value;
    }

    public final int getDownloadCount() {
        return _downloadCount;
    }

    public final void setDownloadCount(int value) {
        _downloadCount = value;
    }

    public final int getDeviceCount() {
        return _deviceCount;
    }

    public final void setDeviceCount(int value) {
        _deviceCount = value;
    }

    public final boolean isDevice() {
        return _isDevice;
    }

    public final void setDevice(boolean value) {
        _isDevice = value;
    }

    public final String getDeviceIds() {
        return _deviceIds;
    }

    public final void setDeviceIds(String value) {
        _deviceIds = value;
    }

    public final String getDeviceId() {
        return _deviceId;
    }

    public final void setDeviceId(String value) {
        _deviceId = value;
    }

    public final int getId() {
        return _id;
    }

    public final void setId(int value) {
        _id = value;
    }

}
