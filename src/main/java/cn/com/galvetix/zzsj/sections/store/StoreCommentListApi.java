/*
 * Fetches a store's reviews from shopfront/{id}/evaluates through the SkipRowsApi base.
 * parseJSONArray records the store's overall score as a side effect and returns the evaluates
 * array, which parseModel turns into StoreComment items one element at a time.
 */
package cn.com.galvetix.zzsj.sections.store;

import cn.com.galvetix.zzsj.api.SkipRowsApi;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreCommentListApi extends SkipRowsApi<StoreComment> {

    /**
     * Holds a value only after a successful call; until then it stays at its default of 0.
     */
    private float score;

    public StoreCommentListApi(String storeId) {
        super("shopfront/" + storeId + "/evaluates");
    }

    public float getScore() {
        return score;
    }

    @Override
    protected StoreComment parseModel(JSONObject json) {
        return StoreComment.parse(json);
    }

    @Override
    protected JSONArray parseJSONArray(JSONObject resultObj) {
        // Read here because this is the one place where the whole result object can be seen; for
        // example, {"score":4.5,"evaluates":[...]} leaves score at 4.5 and returns the array.
        score = (float) resultObj.optDouble("score");
        return resultObj.optJSONArray("evaluates");
    }
}
