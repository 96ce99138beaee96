/*
 * Shows an about-device screen for one device whose id arrives as an intent extra: owner, device
 * id, serial number, manufacturer, product type, firmware version, IP address, MAC and SDK
 * version. onCreate binds the views, groups each asynchronously loaded row into a StatusText and
 * builds the presenter; onResume looks the device up in DeviceCache and, when found, sends the
 * three presenter requests. The presenter answers through the SettingProductView callbacks below,
 * each filling a row and setting its StatusText to 1 on success or 2 on failure. The reload links
 * set 0 and re-request only that data, and they do nothing until onResume has found the device.
 */
package com.zendanor.video.settings.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.VelravikApplication;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.setting.widget.StatusText;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.zendanor.video.base.context.BaseActivity;
import com.zendanor.video.settings.product.model.SettingProductModelImpl;
import com.zendanor.video.settings.product.presenter.SettingIotProductPresenter;
import com.zendanor.video.settings.product.presenter.SettingIotProductPresenterImpl;

/**
 *
 * @desc 关于设备界面，显示设备信息（生产商，型号等）、固件版本、IP地址等
 */

public class SettingProductActivity extends BaseActivity implements SettingProductView {
    /**
     * Extra key written by startActivity and read back by loadIntent; both sides must use this
     * same constant.
     */
    public static final String KEY_DEVICE_ID = "KEY_DEVICE_ID";
    @BindView(R.id.velravik_setting_iot_product_owner_tv)
    TextView ownerTv;
    @BindView(R.id.velravik_setting_iot_product_deviceid)
    TextView deviceIdTv;
    @BindView(R.id.velravik_setting_iot_product_sn)
    TextView SnTv;
    @BindView(R.id.velravik_setting_iot_product_sn_rl)
    RelativeLayout SnProduct;
    @BindView(R.id.velravik_setting_iot_product_producer)
    TextView producerTv;
    @BindView(R.id.velravik_setting_iot_product_product_type)
    TextView productTypeTv;
    @BindView(R.id.tv_titlebar_title)
    TextView titleTv;
    @BindView(R.id.tv_firmware_version)
    TextView tvFirmwareVersion;
    @BindView(R.id.tv_ipaddress)
    TextView tvIp;
    @BindView(R.id.ip_rl)
    RelativeLayout iprl;
    @BindView(R.id.tv_macaddress)
    TextView tvMac;
    @BindView(R.id.tv_sdk_version)
    TextView tvSDKVersion;

    @BindView(R.id.product_producer_progress)
    ProgressBar productProduceBar;
    @BindView(R.id.product_producer_reload)
    TextView productProduceReload;

    @BindView(R.id.product_type_progress)
    ProgressBar productTypeBar;
    @BindView(R.id.product_type_reload)
    TextView productTypeReload;

    @BindView(R.id.firmware_version_progress)
    ProgressBar firmwareBar;
    @BindView(R.id.firmware_reload)
    TextView firmwareReload;

    @BindView(R.id.ip_progress)
    ProgressBar ipddressBar;
    @BindView(R.id.ipaddress_reload)
    TextView ipddressReload;

    /**
     * Each StatusText ties one row's progress bar, value text and reload link together; they are
     * built in onCreate, so they are null before it runs.
     */
    private StatusText productProduceStatue;
    private StatusText produceTypeStatue;
    private StatusText firmwareStatue;
    private StatusText ipAddressStatue;

    /**
     * Set once by loadIntent from the launching intent and passed to every presenter request and
     * the cache lookup.
     */
    private String mDeviceId;
    /**
     * Refreshed on every onResume from DeviceCache; while it is null the four reload handlers do
     * nothing.
     */
    private Device device;
    SettingIotProductPresenter mPresenter;

    /**
     * 头部部分的返回按钮
     */
    @OnClick(R.id.img_titlebar_left)
    void onClickBack() {
        this.finish();
    }

