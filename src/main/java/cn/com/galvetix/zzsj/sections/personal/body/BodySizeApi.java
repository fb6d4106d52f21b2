/*
 * Builds the add, edit and delete requests for a body measurement, and the private constructor
 * leaves the three factories as the only way to create one. Add and edit take their fields through
 * setRequestParams, which the detail screen calls before invoking.
 */
package cn.com.galvetix.zzsj.sections.personal.body;

import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.api.HttpMethod;

public class BodySizeApi extends HttpApi {

    public static BodySizeApi apiForAdd() {
        return new BodySizeApi("user/commit/body", HttpMethod.POST);
    }

    /**
     * Edit sends the record id as a parameter, while delete puts it in the path.
     */
    public static BodySizeApi apiForEdit(String id) {
        BodySizeApi api = new BodySizeApi("user/update/body", HttpMethod.PUT);
        api.paramMap.put("id", id);
        return api;
    }

    public static BodySizeApi apiForDelete(String id) {
        return new BodySizeApi("user/body/" + id, HttpMethod.DELETE);
    }

    private BodySizeApi(String requestTag, HttpMethod method) {
        super(requestTag, method);
    }

    public void setRequestParams(String name, String xingBie, String height, String weight) {
        paramMap.put("body[name]", name);
        paramMap.put("body[xb]", xingBie);
        paramMap.put("body[height]", height);
        paramMap.put("body[weight]", weight);
    }

    @Override
    protected Object parseResult(String result) throws Exception {
        return null;
    }

}
