/*
 * Issues a GET to the categories endpoint and turns the JSON array it returns into a list of
 * Category, kept in server order.
 */
package cn.com.galvetix.zzsj.sections.category;

import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.api.HttpMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class CategoryListApi extends HttpApi<List<Category>> {

    public CategoryListApi() {
        super("categories", HttpMethod.GET);
    }

    @Override
    protected List<Category> parseResult(String responseString) throws Exception {
        // A body that is not a JSON array, or an element that is not an object, throws; an empty
        // array gives an empty list.
        JSONArray jr = new JSONArray(responseString);
        List<Category> categoryList = new ArrayList<>();
        for (int i = 0; i < jr.length(); i++) {
            categoryList.add(Category.parse(jr.getJSONObject(i)));
        }
        return categoryList;
    }
}
