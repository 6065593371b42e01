package com.ralbetia.common.encrypted.aes;

import com.ralbetia.enums.EncryptedType;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * Description this class is aes helper class
 * 
 */
public class ECBHelper {


	/**
	 * Created once when the class loads and shared by every call to generateRandomECBKey.
	 */
	static SecureRandom secureRandom  = null;
	static {
		try {
			secureRandom = SecureRandom.getInstance("SHA1PRNG");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Description generate AES key
	 * 
	 * @return
	 * @throws NoSuchAlgorithmException
	 */
	public static byte[] generateRandomECBKey() throws NoSuchAlgorithmException {
		// 16 bytes gives a 128-bit AES key, which matches the 16-length check in validate.
		byte[] key =  secureRandom.generateSeed(16);
		return  key;
	}

	/**
	 * Description verify secret key
	 * 
	 */
	private static void validate(String secretKey) {
		if(secretKey == null) {
			throw new IllegalArgumentException("ECB Key must not be null");
		}
		// length() counts UTF-16 chars; the UTF-8 key bytes equal that count only when every
		// character is ASCII.
		if(secretKey.length() != 16) {
			throw new IllegalArgumentException("ECB Key length must be 16 byte");
		}
	}
	
	/**
	 * Description AES encryption with the specified secret key
	 * 
	 * @param plainText
	 * @param secretKey
	 * @return
	 * @throws Exception
	 */
	public static String Encrypt(String plainText, String secretKey)
			throws Exception {
		// Only the String overloads run validate; the byte-array overloads rely on cipher.init to
		// reject a bad key length.
		validate(secretKey);
		byte[] raw = secretKey.getBytes("UTF-8");
		return Encrypt(plainText, raw);
	}

	/**
	 * Description encryption with the specified secret key
	 * 
	 * @param plainText
	 * @param secretKey
	 * @return
	 * @throws Exception
	 */
	public static String Encrypt(String plainText, byte[] secretKey)
			throws Exception {
		SecretKeySpec skeySpec = new SecretKeySpec(secretKey, EncryptedType.AES.getType());
		Cipher cipher = Cipher.getInstance(EncryptedType.AES_ECB.getType());
		// ECB mode takes no IV, so init is given the key alone.
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

		byte[] encrypted = cipher.doFinal(plainText.getBytes("UTF-8"));
		// The no-argument Base64 codec does not chunk its output, so the result is one line with
		// no line breaks.
		return new Base64().encodeToString(encrypted);
	}

	/**
	 * Description decryption with the specified secret key
	 * 
	 * @param ciphertextBase64
	 * @param secretKey
	 * @return
	 * @throws Exception
	 */
	public static String Decrypt(String ciphertextBase64, String secretKey)
			throws Exception {
		validate(secretKey);
		byte[] raw = secretKey.getBytes("UTF-8");
		return Decrypt(ciphertextBase64, raw);
	}

	/**
	 * Description decryption with the specified secret key
	 * 
	 * @param ciphertextBase64
	 * @param secretKey
	 * @return
	 * @throws Exception
	 */
	public static String Decrypt(String ciphertextBase64, byte[] secretKey)
			throws Exception {
		SecretKeySpec skeySpec = new SecretKeySpec(secretKey, EncryptedType.AES.getType());
		Cipher cipher = Cipher.getInstance(EncryptedType.AES_ECB.getType());
		// Decryption must use the same key and AES_ECB transformation that produced the
		// ciphertext.
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);

		byte[] encrypted = new Base64().decode(ciphertextBase64);

		byte[] original = cipher.doFinal(encrypted);
		String originalString = new String(original, "UTF-8");
		return originalString;
	}

}
