package com.garviza.video.plugin.c314.oss;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs image download tasks one after another on a background thread, in the order added. */
public class OssImageTaskQueue {
    private static final OssImageTaskQueue INSTANCE = new OssImageTaskQueue();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static OssImageTaskQueue getInstance() {
        return INSTANCE;
    }

    public void addTask(Runnable task) {
        executor.execute(task);
    }
}
