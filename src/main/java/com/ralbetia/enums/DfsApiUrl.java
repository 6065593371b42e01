/*
 * Holds server path templates; toString returns the path itself, so joining an entry to a base
 * address gives the raw template.
 */
package com.ralbetia.enums;

public enum DfsApiUrl {

    /**
     * Each %s is a slot for one argument; with String.format, the two-slot "/dn/file/%s/%s" given
     * "abc" and "a.txt" becomes "/dn/file/abc/a.txt".
     */
    DOWNLOAD_BY_DGST("/dn/file/%s"),
    DOWNLOAD_WITH_FILE_NAME("/dn/file/%s/%s"),
    UPLOAD("/un/file"),
    CREATE_GFS_ID("/gn/gfid"),
    CREATE_IDX_DGST("/qn/idx/%s/%s"),
    CREATE_IDX_SEED("/qn/seed/idx/%s"),
    UPDATE_GFS_NO_EN("/gn/gfid/%s"),
    UPDATE_GFS_ENCRYPTED("/gn/gfid/%s/sign"),
    UPDATE_BFS_PARAMS("/qn/bfs/afid/%s/params"),
    UPDATE_BFS_EXPIRED("/qn/param/%s/bfs/expired"),
    QUERY_GFS_PARAMS("/gn/gfid/%s/%s"),
    QUERY_DGST_BY_AFID("/qn/afid2dgst/%s/%s"),
    QUERY_DFS_PARAMS("/qn/bfs/param/%s/%s"),
    QUERY_BY_DGST("/qn/dgst/%s"),
    SYS_QUERY_VERSION("/qn/version"),
    SYS_QUERY_METRICS("/metrics"),
    SYS_QUERY_HEALTHY("/qn/sys/healthy"),
    SYS_QUERY_TIME("/qn/sys/time"),
    PN_ADDRESS("/pn/addresses"),
    /**
     * This lone semicolon ends the constant list after the trailing comma; new entries go above
     * it.
     */
    ;

    private final String url;

    DfsApiUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return url;
    }

    public String getUrl() {
        return url;
    }
}
