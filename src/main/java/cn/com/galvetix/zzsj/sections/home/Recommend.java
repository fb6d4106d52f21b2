/*
 * Holds one recommendation group (a name, a thumbnail id and its products), built from JSON by
 * parse.
 */
package cn.com.galvetix.zzsj.sections.home;

import cn.com.galvetix.zzsj.base.BaseBean;
import cn.com.galvetix.zzsj.sections.product.Product;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Recommend extends BaseBean {

    private String name;
    private String thumbFileId;
    private List<Product> products;

    public Recommend() {
        super();
        this.products = new ArrayList<Product>();
    }

    /**
     * Missing keys give the empty strings that optString returns, and a missing products array
     * leaves the product list empty. Each array element is handed to Product.parse.
     */
    public static Recommend parse(JSONObject jsonObject) {
        Recommend recommend = new Recommend();
        recommend.setId(jsonObject.optString("id"));
        recommend.name = jsonObject.optString("name");
        recommend.thumbFileId = jsonObject.optString("thumb_file_id");

        recommend.products.clear();
        JSONArray jsonArray = jsonObject.optJSONArray("products");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); ++i) {
                Product product = Product.parse(jsonArray.optJSONObject(i));
                recommend.products.add(product);
            }
        }
        return recommend;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Product> getProducts() {
        return products;
    }

    /**
     * Replaces the list object, so a list obtained earlier from getProducts no longer reflects
     * this recommendation.
     */
    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public String getThumbFileId() {
        return thumbFileId;
    }

}
