/*
 * Backs a list view of text rows in which at most one row shows a check icon, the row whose
 * position equals the stored selection. A tap on a row's text reads the position tagged on that
 * view, makes it the selection, passes it to the optional callback and redraws the list.
 * setSelectItem changes the selection without calling the callback.
 */
package com.zendanor.video.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garviza.video.plugin.R;

import java.util.List;

public class SingleCheckAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private List<String> stringList;
    /**
     * A value that matches no row, such as -1, leaves every icon hidden.
     */
    private int selectPosition;
    private final OnSingleCheckSelectCallback callback;

    public SingleCheckAdapter(Context context, List<String> stringList, int selectPosition,OnSingleCheckSelectCallback cb) {
        this.context = context;
        this.selectPosition = selectPosition;
        this.stringList = stringList;
        this.callback = cb;
    }

    @Override
    public int getCount() {
        return stringList.size();
    }

    @Override
    public Object getItem(int position) {
        return stringList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.time_zone_list, null);
            ViewHolder viewHolder = new ViewHolder(convertView);
            initData(viewHolder, position);
            convertView.setTag(viewHolder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.zoneNameTv.setText(stringList.get(position));
        if (selectPosition == position) {
            holder.zoneSelectIv.setVisibility(View.VISIBLE);
        } else {
            holder.zoneSelectIv.setVisibility(View.INVISIBLE);
        }
        // Re-tagged on every bind because recycled rows keep the tag of the position they were
        // first inflated for.
        holder.zoneNameTv.setTag(position);
        return convertView;
    }

    private void initData(ViewHolder viewHolder, int position) {
        // The listener is attached only when a row is first inflated and stays with it on reuse.
        viewHolder.zoneNameTv.setOnClickListener(this);
        viewHolder.zoneNameTv.setTag(position);
    }

    class ViewHolder {
        TextView zoneNameTv;
        ImageView zoneSelectIv;

        public ViewHolder(View view) {
            zoneNameTv = (TextView) view.findViewById(R.id.time_zone_list_tv);
            zoneSelectIv = (ImageView) view.findViewById(R.id.time_zone_list_iv);
        }
    }

    @Override
    public void onClick(View v) {
        // The callback gets the new position and its text before the redraw; tapping the row that
        // is already selected still fires it.
        selectPosition = (Integer) v.getTag();
        if (callback != null) {
            callback.onSelect(v, stringList.get(selectPosition), selectPosition);
        }
        notifyDataSetChanged();
    }

    /**
     * The value is not checked against the list size; one past the end simply shows no icon.
     */
    public void setSelectItem(int position) {
        selectPosition = position;
        notifyDataSetChanged();
    }
}
