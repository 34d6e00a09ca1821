/*
 * Downloads one URL to a local path with a plain HTTP GET and reports the outcome as a boolean
 * instead of throwing. The response body is streamed to the file in 2 KB chunks, and throughput is
 * logged about once a second. Every exception is caught and becomes false, and the streams and
 * connection are closed in the finally block on both paths.
 */
package com.weldatra.paysdk.nateve2h5;

import com.weldatra.paysdk.config.MCHConstant;
import com.weldatra.paysdk.utils.MCLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {

    public boolean downloadFile(String fileUrl, String destinationPath) {
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        FileOutputStream fos = null;

        try {
            // The URL actually requested is whatever MCHConstant.route returns for fileUrl, not
            // fileUrl itself.
            URL url = new URL(MCHConstant.route(fileUrl));
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(30000); // 30秒
            connection.setReadTimeout(30000); // 30秒
            connection.connect();

            int status = connection.getResponseCode();
            // Only 200 counts as success; any other status, a redirect included, throws here and
            // the catch below returns false.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP error code: " + connection.getResponseCode());
            }

            inputStream = connection.getInputStream();
            File outputFile = new File(destinationPath);

            // Opening the stream creates or truncates the destination file, so an earlier copy at
            // that path is overwritten.
            fos = new FileOutputStream(outputFile);
            byte[] buffer = new byte[2048];
            int bytesRead;
            long speedTime = System.currentTimeMillis();
            long totalBytesRead = 0L;
            long lastTotalBytesRead = 0L;
            // 读取文件内容并写入本地文件
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                fos.write(buffer, 0, bytesRead);
                totalBytesRead += bytesRead;
                long currentTime = System.currentTimeMillis();
                // 每秒输出一次下载速度
                if (currentTime - speedTime >= 1000) {
                    double speedKB = (totalBytesRead - lastTotalBytesRead) / 1024.0;
                    MCLog.e("Download speed:", speedKB + "kb");
                    lastTotalBytesRead = totalBytesRead;
                    speedTime = currentTime;
                }
            }

            MCLog.e("下载", "File downloaded successfully to " + destinationPath);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            MCLog.e("下载H5","Failed to download file: " + e.getMessage());
            return false;
        } finally {
            // 关闭资源
            try {
                if (inputStream != null) inputStream.close();
                if (fos != null) fos.close();
                if (connection != null) connection.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
