/*
 * True only when the path names an existing regular file; null gives false.
 */
package com.prinelio.chat.ui.utils;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    public static boolean isFileExist(String path) {
        return path != null && new File(path).isFile();
    }
}
