/*
 * Extends the base API client so that files larger than one block are split into numbered burst
 * files. The bursts are uploaded or downloaded in parallel across randomly chosen nodes, and a
 * seed file records each block's sequence and afid. A plain upload goes: split, concurrentUpload,
 * write the seed, upload the seed, then bind the original file's afid to the seed's afid. An
 * encrypted upload instead encrypts the seed with the AES-ECB key and tags it as an encrypted big
 * file. Downloads reverse this: fetch the seed, parse its block list, download the blocks
 * concurrently and combine them. Files at or under DFS_BLOCK_SIZE go to the inherited
 * single-request methods, optionally wrapped in whole-file AES-ECB, and the only per-client state
 * is the DfsConfig.
 */
package com.ralbetia.client;

import com.ralbetia.common.encrypted.aes.ECBHelper;
import com.ralbetia.common.encrypted.rsa.RSAHelper;
import com.ralbetia.common.encrypted.rsa.RsaKeyPair;
import com.ralbetia.dict.DfsDict;
import com.ralbetia.enums.DfsAlgoType;
import com.ralbetia.model.BurstUploadResult;
import com.ralbetia.model.CommonQueryResult;
import com.ralbetia.model.DfsParameterDto;
import com.ralbetia.model.DfsParameterResult;
import com.ralbetia.model.DfsQueryParamResult;
import com.ralbetia.model.DfsRespnose;
import com.ralbetia.model.OptResult;
import com.ralbetia.model.SeedBlock;
import com.ralbetia.model.SeedFile;
import com.ralbetia.model.SeedIdxDto;
import com.ralbetia.model.UploadDto;
import com.ralbetia.model.UploadResult;
import com.ralbetia.service.DfsApi;
import com.ralbetia.service.DfsExtApi;
import com.ralbetia.service.impl.DfsApiImpl;
import com.ralbetia.threads.DownloadTask;
import com.ralbetia.threads.UploadTask;
import com.ralbetia.threads.WorkPoolExecutor;
import com.ralbetia.utils.AesFileUtils;
import com.ralbetia.utils.LargeFileUtils;
import com.ralbetia.utils.TimeUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

public class DfsClient extends DfsApiImpl implements DfsApi, DfsExtApi {

    private DfsConfig config;

    /**
     * Private so that instances come only from getClient, which attaches the config; every
     * transfer path reads node hosts, thread count and the temporary directory from it.
     */
    private DfsClient() {
    }

    /**
     * Picks a node uniformly at random from pnList on every call, so each burst task can land on a
     * different node; an empty list makes nextInt throw IllegalArgumentException.
     */
    public String getpNodeHost() {
        int length = config.getPnList().size();
        int idx = new Random().nextInt(length);
        return config.getPnList().get(idx);
    }

    /**
     * get dfs client
     */
    public static DfsClient getClient(DfsConfig config) {
        // The config is held by reference, so later changes to that DfsConfig object are seen by
        // this client.
        DfsClient client = new DfsClient();
        client.config = config;
        return client;
    }

    @Override
    public DfsRespnose<UploadResult> upload(String host, UploadDto dto) throws Exception {
        File file = new File(dto.getUploadFilePath());
        long size = file.length();
        // file.length() returns 0 for a missing path, so a nonexistent file takes the small-file
        // branch and any failure comes from super.upload.
        if (size <= DfsDict.DFS_BLOCK_SIZE) {
            return super.upload(host, dto);
        }
        return uploadLargeFileWithNoneEncrypted(host, dto);
    }

