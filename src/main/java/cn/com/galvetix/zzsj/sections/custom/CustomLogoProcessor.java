/*
 * Turns a logo image file into a 512×512 PNG named custom_logo.png in the app's external files
 * directory, reporting failures through a toast and an empty return value.
 */
package cn.com.galvetix.zzsj.sections.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import cn.com.galvetix.zzsj.mvp.IToastView;

import java.io.File;

import org.cc.android.util.ImageUtils;
import org.cc.android.util.SOLog;

public class CustomLogoProcessor {
    private Context context;
    private IToastView view;

    public CustomLogoProcessor(Context context, IToastView view) {
        this.context = context;
        this.view = view;
    }

    public String process(File imageFile) {
        Bitmap srcBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());

        Bitmap targetBitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);

        // The source goes into the square from (80,80) to (432,432), 352 px wide, leaving an 80 px
        // margin on each side of the 512 px canvas.
        Bitmap result = ImageUtils.merge(targetBitmap, srcBitmap, new Rect(80, 80, 432, 432));
        if (result == null) {
            view.toastMessage("生成图标失败");
            return "";
        }

        String logoFileName = "custom_logo.png";
        File logoFile = new File(context.getExternalFilesDir(null), logoFileName);
        SOLog.log("logoFile: " + logoFile.getAbsolutePath());
        if (ImageUtils.saveBitmapAsPngFile(targetBitmap, logoFile) == null) {
            view.toastMessage("保存图标失败");
            return "";
        }

        // Returns only the file name, not the full path; either failure returns an empty string.
        return logoFileName;
    }
}
