/*
 * Holds the settings DfsClient reads on every transfer: the node hosts it picks from at random,
 * the worker thread count for burst transfers and the temporary directory for burst and seed
 * files. It also carries a random flag and a logger level.
 */
package com.ralbetia.client;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DfsConfig {

    /**
     * Starts empty, and DfsClient picks a host from it at random, so it must contain at least one
     * host before any large transfer.
     */
    private List<String> pnList = new ArrayList<>();
    private boolean isRandom;
    private String temporaryDataDir;
    /**
     * A value of zero or below leaves the worker pool at its default size.
     */
    private int threadLimits;
    /**
     * Defaults to warn, but the five-argument constructor overwrites it, even with null.
     */
    private String loggerLevel = "warn";

    public DfsConfig() {
    }

    public DfsConfig(List<String> pnList, boolean isRandom, int threadLimits, String loggerLevel, String temporaryDataDir) {
        this.pnList = pnList;
        this.isRandom = isRandom;
        this.threadLimits = threadLimits;
        this.loggerLevel = loggerLevel;
        this.temporaryDataDir = temporaryDataDir;
    }

    public List<String> getPnList() {
        return pnList;
    }

    public void setPnList(List<String> pnList) {
        this.pnList = pnList;
    }

    public boolean isRandom() {
        return isRandom;
    }

    public void setRandom(boolean random) {
        isRandom = random;
    }


    public int getThreadLimits() {
        return threadLimits;
    }

    public void setThreadLimits(int threadLimits) {
        this.threadLimits = threadLimits;
    }


    public String getLoggerLevel() {
        return loggerLevel;
    }

    public void setLoggerLevel(String loggerLevel) {
        this.loggerLevel = loggerLevel;
    }


    public String getTemporaryDataDir() {
        // When the value is null, empty or whitespace it falls back to the JVM working directory
        // and stores that value, so later calls return it directly.
        if (StringUtils.isBlank(temporaryDataDir)) {
            temporaryDataDir = System.getProperty("user.dir");
        }
        return temporaryDataDir;
    }

    public void setTemporaryDataDir(String temporaryDataDir) {
        this.temporaryDataDir = temporaryDataDir;
    }
}
