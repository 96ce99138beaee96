// Stand-in for the cloud's picture storage (preset pictures, faces): the cloud stand-in keeps each
// picture it holds as a file in the app's cache folder. A preset's address is that file's file: URI;
// a face's address has no scheme (the app loads it over http), so http addresses of this host are
// answered here from the file, inside the process: no server is reached. Other hosts keep Java's
// own handler.
package com.velravik.sdk.platform.service;

import com.velravik.sdk.utils.ContextUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class PictureHost extends URLStreamHandler {
    static final String NAME = "pictures.velravik.invalid";
    private static boolean installed;
    /** An address made by Java's own handler, which answers the other hosts. */
    private final URL plain;

    private PictureHost(URL plain) {
        this.plain = plain;
    }

    /** Writes the picture to the app's cache folder. */
    public static File keep(String name, byte[] picture) throws IOException {
        File file = new File(ContextUtil.get().getContext().getCacheDir(), "cloud/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(picture);
        }
        return file;
    }

    /** The kept picture's address on this host, without a scheme. */
    public static synchronized String address(File file) throws IOException {
        if (!installed) {
            URL plain = new URL("http://" + NAME + "/");
            try {
                URL.setURLStreamHandlerFactory(protocol -> "http".equals(protocol) ? new PictureHost(plain) : null);
            } catch (Error alreadySet) {
                // Another Robolectric sandbox of this JVM set it; its handler reads the same files.
            }
            installed = true;
        }
        return NAME + file.getPath();
    }

    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        if (!NAME.equals(url.getHost())) {
            return new URL(plain, url.toString()).openConnection();
        }
        File file = new File(url.getPath());
        return new HttpURLConnection(url) {
            @Override
            public void connect() {
                connected = true;
            }

            @Override
            public int getResponseCode() {
                return file.isFile() ? HTTP_OK : HTTP_NOT_FOUND;
            }

            @Override
            public InputStream getInputStream() throws IOException {
                return new FileInputStream(file);
            }

            @Override
            public boolean usingProxy() {
                return false;
            }

            @Override
            public void disconnect() {
                connected = false;
            }
        };
    }
}
