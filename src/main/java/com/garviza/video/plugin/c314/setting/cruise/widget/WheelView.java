/*
 * Shows a list of strings as text rows in a vertical scroll view, padded with offset blank rows
 * above and below the items. setItems builds the rows, refreshTexts fills them and marks the
 * selected one black with appendStr after it, and setSeletion scrolls to that row and notifies the
 * listener. When a finger lifts, the scroll position is rounded to the nearest row and that item
 * is selected. Row height is measured lazily from the first row, so no snapping happens until the
 * rows have a height.
 */
package com.garviza.video.plugin.c314.setting.cruise.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Vertical picker wheel: a ScrollView of item rows that snaps to the row in the middle. */
public class WheelView extends ScrollView {
    /** Selection callback; a class so callers may override only what they need. */
    public static class OnWheelViewListener {
        public void onSelected(int selectedIndex, String item) {
        }
    }

    private final LinearLayout views;
    private final List<String> items = new ArrayList<>();
    /**
     * Blank rows before and after the items; must be set before setItems, which creates the rows.
     */
    private int offset = 1;
    private int selectedIndex;
    /**
     * Pixel height of one row, cached from the first row once it has a height; 0 until then.
     */
    private int itemHeight;
    private int lineWidth = 1;
    /**
     * Suffix shown only after the selected row's text.
     */
    private String appendStr = "";
    private OnWheelViewListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setLineWidth(int width) {
        this.lineWidth = width;
    }

    public void initSelecedAppendStr(String str) {
        appendStr = str == null ? "" : str;
        refreshTexts();
    }

    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        // Clamps the old selection into the new list, e.g. index 7 against 5 items becomes 4; an
        // empty list gives 0.
        selectedIndex = Math.max(0, Math.min(selectedIndex, items.size() - 1));
        views.removeAllViews();
        // Creates offset * 2 + size rows, e.g. offset 1 and 24 items give 26.
        for (int i = 0; i < offset * 2 + items.size(); i++) {
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, 15, 0, 15);
            tv.setTextSize(18);
            views.addView(tv);
        }
        refreshTexts();
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    /** Selects index, scrolls there and reports it. */
    public void setSeletion(int index) {
        // Out-of-range indexes, and any index on an empty list, are ignored without a callback.
        if (index < 0 || index >= items.size()) {
            return;
        }
        selectedIndex = index;
        refreshTexts();
        // Posted so the scroll runs on a later UI pass, when the rows may have a height; while
        // that height is still 0 it scrolls to the top.
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0, selectedIndex * itemHeight());
            }
        });
        // The listener hears every valid selection, including ones set from code, not only those
        // from a touch.
        if (listener != null) {
            listener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    public int getSeletedIndex() {
        return selectedIndex;
    }

    public String getSeletedItem() {
        // Null when there are no items; otherwise setItems and setSeletion keep selectedIndex in
        // range.
        return items.isEmpty() ? null : items.get(selectedIndex);
    }

    private int itemHeight() {
        // Measured once; a later change in row height is not picked up.
        if (itemHeight == 0 && views.getChildCount() > 0) {
            itemHeight = views.getChildAt(0).getHeight();
        }
        return itemHeight;
    }

    private void refreshTexts() {
        for (int i = 0; i < views.getChildCount(); i++) {
            TextView tv = (TextView) views.getChildAt(i);
            // Row i shows item i - offset and rows outside the item range stay blank, e.g. with
            // offset 1 row 0 is blank and row 1 shows item 0.
            int item = i - offset;
            boolean sel = item == selectedIndex;
            tv.setText(item >= 0 && item < items.size() ? items.get(item) + (sel ? appendStr : "") : "");
            tv.setTextColor(sel ? Color.BLACK : Color.GRAY);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The scroll view handles the touch first; the snap only adjusts once the finger lifts.
        boolean r = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP && itemHeight() > 0) {
            // Rounds to the nearest row, e.g. scrollY 130 with 60 px rows gives 2, then clamps the
            // result to the item range.
            int index = Math.round(getScrollY() / (float) itemHeight);
            setSeletion(Math.max(0, Math.min(items.size() - 1, index)));
        }
        return r;
    }
}
