/*
 * Turns a total commission ratio into the user's share: a level factor times 0.65 times the total,
 * floored to hundredths.
 */
package com.zalletec.ylm.util;

import com.zalletec.ylm.app.GlobalManager;

public class CPSUtils {

    /**
     * Ten factors, indexed by cps level 0 to 9.
     */
    static double[] cpsBounds = new double[]{0.54, 0.84,0.86, 0.88,0.90, 0.92,0.94, 0.96,0.98, 1};

    /**
     * 获得当前帮用户计算的当前返利比例
     */
    public static double getCurrentBounds(double allBounds) {
        int nowLevel = 0;
        // ORDINARY users use level 0. Others use their cps level, which must lie in 0 to 9.
        if (!"ORDINARY".equals(GlobalManager.getInstance().getYHBUser().getUser().getVipType())) {
            nowLevel = GlobalManager.getInstance().getYHBUser().getVipCps();
        }
        return Math.floor(cpsBounds[nowLevel] * allBounds * 0.65 * 100 ) / 100d;
    }

    /**
     * 获得自己代理用户的最高返利比例
     */
    public static double getMaxBounds(double allBounds) {
        // Top factor is 1, e.g. 20 gives floor(1300)/100 = 13.0.
        return Math.floor(cpsBounds[cpsBounds.length - 1] * allBounds * 0.65 * 100) / 100d;
    }
}
