package com.briroza.rongyi.bean;

import java.util.List;

/**
 * Whole GETPAYTYPE response, read by Gson: the enabled payment methods, each by its code
 * ("0" alipay, "1" wx, "2" yl, "3" zs).
 */
public class PaymentObject {
    /**
     * This status is kept as text, unlike ResultBean.status, which is an int.
     */
    private String status;
    private List<ValueBean> value;

    public String getStatus() {
        return status;
    }

    public List<ValueBean> getValue() {
        return value;
    }

    public static class ValueBean {
        /**
         * This is the code as text, for example "1", so compare it as a string and not as an int.
         */
        private String value;

        public String getValue() {
            return value;
        }
    }
}
