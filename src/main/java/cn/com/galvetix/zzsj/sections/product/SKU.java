/*
 * One purchasable variant of a product, read from a JSON object, with its price, stock and
 * thumbnail. Its title also decides whether ProductPriceHelper adds the custom price.
 */
package cn.com.galvetix.zzsj.sections.product;

import java.io.Serializable;

import org.json.JSONObject;

public class SKU implements Serializable {

    private String skuNo;
    private String path;
    private String title;
    private double price;
    private String thumbFileId;
    private int stock;

    public static SKU parse(JSONObject object) {
        SKU sku = new SKU();

        // Missing keys give an empty string for the text fields and 0 for price and stock rather
        // than failing.
        sku.skuNo = object.optString("no");
        sku.path = object.optString("path");
        sku.title = object.optString("title");
        sku.price = object.optDouble("price", 0);
        sku.thumbFileId = object.optString("thumb_file_id");
        sku.stock = object.optInt("stock");

        return sku;
    }

    public String getSkuNo() {
        return skuNo;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getPrice() {
        return price;
    }

    public String getThumbFileId() {
        return thumbFileId;
    }

    public int getStock() {
        return stock;
    }

    public void setSkuNo(String skuNo) {
        this.skuNo = skuNo;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setThumbFileId(String thumbFileId) {
        this.thumbFileId = thumbFileId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * True when the title contains the marker text; a title set to null through setTitle would
     * make this throw.
     */
    public boolean needCustomLogo() {
        return this.title.contains("自定义");
    }

}
