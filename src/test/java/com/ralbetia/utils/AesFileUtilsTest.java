package com.ralbetia.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralbetia.common.encrypted.aes.ECBHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AesFileUtilsTest {

    @Test
    void fileRoundTrip(@TempDir Path dir) throws Exception {
        byte[] key = ECBHelper.generateRandomECBKey();
        byte[] plain = new byte[3 * 1024 * 1024 + 5];
        new java.util.Random(7).nextBytes(plain);
        File plainFile = dir.resolve("plain").toFile();
        Files.write(plainFile.toPath(), plain);

        AesFileUtils.encryptWithAESECB(plainFile.getPath(), dir.resolve("cipher").toString(), key);
        assertEquals(plain.length + 11, dir.resolve("cipher").toFile().length());
        AesFileUtils.decryptWithAESECB(dir.resolve("cipher").toString(), dir.resolve("back").toString(), key);
        assertArrayEquals(plain, Files.readAllBytes(dir.resolve("back")));
    }

    @Test
    void bytesRoundTripKeepsLastBlock() throws Exception {
        byte[] key = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);
        byte[] plain = "forty bytes of text to encrypt, no less.".getBytes(StandardCharsets.UTF_8);
        assertEquals(40, plain.length);
        byte[] cipher = AesFileUtils.encryptWithAESECB(plain, key);
        assertEquals(48, cipher.length);
        assertArrayEquals(plain, AesFileUtils.decryptWithAESECB(cipher, key));
    }
}
