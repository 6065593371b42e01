package com.ralbetia.example;

import com.ralbetia.client.DfsClient;
import com.ralbetia.client.DfsConfig;
import com.ralbetia.model.UploadDto;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

/**
 * Uploads the file named on the command line to a node and downloads it back by its afid.
 * Arguments: node host (e.g. http://127.0.0.1:8090), file path.
 */
public class DfsClientExample {

    public static void main(String[] args) throws Exception {
        String host = args[0];
        File file = new File(args[1]);
        String workDir = Files.createTempDirectory("dfs-example").toString();
        DfsClient client = DfsClient.getClient(new DfsConfig(Collections.singletonList(host), false, 0, "warn", workDir));

        UploadDto dto = new UploadDto();
        dto.setUploadFilePath(file.getPath());
        String afid = client.upload(host, dto).getData().getAfid();
        String savedPath = client.download(host, afid, workDir, file.getName());

        System.out.println("afid=" + afid);
        System.out.println("saved=" + savedPath);
    }
}
