/*
 * User group bean whose display name is read from the JSON "name" key.
 */
package cn.com.galvetix.zzsj.sections.login;

import cn.com.galvetix.zzsj.base.BaseBean;

import org.json.JSONObject;

public class UserGroup extends BaseBean {

    private String displayName;

    /**
     * A null object, as when the user belongs to no group, gives null.
     */
    public static UserGroup parseFromJSON(JSONObject groupJson) {
        if (groupJson == null) {
            return null;
        }
        UserGroup group = new UserGroup();
        // optString never returns null, so a non-null object always gives a non-null id and
        // displayName, which are empty when the keys are missing.
        group.setId(groupJson.optString("id"));
        group.displayName = groupJson.optString("name");
        return group;
    }

    public String getDisplayName() {
        return displayName;
    }
}
