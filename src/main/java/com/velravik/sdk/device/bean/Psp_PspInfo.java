package com.velravik.sdk.device.bean;

/** A preset position slot of the camera; is_set tells whether the slot holds a position. */
public class Psp_PspInfo {
    private int psp_id;
    private String psp_name;
    private boolean is_set;

    public int getPsp_id() { return psp_id; }
    public void setPsp_id(int psp_id) { this.psp_id = psp_id; }
    public String getPsp_name() { return psp_name; }
    public void setPsp_name(String psp_name) { this.psp_name = psp_name; }
    public boolean is_set() { return is_set; }
    public void setIs_set(boolean is_set) { this.is_set = is_set; }
}
