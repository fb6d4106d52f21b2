/*
 * Advertisement bean built from one JSON object by parse, which fills every field except article;
 * an Article is attached later through setArticle. optString turns a missing key into an empty
 * string and optInt turns a missing position into 0, so parsed string fields are never null.
 */
package cn.com.galvetix.zzsj.sections.ad;

import cn.com.galvetix.zzsj.base.BaseBean;

import org.json.JSONObject;

public class AD extends BaseBean {

    /**
     * Only position 1 counts as top; any other value, including the default 0, does not.
     */
    private static final int POSITION_TOP = 1;

    private String name;
    private String thumbFileId;
    private int position;
    private String productId;
    private String url;
    private String articleId;
    /**
     * parse never sets this, so it stays null until setArticle is called.
     */
    private Article article;

    public static AD parse(JSONObject json) {
        AD ad = new AD();
        ad.setId(json.optString("id"));
        ad.name = json.optString("name");
        ad.thumbFileId = json.optString("thumb_file_id");
        // optInt gives 0 when the key is missing or not numeric, which isTopPosition treats as not
        // top.
        ad.position = json.optInt("position");
        ad.productId = json.optString("product_id");
        ad.url = json.optString("url");
        ad.articleId = json.optString("article_id");
        return ad;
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

    public boolean isTopPosition() {
        return position == POSITION_TOP;
    }

    public String getProductId() {
        return productId;
    }

    public String getUrl() {
        return url;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public Article getArticle() {
        return article;
    }

    public void setArticle(Article article) {
        this.article = article;
    }
}