    @OnClick(R.id.product_producer_reload)
    void onProduceReload() {
        // The same loadInfos request also backs the product-type reload below; only this row's
        // status is reset to 0 here.
        if (device != null) {
            mPresenter.loadInfos(mDeviceId);
            productProduceStatue.setStatusTextShow(productProduceStatue, 0);
        }
    }

    @OnClick(R.id.product_type_reload)
    void onProduceTypeReload() {
        if (device != null) {
            mPresenter.loadInfos(mDeviceId);
            produceTypeStatue.setStatusTextShow(produceTypeStatue, 0);
        }
    }

    @OnClick(R.id.firmware_reload)
    void onFirmwareReload() {
        if (device != null) {
            // Firmware has its own presenter request, so this reload does not touch the product
            // rows.
            mPresenter.checkFirmwave(mDeviceId);
            firmwareStatue.setStatusTextShow(firmwareStatue, 0);
        }
    }

    @OnClick(R.id.ipaddress_reload)
    void onIpReload() {
        if (device != null) {
            mPresenter.loadNetInfo(mDeviceId);
            ipAddressStatue.setStatusTextShow(ipAddressStatue, 0);
        }
    }

    /**
     * 静态方法启动本Activity
     *
     * @param context  上下文信息
     * @param deviceId mDeviceId
     */
    public static void startActivity(Context context, String deviceId) {
        // Builds an explicit intent for this screen carrying the device id under KEY_DEVICE_ID.
        Intent intent = new Intent();
        intent.setClass(context, SettingProductActivity.class);
        intent.putExtra(KEY_DEVICE_ID, deviceId);
        context.startActivity(intent);
    }


    /**
     * 获取界面信息
     * @param savedInstanceState 状态记录
     * @see BaseActivity#onCreate(Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_iot_product);
        // Must run before the StatusText objects are built, since they wrap the views ButterKnife
        // injects.
        ButterKnife.bind(this);

        //获取相应的StatusText
        productProduceStatue = new StatusText(productProduceBar, producerTv, productProduceReload);
        produceTypeStatue = new StatusText(productTypeBar, productTypeTv, productTypeReload);
        //固件版本
        firmwareStatue = new StatusText(firmwareBar, tvFirmwareVersion, firmwareReload);
        ipAddressStatue = new StatusText(ipddressBar, tvIp, ipddressReload);

        // Order matters: initView uses productProduceStatue, so it follows the StatusText setup;
        // the presenter is created last and first used in onResume.
        loadIntent();
        initView();
        mPresenter = new SettingIotProductPresenterImpl(new SettingProductModelImpl(),
                this);
    }

    /**
     * 设置标题
     */
    private void initView() {
        titleTv.setText(R.string.dev_info);
        // Puts the manufacturer row in state 1 from the start; onGetProducer sets the same state
        // again.
        productProduceStatue.setStatusTextShow(productProduceStatue, 1);
    }

    /**
     * 当界面可视化时，进行数据的获取
     * @see BaseActivity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Looked up on each resume rather than once, so a change in the cache while the screen was
        // paused is picked up here.
        device = DeviceCache.getInstance().getDevice(mDeviceId);
        if (device == null) {
            // With no cached device the product-type, firmware and IP rows go to state 2 and no
            // request is sent; the manufacturer row keeps the state set in initView.
            produceTypeStatue.setStatusTextShow(produceTypeStatue, 2);
            firmwareStatue.setStatusTextShow(firmwareStatue, 2);
            ipAddressStatue.setStatusTextShow(ipAddressStatue, 2);
        } else {
            // A shared device shows its owner's alias; otherwise the current app user is shown as
            // owner.
            ownerTv.setText(DeviceHelper.isShareDevice(device) ? device.getOwnerAlias() : VelravikApplication.get
                    ().getUsername());

            LogUtil.e("lll", "sn :" + device.getSn());
            // The three requests are independent; each answers through its own success or failure
            // callback below.
            mPresenter.loadInfos(mDeviceId);
            mPresenter.checkFirmwave(mDeviceId);
            mPresenter.loadNetInfo(mDeviceId);

            // MAC and SDK version come from the application object, so they need no presenter
            // round trip.
            tvMac.setText(VelravikApplication.get().getMac());
            tvSDKVersion.setText(VelravikApplication.get().getSdkVersion());
        }
    }

    /**
     * 获取mDeviceId
     */
    private void loadIntent() {
        Intent intent = getIntent();
        // Without an intent the activity finishes, but onCreate still goes on to build the
        // presenter, with mDeviceId left null.
        if (intent != null) {
            mDeviceId = intent.getStringExtra(KEY_DEVICE_ID);
        } else {
            this.finish();
        }
    }

