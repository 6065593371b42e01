package com.ralbetia.model;

/**
 * The envelope of every node answer: code 0 is success, msg tells why not, data holds the result.
 */
public class DfsRespnose<T> {
    private int code;
    private String msg;
    private T data;

    public DfsRespnose() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
