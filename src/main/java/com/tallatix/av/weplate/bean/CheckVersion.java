package com.tallatix.av.weplate.bean;

/**
 * Answer of the version check: whether a newer version is out, and its name.
 */
public class CheckVersion {
    private boolean needUpdate;
    private String versionName;

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public String getVersionName() {
        return versionName;
    }
}
