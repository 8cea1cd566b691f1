/*
 * Thin static wrapper that delegates the size lookup to FileUtils.getLength from utilcode.
 */
package com.dorvonix.tool.utils;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;

public class FileUtil {

    // 文件或文件夹的字节数
    public static long getFileOrFolderSize(File file) {
        return FileUtils.getLength(file);
    }
}
