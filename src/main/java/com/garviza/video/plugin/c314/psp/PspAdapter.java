/*
 * Feeds a list of a device's PSP points, and each cell shows a cached snapshot, a placeholder or
 * an add icon, with the point's name and a selection mark. Snapshots are files keyed by point id
 * under the current user's snapshot folder. When a file is missing, drawing the cell downloads it
 * from the matching VisitPoint, decodes the Base64 body to that file, and refreshes on the UI
 * thread so the cell redraws from disk. A per-cell popup offers rename and delete, which edit the
 * shared list in place and report through the presenter's setPspPoint. The context must be an
 * Activity.
 */
package com.garviza.video.plugin.c314.psp;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.VelravikApplication;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.message.widget.RoundImageView;
import com.garviza.video.plugin.c314.psp.model.PspPoint;
import com.garviza.video.plugin.c314.psp.presenter.PspPresenterImpl;
import com.bumptech.glide.Glide;
import com.velravik.sdk.device.bean.Psp_PspInfo;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.iotdevice.VisitPoint;
import com.velravik.sdk.utils.LogUtil;
import com.zendanor.video.tip.CommonDialog;
import com.zendanor.video.tip.EditDialog;
import com.zendanor.video.util.DensityUtil;
import com.zendanor.video.util.FileUtils;
import com.zendanor.video.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PspAdapter extends BaseAdapter {
    /**
     * Public flag written by setShowDelete just before a refresh.
     */
    public boolean deleteMode;
    public boolean isVertical;
    Context context;
    /**
     * The constructor keeps this reference without copying, so rename and delete change the
     * caller's list too. A point whose info has psp id 0 is drawn as the add slot.
     */
    ArrayList<PspPoint> pspPoints;
    PspPresenterImpl pspPresenter;
    /**
     * Popup of the most recently opened cell; isDeleteMode reports whether it is still on screen.
     */
    PopupWindow window;
    Device mDevice;
    private EditDialog editDialog;
    private CommonDialog deleteDialog;
    /**
     * Remote point records that supply an image URL for points with no cached file; while this is
     * null, no download starts.
     */
    private List<VisitPoint> visitPoints;

    public List<VisitPoint> getVisitPoints() {
        return visitPoints;
    }

    public void setVisitPoints(List<VisitPoint> visitPoints) {
        this.visitPoints = visitPoints;
    }

    public boolean isVertical() {
        return isVertical;
    }

    public void setVertical(boolean vertical) {
        isVertical = vertical;
        notifyDataSetChanged();
    }

    public PspAdapter(ArrayList<PspPoint> pspPoints, Context context, PspPresenterImpl pspPresenter, Device
            device) {
        this.pspPoints = pspPoints;
        this.context = context;
        this.pspPresenter = pspPresenter;
        this.mDevice = device;
    }

    /**
     * Appends "pspimage" and the file name to the device's PSP shot directory inside the current
     * user's snapshot folder. Callers pass the point id as the name, so id 7 ends in pspimage7,
     * and the same path serves lookup, download target and deletion.
     */
    public String getPspImagePath(String filename) {
        String savePath = FileUtils.getSnapshotDir(VelravikApplication.get().getUsername());
        return FileUtils.getSavedPSPShotPath(savePath, mDevice) + "pspimage" + filename;
    }

    @Override
    public int getCount() {
        return pspPoints.size();
    }

    @Override
    public Object getItem(int position) {
        return pspPoints.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift when a point is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered, and its ViewHolder is stored in
        // the tag so reused rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.psp_item_layout, null);
            ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        setData((ViewHolder) convertView.getTag(), position);
        return convertView;
    }

    private void setData(final ViewHolder viewHolder, final int position) {
        LogUtil.e("zzq-pspPoints", "pspPoints :" + pspPoints.size());
        // Three display cases: a cached file exists; a real point with a non-zero id has no file
        // yet; or id 0 marks the add slot.
        if (isPspImageExists(getPspImagePath("" + pspPoints.get(position).getPsp_pspInfo().getPsp_id()))) {
            Glide.with(VelravikApplication.get()).asBitmap().load("file://" + getPspImagePath("" +
                    pspPoints.get(position).getPsp_pspInfo().getPsp_id())).into(viewHolder.imgPsp);
            viewHolder.imgPsp.setBackgroundResource(R.drawable.bg_corner_gray);
            viewHolder.imgPsp.setScaleType(ImageView.ScaleType.FIT_XY);
            LogUtil.e("zzq-pspPoints", "ImageExists   pspPoints :" + pspPoints.get(position).getPsp_pspInfo()
                    .getPsp_name());
            LogUtil.e("zzq-pspPoints", "ImageExists   pspPoints :" + pspPoints.get(position).getImgUrl());
        } else {
            // Cancels any Glide load still bound to this recycled view, so an earlier row's image
            // cannot land on top of the placeholder set below.
            Glide.with(VelravikApplication.get()).clear(viewHolder.imgPsp);
            if (pspPoints.get(position).getPsp_pspInfo().getPsp_id() != 0 && !isPspImageExists(getPspImagePath("" +
                    pspPoints.get(position).getPsp_pspInfo().getPsp_id()))) {
                // Every visit point whose point_id string equals this id starts a download. The
                // placeholder stays until the refresh after the save redraws the row from the
                // file.
                if (visitPoints != null) {
                    for (int i = 0; i < visitPoints.size(); i++) {
                        if (visitPoints.get(i).getPoint_id().equals("" + pspPoints.get(position).getPsp_pspInfo()
                                .getPsp_id())) {
                            download(visitPoints.get(i));
                        }
                    }
                }
                LogUtil.e("zzq-pspPoints", "pspPoints :" + pspPoints.get(position).getPsp_pspInfo().getPsp_name());
                LogUtil.e("zzq-pspPoints", "pspPoints :" + pspPoints.get(position).getImgUrl());
                viewHolder.imgPsp.setImageResource(R.drawable.psp_default);
                viewHolder.imgPsp.setBackgroundResource(R.drawable.bg_corner_gray_line);
                viewHolder.imgPsp.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                // The add slot uses a centered icon rather than a stretched image.
                viewHolder.imgPsp.setImageResource(R.drawable.icon_add);
                viewHolder.imgPsp.setBackgroundResource(R.drawable.bg_corner_gray_line);
                viewHolder.imgPsp.setScaleType(ImageView.ScaleType.CENTER);
            }
        }
        if (pspPoints.get(position).getPsp_pspInfo() != null) {
            viewHolder.tvName.setText(pspPoints.get(position).getPsp_pspInfo().getPsp_name());
        }
        // The check mark is visible only for selected points.
        viewHolder.imgPspSelect.setVisibility(!pspPoints.get(position).isSelect() ? View.GONE : View.VISIBLE);
    }

    public void showPopupWindow(View anchor, final int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.ir_popup_layout, null);
        // The popup is a fixed 120 x 90 dp. The ColorDrawable value has zero alpha, so its
        // background is fully transparent.
        window = new PopupWindow(view, DensityUtil.dp2px(context, 120), DensityUtil.dp2px(context, 90));
        window.setBackgroundDrawable(new ColorDrawable(0x000000));
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        window.setFocusable(true);
        window.showAsDropDown(anchor);
        //重命名
        RelativeLayout rl_rename = (RelativeLayout) view.findViewById(R.id.ir_rename_rl);
        RelativeLayout rl_delete = (RelativeLayout) view.findViewById(R.id.ir_delete_rl);
        // Captured when the popup opens, so both actions work on this point's info object.
        final Psp_PspInfo psp_pspInfo = pspPoints.get(position).getPsp_pspInfo();
        rl_rename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only while the popup is still showing; the popup is dismissed after the
                // dialog appears, not before.
                if (isDeleteMode()) {
                    editDialog = EditDialog.create(context)
                            .onDialogClick(new EditDialog.OnDialogClickListener() {
                                @Override
                                public void onDialogClick(EditDialog editDialog, View view, EditDialog.BUTTON type, String text) {
                                    if (type == EditDialog.BUTTON.OK) {
                                        // Checks run in order: a name over 8 characters, e.g. one
                                        // of 9 characters, is rejected first, then an empty name,
                                        // then a name that is exactly one newline.
                                        if (text.length() > 8) {
                                            ToastUtil.showToast(VelravikApplication.mContext, R.string.psp_set_name_tip);
                                        } else if (text.getBytes().length == 0) {
                                            ToastUtil.showToast(VelravikApplication.mContext, R.string
                                                    .set_name_min_tip);
                                        } else if (text.contentEquals("\n")) {
                                            ToastUtil.showToast(VelravikApplication.mContext, R.string
                                                    .set_name_error);
                                        } else {
                                            psp_pspInfo.setPsp_name(text);
                                            notifyDataSetChanged();
                                            // The list is refreshed before the presenter call, so
                                            // the new name shows at once.
                                            pspPresenter.setPspPoint(mDevice, 1, psp_pspInfo, false, false, true, "");
                                            editDialog.dismiss();
                                        }
                                    } else {
                                        editDialog.dismiss();
                                    }
                                    ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                                }
                            });
                    // Pre-fills the edit box with the point's current name.
                    editDialog.setDefaultEdit(pspPoints.get(position).getPsp_pspInfo().getPsp_name());
                    ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    editDialog.show();
                    editDialog.setEdtNameTextChangedListener();
                    window.dismiss();
                }
            }
        });
        rl_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips positions that no longer exist because the list shrank after the popup
                // opened.
                if (position < pspPoints.size()) {
                    String title = context.getString(R.string.delete_sure) + psp_pspInfo.getPsp_name() + "?";
                    deleteDialog = CommonDialog.create(context).setInfoTitle(title).onDialogClick(new
                            CommonDialog.OnDialogClickListener() {
                                @Override
                                public void onDialogClick(CommonDialog commonDialog, View view, CommonDialog.BUTTON
                                        type) {
                                    if (type == CommonDialog.BUTTON.OK) {
                                        psp_pspInfo.setIs_set(false);
                                        // The point at position is read before it is removed, so
                                        // the cached file deleted belongs to that point.
                                        deletePspImage(getPspImagePath("" + pspPoints.get(position).getPsp_pspInfo()
                                                .getPsp_id()));
                                        pspPoints.remove(position);
                                        // When five entries remain and the fifth has a non-zero
                                        // id, a blank entry with an empty name is appended. For
                                        // example, six cells with one deleted become five plus a
                                        // new trailing entry.
                                        if (pspPoints.size() == 5 && pspPoints.get(4).getPsp_pspInfo().getPsp_id() !=
                                                0) {
                                            PspPoint pspPoint = new PspPoint();
                                            // This local exists only inside the if block; the
                                            // presenter call below still gets the info captured
                                            // when the popup opened.
                                            Psp_PspInfo psp_pspInfo = new Psp_PspInfo();
                                            psp_pspInfo.setPsp_name("");
                                            pspPoint.setPsp_pspInfo(psp_pspInfo);
                                            pspPoints.add(pspPoint);
                                        }
                                        notifyDataSetChanged();
                                        // The fifth argument is true only when the single
                                        // remaining entry has id 0.
                                        pspPresenter.setPspPoint(mDevice, 1, psp_pspInfo, true, pspPoints.size() ==
                                                1 && pspPoints.get(0).getPsp_pspInfo().getPsp_id() == 0, false, "");
                                    }
                                    commonDialog.dismiss();
                                }
                            });
                    deleteDialog.show();
                    window.dismiss();
                }
            }
        });
    }

    /**
     * isFile already implies that the path exists; a directory at the path counts as missing.
     */
    public boolean isPspImageExists(String path) {
        File file = new File(path);
        return file.isFile() && file.exists();
    }

    /**
     * Returns false when no regular file is found at the path, otherwise the result of
     * File.delete.
     */
    public boolean deletePspImage(String path) {
        File file = new File(path);
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    public boolean isDeleteMode() {
        return window != null && window.isShowing();
    }

    /**
     * Only the flag is stored; anchor and position are not read here.
     */
    public void setShowDelete(boolean isShow, View anchor, int position) {
        deleteMode = isShow;
        notifyDataSetChanged();
    }

    public class ViewHolder {
        RoundImageView imgPsp;
        public TextView tvName;
        ImageView imgPspSelect;

        public ViewHolder(View convertView) {
            imgPsp = (RoundImageView) convertView.findViewById(R.id.img_psp_item);
            tvName = (TextView) convertView.findViewById(R.id.tv_psp_name);
            imgPspSelect = (ImageView) convertView.findViewById(R.id.img_psp_select);
        }
    }

    private void download(final VisitPoint event) {
        // A new client is built for each download, and the call is enqueued, so both callbacks run
        // on an OkHttp worker thread rather than the UI thread.
        OkHttpClient client = new OkHttpClient.Builder().build();
        final Request request = new Request.Builder()
                .url(event.getImage_url())
                .build();
        LogUtil.d("fenravio", "start download");
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // Failures are only logged. The row keeps its placeholder, and a later redraw of
                // that row starts another download.
                LogUtil.d("fenravio", "download failure");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status closes the response without writing anything.
                if (!response.isSuccessful()) {
                    LogUtil.d("fenravio", "download failure");
                    response.close();
                    return;
                }
                LogUtil.d("fenravio", "download success");
                // The whole body is read into memory as Base64 text, decoded, and written to the
                // cache path for this point id.
                decodeImage(getPspImagePath(event.getPoint_id()), response.body().bytes());
                runOnUiThread();
                LogUtil.d("fenravio", "save success");
            }
        });
    }

    /**
     * Casts the context to Activity to post notifyDataSetChanged on the main thread; setData then
     * finds the saved file and draws it.
     */
    private void runOnUiThread() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    // The image data is Base64-encoded; it is decoded and written to the given path.
    public static void decodeImage(String path, byte[] imageInfo) {
        FileOutputStream outputStream = null;
        byte[] decode = null;
        try {
            // Invalid Base64 leaves decode null, and then no file is created or written.
            decode = Base64.decode(imageInfo, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
        }
        // A missing file is created first; a creation error is printed, and the write below still
        // runs.
        File file = new File(path);

        if (decode != null && !file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (decode != null) {
            try {
                // FileOutputStream replaces any existing content with the decoded bytes.
                outputStream = new FileOutputStream(file);
                outputStream.write(decode);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Flushing and closing in finally releases the stream even when the write fails;
                // IO errors are printed, never thrown.
                if (outputStream != null) {
                    try {
                        outputStream.flush();
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
