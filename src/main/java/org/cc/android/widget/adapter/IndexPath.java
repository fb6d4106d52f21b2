/*
 * An immutable section and row pair; negative row sentinels mark a section header or footer, while
 * data rows use 0 and up.
 */
package org.cc.android.widget.adapter;

public class IndexPath {
    // 段头
    public static final int ROW_INDEX_HEADER = -1;
    // 段尾
    public static final int ROW_INDEX_FOOTER = -2;

    // 段索引位置
    public final int section;
    // 行索引位置
    public final int row;

    public IndexPath(int section, int row) {
        this.section = section;
        this.row = row;
    }

    public boolean isHeader() {
        return row == ROW_INDEX_HEADER;
    }

    public boolean isFooter() {
        return row == ROW_INDEX_FOOTER;
    }
}
