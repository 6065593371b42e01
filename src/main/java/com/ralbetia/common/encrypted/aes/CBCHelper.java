package com.ralbetia.common.encrypted.aes;

import com.ralbetia.enums.EncryptedType;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * Description this class is AES helper class
 * 
 */
public class CBCHelper {
	
	/**
	 * generate iv
	 * 
	 * @return
	 * @throws NoSuchAlgorithmException
	 */
	public static byte[] generateRandomIV() throws NoSuchAlgorithmException {
		// generateSeed(16) returns 16 bytes, which is the AES block size and so the only IV length
		// CBC accepts.
		SecureRandom secureRandom = new SecureRandom();
		byte[] ivs = secureRandom.generateSeed(16);
		return ivs;
	}
	
	/**
	 * Description external unified encryption method, can directly use the key and IV string value to encrypt
	 * 
	 * @param secretKey
	 *            
	 * @param IV
	 *            
	 * @param content
	 *            
	 * @return
	 * @throws Exception
	 */
	public static String Encrypt(String secretKey, String IV, String content) throws Exception {
		// convert string value to byte array
		byte[] secretKeyBytes = secretKey.getBytes("UTF-8");
		// The IV and key lengths are counted in UTF-8 bytes, not characters: the IV must encode to
		// exactly 16 bytes and the key to 16, 24 or 32, or a non-ASCII character will push them
		// off length.
		byte[] ivBytes = IV.getBytes("UTF-8");

		// Nothing is checked here; a bad key or IV length surfaces from cipher.init in the
		// byte-array overload.
		return Encrypt(secretKeyBytes, ivBytes, content);
	}


	/**
	 * Description external unified encryption method, can directly use the key and IV byte array value to encrypt
	 * 
	 * @param secretKey
	 * @param IV
	 * @param content
	 * @return
	 * @throws Exception
	 */
	public static String Encrypt(byte[] secretKey, byte[] IV, String content) throws Exception {
		SecretKeySpec skeySpec = new SecretKeySpec(secretKey, EncryptedType.AES.getType());
		// Decrypt must use the same AES_CBC transformation, key and IV, or decryption fails or
		// yields garbage.
		Cipher cipher = Cipher.getInstance(EncryptedType.AES_CBC.getType());
		IvParameterSpec ips = new IvParameterSpec(IV);  

		// init rejects an IV that is not 16 bytes and a key that is not 16, 24 or 32 bytes long.
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ips);

		// Encrypted
		byte[] encrypted = cipher.doFinal(content.getBytes("UTF-8"));
		// convert encrypted byte array to base64 encoding
		return Base64.encodeBase64String(encrypted);
	}

	/**
	 * Description external unified decryption method, can directly use the key and IV string value to decrypt
	 * 
	 * @param secretKey
	 * @param IV
	 * @param content
	 * @return
	 * @throws Exception
	 */
	public static String Decrypt(String secretKey, String IV, String content) throws Exception {
		// convert string value to byte array
		byte[] secretKeyBytes = secretKey.getBytes("UTF-8");
		// The IV must be the same one used to encrypt this content.
		byte[] ivBytes = IV.getBytes("UTF-8");

		return Decrypt(secretKeyBytes, ivBytes, content);
	}

	/**
	 * Description external unified decryption method, can directly use the key and IV byte array value to decrypt
	 * 
	 * @param secretKey
	 * @param IV
	 * @param content
	 * @return
	 * @throws Exception
	 */
	public static String Decrypt(byte[] secretKey, byte[] IV, String content) throws Exception {
		SecretKeySpec skeySpec = new SecretKeySpec(secretKey, EncryptedType.AES.getType());
		// A new Cipher is built on every call, so concurrent calls share no cipher state.
		Cipher cipher = Cipher.getInstance(EncryptedType.AES_CBC.getType());
		IvParameterSpec ips = new IvParameterSpec(IV);

		// Base64 decoding happens after init, so a bad key or IV is reported before the content is
		// looked at.
		cipher.init(Cipher.DECRYPT_MODE, skeySpec, ips);

		// convert string to byte array by base64 decoding
		byte[] decodedBytes = Base64.decodeBase64(content);
		// Decrypted
		byte[] original = cipher.doFinal(decodedBytes);
		// convert to string
		String originalString = new String(original, "UTF-8");
		return originalString;
	}

}
