/*
 * Request verbs that HttpApi passes to the transport.
 */
package cn.com.galvetix.zzsj.api;

public enum  HttpMethod {
    GET, POST, PUT, DELETE
}
