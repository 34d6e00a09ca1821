/*
 * Downloads an application package described by a JSON string, shows its progress and then walks
 * the user through installing it. startDownload runs on the main thread, parses the JSON, opens a
 * non-cancelable progress dialog and starts a worker thread. That thread prepares the target
 * folder, deletes lower-versioned packages and streams the file, posting progress and completion
 * back through mMainHandler. downloadComplete then offers installation. On Android O and later,
 * installApk may first send the user to the unknown-sources settings, and checkResumeInstall
 * retries once permission is granted. mActivity, mJsonTips, mPendingApkFile and the two flags are
 * instance state that these steps share.
 */
package com.evmerio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.unity3d.player.R;
import com.weldatra.paysdk.config.MCHConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateApk {
    private static final String TAG = "UpdateApk";
    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile UpdateApk instance;
    
    /**
     * Replaced on every accepted startDownload call, and used afterwards for all dialogs, toasts,
     * package queries and the final exit.
     */
    private Activity mActivity;
    private AlertDialog mUpdateDialog;
    private AlertDialog mProgressDialog;
    private ProgressBar mProgressBar;
    private TextView mProgressText;
    
    // 状态变量
    private volatile boolean mIsDownloading = false;
    /**
     * Set by requestInstallPermission and cleared only by checkResumeInstall once the install
     * permission is granted.
     */
    private boolean mIsWaitingForInstallPermit = false;
    /**
     * Cleared at the start of each download and set by downloadComplete, and installApk reads it
     * to find the file to install.
     */
    private File mPendingApkFile = null;
    
    // json tips
    private JSONObject mJsonTips = null;
    
    // 主线程Handler
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    
    /**
     * Takes the lock only while instance is null, then checks again inside it so two racing
     * threads cannot create two objects.
     */
    public static UpdateApk getInstance() {
        if (instance == null) {
            synchronized (UpdateApk.class) {
                if (instance == null) {
                    instance = new UpdateApk();
                }
            }
        }
        return instance;
    }
    
    private UpdateApk() {} // 单例模式
    
    /**
     * Reads the installed package's versionCode, and returns 0 if the package manager cannot find
     * this package.
     */
    private int getCurrentVersionCode() {
        try {
            PackageInfo info = mActivity.getPackageManager().getPackageInfo(
                mActivity.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
    

    
    // 检查Activity是否可用
    private boolean isActivityAlive() {
        // Dialogs and toasts are only shown while this is true, because showing them on a
        // finishing or destroyed Activity can throw.
        return mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed();
    }
    
    private void showProgressDialog() {
        if (!isActivityAlive()) return;
        
        // optString returns an empty string for a missing key, so the fallback to "content" also
        // covers a JSON object without "updateContent".
        String updateContent = mJsonTips.optString("updateContent");
        if (updateContent == null || updateContent.isEmpty()) {
            updateContent = mJsonTips.optString("content");
        }
        
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(mJsonTips.optString("updateTitle")).setMessage(updateContent).setCancelable(false);

        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_update_progress, null);
        // The bar and label are kept in fields so updateProgress can change them later from the
        // main thread.
        mProgressBar = view.findViewById(R.id.progress_bar);
        mProgressText = view.findViewById(R.id.progress_text);
        builder.setView(view);

        mProgressDialog = builder.create();
        mProgressDialog.show();
    }
    
    /**
     * The JSON string supplies the download URL, the version used in the file name and every text
     * shown in the dialogs.
     */
    public void startDownload(Activity activity, String updateInfo) {
        if (activity == null) return;
        
        // 确保在主线程中执行
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Calls from other threads are posted again to the main looper, so all state changes
            // and UI work below run on the main thread.
            mMainHandler.post(() -> startDownload(activity, updateInfo));
            return;
        }
        
        // 检查是否已经在下载中
        if (mIsDownloading) {
            // A second request during an active download is silently ignored rather than queued.
            return;
        }
        
        mActivity = activity;
        mPendingApkFile = null; // 重置状态
        
        String appUrl = "";
        try {
            // 保存到成员变量
            mJsonTips = new JSONObject(updateInfo);
            
            // A missing key yields an empty string, which the check below rejects.
            appUrl = mJsonTips.optString("appUrl");
        } catch (JSONException e) {
            Log.e(TAG, "更新参数解析失败", e);
            
            if (isActivityAlive()) {
                Toast.makeText(mActivity, "Update failed", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        if (appUrl == null || appUrl.isEmpty()) {
            Toast.makeText(mActivity, "Update url is empty", Toast.LENGTH_SHORT).show();

            return; // 缺少必要参数，直接返回
        }
        
        // Set before the worker starts. It is cleared either in downloadFile's finally block or in
        // the error handler below.
        mIsDownloading = true; // 标记开始下载
        showProgressDialog();
        
        // 保存appUrl到局部变量
        final String finalAppUrl = appUrl;
        
        // The worker thread does all file and network work. Any exception is caught at the end and
        // reported on the main thread.
        new Thread(()->{
            try{
                // 使用应用专属存储目录
                File downloadDir = mActivity.getExternalFilesDir(null);
                // getExternalFilesDir returns null when shared storage is not available.
                if (downloadDir == null) {
                    throw new IOException("外部存储不可用");
                }
                // 在应用目录下创建Download子目录
                downloadDir = new File(downloadDir, "Download/GameUpdate");
                
                if (!downloadDir.exists()) {
                    boolean created = downloadDir.mkdirs();
                    if (!created) {
                        throw new IOException("无法创建下载目录: " + downloadDir.getAbsolutePath());
                    }
                }

                // For example, newVersion "1.2.3" gives a name of the prefix followed by
                // "1.2.3.apk".
                String newVersion = mJsonTips.optString("newVersion");

                String fileName = "lastwar_v" + newVersion + ".apk";

                File file = new File(downloadDir, fileName);
                // Resolving the canonical parent rejects versions that contain path parts. For
                // "/../../a", the resolved folder is no longer downloadDir, so an IOException is
                // thrown before anything is written.
                File parentDir = file.getCanonicalFile().getParentFile();
                if (parentDir == null || !parentDir.equals(downloadDir.getCanonicalFile())) {
                    throw new IOException("Invalid file name: " + fileName);
                }

                // 清理旧版本APK文件
                cleanOldApks(downloadDir, fileName, newVersion);
                
                // Blocks this worker until the transfer ends, and signals success by posting
                // downloadComplete itself.
                downloadFile(finalAppUrl, file);
            }catch(Exception e){
                Log.e(TAG, "下载失败", e);
                // Dismisses the dialog, shows the message and clears the download flag, all on the
                // main thread.
                mMainHandler.post(()->{
                    // 先关闭进度对话框
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    
                    // 再显示错误消息
                    if (isActivityAlive()) {
                        Toast.makeText(mActivity, "Download failed: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    
                    // 重置下载状态
                    mIsDownloading = false;
                });
            }
        }).start();
    }
    
    // 清理旧版本APK文件，保留当前下载的文件
    private void cleanOldApks(File downloadDir, String currentFileName, String newVersion) {
        // 在应用目录下查找所有lastwar_v*.apk格式的文件
        File[] files = downloadDir.listFiles((dir, name) -> 
            name.startsWith("lastwar_v") && name.endsWith(".apk"));
        
        // listFiles returns null if the folder cannot be read, and then nothing is deleted.
        if (files == null) return;
        
        for (File file : files) {
            // 不删除当前正在下载或已下载的APK
            if (file.getName().equals(currentFileName)) {
                continue;
            }

            String fileVersion = extractVersionFromFileName(file.getName());
            // Deletes only files with a strictly lower version. For newVersion "1.2.3",
            // "x_v1.2.0.apk" is deleted, while "x_v1.10.apk" is kept because 10 > 2 in the second
            // segment.
            if (fileVersion != null && compareVersion(fileVersion, newVersion) < 0) {
                // 只删除版本较低的文件
                Log.i(TAG, "清理旧版本APK: " + file.getName());
                file.delete();
            }
        }
    }
    
    // 从文件名提取版本号
    private String extractVersionFromFileName(String fileName) {
        // 格式为 lastwar_v1.2.3.apk
        int start = fileName.indexOf("_v");
        // Uses the first "_v" in the name, so "x_v1.2.3.apk" yields "1.2.3", and a name that is
        // only the prefix plus ".apk" yields null.
        if (start < 0) return null;
        
        String versionPart = fileName.substring(start + 2); // 跳过"_v"
        if (versionPart.endsWith(".apk")) {
            versionPart = versionPart.substring(0, versionPart.length() - 4);
        }
        
        return versionPart.isEmpty() ? null : versionPart;
    }
    
    // 版本号比较
    private int compareVersion(String version1, String version2) {
        // split takes a regex, so the dot is escaped. Segments are compared as numbers, so "1.10"
        // is higher than "1.9".
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");
        
        int length = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < length; i++) {
            // A missing segment counts as 0, so "1.2" and "1.2.0" compare equal.
            int v1 = i < parts1.length ? parseIntSafe(parts1[i]) : 0;
            int v2 = i < parts2.length ? parseIntSafe(parts2[i]) : 0;
            
            if (v1 != v2) {
                return Integer.compare(v1, v2);
            }
        }
        return 0;
    }
    
    // 安全解析整数，避免非数字字符
    private int parseIntSafe(String s) {
        try {
            // A segment that is not a number, such as "2b", counts as 0.
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
    
    private void downloadFile(String urlStr, File file) throws IOException {
        HttpURLConnection conn = null;
        InputStream in = null;
        FileOutputStream out = null;
        
        try {
            // The URL from the JSON passes through MCHConstant.route before the connection is
            // opened.
            URL url = new URL(MCHConstant.route(urlStr));
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Requesting no compression makes Content-Length match the number of bytes written to
            // disk, which the size checks below rely on.
            conn.setRequestProperty("Accept-Encoding", "identity"); // 禁用压缩
            
            conn.connect();
            
            int responseCode = conn.getResponseCode();
            // Any status other than 200 aborts the download, and the status code appears in the
            // error message.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new IOException("Server response error: " + responseCode);
            }
            
            // 获取文件大小
            int fileLength = conn.getContentLength();
            // getContentLength returns -1 when the server sends no length, and that value disables
            // the size checks below.
            Log.i(TAG, "文件大小: " + (fileLength > 0 ? fileLength : "未知") + " bytes");
            
            // 检查文件是否已存在且大小相同（避免重复下载）
            if (file.exists() && fileLength > 0 && file.length() == fileLength) {
                // A file that already exists with exactly the advertised length counts as
                // complete, so the body is not read and install is offered at once.
                Log.i(TAG, "文件已存在，直接安装");
                mMainHandler.post(() -> downloadComplete(file));
                return;
            }
            
            // Opening the stream truncates any partial file left by an earlier attempt.
            out = new FileOutputStream(file);
            in = conn.getInputStream();
            
            byte[] buffer = new byte[8192];
            int total = 0;
            int count;
            
            // 记录开始时间
            long lastTime = System.currentTimeMillis();
            
            // 初始化进度
            final int finalFileLength = fileLength;
            // Progress values are copied into final locals because each posted lambda runs later
            // on the main thread.
            mMainHandler.post(() -> updateProgress(0, finalFileLength));
            
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                total += count;
                
                // 每200ms或下载完成时更新进度
                long currentTime = System.currentTimeMillis();
                // Throttles UI updates to at most one every 200 ms, plus one when the byte count
                // reaches the known length.
                if (currentTime - lastTime > 200 || 
                   (finalFileLength > 0 && total >= finalFileLength)) {
                    
                    final int finalTotal = total;
                    mMainHandler.post(() -> updateProgress(finalTotal, finalFileLength));
                    lastTime = currentTime;
                }
            }
            out.flush();
            // A stream that ends early counts as a failure, but only when the length is known,
            // since an unknown length cannot be checked.
            if (finalFileLength > 0 && total < finalFileLength) {
                throw new IOException("Download incomplete: " + total + "/" + finalFileLength);
            }
            
            // 确保100%完成
            final int finalTotalDownloaded = total;
            mMainHandler.post(() -> {
                // With an unknown length, the total downloaded stands in as the maximum, so the
                // bar still ends at 100%.
                updateProgress(finalTotalDownloaded, finalFileLength > 0 ? finalFileLength : finalTotalDownloaded);
                downloadComplete(file);
            });
            
        } catch (UnknownHostException e) {
            Log.e(TAG, "网络不可用", e);
            // Timeouts and DNS failures are turned into readable IOExceptions, and other
            // IOExceptions pass through unchanged.
            throw new IOException("Network unavailable, please check your connection", e);
        } catch (SocketTimeoutException e) {
            Log.e(TAG, "下载超时", e);
            throw new IOException("Download timeout, please check your network connection", e);
        } finally {
            // 确保资源全部关闭
            try {
                if (out != null) out.close();
                if (in != null) in.close();
            } catch (Exception e) {
                // 忽略关闭异常
            }
            // Runs on both success and failure. mIsDownloading is cleared here on the worker
            // thread, while completion is handled by the posted task.
            if (conn != null) conn.disconnect();
            
            // 无论成功失败都重置下载状态
            mIsDownloading = false;
        }
    }
    
    /**
     * Does nothing once the dialog is gone, because updates posted earlier can still arrive after
     * a dismiss.
     */
    private void updateProgress(int downloaded, int total) {
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            return;
        }
        
        // 处理未知大小文件（total为-1）
        if (total <= 0) {
            // An unknown length switches the bar to indeterminate mode and shows only the bytes
            // received so far.
            if (mProgressBar != null) {
                mProgressBar.setIndeterminate(true); // 设置为不确定进度
            }
            if (mProgressText != null) {
                mProgressText.setText(mJsonTips.optString("updateProgress") + formatFileSize(Math.max(downloaded, 0)));
            }
            return;
        }
        
        // 确保进度值在合理范围内
        int safeDownloaded = Math.max(0, Math.min(downloaded, total));
        
        if (mProgressBar != null) {
            mProgressBar.setIndeterminate(false); // 退出不确定进度模式
            mProgressBar.setMax(total);
            mProgressBar.setProgress(safeDownloaded);
        }
        
        if (mProgressText != null) {
            String sizeInfo = formatFileSize(safeDownloaded) + " / " + formatFileSize(total);
            // 使用 int 进行百分比计算并确保在 0-100 范围内
            int percent = (int) ((double) safeDownloaded / total * 100.0);
            // For example, 5,000,000 of 20,000,000 bytes gives 25, and the label becomes the
            // "updateProgress" text followed by "25% (4.8MB / 19.1MB)".
            mProgressText.setText(mJsonTips.optString("updateProgress") + percent + "% (" + sizeInfo + ")");
        }
    }
    
    /**
     * The file is stored before the Activity check, so installApk can still find it after a later
     * resume.
     */
    private void downloadComplete(File apkFile) {
        // 保存下载完成的文件
        mPendingApkFile = apkFile;
        
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        
        if (!isActivityAlive()) return;
        
        // The dialog cannot be dismissed. The user either installs or leaves the app through
        // exitApp.
        new AlertDialog.Builder(mActivity)
            .setTitle(mJsonTips.optString("downloadOk"))
            .setMessage(mJsonTips.optString("installTips"))
            .setCancelable(false)
            .setPositiveButton(mJsonTips.optString("sureInstall"), (d, w) -> installApk())
            .setNegativeButton(mJsonTips.optString("cancelInstall"), (d, w) -> exitApp())
            .show();
    }
    
    private void installApk() {
        try {
            // Covers both a missing download and a file that was deleted after it finished.
            if (mPendingApkFile == null || !mPendingApkFile.exists()) {
                Toast.makeText(mActivity, "Installation file does not exist", Toast.LENGTH_SHORT).show();
                return;
            }
            
            // 检查安装权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android O on, this app needs the user's per-app permission to install
                // unknown sources. Without it, the user is sent to settings and the install is
                // retried later.
                if (!mActivity.getPackageManager().canRequestPackageInstalls()) {
                    requestInstallPermission();
                    return;
                }
            }
            
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri apkUri;
            
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 使用FileProvider获取URI
                apkUri = FileProvider.getUriForFile(
                    mActivity, 
                    "com.milavia.lastwar.game.provider", 
                    mPendingApkFile
                );
                // The read grant lets the system installer open the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                apkUri = Uri.fromFile(mPendingApkFile);
            }
            
            // This MIME type makes the package installer handle the intent.
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 清除顶部任务
            
            // 调试日志
            Log.d(TAG, "启动安装程序，URI: " + apkUri.toString());
            
            mActivity.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "安装失败", e);
            Toast.makeText(mActivity, "Installation failed: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    
    private void requestInstallPermission() {
        // 设置等待安装权限标志
        mIsWaitingForInstallPermit = true;
        
        if (!isActivityAlive()) return;
        
        new AlertDialog.Builder(mActivity)
            .setTitle(mJsonTips.optString("needPermit"))
            .setMessage(mJsonTips.optString("permitTips"))
            .setCancelable(false)
            .setPositiveButton(mJsonTips.optString("goSetting"), (d, w) -> {
                // Opens the unknown-sources settings page for this package only.
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
                mActivity.startActivity(intent);
                // 不立即设置标志为false，等待用户返回
            })
            .setNegativeButton(mJsonTips.optString("cancelInstall"), (d, w) -> exitApp())
            .show();
    }
    
    // 在onResume中调用，用户授予安装权限后继续安装
    public void checkResumeInstall() {
        // Runs its check only after requestInstallPermission has set the flag, so a normal resume
        // does nothing.
        if (!mIsWaitingForInstallPermit) return;
        
        boolean canInstall = true;
        // Below Android O there is no per-app permission, so the install continues directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canInstall = mActivity.getPackageManager().canRequestPackageInstalls();
        }
        
        if (canInstall) {
            mIsWaitingForInstallPermit = false;
            installApk();
        }
    }
    
    private void exitApp() {
        // finish closes the Activity, then System.exit(0) ends the whole process.
        mActivity.finish();
        System.exit(0);
    }
    
    // 格式化文件大小显示
    private String formatFileSize(int size) {
        if (size <= 0) return "0B";
        String[] units = {"B", "KB", "MB", "GB"};
        // The base-1024 logarithm picks the unit. For example, 1536 gives an index of 1 and
        // "1.5KB", while 500 gives 0 and "500.0B".
        int unitIndex = (int) (Math.log10(size) / Math.log10(1024));
        if (unitIndex < 0) unitIndex = 0;
        // The index is capped at GB. String.format uses the default locale, so the decimal
        // separator can differ from a dot.
        if (unitIndex >= units.length) unitIndex = units.length - 1;
        return String.format("%.1f%s", size / Math.pow(1024, unitIndex), units[unitIndex]);
    }
}
