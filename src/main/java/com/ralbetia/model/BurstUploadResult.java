/*
 * Pairs an int sequence number with a DfsRespnose wrapping an UploadResult, as a mutable holder
 * with a full constructor, getters and setters.
 */
package com.ralbetia.model;

public class BurstUploadResult {

    /**
     * Primitive int, so it reads 0 until set; the class adds no ordering or range check.
     */
    private int sequence;
    private DfsRespnose<UploadResult> uploadResp;

    public BurstUploadResult(int sequence, DfsRespnose<UploadResult> uploadResp) {
        this.sequence = sequence;
        this.uploadResp = uploadResp;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public DfsRespnose<UploadResult> getUploadResp() {
        return uploadResp;
    }

    public void setUploadResp(DfsRespnose<UploadResult> uploadResp) {
        this.uploadResp = uploadResp;
    }
}
