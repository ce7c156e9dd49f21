package com.zalletec.ylm.bean;

/**
 * A row of the home screen's "+" menu: its icon and its name.
 */
public class PlusBean {

    private int iconID;
    private String name;

    public PlusBean(int iconID, String name) {
        this.iconID = iconID;
        this.name = name;
    }

    public int getIconID() {
        return iconID;
    }

    public String getName() {
        return name;
    }
}