    /**
     * 获取deviceId
     * @param deviceId
     */
    @Override
    public void onGetDeviceId(String deviceId) {
        deviceIdTv.setText(deviceId);
    }

    /**
     * 获取生产商名称
     * @param producer
     */
    @Override
    public void onGetProducer(String producer) {
        // Shows a fixed manufacturer string from resources; the producer argument is not
        // displayed.
        producerTv.setText(getResources().getString(R.string.manufacturer_company));
        productProduceStatue.setStatusTextShow(productProduceStatue, 1);
    }

    /**
     * 获取sn
     * @param sn 序列号
     */
    @Override
    public void onGetSn(String sn) {
        LogUtil.e("lll", "sn :" + sn);
        // The serial row is hidden when the serial is empty or just repeats the device id; sn must
        // be non-null, and the text is set in both cases.
        if (sn.isEmpty() || sn.equals(mDeviceId)) {
            SnProduct.setVisibility(View.GONE);
            SnTv.setVisibility(View.GONE);
        } else {
            SnProduct.setVisibility(View.VISIBLE);
            SnTv.setVisibility(View.VISIBLE);
        }
        SnTv.setText(sn);
    }

    @Override
    public void onGetProductType(String productType) {
        productTypeTv.setText(productType);
        produceTypeStatue.setStatusTextShow(produceTypeStatue, 1);
    }

    @Override
    public void onGetOwner(String owner) {

    }

    /**
     * 获得固件信息
     * @param firmwareVersion 固件版本号
     */
    @Override
    public void onFirmwaveInfo(String firmwareVersion) {
        tvFirmwareVersion.setText(getString(R.string.cur_rom_ver, firmwareVersion));
        firmwareStatue.setStatusTextShow(firmwareStatue, 1);

        //固件版本不低于1.0.0.212时隐藏IP地址栏
        if (compareVersion(firmwareVersion, "1.0.0.212") >= 0) {
            iprl.setVisibility(View.GONE);
        }
    }

    /**
     * 按点分段比较版本号，数字段按数值比较
     */
    private static int compareVersion(String a, String b) {
        // Compares segment by segment and only the sign of the result is meaningful. Leading zeros
        // are stripped but one digit is kept, so "0212" becomes "212" and "00" becomes "0".
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i].replaceFirst("^0+(?=\\d)", "") : "0";
            String y = i < pb.length ? pb[i].replaceFirst("^0+(?=\\d)", "") : "0";
            // Two numeric segments of different length compare by length, so "99" against "212"
            // gives -1. Equal lengths or any non-digit segment fall back to String.compareTo, so
            // "300" against "212" gives '3'-'2' = 1 and "212a" against "212" gives 1.
            int c = x.matches("\\d+") && y.matches("\\d+") && x.length() != y.length()
                    ? x.length() - y.length() : x.compareTo(y);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    @Override
    public void onGetIpAddress(String ipAddress) {
        tvIp.setText(ipAddress);
        ipAddressStatue.setStatusTextShow(ipAddressStatue, 1);
    }

    @Override
    public void onGetProductFailed() {
        // Failure callbacks only switch the row to state 2; the text already shown is left
        // unchanged.
        produceTypeStatue.setStatusTextShow(produceTypeStatue, 2);
    }

    @Override
    public void onFirmwaveFailed() {
        firmwareStatue.setStatusTextShow(firmwareStatue, 2);
    }

    @Override
    public void onGetIpFailed() {
        ipAddressStatue.setStatusTextShow(ipAddressStatue, 2);
    }
}
