/*
 * Holds one page of a doctor list as parsed from JSON. The outer object wraps one ValueBean, which
 * pairs the total count with the doctors on the current page. Each doctor is a ListBean of plain
 * strings, and no value is computed or checked here.
 */
package com.briroza.rongyi.bean;

import java.util.List;

/**
 * Whole GETDOCTORLIST response, read by Gson: value holds the total count and one page of doctors.
 */
public class FindDoctorObject {
    /**
     * Gson leaves this null when the answer has no value object, so check it before reading count
     * or list.
     */
    private ValueBean value;

    public ValueBean getValue() {
        return value;
    }

    public static class ValueBean {
        /**
         * This is the total across all pages, not the size of list, so it can exceed list.size();
         * for example, 25 against a page of 10.
         */
        private int count;
        /**
         * This is null when the JSON omits the array.
         */
        private List<ListBean> list;

        public int getCount() {
            return count;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            private String name;
            private String degree;
            private String hospitalName;
            private String speciality;
            private String headImg;
            private String diseaseType;
            private String diseaseTypeName;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getDegree() {
                return degree;
            }

            public String getHospitalName() {
                return hospitalName;
            }

            public String getSpeciality() {
                return speciality;
            }

            public String getHeadImg() {
                return headImg;
            }

            public String getDiseaseType() {
                return diseaseType;
            }

            public String getDiseaseTypeName() {
                return diseaseTypeName;
            }
        }
    }
}
