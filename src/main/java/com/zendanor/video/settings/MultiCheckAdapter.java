/*
 * Backs a list view whose rows each show a text and a check icon, letting any number of rows be
 * checked at once. Each row's text view carries its position as a tag. A tap reads that tag,
 * toggles the position in the selection list and redraws, and getView then shows the icon for
 * every position that list holds. The list given to the constructor is the one changed in place
 * and returned by getSelectedPositions, so the caller sees every change.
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

import java.util.ArrayList;
import java.util.List;

public class MultiCheckAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private List<String> stringList;
    /**
     * Positions of checked rows, in the order they were checked.
     */
    private List<Integer> selectPosition;

    public MultiCheckAdapter(Context context, List<String> stringList,List<Integer> selectPosition) {
        this.context = context;
        this.selectPosition = selectPosition;
        this.stringList = stringList;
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
            initData(viewHolder,position);
            convertView.setTag(viewHolder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.zoneNameTv.setText(stringList.get(position));
        if (selectPosition.contains(position)) {
            holder.zoneSelectIv.setVisibility(View.VISIBLE);
        } else {
            holder.zoneSelectIv.setVisibility(View.INVISIBLE);
        }
        // The tag is set again on every call because a recycled row still carries the position it
        // was created for; without this a tap would toggle the old position.
        holder.zoneNameTv.setTag(position);
        return convertView;
    }

    /**
     * Runs only for a newly inflated row; the click listener stays attached when the row is
     * recycled.
     */
    private void initData(ViewHolder viewHolder, int position) {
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
        int selectPos = (Integer) v.getTag();
        // Toggle: an absent position is appended, and a present one is removed by scanning for
        // matching entries.
        if (!selectPosition.contains(selectPos)) {
            selectPosition.add(selectPos);
        } else {
            for (int i=0;i<selectPosition.size();i++){
                if (selectPosition.get(i)==selectPos){
                    selectPosition.remove(i);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Only ever adds, so calling it for a checked position leaves it checked, unlike a tap.
     */
    public void setSelectItem(int position) {
        if (!selectPosition.contains(position)){
            selectPosition.add(position);
        }
        notifyDataSetChanged();
    }

    public List<Integer> getSelectedPositions() {
        return selectPosition;
    }

    /**
     * Texts follow selection order, not row order: checking row 3 and then row 1 gives row 3's
     * text first. Nothing checked gives an empty list.
     */
    public List<String> getSelectedItems() {
        List<String> selectedItems = new ArrayList<>();
        if (selectPosition != null && !selectPosition.isEmpty()) {

            for (int pos : selectPosition) {
                selectedItems.add(stringList.get(pos));
            }
        }
        return selectedItems;
    }
}
