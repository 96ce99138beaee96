/*
 * Grid adapter that shows face users as a round image with a name and highlights one selected
 * position. It caches one cell view per position in an array sized by setDataSet. getView inflates
 * each cell only once and ignores convertView. The selection is an index: getView paints the
 * selected cell, reports it through OnItemClickListener.setSelectView, and sends taps to
 * onItemClick. setDataSet must be called before getCount or getView, and a listener must be set
 * before cells are bound or tapped. Both are used without null checks.
 */
package com.garviza.video.plugin.c314.cloudsd.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.VelravikApplication;

import com.garviza.video.plugin.R;
import com.bumptech.glide.Glide;
import com.velravik.sdk.platform.entity.v5.UserFaceInfo;
import com.garviza.video.plugin.c314.message.widget.RoundImageView;

import java.util.List;

public class UserFaceGridAdapter extends BaseAdapter {

    /**
     * -1 means no cell is selected, since positions start at 0.
     */
    private int selectionPosition = -1;

    private Context mContext;

    private LayoutInflater mInflater;
    private List<UserFaceInfo> mFaceUserInfoList;
    /**
     * Holds one cached root view per data position; it is replaced with an empty array whenever
     * the data set changes.
     */
    private View[] view;


    public UserFaceGridAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setDataSet(@NonNull List<UserFaceInfo> faceUserInfoList) {
        synchronized (this) {
            this.mFaceUserInfoList = faceUserInfoList;
            // A new array drops every cached cell, so the next getView inflates fresh views for
            // the new list.
            view = new View[mFaceUserInfoList.size()];
            notifyDataSetChanged();
        }
    }

    public void setSelectedIndex(int selection) {
        // Only stores the index; cells show it the next time they are bound.
        selectionPosition = selection;
    }

    public void setSelectedItem(int position) {
        selectionPosition = position;
        // Rebinds the cached cell at once so its highlight applies and setSelectView fires. The
        // previously selected cell keeps its highlight until it is bound again. position must lie
        // within the current list.
        getView(position, view[position], null);
    }

    public List<UserFaceInfo> getDataSet() {
        return mFaceUserInfoList;
    }


    @Override
    public int getCount() {
        return mFaceUserInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the UserFaceInfo; the data is reachable through
        // getDataSet().
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Content is filled only on the first bind of a position. Later binds reuse the cached
        // view and holder and only update the selection styling below.
        if (view[position] == null) {
            viewHolder = new ViewHolder();
            view[position] = LayoutInflater.from(mContext).inflate(R.layout.item_face_user_grid_view, null);
            viewHolder.iv_face = (RoundImageView) view[position].findViewById(R.id.iv_face);
            viewHolder.tv_faceName = (TextView) view[position].findViewById(R.id.tv_faceuser_name);
            viewHolder.rl_body = (LinearLayout) view[position].findViewById(R.id.rl_body);

            final UserFaceInfo item = mFaceUserInfoList.get(position);
            // An empty face name marks a stranger. Such a cell shows the stranger label and a scan
            // icon, sized to wrap content, on a black circle.
            String faceName = TextUtils.isEmpty(item.getUserFaceName()) ? mContext.getResources().getString(R.string.stranger) : item.getUserFaceName();
            String faceUrl = "";
            if(!TextUtils.isEmpty(item.getUserFaceName())){
                // For a named user, the image comes from the first relation entry, so the relation
                // list must not be empty.
                faceUrl= item.getUserFaceRelationList().get(0).getFaceImageUrl();
            }
            viewHolder.tv_faceName.setText(faceName);
            if (TextUtils.isEmpty(item.getUserFaceName())) {
                viewHolder.iv_face.setImageResource(R.drawable.ic_scanpeople);
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                viewHolder.iv_face.setLayoutParams(imageParams);
                viewHolder.rl_body.setBackgroundResource(R.drawable.black_circle_bg_xml);
            } else if (faceUrl.isEmpty()) {
                viewHolder.iv_face.setImageResource(R.drawable.default_header);
            } else {
                String url = "http://" + faceUrl;
                Glide.with(VelravikApplication.mContext).load(url).into(viewHolder.iv_face);
            }

            viewHolder.rl_body.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, position, viewHolder.tv_faceName);
                }
            });
            view[position].setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view[position].getTag();
        }

        // The selected cell gets a blue circle if it is a stranger, otherwise the today circle.
        // Its name is marked selected and it is reported to the listener.
        if (selectionPosition == position) {
            // A stranger is detected by comparing the shown text with the stranger string,
            // ignoring case. A user whose name equals that string is therefore styled as a
            // stranger.
            if (mContext.getResources().getString(R.string.stranger).equalsIgnoreCase(viewHolder.tv_faceName.getText().toString())) {
                viewHolder.rl_body.setBackgroundResource(R.drawable.blue_circle_bg_xml);
            } else {
                viewHolder.rl_body.setBackgroundResource(R.drawable.today_circle_background);
            }
            viewHolder.tv_faceName.setSelected(true);
            mOnItemClickListener.setSelectView(viewHolder.rl_body, position, viewHolder.tv_faceName);
        } else {
            if (mContext.getResources().getString(R.string.stranger).equalsIgnoreCase(viewHolder.tv_faceName.getText().toString())) {
                viewHolder.rl_body.setBackgroundResource(R.drawable.black_circle_bg_xml);
            } else {
                // 0 removes the background of an unselected named user. An unselected stranger
                // keeps the black circle.
                viewHolder.rl_body.setBackgroundResource(0);
            }
            viewHolder.tv_faceName.setSelected(false);
        }

        return view[position];
    }

    class ViewHolder {
        RoundImageView iv_face;
        TextView tv_faceName;
        LinearLayout rl_body;
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, TextView textView);

        void setSelectView(View view, int position, TextView textView);
    }


}
