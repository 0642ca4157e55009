package com.tallatix.av.weplate.bean;

import java.io.Serializable;

/**
 * One picture slot of a template; id is the key of its layer in the template.
 */
public class ImageModule implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public int width;
    public int height;
}
