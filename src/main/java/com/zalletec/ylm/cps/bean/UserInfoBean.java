/*
 * Holds the signed-in user's profile as Gson reads it from the user info response, with plain
 * getters and setters over private fields. It is Serializable, so it can be passed whole between
 * components.
 */
package com.zalletec.ylm.cps.bean;

import java.io.Serializable;

public class UserInfoBean implements Serializable {

    /**
     * Gson matches JSON keys to these field names. Renaming a field, including brithday, changes
     * which key fills it. When a key is absent, an int or long stays 0 and a String or bean stays
     * null.
     */
    private int id;
    private String headImgUrl;
    private String name;
    private String sex;
    private String brithday;
    //级别
    private String level;
    private int integralNum;
    private int fansCount;
    private String telephone;
    private String contributorId;
    private int levelOneCount;

    /**
     * These two ids are longs, unlike id, so large values in the response are kept without
     * narrowing.
     */
    private long specialId;
    private long relationId;

    /**
     * Unlike the other fields, idx is public and has no accessor. It is still filled by name from
     * JSON when the response has a matching key.
     */
    public long idx;
    /**
     * This is a nested bean, so Gson fills it from a JSON object under the same key, or leaves it
     * null.
     */
    private WechatUserBean wechatUser;



    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBrithday() {
        return brithday;
    }

    public void setBrithday(String brithday) {
        this.brithday = brithday;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getIntegralNum() {
        return integralNum;
    }

    public void setIntegralNum(int integralNum) {
        this.integralNum = integralNum;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getContributorId() {
        return contributorId;
    }

    public void setContributorId(String contributorId) {
        this.contributorId = contributorId;
    }

    public int getLevelOneCount() {
        return levelOneCount;
    }

    public void setLevelOneCount(int levelOneCount) {
        this.levelOneCount = levelOneCount;
    }

    public long getSpecialId() {
        return specialId;
    }

    public void setSpecialId(long specialId) {
        this.specialId = specialId;
    }

    public long getRelationId() {
        return relationId;
    }

    public void setRelationId(long relationId) {
        this.relationId = relationId;
    }

    public WechatUserBean getWechatUser() {
        return wechatUser;
    }

    public void setWechatUser(WechatUserBean wechatUser) {
        this.wechatUser = wechatUser;
    }


}
