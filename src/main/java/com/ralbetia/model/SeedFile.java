/*
 * Groups a raw afid, a list of SeedBlock entries and a directory string as a mutable bean.
 */
package com.ralbetia.model;

import java.util.List;

public class SeedFile {
    private String rawAfid;
    private List<SeedBlock> seedList;

    private String seedFileDir;

    public SeedFile() {
    }

    public SeedFile(String rawAfid, List<SeedBlock> seedList, String seedFileDir) {
        this.rawAfid = rawAfid;
        // The list reference is stored as given, not copied, so later changes by the caller show
        // here and getSeedList hands out that same list; with the no-argument constructor it stays
        // null.
        this.seedList = seedList;
        this.seedFileDir = seedFileDir;
    }

    public String getRawAfid() {
        return rawAfid;
    }

    public void setRawAfid(String rawAfid) {
        this.rawAfid = rawAfid;
    }

    public List<SeedBlock> getSeedList() {
        return seedList;
    }

    public void setSeedList(List<SeedBlock> seedList) {
        this.seedList = seedList;
    }

    public String getSeedFileDir() {
        return seedFileDir;
    }

    public void setSeedFileDir(String seedFileDir) {
        this.seedFileDir = seedFileDir;
    }
}
