package com.garviza.video.plugin.c314.widget;

import android.widget.PopupWindow;

/** The picture-in-picture choice popup of the live screen (closed when the screen rotates). */
public class PipModePopupWindow extends PopupWindow {
}
