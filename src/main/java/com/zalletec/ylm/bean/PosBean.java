package com.zalletec.ylm.bean;

/**
 * A POS brand the user can bind a machine of; downloadPage is the page of its merchant app.
 */
public class PosBean {

    private String id;
    private String name;
    private String downloadPage;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDownloadPage() {
        return downloadPage;
    }
}
