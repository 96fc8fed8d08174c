/*
 * Holds one preset point. SetPSPRequest carries it: is_set true adds or renames the point, and
 * false deletes it.
 */
package com.velravik.sdk.device.bean;

/**
 * A preset point of a camera: a saved PTZ position with a name.
 */
public class Psp_PspInfo {
    private int psp_id;
    private String psp_name;
    private boolean is_set;
    /**
     * Has only a setter, so this class never reads the flag back.
     */
    private boolean psp_default;

    public int getPsp_id() {
        return psp_id;
    }

    public void setPsp_id(int psp_id) {
        this.psp_id = psp_id;
    }

    public String getPsp_name() {
        return psp_name;
    }

    public void setPsp_name(String psp_name) {
        this.psp_name = psp_name;
    }

    public boolean is_set() {
        return is_set;
    }

    public void setIs_set(boolean is_set) {
        this.is_set = is_set;
    }

    /**
     * Any value is stored as given, and it stays false until set.
     */
    public void setPsp_default(boolean psp_default) {
        this.psp_default = psp_default;
    }
}
