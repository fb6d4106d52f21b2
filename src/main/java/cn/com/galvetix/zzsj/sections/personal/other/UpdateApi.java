/*
 * Sends a GET to client/version/check and reads the android object of the reply. It returns that
 * object's version number and keeps its url, which getUpdateUrl() returns only after a successful
 * parse.
 */
package cn.com.galvetix.zzsj.sections.personal.other;

import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.api.HttpMethod;

import org.json.JSONObject;

public class UpdateApi extends HttpApi<Integer> {

    private String updateUrl;

    public UpdateApi() {
        super("client/version/check", HttpMethod.GET);
    }

    @Override
    protected Integer parseResult(String result) throws Exception {
        // A reply without an android object throws. A missing version becomes 0 and a missing url
        // becomes an empty string.
        JSONObject versionJSON = new JSONObject(result).getJSONObject("android");
        updateUrl = versionJSON.optString("url");

        return versionJSON.optInt("version");
    }

    public String getUpdateUrl() {
        return updateUrl;
    }
}
