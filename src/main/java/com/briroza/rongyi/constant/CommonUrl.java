/*
 * Builds the REST endpoint and H5 page addresses below by joining fixed paths onto a root, and
 * defines small integer codes for captcha purposes and login modes. The root is chosen once, when
 * the class initializes. Static fields initialize top to bottom: BASE_URL reads the system
 * property, HTTP_URL adds "/api" to it, H5_URL copies it, and each endpoint constant then joins
 * its path onto one of those two. The endpoint constants are final and set during that single
 * pass, so assigning BASE_URL, HTTP_URL or H5_URL afterwards changes none of them; the root has to
 * come from the property before the class is first touched. H5 entries containing markers such as
 * %1$s are String.format templates.
 */
package com.briroza.rongyi.constant;

/**
 * All members are static and are read as CommonUrl.NAME; nothing here depends on an instance, and
 * the class keeps no state beyond these fields.
 */
public class CommonUrl {

    /**
     * BASE_URL is read from the system property rongyi.base.url and falls back to the production
     * root; UAT and QA roots are plain HTTP and take effect only if BASE_URL is initialized from them.
     */
    public static final String ROOT_URL_PROD_HTTPS = "https://api.app-service.example/app-rest";
    /**
     * The three root strings are compile-time constants and get inlined into classes that use
     * them, whereas every endpoint below is built from the non-final BASE_URL and is therefore
     * computed at run time during class initialization.
     */
    public static final String ROOT_URL_UAT     = "http://uat.app-service.example:8080/app-rest";
    public static final String ROOT_URL_QA      = "http://203.0.113.10:8080/app-rest";
    /**
     * System.getProperty returns the property string as given, with no check of scheme or trailing
     * slash; a value ending in "/" yields a double slash throughout, e.g. a root ending in
     * "app-rest/" makes LOGIN end in "app-rest//api/patient/login". Setting the property after
     * this class has initialized has no effect.
     */
    public static String BASE_URL = System.getProperty("rongyi.base.url", ROOT_URL_PROD_HTTPS);
    /**
     * Computed once from whatever BASE_URL holds at this point, which relies on BASE_URL being
     * declared above it, since static initializers run in textual order; reassigning it later
     * leaves all endpoint constants unchanged.
     */
    public static String HTTP_URL = BASE_URL + "/api";
    /**
     * H5 pages sit directly under the root, without the "/api" segment that the REST endpoints
     * get, and like HTTP_URL this is captured once.
     */
    public static String H5_URL = BASE_URL;

