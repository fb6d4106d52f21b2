/*
 * Reads the province, city and area tables from a bundled "region.db" asset database.
 * selectRegionsByParent chooses the table from the parent's level. selectRegion runs the query and
 * builds Region objects that point back to that parent, which lets callers walk up from an area to
 * its province.
 */
package cn.com.galvetix.zzsj.sections.personal.address;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.cc.android.common.AssetsDatabaseManager;

public class RegionDao {

    private AssetsDatabaseManager databaseManager;

    public RegionDao(Context context) {
        databaseManager = new AssetsDatabaseManager(context, "region.db");
    }

    /**
     * A null parent yields provinces, a province yields its cities and a city yields its areas. An
     * area or any other type yields an empty list without touching the database.
     */
    public List<Region> selectRegionsByParent(Region parent) {
        List<Region> list;
        if (parent == null) {
            list = selectRegion("select id, name from province;", parent, Region.RegionType.Province);
        } else {
            switch (parent.getType()) {
                case Province:
                    list = selectRegion("select id, name from city where pid=?;", parent, Region.RegionType.City); break;
                case City:
                    list = selectRegion("select id, name from area where pid=?;", parent, Region.RegionType.Area); break;
                case Area: default:
                    list = new ArrayList<>(); break;
            }
        }
        return list;
    }

    private List<Region> selectRegion(String sql, Region parent, Region.RegionType type) {
        SQLiteDatabase database = databaseManager.openDatabase();
        // The parent id is bound as a string to pid=?; the province query has no placeholder, so
        // it gets no arguments.
        Cursor cursor = database.rawQuery(sql, parent == null ? null : new String[] {"" + parent.getId()});

        List<Region> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            Region region = new Region();
            region.setId(cursor.getInt(0));
            region.setName(cursor.getString(1));
            region.setType(type);
            region.setParent(parent);
            list.add(region);
        }
        cursor.close();
        databaseManager.closeDatabase();
        return list;
    }
}
