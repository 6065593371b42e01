/*
 * Builds an RSA signature over a bracketed string made from an id, one parameter name and value,
 * and a server time, using a private key supplied as hex.
 */
package com.ralbetia.utils;

import com.ralbetia.common.encrypted.rsa.RSAHelper;

import org.apache.commons.codec.binary.Base64;

public class GfsUtils {

    public static String getCipherCombinationSign(String HexPrivateKey, String agfid, String parameterName, String parameterValue, String serverTime) throws Exception {
        // Only the first 32 characters of agfid enter the signed text; a null agfid throws here.
        if (agfid.length() > 32){
            agfid = agfid.substring(0, 32);
        }
        // For example agfid "a1", name "n", value "v" and time "9" give "[a1]-[n]-[v]-[9]".
        String plainTextCombinationSign = String.format("[%s]-[%s]-[%s]-[%s]", agfid, parameterName, parameterValue, serverTime);

        // The hex key is decoded to bytes and re-encoded as Base64, the form RSAHelper.sign
        // receives.
        String rsaPrivateKeyBase64 = Base64.encodeBase64String(HexUtils.convertHex2Byte(HexPrivateKey));

        String cipherCombinationSign = RSAHelper.sign(plainTextCombinationSign, rsaPrivateKeyBase64);

        return cipherCombinationSign;
    }

}
