package com.tallatix.av.weplate.bean;

/**
 * One top button of the home screen. target + targetDesc tell what a tap opens; imgId is the
 * built-in icon of a default entry.
 */
public class NavigationCategory {
    private int id;
    private int imgId;
    private String name;
    private String imgUrl;
    private int target;
    private String targetDesc;

    public void setId(int id) {
        this.id = id;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public String getTargetDesc() {
        return targetDesc;
    }

    public void setTargetDesc(String targetDesc) {
        this.targetDesc = targetDesc;
    }
}
