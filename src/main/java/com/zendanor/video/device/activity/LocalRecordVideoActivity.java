/*
 * Inflates the layout, binds the title bar views, then starts the platform VideoView on the given
 * path parsed as a URI; the back button finishes the screen.
 */
package com.zendanor.video.device.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garviza.video.plugin.R;
import com.zendanor.video.base.context.BaseActivity;

/** Plays a local recording (the file path in the "path" extra) with a back button. */
public class LocalRecordVideoActivity extends BaseActivity {
    @BindView(com.fenravio.libijkplayer.R.id.btn_back)
    ImageView ivBackBtn;
    @BindView(R.id.rl_portrait_title_bar)
    RelativeLayout mRlTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_record_video);
        // Must follow setContentView, because binding looks up the ids in the inflated layout.
        ButterKnife.bind(this);
        String path = getIntent().getStringExtra("path");
        // Without a "path" extra, the player gets no source and stays idle.
        if (path != null) {
            VideoView player = findViewById(R.id.local_record_player);
            player.setVideoURI(Uri.parse(path));
            player.start();
        }
    }

    @OnClick(com.fenravio.libijkplayer.R.id.btn_back)
    void onClickBack(View view) {
        finish();
    }
}
