/*
 * Splits a large file into fixed-size blocks and rebuilds it from those blocks. spliteLargeFile
 * makes a timestamped seed directory and cuts the file into blocks there, optionally AES-ECB
 * encrypting each block. It then returns a SeedFile that holds the ordered block list, the
 * directory and the whole file's afid. The block list can be saved as a binary seed file and read
 * back from one: each block's afid is stored as 64 raw bytes. combineSeedBlocks joins the block
 * files, in list order, into a single output file.
 */
package com.ralbetia.utils;

import com.ralbetia.dict.DfsDict;
import com.ralbetia.model.SeedBlock;
import com.ralbetia.model.SeedFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.nio.channels.FileChannel;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.crypto.NoSuchPaddingException;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * 大文件分割处理
 *
 */
public class LargeFileUtils  {


    /**
     * 大文件分割处理
     * @param largeFilePath 大文件存放路径
     * @param destDir       分割文件所在路径
     * @param ECBKey        AES-ECB密钥，为null时不加密
     */

    public static SeedFile spliteLargeFile(String largeFilePath,String destDir, byte[] ECBKey) throws Exception {
        File srcFile = new File(largeFilePath);
        if (srcFile.isDirectory()){
            throw  new IllegalArgumentException("invalid params. the file path is directory,it's must be a file." + largeFilePath );
        }
        if(!srcFile.exists()){
            throw  new FileNotFoundException("the large file is not exists." + largeFilePath );
        }

        // The Unix-seconds suffix keeps repeated splits of the same file in the same destDir from
        // sharing a seed directory, unless two splits run within the same second.
        String seedFileDir = destDir + File.separator +  srcFile.getName() +".seed."+ TimeUtils.getCurrentUnixTime();
        mkdir(seedFileDir);
        System.out.println("seedFileDir=" + seedFileDir);
        List<SeedBlock> seedBlockList = spliteFile(largeFilePath,seedFileDir,ECBKey);
        // The afid is computed over the whole source file, separately from the per-block afids
        // that spliteFile produces.
        String  rawAfid = getAfid(largeFilePath);
        SeedFile seedFile = new SeedFile();
        seedFile.setRawAfid(rawAfid);
        seedFile.setSeedList(seedBlockList);
        seedFile.setSeedFileDir(seedFileDir);
        return seedFile;

    }
    public static SeedFile SpliteLargeFile(String largeFilePath,String destDir) throws Exception {
        return spliteLargeFile(largeFilePath,destDir,null);

    }

    public static String combineSeedBlocks(String dir,String rawFileName, SeedFile seedFile) throws IOException {
        String destPath = dir + File.separator + rawFileName;
        File file = new File(destPath);
        // The output is opened in append mode below, so an existing file is deleted first;
        // otherwise the joined blocks would be appended after its old content.
        if (file.exists()) {
            file.delete();
        }
        //将后续分割内容追加到已有文件的后面
        try (OutputStream os = new BufferedOutputStream(new FileOutputStream(destPath, true))) {
            Vector<InputStream> vi = new Vector<>();
            for (SeedBlock item : seedFile.getSeedList()) {
                // Each block is looked up by its afid as the file name, which matches the names
                // spliteFile gives only when it was called with a key.
                String subFilePath = seedFile.getSeedFileDir()+ File.separator + item.getAfid();
                try {
                    vi.add(new BufferedInputStream(new FileInputStream(subFilePath)));
                } catch (IOException e) {
                    // If one block cannot be opened, the streams already opened are closed before
                    // the exception is rethrown, so no handles leak.
                    vi.forEach(IOUtils::closeQuietly);
                    throw e;
                }
            }
            // 新建合并流
            try (SequenceInputStream sis = new SequenceInputStream(vi.elements())) {
                IOUtils.copy(sis, os);
                os.flush();
            }
        }
        return  destPath;
    }

