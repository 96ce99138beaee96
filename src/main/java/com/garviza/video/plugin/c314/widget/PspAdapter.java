/*
 * Binds each preset point to a cell and looks up its image address among the visit points by
 * matching the point id as text. Points flagged as selected show the select mark. A tap reports
 * the current adapter position and the bound point to the listener. When editing is allowed, a
 * long press opens a one-item delete popup that is kept in a field so the owner can check it or
 * close it. The point list is stored as given and read at each bind, so changes to it show after
 * refresh.
 */
package com.garviza.video.plugin.c314.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.psp.model.PspPoint;
import com.velravik.sdk.platform.entity.iotdevice.VisitPoint;

import java.util.List;

/**
 * The live screen's preset list: each cell shows the preset's server image (or the add icon for
 * the blank slot, id 0) and its name. A tap goes to the listener; an owner's long press offers delete.
 */
public class PspAdapter extends RecyclerView.Adapter<PspAdapter.Holder> {
    public interface OnItemClickListener {
        void onItemClick(int position, PspPoint point);

        void onItemDelete(PspPoint point);
    }

    private final Context context;
    private final List<PspPoint> points;
    /**
     * A long press offers delete only when this is true.
     */
    private final boolean canEdit;
    /**
     * May stay null, in which case every cell other than id 0 shows the default picture.
     */
    private List<VisitPoint> visitPoints;
    private OnItemClickListener listener;
    /**
     * Holds only the most recent delete popup; each long press replaces it.
     */
    private PopupWindow popup;

    public PspAdapter(Context context, List<PspPoint> points, boolean canEdit) {
        this.context = context;
        this.points = points;
        this.canEdit = canEdit;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setVisitPoints(List<VisitPoint> visitPoints) {
        this.visitPoints = visitPoints;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public boolean isPopupShowing() {
        return popup != null && popup.isShowing();
    }

    public void dismissPopup() {
        if (isPopupShowing()) {
            popup.dismiss();
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.psp_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final PspPoint point = points.get(position);
        int id = point.getPsp_pspInfo().getPsp_id();
        holder.name.setText(point.getPsp_pspInfo().getPsp_name());
        holder.select.setVisibility(point.isSelect() ? View.VISIBLE : View.GONE);
        String url = null;
        // Scans every visit point without stopping, so when two share an id the last one's image
        // wins; id 7 matches a point id of "7".
        if (visitPoints != null) {
            for (VisitPoint v : visitPoints) {
                if (v.getPoint_id() != null && v.getPoint_id().equals("" + id)) {
                    url = v.getImage_url();
                }
            }
        }
        // Id 0 always shows the add icon, even when a visit point matches it.
        if (id == 0) {
            holder.image.setImageResource(R.drawable.icon_add);
        } else if (url != null) {
            Glide.with(context).load(url).into(holder.image);
        } else {
            holder.image.setImageResource(R.drawable.psp_default);
        }
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The adapter position is read at tap time, so it reflects moves since binding,
                // while the point is the one captured when the cell was bound.
                listener.onItemClick(holder.getAdapterPosition(), point);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            // Returning false leaves the long press unhandled, so no popup appears when editing is
            // off, for the blank slot, or when no listener is set.
            if (!canEdit || id == 0 || listener == null) {
                return false;
            }
            TextView delete = new TextView(context);
            delete.setText(R.string.delete);
            delete.setPadding(40, 30, 40, 30);
            delete.setBackgroundColor(0xFFFFFFFF);
            // The final true makes the popup focusable, so it takes touches and the back key until
            // it is dismissed.
            popup = new PopupWindow(delete, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            delete.setOnClickListener(d -> {
                popup.dismiss();
                listener.onItemDelete(point);
            });
            popup.showAsDropDown(v);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return points.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final View select;

        Holder(View v) {
            super(v);
            image = v.findViewById(R.id.img_psp_item);
            name = v.findViewById(R.id.tv_psp_name);
            select = v.findViewById(R.id.img_psp_select);
        }
    }
}
