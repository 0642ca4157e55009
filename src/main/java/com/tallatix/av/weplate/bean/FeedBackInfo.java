package com.tallatix.av.weplate.bean;

import java.io.File;

/**
 * What the feedback screen submits: the text, the contact and up to three pictures.
 */
public class FeedBackInfo {
    public String contact_info;
    public String feed_content;
    public File pic1;
    public File pic2;
    public File pic3;

    public boolean checkPic(File pic) {
        return pic != null && pic.exists() && pic.length() > 0;
    }

    public void reset() {
        contact_info = null;
        feed_content = null;
        pic1 = null;
        pic2 = null;
        pic3 = null;
    }
}
