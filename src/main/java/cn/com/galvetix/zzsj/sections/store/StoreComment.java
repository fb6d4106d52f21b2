/*
 * Holds one review from a store's comment list, built by parse() from a single JSON object. The
 * reviewer's user id is kept only so an avatar file id can be derived from it on request.
 */
package cn.com.galvetix.zzsj.sections.store;

import cn.com.galvetix.zzsj.base.BaseBean;
import cn.com.galvetix.zzsj.sections.login.User;

import org.json.JSONObject;

public class StoreComment extends BaseBean {

    private String name;
    private String userId;
    private String comment;
    /**
     * Kept as a float because the list's RatingBar takes floats, so the narrowing happens once in
     * parse instead of on every bind.
     */
    private float score;
    private String createTime;

    public static StoreComment parse(JSONObject objJSON) {
        StoreComment comment = new StoreComment();
        comment.setId(objJSON.optString("id"));
        comment.name = objJSON.optString("name");
        comment.userId = objJSON.optString("user_id");
        comment.comment = objJSON.optString("abs");
        // optDouble yields NaN when score is missing, and the cast to float keeps it NaN.
        comment.score = (float) objJSON.optDouble("score");
        // Kept as the raw created_at string, which the adapter displays without changing it.
        comment.createTime = objJSON.optString("created_at");
        return comment;
    }

    public String getName() {
        return name;
    }

    public String getAvatarFileId() {
        // Worked out on each call from userId through User; nothing is cached in this object.
        return User.getAvatarFileId(userId);
    }

    public String getComment() {
        return comment;
    }

    public float getScore() {
        return score;
    }

    public String getCreateTime() {
        return createTime;
    }
}
