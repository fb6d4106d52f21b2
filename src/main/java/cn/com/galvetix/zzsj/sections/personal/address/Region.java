/*
 * Node in a province, city and area hierarchy: each region records its level through RegionType
 * and links to the region above it through parent.
 */
package cn.com.galvetix.zzsj.sections.personal.address;

import java.io.Serializable;

/**
 * Serializable so a region, with its parent chain, can travel in intent extras and events.
 */
public class Region implements Serializable {

    /**
     * Levels from broadest to narrowest; declaration order gives ordinals 0, 1 and 2.
     */
    public enum RegionType {
        Province, City, Area
    }

    private int id;
    private String name;
    private RegionType type;
    /**
     * Null for a region with nothing above it; serializing a region also serializes its whole
     * parent chain.
     */
    private Region parent;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public RegionType getType() {
        return type;
    }

    public void setType(RegionType type) {
        this.type = type;
    }

    public Region getParent() {
        return parent;
    }

    public void setParent(Region parent) {
        this.parent = parent;
    }
}
