package com.zendanor.video.localfile;

/** The cached root folder of the local files. */
public class RootPathCacheBean {
    private final String rootPath;

    public RootPathCacheBean(String rootPath) {
        this.rootPath = rootPath;
    }

    public String getRootPath() {
        return rootPath;
    }
}
