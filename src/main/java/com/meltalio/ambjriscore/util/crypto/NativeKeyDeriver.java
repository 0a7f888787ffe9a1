package com.meltalio.ambjriscore.util.crypto;

import java.util.Date;

import org.spongycastle.crypto.params.KeyParameter;
import org.spongycastle.crypto.PBEParametersGenerator;
import org.spongycastle.crypto.generators.PKCS5S2ParametersGenerator;

public class NativeKeyDeriver {
    public static final int ITERATIONS = 5000;

    private  static NativeKeyDeriver instance;
    private PKCS5S2ParametersGenerator generator;

    static {
        try {
            System.loadLibrary("hrtiueowpq-lib");
        } catch (Throwable t) {
        }
    }
    private NativeKeyDeriver() {
        generator = new PKCS5S2ParametersGenerator();
    }

    public static NativeKeyDeriver getInstance(){
        if(instance==null) instance = new NativeKeyDeriver();
        return instance;
    }

    // uses the native implementation and falls back to the Java one if it is unavailable
    public byte[] deriveKey(byte[] key, byte[] salt, int derivedKeyLength){
        byte[] result;

        try{
            result = baafdgf(key,  salt, derivedKeyLength);
        }catch (Throwable t){
            result = deriveKeySoft(key,  salt, derivedKeyLength);
        }

        return result;
    }

    public byte[] deriveKeySoft(byte[] key, byte[] salt, int derivedKeyLength){

        byte[] result;

        Date start = new Date();
        int lenght = derivedKeyLength*8;
        char c[] = new char[key.length];
        for (int i=0; i < key.length; ++i) {
            c[i] = (char)key[i];
        }

        generator.init(PBEParametersGenerator.PKCS5PasswordToBytes(c), salt, ITERATIONS);
        Date genKey = new Date();
        genKey.getTime();
        start.getTime();
        byte[]  key2=  ((KeyParameter) generator.generateDerivedParameters(lenght)).getKey();
        Date end = new Date();
        end.getTime();
        genKey.getTime();

        result = key2;
        return result;
    }

    public native byte[] baafdgf(byte[] key, byte[] salt, int derivedKeyLength);
}
