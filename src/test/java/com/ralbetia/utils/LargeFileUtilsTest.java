package com.ralbetia.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralbetia.model.Dgst;
import com.ralbetia.model.SeedBlock;
import com.ralbetia.model.SeedFile;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Random;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LargeFileUtilsTest {

    @Test
    void afidCarriesSizeSha1AndMd5(@TempDir Path dir) throws Exception {
        byte[] content = "some file content".getBytes();
        Path file = Files.write(dir.resolve("a.txt"), content);

        String afid = LargeFileUtils.getAfid(file.toString());
        assertEquals(128, afid.length());
        assertTrue(afid.startsWith("1e00"));
        assertEquals(DigestUtils.sha1Hex(afid.substring(0, 88)), afid.substring(88));
        Dgst dgst = DgstUtils.convertAfid2Dgst(afid);
        assertEquals(content.length, dgst.getSize());
        assertEquals(DigestUtils.sha1Hex(content), dgst.getSha1());
        assertEquals(DigestUtils.md5Hex(content), dgst.getMd5());
        assertEquals(afid.substring(0, 4) + afid.substring(108), dgst.getAfidMini());
    }

    @Test
    void splitSeedAndCombine(@TempDir Path dir) throws Exception {
        byte[] content = new byte[9437184 + 1000];
        new Random(1).nextBytes(content);
        Path source = Files.write(dir.resolve("big.bin"), content);

        SeedFile seedFile = LargeFileUtils.spliteLargeFile(source.toString(), dir.resolve("up").toString(), null);
        assertEquals(LargeFileUtils.getAfid(source.toString()), seedFile.getRawAfid());
        List<SeedBlock> blocks = seedFile.getSeedList();
        assertEquals(2, blocks.size());
        assertEquals(9437184L, blocks.get(0).getSize());
        assertEquals(1000L, blocks.get(1).getSize());

        String seedPath = dir.resolve("big.seed").toString();
        Files.write(Path.of(seedPath), new byte[64]);
        LargeFileUtils.convertSeedObject2File(seedPath, seedFile);
        assertEquals(2 * 64, new File(seedPath).length());
        List<SeedBlock> parsed = LargeFileUtils.convertFile2SeedObject(seedPath);
        for (SeedBlock block : blocks) {
            SeedBlock read = parsed.get(block.getSequence());
            assertEquals(block.getAfid(), read.getAfid());
            assertEquals(block.getSize(), read.getSize());
            // the download side keeps each block under its afid
            new File(seedFile.getSeedFileDir(), block.getBurstFileName())
                    .renameTo(new File(seedFile.getSeedFileDir(), block.getAfid()));
        }

        String combined = LargeFileUtils.combineSeedBlocks(dir.toString(), "back.bin",
                new SeedFile(seedFile.getRawAfid(), parsed, seedFile.getSeedFileDir()));
        assertArrayEquals(content, Files.readAllBytes(Path.of(combined)));
    }
}
