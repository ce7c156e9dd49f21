/*
 * Holds two lists of VIP level boundaries, a standard set and a cps set. Each entry gives a level,
 * a long min and max, and a vip5Count, and the classes have only getters and setters with no logic
 * of their own.
 */
package com.zalletec.ylm.bean;

import java.util.List;

public class VIPLevelBean {

    /**
     * Both lists stay null until set, and the getters return the stored list itself, so a caller
     * changing it changes this bean.
     */
    private List<VipBoundariesBean> vipBoundaries;//VIP升级规则
    private List<VipBoundariesBean> cpsVipBoundaries;//cps版-VIP升级规则

    public List<VipBoundariesBean> getVipBoundaries() {
        return vipBoundaries;
    }

    public void setVipBoundaries(List<VipBoundariesBean> vipBoundaries) {
        this.vipBoundaries = vipBoundaries;
    }

    public List<VipBoundariesBean> getCpsVipBoundaries() {
        return cpsVipBoundaries;
    }

    public void setCpsVipBoundaries(List<VipBoundariesBean> cpsVipBoundaries) {
        this.cpsVipBoundaries = cpsVipBoundaries;
    }

    /**
     * Nothing here checks that min does not exceed max or that ranges do not overlap.
     */
    public static class VipBoundariesBean {
        private int level;
        private long min;
        private long max;
        private int vip5Count;

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public long getMin() {
            return min;
        }

        public void setMin(long min) {
            this.min = min;
        }

        public long getMax() {
            return max;
        }

        public void setMax(long max) {
            this.max = max;
        }

        public int getVip5Count() {
            return vip5Count;
        }

        public void setVip5Count(int vip5Count) {
            this.vip5Count = vip5Count;
        }
    }
}
