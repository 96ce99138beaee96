/*
 * Builds a checklist from the device cache at construction: one box per online device, labelled
 * with its alias and tagged with its id. A checked-change listener keeps at most four boxes
 * checked. OK joins the checked ids into a preference string, closes the dialog and starts the
 * four-device screen. Devices that go online or offline after construction are not reflected.
 */
package com.garviza.video.plugin.c314.multichannelsamescreen.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garviza.video.plugin.ipcvideo.SpecialVideoFourActivity;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.entity.device.Device;
import com.zendanor.video.prefs.PrefManager;

import java.util.ArrayList;
import java.util.List;

/** Picks up to four online cameras for the four-device screen; OK saves the choice and opens it. */
public class MultiChanelSameScreenDialog extends Dialog {
    private final List<CheckBox> boxes = new ArrayList<>();

    private MultiChanelSameScreenDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        for (Device d : DeviceCache.getInstance().getAllDevices()) {
            if (d.getOnlineType() == OnlineType.ONLINE) {
                CheckBox box = new CheckBox(context);
                box.setText(d.getAlias());
                box.setTag(d.getDeviceId());
                box.setOnCheckedChangeListener((b, checked) -> {
                    // The selection is counted after the change, so checking a fifth box gives 5 >
                    // 4 and undoes it at once. The unchecked event that follows passes through
                    // without effect.
                    if (checked && selected().size() > 4) {
                        b.setChecked(false);
                    }
                });
                boxes.add(box);
                root.addView(box);
            }
        }
        TextView ok = new TextView(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            // Each id is followed by a semicolon, in box order; for example, ids a and b give
            // "a;b;". No selection stores an empty string.
            StringBuilder ids = new StringBuilder();
            for (String id : selected()) {
                ids.append(id).append(";");
            }
            PrefManager.getInstance(context).putString("multi_channel_same_screen_select_device_ids", ids.toString());
            dismiss();
            SpecialVideoFourActivity.start(context);
        });
        root.addView(ok);
        setContentView(root);
    }

    public static MultiChanelSameScreenDialog create(Context context) {
        return new MultiChanelSameScreenDialog(context);
    }

    private List<String> selected() {
        List<String> ids = new ArrayList<>();
        for (CheckBox b : boxes) {
            if (b.isChecked()) {
                ids.add((String) b.getTag());
            }
        }
        return ids;
    }
}