    /**
     * Captcha purpose codes 1 to 3; the login mode codes below reuse 1 and 2, so a bare int
     * carries no sign of which group it came from.
     */
    public static final int TYPE_CAPTCHA_REGISTER = 1;
    public static final int TYPE_CAPTCHA_FIND_PASSWORD = 2;
    public static final int TYPE_CAPTCHA_LOGIN = 3;
    public static final int TYPE_LOGIN_USERNAME = 1;
    public static final int TYPE_LOGIN_CAPTCHA = 2;

/* ----------------------------------------------- URL -----------------------------------------------*/
    public static final String CITIES                       = HTTP_URL + "/util/getCitys";
    /**
     * With the property unset, this is the production root followed by
     * "/api/patient/getPhoneValidateCode"; every HTTP_URL entry follows the same root, "/api",
     * path pattern.
     */
    public static final String GET_CAPTCHA                  = HTTP_URL + "/patient/getPhoneValidateCode";
    public static final String REGISTER                     = HTTP_URL + "/patient/register";
    public static final String PASSWORD_FIND                = HTTP_URL + "/patient/findPwd";
    public static final String LOGIN                        = HTTP_URL + "/patient/login";
    /**
     * Despite the name, this points to the medical-record review update path; like the other
     * medical-record entries it uses the segment "medicaRecord" exactly as written.
     */
    public static final String APPEAL                       = HTTP_URL + "/medicaRecord/updateMedicalRecordReview";
    /**
     * Same path as PATIENT_ENTITY_LIST further down, so the two constants hold equal strings.
     */
    public static final String GETPATIENTENTITYLIST         = HTTP_URL + "/patient/getPatientEntityList";
    public static final String GETMYMEDICALRECORDINFO       = HTTP_URL + "/medicaRecord/getMyMedicalRecordInfo";
    public static final String GETHOMEMYMEDICALRECORD       = HTTP_URL + "/medicaRecord/getHomeMyMedicalRecord";
    /**
     * Equal to DICT_DISEASE_LIST below; both point at the same path.
     */
    public static final String GETDICTDISEASELIST           = HTTP_URL + "/util/getDictDiseaseList";
    public static final String DRUG_SEARCH                  = HTTP_URL + "/drug/getDrugList";
    public static final String FILE_UPLOAD                  = HTTP_URL + "/upload/uploadFile";
    public static final String ADD_SELF_PRESCRIPTION        = HTTP_URL + "/selPrescription/addSelfPrescription";
    public static final String DRUG_REGISTER                = HTTP_URL + "/drug/addDrugRegistration";
    public static final String DRUG_DETAILS                 = HTTP_URL + "/drug/getDrugDetails";
    public static final String DRUG_INTRODUCTION            = HTTP_URL + "/drug/getDrugInstructions";
    public static final String ALTER_PASSWORD               = HTTP_URL + "/patient/updatePwd";
    public static final String GETBOOKDOCTORLIST            = HTTP_URL + "/book/getBookDoctorList";
    public static final String GETPATIENTINTEGRAL           = HTTP_URL + "/patientIntegral/getPatientIntegral";
    public static final String UPDATE_HEAD                  = HTTP_URL + "/patient/updatePatientHeadPic";
    public static final String UPDATE_PATIENT_INFO          = HTTP_URL + "/patient/updatePatientInfo";
    /** 获取个人信息**/
    public static final String GET_PATIENT_INFO             = HTTP_URL + "/patient/getPatientInfo";
    public static final String PRESCRIPTION_ORDER_LIST      = HTTP_URL + "/prescription/getMyPrescriptionOrderList";
    /** 获取处方订单详情**/
    public static final String PRESCRIPTION_ORDER_DETAIL    = HTTP_URL + "/prescription/getMyPrescriptionOrderDetails";
    /** 获取处方详情**/
    public static final String PRESCRIPTION_ORDER_DETAIL_BY_ID    = HTTP_URL + "/prescription/getMyPrescriptionOrderDetailsById";
    /** 获取家庭成员（健康档案 APP）**/
    public static final String PATIENT_ENTITY_LIST          = HTTP_URL + "/patient/getPatientEntityList";
    /** 填写健康档案病例类型集合**/
    public static final String DICT_DISEASE_LIST            = HTTP_URL + "/util/getDictDiseaseList";
    /** 获取病情病史记录集合**/
    public static final String MEDICAL_RECORD_LIST          = HTTP_URL + "/medicaRecord/getMyMedicalRecordList";
    /** 获取病情病史记录详情**/
    public static final String MEDICAL_RECORD_DETAIL        = HTTP_URL + "/medicaRecord/getMedicalRecordDetails";
    /** 我的预约记录接口**/
    public static final String MY_APPOINTMENT_URL           = HTTP_URL + "/patient/getMyBookingOrderList";
    public static final String CONVENIENCEBOOK              = HTTP_URL + "/book/convenienceBook";
    public static final String GETCANBEINTEGRAL             = HTTP_URL + "/patientIntegral/getCanBeIntegral";
    public static final String GETADVICEINTEGRAL            = HTTP_URL + "/patientIntegral/getAdviceIntegral";
    /**
     * Points at "/util/getPayType", while GET_PAY_TYPE on the next line points at
     * "/pay/getPayType"; the names differ only by underscores, but the endpoints differ.
     */
    public static final String GETPAYTYPE                   = HTTP_URL + "/util/getPayType";
    public static final String GET_PAY_TYPE                 = HTTP_URL + "/pay/getPayType";
    /** 获取第三方支付的 charge**/
    public static final String GETCHARGE                    = HTTP_URL + "/pingpp/getCharge";
    /** 获取支付结果**/
    public static final String GETPAYSTATUS                 = HTTP_URL + "/pay/getPayStatus";
    public static final String UPLOADMEDICALRECORD          = HTTP_URL + "/medicaRecord/uploadMedicalRecord";
    /** 修改处方订单配送类型**/
    public static final String PRESCRIPTION_ORDER_TYPE_UPDATE = HTTP_URL + "/prescription/updateOrderType";
    /** 修改订单地址**/
    public static final String PRESCRIPTION_ORDER_ADDRESS_UPDATE = HTTP_URL + "/prescription/updateOrderAddress";
    /** 获取收货地址集合**/
    public static final String ADDRESS_LIST                 = HTTP_URL + "/address/getAddressList";
    /** 获取请代购列表集合**/
    public static final String AGENT_LIST                   = HTTP_URL + "/patientAgent/getPatientAgentList";
    public static final String GETDOCTORSCHEDULING          = HTTP_URL + "/book/getDoctorScheduling";
    public static final String ORDINARYBOOK                 = HTTP_URL + "/book/ordinaryBook";
    /**
     * The only entry ending in a slash, so text appended directly forms the next path segment,
     * e.g. GETSIG + "abc" ends in "/tls/getSIG/abc".
     */
    public static final String GETSIG                       = HTTP_URL + "/tls/getSIG/";
    public static final String GETDOCTORLIST = HTTP_URL + "/findDoctor/getDoctorList";
    /** 查询质押订单页面内容**/
    public static final String QUERYPOLICYPLEDGEINFO        = HTTP_URL + "/patient/queryPolicyPledgeInfo";
    /** 提交订单**/
    public static final String SUBMITOLICYPLEDGEINFO        = HTTP_URL + "/patient/applicationForPolicyPledge";
    /** 设置、修改提现密码**/
    public static final String SETPAYPWD                    = HTTP_URL + "/patient/setPayPwd";
    public static final String GETDICTLIST                  = HTTP_URL + "/util/getDictList";
    public static final String FINDPAYPWD                   = HTTP_URL + "/patient/findPayPwd";
    /** 获取banner图**/
    public static final String MAIN_BANNER                  = HTTP_URL + "/banner/getBannerList";
    public static final String MEDICAL_RECORD_BANNER        = HTTP_URL + "/banner/getMedicalRecordBanner";
    public static final String MEDICAL_RECORD_BY_ENTITY     = HTTP_URL + "/medicaRecord/fillInMedicalRecordByEntity";
    /** 基因筛查申请**/
    public static final String GENE_SCREENING_APPLY         = HTTP_URL + "/geneticScreening/geneticScreeningApply";
    /** 基因筛查详情**/
    public static final String GENE_SCREENING_DETAIL        = HTTP_URL + "/geneticScreening/getGeneticScreeningDetail";
    /** 获取保险列表**/
    public static final String INSURANCE_LIST               = HTTP_URL + "/insurance/getInsuranceList";
    /** 自购处方（凭证购药、上传凭证）**/
    public static final String SELF_ORDER_LIST              = HTTP_URL + "/selPrescription/getSelfPrescriptionList";
    /**
     * 推送消息
     */
    public static final String PUSHMSG = HTTP_URL + "/util/pushMsg";
    public static final String SELF_ORDER_DETAIL            = HTTP_URL + "/selPrescription/getSelfPrescriptionDetails";
    public static final String HOS_DEP_DETAIL               = HTTP_URL + "/hospitalExpress/getHosAndDep";
    public static final String UPDATEMEDICALRECORDSCORE     = HTTP_URL + "/medicaRecord/updateMedicalRecordScore";
    public static final String BALANCEPAY                   = HTTP_URL + "/patient/balancePay";

