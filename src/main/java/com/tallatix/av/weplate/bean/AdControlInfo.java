/*
 * Groups the limits into one nested part per ad kind, each with its own auto flag; the classes
 * offer getters only, so code holding an instance can read the values but not change them.
 */
package com.tallatix.av.weplate.bean;

/**
 * Ad limits: clicks per day, app-open ads per day and their interval in seconds, rewards per day.
 */
public class AdControlInfo {
    /**
     * Not initialized here, so it stays null unless filled in from outside, and each getter can
     * return null.
     */
    private ClickableAds clickableAds;
    private Open open;
    private Reward reward;

    public ClickableAds getClickableAds() {
        return clickableAds;
    }

    public Open getOpen() {
        return open;
    }

    public Reward getReward() {
        return reward;
    }

    /**
     * An unset limit reads as 0 and an unset auto flag as false.
     */
    public static class ClickableAds {
        private boolean auto;
        private int clickLimit;

        public boolean isAuto() {
            return auto;
        }

        public int getClickLimit() {
            return clickLimit;
        }
    }

    public static class Open {
        private boolean auto;
        private int showLimit;
        private long showInterval;

        public boolean isAuto() {
            return auto;
        }

        public int getShowLimit() {
            return showLimit;
        }

        public long getShowInterval() {
            return showInterval;
        }
    }

    public static class Reward {
        private boolean auto;
        private int rewardLimit;

        public boolean isAuto() {
            return auto;
        }

        public int getRewardLimit() {
            return rewardLimit;
        }
    }
}
