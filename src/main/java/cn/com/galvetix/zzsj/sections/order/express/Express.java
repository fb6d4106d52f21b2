/*
 * Holds shipment tracking for one ordered product: carrier name, tracking code, numeric state and
 * a list of trace entries (station text and time). parse builds it from the server JSON and
 * returns null when no carrier name is present, so callers must check for null. getStateString
 * turns the numeric state into a display label.
 */
package cn.com.galvetix.zzsj.sections.order.express;

import java.util.ArrayList;
import java.util.List;

import org.cc.android.util.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 物流信息
 */
public class Express {

    private String shipper;  // 承运公司
    private String code;     // 快递单号
    private int state;       // 状态码
    private List<ExpressTrace> traces;

    public static Express parse(JSONObject objJSON) {
        Express express = new Express();

        express.shipper = objJSON.optString("shipper_name");
        if (StringUtils.isEmpty(express.shipper)) {
            // An empty or missing shipper_name means there is no tracking; null is returned and no
            // other field is read.
            express = null;
        } else {
            express.code = objJSON.optString("logistic");
            // When shipper_name is present, the response must also carry a data object with a
            // Traces array. optJSONObject and optJSONArray return null when these are absent, and
            // the next calls would then throw.
            JSONObject dataJSON = objJSON.optJSONObject("data");
            express.state = dataJSON.optInt("State");
            List<ExpressTrace> traces = new ArrayList<>();
            JSONArray traceJSONArray = dataJSON.optJSONArray("Traces");
            for (int i=0; i<traceJSONArray.length(); i++) {
                JSONObject traceJSON = traceJSONArray.optJSONObject(i);
                ExpressTrace trace = new ExpressTrace();
                trace.station = traceJSON.optString("AcceptStation");
                trace.time = traceJSON.optString("AcceptTime");
                // Traces are kept in JSON array order; ExpressAdapter reverses them for display.
                traces.add(trace);
            }
            express.traces = traces;
        }
        return express;
    }

    public String getShipper() {
        return shipper;
    }

    public String getCode() {
        return code;
    }

    public int getState() {
        return state;
    }

    public List<ExpressTrace> getTraces() {
        return traces;
    }

    /**
     * Maps the state code to a label. For example, 201 gives "到达派件城市", and 0 (what optInt yields
     * when State is missing) falls to the default "无轨迹".
     */
    public String getStateString() {
        String s;
        switch (state) {
            case 1: s = "已揽收"; break;
            case 2: s = "在途中"; break;
            case 3: s = "已签收"; break;
            case 4: s = "问题件"; break;
            case 201: s = "到达派件城市"; break;
            default:
                s = "无轨迹";
        }
        return s;
    }

    public static class ExpressTrace {
        private String station;
        private String time;

        public String getStation() {
            return station;
        }

        public String getTime() {
            return time;
        }
    }
}
