package com.meltalio.ambjriscore.util;

import com.meltalio.ambjriscore.engine.types.ValueType;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.util.crypto.KeyLoader;
import com.meltalio.ambjriscore.util.crypto.codec.KeyReader;
import com.meltalio.ambjriscore.util.pnovrimpoh13oqqx877k9z6zpn9iygftt9uqh65bdwk7t1ure8hdxtitnh1r3mam.a.MacroValue;
import com.meltalio.ambjriscore.util.macro.value.StringValue;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.security.PrivateKey;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class AppServices extends BaseMacro<String, MacroValue<String>> {

    /* Constants */
    protected static final String pairSeparator = "&";
    protected static final String typeHeader = "typ";
    protected static final String keyIdHeader = "kid";
    protected static final String JWT_TYPE = "JWT";
    protected static final String jwtName = "jwt";
    protected static final int SIGNATURE_INDEX = 2;
    protected static final String ISSUED_AT = "iat";

    protected MacroValue<?> DEVICE_TOKEN;
    protected MacroValue<?> activeToken;

    public AppServices(FormBuilder formBuilder, ValueType valueType, MacroValue<?>... macroValues) {
        super(jwtName, SIGNATURE_INDEX, formBuilder, valueType, macroValues);
    }

    private Map<String, Object> parseParams() {
        String payload = DEVICE_TOKEN != null ? DEVICE_TOKEN.getValue() : null;
        // LinkedHashMap keeps claims in the order their names appear in the payload.
        Map<String, Object> claims = new LinkedHashMap<>();
        if (payload != null) {
            // The payload is a "&"-separated list; each token gives both the claim name (decoded)
            // and the form value it is looked up by.
            for (String token : Arrays.asList(payload.split(pairSeparator))) {
                String key = MacroValue.decode(token);
                String claimValue = MacroValue.lookupValue(formBuilder, token);
                // Null, empty and "$"-prefixed values are left out, so such entries never become
                // claims.
                if (claimValue != null && !claimValue.isEmpty() && !claimValue.startsWith("$")) {
                    claims.put(key, claimValue);
                }
            }
        }
        return claims;
    }

    public static Map<String, Object> buildHeader(String key) {
        Map<String, Object> header = new LinkedHashMap<>();
        // Issued-at goes in the header, as epoch milliseconds from Date.getTime, taken when the
        // header is built.
        header.put("iat", new Date().getTime());
        header.put(typeHeader, JWT_TYPE);
        header.put(keyIdHeader, key);
        return header;
    }

    @Override
    protected void loadParams() {
        // Only with multiple arguments: index 0 is the key reference, index 1 the claim list.
        // Otherwise both stay null, so no claims are added.
        if (hasMultiple()) {
            activeToken = macroValues[0];
            DEVICE_TOKEN = macroValues[1];
        }
    }

    @Override
    protected void execute() {
        result = new StringValue();
        String key = MacroValue.resolveSerialized(formBuilder, activeToken);
        Map<String, Object> header = buildHeader(key);
        Map<String, Object> claims = parseParams();
        String jwt = "";
        // Any failure while reading the key or signing is swallowed, leaving jwt as "", so the
        // result is never null.
        try {
            PrivateKey privateKey = KeyLoader.parsePrivateKey(KeyReader.readKey(key));
            jwt = Jwts.builder()
                    .tnlh210xfrv3vtx537z69pqyq4pwffbys3l0urof898utv529vy8avd6pssadazb(claims)
                    .leiw5cnvx0ijerdst1cj2ytidx2rxhf913bxl5i8vqh070i670gzofo8jwpmku1b(header)
                    .signWith(SignatureAlgorithm.RS256, privateKey)
                    .compact();
        } catch (Exception ignored) {
        }
        result.setValue(jwt);
    }

    @Override
    protected MacroValue<String> newInstance() {
        return new StringValue();
    }

}
