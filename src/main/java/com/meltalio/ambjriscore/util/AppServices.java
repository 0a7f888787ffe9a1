/*
 * Produces an RS256-signed JWT as this field's string value. onInit takes the key argument and the
 * claims argument from the first two supplied values. validateOrThrow then resolves the key,
 * builds a header from it, parses the claims, and signs with the private key stored under the
 * alias built from that key. The result is stored as the compact token, or as an empty string.
 */
package com.meltalio.ambjriscore.util;

import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.util.crypto.keys.KeyManager;
import com.meltalio.ambjriscore.util.form.AbstractFormField;
import com.meltalio.ambjriscore.util.macro.param.ButtonItem;
import com.meltalio.ambjriscore.util.macro.param.StringItem;
import com.meltalio.ambjriscore.util.security.KeyStoreCipher;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.security.PrivateKey;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class AppServices extends AbstractFormField<String, ButtonItem<String>> {

    /* Constants */
    protected static final String pairSeparator = "&";
    protected static final String typeHeader = "typ";
    protected static final String keyIdHeader = "kid";
    protected static final String JWT_TYPE = "JWT";
    protected static final String jwtName = "jwt";
    protected static final int SIGNATURE_INDEX = 2;
    protected static final String ISSUED_AT = "iat";

    /**
     * Holds &-separated tokens, each resolved against the builder into one claim; stays null until
     * onInit finds enough values.
     */
    protected ButtonItem<?> claimsArg;
    protected ButtonItem<?> keyArg;

    public AppServices(FormBuilder formBuilder, FormField valueType, ButtonItem<?>... macroValues) {
        super(jwtName, SIGNATURE_INDEX, formBuilder, valueType, macroValues);
    }

    /**
     * Returns an empty map when claimsArg is null. For a payload "a&b" there are two tokens, each
     * stripped to a key and resolved to a value. A repeated key overwrites the earlier value but
     * keeps its first position.
     */
    private Map<String, Object> parseParams() {
        String payload = claimsArg != null ? claimsArg.getValue() : null;
        Map<String, Object> claims = new LinkedHashMap<>();
        if (payload != null) {
            for (String token : Arrays.asList(payload.split(pairSeparator))) {
                String key = ButtonItem.stripVariablePrefix(token);
                String claimValue = ButtonItem.resolveVariable(builder, token);
                // Drops a token whose value is null, empty or still begins with "$", so the map
                // can hold fewer claims than there are tokens.
                if (claimValue != null && !claimValue.isEmpty() && !claimValue.startsWith("$")) {
                    claims.put(key, claimValue);
                }
            }
        }
        return claims;
    }

    /**
     * LinkedHashMap keeps the header order iat, typ, kid. Here iat is the current time in epoch
     * milliseconds, and kid is the key exactly as passed, even when null.
     */
    public static Map<String, Object> buildHeader(String key) {
        Map<String, Object> header = new LinkedHashMap<>();
        header.put("iat", new Date().getTime());
        header.put(typeHeader, JWT_TYPE);
        header.put(keyIdHeader, key);
        return header;
    }

    @Override
    protected void onInit() {
        // Without enough values both arguments stay null, so the key resolves from null and the
        // claims map is empty.
        if (hasEnoughValues()) {
            keyArg = values[0];
            claimsArg = values[1];
        }
    }

    @Override
    protected void validateOrThrow() {
        value = new StringItem();
        String key = ButtonItem.resolveSerialized(builder, keyArg);
        Map<String, Object> header = buildHeader(key);
        Map<String, Object> claims = parseParams();
        String jwt = "";
        try {
            PrivateKey privateKey = KeyStoreCipher.getPrivateKey(KeyManager.buildAlias(key));
            // Any exception from key lookup or signing is swallowed, leaving jwt as "".
            jwt = Jwts.builder()
                    .setClaims(claims)
                    .setHeader(header)
                    .signWith(SignatureAlgorithm.RS256, privateKey)
                    .compact();
        } catch (Exception ignored) {
        }
        value.setValue(jwt);
    }

    @Override
    protected ButtonItem<String> createDefault() {
        return new StringItem();
    }

}
