/*
 * Shows one picture at a time from the shared VelravikApplication.medias list, decoded from its
 * file path, with a position and name caption. The index wraps, so tapping past the last picture
 * returns to the first.
 */
package com.zendanor.video.localfile;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import app.VelravikApplication;

import com.garviza.video.plugin.R;
import com.velravik.ui.Media;

/**
 * Shows the pictures in VelravikApplication.medias, starting at the extra "currentPlayingIndex";
 * a tap on the picture shows the next one.
 */
public class GalleryExplore extends Activity {
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_explore);
        // Negative extras are raised to 0; values past the end are wrapped later by show().
        index = Math.max(0, getIntent().getIntExtra("currentPlayingIndex", 0));
        findViewById(R.id.iv_gallery).setOnClickListener(v -> {
            index++;
            show();
        });
        show();
    }

    private void show() {
        int n = VelravikApplication.medias.size();
        TextView info = findViewById(R.id.tv_gallery_info);
        if (n == 0) {
            info.setText(R.string.file_error);
            return;
        }
        // The list size is read fresh on each call, so the index always wraps into range; for
        // example, 5 in a list of 3 becomes 2.
        index %= n;
        Media media = VelravikApplication.medias.get(index);
        ((ImageView) findViewById(R.id.iv_gallery)).setImageBitmap(BitmapFactory.decodeFile(media.getUri().getPath()));
        // The caption shows a 1-based position, so index 2 of 5 reads 3/5 followed by the file
        // name.
        info.setText((index + 1) + "/" + n + " " + media.getUri().getLastPathSegment());
    }
}
