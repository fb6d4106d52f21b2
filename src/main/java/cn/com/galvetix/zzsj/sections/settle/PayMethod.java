/*
 * Payment methods, each holding a fixed integer code from 0 to 3 that getValue returns.
 */
package cn.com.galvetix.zzsj.sections.settle;

public enum PayMethod {
    None(0),
    Alipay(1),
    Wechat(2),
    Bank(3),
    ;

    private int value;
    PayMethod(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
