/*
 * Picks the API and image base URLs once, in a static initializer, from a compile-time server
 * type.
 */
package cn.com.galvetix.zzsj.api;

public class ApiConfig {

    public static String BASE_HTTP_URL;
    public static String BASE_IMAGE_URL;

    /**
     * API服务器的类型，
     * 1表示局域网调试环境，
     * 其他值表示远程服务器
     */
    private static final int SERVER_TYPE = 0;

    static {
        switch (SERVER_TYPE){
            case 1:
                BASE_HTTP_URL = "http://192.168.0.222/api/";
                BASE_IMAGE_URL = "http://192.168.0.222/api/image/";
                break;
            // Every value other than 1, including the current 0, selects the remote server.
            default:
                BASE_HTTP_URL = "https://app.shop.example/api/";
                BASE_IMAGE_URL = "https://app.shop.example/api/image/";
                break;
        }
    }
}
