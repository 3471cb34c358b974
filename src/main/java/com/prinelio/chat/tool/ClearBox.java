/*
 * Deletes everything inside the app's cache directory and inside each extra path, emptying
 * subdirectories depth first; the top-level directories themselves are kept.
 */
package com.prinelio.chat.tool;

import android.content.Context;

import java.io.File;

public class ClearBox {

    /**
     * Empties the app's cache directory and each of the given directories.
     */
    public static void cleanApplicationData(Context context, String... dirs) {
        deleteContents(context.getCacheDir());
        for (String dir : dirs) {
            deleteContents(new File(dir));
        }
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        // listFiles gives null for a missing path or a plain file, so such a path is skipped.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
