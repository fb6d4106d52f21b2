/*
 * Builds a POST request that attaches one photo to a refund log. The log id and the photo, decoded
 * to a bitmap and turned into bytes, go into the parameter map, and the server's response text
 * comes back unchanged as the result.
 */
package cn.com.galvetix.zzsj.sections.order.refund;

import android.graphics.Bitmap;

import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.api.HttpMethod;

import java.io.File;

import org.cc.android.util.ImageUtils;

public class RefundPhotoApi extends HttpApi {
    public RefundPhotoApi() {
        super("order/photo", HttpMethod.POST);
    }

    /**
     * Call this before invoke; the log id is added even when the photo can't be read.
     */
    public void setRequestParams(String refundLogId, File photoFile) {
        paramMap.put("logId", refundLogId);
        try {
            Bitmap bitmap = ImageUtils.decodeBitmap(photoFile.getAbsolutePath(), 500);
            byte[] bytes = ImageUtils.bitmap2Bytes(bitmap);
            paramMap.put("photo", bytes);
        } catch (Exception e) {
            // an unreadable photo is left out of the request
        }
    }

    @Override
    protected Object parseResult(String result) throws Exception {
        return result;
    }
}
