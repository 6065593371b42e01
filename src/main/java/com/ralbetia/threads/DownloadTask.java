/*
 * Fetches one block, named by its afid, into seedDir as a pool task. With no key the DfsApiImpl
 * download result is returned as is. With a key the block arrives as ciphertext, is decrypted into
 * a file named after the afid, and that path is returned.
 */
package com.ralbetia.threads;

import com.ralbetia.model.SeedBlock;
import com.ralbetia.service.impl.DfsApiImpl;
import com.ralbetia.utils.AesFileUtils;

import java.io.File;
import java.util.concurrent.Callable;

import org.apache.commons.io.FileUtils;

public class DownloadTask implements Callable<String> {

    private int sequence;

    private String host;
    //种子文件目录
    private String seedDir;
    //密钥
    private byte[] ecbKey;
    //请求参数
    private SeedBlock seedBlock;

    public DownloadTask(int sequence, String host, String seedDir, byte[] ecbKey, SeedBlock seedBlock) {
        this.host = host;
        this.seedDir = seedDir;
        this.ecbKey = ecbKey;
        this.seedBlock = seedBlock;
        this.sequence = sequence;
    }

    @Override
    public String call() throws Exception {
        System.out.println("downloadLargeFile.下载分块/分段数据.sequence=" + sequence);
        DfsApiImpl dfsApi = new DfsApiImpl();
        if (ecbKey == null) {
            return dfsApi.download(host, seedBlock.getAfid(), seedDir, seedBlock.getAfid());
        } else {

            //先下载加密的文件后缀为.secret
            String fileName = seedBlock.getAfid() + "_" + sequence + ".secret";
            dfsApi.download(host, seedBlock.getAfid(), seedDir, fileName);

            String cipherPath = seedDir + File.separator + fileName;
            String plainPath = seedDir + File.separator + seedBlock.getAfid();

            AesFileUtils.decryptWithAESECB(cipherPath, plainPath, ecbKey);
            // Reached only after decryption succeeds, so a failed decrypt leaves the .secret file
            // on disk.
            FileUtils.deleteQuietly(new File(cipherPath));

            return plainPath;
        }
    }


}
