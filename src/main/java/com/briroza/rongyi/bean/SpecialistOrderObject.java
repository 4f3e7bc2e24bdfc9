package com.briroza.rongyi.bean;

import java.util.List;

/**
 * Whole GETDOCTORSCHEDULING response, read by Gson: one entry per date ("yyyy-MM-dd"), each with
 * its slots; a slot's type "0", "1" or "2" names its part of the day.
 */
public class SpecialistOrderObject {
    private List<ValueBean> value;

    public List<ValueBean> getValue() {
        return value;
    }

    public static class ValueBean {
        /**
         * This is kept as the server's "yyyy-MM-dd" text and is not parsed here.
         */
        private String schedulingDate;
        private List<ListBean> list;

        public String getSchedulingDate() {
            return schedulingDate;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            /**
             * The type is read as text ("0", "1" or "2"), not as a number.
             */
            private String type;
            /**
             * Primitive int, so a slot without surplusNo reads as 0, the same as no places left.
             */
            private int surplusNo;
            private String schedulingSign;
            private String doctorName;

            public String getId() {
                return id;
            }

            public String getType() {
                return type;
            }

            public int getSurplusNo() {
                return surplusNo;
            }

            public String getSchedulingSign() {
                return schedulingSign;
            }

            public String getDoctorName() {
                return doctorName;
            }
        }
    }
}