    /**
     * Bursts are written under the temporary upload directory and uploaded first, so that the seed
     * can list every burst's afid before the seed itself is uploaded.
     */
    private DfsRespnose<UploadResult> uploadLargeFileWithNoneEncrypted(String host, UploadDto dto) throws Exception {

        // 大文件分割成小分块
        String destDir = config.getTemporaryDataDir() + File.separator + DfsDict.TEMPORARY_DATA_DIR_UPLOAD;
        // 生成种子文件
        SeedFile seedFile = LargeFileUtils.SpliteLargeFile(dto.getUploadFilePath(), destDir);
        // 上传种子文件中的小分块
        seedFile = concurrentUpload(host, dto, seedFile);

        // 种子文件命名为afid.seed
        String seedFilePath = seedFile.getSeedFileDir() + File.separator + seedFile.getRawAfid() + ".seed";

        LargeFileUtils.convertSeedObject2File(seedFilePath, seedFile);
        // The encryption fields are cleared so the seed goes up as a plain file; the bursts
        // already used the original settings through their own clones, and the caller's dto now
        // points at the seed path.
        dto.setAsympubkey(null);
        dto.setSympassen(null);
        dto.setEncryptedType(null);
        dto.setUploadFilePath(seedFilePath);

        // 上传种子文件
        DfsRespnose<UploadResult> seedRespnose = super.upload(host, dto);

        // 获取seed文件hash值
        String seedAfid = seedRespnose.getData().getAfid();
        // 创建afid-hash索引
        SeedIdxDto seedIdxDto = new SeedIdxDto();
        // The index maps the original file's rawAfid to the seed's afid with type SEED_AFID_TYPE,
        // and the binding call is keyed by rawAfid.
        seedIdxDto.setDgstValue(seedAfid);
        seedIdxDto.setAltype(DfsAlgoType.SEED_AFID_TYPE);
        // 绑定afid-hash索引
        DfsRespnose<OptResult> bingDingResult = super.makeSeedIdx(host, seedFile.getRawAfid(), seedIdxDto);

        // On success the returned afid is swapped from the seed's to the original file's, and the
        // temporary burst directory is removed only on this path.
        if (bingDingResult.getCode() == 0 && bingDingResult.getData().isStatus()) {
            // 返回原文件的afid
            seedRespnose.getData().setAfid(seedFile.getRawAfid());
            //删除文件夹
            FileUtils.deleteQuietly(new File(seedFile.getSeedFileDir()));
            return seedRespnose;
        } else {
            throw new Exception("bing-ding failed.");
        }

    }

    /**
     * 线程池大小取config.threadLimits，为0时保持默认
     */
    private WorkPoolExecutor newWorkPoolExecutor() {
        WorkPoolExecutor workPoolExecutor = new WorkPoolExecutor();
        // A negative limit also keeps the executor's default size, because only values above zero
        // are applied.
        return config.getThreadLimits() > 0 ? workPoolExecutor.setThreads(config.getThreadLimits()) : workPoolExecutor;
    }

    private SeedFile concurrentUpload(String host, UploadDto dto, SeedFile seedFile) throws Exception {
        // Each task carries its own clone of dto, so changing the upload path for one burst does
        // not affect the others or the caller's dto.
        List<Callable> uploadTasks = new ArrayList<>();

        //从种子文件中拿到分片的信息，然后创建任务
        for (SeedBlock item : seedFile.getSeedList()) {
            //按照分块的个数进行复制
            UploadDto itemDto = dto.clone();
            itemDto.setUploadFilePath(seedFile.getSeedFileDir() + File.separator + item.getBurstFileName());
            // Each burst gets its own randomly chosen node, independent of the host passed in,
            // which is used only for the seed.
            String itemHost = getpNodeHost();
            //一个线程负责上传一个文件
            UploadTask uploadTask = new UploadTask(item.getSequence(), itemHost, itemDto);
            uploadTasks.add(uploadTask);
        }
        //使用线程池执行任务
        WorkPoolExecutor workPoolExecutor = newWorkPoolExecutor();
        workPoolExecutor.submit(uploadTasks);
        workPoolExecutor.shutdown();
        //使用HashMap保存任务的结果
        Map<Integer, String> respMap = new HashMap<>();
        List<Future> uploadFutureList = workPoolExecutor.getFutureList();
        for (Future item : uploadFutureList) {
            // get() blocks until that task finishes and rethrows a task failure as
            // ExecutionException, so the loop ends only after every burst has reported.
            BurstUploadResult resp = (BurstUploadResult) item.get();
            int code = resp.getUploadResp().getCode();
            if (0 != code) {
                throw new Exception("unexpected response. error is " + resp.getUploadResp().getMsg());
            }
            String afid = resp.getUploadResp().getData().getAfid();
            int sequence = resp.getSequence();
            // An afid is accepted only if its length is exactly AFID_LENGTH; otherwise the whole
            // upload stops with an IOException naming the block's sequence.
            if (!"".equals(afid) && afid.length() == DfsDict.AFID_LENGTH) {
                System.out.println("response.sequence=" + sequence + ";id=" + afid);
                respMap.put(sequence, afid);
            } else {
                throw new IOException(MessageFormat.format("upload failed at block[{0}],Note is {1}", sequence, resp.getUploadResp().getMsg()));
            }
        }

        // 按序号回填各分块的afid
        for (SeedBlock item : seedFile.getSeedList()) {
            // The afids are written into the blocks in place, so the seed file written next lists
            // where every burst is stored.
            item.setAfid(respMap.get(item.getSequence()));
        }
        return seedFile;
    }

