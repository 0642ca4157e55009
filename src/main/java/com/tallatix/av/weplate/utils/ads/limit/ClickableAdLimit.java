/*
 * Daily limit on ad clicks. It ties AdLimit to the "adClickCount" and "adClickDay" keys and reads
 * the limit and the enable flag from the clickable-ads section of ConfigRepository on every call,
 * so changes to the config take effect without recreating the object.
 */
package com.tallatix.av.weplate.utils.ads.limit;

import com.tallatix.av.weplate.util2.ConfigRepository;

public class ClickableAdLimit extends AdLimit {
    public static ClickableAdLimit getInstance() {
        return ClickableHolder.instance;
    }

    @Override
    public int getLimit() {
        return ConfigRepository.getAdControlInfo().getClickableAds().getClickLimit();
    }

    @Override
    public boolean isAutoEnabled() {
        return ConfigRepository.getAdControlInfo().getClickableAds().isAuto();
    }

    /**
     * The JVM initialises this holder once, on the first getInstance call, which creates the
     * single instance lazily.
     */
    private static class ClickableHolder {
        public static ClickableAdLimit instance = new ClickableAdLimit();
    }

    /**
     * With a private constructor, getInstance is the only way to get an instance.
     */
    private ClickableAdLimit(){}

    @Override
    public String getLabel() {
        return "AdClickable";
    }

    @Override
    public String getCountKey() {
        return "adClickCount";
    }

    @Override
    public String getDayKey() {
        return "adClickDay";
    }
}
