/*
 * Holds one group price entry, a group name, a price and the reduce flag, built from JSON by
 * parse; Product gathers these from its group_discount array and passes them to its price helper.
 */
package cn.com.galvetix.zzsj.sections.product;

import java.io.Serializable;

import org.json.JSONObject;

public class GroupPrice implements Serializable {

    private String group;
    private float price;
    private boolean reduce;

    public static GroupPrice parse(JSONObject json) {
        GroupPrice groupPrice = new GroupPrice();
        groupPrice.group = json.optString("group");
        // A missing price becomes NaN, since optDouble is called without a default; a missing zj
        // leaves reduce false.
        groupPrice.price = (float) json.optDouble("price");
        groupPrice.reduce = json.optBoolean("zj");
        return groupPrice;
    }

    public String getGroup() {
        return group;
    }

    public float getPrice() {
        return price;
    }

    public boolean isReduce() {
        return reduce;
    }
}
