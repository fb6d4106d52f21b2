/*
 * Paged GET query. The start and length parameters pick the page, with the first 100 rows as the
 * default. parseResult turns each element of the "data" array into a model through parseModel and
 * records recordsTotal as the full count.
 */
package cn.com.galvetix.zzsj.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分页查询接口
 */
public abstract class SkipRowsApi<T> extends HttpApi<List<T>>{

    private int recordsTotal;

    public SkipRowsApi(String requestTag) {
        super(requestTag, HttpMethod.GET);
        setSkipRows(0, 100);
    }

    /**
     * skip is a row offset, not a page number: rows 100–199 are setSkipRows(100, 100).
     */
    public void setSkipRows(int skip, int rows){
        paramMap.put("start", skip);
        paramMap.put("length", rows);
    }

    public int getRecordsTotal() {
        return recordsTotal;
    }

    @Override
    protected List<T> parseResult(String result) throws Exception {
        List<T> list = new ArrayList<>();
        JSONObject resultObj = new JSONObject(result);
        JSONArray array = parseJSONArray(resultObj);
        for(int i = 0; i < array.length(); i++){
            T model = parseModel(array.getJSONObject(i));
            list.add(model);
        }
        // optInt gives 0 when the field is absent.
        recordsTotal = resultObj.optInt("recordsTotal");
        return list;
    }

    /**
     * Override this for responses that put the rows under another key.
     */
    protected JSONArray parseJSONArray(JSONObject resultObj) {
        return resultObj.optJSONArray("data");
    }

    protected abstract T parseModel(JSONObject json);
}
