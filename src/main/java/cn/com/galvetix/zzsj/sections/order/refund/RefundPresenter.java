/*
 * Drives the refund application form: it decides which fields the view shows and prefills, checks
 * the user's input, submits the refund and then uploads photos against the created refund log.
 * setReturnGoods must be called before submit, since it is the only path into initPresenter, which
 * sets up the view and the price hint that submit uses. A successful submit stores the returned
 * refund log id; later submits reuse it, and uploadPhoto requires it.
 */
package cn.com.galvetix.zzsj.sections.order.refund;

import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.sections.order.base.OrderProduct;

import java.io.File;

import org.cc.android.util.SOLog;
import org.cc.android.util.StringUtils;

public class RefundPresenter {
    /**
     * Reason lists offered before and after receipt; both end with 其它原因, which submit treats as
     * needing a written explanation.
     */
    private static final String TITLES_NON_RECEIPTED[] = new String[]{"多拍/拍错/不想要", "信息错误重拍", "其它原因"};
    private static final String TITLES_RECEIPTED[] = new String[]{"商品少件/破损/污渍等", "外观/型号/参数描述不符合", "商品质量问题", "商家发错货", "其它原因"};

    private RefundView view;
    /**
     * Null until the refund request succeeds; after that it blocks resubmission and allows photo
     * upload.
     */
    private String refundLogId;
    private OrderProduct product;
    private boolean receipted;
    private boolean returnGoods;

    private String numberHint;
    private String priceHint;

    public RefundPresenter(RefundView view, OrderProduct product, boolean receipted) {
        this.view = view;
        this.product = product;
        this.receipted = receipted;
    }

    public void setReturnGoods(boolean returnGoods) {
        this.returnGoods = returnGoods;
        initPresenter();
    }

    public String[] getAvailableTitles() {
        return receipted ? TITLES_RECEIPTED : TITLES_NON_RECEIPTED;
    }

    public int getMaxNumber() {
        return product.getNumber();
    }

    public double getDiscountSumPrice() {
        return product.getDiscountSumPrice();
    }

    private void initPresenter() {
        // Service selection is shown only for receipted orders.
        view.setupServiceView(!receipted, returnGoods ? "退货退款" : "仅退款");

        boolean numberViewHidden = !returnGoods;
        boolean priceViewEnable = receipted && !returnGoods;
        boolean photoHidden = true;

        // Prefills: an order not yet receipted gets the full product quantity, a receipted return
        // gets an empty field for the user to fill, and a receipted refund-only gets 0. Price is
        // prefilled with the full discounted sum only before receipt, and it is enabled only for a
        // receipted refund-only.
        String number = !receipted ? product.getNumber() + "" : returnGoods ? "" : "0";
        String price = !receipted ? product.getDiscountSumPrice() + "" : "";
        numberHint = "请选择退款数量";
        priceHint = "金额不得大于" + product.getDiscountSumPrice();

        view.setupNumberView(numberViewHidden, number, numberHint);
        view.setupPriceView(priceViewEnable, price, priceHint);
        // The photo view is offered only when the order is receipted.
        view.setupPhotoView(receipted ? false : photoHidden);
    }

    public void submit(String title, int number, String priceText, String content) {
        // After a successful submission the stored log id cuts any further submit short, so a
        // repeated tap reports success again instead of sending a second request.
        if (StringUtils.isNotEmpty(refundLogId)) {
            view.onRefundSuccess(refundLogId, product);
            return;
        }

        if (StringUtils.isEmpty(title)) {
            view.toastMessage("请选择退款原因");
            return;
        }

        if (number < 0) {
            view.toastMessage("请选择退货数量");
            return;
        }

        // Amounts are compared in cents to avoid floating-point error. A discounted sum of 12.5
        // gives max 1250, and an input of 12.51 gives 1251, which is rejected. Empty or
        // non-numeric text makes Double.valueOf throw, and the numeric-input message is shown.
        long max, price;
        try {
            max = Math.round(product.getDiscountSumPrice() * 100);
            price = Math.round(Double.valueOf(priceText) * 100);
        } catch (Exception e) {
            view.toastMessage("请输入退款金额（需为数字）");
            return;
        }

        if (price > max) {
            view.toastMessage(priceHint);
            return;
        }

        if (StringUtils.isEmpty(content)) {
            // A missing explanation is allowed for the listed reasons and replaced by a default
            // text, but not for 其它原因.
            if ("其它原因".equals(title)) {
                view.toastMessage("请输入退款说明");
                return;
            } else {
                content = "无附加说明信息";
            }
        }

        RefundApi refundApi = new RefundApi();
        // The return-goods flag is sent only for receipted orders, and the price goes as the
        // user's own text, not the rounded cents.
        refundApi.setRequestParams(receipted && returnGoods, product.getTradeNo(), product.getId(),
                number, priceText, title, content);
        refundApi.invoke(new HttpApi.OnApiSuccessCallback() {
            @Override
            public void onHttpApiRequestSuccess(HttpApi caller) {
                // The result is taken as the new log id string and stored before the view is
                // notified, so photo uploads started from onRefundSuccess can use it.
                refundLogId = (String) caller.getLastResult();
                view.onRefundSuccess(refundLogId, product);
            }
        }, new HttpApi.OnApiFailureCallback() {
            @Override
            public void onHttpApiRequestFailure(HttpApi caller, Exception cause) {
                view.toastMessage("提交申请失败");
            }
        });
    }

    public void uploadPhoto(File photoFile) {
        // Photos can only be attached to an existing refund log, so calls before a successful
        // submit are ignored without notice; results and failures are only logged.
        if (StringUtils.isEmpty(refundLogId)) {
            return;
        }

        RefundPhotoApi photoApi = new RefundPhotoApi();
        photoApi.setRequestParams(refundLogId, photoFile);
        photoApi.invoke(new HttpApi.OnApiSuccessCallback() {
            @Override
            public void onHttpApiRequestSuccess(HttpApi caller) {
                SOLog.log(caller.getLastResult().toString());
            }
        }, new HttpApi.OnApiFailureCallback() {
            @Override
            public void onHttpApiRequestFailure(HttpApi caller, Exception cause) {
                SOLog.log(cause.toString());
            }
        });
    }
}
