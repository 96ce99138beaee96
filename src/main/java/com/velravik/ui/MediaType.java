package com.velravik.ui;

/** The kind of a saved media file. */
public enum MediaType {
    IMAGE, RECORD
}
