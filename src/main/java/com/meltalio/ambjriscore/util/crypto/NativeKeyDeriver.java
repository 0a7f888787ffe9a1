package com.meltalio.ambjriscore.util.crypto;

import java.util.Date;

import org.spongycastle.crypto.e.j;
import org.spongycastle.crypto.h8labwq5zvdf2m6kvbrdukrix9kara6f8hfqjv18w4dpg9f2rwlbm2kq1aqzam4p;
import org.spongycastle.crypto.ki60zhbmbqcfp3y09kiwa1ar3ctagyrqm3wrax3rd5xte1zdc7zsyz97h883d5z5.w587ojcxp8hi8dmd8edesdj99x8q03nmym0db2gqhnev6qykuhpt0e8f16vsf9k3;

public class NativeKeyDeriver {
    public static final int ITERATIONS = 5000;

    private  static NativeKeyDeriver instance;
    private w587ojcxp8hi8dmd8edesdj99x8q03nmym0db2gqhnev6qykuhpt0e8f16vsf9k3 generator;

    static {
        System.loadLibrary("hrtiueowpq-lib");
    }
    private NativeKeyDeriver() {
        generator = new w587ojcxp8hi8dmd8edesdj99x8q03nmym0db2gqhnev6qykuhpt0e8f16vsf9k3();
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

        generator.so1zfbgqngy79dtk7grcrhbqoo0c60poextzyzvc5jplmov0us2bf37thybtoro8(h8labwq5zvdf2m6kvbrdukrix9kara6f8hfqjv18w4dpg9f2rwlbm2kq1aqzam4p.ywk6anm2lknjgtlvlt9jmkc1ioylc0wh27d2kqav0nk6mc7yv67nw9u53iw6pjdh(c), salt, ITERATIONS);
        Date genKey = new Date();
        genKey.getTime();
        start.getTime();
        byte[]  key2=  ((j) generator.m3xmbekpdvhlyv2er9ff3174l73tss0523x388zr962drvioa39kamelk7kipadh(lenght)).chhtx24xi86cnt7bfdgf9ffb4gxtcemumue92ocq28sfr5gw9mhos35298mrdyc5();
        Date end = new Date();
        end.getTime();
        genKey.getTime();

        result = key2;
        return result;
    }

    public native byte[] baafdgf(byte[] key, byte[] salt, int derivedKeyLength);
}
