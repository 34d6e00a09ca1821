/*
 * Checks null-safely whether a file exists and creates a file together with any missing parent
 * directories; a null path, a failure or an exception all yield false.
 */
package com.weldatra.paysdk.utils.file;

import java.io.File;

/**
 * 文件辅助
 */
public class FileUtilsNew {
    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    /** 文件已存在返回 true；否则建好父目录并创建空文件 */
    public static boolean createOrExistsFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        if (file.exists()) {
            // A directory already at the path counts as failure.
            return file.isFile();
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (Exception e) {
            return false;
        }
    }
}
