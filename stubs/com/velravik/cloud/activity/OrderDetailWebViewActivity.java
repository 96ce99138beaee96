// Stand-in for the vendor's cloud-service order page: a web page of its billing service, which
// can't be had here. It shows which device and service an order would be for and that nothing is
// bought: it answers unpaid (RESULT_CANCELED) and opens no cloud service.
package com.velravik.cloud.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garviza.video.plugin.R;
import com.velravik.sdk.platform.entity.cloud.UserCloudInfo;

public class OrderDetailWebViewActivity extends Activity {
    public static void open(Activity from, String deviceId, int serviceType, String alias, String classCode,
                            boolean update, int channel, boolean fromSetting) {
        from.startActivity(intent(from, deviceId, serviceType, alias, classCode, update)
                .putExtra("channel", channel).putExtra("from_setting", fromSetting));
    }

    public static void start(Activity from, String deviceId, int serviceType, String alias, String classCode,
                             boolean update, int channel, boolean fromSetting) {
        open(from, deviceId, serviceType, alias, classCode, update, channel, fromSetting);
    }

    /** A new service for the device, from a promotion when fromPromotion is set. */
    public static void startActivityForAddService(Activity from, String deviceId, int serviceType, String alias,
                                                  String classCode, boolean fromPromotion, String activityId) {
        from.startActivity(intent(from, deviceId, serviceType, alias, classCode, false)
                .putExtra("from_promotion", fromPromotion).putExtra("activity_id", activityId));
    }

    /** More of the service the device has (info), from a promotion when fromPromotion is set. */
    public static void startActivityForUpdateService(Activity from, UserCloudInfo info, String alias, String classCode,
                                                     boolean fromPromotion, String activityId) {
        from.startActivity(intent(from, info.getDeviceId(), info.getServiceType(), alias, classCode, true)
                .putExtra("channel", info.getChanNo()).putExtra("from_promotion", fromPromotion)
                .putExtra("activity_id", activityId));
    }

    private static Intent intent(Activity from, String deviceId, int serviceType, String alias, String classCode,
                                 boolean update) {
        return new Intent(from, OrderDetailWebViewActivity.class).putExtra("device_id", deviceId)
                .putExtra("service_type", serviceType).putExtra("alias", alias).putExtra("class_code", classCode)
                .putExtra("update", update);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        page.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText(in.getBooleanExtra("update", false) ? R.string.order_update_title : R.string.order_add_title);
        TextView order = new TextView(this);
        order.setText(getString(R.string.order_for, in.getStringExtra("alias"), in.getStringExtra("device_id"),
                in.getIntExtra("service_type", 0)));
        TextView unpaid = new TextView(this);
        unpaid.setText(R.string.order_unpaid);
        page.addView(title);
        page.addView(order);
        page.addView(unpaid);
        setContentView(page);
        setResult(RESULT_CANCELED);
    }
}
