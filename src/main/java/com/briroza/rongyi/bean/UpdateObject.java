package com.briroza.rongyi.bean;

/**
 * Whole reply of the app version check: status and the server's latest version.
 */
public class UpdateObject {

    /**
     * Primitive int, so a reply without status reads as 0.
     */
    private int status;
    private String message;
    /**
     * Null when the reply has no value object, so check status before reading it.
     */
    private ValueBean value;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ValueBean getValue() {
        return value;
    }

    public static class ValueBean {
        private String version;
        private String remarks;
        private String loadAddress;
        /**
         * "0" lets the user put the update off; any other value forces it.
         */
        private String upType;

        public String getVersion() {
            return version;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getLoadAddress() {
            return loadAddress;
        }

        public String getUpType() {
            return upType;
        }
    }
}
