/*
 * Stand-in for the chat SDK (its served release lacks the call manager and its native library
 * cannot load on a JVM): part of a small in-process client and server that do the real work.
 */
package com.hyphenate.util;

import java.io.File;

public class PathUtil {
    private static final PathUtil instance = new PathUtil();
    private File imagePath;

    public static PathUtil getInstance() {
        return instance;
    }

    /** Set when the client starts: the folder under the app's files where images are kept. */
    public void initDirs(File filesDir) {
        imagePath = new File(filesDir, "image");
    }

    public File getImagePath() {
        return imagePath;
    }
}
