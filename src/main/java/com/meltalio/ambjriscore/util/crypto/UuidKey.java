package com.meltalio.ambjriscore.util.crypto;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.UUID;

import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.ByteUtils;

public class UuidKey {
    private static final String SESSION_ENABLED = "swy8z2awgy9ocfrkk202hkfqmni3lcakyfi4njqan5opamzlept10fiss6l482ed";
    private String value;

    public UuidKey(String value) {
        this.value=value;
    }
    public static BigInteger toBigInteger(UUID uuid) {
        return new BigInteger(1, toBytes(uuid));
    }

    public static byte[] toBytes(UUID uuid) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream daos = new DataOutputStream(baos);

        try {
            daos.writeLong(uuid.getMostSignificantBits());
            daos.writeLong(uuid.getLeastSignificantBits());
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }

        return baos.toByteArray();
    }

    @Override
    public String toString() {
        return value;
    }

    public static UuidKey fromUuid(UUID uuid) {
        String value;
        BigInteger bigInt = toBigInteger(uuid);
        BigInteger r = bigInt.xor(new BigInteger(AppSettings.z0));
        byte bImag[] = r.toByteArray();

        // keep only the lowest 16 bytes
        if(bImag.length>16) {
            byte[] br = new byte[16];
            System.arraycopy(bImag, bImag.length - 16, br, 0, 16);
            bImag = br;
        }

        byte key[] = NativeKeyDeriver.getInstance().deriveKey(bImag, bImag, 32);

        value = ByteUtils.encode(key);
        return new UuidKey(value);
    }
}
