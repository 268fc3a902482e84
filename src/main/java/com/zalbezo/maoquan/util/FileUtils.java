/*
 * Deletes a file or a whole folder tree depth first, ignoring null or missing input.
 */
package com.zalbezo.maoquan.util;

import java.io.File;

/**
 * 文件操作
 */
public class FileUtils {
    /**
     * 删除文件或目录（含其中所有文件）
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // listFiles gives null for a plain file, so only folders recurse.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // A folder can only be deleted once it is empty, so this runs after its children; failures
        // are not reported.
        file.delete();
    }
}
