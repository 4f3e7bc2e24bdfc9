package com.briroza.rongyi.bean;

import java.io.Serializable;

/**
 * An insurance company of the dictionary GETDICTLIST answers for the type "policy_company".
 */
public class ICBC implements Serializable {

    /**
     * Both fields are String, so the whole object serializes without extra work.
     */
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
