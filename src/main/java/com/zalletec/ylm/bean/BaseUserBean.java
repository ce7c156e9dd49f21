/*
 * Holds one user's account, VIP counts, team and personal amounts, follower counts and income as
 * plain fields read through getters; after the object is filled, only the item type and
 * cpsRelationId can be changed. User, Certificate and Income nest inside it and are all
 * Serializable, so a whole instance can be serialized together with its nested objects. The item
 * type does not come from the data: the code that fills a ranking list sets it, and until then it
 * stays at the field's default of 0.
 */
package com.zalletec.ylm.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * A YHB user with levels, team figures and income, as user info, login, register and the fan
 * rankings return it. The fan rankings use the item type to pick the ranking shown.
 */
public class BaseUserBean implements Serializable, MultiItemEntity {

    /**
     * The getter returns the enum itself, so VipSubType.TEMP.equals(getVipSubType()) holds for a
     * "TEMP" user.
     */
    public enum VipSubType {
        TEMP, PERMANENT
    }

    /**
     * FansAdapter reads the avatar, name and mobile through this object for every row.
     */
    private User user;
    private String cpsRelationId;
    private String invitorName;
    private String vipRemainTime;
    /**
     * The vip and vip5 counts each come as a triple by channel: online, offline and CPS.
     */
    private int vipOnline;
    private int vipOffline;
    private int vipCps;
    private int vip5CountOnline;
    private int vip5CountOffline;
    private int vip5CountCps;
    /**
     * Amounts are split by scope (group or self) and by channel (online or offline). A field that
     * is never filled stays 0.0.
     */
    private double groupOnlineAmount;
    private double groupOfflineAmount;
    private double selfOnlineAmount;
    private double selfOfflineAmount;
    private int activeCountCps;
    /**
     * FansAdapter shows these counts for item types 0, 1 and 2: today's increase for 0, this
     * month's for 1 and the total for 2.
     */
    private int followerCount;
    private int followerTodayIncrease;
    private int followerThisMonthIncrease;
    private Income income;
    /**
     * Local list state; the server never sends this name.
     */
    private int mItemType;

    @Override
    public int getItemType() {
        return mItemType;
    }

    /**
     * Must be set before the row is bound. FansAdapter registers a layout for types 0, 1 and 2
     * only, and it shows the total count for any type other than 0 or 1.
     */
    public void setItemType(int itemType) {
        mItemType = itemType;
    }

    public User getUser() {
        return user;
    }

    public String getCpsRelationId() {
        return cpsRelationId;
    }

    /**
     * This is the only server field that has a setter; every other field can change only by
     * filling a new instance.
     */
    public void setCpsRelationId(String cpsRelationId) {
        this.cpsRelationId = cpsRelationId;
    }

    public String getInvitorName() {
        return invitorName;
    }

    public String getVipRemainTime() {
        return vipRemainTime;
    }

    public int getVipOnline() {
        return vipOnline;
    }

    public int getVipOffline() {
        return vipOffline;
    }

    public int getVipCps() {
        return vipCps;
    }

    public int getVip5CountOnline() {
        return vip5CountOnline;
    }

    public int getVip5CountOffline() {
        return vip5CountOffline;
    }

    public int getVip5CountCps() {
        return vip5CountCps;
    }

    public double getGroupOnlineAmount() {
        return groupOnlineAmount;
    }

    public double getGroupOfflineAmount() {
        return groupOfflineAmount;
    }

    public double getSelfOnlineAmount() {
        return selfOnlineAmount;
    }

    public double getSelfOfflineAmount() {
        return selfOfflineAmount;
    }

    public int getActiveCountCps() {
        return activeCountCps;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public int getFollowerTodayIncrease() {
        return followerTodayIncrease;
    }

    public int getFollowerThisMonthIncrease() {
        return followerThisMonthIncrease;
    }

    public Income getIncome() {
        return income;
    }

    /**
     * The account itself. vipType is "ORDINARY", "PAYED" or "PRIME"; certificated is 1 once the
     * real name is verified, and certificate then holds that name.
     */
    public static class User implements Serializable {
        private String id;
        private String avatar;
        private String nickname;
        private String gender;
        private String mobile;
        private String inviteCode;
        private String vipType;
        private VipSubType vipSubType;
        /**
         * Any value other than 1 makes FansAdapter show the nickname instead of the certificate's
         * name.
         */
        private int certificated;
        /**
         * Read only when certificated is 1.
         */
        private Certificate certificate;
        private long registerTime;

        public String getId() {
            return id;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getGender() {
            return gender;
        }

        public String getMobile() {
            return mobile;
        }

        public String getInviteCode() {
            return inviteCode;
        }

        public String getVipType() {
            return vipType;
        }

        public VipSubType getVipSubType() {
            return vipSubType;
        }

        public int getCertificated() {
            return certificated;
        }

        public Certificate getCertificate() {
            return certificate;
        }

        public long getRegisterTime() {
            return registerTime;
        }
    }

    public static class Certificate implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * Income figures carried with the user; newVipCount is a count, while the other two are
     * amounts.
     */
    public static class Income implements Serializable {
        private double backOffIncome;
        private double monthlyIncome;
        private int newVipCount;

        public double getBackOffIncome() {
            return backOffIncome;
        }

        public double getMonthlyIncome() {
            return monthlyIncome;
        }

        public int getNewVipCount() {
            return newVipCount;
        }
    }
}
