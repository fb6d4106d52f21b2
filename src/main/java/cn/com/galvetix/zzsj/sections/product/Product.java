/*
 * Models a shop product and its per-user selection, built from server JSON by one of three
 * factories: parse for list entries, parseForDetail which adds content, gallery images and SKU
 * data, and parseFromCart which adds the cart row fields and the chosen SKU. parseBasicInfo must
 * run before parseSKUInfo, because it creates the ProductPriceHelper that parseSKUInfo feeds with
 * discount tiers and group prices. The selected SKU and the quantity are the shared state that the
 * spec summary and the price queries pass to that helper.
 */
package cn.com.galvetix.zzsj.sections.product;

import cn.com.galvetix.zzsj.base.BaseBean;
import cn.com.galvetix.zzsj.sections.personal.body.BodySize;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.cc.android.util.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Product extends BaseBean {

    public static final String LOGO_CUSTOM = "自定义";
    public static final String SIZE_CUSTOM_MADE = "定制";

    private String categoryId;
    /**
     * 缩略图
     */
    private String thumbFileId;
    /**
     * 小缩略图
     */
    private String thumbSmallFileId;
    /**
     * 方形缩略图
     */
    private String thumbSquareFileId;
    /**
     * 商品详情内容
     */
    private String content;
    /**
     * 3D asset bundle
     */
    private String assetBundle;
    private String name;
    private double price;
    private List<Spec> specs; // 款式
    private List<SKU> skus; // 款式对应的SKU
    private List<Discount> numberDiscounts; // 数量折扣
    private List<GroupPrice> groupPrices; // 分组价格
    /**
     * 是否存在
     */
    private boolean exist;
    /**
     * 是否支持定制
     */
    private boolean customMade;
    private double customPrice;
    /**
     * Filled by parseFromCart or setBodySize; getSelectSKUInfo shows its name after custom-made
     * spec values.
     */
    private BodySize bodySize; // 尺寸

    /**
     * Set only by parseFromCart.
     */
    private String shopCartId;
    private int number; // 数量
    private List<String> thumbFileIds;
    /**
     * Chosen by the caller or by parseFromCart; read by the spec summary, the logo check and the
     * price queries.
     */
    private SKU selectedSKU; // 选中的SKU
    /**
     * Created in parseBasicInfo from price and customPrice and null until then, so parseSKUInfo
     * and the price queries need a factory to have run first.
     */
    private ProductPriceHelper priceHelper;

    private String customLogo; // 自定义logo
    private File customLogoFile; // 自定义logo文件

    /**
     * Starts every list empty and the quantity at 1; the list fields are never reassigned, so the
     * list getters never return null.
     */
    public Product(String productId) {
        super();
        this.specs = new ArrayList<>();
        this.skus = new ArrayList<>();
        this.numberDiscounts = new ArrayList<>();
        this.groupPrices = new ArrayList<>();
        this.thumbFileIds = new ArrayList<>();
        this.number = 1;
        this.setId(productId);
    }

    public static Product parse(JSONObject json) {
        Product product = new Product(json.optString("id"));
        product.setName(json.optString("name"));
        product.parseBasicInfo(json);
        return product;
    }

    private void parseBasicInfo(JSONObject json) {
        // Missing price and custom_price fall back to 0 rather than optDouble's default of NaN.
        this.price = json.optDouble("price", 0d);
        this.thumbFileId = json.optString("thumb_file_id");
        this.thumbSmallFileId = json.optString("thumb_small_file_id");
        this.thumbSquareFileId = json.optString("thumb_square_file_id");
        this.categoryId = json.optString("product_class_id");
        // exist counts any nonzero value as true (2 gives true), while custom must be exactly 1 (2
        // gives false).
        this.exist = (json.optInt("exist", 0) != 0);
        this.customMade = (json.optInt("custom") == 1);
        this.customPrice = json.optDouble("custom_price", 0d);
        // 价格计算助手
        priceHelper = new ProductPriceHelper(this.price, this.customPrice);
    }

    public static Product parseForDetail(JSONObject json) {
        // Reuses parse for the id, name and basic fields, so priceHelper exists before
        // parseSKUInfo runs below.
        Product product = parse(json);
        product.content = json.optString("content");
        product.assetBundle = json.optString("android_file_id");
        // 商品图片
        product.thumbFileIds.clear();
        // Entries that aren't JSON objects are skipped; a missing thumbs array leaves the list
        // empty until the fallback below.
        JSONArray thumbArray = json.optJSONArray("thumbs");
        for (int i = 0; thumbArray != null && i < thumbArray.length(); i++) {
            JSONObject thumbJson = thumbArray.optJSONObject(i);
            if (thumbJson != null) {
                product.thumbFileIds.add(thumbJson.optString("thumb_file_id"));
            }
        }
        // With no gallery images, the small thumbnail becomes the only entry, so the image list
        // always has at least one entry.
        if (product.thumbFileIds.size() < 1) {
            product.thumbFileIds.add(product.thumbSmallFileId);
        }

        product.parseSKUInfo(json);
        return product;
    }

    /**
     * 从购物车解析
     */
    public static Product parseFromCart(JSONObject json) {
        // Cart rows keep the product id under product_id, while id is the cart entry's own id,
        // stored in shopCartId below.
        Product product = new Product(json.optString("product_id"));
        product.setName(json.optString("product_name"));
        product.parseBasicInfo(json);
        // Runs after parseBasicInfo so the price helper exists, and before the SKU lookup below,
        // which searches the freshly parsed skus.
        product.parseSKUInfo(json);
        product.shopCartId = json.optString("id");
        // Assigned directly rather than through setNumber, so a missing num leaves 0 instead of 1.
        product.number = json.optInt("num");
        product.customLogo = json.optString("logo");

        // Selects the first SKU whose number equals sku_no; with no match selectedSKU stays null
        // and isSKUInvalid reports true.
        String skuNo = json.optString("sku_no");
        for (SKU sku : product.skus) {
            if (sku.getSkuNo().equals(skuNo)) {
                product.setSelectedSKU(sku);
                break;
            }
        }
        product.bodySize = BodySize.parseFromCart(json);
        return product;
    }

    /**
     * Clears each list before refilling it, so a second call replaces entries rather than
     * appending, and a missing array leaves that list empty. Requires priceHelper from
     * parseBasicInfo; without it the last two lines throw NullPointerException.
     */
    public void parseSKUInfo(JSONObject json) {
        specs.clear();
        JSONArray array = json.optJSONArray("spec");
        for (int i = 0; array != null && i < array.length(); i++) {
            specs.add(Spec.parse(array.optJSONObject(i)));
        }

        skus.clear();
        array = json.optJSONArray("skus");
        for (int i = 0; array != null && i < array.length(); i++) {
            skus.add(SKU.parse(array.optJSONObject(i)));
        }

        numberDiscounts.clear();
        array = json.optJSONArray("num_discount");
        for (int i = 0; array != null && i < array.length(); i++) {
            numberDiscounts.add(Discount.parse(array.optJSONObject(i)));
        }

        groupPrices.clear();
        array = json.optJSONArray("group_discount");
        for (int i = 0; array != null && i < array.length(); i++) {
            groupPrices.add(GroupPrice.parse(array.optJSONObject(i)));
        }

        // Hands the filled discount tiers and group prices to the helper that the discount price
        // methods below go through.
        priceHelper.setNumberDiscounts(numberDiscounts);
        priceHelper.setGroupPrices(groupPrices);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) { this.name = name; }

    public double getPrice() {
        return price;
    }

    public String getThumbSmallFileId() {
        return thumbSmallFileId;
    }

    public String getContent() {
        return content;
    }

    public List<Spec> getSpecs() {
        return specs;
    }

    public List<SKU> getSkus() {
        return skus;
    }

    public List<Discount> getNumberDiscounts() {
        return numberDiscounts;
    }

    public List<GroupPrice> getGroupPrices() {
        return groupPrices;
    }

    public String getShopCartId() {
        return shopCartId;
    }

    public int getNumber() {
        return number;
    }

    /**
     * Clamps to at least 1: both 0 and -3 store 1.
     */
    public void setNumber(int number) {
        this.number = (number < 1) ? 1 : number;
    }

    public SKU getSelectedSKU() {
        return selectedSKU;
    }

    public void setSelectedSKU(SKU selectedSKU) {
        this.selectedSKU = selectedSKU;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public BodySize getBodySize() {
        return bodySize;
    }

    public void setBodySize(BodySize bodySize) {
        this.bodySize = bodySize;
    }

    /**
     * Builds one name:value entry per spec, comma-separated, resolving each value through
     * findSpecVal against the selected SKU. A spec with no matching value shows 未选择, and a
     * custom-made value appends the body size name or (未选择量体). For specs 颜色 and 尺码 where only the
     * colour value 红 matches, the result is 颜色:红,尺码:未选择.
     */
    public String getSelectSKUInfo() {
        String info = "";
        for (Spec spec : specs) {
            Spec.Val val = findSpecVal(spec);
            // Adds the separator only once a first entry has been written.
            if (StringUtils.isNotEmpty(info)) {
                info = info + ",";
            }
            if (val == null) {
                info = info + spec.getName() + ":未选择";
            } else {
                info = info + spec.getName() + ":" + val.getName();
                if (val.isCustomMade()) {
                    if (bodySize == null) {
                        info = info + "(未选择量体)";
                    } else {
                        info = info + "(" + bodySize.getName() + ")";
                    }
                }
            }
        }
        return info;
    }

    /**
     * Splits the selected SKU's path on commas into value ids and returns the first of this spec's
     * values whose id is among them; a path of 3,7 matches a value with id 7. Returns null when no
     * SKU is selected or no id matches.
     */
    private Spec.Val findSpecVal(Spec spec) {
        if (selectedSKU != null) {
            List<String> path = Arrays.asList(selectedSKU.getPath().split(","));
            for (Spec.Val val : spec.getValList()) {
                if (path.contains(val.getId())) {
                    return val;
                }
            }
        }
        return null;
    }

    /**
     * Compares the formatted original and discounted price strings for the current SKU and
     * quantity, so it is true only when the displayed texts differ.
     */
    public boolean hasDiscountPrice() {
        String original = priceHelper.getOriginalPriceString(selectedSKU);
        String discount = priceHelper.getDiscountPriceString(selectedSKU, number);
        return !original.equals(discount);
    }

    /**
     * The original price depends only on the selected SKU; the discount queries below also take
     * the quantity, so a setNumber call can change their results.
     */
    public String getOriginalPriceString() {
        return priceHelper.getOriginalPriceString(selectedSKU);
    }

    public String getDiscountPriceString() {
        return priceHelper.getDiscountPriceString(selectedSKU, number);
    }

    public double getDiscountPrice() {
        return priceHelper.getDiscountPrice(selectedSKU, number);
    }

    public String getDiscountString() {
        return priceHelper.getDiscountString(selectedSKU, number);
    }

    public String getGroupDiscountString() {
        return priceHelper.getGroupDiscountString();
    }

    /**
     * True when no SKU is selected or the selected one has an empty title.
     */
    public boolean isSKUInvalid() {
        return selectedSKU == null || StringUtils.isEmpty(selectedSKU.getTitle());
    }

    public boolean notExist() {
        return !exist;
    }

    /**
     * assetBundle is filled only by parseForDetail, so products from parse or parseFromCart don't
     * carry it.
     */
    public boolean contains3DFile() {
        return StringUtils.isNotEmpty(assetBundle);
    }

    public List<String> getThumbFileIds() {
        return thumbFileIds;
    }

    public String getThumbSquareFileId() {
        return thumbSquareFileId;
    }

    public boolean isCustomMade() {
        return customMade;
    }

    public String getThumbFileId() {
        return thumbFileId;
    }

    /**
     * Delegates to the selected SKU and gives false while none is selected.
     */
    public boolean needCustomLogo() {
        return selectedSKU != null && selectedSKU.needCustomLogo();
    }

    public String getCustomLogo() {
        return customLogo;
    }

    public void setCustomLogo(String customLogo) {
        this.customLogo = customLogo;
    }

    public void setCustomLogoFile(File customLogoFile) {
        this.customLogoFile = customLogoFile;
    }

    public File getCustomLogoFile() {
        return customLogoFile;
    }

    public double getCustomPrice() {
        return customPrice;
    }
}
