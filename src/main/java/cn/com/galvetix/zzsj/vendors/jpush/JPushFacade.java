/*
 * Tags this device in JPush with the logged-in user's group. Nothing happens when nobody is logged
 * in, and the outcome of the tag call is only written to the log.
 */
package cn.com.galvetix.zzsj.vendors.jpush;

import android.content.Context;

import cn.com.galvetix.zzsj.sections.login.LoginManager;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.Collections;
import java.util.Set;

import org.cc.android.util.SOLog;

public class JPushFacade {
	private static final String TAG = "JPush: ";

	public static void setGroupTag(Context context) {
		try {
			if (LoginManager.isLogin()) {
				// A group id of 7 gives the tag "group7", sent as the only element of the tag set.
				String tag = "group" + LoginManager.getGroup().getId();
				SOLog.log(TAG + tag);
				JPushInterface.setTags(context, Collections.singleton(tag), new TagAliasCallback() {
					@Override
					public void gotResult(int code, String alias, Set<String> tags) {
						String logs;
						switch (code) {
							case 0:
								logs = "Set tag and alias success";
								SOLog.log(TAG + logs);
								break;
							default:
								logs = "Failed with errorCode = " + code;
								SOLog.log(TAG + logs);
						}
					}
				});
			}
		} catch (Exception ex) {
			// Any exception raised while reading the login state or setting tags is printed and
			// swallowed, so callers never see it.
			ex.printStackTrace();
		}
	}
}
