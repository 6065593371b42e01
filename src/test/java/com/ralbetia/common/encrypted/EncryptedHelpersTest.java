package com.ralbetia.common.encrypted;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralbetia.client.DfsClient;
import com.ralbetia.client.DfsConfig;
import com.ralbetia.common.encrypted.aes.CBCHelper;
import com.ralbetia.common.encrypted.aes.ECBHelper;
import com.ralbetia.common.encrypted.rsa.RSAHelper;
import com.ralbetia.common.encrypted.rsa.RsaKeyPair;

import org.junit.jupiter.api.Test;

class EncryptedHelpersTest {

    private final DfsClient client = DfsClient.getClient(new DfsConfig());

    @Test
    void rsaKeyPairEncryptsAndSigns() throws Exception {
        RsaKeyPair keyPair = client.generateRSA();
        String cipherText = RSAHelper.encrypt("hello dfs", keyPair.getPublicKey());
        assertEquals("hello dfs", RSAHelper.decrypt(cipherText, keyPair.getPrivateKey()));

        String sign = RSAHelper.sign("hello dfs", keyPair.getPrivateKey());
        assertTrue(RSAHelper.verify("hello dfs", keyPair.getPublicKey(), sign));
        assertFalse(RSAHelper.verify("hello dfs!", keyPair.getPublicKey(), sign));
    }

    @Test
    void ecbRoundTripAndKeyLength() throws Exception {
        byte[] key = client.generateAESECBKey();
        String cipherText = ECBHelper.Encrypt("文件 content", key);
        assertNotEquals("文件 content", cipherText);
        assertEquals("文件 content", ECBHelper.Decrypt(cipherText, key));
        assertEquals("abc", ECBHelper.Decrypt(ECBHelper.Encrypt("abc", "0123456789abcdef"), "0123456789abcdef"));

        assertThrows(IllegalArgumentException.class, () -> ECBHelper.Encrypt("abc", "0123456789"));
        assertThrows(IllegalArgumentException.class, () -> ECBHelper.Decrypt(cipherText, (String) null));
    }

    @Test
    void cbcRoundTripWithRandomIv() throws Exception {
        byte[] key = client.generateAESECBKey();
        byte[] iv = CBCHelper.generateRandomIV();
        String cipherText = CBCHelper.Encrypt(key, iv, "文件 plain text");
        assertEquals("文件 plain text", CBCHelper.Decrypt(key, iv, cipherText));
        assertEquals("abc", CBCHelper.Decrypt("0123456789abcdef", "fedcba9876543210",
                CBCHelper.Encrypt("0123456789abcdef", "fedcba9876543210", "abc")));
    }
}