    /**
     * 加密上传大文件
     */
    private DfsRespnose<UploadResult> uploadLargeFileWithEncrypted(String host, UploadDto dto, byte[] ecbKey) throws Exception {

        // 大文件分割成小分块
        String destDir = config.getTemporaryDataDir() + File.separator + DfsDict.TEMPORARY_DATA_DIR_UPLOAD;
        // 生成种子文件
        SeedFile seedFile = LargeFileUtils.spliteLargeFile(dto.getUploadFilePath(), destDir, ecbKey);
        // 上传种子文件中的小分块
        seedFile = concurrentUpload(host, dto, seedFile);

        // 种子文件命名为afid.seed
        String seedFilePath = seedFile.getSeedFileDir() + File.separator + seedFile.getRawAfid() + ".seed";

        LargeFileUtils.convertSeedObject2File(seedFilePath, seedFile);

        // 加密种子文件
        String cipherSeedFilePath = seedFile.getSeedFileDir() + File.separator + seedFile.getRawAfid() + ".seed.secret";
        // The plain seed is encrypted with the same key used for the bursts into a .seed.secret
        // file, and the plain copy is then deleted so that only the cipher seed is uploaded.
        AesFileUtils.encryptWithAESECB(seedFilePath, cipherSeedFilePath, ecbKey);
        //删除种子文件
        FileUtils.deleteQuietly(new File(seedFilePath));
        // Unlike the plain path, the dto keeps its encryption settings and no seed index is bound;
        // the seed's own afid is what this method returns.
        dto.setUploadFilePath(cipherSeedFilePath);

        // 上传加密后种子文件
        DfsRespnose<UploadResult> seedRespnose = super.upload(host, dto);

        // 获取seed文件hash值
        String seedAfid = seedRespnose.getData().getAfid();
        System.out.println("seedAfid=" + seedAfid);

        // 配置加密种子文件参数，值为：bigfile=true
        DfsParameterDto params = new DfsParameterDto();
        // The tag on the uploaded seed is what downloadWithDecrypted queries to tell an encrypted
        // seed apart from a single encrypted file.
        params.setParameterName(DfsDict.ENCRYPTED_BIG_FILE_TAG_NAME);
        params.setParameterValue(DfsDict.ENCRYPTED_BIG_FILE_TAG_VALUE);
        DfsRespnose<DfsParameterResult> res = super.updateBfsEncryptedParameter(host, seedAfid, params);
        // Only a non-zero code counts as failure, and the exception is raised before the temporary
        // seed directory is deleted.
        if (res.getCode() != 0) {
            throw new Exception("update encrypted seed parameter failed. Note is " + res.getMsg());
        }

        //删除存储种子文件目录
        FileUtils.deleteQuietly(new File(seedFile.getSeedFileDir()));

        return seedRespnose;
    }

    /**
     * A missing digest raises FileNotFoundException before any directory is made. A seedAfid that
     * is non-blank and not the literal text "null" sends the call to the multi-block path, using
     * the afid and seedAfid from the query; otherwise the inherited download runs with the
     * original dgst.
     */
    @Override
    public String download(String host, String dgst, String dir, String filename) throws Exception {
        System.out.println("download");
        // 获取真实afid
        DfsRespnose<CommonQueryResult> queryResp = super.queryByDgst(host, dgst);
        if (!queryResp.getData().isExist()) {
            throw new FileNotFoundException("The file not found. The dgst is " + dgst);
        } else {
            makeDir(dir);
        }
        System.out.println("queryResp.getData().getSeedAfid()=" + queryResp.getData().getSeedAfid());
        //判断种子不为空，则可以下载大文件
        if (StringUtils.isNotBlank(queryResp.getData().getSeedAfid()) && !"null".equalsIgnoreCase(queryResp.getData().getSeedAfid())) {
            // 区分大文件与小文件
            return downloadLargeFile(host, queryResp.getData().getAfid(), queryResp.getData().getSeedAfid(), dir, filename);
        } else {
            return super.download(host, dgst, dir, filename);
        }
    }

