/*
 * Article bean; parse copies id and content from a JSON object, and optString makes a missing key
 * an empty string instead of null.
 */
package cn.com.galvetix.zzsj.sections.ad;

import cn.com.galvetix.zzsj.base.BaseBean;

import org.json.JSONObject;

public class Article extends BaseBean {

    private String content;

    public static Article parse(JSONObject json) {
        Article article = new Article();
        article.setId(json.optString("id"));
        article.content = json.optString("content");
        return article;
    }

    public String getContent() {
        return content;
    }
}
