/*
 * Holds one body measurement record parsed from server JSON, with name, xingBie, height and weight
 * read from a nested "body" object. parse builds list entries that carry an id and a creation
 * time, while parseFromCart builds one from a cart entry keyed by "bid". The two string methods at
 * the end combine the fields for display.
 */
package cn.com.galvetix.zzsj.sections.personal.body;

import cn.com.galvetix.zzsj.base.BaseBean;

import org.json.JSONObject;

public class BodySize extends BaseBean {

    private String name;
    private String xingBie;
    private String height;
    private String weight;

    private String createTime;

    /**
     * Reads the top-level "id" and "created_at" and hands the nested fields to parseSizeInfo; a
     * missing key becomes an empty string through optString.
     */
    public static BodySize parse(JSONObject objJSON) {
        BodySize bean = new BodySize();
        bean.setId(objJSON.optString("id"));
        JSONObject bodyJSON = objJSON.optJSONObject("body");
        bean.parseSizeInfo(bodyJSON);
        bean.createTime = objJSON.optString("created_at");
        return bean;
    }

    /**
     * Returns null when the entry has no "body" object; createTime is never set on this path.
     */
    public static BodySize parseFromCart(JSONObject objJSON) {
        JSONObject bodyJSON = objJSON.optJSONObject("body");
        BodySize bean;
        if (bodyJSON == null) {
            bean = null;
        } else {
            bean = new BodySize();
            bean.setId(objJSON.optString("bid"));
            bean.parseSizeInfo(bodyJSON);
        }
        return bean;
    }

    private void parseSizeInfo(JSONObject bodyJSON) {
        name = bodyJSON.optString("name");
        xingBie = bodyJSON.optString("xb");
        height = bodyJSON.optString("height");
        weight = bodyJSON.optString("weight");
    }

    public String getName() {
        return name;
    }

    public String getXingBie() {
        return xingBie;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * With name N, height 170 and weight 60 this yields "N(身高：170，体重：60)".
     */
    public String getBodySizeString() {
        return name + "(" + getSizeString() + ")";
    }

    public String getSizeString() {
        return "身高：" + height + "，体重：" + weight;
    }

}
