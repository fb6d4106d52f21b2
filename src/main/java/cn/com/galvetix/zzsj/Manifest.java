package cn.com.galvetix.zzsj;

public final class Manifest {

    public static final class permission {
        /**
         * Permission name string, namespaced under the app package cn.com.galvetix.zzsj.
         */
        public static final String JPUSH_MESSAGE = "cn.com.galvetix.zzsj.permission.JPUSH_MESSAGE";
    }
}
