/*
 * Holds one entry of a refund's history, built from a server JSON object by parse and read through
 * getters by the refund log list. The type constants classify the entry, and the service constants
 * tell a plain refund from a return with refund. Getters put display text in place of an empty
 * message content and of the raw service code.
 */
package cn.com.galvetix.zzsj.sections.order.refund;

import cn.com.galvetix.zzsj.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.cc.android.util.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class RefundLog extends BaseBean {
    /**
     * Entry type codes that the log adapter's switch compares against type; any other value falls
     * through that switch, and the row keeps the entry's own message title and content.
     */
    public static final int TYPE_APPLIED = 25; //申请
    public static final int TYPE_REVOKE = 26; //撤销
    public static final int TYPE_AGREE = 30; //同意
    public static final int TYPE_FAILED = 35; //失败
    public static final int TYPE_SUCCEED = 40; //成功

    public static final int SERVICE_REFUND_ONLY = 1; //仅退款
    public static final int SERVICE_REFUND_WITH_PRODUCT = 2; //退货退款

    private String orderProductId;
    private String tradeNo;

    private int type;
    private int service;

    private String messageTitle;
    private String messageNum;
    private String messagePrice;
    private String messageContent;

    private List<String> photos;

    private String createTime;

    /**
     * Missing keys become empty strings or 0 through optString and optInt, so a missing type of 0
     * matches no type constant. The nested message object carries the reason title, quantity,
     * price, content and photo file ids.
     */
    public static RefundLog parse(JSONObject objJSON) {
        RefundLog refundLog = new RefundLog();
        refundLog.setId(objJSON.optString("id"));
        refundLog.createTime = objJSON.optString("created_at");
        refundLog.orderProductId = objJSON.optString("order_product_id");
        refundLog.tradeNo = objJSON.optString("trade_no");
        refundLog.type = objJSON.optInt("type");
        refundLog.service = objJSON.optInt("service");

        JSONObject msgJSON = objJSON.optJSONObject("message");
        refundLog.messageContent = msgJSON.optString("content");
        refundLog.messagePrice = msgJSON.optString("price");
        refundLog.messageNum = msgJSON.optString("num");
        refundLog.messageTitle = msgJSON.optString("title");

        // photos is never null after parse: it stays empty when files is absent, so callers can
        // call size() on it directly.
        refundLog.photos = new ArrayList<>();
        JSONArray array = msgJSON.optJSONArray("files");
        for (int i = 0; array != null && i < array.length(); i++) {
            refundLog.photos.add(array.optString(i));
        }
        return refundLog;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public int getType() {
        return type;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getOrderProductId() {
        return orderProductId;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public String getMessageNum() {
        return messageNum;
    }

    public String getMessagePrice() {
        return messagePrice;
    }

    public String getMessageContent() {
        // An empty or missing content is shown as the placeholder 无, and the adapter also embeds
        // this value in the texts it builds.
        return StringUtils.isEmpty(messageContent) ? "无" : messageContent;
    }

    public String getServiceString() {
        // Only service 2 yields the return label; 1, the 0 from a missing key, or any other value
        // yields the refund label.
        return service == SERVICE_REFUND_WITH_PRODUCT ? "退货" : "退款";
    }

    public boolean isReturnGoods() {
        return service == SERVICE_REFUND_WITH_PRODUCT;
    }

    public List<String> getPhotos() {
        return photos;
    }
}
