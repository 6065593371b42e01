/*
 * Runs one upload of a prepared UploadDto to a host on a pool thread and pairs the outcome with
 * the task's sequence.
 */
package com.ralbetia.threads;

import com.ralbetia.model.BurstUploadResult;
import com.ralbetia.model.UploadDto;
import com.ralbetia.service.impl.DfsApiImpl;

import java.util.concurrent.Callable;

public class UploadTask implements Callable<BurstUploadResult> {

    private String host;
    private UploadDto dto;
    private int sequence;

    public UploadTask(int sequence, String host, UploadDto dto) {
        this.host = host;
        this.dto = dto;
        this.sequence = sequence;
    }

    @Override
    public BurstUploadResult call() throws Exception {
        DfsApiImpl dfsApi = new DfsApiImpl();
        // Keeping the sequence lets callers match results back to their parts when futures finish
        // out of order.
        BurstUploadResult resp = new BurstUploadResult(sequence, dfsApi.upload(host, dto));
        return resp;
    }
}
