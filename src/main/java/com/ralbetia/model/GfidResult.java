/*
 * Mutable result holder for an agfid, a presence flag, a note and a raw string, with a no-argument
 * constructor that JSON binding can use.
 */
package com.ralbetia.model;

import com.alibaba.fastjson.annotation.JSONField;

public class GfidResult {

    private String agfid;
    /**
     * fastjson maps this field to the key is_in_agfs, while the accessors isInAgfs and setInAgfs
     * follow the boolean bean pattern for a property named inAgfs.
     */
    @JSONField(name = "is_in_agfs")
    private boolean isInAgfs;
    private String note;
    private String raw;

    public GfidResult() {
    }

    public GfidResult(String agfid, boolean isInAgfs, String note, String raw) {
        this.agfid = agfid;
        this.isInAgfs = isInAgfs;
        this.note = note;
        this.raw = raw;
    }

    public String getAgfid() {
        return agfid;
    }

    public void setAgfid(String agfid) {
        this.agfid = agfid;
    }

    public boolean isInAgfs() {
        return isInAgfs;
    }

    public void setInAgfs(boolean inAgfs) {
        isInAgfs = inAgfs;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getRaw() {
        return raw;
    }

    public void setRaw(String raw) {
        this.raw = raw;
    }
}
