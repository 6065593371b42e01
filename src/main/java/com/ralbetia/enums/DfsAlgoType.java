/*
 * Gives each algorithm constant a lowercase text label; toString and getAlgoType both return that
 * label, so string joins produce the label, not the constant name.
 */
package com.ralbetia.enums;

public enum  DfsAlgoType {
    AFID("afid"),
    MD5("md5"),
    AFID_LITE("afid_lite"),
    AFID_MINI("afid_mini"),
    SHA1("sha1"),
    SHA256("sha256"),
    SHA512("sha512"),
    SEED_AFID_TYPE("seed_afid_1e"),
    RAW_AFID_TYPE("raw_afid_1e");


    private DfsAlgoType(String algoType) {
        this.algoType = algoType;
    }

    @Override
    public String toString() {
        return algoType;
    }

    public String getAlgoType() {
        return algoType;
    }

    private String algoType;
}
