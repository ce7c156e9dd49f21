/*
 * Display helpers for a user's VIP status, money amounts, RapidCheatBean status labels,
 * repeat-click blocking and phone masking. The user-based VIP methods share one rule: a vip type
 * of "ORDINARY" means level 0. Otherwise the level is the largest of the online, offline and CPS
 * values, which getVipIcon and getBadgeIcon then turn into a drawable id.
 */
package com.zalletec.ylm.util;

import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.zalletec.ylm.R;
import com.zalletec.ylm.bean.BaseUserBean;
import com.zalletec.ylm.bean.RapidCheatBean;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.HashMap;

public class UIUtils {


    /**
     * Level 0 returns 0, which Android never uses as a resource id, meaning no badge. Any level
     * outside 0 to 9 falls back to vip1.
     */
    public static int getVipBadge(int level) {

        switch (level) {
            case 0:
                return 0;
            case 1:
                return R.mipmap.vip1;
            case 2:
                return R.mipmap.vip2;
            case 3:
                return R.mipmap.vip3;
            case 4:
                return R.mipmap.vip4;
            case 5:
                return R.mipmap.vip5;
            case 6:
                return R.mipmap.vip6;
            case 7:
                return R.mipmap.vip7;
            case 8:
                return R.mipmap.vip8;
            case 9:
                return R.mipmap.vip9;
            default:
                return R.mipmap.vip1;
        }

    }

    /**
     * Levels outside 0 to 9 fall back to me_vip_0, not the level-1 image that getVipBadge uses.
     */
    public static int getVipIcon(int level) {
        switch (level) {
            case 0:
                return R.mipmap.me_vip_0;

            case 1:
                return R.mipmap.me_vip_1;
            case 2:
                return R.mipmap.me_vip_2;
            case 3:
                return R.mipmap.me_vip_3;
            case 4:
                return R.mipmap.me_vip_4;
            case 5:
                return R.mipmap.me_vip_5;
            case 6:
                return R.mipmap.me_vip_6;
            case 7:
                return R.mipmap.me_vip_7;
            case 8:
                return R.mipmap.me_vip_8;
            case 9:
                return R.mipmap.me_vip_9;
            default:
                return R.mipmap.me_vip_0;
        }
    }


    public static int getVipIcon(BaseUserBean consumerUsersBean) {


        if ("ORDINARY".equals(consumerUsersBean.getUser().getVipType())) {
            return getVipIcon(0);
        }

        // For example, online 2, offline 5 and CPS 3 give level 5 and me_vip_5.
        int level = Math.max(Math.max(consumerUsersBean.getVipOnline(), consumerUsersBean.getVipOffline()), consumerUsersBean.getVipCps());

        return getVipIcon(level);
    }

    public static int getBadgeIcon(BaseUserBean consumerUsersBean) {


        if ("ORDINARY".equals(consumerUsersBean.getUser().getVipType())) {
            return getVipBadge(0);
        }

        int level = Math.max(Math.max(consumerUsersBean.getVipOnline(), consumerUsersBean.getVipOffline()), consumerUsersBean.getVipCps());

        return getVipBadge(level);
    }


    public static int getMaxLevel(BaseUserBean consumerUsersBean) {


        if ("ORDINARY".equals(consumerUsersBean.getUser().getVipType())) {
            return 0;
        }

        return Math.max(Math.max(consumerUsersBean.getVipOnline(), consumerUsersBean.getVipOffline()), consumerUsersBean.getVipCps());
    }


    /**
     * VIP名称展示
     * @param consumerUsersBean
     * @return
     */
    public static String getVIPName(BaseUserBean consumerUsersBean) {


        // The vip type is compared case-sensitively; a null or unknown type gives "普通会员".
        if ("ORDINARY".equals(consumerUsersBean.getUser().getVipType())) {
            return "普通用户";
        }
        if ("PAYED".equals(consumerUsersBean.getUser().getVipType())) {
            return "VIP用户";
        }
        if ("PRIME".equals(consumerUsersBean.getUser().getVipType())) {
            return "VIP皇冠";
        }

        return "普通会员";
    }


