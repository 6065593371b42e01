/*
 * Splits an afid string into its fixed-position fields and builds a Dgst from them. Input that is
 * null or of the wrong length, or whose length field is not valid hex, yields null rather than an
 * exception.
 */
package com.ralbetia.utils;

import com.ralbetia.dict.DfsDict;
import com.ralbetia.model.Dgst;

public class DgstUtils {

    /**
     *   128位长度组成:
     *   5-16位文件长度(十六进制)
     *   17-56位sha1
     *   57-88位md5
     */
    public static Dgst convertAfid2Dgst(String afid) {

        if (afid == null || afid.length() != DfsDict.AFID_LENGTH){
            return null;
        }
        String prefix = afid.substring(0, 4);
        // Twelve hex digits, at most 48 bits, so the value always fits a long; "0000000003E8"
        // parses to 1000.
        String fileLengthHex = afid.substring(4, 16);
        String sha1 = afid.substring(16, 56);
        String md5 = afid.substring(56, 88);
        String suffix = afid.substring(88);
        // afidMini keeps the four-character prefix plus the afid from index 108 on, and afidLite
        // drops the sha1 and md5 fields.
        String afidMini = prefix + suffix.substring(20);
        String afidLite = prefix + fileLengthHex + suffix;
        long size;
        try {
            size = Long.parseLong(fileLengthHex, 16);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        Dgst dgst = new Dgst(afid , afidMini, afidLite, sha1, md5);
        dgst.setSize(size);
        return dgst;
    }


}
