/*
 * A product spec with its list of possible values and the chosen one; Val is one value, with an
 * enable flag the presenter sets to show whether picking it still leads to a SKU. Both parse id
 * and name from JSON, and the values come from the "vals" array. The choice is always stored as
 * the list's own entry with the same id, and custom-made status comes from value names.
 */
package cn.com.galvetix.zzsj.sections.product;

import cn.com.galvetix.zzsj.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Spec extends BaseBean {
    public static class Val extends BaseBean {
        private String name;
        /**
         * Values start enabled until availability is worked out.
         */
        private boolean enable = true;

        public static Val parse(JSONObject json) {
            Val val = new Val();
            val.setId(json.optString("id"));
            val.name = json.optString("name");
            return val;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public boolean isCustomMade() {
            // Custom-made status depends only on the name containing the fixed text "定制";
            // isCustomLogo uses the same test with "自定义".
            return name.contains("定制");
        }

        public boolean isCustomLogo() { return name.contains("自定义"); }
    }

    private String name;
    private List<Val> valList = new ArrayList<>();
    private Val selectedVal;

    public static Spec parse(JSONObject json) {
        Spec spec = new Spec();
        spec.setId(json.optString("id"));
        spec.name = json.optString("name");

        spec.valList.clear();
        JSONArray valArray = json.optJSONArray("vals");
        for (int i=0; i<valArray.length(); i++) {
            JSONObject valJson = valArray.optJSONObject(i);
            Val val = Val.parse(valJson);
            spec.valList.add(val);
        }

        return spec;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Val> getValList() {
        return valList;
    }

    public Val getSelectedVal() {
        return selectedVal;
    }

    /**
     * Stores the list's own entry with the same id, so enable flags and identity checks refer to
     * list items. An id not in the list leaves the choice unchanged. There is no break, so with
     * duplicate ids the last one wins.
     */
    public void setSelectedVal(Val selectedVal) {
        if (selectedVal == null) {
            this.selectedVal = null;
        } else {
            for (Val val : valList) {
                if (val.getId().equals(selectedVal.getId())) {
                    this.selectedVal = val;
                }
            }
        }
    }

    /**
     * True as soon as any value is custom-made.
     */
    public boolean isCustomMade() {
        for (Val val : valList) {
            if (val.isCustomMade()) {
                return true;
            }
        }
        return false;
    }
}
