/*
 * A RecyclerView adapter base that flattens sections into a position list of IndexPath, with
 * headers and footers off unless overridden. getItemCount rebuilds the list on each call and
 * getIndexPath reads it, so positions match the last count computed. Subclasses still supply the
 * view holders, view types and binding themselves.
 */
package org.cc.android.widget.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerSectionAdapter<VH extends RecyclerView.ViewHolder>  extends RecyclerView.Adapter<VH> {

    private List<IndexPath> indexPaths;

    public RecyclerSectionAdapter() {
        indexPaths = new ArrayList<>();
    }

    @Override
    public final int getItemCount() {
        // Example: 1 section with 3 rows and a visible footer gives (0,0),(0,1),(0,2),(0,-2) and a
        // count of 4.
        indexPaths.clear();
        for (int i=0; i<getSectionCount(); i++){
            if(isSectionHeaderVisible(i)){
                indexPaths.add(new IndexPath(i, IndexPath.ROW_INDEX_HEADER));
            }
            int rows = numberOfRowsInSection(i);
            for (int j=0; j<rows; j++){
                indexPaths.add(new IndexPath(i,j));
            }
            if(isSectionFooterVisible(i)){
                indexPaths.add(new IndexPath(i, IndexPath.ROW_INDEX_FOOTER));
            }
        }
        return indexPaths.size();
    }

    /**
     * 数据段数量
     * @return
     */
    public int getSectionCount() {
        return 1;
    }

    /**
     * 获取段内数据行数
     * @param section
     * @return
     */
    public abstract int numberOfRowsInSection(int section);

    public boolean isSectionHeaderVisible(int section){
        return false;
    }

    public boolean isSectionFooterVisible(int section){
        return false;
    }

    public IndexPath getIndexPath(int position){
        // An out-of-range position, including RecyclerView.NO_POSITION (-1), returns null instead
        // of throwing.
        if(position>=0 && position<indexPaths.size()){
            return indexPaths.get(position);
        }
        return null;
    }
}