    public static String getMoneyFormat(double num) {
        DecimalFormat fnum = new DecimalFormat("#0.00");
        // FLOOR cuts extra digits instead of rounding: 3.129 gives "3.12", and 0.5 gives "0.50".
        fnum.setRoundingMode(RoundingMode.FLOOR);
        return fnum.format(num);
    }

    public static String getMoneyFormatWithYuan(double num) {
        DecimalFormat fnum = new DecimalFormat("#0.00");
        // This keeps DecimalFormat's default HALF_EVEN rounding, so 3.129 gives "3.13元" while
        // getMoneyFormat gives "3.12".
        return fnum.format(num) + "元";
    }


    public static String getRapidStatus(RapidCheatBean item) {
        // Each check compares the enum constant's toString with the stored status string; a null
        // or unmatched status gives "未知".
        if (RapidCheatBean.Status.CREATED.toString().equals(item.getStatus())) {

            return "已创建";
        }
        if (RapidCheatBean.Status.CONSUMED.toString().equals(item.getStatus())) {

            return "交易中";
        }
        if (RapidCheatBean.Status.CONSUME_FAILED.toString().equals(item.getStatus())) {

            return "交易付款失败";
        }
        if (RapidCheatBean.Status.REMIT_FAILED.toString().equals(item.getStatus())) {

            return "交易收款失败";
        }
        if (RapidCheatBean.Status.REMITTED.toString().equals(item.getStatus())) {

            return "交易完成";
        }

        return "未知";
    }


    /**
     * 根据字段返回实际应该显示的数据
     *
     * @param item
     * @return
     */
    public static String getRapidStatusWithType(RapidCheatBean item) {
        // Type 0 shows CONSUMED, REMIT_FAILED and REMITTED all as complete. Any other type shows
        // only REMITTED as complete and treats CONSUMED and REMIT_FAILED as still in progress.
        // CONSUME_FAILED is a failure for both.
        if (item.getItemType() == 0) {
            if (RapidCheatBean.Status.CREATED.toString().equals(item.getStatus())) {
                return "交易中";
            }
            if (RapidCheatBean.Status.CONSUMED.toString().equals(item.getStatus())) {
                return "交易完成";
            }
            if (RapidCheatBean.Status.CONSUME_FAILED.toString().equals(item.getStatus())) {
                return "交易失败";
            }
            if (RapidCheatBean.Status.REMIT_FAILED.toString().equals(item.getStatus())) {
                return "交易完成";
            }
            if (RapidCheatBean.Status.REMITTED.toString().equals(item.getStatus())) {
                return "交易完成";
            }
        } else {
            if (RapidCheatBean.Status.CREATED.toString().equals(item.getStatus())) {
                return "交易中";
            }
            if (RapidCheatBean.Status.CONSUMED.toString().equals(item.getStatus())) {
                return "交易中";
            }
            if (RapidCheatBean.Status.CONSUME_FAILED.toString().equals(item.getStatus())) {
                return "交易失败";
            }
            if (RapidCheatBean.Status.REMIT_FAILED.toString().equals(item.getStatus())) {
                return "交易中";
            }
            if (RapidCheatBean.Status.REMITTED.toString().equals(item.getStatus())) {
                return "交易完成";
            }
        }

        return "未知";
    }


    /**
     * Holds the last accepted or refused click time in milliseconds, keyed by the view's hashCode
     * and shared by every caller, so views with equal hash codes share one entry.
     */
    static HashMap<Integer, Long> viewClick = new HashMap<>();

    /**
     * A click less than 1000 ms after the last recorded one is refused with a toast, and the
     * refused click also resets the time, so steady tapping stays blocked. Clicks at 0, 600, 1200
     * and 2300 ms return true, false, false and true.
     */
    public static boolean canClick(View v) {
        if (viewClick.containsKey(v.hashCode())) {
            if (System.currentTimeMillis() - viewClick.get(v.hashCode()) < 1000) {

                ToastUtils.showShort("点击太快");
                viewClick.put(v.hashCode(), System.currentTimeMillis());
                return false;
            }

        }
        viewClick.put(v.hashCode(), System.currentTimeMillis());
        return true;
    }


    /**
     * Only an 11-character string is masked, keeping the first three and last four characters;
     * anything else, including null, comes back unchanged. For example, "12345678901" becomes
     * "123****8901".
     */
    public static String getMobileWithStar(String phone) {
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

}
