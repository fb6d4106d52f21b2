/*
 * Adds a camera-or-gallery action sheet on top of ImagePicker, with an optional crop step. The
 * crop chain wraps the caller's listener: the picked file goes to clipImage with request code 103,
 * and only the cropped output reaches the caller. Every step reuses the single set of ImagePicker
 * fields, so the host must forward each activity result to onActivityResult.
 */
package org.cc.android.picker;

import android.app.Activity;
import android.content.DialogInterface;

import java.io.File;

import org.cc.android.util.DialogUtils;

public class ImagePickerWrapper extends ImagePicker {

    /**
     * Fixed request codes for the camera and gallery steps; the crop step uses 103.
     */
    private static final int REQUEST_CODE_TAKE_PHOTO = 101;
    private static final int REQUEST_CODE_FROM_LOCAL = 102;

    public ImagePickerWrapper(Activity activity) {
        super(activity);
    }

    /**
     * 选取头像
     */
    public void startPickAvatar(final OnImagePickedListener listener) {
        // Avatars are cropped to 200x200 pixels, which also fixes a 1:1 aspect.
        startPickImageAndClip(200, 200, listener);
    }

    /**
     * 选取并裁剪图片
     */
    public void startPickImageAndClip(final int width, final int height, final OnImagePickedListener listener) {
        // Intermediate listener: it receives the picked source file and starts the crop, and the
        // crop result is what reaches the caller's listener.
        final OnImagePickedListener pickedListener = new OnImagePickedListener() {
            @Override
            public void onImagePicked(File imageFile) {
                // clipImage replaces the stored request code and listener, so the crop result
                // comes back through the same onActivityResult path.
                clipImage(imageFile, width, height, 103, new OnImagePickedListener() {
                    @Override
                    public void onImagePicked(File imageFile) {
                        listener.onImagePicked(imageFile);
                    }
                });
            }
        };

        DialogUtils.sheet(activity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Index 0 is the first sheet item (take photo); any other index opens the
                    // gallery.
                    if (which == 0) {
                        pickImageByTakePhoto(REQUEST_CODE_TAKE_PHOTO, pickedListener);
                    } else {
                        pickImageFromLocal(REQUEST_CODE_FROM_LOCAL, pickedListener);
                    }
                } catch (Exception e) {
                    // Shows, in a plain alert, any exception that the start methods do not catch
                    // themselves.
                    DialogUtils.alert(activity, e.toString());
                }
            }
        }, "立即拍照", "从相册选择");
    }

    /**
     * 选取图片
     */
    public void startPickImage(final OnImagePickedListener listener) {
        // Same sheet as above without the crop step; the caller's listener gets the picked file
        // directly.
        DialogUtils.sheet(activity, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    if (which == 0) {
                        pickImageByTakePhoto(REQUEST_CODE_TAKE_PHOTO, listener);
                    } else {
                        pickImageFromLocal(REQUEST_CODE_FROM_LOCAL, listener);
                    }
                } catch (Exception e) {
                    DialogUtils.alert(activity, e.toString());
                }
            }
        }, "立即拍照", "从相册选择");
    }

}
