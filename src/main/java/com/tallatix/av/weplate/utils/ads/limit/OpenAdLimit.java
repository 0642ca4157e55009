/*
 * Daily limit on shown open ads. It ties AdLimit to the "adOpenCount" and "adOpenDay" keys,
 * separate from the other limits, and reads the show limit and auto flag from the open section of
 * ConfigRepository on every call.
 */
package com.tallatix.av.weplate.utils.ads.limit;

import com.tallatix.av.weplate.util2.ConfigRepository;

public class OpenAdLimit extends AdLimit {
    public static OpenAdLimit getInstance() {
        return OpenHolder.instance;
    }

    @Override
    public int getLimit() {
        return ConfigRepository.getAdControlInfo().getOpen().getShowLimit();
    }

    @Override
    public boolean isAutoEnabled() {
        return ConfigRepository.getAdControlInfo().getOpen().isAuto();
    }

    /**
     * The holder class is initialised on first use, so the instance is created on the first
     * getInstance call.
     */
    private static class OpenHolder {
        public static OpenAdLimit instance = new OpenAdLimit();
    }

    private OpenAdLimit(){}

    @Override
    public String getLabel() {
        return "adOpen";
    }

    @Override
    public String getCountKey() {
        return "adOpenCount";
    }

    @Override
    public String getDayKey() {
        return "adOpenDay";
    }
}
