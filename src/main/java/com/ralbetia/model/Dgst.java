/*
 * Holds five digest-related strings (afid, afidMini, afidLite, sha1 and md5) plus a size, as a
 * mutable bean.
 */
package com.ralbetia.model;

public class Dgst {

    private String afid;
    private String afidMini;
    private String afidLite;
    private String sha1;
    private String md5;
    /**
     * Boxed Long, so it stays null until setSize is called; the five-argument constructor does not
     * set it, and unboxing a null into a long would throw NullPointerException.
     */
    private Long size;

    public Dgst() {
    }

    public Dgst(String afid, String afidMini, String afidLite, String sha1, String md5) {
        this.afid = afid;
        this.afidMini = afidMini;
        this.afidLite = afidLite;
        this.sha1 = sha1;
        this.md5 = md5;
    }

    public String getAfid() {
        return afid;
    }

    public void setAfid(String afid) {
        this.afid = afid;
    }

    public String getAfidMini() {
        return afidMini;
    }

    public void setAfidMini(String afidMini) {
        this.afidMini = afidMini;
    }

    public String getAfidLite() {
        return afidLite;
    }

    public void setAfidLite(String afidLite) {
        this.afidLite = afidLite;
    }

    public String getSha1() {
        return sha1;
    }

    public void setSha1(String sha1) {
        this.sha1 = sha1;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }
}
