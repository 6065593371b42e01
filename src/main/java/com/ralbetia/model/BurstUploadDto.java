/*
 * Holds a SeedBlock, an UploadDto and a path string together as one mutable value; the constructor
 * sets all three and each setter replaces one reference without any check or copy.
 */
package com.ralbetia.model;

public class BurstUploadDto {

    private SeedBlock seedBlock;
    private UploadDto paramDto;
    private String burstPath;

    /**
     * References are stored as given, so later changes to the passed SeedBlock or UploadDto show
     * through this object.
     */
    public BurstUploadDto(SeedBlock seedBlock, UploadDto paramDto, String burstPath) {
        this.seedBlock = seedBlock;
        this.paramDto = paramDto;
        this.burstPath = burstPath;
    }

    public SeedBlock getSeedBlock() {
        return seedBlock;
    }

    public void setSeedBlock(SeedBlock seedBlock) {
        this.seedBlock = seedBlock;
    }

    public UploadDto getParamDto() {
        return paramDto;
    }

    public void setParamDto(UploadDto paramDto) {
        this.paramDto = paramDto;
    }

    public String getBurstPath() {
        return burstPath;
    }

    public void setBurstPath(String burstPath) {
        this.burstPath = burstPath;
    }
}
