/*
 * Pairs an EncryptedType with a public key string as a mutable bean; neither value is checked, so
 * nothing here ties the key's format to the chosen type.
 */
package com.ralbetia.model;

import com.ralbetia.enums.EncryptedType;

public class GfidDto {
    private EncryptedType asymalgo;
    private String asympubkey;

    public GfidDto() {
    }

    public GfidDto(EncryptedType asymalgo, String asympubkey) {
        this.asymalgo = asymalgo;
        this.asympubkey = asympubkey;
    }

    public EncryptedType getAsymalgo() {
        return asymalgo;
    }

    public void setAsymalgo(EncryptedType asymalgo) {
        this.asymalgo = asymalgo;
    }

    public String getAsympubkey() {
        return asympubkey;
    }

    public void setAsympubkey(String asympubkey) {
        this.asympubkey = asympubkey;
    }
}
