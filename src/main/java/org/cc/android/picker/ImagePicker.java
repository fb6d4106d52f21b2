/*
 * Gets an image file from the camera, the gallery or a crop screen by starting another activity
 * for a result. Each start method stores the request code, the listener and, where known, the
 * target file in fields. The host Activity must forward onActivityResult and
 * onRequestPermissionsResult here. On a matching successful result the file is resolved, checked
 * to exist and handed to the listener shortly afterwards. Only one pending request is tracked,
 * because each start replaces the fields of the previous one.
 */
package org.cc.android.picker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.widget.Toast;

import java.io.File;

import org.cc.android.common.PermissionManager;
import org.cc.android.util.FileUtils;
import org.cc.android.util.ImageUtils;
import org.cc.android.util.SOLog;

public class ImagePicker {

    /**
     * Listener of the most recent request, replaced by each start call.
     */
    private OnImagePickedListener _listener;

    /**
     * Request code expected back in onActivityResult; it is reset to 0 once matched, so a repeated
     * delivery is ignored.
     */
    private int _requestCode;

    protected Activity activity;

    private PermissionManager pm;

    /**
     * Output file for camera and crop requests; it is null for gallery picks until
     * onActivityResult resolves it from the returned URI.
     */
    private File imageFile;

    public ImagePicker(Activity activity) {
        this.activity = activity;
        this.pm = new PermissionManager(activity);
    }

    public void pickImageByTakePhoto(int requestCode, OnImagePickedListener listener) {
        _requestCode = requestCode;
        _listener = listener;
        // Without write permission, PermissionManager shows its dialog and nothing starts; the
        // caller must start again after the grant.
        if (pm.checkWriteExternalStoragePermission()) {
            try {
                imageFile = FileUtils.createImageFile();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The camera writes into imageFile through this URI, which is a content URI from
                // Android N upward and a file URI below.
                Uri uri = FileUtils.getUriForFile(activity, imageFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                activity.startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                SOLog.log("pickImageByTakePhoto：" + e.toString());
                toastMessage("拍照失败，可能未授权");
            }
        }
    }

    public void pickImageFromLocal(int requestCode, OnImagePickedListener listener){
        _requestCode = requestCode;
        _listener = listener;
        // Clearing imageFile tells onActivityResult to take the file from the returned data URI.
        imageFile = null;
        try {
            Intent intent = new Intent();
            intent.setType("image/*");//相片类型
            intent.setAction(Intent.ACTION_PICK);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            SOLog.log("pickImageFromLocal：" + e.toString());
            toastMessage("选择照片失败，可能未授权");
        }
    }

    public void clipImage(File imageFile, int w, int h, int requestCode, OnImagePickedListener listener) {
        _requestCode = requestCode;
        _listener = listener;
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(FileUtils.getUriForFile(activity, imageFile), "image/*");
            // With return-data false and EXTRA_OUTPUT set, the crop screen writes to a file
            // instead of returning a bitmap in the result.
            intent.putExtra("return-data", false);
            // Crop output goes to one fixed temp file in the external cache dir, so each crop
            // overwrites the last; the field now names the output while the parameter still names
            // the source.
            this.imageFile = FileUtils.createTempFile(activity.getExternalCacheDir());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(this.imageFile));
            String type = ImageUtils.getImageType(imageFile.getAbsolutePath());
            // The output format follows the source: a PNG stays PNG, and anything else, including
            // a file whose type could not be read, becomes JPEG.
            if (type.contains("png")) {
                intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
            } else {
                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            }
            intent.putExtra("crop", "true");
            // A zero width or height gives only a 1:1 aspect and no fixed size; 200x200, for
            // example, sets both the ratio and the output pixel size.
            if (w == 0 || h == 0) {
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
            } else {
                intent.putExtra("aspectX", w);
                intent.putExtra("aspectY", h);
                intent.putExtra("outputX", w);
                intent.putExtra("outputY", h);
            }
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            SOLog.log("clipImage：" + e.toString());
            toastMessage("裁剪照片失败，可能未授权");
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and other request codes are ignored and leave the fields as they were.
        if (resultCode == Activity.RESULT_OK && requestCode == _requestCode) {
            _requestCode = 0;
            // Gallery picks reach here with imageFile null, so the path is taken from the returned
            // URI.
            if(imageFile == null && data.getData() != null){
                imageFile = FileUtils.parseMediaFileFromUri(activity, data.getData());
            }
            if (imageFile == null || !imageFile.exists()) {
                toastMessage("获取文件失败");
                return;
            }

            if (_listener != null) {
                // The listener runs about 100 ms later on the current thread's Looper, not inside
                // onActivityResult itself.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // imageFile is read when the Runnable runs, so a new start within those
                        // 100 ms changes which file is delivered.
                        _listener.onImagePicked(imageFile);
                    }
                }, 100);
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarded so that a storage permission that is still denied leads to the settings
        // dialog.
        pm.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void toastMessage(String msg){
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Receives the resulting file, which onActivityResult has already checked to exist.
     */
    public interface OnImagePickedListener {
        void onImagePicked(File imageFile);
    }
}
