/*
 * Whether a strip day is the chosen one or can be chosen.
 */
package com.zendanor.video.common.date.adapter;

public enum DateState {
    SELECTABLE, SELECTED
}
