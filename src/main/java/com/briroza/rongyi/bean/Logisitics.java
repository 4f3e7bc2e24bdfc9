/*
 * Serializable holder for shipment tracking: a success flag, carrier and tracking codes, and the
 * list of trace steps. toString prints all four fields and renders each step through
 * TracesBean.toString. Every other method reads or writes a single field.
 */
package com.briroza.rongyi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 物流信息：success 为 false 时尚未发货
 */
public class Logisitics implements Serializable {
    private boolean success;
    private String shipperCode;//物流公司
    private String logisticCode;//快递单号
    /**
     * This is null when the JSON omits it; toString then prints "traces=null".
     */
    private List<TracesBean> traces;//物流轨迹

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getShipperCode() {
        return shipperCode;
    }

    public void setShipperCode(String shipperCode) {
        this.shipperCode = shipperCode;
    }

    public String getLogisticCode() {
        return logisticCode;
    }

    public void setLogisticCode(String logisticCode) {
        this.logisticCode = logisticCode;
    }

    public List<TracesBean> getTraces() {
        return traces;
    }

    public void setTraces(List<TracesBean> traces) {
        this.traces = traces;
    }

    @Override
    public String toString() {
        // The list's own toString calls each step's toString, so a usual List prints the steps
        // like [t1 s1, t2 s2].
        return "Logisitics{" +
                "success=" + success +
                ", shipperCode='" + shipperCode + '\'' +
                ", logisticCode='" + logisticCode + '\'' +
                ", traces=" + traces +
                '}';
    }

    /**
     * 一条物流轨迹
     */
    public static class TracesBean implements Serializable {
        /**
         * Both fields are plain text; no date parsing happens here.
         */
        private String acceptTime;//时间
        private String acceptStation;//描述

        public String getAcceptTime() {
            return acceptTime;
        }

        public void setAcceptTime(String acceptTime) {
            this.acceptTime = acceptTime;
        }

        public String getAcceptStation() {
            return acceptStation;
        }

        public void setAcceptStation(String acceptStation) {
            this.acceptStation = acceptStation;
        }

        @Override
        public String toString() {
            // Joins the time and the station with one space; a missing field prints as "null".
            return acceptTime + " " + acceptStation;
        }
    }
}
