/*
 * Declares a single hook that passes a PSP image path to a pane container.
 */
package com.garviza.video.plugin.c314.control.view;

public interface IPaneContainerViewOnClick {

    void setPspImage(String path);
}
