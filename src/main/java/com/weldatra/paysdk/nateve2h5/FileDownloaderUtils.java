/*
 * Fetches a zip package in the background, checks its MD5 against an expected value and unpacks it
 * into a directory. down checks its arguments and queues downloadAndUnzip on a shared pool. That
 * task downloads with FileDownloader, hashes the result with getFileMD5 and calls unzip only on a
 * match. Nothing is returned to the caller, and every outcome, failures included, ends in a log
 * line.
 */
package com.weldatra.paysdk.nateve2h5;

import android.text.TextUtils;

import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.file.FileUtilsNew;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileDownloaderUtils {

    /**
     * Shared by all calls: at most five tasks run at once, and further ones wait in the pool's
     * queue.
     */
    private static final ExecutorService executorService = Executors.newFixedThreadPool(5);

    public static void down(final String fileUrl, final String filePath, final String zipfilePath, final String md5) {
        // All four arguments are required; a null in any of them drops the request with only a log
        // line.
        if (fileUrl == null || filePath == null || zipfilePath == null || md5 == null) {
            MCLog.d("下载H5", "Invalid parameters provided.");
            return;
        }

        executorService.submit(new Runnable() {
            @Override
            public void run() {
                downloadAndUnzip(fileUrl, filePath, zipfilePath, md5);
            }
        });
    }

    /**
     * filePath receives the downloaded archive and is read back for hashing and extraction, while
     * zipfilePath is the extraction directory. Exceptions from unzip are caught here and only
     * logged.
     */
    private static void downloadAndUnzip(String fileUrl, String filePath, String zipfilePath, String md5) {
        try {
            boolean result = FileUtilsNew.createOrExistsFile(filePath);
            if (result){
                FileDownloader downloader = new FileDownloader();
                boolean success = downloader.downloadFile(fileUrl, filePath);
                if (!success) {
                    MCLog.d("下载H5","下载失败");
                    return;
                }
                File downloadedFile = new File(filePath);
                String fileMD5 = getFileMD5(downloadedFile);
                MCLog.d("下载H5", "MD5匹配 md5>>>" + md5 + ">>fileMD5>" +fileMD5);
                // The match is exact and case-sensitive against lowercase hex, so an expected
                // value with uppercase hex letters never matches. A null hash from a read error
                // also fails here.
                if (TextUtils.equals(md5, fileMD5)) {
                    unzip(filePath, zipfilePath);
                } else {
                    MCLog.d("下载H5","MD5 mismatch.");
                }
            }

        } catch (Exception e) {
            MCLog.e("下载H5","Error during download or unzip: " + e.getMessage());
        }
    }

    private static String getFileMD5(File file) {
        try (FileInputStream fis = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = fis.read(buffer)) != -1) {
                md.update(buffer, 0, bytesRead);
            }
            byte[] digest = md.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each of the 16 digest bytes becomes two lowercase hex digits, giving 32
                // characters; a byte of -1 formats as ff.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            MCLog.e("下载H5","Error generating MD5: " + e.getMessage());
            return null;
        }
    }

    public static void unzip(String zipFilePath, String destDirectory) throws IOException {
        File destDir = new File(destDirectory);
        // mkdir creates only the last path element, so an IOException is thrown when the
        // destination's parent does not exist.
        if (!destDir.exists() && !destDir.mkdir()) {
            throw new IOException("Failed to create destination directory.");
        }

        try (java.util.zip.ZipInputStream zipIn = new java.util.zip.ZipInputStream(new FileInputStream(zipFilePath))) {
            java.util.zip.ZipEntry entry;
            String rootDir = null;

            while ((entry = zipIn.getNextEntry()) != null) {
                // 跳过 __MACOSX 和 ._ 开头的文件或目录
                String entryName = entry.getName();
                // Only the start of the whole entry name is tested, so a ._ file inside a
                // subfolder, such as dist/._a, is not skipped.
                if (entryName.startsWith("__MACOSX") || entryName.startsWith("._")) {
                    zipIn.closeEntry();
                    continue;
                }

                if (rootDir == null) {
                    rootDir = getRootDirectory(entryName); // 获取最上层目录结构
                }

                String filePath = destDirectory + File.separator + entryName;
                // 跳过解压后会落到目标目录之外的条目
                if (!new File(filePath).getCanonicalPath().startsWith(destDir.getCanonicalPath() + File.separator)) {
                    MCLog.d("下载H5","Skipping entry outside destination: " + entryName);
                    zipIn.closeEntry();
                    continue;
                }
                if (!entry.isDirectory()) {
                    extractFile(zipIn, filePath);
                } else {
                    File dir = new File(filePath);
                    if (!dir.exists() && !dir.mkdirs()) {
                        MCLog.d("下载H5","Failed to create directory: " + filePath);
                    }
                }
                zipIn.closeEntry();
            }
        } catch (Exception e) {
            MCLog.e("下载H5","Error during unzip: " + e.getMessage());
            throw e; // 重新抛出异常，交由调用者处理
        }
    }

    /**
     * Returns the first path segment with its slash, e.g. dist/index.html gives dist/, or an empty
     * string when the name has no slash.
     */
    private static String getRootDirectory(String entryName) {
        int firstSeparatorIndex = entryName.indexOf('/');
        return firstSeparatorIndex != -1 ? entryName.substring(0, firstSeparatorIndex + 1) : "";
    }

    /**
     * Copies only the current entry, because ZipInputStream.read returns -1 at the end of that
     * entry rather than the end of the archive. Parent folders are created first because an
     * archive may list a file before its directory.
     */
    private static void extractFile(java.util.zip.ZipInputStream zipIn, String filePath) throws IOException {
        File outputFile = new File(filePath);
        File parentDir = outputFile.getParentFile();
        if (!parentDir.exists()) {
            if (!parentDir.mkdirs()) {
                throw new IOException("Failed to create parent directory: " + parentDir.getAbsolutePath());
            }
        }

        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(outputFile))) {
            byte[] bytesIn = new byte[4096];
            int read;
            while ((read = zipIn.read(bytesIn)) != -1) {
                bos.write(bytesIn, 0, read);
            }
        }
    }

}
