/*
 * Drives the SKU picker for one product: it tracks the chosen value of each spec and pushes the
 * matching SKU, the price strings and the body size to SKUView. Call initPresenter once after
 * construction, because it seeds the selection and sends the first SKU and price. changeSpecVal
 * turns values on or off by whether choosing them still leaves a matching SKU, then resolves the
 * SKU and price again. calculateSelectedSKU and checkProductNumber check the final choice before
 * addToShoppingCart uploads an optional logo and then posts the cart request.
 */
package cn.com.galvetix.zzsj.sections.product;

import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.mvp.BasePresenter;
import cn.com.galvetix.zzsj.sections.custom.UploadCustomLogoApi;
import cn.com.galvetix.zzsj.sections.personal.body.BodySize;
import cn.com.galvetix.zzsj.sections.shopcart.ShopCartAddApi;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.cc.android.util.StringUtils;

public class SKUPresenter extends BasePresenter {
    private SKUView view;
    private Product product;
    private List<Spec> specs;
    private List<SKU> skuList;
    /**
     * Built once from the product's base, custom, group and quantity-discount prices; changePrice
     * asks it for both price strings.
     */
    private ProductPriceHelper priceHelper;
    private SKU selectedSKU; // 已选择的商品SKU
    /**
     * Quantity used for the discount price; initPresenter, checkProductNumber and setNumber write
     * it.
     */
    private int number;
    private BodySize bodySize;

    /**
     * Only reads product data and makes no view callbacks, so the screen shows nothing until
     * initPresenter runs.
     */
    public SKUPresenter(SKUView view, Product product) {
        super(view);
        this.view = view;
        this.product = product;
        specs = product.getSpecs();
        skuList = product.getSkus();
        priceHelper = new ProductPriceHelper(product.getPrice(), product.getCustomPrice());
        priceHelper.setGroupPrices(product.getGroupPrices());
        priceHelper.setNumberDiscounts(product.getNumberDiscounts());
    }

    /**
     * The selection is restored before onPossibleSKUChanged so the view sees the chosen values.
     * The quantity is set before changePrice so the first discount string uses the product's
     * quantity.
     */
    public void initPresenter() {
        selectedSKU = product.getSelectedSKU();
        refreshSelectedValBySelectedSKU();
        view.onPossibleSKUChanged(selectedSKU);
        number = product.getNumber();
        setBodySize(product.getBodySize());
        changePrice();
    }

    public List<Spec> getSpecs() {
        return specs;
    }

    // 选择规格值
    public void changeSpecVal(Spec spec, Spec.Val val) {
        // The old value is read before the change so the view gets both old and new.
        Spec.Val oldVal = spec.getSelectedVal();
        spec.setSelectedVal(val);
        // For every value of every spec, this builds the id set that picking it would give,
        // keeping the other specs' choices, and enables the value only if some SKU matches.
        // Example: SKUs "red,S" and "blue,M" with red chosen: size M gives {red,M}, no path holds
        // both, so M is disabled. For custom-made products the set always holds the candidate's
        // own id, so a SKU is always built and every value stays enabled.
        for (int specIndex=0; specIndex<specs.size(); specIndex++) {
            List<Spec.Val> valList = specs.get(specIndex).getValList();
            for (int valIndex=0; valIndex<valList.size(); valIndex++) {
                Set<String> specIds = specSetForSpecIndex(specIndex, valIndex);
                valList.get(valIndex).setEnable(skuMatchesSpecSet(specIds) != null);
            }
        }

        view.onSpecSelectedValChanged(spec, oldVal, val);
        selectedSKU = getPossibleSKU();
        view.onPossibleSKUChanged(selectedSKU);
        changePrice();
    }

    // 从当前选择的规格值中获取最可能的商品SKU
    private SKU getPossibleSKU() {
        Set<String> specIds = specSetForSpecIndex(-1, 0);
        return skuMatchesSpecSet(specIds);
    }

    /**
     * Joins the chosen names with commas, but if any spec has no choice it returns only the "请选择"
     * text listing the missing spec names with slashes. Example: red chosen and size unset gives
     * "请选择: size". It returns null when there are no specs.
     */
    public String getSelectedSpecsInfo() {
        String desc = null;
        String obtainDesc = null;
        for (Spec spec : specs) {
            Spec.Val val = spec.getSelectedVal();
            if (val == null) {
                if (obtainDesc == null) {
                    obtainDesc = "请选择: " + spec.getName();
                } else {
                    obtainDesc+= "/" + spec.getName();
                }
            } else {
                if (desc == null) {
                    desc = "已选择: " + val.getName();
                } else {
                    desc+= "," + val.getName();
                }
            }
        }

        if (obtainDesc != null) {
            desc = obtainDesc;
        }
        return desc;
    }

    // 获取用户选择的规格值
    public SKU calculateSelectedSKU() {
        Set<String> specIds = new HashSet<>();
        for (Spec spec : specs) {
            Spec.Val val = spec.getSelectedVal();
            if (val == null) {
                view.toastMessage("请选择" + spec.getName());
                return null;
            }

            if (val.isCustomMade() && bodySize == null) {
                view.toastMessage("请选择量体数据");
                return null;
            }
            specIds.add(val.getId());
        }

        selectedSKU = skuMatchesSpecSet(specIds);
        return selectedSKU;
    }

