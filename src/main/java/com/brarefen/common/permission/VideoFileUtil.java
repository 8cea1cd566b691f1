/*
 * Picks storage folders and copies video files into the device's shared DCIM album.
 * saveVideoToAlbum2 chooses by API level: below Android 10 saveVideoLegacy copies bytes into
 * DCIM/<package> and asks the media scanner to index them; from Android 10 saveVideoViaMediaStore
 * inserts a MediaStore row built by buildVideoValues, streams the file into it through copyToUri,
 * then updates the row. Both save paths report success as a boolean and print and swallow
 * exceptions.
 */
package com.brarefen.common.permission;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public class VideoFileUtil {

    private static final String TAG = "VtbFileUtil";

    /**
     * With isExternal the folder comes from getStorageDir; otherwise it sits under the
     * app-specific external files directory, e.g. type "cache" gives <app files>/cache.
     */
    public static String getSavePath(Context context, String type, boolean isExternal) {
        String path;
        if (isExternal) {
            path = getStorageDir(context, type);
        } else {
            path = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + type;
            File file = new File(path);
            if (!file.exists()) {
                // mkdir creates only the last path segment, and the path is returned whether or
                // not the folder could be created.
                file.mkdir();
            }
        }
        return path;
    }


    /**
     * 复制，本地文件 copy到Scope uri中
     *
     * @param context        上下文
     * @param resolver       resolver
     * @param file           源文件（本地）
     * @param targetScopeUri targetScopeUri(mediaStore或者SAF)
     * @throws IOException
     */
    private static void copyToUri(Context context, ContentResolver resolver, File file, Uri targetScopeUri) throws IOException {
        // Copies only when the device runs API 29 or later, whatever SDK the app targets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // try-with-resources closes the MediaStore output stream even when Files.copy throws;
            // the IOException then propagates to the caller.
            try (OutputStream outputStream = resolver.openOutputStream(targetScopeUri)) {
                Files.copy(file.toPath(), outputStream);
            }
        }
    }


    //外部存储目录下的文件夹（不存在则创建）
    public static String getStorageDir(Context context, String folder) {
        String path;
        // Example: with storage mounted, folder "Video" resolves on API 30 to <app files>/Video,
        // but on API 29 to <shared storage root>/Video because the check is strictly greater than
        // Q.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {  //是否有外部存储设备
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                path = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + folder;
            } else {
                path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + folder;
            }
        } else {
            // Without mounted external storage the folder falls under the system root directory.
            path = Environment.getRootDirectory().getAbsolutePath() + File.separator + folder;
        }
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        return path;
    }

    /**
     * 根据path尾部的视频后缀，获取mimeType，无后缀时为video/mp4
     */
    private static String getMimeType(String videoFilePath) {
        try {
            // Everything after the last dot becomes the subtype, so "/sdcard/clip.mov" yields
            // "video/mov"; with no dot, or a null path whose exception is caught, the result is
            // "video/mp4".
            int index = videoFilePath.lastIndexOf(".");
            if (index != -1) {
                StringBuilder mimeType;
                mimeType = new StringBuilder("video/");
                mimeType.append(videoFilePath.substring(index + 1));
                return mimeType.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "video/mp4";
    }


    public static ContentValues buildVideoValues(Context context, File file, long timestamp) {
        final ContentValues values = new ContentValues();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //注意：RELATIVE_PATH and IS_PENDING are introduced in API 29.
            values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + context.getPackageName());
        }
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, getMimeType(file.getPath()));
        values.put(MediaStore.Video.Media.DATE_TAKEN, timestamp);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, timestamp);
        values.put(MediaStore.Video.Media.DATE_ADDED, timestamp);
        // Size and name come from the source file, read at the moment the values are built.
        values.put(MediaStore.Video.Media.SIZE, file.length());
        return values;
    }

    /**
     * 将视频保存到相册
     */
    private static boolean saveVideoViaMediaStore(Context context, String videoFilePath) {   //只能保存公共目录
        try {
            ContentResolver resolver = context.getContentResolver();
            File videoFile = new File(videoFilePath);
            final ContentValues values = buildVideoValues(context, videoFile, System.currentTimeMillis());
            // insert creates the album entry and returns its content Uri, which both the copy and
            // the later update target.
            Uri insertUri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            copyToUri(context, resolver, videoFile, insertUri);

            // Clearing first makes the update change only IS_PENDING instead of rewriting every
            // column.
            values.clear();
            values.put(MediaStore.Video.Media.IS_PENDING, 0);
            context.getContentResolver().update(insertUri, values, null, null);
            //更新图库
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, insertUri));
            return true;
        } catch (Exception e) {
            // Any exception from insert, copy, update or broadcast ends up here and the method
            // returns false.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 通过IO流操作，将视频保存到相册
     */
    private static boolean saveVideoLegacy(Context context, String videoFilePath) {
        FileInputStream fis = null;
        BufferedOutputStream bos = null;

        File picDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File videoFile = new File(videoFilePath);
        // Target is DCIM/<package name>/<source file name>; FileOutputStream truncates an existing
        // file of that name.
        File saveFile = new File(picDir, context.getPackageName() + File.separator + videoFile.getName());

        try {
            //创建文件流
            fis = new FileInputStream(videoFile);
            File saveDir = saveFile.getParentFile();
            if (saveDir != null && !saveDir.exists()) {
                // mkdirs also creates DCIM itself if it is missing.
                saveDir.mkdirs();
            }
            bos = new BufferedOutputStream(new FileOutputStream(saveFile));
            //文件写入
            int len;
            byte[] buffer = new byte[1024];
            // read returns -1 at end of stream, which ends the loop; up to 1 KB is copied per
            // pass.
            while ((len = fis.read(buffer)) > 0) {
                bos.write(buffer, 0, len);
            }

            //更新图库(核心代码)
            MediaScannerConnection.scanFile(context, new String[]{saveFile.getAbsolutePath()}, new String[]{"video/*"}, (String s, Uri uri) -> {
                Log.d(TAG, "saveVideoToAlbum: " + s + " " + uri);
            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing bos also flushes its buffered bytes to the file; both streams are closed on
            // success and failure alike.
            try {
                if (fis != null)
                    fis.close();
                if (bos != null)
                    bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    public static boolean saveVideoToAlbum2(Context context, String videoFilePath) {
        Log.d(TAG, "saveVideoToAlbum() videoFile = [" + videoFilePath + "]");

        // Example: API 28 takes the stream-copy path, API 29 and above the MediaStore path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {  //Android 10以下
            //通过IO流操作，将视频保存到相册
            return saveVideoLegacy(context, videoFilePath);
        } else {  //Android 10以上
            return saveVideoViaMediaStore(context, videoFilePath);
        }
    }

}
