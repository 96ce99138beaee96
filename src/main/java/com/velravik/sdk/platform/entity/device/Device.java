/*
 * Models one device of the account as mutable properties, with defaults that make a fresh instance
 * usable: offline, one channel, owned by the user, IPC type, an empty product type list and G711A
 * talk-back audio. getCmdDeviceInfo turns the id and device type into a new CmdDeviceInfo on each
 * call, and its boolean overload adds the audio connection on top of that. The nested
 * AudioRecordExtendData is created once per Device and never replaced, so changes to its data code
 * stay with this device.
 */
package com.velravik.sdk.platform.entity.device;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.constant.ConnectWay;
import com.velravik.sdk.device.constant.DataCode;
import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.device.constant.LiveType;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.romupgrade.RomCheckEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A device of the user's account as the platform lists it. The product code names the model
 * (e.g. "HQ5S", "HQ5C-2K", "GD-4K"; see DeviceHelper); parentId is the hub of a sub-device.
 */
public class Device {
    /** Position of an IR sub-device under its hub, for ordering the remote list. */
    private int indexOfIrSub;

    /**
     * Nothing in this class assigns the field, so within this class it stays 0.
     */
    public int getIndexOfIrSub() {
        return indexOfIrSub;
    }

    private String deviceId;
    private String alias;
    private String sn;
    private String productCode;
    private String parentId;
    private String ownerAlias;
    private String ownerAccount;
    /**
     * Starts OFFLINE, so a new device never reports online before a status is set.
     */
    private OnlineType onlineType = OnlineType.OFFLINE;
    /**
     * Starts as an empty list; setProductTypes replaces the reference, so passing null makes
     * getProductTypes return null.
     */
    private List<ProductType> productTypes = new ArrayList<>();
    /**
     * Defaults to 1, so code that loops over channels sees one channel until setChannelNum changes
     * it.
     */
    private int channelNum = 1;
    /**
     * Defaults to true: a new Device counts as owned until setMy(false) is called.
     */
    private boolean my = true;
    private boolean supportPtzCalib;
    private long deviceBindTime;
    private RomCheckEntity romInfo;
    private Object extendData;
    /**
     * Has no setter, so getDeviceType and both getCmdDeviceInfo overloads always report IPC.
     */
    private DeviceType deviceType = DeviceType.IPC;
    /**
     * Final and created with the device, so getAudioRecordExtendData never returns null and
     * returns the same object every time.
     */
    private final AudioRecordExtendData audioRecordExtendData = new AudioRecordExtendData();

    public Device() {
    }

    /**
     * Sets only the id and alias; every other field keeps the defaults declared above.
     */
    public Device(String deviceId, String alias) {
        this.deviceId = deviceId;
        this.alias = alias;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /** A hub sub-device's hub is its parent. */
    public String getHubDeviceId() {
        return parentId;
    }

    public String getOwnerAlias() {
        return ownerAlias;
    }

    public String getOwnerAccount() {
        return ownerAccount;
    }

    /**
     * Account and alias are updated as a pair, and no other method writes either of them.
     */
    public void setOwner(String account, String alias) {
        this.ownerAccount = account;
        this.ownerAlias = alias;
    }

    public OnlineType getOnlineType() {
        return onlineType;
    }

    public void setOnlineType(OnlineType onlineType) {
        this.onlineType = onlineType;
    }

    public List<ProductType> getProductTypes() {
        return productTypes;
    }

    public void setProductTypes(List<ProductType> productTypes) {
        this.productTypes = productTypes;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    /** True when the signed-in user owns the device (false: shared with them). */
    public boolean isMy() {
        return my;
    }

    public void setMy(boolean my) {
        this.my = my;
    }

    /**
     * No setter exists, so this stays false throughout this class.
     */
    public boolean isSupportPtzCalib() {
        return supportPtzCalib;
    }

    /**
     * Likewise has no setter and stays 0.
     */
    public long getDeviceBindTime() {
        return deviceBindTime;
    }

    public RomCheckEntity getRomInfo() {
        return romInfo;
    }

    public void setRomInfo(RomCheckEntity romInfo) {
        this.romInfo = romInfo;
    }

    public Object getExtendData() {
        return extendData;
    }

    public void setExtendData(Object extendData) {
        this.extendData = extendData;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    /** Where device commands for this device go. */
    public CmdDeviceInfo getCmdDeviceInfo() {
        // Builds a fresh CmdDeviceInfo on every call, so callers may change the returned object
        // without affecting later calls.
        CmdDeviceInfo info = new CmdDeviceInfo();
        info.setDevice_id(deviceId);
        info.setDevice_type(deviceType);
        // Live type is always NORMAL; no field of this class selects another.
        info.setLive_type(LiveType.NORMAL);
        return info;
    }

    /** The same, on the audio connection when media is true (talk-back data). */
    public CmdDeviceInfo getCmdDeviceInfo(boolean media) {
        // Starts from the same fresh object as the no-argument form; when media is false the
        // connect way keeps CmdDeviceInfo's own default.
        CmdDeviceInfo info = getCmdDeviceInfo();
        if (media) {
            info.setConnectWay(ConnectWay.AUDIO);
        }
        return info;
    }

    public AudioRecordExtendData getAudioRecordExtendData() {
        return audioRecordExtendData;
    }

    /** The talk-back audio format the device takes. */
    public static class AudioRecordExtendData {
        /**
         * Public and mutable: the holder object is shared by every caller of
         * getAudioRecordExtendData, so assigning this changes the format for this device
         * everywhere.
         */
        public DataCode dataCode = DataCode.G711A;

        public DataCode getDataCode() {
            return dataCode;
        }
    }
}
