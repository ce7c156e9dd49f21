/*
 * Profile data for a user that is both stored in ObjectBox and Serializable. The public idx is the
 * store key that UserInfoBeanCursor writes back after put, while the int id is a separate value
 * persisted like any other property. The remaining fields have plain accessors. wechatUser is held
 * here, but UserInfoBeanCursor.put does not read it, so that cursor does not write it.
 */
package com.zalletec.ylm.bean;

import java.io.Serializable;

public class UserInfoBean implements Serializable {

    /**
     * It is public with no accessor because the cursor reads and assigns it directly, and it is 0
     * before the first put.
     */
    public long idx;
    /**
     * The cursor passes this int through a long slot, so the widening loses nothing.
     */
    private int id;
    private String headImgUrl;
    private String name;
    private String sex;
    /**
     * The same spelling is the property name in MyObjectBox, so a rename has to change both.
     */
    private String brithday;
    private String level;
    private int integralNum;
    private int fansCount;
    private String telephone;
    private String contributorId;
    private int levelOneCount;
    private long specialId;
    private long relationId;
    /**
     * This field is absent from the model MyObjectBox builds for this entity, which lists only
     * numeric and string properties.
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
