/*
 * Encrypts and decrypts with AES in ECB mode, either file to file or byte array to byte array,
 * using a raw key wrapped in a SecretKeySpec. Algorithm and transformation names come from
 * EncryptedType. Each method builds and initialises its own Cipher, so calls share no state and
 * can run on several threads at once. The file methods move data in 1 MiB (1,048,576 byte) chunks,
 * and so do the byte-array encryptor's reads.
 */
package com.ralbetia.utils;

import com.ralbetia.enums.EncryptedType;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesFileUtils {

    public static void encryptWithAESECB(String plainTextFile, String ciphertextFile, byte[] secretKey) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, IOException {
        SecretKeySpec skeySpec = new SecretKeySpec(secretKey, EncryptedType.AES.getType());
        Cipher cipher = Cipher.getInstance(EncryptedType.AES_ECB.getType());
        // Cipher.init throws InvalidKeyException when the key length does not suit the algorithm,
        // before any file is opened or created.
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

        //读取未加密原文
        try (InputStream is = new BufferedInputStream(new FileInputStream(plainTextFile))) {
            //加密原文写到本地
            try (OutputStream out = new BufferedOutputStream(new FileOutputStream(ciphertextFile))) {
                // Reading through CipherInputStream encrypts on the fly; once the source is
                // exhausted it runs the final step, so padding bytes are part of the last read
                // before -1.
                try (CipherInputStream cis = new CipherInputStream(is, cipher)) {
                    int cachSize = 1024 * 1024;
                    byte[] buffer = new byte[cachSize];
                    int bytesRead;
                    while ((bytesRead = cis.read(buffer)) > 0) {
                        out.write(buffer, 0, bytesRead);
                    }
                    // The resources close in reverse order, cis first and then out, so the
                    // buffered ciphertext is written out before the file handle is released.
                    out.flush();
                }
            }
        }
    }

    public static void decryptWithAESECB(String ciphertextFile, String plainTextFile, byte[] secretKey) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, IOException {
        SecretKeySpec skeySpec = new SecretKeySpec(secretKey, EncryptedType.AES.getType());
        Cipher cipher = Cipher.getInstance(EncryptedType.AES_ECB.getType());
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);

        //读取加密文件
        try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(ciphertextFile))) {
            //解密后写文件
            try (BufferedOutputStream bout = new BufferedOutputStream(new FileOutputStream(plainTextFile))) {
                // Bytes written to cos are decrypted as they pass through, but the last block,
                // with its padding removed, is produced only when cos closes.
                try (CipherOutputStream cos = new CipherOutputStream(bout, cipher)) {
                    int cachSize = 1024 * 1024;
                    byte[] buffer = new byte[cachSize];
                    int bytesRead;
                    while ((bytesRead = bis.read(buffer)) >= 0) {
                        cos.write(buffer, 0, bytesRead);
                    }
                    // This flush runs before cos closes, so the final plaintext block reaches the
                    // file only when closing cos closes bout as well.
                    bout.flush();
                }
            }
        }
    }

    public static byte[] decryptWithAESECB(byte[] ciphertextData, byte[] secretKey) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, IOException {
        SecretKeySpec skeySpec = new SecretKeySpec(secretKey, EncryptedType.AES.getType());
        Cipher cipher = Cipher.getInstance(EncryptedType.AES_ECB.getType());
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        //解密后保存在缓存中
        try (ByteArrayOutputStream bout = new ByteArrayOutputStream()) {
            // Closing cos also closes bout; ByteArrayOutputStream ignores close, so toByteArray
            // still returns the full plaintext afterwards.
            try (CipherOutputStream cos = new CipherOutputStream(bout, cipher)) {
                cos.write(ciphertextData);
            }
            // 关闭cos后最后一块才写入bout
            byte[] plaintextContents = bout.toByteArray();
            return plaintextContents;
        }
    }

    public static byte[] encryptWithAESECB(byte[] plainTextData, byte[] secretKey) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, IOException {
        SecretKeySpec skeySpec = new SecretKeySpec(secretKey, EncryptedType.AES.getType());
        Cipher cipher = Cipher.getInstance(EncryptedType.AES_ECB.getType());
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

        try (ByteArrayInputStream is = new ByteArrayInputStream(plainTextData)) {
            //加密结果放在缓存中
            try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
                try (CipherInputStream cis = new CipherInputStream(is, cipher)) {
                    int cachSize = 1024 * 1024;
                    byte[] buffer = new byte[cachSize];
                    int bytesRead;
                    // The loop ends only at -1, after CipherInputStream has run the final step, so
                    // out already holds every block including padding when it is copied.
                    while ((bytesRead = cis.read(buffer)) > 0) {
                        out.write(buffer, 0, bytesRead);
                    }
                    out.flush();
                    byte[] cipherContents = out.toByteArray();
                    return cipherContents;
                }
            }
        }
    }
}
