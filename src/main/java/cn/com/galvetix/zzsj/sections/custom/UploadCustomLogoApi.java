/*
 * Uploads a logo image as the photo field of a POST to product/logo and returns the logo string
 * from the JSON reply; JSONObject.getString throws if that key is missing.
 */
package cn.com.galvetix.zzsj.sections.custom;

import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.api.HttpMethod;

import java.io.File;

import org.json.JSONObject;

public class UploadCustomLogoApi extends HttpApi<String> {
    public UploadCustomLogoApi() {
        super("product/logo", HttpMethod.POST);
    }

    public void setRequestParams(File logoFile) {
        paramMap.put("photo", logoFile);
    }

    @Override
    protected String parseResult(String json) throws Exception {
        JSONObject jsonObject = new JSONObject(json);
        return jsonObject.getString("logo");
    }
}
