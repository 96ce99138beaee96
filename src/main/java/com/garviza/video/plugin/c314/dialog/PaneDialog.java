/*
 * Builds a titleless dialog in code: a vertical layout holding the message text. addItem() appends
 * one tappable text row per choice, in call order. Each row uses the item's id as its view id and
 * reports taps to the listener given for that row, together with the dialog and the tapped view.
 */
package com.garviza.video.plugin.c314.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garviza.video.plugin.c314.dialog.item.PaneItem;

/** The pane's small popup: a message and a row of choices; a choice goes to the OnItemClickListener. */
public class PaneDialog extends Dialog {
    public interface OnItemClickListener {
        void onItemClick(PaneDialog dialog, View view, PaneItem item);
    }

    private final LinearLayout root;

    public PaneDialog(Context context, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Converts 16 density-independent pixels to pixels, for example 32 px at density 2.0.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView text = new TextView(context);
        text.setText(message);
        root.addView(text);
        setContentView(root);
    }

    public PaneDialog addItem(final PaneItem item, final OnItemClickListener listener) {
        TextView v = new TextView(getContext());
        v.setText(item.text);
        v.setId(item.id);
        v.setPadding(0, 24, 0, 0);
        v.setOnClickListener(view -> listener.onItemClick(this, view, item));
        root.addView(v);
        // Returns this so that choices can be chained onto the constructor.
        return this;
    }
}
