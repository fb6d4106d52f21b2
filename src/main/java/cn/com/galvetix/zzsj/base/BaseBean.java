/*
 * Base for beans that carry a string id, which the parse methods of its subclasses fill from the
 * JSON "id" key.
 */
package cn.com.galvetix.zzsj.base;

import java.io.Serializable;

/**
 * Serializable so beans can be passed in intent extras. Equality stays identity.
 */
public class BaseBean implements Serializable {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
