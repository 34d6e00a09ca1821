/*
 * Handles picking an avatar image and post-processing it. takePhoto and selectPhoto start the
 * camera or gallery for a result. The host activity must forward its onActivityResult arguments to
 * attachToActivityForResult, which calls the listener once outputFile holds the picture.
 * toRoundBitmap and Savetolocal can then crop the image to a circle and write it as a PNG. One
 * instance reuses its output file, named at construction, for every capture or copy.
 */
package com.weldatra.paysdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 头像选择：拍照或从相册选取，结果文件通过 PhotoSelectListener 交回；另可裁成圆形并存到本地
 */
public class LQRPhotoSelectUtils {
    /**
     * These codes must not clash with other requests in the host activity, because
     * attachToActivityForResult tells the two flows apart only by these values.
     */
    public static final int REQ_TAKE_PHOTO = 10001;
    public static final int REQ_SELECT_PHOTO = 10002;
    /**
     * Must equal the authority of a FileProvider declared in the host app's manifest, or
     * getUriForFile throws IllegalArgumentException.
     */
    private static final String AUTHORITY = "com.milavia.lastwar.game.provider";

    private final Activity activity;
    private final PhotoSelectListener listener;
    private final File outputFile;

    public interface PhotoSelectListener {
        void onFinish(File outputFile, Uri outputUri);
    }

    public LQRPhotoSelectUtils(Activity activity, PhotoSelectListener listener, boolean shouldCrop) {
        this.activity = activity;
        this.listener = listener;
        // The timestamp gives each instance its own file name, photo_ followed by the current
        // milliseconds.
        this.outputFile = new File(activity.getExternalCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
    }

    public void takePhoto() {
        Uri uri = FileProvider.getUriForFile(activity, AUTHORITY, outputFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Grants the camera app write access to the content URI, so it can store the full-size
        // picture in outputFile.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQ_TAKE_PHOTO);
    }

    public void selectPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, REQ_SELECT_PHOTO);
    }

    public void attachToActivityForResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQ_TAKE_PHOTO) {
            // The camera wrote straight to outputFile, so no data intent is needed. The listener
            // receives a file URI, not the content URI given to the camera.
            listener.onFinish(outputFile, Uri.fromFile(outputFile));
        } else if (requestCode == REQ_SELECT_PHOTO && data != null && data.getData() != null) {
            try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(outputFile)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } catch (Exception e) {
                MCLog.e("LQRPhotoSelectUtils", "copy photo failed: " + e);
                // On a copy failure the listener is not called, so the caller sees no result for
                // that pick.
                return;
            }
            // The listener receives the copied local file together with the original gallery URI.
            listener.onFinish(outputFile, data.getData());
        }
    }

    /** 取 source（为空时解码 file）中间的正方形并裁成圆形 */
    public Bitmap toRoundBitmap(File file, Bitmap source, Context context, boolean recycleSource) {
        // If the file cannot be decoded, decodeFile returns null and the next line throws
        // NullPointerException.
        Bitmap src = source != null ? source : BitmapFactory.decodeFile(file.getAbsolutePath());
        int size = Math.min(src.getWidth(), src.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The circle is drawn first as a mask; SRC_IN then keeps source pixels only where that
        // circle is opaque.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Centres the square crop: a 400 by 300 source gives size 300, left 50 and top 0, keeping
        // columns 50 to 349.
        int left = (src.getWidth() - size) / 2;
        int top = (src.getHeight() - size) / 2;
        canvas.drawBitmap(src, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        // Recycling frees the source's pixels, so a caller passing true must not use source
        // afterwards; out is a separate bitmap and stays valid.
        if (recycleSource) {
            src.recycle();
        }
        return out;
    }

    /** 存为 PNG，返回文件路径 */
    public String Savetolocal(Bitmap bitmap) {
        File file = new File(activity.getExternalCacheDir(), "head_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // The quality value 100 has no effect on PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            MCLog.e("LQRPhotoSelectUtils", "save head failed: " + e);
        }
        // The path is returned even when writing failed, so the file there may be missing or
        // incomplete.
        return file.getAbsolutePath();
    }
}
