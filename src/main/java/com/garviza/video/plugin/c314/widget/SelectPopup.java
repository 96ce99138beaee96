/*
 * Wraps a LinearLayout in a focusable popup with a translucent black background and fills it with
 * one white text view per item. A tap passes the popup and the item's value to whichever listener
 * is set at that moment, so the listener may be set after the items.
 */
package com.garviza.video.plugin.c314.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** A popup list of choices (quality or speed); a tap reports the item's value. */
public class SelectPopup extends PopupWindow {
    public interface OnItemClickListener {
        void onItemClick(PopupWindow popup, int value);
    }

    /** One choice: its value and its text. */
    public static class Item {
        public final int value;
        public final String text;

        Item(int value, String text) {
            this.value = value;
            this.text = text;
        }
    }

    private final LinearLayout list;
    private OnItemClickListener listener;

    public SelectPopup(Context context, List<Item> items) {
        // The last argument makes the popup focusable; together with the background and
        // setOutsideTouchable, an outside touch closes it.
        super(new LinearLayout(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        list = (LinearLayout) getContentView();
        list.setOrientation(LinearLayout.VERTICAL);
        setBackgroundDrawable(new ColorDrawable(0xCC000000));
        setOutsideTouchable(true);
        setItems(false, items);
    }

    /**
     * Pairs values and texts by index up to the shorter array: three values and two texts give two
     * items.
     */
    public static List<Item> buildItems(int[] values, String[] texts) {
        List<Item> items = new ArrayList<>();
        for (int i = 0; i < Math.min(values.length, texts.length); i++) {
            items.add(new Item(values[i], texts[i]));
        }
        return items;
    }

    /** Landscape lists lie in a row, portrait ones in a column. */
    public void setItems(boolean landscape, List<Item> items) {
        // Old rows are removed first, so calling this again replaces the list instead of adding to
        // it.
        list.removeAllViews();
        list.setOrientation(landscape ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        for (final Item item : items) {
            TextView tv = new TextView(list.getContext());
            tv.setText(item.text);
            tv.setTextColor(0xFFFFFFFF);
            // Padding is given in raw pixels, not scaled by density.
            tv.setPadding(24, 16, 24, 16);
            tv.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(this, item.value);
                }
            });
            list.addView(tv);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
