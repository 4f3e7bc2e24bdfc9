package com.briroza.rongyi.bean;

import java.io.Serializable;

/**
 * A disease entry in one of two shapes: a record of the user ({entityValue, entityName, status},
 * status "1" in review, "2" passed) or a dictionary entry ({value, label}).
 */
public class Entity implements Serializable {
    /**
     * Only one shape's fields are filled per instance and the rest stay null: a dictionary entry,
     * for example, has a null entityName.
     */
    private String entityValue;
    private String entityName;
    private String status;
    private String value;
    private String label;

    public String getEntityValue() {
        return entityValue;
    }

    public String getEntityName() {
        return entityName;
    }

    public String getStatus() {
        return status;
    }

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
