package com.meltalio.ambjriscore.util.crypto;

public enum CryptoType {
    CryptoPin(0);

    private final int code;

    CryptoType(int code) {
        this.code = code;
    }
    public int getCode() {
        return code;
    }

    public static CryptoType fromCode(int code) {
        switch (code) {
            case 0: return CryptoPin;
            default: return null;
        }
    }
}
