/*
 * Category data holder, serializable so it can travel in intents. It is built either from server
 * JSON or from one of three fixed ids that carry a local display name.
 */
package cn.com.galvetix.zzsj.sections.category;

import java.io.Serializable;

import org.json.JSONObject;

public class Category implements Serializable {
    public static final String CATEGORY_MAN = "2";
    public static final String CATEGORY_WOMAN = "1";
    public static final String CATEGORY_SHOE = "3";

    private String id;
    private String name;
    private String thumbFileId;
    private String customThumbFileId;

    /**
     * Ids "2", "1" and "3" get the men's clothing, women's clothing and shoes names; any other id,
     * null included, gets a generic category name. Both thumbnail ids stay null.
     */
    public static Category createById(String id) {
        Category category = new Category();
        category.setId(id);
        if (CATEGORY_MAN.equals(id)) {
            category.setName("男装");
        } else if (CATEGORY_WOMAN.equals(id)) {
            category.setName("女装");
        } else if (CATEGORY_SHOE.equals(id)) {
            category.setName("鞋子");
        } else {
            category.setName("分类");
        }
        return category;
    }

    /**
     * optString returns a string rather than null for missing keys, so every field of a parsed
     * Category is non-null.
     */
    public static Category parse(JSONObject json) {
        Category category = new Category();
        category.id = json.optString("id");
        category.name = json.optString("name");
        category.thumbFileId = json.optString("thumb_file_id");
        category.customThumbFileId = json.optString("custom_thumb_id");
        return category;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbFileId() {
        return thumbFileId;
    }

    public String getCustomThumbFileId() {
        return customThumbFileId;
    }
}