    /**
     * 将SeedBlock列表的afid按顺序写入种子文件
     * @param path 路径
     * @param seedFile SeedFile对象
     */
    public static void convertSeedObject2File(String path, SeedFile seedFile) throws DecoderException, IOException {
        try(BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(path))){
            for(SeedBlock item : seedFile.getSeedList()){ //按顺序写
                // Each afid hex string becomes half as many raw bytes, so a 128-character afid is
                // written as 64 bytes; the records are written back to back with no separator.
                byte[] content = Hex.decodeHex(item.getAfid());
                bos.write(content);
            }
            bos.flush();
        }
    }

    public static List<SeedBlock> convertFile2SeedObject(String seedFilePath) throws  IOException{
        List<SeedBlock> seedBlockList = new ArrayList<>();
        try(BufferedInputStream bis = new BufferedInputStream(new FileInputStream(seedFilePath))){
            // Each seed record is taken to be exactly 64 bytes, the binary form of a 128-character
            // hex afid.
            byte[] bytes = new byte[64];
            int idx = 0;
            while (bis.read(bytes) != -1){
                String afid = Hex.encodeHexString(bytes);
                SeedBlock item = new SeedBlock();
                item.setAfid(afid);
                // The sequence is simply the record's position in the seed file, counting from 0.
                item.setSequence(idx);
                // Hex digits 4 to 15 hold the 12-digit block length that getAfid places after the
                // prefix. For example, "0000000000ff" parses to a size of 255.
                String fileLengthHex = afid.substring(4,16);
                long size = Long.parseLong(fileLengthHex,16);
                item.setSize(size);
                seedBlockList.add(item);
                ++idx;
            }
        }
        return  seedBlockList;
    }


    private static List<SeedBlock> spliteFile(String filePath, String seedDir) throws IOException, NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException {
        return spliteFile(filePath,seedDir,null);

    }
    private static List<SeedBlock> spliteFile(String filePath, String seedDir, byte[] ecbKey) throws IOException, NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException {
        File f = new File(filePath);
        String filename = f.getName();
        List<SeedBlock> seedBlockList = new ArrayList<>();
        try(FileInputStream fis = new FileInputStream(filePath)){
            FileChannel inputChannel  = fis.getChannel();
            long fileSize = inputChannel.size(); //文件大小
            // Example with a block size of 4 and a 10-byte file: ceil(2.5) gives 3 blocks,
            // covering byte ranges [0,4), [4,8) and [8,10). An empty file gives 0 blocks and an
            // empty list.
            int fileCount = (int)(Math.ceil((double) fileSize / DfsDict.DFS_BLOCK_SIZE)); //分割成文件个数

            System.out.println("fileSize=" + fileSize + ";fileCount=" + fileCount);
            long seedBlockSize = DfsDict.DFS_BLOCK_SIZE; //分割后的文件大小
            long bufferSize = DfsDict.FILE_BUFFER_SIZE;
            long startPosition = 0;
            long endPosition = seedBlockSize < bufferSize ? 0 : (seedBlockSize - bufferSize); //初始结束位置
            for(int i = 0 ; i < fileCount ; i++ ){ //分多少次读块
                // Only the last block runs to the end of the file, so it takes the remainder,
                // which may be shorter than a full block.
                if( (i + 1) ==  fileCount ){ //最后一块
                    endPosition = fileSize; //读到底
                }else{
                    endPosition = seedBlockSize * (i + 1); //本次的结束位置
                }
                // Plain blocks are named after the source file plus the block index, such as
                // "data.bin.0".
                String burstFileName = filename + "." + i;
                String seedPath =  seedDir + File.separator  + burstFileName;
                long count = endPosition - startPosition;
                try(
                        FileOutputStream fos = new FileOutputStream(seedPath)
                ){
                    FileChannel outputChannel = fos.getChannel();
                    // transferTo reads from an absolute position and leaves the input channel's
                    // own position unchanged, so startPosition alone keeps track of progress.
                    inputChannel.transferTo(startPosition, count, outputChannel); //这才是读块的过程
                    outputChannel.close();
                }
                startPosition = endPosition;
                // The afid is taken from the unencrypted block, before any encryption step.
                String afid = getAfid(seedPath);
                // With a key, the encrypted copy is named after the plaintext afid and the
                // plaintext block is deleted, so the stored name becomes the afid.
                if(ecbKey != null) {
                    String seedPathSecret =  seedDir + File.separator  + afid;
                    AesFileUtils.encryptWithAESECB(seedPath,seedPathSecret,ecbKey);
                    FileUtils.deleteQuietly(new File(seedPath));
                    burstFileName = afid;
                }
                // Records the block's file name, afid, index and plaintext byte count.
                SeedBlock seedBlock = new SeedBlock(burstFileName,afid,i,count);
                seedBlockList.add(seedBlock);
            }
            inputChannel.close();
        }

        return seedBlockList;
    }


    /**
     * 重命名文件
     *
     * @param srcPath
     *            文件路径
     * @param destName
     *            新文件名
     */
    private static String renameFile(String srcPath, String destName) {
        File srcFile = new File(srcPath);
        // 获取当前文件目录路径
        File destFile = new File(srcFile.getParent(), destName);
        if (!srcFile.renameTo(destFile)){
            // A failed rename is only printed; the target path is still returned.
            System.out.println("重命名失败！" + srcPath + "-->" + destName);
        }
        return destFile.getPath();
    }

    /**
     * 根据文件获取afid值
     * @param localFilePath 本地文件路径
     * @return afid值
     */
    public static String   getAfid(String localFilePath) throws  IOException {
        File srcFile = new File(localFilePath);
        // File.length() returns 0 for a missing file, but the stream opened below then throws
        // FileNotFoundException.
        long fileSize = srcFile.length();
        String fileLengthHex = Long.toHexString(fileSize);
        fileLengthHex = fixedPrefixLength(fileLengthHex,12,'0'); //12位长度的hex形式
        String md5;
        // The file is read twice, once for each digest, each time through a freshly opened stream.
        try(FileInputStream fis1= new FileInputStream(localFilePath)){
            md5 = DigestUtils.md5Hex(fis1);
        }
        String sha1;
        try(FileInputStream fis2= new FileInputStream(localFilePath)){
            sha1 = DigestUtils.sha1Hex(fis2);
        }
        String prefix88Content = DfsDict.AFID_NONE_ENCRYPT_PREFIX_V1 +
                fileLengthHex +
                sha1 +
                md5 ; //组装前88个字符（长度为44）
        // The final 40 hex characters are the SHA-1 of the assembled prefix's text, so the afid
        // checks itself as well as the content.
        String suffixHex = DigestUtils.sha1Hex(prefix88Content); //对前面拼接字符组取哈希，得到后40个字符，组成最终的afid
        String afid = prefix88Content + suffixHex;
        return afid;
    }

    private static void mkdir(String destDir){
        File file = new File(destDir);
        //判断目录是否存在
        if(!file.exists()){
            // mkdirs also creates any missing parent directories; its result is ignored.
            file.mkdirs();
        }
    }

    /*
     * 在原始序列前补充 placeholder，使其达到 fixedLength 长度
     * 原始序列长度不小于 fixedLength 时原样返回
     */
    private static String fixedPrefixLength(String originSequence , int fixedLength, char placeholder){
        int originSequenceLength = originSequence.length();

        if (originSequenceLength >= fixedLength) {
            return originSequence;
        } else {
            // 除掉原始序列已占用目标固定序列的长度
            int coverageLength = fixedLength - originSequenceLength;
            StringBuilder sbuilder = new StringBuilder();

            // 覆盖区域补充 placeholder 构成固定位数的长度
            for (int i = 0; i < coverageLength; i++) {
                sbuilder.append(placeholder);
            }
            // 追加原始序列
            sbuilder.append(originSequence);
            return sbuilder.toString();
        }
    }

}
