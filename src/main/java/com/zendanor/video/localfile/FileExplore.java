/*
 * Walks the local-file root recursively, sorts all regular files newest first and lists their
 * paths relative to the root. When there are no files it shows a padded text instead. A tap sends
 * an ACTION_VIEW intent for that file, typed as MP4 video or as an image.
 */
package com.zendanor.video.localfile;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garviza.video.plugin.R;

import app.VelravikApplication;

import com.garviza.foundation.file.FilePathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Lists the plug-in's local files (snapshots and recordings), newest first; a tap opens one. */
public class FileExplore extends Activity {
    /**
     * Filled by collect() during onCreate. List positions index straight into it, because the
     * names are built in the same order.
     */
    private final List<File> files = new ArrayList<>();

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, FileExplore.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RootPathCacheBean root = VelravikApplication.get().getRootPathCache();
        // Without a cached root, the null path leaves the choice of directory to FilePathUtil.
        File dir = FilePathUtil.getDirectory(this, root == null ? null : root.getRootPath());
        collect(dir);
        files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        List<String> names = new ArrayList<>();
        for (File f : files) {
            // Strips the root path and its separator; for example, root /a/b and file
            // /a/b/snap/1.jpg give snap/1.jpg.
            names.add(f.getPath().substring(dir.getPath().length() + 1));
        }
        if (names.isEmpty()) {
            TextView empty = new TextView(this);
            // Converts 16 dp to pixels; a density of 3 gives 48.
            int pad = (int) (16 * getResources().getDisplayMetrics().density);
            empty.setPadding(pad, pad, pad, pad);
            empty.setText(R.string.local_files_empty);
            setContentView(empty);
            return;
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File f = files.get(position);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(f), f.getName().endsWith(".mp4") ? "video/mp4" : "image/*");
                startActivity(intent);
            }
        });
        setContentView(list);
    }

    private void collect(File dir) {
        File[] children = dir.listFiles();
        // listFiles returns null for a missing or unreadable directory, so such a folder adds
        // nothing.
        if (children == null) {
            return;
        }
        for (File f : children) {
            if (f.isDirectory()) {
                collect(f);
            } else {
                files.add(f);
            }
        }
    }
}
