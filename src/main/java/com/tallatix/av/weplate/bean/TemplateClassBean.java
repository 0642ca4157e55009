package com.tallatix.av.weplate.bean;

/**
 * One template category of the home tabs; showType 1 shows it as a single-column list.
 */
public class TemplateClassBean {
    public int typeId;
    public String name;
    public int weight;
    public int showType;
}
