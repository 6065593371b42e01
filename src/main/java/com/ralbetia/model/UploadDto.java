/*
 * Mutable set of upload settings: an int days count, a file path, the asympubkey and sympassen
 * strings, and an EncryptedType. It implements Cloneable so a caller can take a copy and change
 * its fields without touching the source object.
 */
package com.ralbetia.model;

import com.ralbetia.enums.EncryptedType;

public class UploadDto implements Cloneable {
    /**
     * Primitive, so it is 0 when the object is built with the no-argument constructor.
     */
    private int days;
    private String uploadFilePath;
    private String asympubkey;
    private String sympassen;
    private EncryptedType encryptedType;

    public UploadDto() {
    }

    public UploadDto(int days, String uploadFilePath, String asympubkey, String sympassen, EncryptedType encryptedType) {
        this.days = days;
        this.uploadFilePath = uploadFilePath;
        this.asympubkey = asympubkey;
        this.sympassen = sympassen;
        this.encryptedType = encryptedType;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getUploadFilePath() {
        return uploadFilePath;
    }

    public void setUploadFilePath(String uploadFilePath) {
        this.uploadFilePath = uploadFilePath;
    }

    public String getAsympubkey() {
        return asympubkey;
    }

    public void setAsympubkey(String asympubkey) {
        this.asympubkey = asympubkey;
    }

    public String getSympassen() {
        return sympassen;
    }

    public void setSympassen(String sympassen) {
        this.sympassen = sympassen;
    }

    public EncryptedType getEncryptedType() {
        return encryptedType;
    }

    public void setEncryptedType(EncryptedType encryptedType) {
        this.encryptedType = encryptedType;
    }

    /**
     * Shallow copy via Object.clone: the int is copied while the strings and the enum are shared
     * references, so reassigning a field on the copy leaves the source unchanged. Since the class
     * implements Cloneable, super.clone does not throw here, yet the declared exception still has
     * to be handled by callers.
     */
    @Override
    public UploadDto clone() throws CloneNotSupportedException {
        return (UploadDto) super.clone();
    }

}
