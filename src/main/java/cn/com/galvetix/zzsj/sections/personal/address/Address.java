/*
 * Holds one shipping address read from a JSON object and exposes it read-only, except for the
 * default flag. parse maps server keys onto fields, the list screen changes the flag after a
 * successful default change, and getAddressString joins the parts for display.
 */
package cn.com.galvetix.zzsj.sections.personal.address;

import cn.com.galvetix.zzsj.base.BaseBean;

import org.json.JSONObject;

public class Address extends BaseBean {

    private String name;
    private String mobile;
    private String province;
    private String city;
    private String area;
    private String detail;
    private boolean isDefault;

    /**
     * Missing keys become empty strings through optString. The default flag is true only when
     * "def" is exactly 1, so a missing or other value gives false. The server key "description"
     * fills detail.
     */
    public static Address parse(JSONObject json) {
        Address address = new Address();
        address.setId(json.optString("id"));
        address.name     = json.optString("name");
        address.mobile   = json.optString("mobile");
        address.province = json.optString("province");
        address.city     = json.optString("city");
        address.area     = json.optString("area");
        address.detail   = json.optString("description");
        address.isDefault = json.optInt("def") == 1;
        return address;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getDetail() {
        return detail;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    /**
     * Parts are joined with no separator: province A, city B, area C and detail D give "ABCD".
     */
    public String getAddressString() {
        return province + city + area + detail;
    }
}
