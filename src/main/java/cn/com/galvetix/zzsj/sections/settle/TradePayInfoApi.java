/*
 * Asks the server for payment data of an existing trade. It sends the trade number, the payment
 * channel and a native device flag, and returns the reply's data field as a raw string.
 */
package cn.com.galvetix.zzsj.sections.settle;

import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.api.HttpMethod;

import org.json.JSONObject;

public class TradePayInfoApi extends HttpApi<String> {

    public TradePayInfoApi() {
        super("pay", HttpMethod.POST);
    }

    public void setRequestParams(String tradeNo, PayMethod payMethod) {
        paramMap.put("trade_no", tradeNo);
        // Any payMethod other than Alipay, including null, is sent as wxpay.
        if (payMethod == PayMethod.Alipay) {
            paramMap.put("pay", "alipay");
        } else {
            paramMap.put("pay", "wxpay");
        }
        paramMap.put("device", "native");
    }

    @Override
    protected String parseResult(String result) throws Exception {
        JSONObject jsonObject = new JSONObject(result);
        // An empty string comes back if the reply has no data field.
        return jsonObject.optString("data");
    }
}
