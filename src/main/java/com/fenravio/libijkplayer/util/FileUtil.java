package com.fenravio.libijkplayer.util;

import java.io.File;

public class FileUtil {
    /** Deletes the file or folder (with its content) at path; a null path is ignored. */
    public static boolean delete(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        return f.delete();
    }
}
