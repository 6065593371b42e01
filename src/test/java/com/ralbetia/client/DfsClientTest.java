package com.ralbetia.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralbetia.common.encrypted.rsa.RsaKeyPair;
import com.ralbetia.enums.DfsAlgoType;
import com.ralbetia.enums.DfsParams;
import com.ralbetia.enums.EncryptedType;
import com.ralbetia.model.DfsParameterDto;
import com.ralbetia.model.DfsRespnose;
import com.ralbetia.model.DfsSignedParameterDto;
import com.ralbetia.model.GfidDto;
import com.ralbetia.model.SeedIdxDto;
import com.ralbetia.model.UploadDto;
import com.ralbetia.model.UploadResult;
import com.ralbetia.stubs.StorageNode;
import com.ralbetia.utils.DgstUtils;
import com.ralbetia.utils.GfsUtils;
import com.ralbetia.utils.HexUtils;
import com.ralbetia.utils.LargeFileUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DfsClientTest {

    private static final int BLOCK = 9437184;

    @TempDir
    static Path dir;
    static HttpServer node;
    static String host;
    static DfsConfig config;
    static DfsClient client;

    @BeforeAll
    static void startNode() throws Exception {
        node = StorageNode.start(0, dir.resolve("node").toFile());
        host = "http://127.0.0.1:" + node.getAddress().getPort();
        config = new DfsConfig(Collections.singletonList(host), false, 0, "warn", dir.resolve("tmp").toString());
        client = DfsClient.getClient(config);
    }

    @AfterAll
    static void stopNode() {
        node.stop(0);
    }

    private static byte[] content(int size, int seed) {
        byte[] content = new byte[size];
        new Random(seed).nextBytes(content);
        return content;
    }

    private static UploadDto dto(byte[] content, EncryptedType encryptedType) throws Exception {
        Path file = Files.write(Files.createTempFile(dir, "src", ".bin"), content);
        return new UploadDto(0, file.toString(), null, null, encryptedType);
    }

    private static byte[] downloaded(String path) throws Exception {
        return Files.readAllBytes(Path.of(path));
    }

    @Test
    void uploadAndDownloadSmallFile() throws Exception {
        byte[] content = content(5000, 1);
        UploadDto dto = dto(content, null);
        DfsRespnose<UploadResult> upload = client.upload(host, dto);
        String afid = upload.getData().getAfid();
        assertEquals(0, upload.getCode());
        assertEquals(LargeFileUtils.getAfid(dto.getUploadFilePath()), afid);

        assertArrayEquals(content, downloaded(client.download(host, afid, dir.resolve("small").toString(), "a.bin")));
        assertEquals("file is already exists.", client.upload(host, dto).getMsg());
    }

    @Test
    void uploadAndDownloadLargeFile() throws Exception {
        byte[] content = content(BLOCK + 5000, 2);
        UploadDto dto = dto(content, null);
        String rawAfid = LargeFileUtils.getAfid(dto.getUploadFilePath());
        // the blocks go to the pnode list, the seed to host
        File blockDir = dir.resolve("pnode").toFile();
        HttpServer pnode = StorageNode.start(0, blockDir);
        config.setPnList(Collections.singletonList("http://127.0.0.1:" + pnode.getAddress().getPort()));
        // another client keeps its own config
        DfsClient.getClient(new DfsConfig(Collections.singletonList(host), false, 0, "warn", dir.resolve("other").toString()));
        try {
            assertEquals(rawAfid, client.upload(host, dto).getData().getAfid());
            assertEquals(2, blockDir.list().length);

            String seedAfid = client.queryByDgst(host, rawAfid).getData().getSeedAfid();
            assertEquals(2 * 64, DgstUtils.convertAfid2Dgst(seedAfid).getSize());
            assertArrayEquals(content, downloaded(client.download(host, rawAfid, dir.resolve("large").toString(), "b.bin")));
        } finally {
            config.setPnList(Collections.singletonList(host));
            pnode.stop(0);
        }
    }

    @Test
    void threadLimitsBoundTheBlockUploads() throws Exception {
        // HttpURLConnection asks the ProxySelector in the thread that connects
        Set<String> threads = ConcurrentHashMap.newKeySet();
        ProxySelector system = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            public List<Proxy> select(URI uri) {
                threads.add(Thread.currentThread().getName());
                return List.of(Proxy.NO_PROXY);
            }

            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        config.setThreadLimits(1);
        try {
            client.upload(host, dto(content(BLOCK + 10, 3), null));
        } finally {
            config.setThreadLimits(0);
            ProxySelector.setDefault(system);
        }
        threads.remove(Thread.currentThread().getName());
        assertEquals(1, threads.size());
    }

    @Test
    void encryptedUploadAndDecryptedDownload() throws Exception {
        byte[] key = client.generateAESECBKey();
        for (int size : new int[] {3000, BLOCK + 3000}) {
            byte[] content = content(size, size);
            String afid = client.uploadWithEncrypted(host, dto(content, EncryptedType.AES_ECB), key).getData().getAfid();
            assertTrue(afid.startsWith("1e10"));
            // the node holds only ciphertext
            for (File stored : dir.resolve("node").toFile().listFiles()) {
                byte[] head = Arrays.copyOf(Files.readAllBytes(stored.toPath()), 32);
                assertFalse(Arrays.equals(head, Arrays.copyOf(content, 32)));
                assertFalse(size > BLOCK && Arrays.equals(head, Arrays.copyOfRange(content, BLOCK, BLOCK + 32)));
            }
            String saved = client.downloadWithDecrypted(host, afid, dir.resolve("plain").toString(), size + ".bin", key);
            assertArrayEquals(content, downloaded(saved));
        }
    }

    @Test
    void indexesAndDigests() throws Exception {
        byte[] content = content(4000, 4);
        String afid = client.upload(host, dto(content, null)).getData().getAfid();
        assertEquals(afid, client.queryByDgst(host, afid).getData().getAfid());

        assertTrue(client.createCommonIdx(host, afid, DfsAlgoType.SHA256).getData().isStatus());
        String sha256 = DigestUtils.sha256Hex(content);
        assertEquals(afid, client.queryByDgst(host, sha256).getData().getAfid());
        assertArrayEquals(content, downloaded(client.download(host, sha256, dir.resolve("idx").toString(), "c.bin")));

        assertEquals(DgstUtils.convertAfid2Dgst(afid).getAfidLite(),
                client.convertAfid2dgst(host, afid, DfsAlgoType.AFID_LITE.getAlgoType()).getData().getDgst());
    }

    @Test
    void fileParameters() throws Exception {
        String afid = client.upload(host, dto(content(100, 5), EncryptedType.AES_ECB)).getData().getAfid();
        assertEquals(0, client.renewBfsExpiredTime(host, afid, "1893456000").getCode());
        assertEquals("1893456000", client.queryDfsParams(host, afid, DfsParams.TIME_STAMP_EXPIRED.getName()).getData().getValue());

        DfsParameterDto params = new DfsParameterDto();
        params.setParameterName("bigfile");
        params.setParameterValue("true");
        assertEquals(0, client.updateBfsEncryptedParameter(host, afid, params).getCode());
        assertEquals("true", client.queryDfsParams(host, afid, "bigfile").getData().getValue());
    }

    @Test
    void groupFilesAndSignedParameters() throws Exception {
        String agfid = client.createAgfid(host, new GfidDto()).getData().getAgfid();
        assertTrue(agfid.startsWith("1e00"));
        DfsParameterDto params = new DfsParameterDto();
        params.setParameterName(DfsParams.AFID.getName());
        params.setParameterValue("1e00abc");
        assertEquals(0, client.updateGfsParameter(host, agfid, params).getCode());
        assertEquals("1e00abc", client.queryAgfsParams(host, agfid, "afid").getData().getGetParameterValue());

        RsaKeyPair keys = client.generateRSA();
        String signedAgfid = client.createAgfid(host,
                new GfidDto(EncryptedType.RSA, HexUtils.convertBase64toHex(keys.getPublicKey()))).getData().getAgfid();
        assertTrue(signedAgfid.startsWith("1e10"));
        String time = client.getServerTime(host).getData().getServerTime();
        String privateKey = HexUtils.convertBase64toHex(keys.getPrivateKey());
        String sign = GfsUtils.getCipherCombinationSign(privateKey, signedAgfid, "timestampexpired", "1893456000", time);
        assertEquals(0, client.updateGfsSignedParameter(host, signedAgfid,
                new DfsSignedParameterDto("timestampexpired", "1893456000", sign, time)).getCode());
        assertEquals("1893456000", client.queryAgfsParams(host, signedAgfid, "timestampexpired").getData().getGetParameterValue());

        String otherSign = GfsUtils.getCipherCombinationSign(privateKey, signedAgfid, "timestampexpired", "1", time);
        assertNotEquals(0, client.updateGfsSignedParameter(host, signedAgfid,
                new DfsSignedParameterDto("timestampexpired", "2", otherSign, time)).getCode());
    }

    @Test
    void serverTimeAndNodeAddresses() throws Exception {
        long serverTime = Long.parseLong(client.getServerTime(host).getData().getServerTime());
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - serverTime) < 60);
        assertTrue(client.listPNodeAddresses(host).getData().getAddresses().containsValue(host));
    }

    @Test
    void checkedMistakes() throws Exception {
        String plainAfid = client.upload(host, dto(content(10, 6), null)).getData().getAfid();
        String unknown = plainAfid.replace('1', '2');
        assertThrows(FileNotFoundException.class, () -> client.download(host, unknown, dir.toString(), "x"));
        assertThrows(IllegalArgumentException.class, () -> client.createCommonIdx(host, plainAfid, DfsAlgoType.AFID));
        DfsParameterDto params = new DfsParameterDto();
        params.setParameterName("bigfile");
        assertThrows(IllegalArgumentException.class, () -> client.updateGfsParameter(host, plainAfid, params));
        assertThrows(IllegalArgumentException.class, () -> client.updateBfsEncryptedParameter(host, plainAfid, params));
        assertThrows(IllegalArgumentException.class,
                () -> client.updateGfsSignedParameter(host, plainAfid, new DfsSignedParameterDto()));
        assertThrows(IllegalArgumentException.class,
                () -> client.downloadWithDecrypted(host, plainAfid, dir.toString(), "x", client.generateAESECBKey()));
        assertThrows(IllegalArgumentException.class,
                () -> client.makeSeedIdx(host, plainAfid, new SeedIdxDto(DfsAlgoType.RAW_AFID_TYPE, plainAfid)));
    }
}
