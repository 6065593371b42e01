/*
 * Pairs a DfsAlgoType with a digest value string as a mutable bean; nothing checks that the value
 * matches the algorithm.
 */
package com.ralbetia.model;

import com.ralbetia.enums.DfsAlgoType;

public class SeedIdxDto {
    /**
     * Null with the no-argument constructor until setAltype is called.
     */
    private DfsAlgoType altype;
    private String dgstValue;

    public SeedIdxDto() {
    }

    public SeedIdxDto(DfsAlgoType altype, String dgstValue) {
        this.altype = altype;
        this.dgstValue = dgstValue;
    }

    public DfsAlgoType getAltype() {
        return altype;
    }

    public void setAltype(DfsAlgoType altype) {
        this.altype = altype;
    }

    public String getDgstValue() {
        return dgstValue;
    }

    public void setDgstValue(String dgstValue) {
        this.dgstValue = dgstValue;
    }
}
