/*
 * Brand bean that parse builds from a JSON object's id, name and thumb_file_id keys; optString
 * turns a missing key into an empty string, so parsed fields are never null.
 */
package cn.com.galvetix.zzsj.sections.category;

import cn.com.galvetix.zzsj.base.BaseBean;

import org.json.JSONObject;

public class Brand extends BaseBean {

    private String name;
    private String thumbFileId;

    public static Brand parse(JSONObject json) {
        Brand brand = new Brand();
        brand.setId(json.optString("id"));
        brand.name = json.optString("name");
        brand.thumbFileId = json.optString("thumb_file_id");
        return brand;
    }

    public String getName() {
        return name;
    }

    public String getThumbFileId() {
        return thumbFileId;
    }
}