    /** 获取消息列表集合**/
    public static final String MESSAGE_LIST                 = HTTP_URL + "/sysMessage/getSysMessageList";
    /** 个人中心消息页面 根据消息类型 获取消息列表集合**/
    public static final String TYPE_MESSAGE_LIST            = HTTP_URL + "/sysMessage/getSysMessageListByType";
    /** 获取消息二级列表详情**/
    public static final String MESSAGE_DETAILS              = HTTP_URL + "/sysMessage/getSubTypeSysMessageDetails";
    /** 获取文本内容**/
    public static final String TEXT_CONTENT                 = HTTP_URL + "/util/getTextContent";
    /** 获取未读消息数量**/
    public static final String UNREAD_MESSAGE               = HTTP_URL + "/sysMessage/queryUnreadMessages";
    public static final String UPDATEPAYPWD                 = HTTP_URL + "/patient/updatePayPwd";
    /**
     * 意见反馈
     */
    public static final String FEEDBACK                     = HTTP_URL + "/patient/saveFeedback";
    /** 软件版本**/
    public static final String GETAPPVERSION                = HTTP_URL + "/APPVersion/getAppVersion";
    /** 退出登录**/
    public static final String LOGOUT                       = HTTP_URL + "/patient/loginOut";
    /**
     * Every H5 page constant from here through H5_TOOL already carries type=APP in its query, and
     * some also fix pageType, so any extra parameter is joined with "&".
     */
    public static final String H5_ACCOUNT_LIST              = H5_URL + "/H5/accountList.html?type=APP";
    /**
     * String.format(H5_ADDRESS_LIST, province, city, area) fills %1$s, %2$s and %3$s in that
     * order; format inserts each value as given, with no URL encoding, and a missing argument
     * throws MissingFormatArgumentException.
     */
    public static final String H5_ADDRESS_LIST              = H5_URL + "/H5/addressList.html?type=APP&province=%1$s&city=%2$s&area=%3$s";
    public static final String H5_ADDRESS_NEW               = H5_URL + "/H5/addressNew.html?pageType=1&type=APP";
    /**
     * e.g. String.format(H5_DOCTOR_MSG, "42") ends in "doctorMsg.html?type=APP&doctorId=42"; a
     * null argument becomes the text "null".
     */
    public static final String H5_DOCTOR_MSG                = H5_URL + "/H5/doctorMsg.html?type=APP&doctorId=%1$s";
    /**
     * Takes two arguments in order: the standard code first, the product name second.
     */
    public static final String H5_DRUG_DESCRIPTION          = H5_URL + "/H5/drugDescription.html?type=APP&standardCode=%1$s&productName=%2$s";
    /**
     * Same page as H5_HELP11; only the pageType value differs, 1 versus 11.
     */
    public static final String H5_HELP                      = H5_URL + "/H5/help.html?type=APP&pageType=1";
    public static final String H5_HELP11                    = H5_URL + "/H5/help.html?type=APP&pageType=11";
    public static final String H5_HOSPITAL_DETAIL           = H5_URL + "/H5/hospitalDetail.html?type=APP&hospitalId=%1$s";
    public static final String H5_HOSPITAL                  = H5_URL + "/H5/hospital.html?type=APP";
    public static final String H5_POINT_RULE                = H5_URL + "/H5/pointRule.html?type=APP";
    public static final String H5_POINT_RULE_USE            = H5_URL + "/H5/pointRuleUse.html?type=APP";
    public static final String H5_POINTS_DETAIL             = H5_URL + "/H5/pointsDetail.html?type=APP";
    public static final String H5_RECEIPTOR_LIST            = H5_URL + "/H5/receiptorList.html?type=APP";
    public static final String H5_RECEIPTOR_NEW             = H5_URL + "/H5/receiptorNew.html?pageType=1&type=APP";
    /**
     * %1$d needs an integral argument: String.format(H5_TOOL, 3) ends in "toolType=3", while
     * passing a String throws IllegalFormatConversionException.
     */
    public static final String H5_TOOL                      = H5_URL + "/H5/tool.html?type=APP&toolType=%1$d";

    /**
     * Neither this nor PIC_SHARE has a query string or placeholders, so both are complete
     * addresses without formatting; PIC_SHARE names an image path.
     */
    public static final String H5_SHARE = H5_URL + "/H5/downloadAPP.html";
    public static final String PIC_SHARE = H5_URL + "/image/logo.png";
    /** 物流信息**/
    public static final String LOGISTICS                    = HTTP_URL + "/prescription/queryLogistics";
}
