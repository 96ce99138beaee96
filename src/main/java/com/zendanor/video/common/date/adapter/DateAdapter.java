/*
 * Binds DateItems to a horizontal strip that shows the weekday and day of month, highlighting the
 * SELECTED item. A tap marks the tapped item SELECTED and every other item SELECTABLE, redraws the
 * strip, then passes the item to the listener. The adapter works on the caller's list itself, so
 * state changes show in the caller's items.
 */
package com.zendanor.video.common.date.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garviza.video.plugin.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The horizontal day strip: a tap selects that day alone and reports it. */
public class DateAdapter extends RecyclerView.Adapter<DateAdapter.Holder> {
    private List<DateItem> items;
    private OnDateSelectedListener listener;

    public DateAdapter(List<DateItem> items) {
        this.items = items;
    }

    public List<DateItem> getItems() {
        return items;
    }

    /** A null list empties the strip. */
    public void setItems(List<DateItem> items) {
        this.items = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_date, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final DateItem item = items.get(position);
        // Both formats follow the default locale; for example, a Monday the 5th shows "Mon" and
        // "05" in English.
        holder.week.setText(new SimpleDateFormat("EEE", Locale.getDefault()).format(item.getDate()));
        holder.day.setText(new SimpleDateFormat("dd", Locale.getDefault()).format(item.getDate()));
        holder.itemView.setSelected(item.getState() == DateState.SELECTED);
        holder.itemView.setOnClickListener(v -> {
            for (DateItem i : items) {
                // The comparison is by identity, so only the bound item is selected, even if
                // another item holds an equal date.
                i.setState(i == item ? DateState.SELECTED : DateState.SELECTABLE);
            }
            // A full refresh is needed because the previously selected row, anywhere in the list,
            // must lose its highlight.
            notifyDataSetChanged();
            // The listener is optional, and it is called after the states change, so it sees the
            // new selection.
            if (listener != null) {
                listener.onDateSelected(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The constructor may store null, which is counted as an empty strip.
        return items == null ? 0 : items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView week;
        final TextView day;

        Holder(View v) {
            super(v);
            week = v.findViewById(R.id.date_item_week);
            day = v.findViewById(R.id.date_item_day);
        }
    }
}
