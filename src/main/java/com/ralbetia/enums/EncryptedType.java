package com.ralbetia.enums;

public enum EncryptedType {
    AES("AES"),
    AES_ECB("AES/ECB/PKCS5Padding"),
    AES_CBC("AES/CBC/PKCS5Padding"),
    RSA("RSA");

    private EncryptedType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    private final String type;
}
