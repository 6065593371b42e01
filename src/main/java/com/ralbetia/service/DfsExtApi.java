package com.ralbetia.service;

import com.ralbetia.common.encrypted.rsa.RsaKeyPair;
import com.ralbetia.model.DfsRespnose;
import com.ralbetia.model.UploadDto;
import com.ralbetia.model.UploadResult;

import java.security.NoSuchAlgorithmException;

/**
 * 
 * @desc this API including: uploadWithEncrypted,downloadWithDecrypted.
 */
public interface DfsExtApi {

	/**
	 * 
	 * @param host
	 * @param uploadDto
	 * @param key AES encryptKey
	 * @return
	 * @desc you can upload a file to bfs and the file will encrypted by AES.
	 *       you can check
	 *       {@link #downloadWithDecrypted(String, String, String, String, byte[])}
	 */
	public DfsRespnose<UploadResult> uploadWithEncrypted(String host, UploadDto uploadDto, byte[] key) throws Exception;

	/**
	 * 
	 * @param host
	 * @param dgst
	 * @param targetPath
	 * @param targetFile
	 * @param key
	 * @return
	 * @desc access to data using dgst, decrypt it with the symmetric key and
	 *       download the data to a local address.
	 */
	public String downloadWithDecrypted(String host, String dgst, String targetPath, String targetFile, byte[] key)
			throws Exception;

	/**
	 * @desc generate a rsa key pair. don't share out the private-key
	 * @return
	 * @throws NoSuchAlgorithmException
	 */
	public RsaKeyPair generateRSA() throws NoSuchAlgorithmException;

	/**
	 * @desc generate aes key.
	 * @return
	 * @throws NoSuchAlgorithmException
	 */
	public byte[] generateAESECBKey() throws NoSuchAlgorithmException;

}
