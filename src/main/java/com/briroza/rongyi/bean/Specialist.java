package com.briroza.rongyi.bean;

/**
 * One doctor of GETBOOKDOCTORLIST, read by Gson (the hospital key is spelled "hostipalName").
 */
public class Specialist {
    private String id;
    private String name;
    /**
     * Keeps the server's spelling. Gson matches on the field name and no other name is given, so
     * renaming this field would leave it null.
     */
    private String hostipalName;
    private String officeName;
    private String degree;
    private String headImg;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHostipalName() {
        return hostipalName;
    }

    public String getOfficeName() {
        return officeName;
    }

    public String getDegree() {
        return degree;
    }

    public String getHeadImg() {
        return headImg;
    }
}
