/*
 * Carries one month's income figures as read-only fields. The month's detail lines sit in a list
 * of IncomeViewBean, which is also Serializable, so the whole month can be serialized as one
 * object.
 */
package com.zalletec.ylm.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The income document of one month: the four incomes, the invites, the direct and indirect
 * online and offline amounts, the CPS follower counts and the lines of the detail screen.
 */
public class IncomeMonthBean implements Serializable {

    /**
     * These four incomes are kept separately and are not summed anywhere in this class.
     */
    private double onlineIncome;
    private double offlineIncome;
    private double cpsIncome;
    private double activateIncome;
    private int inviteCount;
    private int invitePrimeCount;
    /**
     * The online and offline amounts each come as a direct and an indirect pair.
     */
    private double onlineDirectlyAmount;
    private double onlineIndirectlyAmount;
    private double offlineDirectlyAmount;
    private double offlineIndirectlyAmount;
    /**
     * CPS followers are split into active and inactive counts.
     */
    private int cpsActivelyFollowerCount;
    private int cpsInactivelyFollowerCount;
    /**
     * Each element describes one styled line of the detail view.
     */
    private List<IncomeViewBean> items;

    public double getOnlineIncome() {
        return onlineIncome;
    }

    public double getOfflineIncome() {
        return offlineIncome;
    }

    public double getCpsIncome() {
        return cpsIncome;
    }

    public double getActivateIncome() {
        return activateIncome;
    }

    public int getInviteCount() {
        return inviteCount;
    }

    public int getInvitePrimeCount() {
        return invitePrimeCount;
    }

    public double getOnlineDirectlyAmount() {
        return onlineDirectlyAmount;
    }

    public double getOnlineIndirectlyAmount() {
        return onlineIndirectlyAmount;
    }

    public double getOfflineDirectlyAmount() {
        return offlineDirectlyAmount;
    }

    public double getOfflineIndirectlyAmount() {
        return offlineIndirectlyAmount;
    }

    public int getCpsActivelyFollowerCount() {
        return cpsActivelyFollowerCount;
    }

    public int getCpsInactivelyFollowerCount() {
        return cpsInactivelyFollowerCount;
    }

    public List<IncomeViewBean> getItems() {
        return items;
    }
}
