/*
 * Holds one quantity-discount tier, an item count and a discount value, built from a JSON object
 * by parse; Product collects these from its num_discount array.
 */
package cn.com.galvetix.zzsj.sections.product;

import java.io.Serializable;

import org.json.JSONObject;

public class Discount implements Serializable {

    private int number; // 满足条件的件数
    private float discount; // 折扣

    public static Discount parse(JSONObject json) {
        Discount discount = new Discount();
        discount.number = json.optInt("num");
        // optDouble is called without a default, so a missing discount becomes NaN.
        discount.discount = (float) json.optDouble("discount");
        return discount;
    }

    public int getNumber() {
        return number;
    }

    public float getDiscount() {
        return discount;
    }
}
