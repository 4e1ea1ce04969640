package com.jalnoren.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.jalnoren.app.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 读图片（文件、assets、Base64 数据）和缩放图片文件
 */
public class BitmapUtil {

    private BitmapUtil() {
    }

    /** 文件里的图片；没有或读不出为 null */
    public static Bitmap getBitmapFromPath(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap getBitmapFromAssets(String path) {
        return getBitmapFromAssets(App.get(), path);
    }

    /** assets 里的图片；没有为 null */
    public static Bitmap getBitmapFromAssets(Context context, String path) {
        if (path == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** Base64 文字里的图片；解不出为 null */
    public static Bitmap getBitmapFromData(String data) {
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** 按比例缩放 pathIn 的图片，存到 pathOut */
    public static void scaleImage(Activity activity, String pathIn, String pathOut, float scale) throws IOException {
        Bitmap source = decode(pathIn);
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        save(Bitmap.createScaledBitmap(source, width, height, true), pathOut);
    }

    /** 把 pathIn 的图片缩放成 width x height，存到 pathOut */
    public static void scaleImage(Activity activity, String pathIn, String pathOut, int width, int height) throws IOException {
        Bitmap source = decode(pathIn);
        save(Bitmap.createScaledBitmap(source, width, height, true), pathOut);
    }

    private static Bitmap decode(String path) throws IOException {
        Bitmap bitmap = getBitmapFromPath(path);
        if (bitmap == null) {
            throw new IOException("cannot read image " + path);
        }
        return bitmap;
    }

    /** 按输出文件的扩展名存为 jpg 或 png */
    private static void save(Bitmap bitmap, String pathOut) throws IOException {
        File out = new File(pathOut);
        File dir = out.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        String lower = pathOut.toLowerCase();
        Bitmap.CompressFormat format = lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        try (OutputStream stream = new FileOutputStream(out)) {
            if (!bitmap.compress(format, 90, stream)) {
                throw new IOException("cannot write image " + pathOut);
            }
        }
    }
}
