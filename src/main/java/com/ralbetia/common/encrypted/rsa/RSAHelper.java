package com.ralbetia.common.encrypted.rsa;

import com.ralbetia.dict.DfsDict;
import com.ralbetia.enums.EncryptedType;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;

/**
 * Keys pass in and out as Base64 strings (X.509 for public keys, PKCS#8 for private keys);
 * signatures pass as hex strings.
 */
public class RSAHelper {

	/**
	 * One generator is shared by all callers and is initialised once, in the static block below.
	 */
	static KeyPairGenerator keyPairGen = null;
	
	static {
		try {
			keyPairGen = KeyPairGenerator.getInstance(EncryptedType.RSA.getType());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Every generated pair has a 2048-bit modulus.
		keyPairGen.initialize(DfsDict.ENCRYPTED_RSA_2048, new SecureRandom());
	}
	
	public static RsaKeyPair genKeyPair() throws NoSuchAlgorithmException {
        
        KeyPair keyPair = keyPairGen.generateKeyPair();
        RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();
        RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
        // getEncoded gives X.509 for the public key and PKCS#8 for the private key, the same
        // formats encrypt, decrypt, sign and verify parse.
        String publicKeyString = new String(Base64.encodeBase64(publicKey.getEncoded()));
        String privateKeyString = new String(Base64.encodeBase64((privateKey.getEncoded())));
        RsaKeyPair rsaKeyPair = new RsaKeyPair(publicKeyString,privateKeyString);
        return rsaKeyPair;
    }

    /**
     * @Description encryption
     * @param plaintext  clear text
     * @param publicKey  public key
     * @return   encrypted text
     * @throws Exception
     */
    public static String encrypt(String plaintext, String publicKey) throws Exception {
        //Base64 decode the public key
        byte[] decoded = Base64.decodeBase64(publicKey);
        //Create RSA public key
        RSAPublicKey pubKey = (RSAPublicKey) KeyFactory.getInstance(EncryptedType.RSA.getType()).generatePublic(new X509EncodedKeySpec(decoded));
        //encrypt 
        Cipher cipher = Cipher.getInstance(EncryptedType.RSA.getType());
        cipher.init(Cipher.ENCRYPT_MODE, pubKey);
        // The plaintext is encrypted as one RSA block with no chunking, so its UTF-8 bytes must
        // fit under the 256-byte modulus of a 2048-bit key, less padding overhead.
        String outStr = Base64.encodeBase64String(cipher.doFinal(plaintext.getBytes("UTF-8")));
        return outStr;
    }
    
    /**
     * @Description
     * @param plaintext clear text
     * @param publicKey public key
     * @return encrypted text
     * @throws Exception
     */
    public static byte[] encrypt(byte[] plaintext, String publicKey) throws Exception {
        //Base64 decode the public key
        byte[] decoded = Base64.decodeBase64(publicKey);
        //Create RSA public key
        RSAPublicKey pubKey = (RSAPublicKey) KeyFactory.getInstance(EncryptedType.RSA.getType()).generatePublic(new X509EncodedKeySpec(decoded));
        //encrypt
        Cipher cipher = Cipher.getInstance(EncryptedType.RSA.getType());
        cipher.init(Cipher.ENCRYPT_MODE, pubKey);
        // The same single-block limit applies to the raw bytes here.
        return cipher.doFinal(plaintext);
    }

    /**
     * @Description decrypt 
     * @param ciphertextBase64  ciphertext
     * @param privateKey private key
     * @return plaintext
     * @throws Exception
     */
    public static String decrypt(String ciphertextBase64, String privateKey) throws Exception {
        //对base64编码的密文字符串进行解码
        byte[] inputByte = Base64.decodeBase64(ciphertextBase64.getBytes("UTF-8"));
        // base64编码的私钥
        byte[] decoded = Base64.decodeBase64(privateKey);
        // privateKey must be the Base64 PKCS#8 string that genKeyPair produces.
        byte[] plainText = decrypt(inputByte,decoded);
        String outStr = new String(plainText, "UTF-8");
        return outStr;
    }

    /**
     * @Description decrypt
     * @param ciphertext ciphertext
     * @param privateKey private key
     * @return plaintext
     * @throws Exception
     */
    public static byte[] decrypt(byte[] ciphertext, byte[] privateKey) throws Exception {
        // A key in any encoding other than PKCS#8 fails here with InvalidKeySpecException.
        RSAPrivateKey priKey = (RSAPrivateKey) KeyFactory.getInstance(EncryptedType.RSA.getType()).generatePrivate(new PKCS8EncodedKeySpec(privateKey));
        Cipher cipher = Cipher.getInstance(EncryptedType.RSA.getType());
        cipher.init(Cipher.DECRYPT_MODE, priKey);
        return cipher.doFinal(ciphertext);
    }
  
    /**
     * @Description RSA Signature
     * @param data 
     * @param privateKey  
     * @return
     * @throws Exception
     */
    private static String sign(byte[] data, byte[] privateKey) throws Exception {
    	PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(privateKey);
    	
    	KeyFactory keyFactory = KeyFactory.getInstance(EncryptedType.RSA.getType());
		
        PrivateKey priKey = keyFactory.generatePrivate(keySpec);
        // Signing and verifying both use DfsDict.RSA_SIGN_ALGORITHM, so changing it makes every
        // existing signature fail to verify.
        Signature signature = Signature.getInstance(DfsDict.RSA_SIGN_ALGORITHM);
        signature.initSign(priKey);
        signature.update(data);
        byte[] sign = signature.sign();
        // Hex output doubles the length: a 2048-bit key gives a 256-byte signature, which is 512
        // hex characters.
        return Hex.encodeHexString(sign);
    }
    
    /**
     * @Description RSA Signature verification
     * @param data original data
     * @param publicKey public key
     * @param sign sign data
     * @return result of verification
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     * @throws InvalidKeyException
     * @throws SignatureException
     */
    private static boolean verify(byte[] data, byte[] publicKey, byte[] sign) throws NoSuchAlgorithmException, InvalidKeySpecException, InvalidKeyException, SignatureException {
    	X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKey);
        KeyFactory keyFactory = KeyFactory.getInstance(EncryptedType.RSA.getType());
        PublicKey pubKey = keyFactory.generatePublic(keySpec);
        Signature signature = Signature.getInstance(DfsDict.RSA_SIGN_ALGORITHM);
        signature.initVerify(pubKey);
        signature.update(data);
        // A signature that does not match returns false; a malformed one may throw
        // SignatureException instead.
        return signature.verify(sign);
    }

