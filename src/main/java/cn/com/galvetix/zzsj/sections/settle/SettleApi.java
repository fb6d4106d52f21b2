/*
 * Builds the checkout request that turns chosen products into an order. setRequestParams flattens
 * each product, its selected SKU and its optional body size into bracket-indexed keys. It then
 * adds the collected cart ids, the address, the payment value and the remark. After the POST to
 * order/clearing, parseResult extracts the trade number from the JSON reply, the same kind of
 * value TradePayInfoApi.setRequestParams takes.
 */
package cn.com.galvetix.zzsj.sections.settle;

import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.api.HttpMethod;
import cn.com.galvetix.zzsj.sections.personal.body.BodySize;
import cn.com.galvetix.zzsj.sections.product.Product;
import cn.com.galvetix.zzsj.sections.product.SKU;

import java.util.ArrayList;
import java.util.List;

import org.cc.android.util.StringUtils;
import org.json.JSONObject;

public class SettleApi extends HttpApi<String> {

    public SettleApi() {
        super("order/clearing", HttpMethod.POST);
    }

    /**
     * Each product at index i gets keys such as products[0][id] and products[0][num];
     * getSelectedSKU is dereferenced directly, so every product must already have a selected SKU.
     */
    public void setRequestParams(List<Product> list, String addressId, PayMethod payMethod, String remark) {
        List<String> cartIds = new ArrayList<>();

        int i;
        for (i = 0; i < list.size(); i++) {
            Product product = list.get(i);
            SKU sku = product.getSelectedSKU();

            paramMap.put("products[" + i + "][id]", product.getId());
            paramMap.put("products[" + i + "][sku_no]", sku.getSkuNo());
            paramMap.put("products[" + i + "][spec]", product.getSelectSKUInfo());
            paramMap.put("products[" + i + "][num]", product.getNumber());
            paramMap.put("products[" + i + "][sku_path]", sku.getPath());
            paramMap.put("products[" + i + "][logo]", product.getCustomLogo());

            // Products without a shop cart id add no cart entry, so this list can be shorter than
            // the product list.
            if (StringUtils.isNotEmpty(product.getShopCartId())) {
                cartIds.add(product.getShopCartId());
            }

            // The bid and body keys are sent only when a body size is attached to the product.
            BodySize bodySize = product.getBodySize();
            if (bodySize != null) {
                paramMap.put("products[" + i + "][bid]", bodySize.getId());
                paramMap.put("products[" + i + "][body][name]", bodySize.getName());
                paramMap.put("products[" + i + "][body][xb]", bodySize.getXingBie());
                paramMap.put("products[" + i + "][body][height]", bodySize.getHeight());
                paramMap.put("products[" + i + "][body][weight]", bodySize.getWeight());
            }
        }

        // Cart ids are numbered on their own: with three products where only the first and third
        // have cart ids, the keys are shop_cart_products[0] and [1], not [0] and [2].
        for (i = 0; i < cartIds.size(); i++) {
            paramMap.put("shop_cart_products[" + i + "]", cartIds.get(i));
        }

        paramMap.put("address_id", addressId);
        paramMap.put("pay", payMethod.getValue());
        paramMap.put("remark", remark);
    }

    @Override
    protected String parseResult(String result) throws Exception {
        JSONObject jsonObject = new JSONObject(result);
        // optString returns an empty string rather than null or an exception when trade_no is
        // absent.
        return jsonObject.optString("trade_no");
    }
}