    /**
     * Creates dir together with any missing parents, and the boolean result of mkdirs is not
     * checked.
     */
    private void makeDir(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Each call works in its own folder named filename.seed.<unix time> under the temporary
     * download directory; for example, report.bin gives report.bin.seed.<unix time>.
     */
    private String downloadLargeFile(String host, String rawAfid, String seedAfid, String dir, String filename) throws Exception {

        // 创建大文件临时存放目录full path include filename and timestamp
        String destDir = config.getTemporaryDataDir() + File.separator + DfsDict.TEMPORARY_DATA_DIR_DOWNLOAD;
        //获取当前时间戳
        String seedDir = destDir + File.separator + filename + ".seed." + TimeUtils.getCurrentUnixTime();
        //创建种子文件夹
        makeDir(seedDir);

        // 下载明文种子文件
        String seedFileName = filename + ".seed";
        String seedFilePath = seedDir + File.separator + seedFileName;
        // The seed is fetched by its afid through the single-file download and saved as
        // filename.seed, the exact path parsed on the next step.
        super.download(host, seedAfid, seedDir, seedFileName);

        // 解析种子文件
        //拿到分块的id
        List<SeedBlock> seedBlockList = LargeFileUtils.convertFile2SeedObject(seedFilePath);

        // 下载分块或分段数据
        concurrentDownload(seedDir, seedBlockList, null);

        // 合并
        SeedFile seedFile = new SeedFile(rawAfid, seedBlockList, seedDir);
        // The blocks in seedDir are merged into dir/filename using the parsed block list, and the
        // returned path comes from combineSeedBlocks.
        return LargeFileUtils.combineSeedBlocks(dir, filename, seedFile);
    }

    /**
     * Creates one DownloadTask per block, each on a randomly chosen node and writing into seedDir,
     * with ecbKey passed through unchanged. Every future is awaited, so the method returns only
     * after all tasks finish, and a failing task surfaces as ExecutionException.
     */
    private void concurrentDownload(String seedDir, List<SeedBlock> seedBlockList, byte[] ecbKey) throws ExecutionException, InterruptedException {
        WorkPoolExecutor workPoolExecutor = newWorkPoolExecutor();
        List<Callable> downloadTasks = new ArrayList<>();
        int idx = 0;
        System.out.println("total burst is " + seedBlockList.size());
        for (SeedBlock item : seedBlockList) {
            // idx counts tasks as they are built, so this message is printed before any download
            // is actually submitted.
            System.out.println(MessageFormat.format("Burst[{0}] is downlading.", idx++));
            String itemHost = getpNodeHost();
            DownloadTask downloadTask = new DownloadTask(item.getSequence(), itemHost, seedDir, ecbKey, item);
            downloadTasks.add(downloadTask);
        }
        workPoolExecutor.submit(downloadTasks);
        workPoolExecutor.shutdown();
        List<Future> downloadFutureList = workPoolExecutor.getFutureList();
        for (Future item : downloadFutureList) {
            String downloadFilePath = (String) item.get();
            System.out.println(MessageFormat.format("burst.path={0}", downloadFilePath));
        }
    }

    /**
     * Follows the same flow as downloadLargeFile, except that the seed arrives as .seed.secret and
     * is decrypted with ecbKey into .seed. The cipher copy is deleted before parsing, and ecbKey
     * is handed to every block task.
     */
    private String downloadEncryptedLargeFile(String host, String rawAfid, String seedAfid, String dir, String filename, byte[] ecbKey) throws Exception {

        // 创建大文件临时存放目录full path include filename and timestamp
        String destDir = config.getTemporaryDataDir() + File.separator + DfsDict.TEMPORARY_DATA_DIR_DOWNLOAD;
        String seedDir = destDir + File.separator + filename + ".seed." + TimeUtils.getCurrentUnixTime();
        makeDir(seedDir);
        System.out.println("downloadLargeFile.seedDir=" + seedDir);

        // 下载密文种子文件
        System.out.println("downloadLargeFile.下载seed");
        String cipherSeedFileName = filename + ".seed.secret";
        String seedFilePath = seedDir + File.separator + cipherSeedFileName;
        super.download(host, seedAfid, seedDir, cipherSeedFileName);

        // 解析种子文件
        System.out.println("downloadLargeFile.解析seed");
        String plainSeedFileName = filename + ".seed";
        String plainSeedFilePath = seedDir + File.separator + plainSeedFileName;
        AesFileUtils.decryptWithAESECB(seedFilePath, plainSeedFilePath, ecbKey);
        //删除密文种子文件
        FileUtils.deleteQuietly(new File(seedFilePath));
        //解析得到的seed文件的内容是多个分块列表
        List<SeedBlock> seedBlockList = LargeFileUtils.convertFile2SeedObject(plainSeedFilePath);

        // 下载分块或分段数据
        System.out.println("downloadLargeFile.下载分块/分段数据");
        concurrentDownload(seedDir, seedBlockList, ecbKey);

        // 合并
        System.out.println("downloadLargeFile.合并");
        SeedFile seedFile = new SeedFile(rawAfid, seedBlockList, seedDir);
        return LargeFileUtils.combineSeedBlocks(dir, filename, seedFile);
    }

    /**
     * 使用AES-ECB方式加密上传
     */
    @Override
    public DfsRespnose<UploadResult> uploadWithEncrypted(String host, UploadDto dto, byte[] ecbKey) throws Exception {
        // 判断文件大小
        File file = new File(dto.getUploadFilePath());
        long size = file.length();
        if (size <= DfsDict.DFS_BLOCK_SIZE) {
            // 小文件：加密再上传
            String cipherFileTextPath = file.getPath() + ".secret";
            // A small file is encrypted whole into a sibling file with .secret appended, for
            // example a.txt becomes a.txt.secret, and the caller's dto is left pointing at that
            // cipher file.
            AesFileUtils.encryptWithAESECB(file.getPath(), cipherFileTextPath, ecbKey);
            dto.setUploadFilePath(cipherFileTextPath);
            return super.upload(host, dto);
        } else {
            // 大文件：加密拆分。明文拆分->多个小文件加密->生成种子文件->加密种子文件->上传种子文件
            return uploadLargeFileWithEncrypted(host, dto, ecbKey);
        }
    }

    /**
     * 使用AES-ECB方式加密下载
     */
    @Override
    public String downloadWithDecrypted(String host, String seedDgst, String dir, String filename, byte[] ecbKey) throws Exception {

        // convert dgst to afid
        if (seedDgst.length() != DfsDict.AFID_LENGTH) {
            // An id whose length differs from AFID_LENGTH is treated as a digest and resolved
            // through queryByDgst, while an id of exactly that length is used directly as an afid.
            DfsRespnose<CommonQueryResult> query = super.queryByDgst(host, seedDgst);
            seedDgst = query.getData().getAfid();
        }

        // Only afids that carry the V1 encrypted prefix are accepted, whether they were passed in
        // or resolved from a digest.
        if (!seedDgst.startsWith(DfsDict.AFID_ENCRYPT_PREFIX_V1)) {
            throw new IllegalArgumentException("Need encrypted afid.");
        }

        DfsRespnose<DfsQueryParamResult> dfsParams = super.queryDfsParams(host, seedDgst, DfsDict.ENCRYPTED_BIG_FILE_TAG_NAME);

        // A value equal to ENCRYPTED_BIG_FILE_TAG_VALUE, ignoring case, means the afid is a seed
        // tagged by uploadLargeFileWithEncrypted; any other value, including null, means a single
        // encrypted file.
        if (DfsDict.ENCRYPTED_BIG_FILE_TAG_VALUE.equalsIgnoreCase(dfsParams.getData().getValue())) {
            String rawAfid = seedDgst;
            // 大文件：解密解析。下载种子文件->解密种子文件->解析种子文件->下载小文件->解密小文件->合并
            return downloadEncryptedLargeFile(host, rawAfid, seedDgst, dir, filename, ecbKey);
        } else {
            // 小文件：下载再解密
            // 文件名后追加“.secret”后缀
            String cipherFileName = filename + ".secret";

            // 下载加密文件
            super.download(host, seedDgst, dir, cipherFileName);

            // 解密加密文件，生成解密后明文文件
            String cipherPath = dir + File.separator + cipherFileName;
            String plainPath = dir + File.separator + filename;
            // The cipher copy sits beside the target as filename.secret, is decrypted into
            // dir/filename and then removed; this method does not create dir.
            AesFileUtils.decryptWithAESECB(cipherPath, plainPath, ecbKey);

            // 删除加密文件
            FileUtils.deleteQuietly(new File(cipherPath));

            return plainPath;
        }
    }

    @Override
    public RsaKeyPair generateRSA() throws NoSuchAlgorithmException {
        return RSAHelper.genKeyPair();
    }

    @Override
    public byte[] generateAESECBKey() throws NoSuchAlgorithmException {
        // The same key bytes must be given to both uploadWithEncrypted and downloadWithDecrypted,
        // because the seed and every burst are encrypted with that one key.
        return ECBHelper.generateRandomECBKey();
    }
}
