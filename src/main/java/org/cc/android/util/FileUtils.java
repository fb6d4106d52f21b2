/*
 * File helpers for copying an asset out, creating image and temp files, resolving a media URI to a
 * file, reading a file into memory and launching the package installer. getUriForFile returns a
 * FileProvider content URI from Android N upward and a plain file URI below, and installApkFile
 * builds on it. Most failures come back as false or null instead of an exception.
 */
package org.cc.android.util;

import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {

    public static boolean copyAssetsFile(Context context, String assetsFileName, File desFile) {
        OutputStream out = null;
        InputStream in = null;
        try {
            // Missing parent directories are created first so the file can be created and opened
            // for writing.
            if (!desFile.exists()) {
                File parent = desFile.getParentFile();
                if(!parent.exists()){
                    parent.mkdirs();
                }
                desFile.createNewFile();
            }
            out = new FileOutputStream(desFile);
            in = context.getAssets().open(assetsFileName);
            // Copies in 100 KB chunks until read returns no more bytes.
            byte[] buf = new byte[1024 * 100];
            int len = -1;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            // The streams are closed again in finally on every path, and any error from that
            // second close is ignored.
            out.close();
            in.close();
            return true;
        } catch (Exception e) {
            // Any failure, including a missing asset, returns false and can leave an empty or
            // partial destination file.
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {

            }
        }

        return false;
    }

    public static File createImageFile(File parentFile){
        File imageFile = null;
        try {
            // The name carries the current time to the second, as image-yyyyMMdd-HHmmss.jpg; if
            // that file already exists, createNewFile returns false and the loop rebuilds the name
            // until the clock reaches a free second.
            do {
                String salt = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault()).format(new Date());
                String filename = "image-" + salt + ".jpg";
                imageFile = new File(parentFile, filename);
                File parent = imageFile.getParentFile();
                if(!parent.exists()){
                    parent.mkdirs();
                }
            } while (!imageFile.createNewFile());
        } catch (Exception e) {
            // Any error, such as a directory that cannot be written, returns null.
            imageFile = null;
        }

        return imageFile;
    }

    public static File createImageFile(){
        // The default location is the shared public Pictures directory, which needs write access
        // to external storage.
        File parentDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return createImageFile(parentDir);
    }

    public static File createTempFile(File parentDir) {
        File tempFile = null;
        try {
            if (!parentDir.exists()) {
                parentDir.mkdirs();
            }
            // One fixed name, so each call deletes and replaces the previous temp file; null is
            // returned if it cannot be created.
            tempFile = new File(parentDir, "tempFile.tmp");
            if (tempFile.exists()) {
                tempFile.delete();
            }
            if (tempFile.createNewFile()) {
                return tempFile;
            }
        } catch (IOException e) {
            return null;
        }

        return null;
    }

    public static boolean isSDCardAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static File parseMediaFileFromUri(Context context, Uri uri) {
        // First treats the URI path as a file path, which works for file URIs.
        String filePath = uri.getPath();
        File imageFile = new File(filePath);

        if (!imageFile.exists()) {
            // Otherwise the path is read from the MediaStore DATA column. If the query gives no
            // row, the file built from the URI path is returned even though it does not exist, so
            // callers must check exists().
            String[] proj = {MediaStore.Images.Media.DATA};
            CursorLoader l = new CursorLoader(context, uri, proj, null, null, null);
            Cursor cursor = l.loadInBackground();
            if (cursor != null && cursor.moveToFirst()) {
                filePath = cursor.getString(0);
                imageFile = new File(filePath);
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        return imageFile;
    }

    /**
     * Returns the whole content as a byte array, or null if opening or reading fails.
     */
    public static byte[] readFile(File inputFile) {
        FileInputStream fis = null;
        byte[] buffer = null;
        try {
            fis = new FileInputStream(inputFile);
            byte[] bytes = new byte[1024 * 100];
            int len = 0;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while ((len = fis.read(bytes)) > 0) {
                baos.write(bytes, 0, len);
            }
            buffer = baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return buffer;
    }

    public static boolean installApkFile(Context context, File inputFile) {
        // The URI comes from getUriForFile, so from Android N upward the file must lie in a path
        // the FileProvider exposes.
        return installApkUri(context, getUriForFile(context, inputFile));
    }

    public static boolean installApkUri(Context context, Uri apkUri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets this start from a non-Activity context; the read grant is added only
            // from N, where the URI is a content URI.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure to start, such as having no app for the type, shows a toast and returns
            // false.
            Toast.makeText(context, "安装APP失败，可能未授权", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public static Uri getUriForFile(Context context, File file){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            // The authority must match the FileProvider declared in the app manifest.
            String authority = "cn.com.galvetix.zzsj.fileProvider";
            return FileProvider.getUriForFile(context, authority, file);
        }else{
            return Uri.fromFile(file);
        }
    }

}
