/*
 * Holds shared constants; RSAHelper reads the 2048 key size for its key-pair generator, the
 * signature algorithm name for signing and verifying, and the UTF-8 charset name for turning text
 * into bytes before signing.
 */
package com.ralbetia.dict;

/**
 * @classname DfsDict
 * @Description System constants
 */
public class DfsDict {

    public static final String AFID_ENCRYPT_PREFIX_V1 = "1e10";

    public static final String AFID_NONE_ENCRYPT_PREFIX_V1 = "1e00";

    public static final int AFID_LENGTH = 128;

    /**
     * 9 * 1024 * 1024 is worked out in int arithmetic as 9,437,184 and then widened to long, which
     * fits well below the int limit.
     */
    public static final long DFS_BLOCK_SIZE = 9 * 1024 * 1024; // 9M
    
    public static final long FILE_BUFFER_SIZE = 1024 * 1024; // 1M

    public static final long FILE_BUFFER_SIZE_1K = 1024; // 1k
    
	public static final int ENCRYPTED_RSA_1024 = 1024;

	public static final int ENCRYPTED_RSA_2048 = 2048;
    
    /**
	 * unified use UTF-8 code
	 */
	public static final String CHARSET_UTF8 = "UTF-8";

    public static final String RSA_PUBLIC_KEY = "dfsPublic.key";

    public static final String RSA_PRIVATE_KEY = "dfsPrivate.key";
    
    /**
     * RSAHelper uses this name for both signing and verifying, so changing it stops older
     * signatures from verifying.
     */
    public static final String RSA_SIGN_ALGORITHM = "SHA1withRSA";
    
    public static final String ENCRYPTED_BIG_FILE_TAG_NAME = "bigfile";
    
	public static final String ENCRYPTED_BIG_FILE_TAG_VALUE = "true";
	
	
	/**
	 * temporary directory for uploading or download temporary files
	 */
	public static final String TEMPORARY_DATA_DIR_UPLOAD = "upload";
	public static final String TEMPORARY_DATA_DIR_DOWNLOAD = "download";
}
