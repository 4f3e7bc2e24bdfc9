package com.briroza.rongyi.bean;

import java.util.List;

/**
 * Whole GETHOMEMYMEDICALRECORD response, read by Gson: per disease (entity) the number of the
 * user's records that passed review and that are still in review.
 */
public class EntityStatusObject {
    /**
     * This is null when the answer has no value key, because Gson only sets the keys it finds.
     */
    private List<ValueBean> value;

    public List<ValueBean> getValue() {
        return value;
    }

    public static class ValueBean {
        private String entity;
        /**
         * When the key is missing this stays 0, and so does inReviewNo, so a missing count looks
         * like no records.
         */
        private int hasPassedNo;
        private int inReviewNo;

        public String getEntity() {
            return entity;
        }

        public int getHasPassedNo() {
            return hasPassedNo;
        }

        public int getInReviewNo() {
            return inReviewNo;
        }
    }
}
