package com.garviza.video.plugin.c314.dialog.item;

/** One choice of a PaneDialog. */
public class PaneItem {
    public final int id;
    public final String text;

    public PaneItem(int id, String text) {
        this.id = id;
        this.text = text;
    }
}