    /**
     * @Description RSA Signature verification
     * @param data original data
     * @param publicKey public key
     * @param sign sign data
     * @return result of verification
     * @throws UnsupportedEncodingException
     * @throws DecoderException
     * @throws InvalidKeySpecException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeyException
     * @throws SignatureException
     */
    public static boolean verify(String data, String publicKey, String sign) throws UnsupportedEncodingException, DecoderException, InvalidKeySpecException, NoSuchAlgorithmException, InvalidKeyException, SignatureException {
        // The data is hashed as UTF-8 bytes, so the signer must encode the same text identically.
        byte[] dataByte = data.getBytes(DfsDict.CHARSET_UTF8);
        byte[] pubKey = Base64.decodeBase64(publicKey);
        // decodeHex throws DecoderException if the string has odd length or a non-hex character.
        byte[] signByte = Hex.decodeHex(sign.toCharArray());
        return verify(dataByte,pubKey,signByte);
    }

    /**
     * @Description RSA Signature
     * @param data  original data
     * @param privateKey private key
     * @return
     * @throws Exception
     */
    public static String sign(String data, String privateKey) throws Exception {
        byte[] dataByte = data.getBytes(DfsDict.CHARSET_UTF8);
        // privateKey must be Base64 PKCS#8, the same format genKeyPair returns.
        byte[] priKey = Base64.decodeBase64(privateKey);
        return sign(dataByte,priKey);
    }

}
