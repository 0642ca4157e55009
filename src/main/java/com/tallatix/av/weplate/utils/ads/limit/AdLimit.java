/*
 * Keeps a per-day counter for one kind of ad in PrefCache, under the subclass's count key and day
 * key, and reports when the count reaches the subclass's limit. increment records one event and
 * isLimitReached checks the count. On a new date, both store today and restart the count:
 * increment sets it to 1 and isLimitReached sets it to 0. When isAutoEnabled is false, neither
 * method touches stored state and isLimitReached returns false. lastAddTime lives only in memory,
 * per instance, so the 3-second gap is not kept across restarts.
 */
package com.tallatix.av.weplate.utils.ads.limit;

import app.util.Logger;
import app.util.PrefCache;

import java.util.Calendar;

public abstract class AdLimit {

    /**
     * Starting at 0 makes the first call pass the 3-second check, because the current time minus 0
     * is far larger than 3000.
     */
    private long lastAddTime = 0;

    public abstract String getLabel();

    public abstract int getLimit();

    public abstract boolean isAutoEnabled();

    private int getSavedCount() {
        return PrefCache.get(getCountKey(), 0);
    }

    public abstract String getCountKey();

    public abstract String getDayKey();

    /**
     * Today as yyyyMMdd, e.g. 20240315, so the same day of another month or year is a new day.
     */
    private int getDate() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * The default of 0 never equals a date, so the very first check always counts as a new day.
     */
    private boolean isNewDay() {
        int lastDay = PrefCache.get(getDayKey(), 0);

        Logger.logDebug(getLabel() + " lastDay = " + lastDay + ", today = " + getDate());
        return getDate() != lastDay;
    }

    private void resetCount() {
        PrefCache.put(getCountKey(), 0);
    }

    private void saveDay() {
        PrefCache.put(getDayKey(), getDate());
    }

    /**
     * Example with a limit of 3: calls on one day, each more than 3 seconds apart, store 1, 2,
     * then 3, and isLimitReached then returns true.
     */
    public void increment() {
        if (!isAutoEnabled()) {
            Logger.logDebug(getLabel() + " limit is close, needn't add.");
            return;
        }

        // Ignore repeated calls within 3 seconds
        if (System.currentTimeMillis() - lastAddTime < 3 * 1000)
            return;

        // The timestamp is updated before the day check, so a call that lands on a new day also
        // starts a fresh 3-second window.
        lastAddTime = System.currentTimeMillis();

        if (isNewDay()) {
            saveDay();
            // This stores 1 rather than 0 because this call itself is the first event of the new
            // day.
            PrefCache.put(getCountKey(), 1);
            Logger.logDebug(getLabel() + " count = 1");
        } else {
            int count = getSavedCount();
            count++;
            PrefCache.put(getCountKey(), count);
            Logger.logDebug(getLabel() + " count = " + count);
        }
    }

    public boolean isLimitReached() {
        if (!isAutoEnabled()) {
            Logger.logDebug(getLabel() + " limit is close.");
            return false;
        }

        if (isNewDay()) {
            Logger.logDebug(getLabel() + " new day, reset.");
            saveDay();
            resetCount();
            return false;
        }

        // The limit counts as reached once the count equals it. With a limit of 5, counts 0 to 4
        // return false and 5 returns true.
        if (getSavedCount() >= getLimit()) {
            Logger.logDebug(getLabel() + " is limited.");
            return true;
        }

        return false;
    }
}
