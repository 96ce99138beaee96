package com.garviza.video.plugin.c314.setting.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garviza.video.plugin.R;

/** Shows a help picture with an OK button. */
public class ImageTipDialog extends Dialog {
    public interface TipDialogListener {
        void ok();

        void cancel();
    }

    private TipDialogListener listener;

    public ImageTipDialog(Context context, int imageRes) {
        super(context, R.style.common_dialog_style);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundResource(R.drawable.zd_dialog_bg);
        ImageView image = new ImageView(context);
        image.setImageResource(imageRes);
        root.addView(image);
        TextView ok = new TextView(context);
        ok.setText(R.string.know);
        ok.setPadding(0, 30, 0, 30);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.ok();
                }
            }
        });
        root.addView(ok);
        setContentView(root);
        setOnCancelListener(d -> {
            if (listener != null) {
                listener.cancel();
            }
        });
    }

    public void setTipDialogListener(TipDialogListener listener) {
        this.listener = listener;
    }
}
