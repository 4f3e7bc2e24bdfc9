/*
 * Mutable bean for one appointment order. It holds the doctor, patient and schedule-slot ids,
 * location, payment amounts and points, order number and transaction, status, and display names
 * for the doctor, hospital, department and visit type. It also carries an interval counter that
 * starts at -1. Data enters and leaves only through getters and setters, which neither validate
 * nor derive one value from another.
 */
package com.briroza.rongyi.bean;

/**
 * Does not implement Serializable, so Java object serialization rejects an instance with
 * NotSerializableException.
 */
public class MyAppointmentBean {

    /**
     * Primitive boolean defaulting to false. Its accessors are isNewRecord and setNewRecord, so
     * JavaBeans introspection names the property newRecord.
     */
    private boolean isNewRecord;
    private String createDate;
    private String updateDate;
    private String id;                // ID
    private String ryDoctorId;
    private String ryPatientId;  // 患者id
    private String rySchedulingId;  // 排班时间表id
    private String area;               // 区
    private String city;                // 市
    private String province;           // 省
    private String payType;            // 支付方式
    /**
     * Amounts are float, so decimal fractions such as 0.1 are stored approximately and sums of
     * them can drift by a small rounding error. Unset amounts read as 0.0, not null.
     */
    private float price;             // 预约支付价格
    /**
     * Nothing here keeps price, payPrice, actualPayPrice and integralDeduction consistent; each
     * setter stores only its own value.
     */
    private float payPrice;             // 使用积分抵扣后的支付金额
    private float actualPayPrice;    // 实际支付费用
    /**
     * An int, so the deduction holds whole units only and reads 0 when unset, unlike the float
     * amounts beside it.
     */
    private int integralDeduction;  // 积分抵扣费用
    private String type;             // 支付类型
    private String bookingDate;         // 预约时间
    private String patientPhone;
    private String status;    //订单状态
    /**
     * Stored as a string rather than a boolean, so it has no false default and reads null until
     * set.
     */
    private String isUseIntegral; // 是否使用积分抵扣
    private String orderNum;    // 订单编号，唯一性
    // 支付订单交易流水号，第三方交易返回的交易流水号
    private String paymentTransaction;
    private String payTime;//支付时间
    private String doctorName;//医生名字
    private String hospitalName;//医院名称
    private String departmentName;//科室名称
    private String doctorDegree;//职称
    private String entity;//就诊类型
    private String entityName;
    private String patientName;
    /**
     * Held apart from payTime; setting one does not update the other, so both must be set if both
     * are read.
     */
    private String payTimeStr;
    private String roomNum;

    //剩余时间
    private int bookingDateInterval = -1;
    /**
     * A separate int from integralDeduction; the class does not relate the two, and it reads 0
     * when unset.
     */
    private int integralNum;

    public String getPayTimeStr() {
        return payTimeStr;
    }

    public void setPayTimeStr(String payTimeStr) {
        this.payTimeStr = payTimeStr;
    }

    public float getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(float payPrice) {
        this.payPrice = payPrice;
    }

    /**
     * Returns -1 until setBookingDateInterval runs, because the field is initialised to -1 rather
     * than 0. A caller can therefore tell the initial -1 apart from a real 0.
     */
    public int getBookingDateInterval() {
        return bookingDateInterval;
    }

    public void setBookingDateInterval(int bookingDateInterval) {
        this.bookingDateInterval = bookingDateInterval;
    }

    public String getEntity() {
        return entity;
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }

    /**
     * The type and payType fields are independent strings; neither setter checks or changes the
     * other.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * Boolean getter without a get-prefix; it pairs with setNewRecord below.
     */
    public boolean isNewRecord() {
        return isNewRecord;
    }

    public void setNewRecord(boolean newRecord) {
        isNewRecord = newRecord;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsUseIntegral() {
        return isUseIntegral;
    }

    public void setIsUseIntegral(String isUseIntegral) {
        this.isUseIntegral = isUseIntegral;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getPatientPhone() {
        return patientPhone;
    }

    public void setPatientPhone(String patientPhone) {
        this.patientPhone = patientPhone;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public float getActualPayPrice() {
        return actualPayPrice;
    }

    public void setActualPayPrice(float actualPayPrice) {
        this.actualPayPrice = actualPayPrice;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    /**
     * Returns the whole-unit deduction as stored. It is not recomputed from price minus payPrice,
     * so for example price 50.0 and payPrice 45.0 still return whatever was set, even 0.
     */
    public int getIntegralDeduction() {
        return integralDeduction;
    }

    public void setIntegralDeduction(int integralDeduction) {
        this.integralDeduction = integralDeduction;
    }

    public String getBookingDate() {
        return bookingDate;
    }

    public void setBookingDate(String bookingDate) {
        this.bookingDate = bookingDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public int getIntegralNum() {
        return integralNum;
    }

    public void setIntegralNum(int integralNum) {
        this.integralNum = integralNum;
    }

    public String getRyPatientId() {
        return ryPatientId;
    }

    public void setRyPatientId(String ryPatientId) {
        this.ryPatientId = ryPatientId;
    }

    public String getPaymentTransaction() {
        return paymentTransaction;
    }

    public void setPaymentTransaction(String paymentTransaction) {
        this.paymentTransaction = paymentTransaction;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getRySchedulingId() {
        return rySchedulingId;
    }

    public void setRySchedulingId(String rySchedulingId) {
        this.rySchedulingId = rySchedulingId;
    }

    public String getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(String roomNum) {
        this.roomNum = roomNum;
    }

    public String getRyDoctorId() {
        return ryDoctorId;
    }

    public void setRyDoctorId(String ryDoctorId) {
        this.ryDoctorId = ryDoctorId;
    }

    /**
     * Kept beside entity as a separate string; setting entity does not fill this field.
     */
    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getDoctorDegree() {
        return doctorDegree;
    }

    public void setDoctorDegree(String doctorDegree) {
        this.doctorDegree = doctorDegree;
    }
}
