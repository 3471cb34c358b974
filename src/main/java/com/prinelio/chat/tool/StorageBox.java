package com.prinelio.chat.tool;

import java.io.File;

public class StorageBox {

    /**
     * The directory at the given path, created when missing.
     */
    public static File getOwnCacheDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
