package com.zalletec.ylm.cps.bean;

/**
 * A goods category of the home screen; relationId is the material id its goods are listed by.
 */
public class CategoryItemBean {

    private String name;
    private String relationId;

    public String getName() {
        return name;
    }

    public String getRelationId() {
        return relationId;
    }
}
