/*
 * Stores key/value pairs in the "system" table through DBUtils. isVersionChangedForKey compares
 * the app version name saved under a key with the current one, and saves the new value whenever
 * they differ.
 */
package cn.com.galvetix.zzsj.database;

import android.content.Context;

import org.cc.android.util.AndroidUtils;
import org.cc.android.util.DBUtils;

public class SystemDao {

  private Context context;

  private static final String TABLE_SYSTEM = "system";

  public SystemDao(Context context) {
    this.context = context;
  }

  public String getValue(String key) {
    return DBUtils.get(context, TABLE_SYSTEM, key);
  }

  public void saveValue(String key, Object value) {
    DBUtils.save(context, TABLE_SYSTEM, key, value);
  }

  /**
   * Reports a change only once per version for each key, because it stores the new version. For
   * example, the first call after an upgrade finds the old version, returns true and saves the new
   * one, and the next call returns false. A null stored value also counts as changed.
   */
  public boolean isVersionChangedForKey(String key) {
      boolean isChanged = false;
    String oldVersion = getValue(key);
    String newVersion = AndroidUtils.getAppVersionName(context);
    if (!newVersion.equals(oldVersion)) {
        isChanged = true;
      saveValue(key, newVersion);
    }

    return isChanged;
  }
}
