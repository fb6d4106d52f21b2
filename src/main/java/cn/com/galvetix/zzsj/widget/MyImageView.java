/*
 * Loads server images into a Fresco drawee view by file id. The id is appended to
 * ApiConfig.BASE_IMAGE_URL and the resulting URI goes to setImageURI; an empty id sets a null URI
 * instead. The two-argument form sets the placeholder on the view's hierarchy first and then calls
 * the one-argument form.
 */
package cn.com.galvetix.zzsj.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

import cn.com.galvetix.zzsj.api.ApiConfig;

import org.cc.android.util.StringUtils;

/**
 * Drawee view that loads server images by file id, relative to ApiConfig.BASE_IMAGE_URL.
 */
public class MyImageView extends SimpleDraweeView {

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An empty id clears the image, so only the placeholder shows.
     */
    public void setImageWithThumbFileId(String fileId) {
        if (StringUtils.isEmpty(fileId)) {
            // The Uri cast picks the setImageURI(Uri) overload, since a bare null would match more
            // than one.
            setImageURI((Uri) null);
        } else {
            // Plain concatenation with no escaping: with the test base's BASE_IMAGE_URL ending in
            // api/image/, id a1 loads api/image/a1 on that server.
            setImageURI(Uri.parse(ApiConfig.BASE_IMAGE_URL + fileId));
        }
    }

    public void setImageWithThumbFileId(String fileId, int placeholderResId) {
        // Set before loading, so the placeholder shows while the image loads and stays when the id
        // is empty.
        getHierarchy().setPlaceholderImage(placeholderResId);
        setImageWithThumbFileId(fileId);
    }
}
