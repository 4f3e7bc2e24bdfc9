/*
 * Carries a request code and an arbitrary payload, set only through a constructor and read through
 * getters. There are no setters, so the fields never change after construction. The CODE_
 * constants are ready-made request-code strings.
 */
package com.briroza.rongyi.event;

/**
 * 登录成功后通知当前界面
 */

public class LoginEvent {
    public static final String CODE_ADD_NEW_DISEASE =   "add_new_disease";
    public static final String CODE_MESSAGE         =   "message";
    public static final String CODE_NORMAL          =   "normal";
    public static final String CODE_QUICK           =   "quick";
    public static final String CODE_GENE            =   "gene";
    public static final String CODE_INSURANCE       =   "insurance";

    private String requestCode = "";
    private Object obj = null;

    public LoginEvent(){
        this.requestCode = "";
        this.obj = null;
    }

    /**
     * Stores both arguments as given, with no null check, so passing null makes getRequestCode
     * return null.
     */
    public LoginEvent(String requestCode,Object obj){
        this.requestCode = requestCode;
        this.obj = obj;
    }

    public String getRequestCode() {
        return requestCode;
    }

    public Object getObj() {
        return obj;
    }

}
