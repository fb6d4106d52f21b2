/*
 * Holds one store's listing data, built from a JSON object by parse() and passed between screens
 * as an intent extra. Its fields are set only inside parse and are read through the getters.
 */
package cn.com.galvetix.zzsj.sections.store;

import cn.com.galvetix.zzsj.base.BaseBean;

import org.json.JSONObject;

public class Store extends BaseBean {

    private String shopName;
    private String address;
    private double score;
    private String brief;
    private String mobile;
    private String thumbFileId;

    /**
     * optString turns a missing string key into an empty string, and optDouble turns a missing or
     * non-numeric score into NaN, so parse does not throw on absent fields.
     */
    public static Store parse(JSONObject objJSON) {
        Store store = new Store();
        store.setId(objJSON.optString("id"));
        store.address = objJSON.optString("address");
        store.shopName = objJSON.optString("shop_name");
        store.score = objJSON.optDouble("score");
        // The server's abs field holds the store's brief text.
        store.brief = objJSON.optString("abs");
        store.mobile = objJSON.optString("mobile");
        store.thumbFileId = objJSON.optString("thumb_file_id");
        return store;
    }

    public String getShopName() {
        return shopName;
    }

    public String getAddress() {
        return address;
    }

    public double getScore() {
        return score;
    }

    public String getBrief() {
        return brief;
    }

    public String getMobile() {
        return mobile;
    }

    public String getThumbFileId() {
        return thumbFileId;
    }
}
