/*
 * Helpers for folder sizes, asset reading, existence checks and recursive deletion; most log
 * failures and return a neutral value such as a partial size, an empty string or false.
 * getImageCacheSize chains getFolderSize into formatFileSize, and readAssetAsString relies on
 * closeQuietly to release both of its streams.
 */
package app.util3;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.text.TextUtils;

import com.lib.log.XlogUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;

public class FileUtils {

    /**
     * 获取目录文件大小
     */
    public static long getFolderSize(File dir) throws Exception {
        // Sizes are summed depth-first; if listing fails, for example when listFiles returns null
        // for a missing folder, the exception is logged and the total gathered so far is returned.
        long size = 0;
        try {
            File[] fileList = dir.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            XlogUtils.e(e);
        }
        return size;
    }

    /**
     * 转换文件大小
     */
    public static String formatFileSize(double fileS) {
        // Each unit step divides by 1024, rounding to two decimals half up: 500 bytes prints
        // "500.0B", and 1536 bytes gives 1.5 KB and prints "1.50KB".
        double kiloByte = fileS / 1024;
        if (kiloByte < 1) {
            return fileS + "B";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }
        double teraByte = gigaByte / 1024;
        if (teraByte < 1) {
            return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        // 其他情况，格式化文件大小的单位为TB
        return new BigDecimal(teraByte).setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "TB";
    }

    /**
     * 获取图片缓存大小
     */
    public static String getImageCacheSize(Context context) {
        try {
            // The folder sits under the app's internal cache directory; if it is missing,
            // getFolderSize logs an exception and returns 0, so the result is "0.0B".
            File file = new File(context.getCacheDir() + "/image_manager_disk_cache");
            long fileSize = getFolderSize(file);
            return formatFileSize(fileSize);
        } catch (Exception exception) {
            XlogUtils.e(exception);
        }
        return "";
    }

    /**
     * 外部存储是否可用
     */
    public static boolean isExternalStorageMounted() {
        try {
            return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        } catch (Exception exception) {
            XlogUtils.e(exception);
        }
        return false;
    }

    /**
     * 文件是否存在
     */
    public static boolean fileExists(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        return new File(filePath).exists();
    }


    public static String readAssetAsString(AssetManager assetManager, String fileName) {
        InputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            in = assetManager.open(fileName);
            // The output buffer starts at 51200 bytes and grows as needed, while input is copied
            // 1024 bytes at a time until read returns -1.
            out = new ByteArrayOutputStream(51200);
            byte[] buffer = new byte[1024];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // Decoding happens only after all bytes are collected, so a multi-byte UTF-8 character
            // split across two chunks is still decoded correctly.
            String str = new String(out.toByteArray(), "utf-8");
            return str;
        } catch (IOException e) {
            XlogUtils.e(e);
        } finally {
            closeQuietly(out, in);
        }
        // Reached only when opening or reading the asset throws an IOException.
        return "";

    }

    /**
     * 删除文件夹
     */
    public static synchronized boolean deleteByPath(String fileDir) {
        if (TextUtils.isEmpty(fileDir)) {
            return false;
        }
        File file = new File(fileDir);
        // Both delete methods are synchronized on the class, so concurrent deletes run one at a
        // time.
        return deleteRecursively(file);
    }

    /**
     * 删除
     */
    public static synchronized boolean deleteRecursively(File file) {
        // Children go first because a directory can only be deleted once it is empty; the first
        // child that fails stops the walk and returns false, leaving later entries in place.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    boolean success = deleteRecursively(f);
                    if (!success) {
                        return false;
                    }
                }
            }
        }
        // A file that no longer exists counts as deleted.
        return !file.exists() || file.delete();
    }

    /**
     * Closes each non-null argument in order; an IOException is logged and the loop goes on, so
     * one failing close does not leave the rest open.
     */
    public static void closeQuietly(Closeable... closeables) {
        if (closeables != null) {
            for (Closeable closeable : closeables) {
                if (closeable != null) {
                    try {
                        closeable.close();
                    } catch (IOException e) {
                        XlogUtils.e(e);
                    }
                }
            }
        }
    }
}
