/*
 * Opens an SQLite database that ships in the app's assets. When the app's database directory has
 * no copy yet, or only an empty one, the asset is copied there first. openDatabase reuses the
 * handle it caches while that handle is open. closeDatabase drops the handle, so the next call
 * opens the file again.
 */
package org.cc.android.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import org.cc.android.util.FileUtils;

/**
 * Helper class to manage database from assets resource.
 */
public class AssetsDatabaseManager {

    private Context context;

    private SQLiteDatabase database;

    private String databaseName;

    public AssetsDatabaseManager(Context context, String databaseName) {
        this.context = context;
        this.databaseName = databaseName;
    }

    public SQLiteDatabase openDatabase() {
        // Reusing the open handle means the copy-and-open steps run only on the first call or
        // after a close.
        if (database != null && database.isOpen()) {
            return database;
        }

        File dbFile = context.getDatabasePath(databaseName);

        // 如果数据库文件不存在或文件为空，则从Assets目录拷贝到数据目录
        if (!dbFile.exists() || dbFile.length() < 1) {
            // The asset is looked up under the same name as the database file.
            FileUtils.copyAssetsFile(context, databaseName, dbFile);
        }

        // If opening fails, the error is printed and the field is returned unchanged, which is
        // null when nothing was opened before.
        try {
            database = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e){
            e.printStackTrace();
        }

        return database;
    }

    public void closeDatabase() {
        if (database != null) {
            database.close();
            // Clearing the field makes the next openDatabase open the file again instead of
            // returning a closed handle.
            database = null;
        }
    }

}
