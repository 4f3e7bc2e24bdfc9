package com.briroza.rongyi.bean;

import java.util.List;

/**
 * Whole GETBOOKDOCTORLIST response, read by Gson.
 */
public class SpecialistObject {
    /**
     * Gson leaves this null when the response has no "value" key.
     */
    private List<Specialist> value;

    public List<Specialist> getValue() {
        return value;
    }
}
