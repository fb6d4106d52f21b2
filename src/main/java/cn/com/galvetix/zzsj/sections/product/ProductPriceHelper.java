/*
 * Works out a product's prices and discount texts for a chosen SKU and quantity. The original
 * price comes from the SKU, or from the default price without one, plus the custom price for SKUs
 * that need a custom logo. The discounted price applies the logged-in user's group price first,
 * then the quantity discount with the highest threshold reached. The text methods describe the
 * same two discounts and the savings. Group rules read LoginManager on each call, so results
 * change with login state.
 */
package cn.com.galvetix.zzsj.sections.product;

import cn.com.galvetix.zzsj.sections.login.LoginManager;
import cn.com.galvetix.zzsj.sections.login.UserGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.cc.android.util.StringUtils;

public class ProductPriceHelper implements Serializable {
    private double defaultPrice;
    private double customPrice;
    private List<Discount> numberDiscounts = new ArrayList<>();
    private List<GroupPrice> groupPrices = new ArrayList<>();

    /**
     * defaultPrice is the price with no SKU selected; customPrice is added on top of a SKU's price
     * when it needs a custom logo.
     */
    public ProductPriceHelper(double defaultPrice, double customPrice) {
        this.defaultPrice = defaultPrice;
        this.customPrice = customPrice;
    }

    /**
     * Replaces the list, so a null one would make the loops below throw.
     */
    public void setNumberDiscounts(List<Discount> numberDiscounts) {
        this.numberDiscounts = numberDiscounts;
    }

    public void setGroupPrices(List<GroupPrice> groupPrices) {
        this.groupPrices = groupPrices;
    }

    public String getOriginalPriceString(SKU selectedSKU) {
        double originalPrice = getOriginalPrice(selectedSKU);

        return String.format("¥ %.2f", originalPrice);
    }

    public String getDiscountPriceString(SKU selectedSKU, int quantity) {
        double discountPrice = getDiscountPrice(selectedSKU, quantity);
        return String.format("¥ %.2f", discountPrice);
    }

    /**
     * Example: a SKU priced 80 that needs a custom logo, with customPrice 20, gives 100; the same
     * SKU without the logo gives 80.
     */
    public double getOriginalPrice(SKU selectedSKU) {
        if (selectedSKU == null) {
            return defaultPrice;
        } else {
            if (selectedSKU.needCustomLogo()) {
                return selectedSKU.getPrice() + customPrice;
            } else {
                return selectedSKU.getPrice();
            }
        }
    }

    public double getDiscountPrice(SKU selectedSKU, int quantity) {
        double discountPrice = getOriginalPrice(selectedSKU);

        UserGroup group = LoginManager.getGroup();
        // Only the first group price for the user's group is applied, then the loop stops. A
        // reduction is taken only when it is smaller than the current price, so it cannot bring
        // the price to zero or below. A rate is applied only when it is strictly between 0 and 1.
        if (group != null) {
            // 会员用户
            for (GroupPrice groupPrice : groupPrices) {
                if (groupPrice.getGroup().equals(group.getId())) {
                    if (groupPrice.isReduce()) {
                        //在原价基础上相减金额
                        if (groupPrice.getPrice() < discountPrice) {
                            discountPrice -= groupPrice.getPrice();
                        }
                    } else {
                        //在原价基础上进行折扣
                        if (groupPrice.getPrice() > 0 && groupPrice.getPrice() < 1) {
                            discountPrice *= groupPrice.getPrice();
                        }
                    }
                    break;
                }
            }
        }

        // Picks the discount with the largest threshold not above quantity; on equal thresholds
        // the earlier one wins. Example: with thresholds 3 at 0.9 and 5 at 0.8, quantity 6 picks
        // 5, turning 90 after a 0.9 group rate into 72.
        Discount discount = null;
        for (Discount aDiscount : numberDiscounts) {
            if (quantity >= aDiscount.getNumber()) {
                if (discount == null || aDiscount.getNumber() > discount.getNumber()) {
                    discount = aDiscount;
                }
            }
        }

        if (discount != null) {
            discountPrice *= discount.getDiscount();
        }

        return discountPrice;
    }

    /**
     * Unlike getDiscountPrice, the scan does not stop at the first entry for the group. An entry
     * whose rate is outside 0 to 1 is skipped and later ones are tried. A reduction is described
     * without comparing it with any price. Example: rate 0.85 reads as 8.5.
     */
    public String getGroupDiscountString() {
        // 会员用户?
        UserGroup group = LoginManager.getGroup();
        if (group != null) {
            for (GroupPrice groupPrice : groupPrices) {
                if (groupPrice.getGroup().equals(group.getId())) {
                    if (groupPrice.isReduce()) {
                        //在原价基础上相减金额
                        return String.format("%s用户减%.2f元", group.getDisplayName(), groupPrice.getPrice());
                    } else {
                        //在原价基础上进行折扣
                        if (groupPrice.getPrice() > 0 && groupPrice.getPrice() < 1) {
                            return String.format("%s用户打%.1f折", group.getDisplayName(), groupPrice.getPrice() * 10);
                        }
                    }
                }
            }
        }

        return "";
    }

    public String getNumberDiscountString(int quantity) {
        Discount discount = null;
        for (Discount aDiscount : numberDiscounts) {
            if (quantity >= aDiscount.getNumber()) {
                if (discount == null || aDiscount.getNumber() > discount.getNumber()) {
                    discount = aDiscount;
                }
            }
        }

        // The rate is shown times ten: threshold 5 at rate 0.8 puts 5 and 8.0 in the text.
        return discount != null ? String.format("满%d件打%.1f折", discount.getNumber(), discount.getDiscount() * 10) : "";
    }

    public String getDiscountString(SKU selectedSKU, int quantity) {
        String groupDiscountString = getGroupDiscountString();
        String numberDiscountString = getNumberDiscountString(quantity);

        // Group text comes first and the quantity text is joined after it with a full-width comma;
        // either one alone is used as it is.
        String discountString = groupDiscountString;
        if (StringUtils.isEmpty(discountString)) {
            discountString = numberDiscountString;
        } else if (StringUtils.isNotEmpty(numberDiscountString)) {
            discountString += "，" + numberDiscountString;
        }

        // Adds savings only when some discount text exists and an SKU is selected. Otherwise the
        // whole result is emptied. Savings are (original price − discounted price) × quantity, so 100
        // vs 72 at quantity 6 gives 168.00.
        if (!StringUtils.isEmpty(discountString) && selectedSKU != null) {
            double price = getOriginalPrice(selectedSKU) - getDiscountPrice(selectedSKU, quantity);
            discountString += String.format("，共优惠%.2f元", price * quantity);
        } else {
            discountString = "";
        }

        return discountString;
    }

}
