/*
 * Daily limit on reward ads. It ties AdLimit to the "adRewardCount" and "adRewardDay" keys, so its
 * count is independent of the click and open counts, and it reads the reward limit and auto flag
 * from ConfigRepository each time they are needed.
 */
package com.tallatix.av.weplate.utils.ads.limit;

import com.tallatix.av.weplate.util2.ConfigRepository;

public class RewardAdLimit extends AdLimit {
    public static RewardAdLimit getInstance() {
        return RewardHolder.instance;
    }

    @Override
    public int getLimit() {
        return ConfigRepository.getAdControlInfo().getReward().getRewardLimit();
    }

    @Override
    public boolean isAutoEnabled() {
        return ConfigRepository.getAdControlInfo().getReward().isAuto();
    }

    /**
     * The single instance is created when this holder is first loaded, which happens inside
     * getInstance.
     */
    private static class RewardHolder {
        public static RewardAdLimit instance = new RewardAdLimit();
    }

    private RewardAdLimit(){}

    @Override
    public String getLabel() {
        return "adReward";
    }

    @Override
    public String getCountKey() {
        return "adRewardCount";
    }

    @Override
    public String getDayKey() {
        return "adRewardDay";
    }
}
