/*
 * Wires SettingProductActivity to its layout in the ButterKnife style. The constructor finds every
 * annotated view under the given root, stores it in the activity's package-visible fields and
 * attaches click listeners that forward to the activity's @OnClick methods. unbind reverses this,
 * clearing those fields and listeners so the views and the activity are no longer linked through
 * this object. The constructor must run before any bound field is read, and unbind may run only
 * once.
 */
package com.zendanor.video.settings.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garviza.video.plugin.R;

/**
 * T is bounded to the activity type so a subclass of the activity can be bound through this same
 * class.
 */
public class SettingProductActivity_ViewBinding<T extends SettingProductActivity> implements Unbinder {
  protected T target;

  /**
   * Clickable views are kept here because unbind must remove their listeners after the target
   * fields are nulled; backView has no target field at all.
   */
  private View productProduceReloadView;
  private View productTypeReloadView;
  private View firmwareReloadView;
  private View ipReloadView;
  private View backView;

  @UiThread
  public SettingProductActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, quoting the description string, when the id is missing or the
    // view has another type, so a layout mismatch surfaces at bind time.
    target.ownerTv = Utils.findRequiredViewAsType(source, R.id.velravik_setting_iot_product_owner_tv, "field 'ownerTv'", TextView.class);
    target.deviceIdTv = Utils.findRequiredViewAsType(source, R.id.velravik_setting_iot_product_deviceid, "field 'deviceIdTv'", TextView.class);
    target.SnTv = Utils.findRequiredViewAsType(source, R.id.velravik_setting_iot_product_sn, "field 'SnTv'", TextView.class);
    target.producerTv = Utils.findRequiredViewAsType(source, R.id.velravik_setting_iot_product_producer, "field 'producerTv'", TextView.class);
    target.productTypeTv = Utils.findRequiredViewAsType(source, R.id.velravik_setting_iot_product_product_type, "field 'productTypeTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'titleTv'", TextView.class);
    target.tvFirmwareVersion = Utils.findRequiredViewAsType(source, R.id.tv_firmware_version, "field 'tvFirmwareVersion'", TextView.class);
    target.tvIp = Utils.findRequiredViewAsType(source, R.id.tv_ipaddress, "field 'tvIp'", TextView.class);
    target.tvMac = Utils.findRequiredViewAsType(source, R.id.tv_macaddress, "field 'tvMac'", TextView.class);
    target.tvSDKVersion = Utils.findRequiredViewAsType(source, R.id.tv_sdk_version, "field 'tvSDKVersion'", TextView.class);
    target.productProduceBar = Utils.findRequiredViewAsType(source, R.id.product_producer_progress, "field 'productProduceBar'", ProgressBar.class);
    // For a view that is both a field and a click target, it is found once, cast for the field,
    // then given the listener.
    view = Utils.findRequiredView(source, R.id.product_producer_reload, "field 'productProduceReload' and method 'onProduceReload'");
    target.productProduceReload = Utils.castView(view, R.id.product_producer_reload, "field 'productProduceReload'", TextView.class);
    productProduceReloadView = view;
    // DebouncingOnClickListener filters out rapid repeated clicks, so one quick double tap does
    // not send two reload requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProduceReload();
      }
    });
    target.productTypeBar = Utils.findRequiredViewAsType(source, R.id.product_type_progress, "field 'productTypeBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.product_type_reload, "field 'productTypeReload' and method 'onProduceTypeReload'");
    target.productTypeReload = Utils.castView(view, R.id.product_type_reload, "field 'productTypeReload'", TextView.class);
    productTypeReloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProduceTypeReload();
      }
    });
    target.firmwareBar = Utils.findRequiredViewAsType(source, R.id.firmware_version_progress, "field 'firmwareBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.firmware_reload, "field 'firmwareReload' and method 'onFirmwareReload'");
    target.firmwareReload = Utils.castView(view, R.id.firmware_reload, "field 'firmwareReload'", TextView.class);
    firmwareReloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFirmwareReload();
      }
    });
    target.iprl = Utils.findRequiredViewAsType(source, R.id.ip_rl, "field 'iprl'", RelativeLayout.class);
    target.ipddressBar = Utils.findRequiredViewAsType(source, R.id.ip_progress, "field 'ipddressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.ipaddress_reload, "field 'ipddressReload' and method 'onIpReload'");
    target.ipddressReload = Utils.castView(view, R.id.ipaddress_reload, "field 'ipddressReload'", TextView.class);
    ipReloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIpReload();
      }
    });
    target.SnProduct = Utils.findRequiredViewAsType(source, R.id.velravik_setting_iot_product_sn_rl, "field 'SnProduct'", RelativeLayout.class);
    // The back icon has only a click handler, so it is looked up but never stored on the target.
    view = Utils.findRequiredView(source, R.id.img_titlebar_left, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only view fields are cleared; the StatusText objects built in onCreate still hold their own
    // references to the same views.
    target.ownerTv = null;
    target.deviceIdTv = null;
    target.SnTv = null;
    target.producerTv = null;
    target.productTypeTv = null;
    target.titleTv = null;
    target.tvFirmwareVersion = null;
    target.tvIp = null;
    target.tvMac = null;
    target.tvSDKVersion = null;
    target.productProduceBar = null;
    target.productProduceReload = null;
    target.productTypeBar = null;
    target.productTypeReload = null;
    target.firmwareBar = null;
    target.firmwareReload = null;
    target.iprl = null;
    target.ipddressBar = null;
    target.ipddressReload = null;
    target.SnProduct = null;

    // Listeners are detached so the views no longer reach the activity through these anonymous
    // classes.
    productProduceReloadView.setOnClickListener(null);
    productProduceReloadView = null;
    productTypeReloadView.setOnClickListener(null);
    productTypeReloadView = null;
    firmwareReloadView.setOnClickListener(null);
    firmwareReloadView = null;
    ipReloadView.setOnClickListener(null);
    ipReloadView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
