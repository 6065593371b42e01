/*
 * Describes one block by afid, an int sequence and a long size, with an optional burst file name.
 */
package com.ralbetia.model;

public class SeedBlock {

    private String burstFileName;
    private String afid;
    /**
     * Primitive fields default to 0 with the no-argument constructor; nothing here checks that
     * sequence or size is non-negative.
     */
    private int sequence;
    private long size;

    public SeedBlock() {
    }

    /**
     * Leaves burstFileName null; use the four-argument constructor or setBurstFileName when a file
     * name is known.
     */
    public SeedBlock(String afid, int sequence, long size) {
        this.afid = afid;
        this.sequence = sequence;
        this.size = size;
    }

    public SeedBlock(String burstFileName, String afid, int sequence, long size) {
        this.burstFileName = burstFileName;
        this.afid = afid;
        this.sequence = sequence;
        this.size = size;
    }

    public String getAfid() {
        return afid;
    }

    public void setAfid(String afid) {
        this.afid = afid;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getBurstFileName() {
        return burstFileName;
    }

    public void setBurstFileName(String burstFileName) {
        this.burstFileName = burstFileName;
    }
}
