/*
 * Builds and shows AlertDialogs: a message with a cancel button and an optional confirm button,
 * and an action sheet of items. Both kinds go through showDialog, which shows the dialog and then
 * passes its window to DisplayUtils.fullScreen.
 */
package org.cc.android.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Alert dialog helper
 */
public class DialogUtils {
    private static AlertDialog showDialog(AlertDialog.Builder builder){
        AlertDialog alertDialog = builder.show();
        DisplayUtils.fullScreen(alertDialog.getWindow());
        return alertDialog;
    }

    /**
     * 提示对话框
     */
    public static AlertDialog alert(Context context, String message, String okButtonTitle, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton("取消", null);
        // An empty title leaves only the cancel button, which is how the two-argument alert shows
        // a plain message.
        if (StringUtils.isNotEmpty(okButtonTitle)) {
            builder.setPositiveButton(okButtonTitle, listener);
        }
        return showDialog(builder);
    }

    public static AlertDialog alert(Context context, String message) {
        return alert(context, message, "", null);
    }

    /**
     * Action sheet 动作列表
     */
    public static AlertDialog sheet(Context context, DialogInterface.OnClickListener listener, String... buttons){
        // The listener gets the index of the tapped item, 0 for the first button string; the
        // cancel button has no listener.
        return showDialog(new AlertDialog.Builder(context)
                .setItems(buttons, listener)
                .setNegativeButton("取消", null));
    }

}
