package com.briroza.rongyi.bean;

import java.util.List;

/**
 * Whole response of GETMYMEDICALRECORDINFO or GETDICTDISEASELIST, read by Gson.
 */
public class EntityObject {
    /**
     * Gson fills this by field name. It stays null, not empty, when the answer has no value key.
     */
    private List<Entity> value;

    public List<Entity> getValue() {
        return value;
    }
}
