/*
 * Declares a page indicator: setNum and getTotal cover the page count, setSelected and
 * getCurrentIndex the selection.
 */
package com.garviza.video.plugin.c314.control.view;

public interface PagerIndicator {
    void setSelected(int i);

    int getCurrentIndex();

    void setNum(int i);

    int getTotal();
}
