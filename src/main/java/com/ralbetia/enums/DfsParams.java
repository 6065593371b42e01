package com.ralbetia.enums;

/**
 * parameter names accepted by updateGfsParameter
 */
public enum DfsParams {
    TIME_STAMP_EXPIRED("timestampexpired"),
    AFID("afid");

    private DfsParams(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    private final String name;
}