    // 根据已选的SKU来确定页面上选择的规格值
    private void refreshSelectedValBySelectedSKU() {
        if (selectedSKU == null) {
            for (Spec spec : specs) {
                Spec.Val val = spec.getSelectedVal();
                if (val == null) {
                    List<Spec.Val> valList = spec.getValList();
                    if (valList != null && valList.size() > 0) {
                        val = valList.get(0);
                        spec.setSelectedVal(val);
                    }
                }
            }
        } else {
            String[] items = selectedSKU.getPath().split(",");
            List<String> pathList = Arrays.asList(items);
            for (Spec spec : specs) {
                for (Spec.Val val : spec.getValList()) {
                    if (pathList.contains(val.getId())) {
                        spec.setSelectedVal(val);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns 0 to reject. A parse failure leaves the quantity at 0, and stock is checked before
     * the minimum. With stock 5: "7" gives the stock toast, while "abc" or "-3" pass the stock
     * test and get the minimum toast. The field is written even when the input is rejected, and
     * the price is not refreshed here.
     */
    public int checkProductNumber(SKU sku, String str) {
        if (StringUtils.isEmpty(str)) {
            view.toastMessage("请输入物品数量");
            return 0;
        }

        number = 0;
        try {
            number = Integer.valueOf(str);
        } catch (Exception e) {}
        if (sku.getStock() < 1 || number > sku.getStock()) {
            view.toastMessage("库存不足");
            return 0;
        }

        if (number < 1) {
            view.toastMessage("物品数量不得小于1");
            return 0;
        }
        return number;
    }

    // 当前选择的规格值构成的规格集合
    private Set<String> specSetForSpecIndex(int index, int valIndex) {
        Set<String> specIds = new HashSet<>();

        for (int i=0; i<specs.size(); i++) {
            Spec item = specs.get(i);
            if (i == index) {
                Spec.Val val = item.getValList().get(valIndex);
                specIds.add(val.getId());
            } else {
                Spec.Val val = item.getSelectedVal();
                if (val != null) {
                    specIds.add(val.getId());
                }
            }
        }
        return specIds;
    }

    /**
     * Returns the first SKU, in list order, whose comma-split path holds every id (a subset test).
     * It returns null if none does.
     */
    private SKU skuMatchesSpecSet(Set<String> specIds) {
        if (!product.isCustomMade()) {
            for (SKU sku : skuList) {
                List<String> pathArray = Arrays.asList(sku.getPath().split(","));
                boolean matches = true;
                for (String val : specIds) {
                    if (!pathArray.contains(val)) {
                        matches = false;
                        break;
                    }
                }
                if (matches) {
                    return sku;
                }
            }
            return null;
        } else {
            return skuMatchesSpecSetForCustomMade(specIds);
        }
    }

    private SKU skuMatchesSpecSetForCustomMade(Set<String> specIds) {
        if (!product.isCustomMade()) {
            return null;
        }

        // Custom-made products get a built SKU instead of a lookup. It has the product price,
        // stock 200 and skuNo "0". Path and title list the matched ids and names in spec order,
        // e.g. "a,b". Returns null if nothing matches.
        SKU sku = new SKU();
        sku.setSkuNo("0");
        sku.setPrice(product.getPrice());
        sku.setThumbFileId(product.getThumbSmallFileId());
        sku.setStock(200);

        String path = null;
        String title = null;
        // Ids in the set that are not a value of any spec are left out of the path and title.
        for (Spec spec : specs) {
            for (Spec.Val val : spec.getValList()) {
                if (specIds.contains(val.getId())) {
                    if (path == null) {
                        path = val.getId();
                    } else {
                        path+= "," + val.getId();
                    }

                    if (title == null) {
                        title = val.getName();
                    } else {
                        title+= "," + val.getName();
                    }
                }
            }
        }
        if (path == null) {
            return null;
        }
        sku.setPath(path);
        sku.setTitle(title);
        return sku;
    }

    public Product getProduct() {
        return product;
    }

    public int getNumber() {
        return number;
    }

    /**
     * Repricing only on a real change avoids extra onPriceChanged calls.
     */
    public void setNumber(int number) {
        if (this.number != number) {
            this.number = number;
            changePrice();
        }
    }

    private void changePrice() {
        // selectedSKU may be null here, for example when no SKU fits the current choices.
        view.onPriceChanged(priceHelper.getOriginalPriceString(selectedSKU), priceHelper.getDiscountPriceString(selectedSKU, number));
    }

    public BodySize getBodySize() {
        return bodySize;
    }

    public void setBodySize(BodySize bodySize) {
        // The view is told every time, even for null or an unchanged size.
        this.bodySize = bodySize;
        view.onBodySizeChanged(bodySize);
    }

    public void addToShoppingCart() {
        // 上传用户自定义的LOGO
        if (product.needCustomLogo()) {
            UploadCustomLogoApi logoApi = new UploadCustomLogoApi();
            logoApi.setRequestParams(product.getCustomLogoFile());
            logoApi.invoke(new HttpApi.OnApiSuccessCallback() {
                @Override
                public void onHttpApiRequestSuccess(HttpApi api) {
                    String logoUrlString = api.getLastResult().toString();
                    product.setCustomLogo(logoUrlString);
                    addShopCartSubmit();
                }
            }, this);
        } else {
            addShopCartSubmit();
        }
    }

    private void addShopCartSubmit() {
        // Sends the product, quantity and body size as they are now; nothing here checks the
        // selection or quantity.
        ShopCartAddApi shopCartApi = new ShopCartAddApi();
        shopCartApi.setRequestParams(product, number, bodySize);
        shopCartApi.invoke(new HttpApi.OnApiSuccessCallback() {
            @Override
            public void onHttpApiRequestSuccess(HttpApi api) {
                view.toastMessage("加入购物车成功");
            }
        }, this);
    }
}
