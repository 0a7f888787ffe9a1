package com.meltalio.ambjriscore.util.crypto;

import com.meltalio.ambjriscore.util.ByteUtils;
import com.meltalio.ambjriscore.util.Utils;

public class TextDecryptor {

    private static final String SESSION_ENABLED = "m3xmbekpdvhlyv2er9ff3174l73tss0523x388zr962drvioa39kamelk7kipadh";
    private String value="";

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public  TextDecryptor() {
    }

    public  TextDecryptor(String value) {
        this.value = value;
    }

    public String decrypt(byte[] ivText) {
        String result = "";

        try {
            CryptoCodec pin = new SecretKeyCipher();
            CryptoCodec dec =  new SymmetricCrypter();

            String pass =  this.value;

            String pin4 = pin.encrypt(pass, Utils.padToMultiple(pass, 8).getBytes());

            // the key material is the pin-encoded value with its first 8 characters repeated around it
            String key2 = pin4.substring(0, 8) + pin4 + pin4.substring(8);

            byte enc2Key[] = NativeKeyDeriver.getInstance().deriveKey(
                    key2.getBytes(), key2.getBytes(),
                    32);

            result = dec.encrypt(ByteUtils.encode(enc2Key), ivText);
        }
        catch (Exception ex) {

        }
        return result;
    }
}
