/*
 * Mutable holder for an afid, an existence flag and a seed afid, with a no-argument constructor
 * that JSON binding can use and an all-fields constructor.
 */
package com.ralbetia.model;

import com.alibaba.fastjson.annotation.JSONField;

public class CommonQueryResult {
    private String afid;
    /**
     * The accessors are named isExist and setExist, so bean-style tools see a property named
     * exist, not isExist.
     */
    private boolean isExist;
    /**
     * fastjson maps this field to the JSON key seed_afid instead of seedAfid.
     */
    @JSONField(name = "seed_afid")
    private String seedAfid;

    public CommonQueryResult() {
    }

    public CommonQueryResult(String afid, boolean isExist, String seedAfid) {
        this.afid = afid;
        this.isExist = isExist;
        this.seedAfid = seedAfid;
    }

    public String getAfid() {
        return afid;
    }

    public void setAfid(String afid) {
        this.afid = afid;
    }

    public boolean isExist() {
        return isExist;
    }

    public void setExist(boolean exist) {
        isExist = exist;
    }

    public String getSeedAfid() {
        return seedAfid;
    }

    public void setSeedAfid(String seedAfid) {
        this.seedAfid = seedAfid;
    }
}
