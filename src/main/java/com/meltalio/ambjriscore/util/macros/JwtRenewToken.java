/*
 * Produces an RS256-signed compact JWT from two button-item arguments: a serialized key and an
 * "&"-separated list of claim references. onInit picks the key source and the claims source from
 * the values array. validateOrThrow then resolves the key, decodes it to a private key, builds the
 * header from it and gets the claims through parseClaims. The signed token is stored in value, and
 * any claim whose name contains "publicKey" carries the hex of the public key decoded from the
 * same serialized key.
 */
package com.meltalio.ambjriscore.util.macros;

import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.util.HexUtils;
import com.meltalio.ambjriscore.util.AppServices;
import com.meltalio.ambjriscore.util.ByteUtils;
import com.meltalio.ambjriscore.util.crypto.KeyUtils;
import com.meltalio.ambjriscore.util.form.AbstractFormField;
import com.meltalio.ambjriscore.util.macro.param.ButtonItem;
import com.meltalio.ambjriscore.util.macro.param.StringItem;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class JwtRenewToken
		extends AbstractFormField<String, ButtonItem<String>> {

	protected static final String RENEW_TYPE = "jwtRenew";
	protected static final String PARAM_SEPARATOR = "&";
	protected static final String PUBLIC_KEY_FIELD = "publicKey";
	/**
	 * Number of values expected: index 0 holds the key source and index 1 the claims source.
	 */
	protected static final int ARG_COUNT = 2;

	protected ButtonItem<?> sourceValue;
	protected ButtonItem<?> sourceClaims;


	/**
	 * Constructor for the JWT renew action.
	 */
	public JwtRenewToken(FormBuilder builder, FormField callback, ButtonItem<?>... values) {
		super(RENEW_TYPE, ARG_COUNT, builder, callback, values);
	}

	@Override
	protected void onInit() {
		// Without enough values both sources stay null, and parseClaims then returns an empty map.
		if (hasEnoughValues()) {
			sourceValue = this.values[0];
			sourceClaims = this.values[1];
		}
	}

	@Override
	protected ButtonItem<String> createDefault(){
		return new StringItem();
	}

	private Map<String, Object> parseClaims(String serializedKey) {
		String rawClaims = null;

		if (sourceClaims != null) rawClaims = sourceClaims.getSerializedValue();

		String[] attributes;
		String fieldName = "";
		String securedFieldName = "";
		Map<String, Object> ret = new LinkedHashMap<>();

		if (rawClaims != null) {
			// For example "a&b" yields two attributes, each resolved on its own; a repeated name
			// overwrites the earlier entry but keeps its first position in the LinkedHashMap.
			attributes = rawClaims.split(PARAM_SEPARATOR);
			for (String attr : Arrays.asList(attributes)) {
				fieldName = ButtonItem.stripVariablePrefix(attr);
				if(fieldName==null  || !fieldName.contains(PUBLIC_KEY_FIELD)){
					securedFieldName = ButtonItem.resolveVariable(builder, attr);

					if (securedFieldName != null && !securedFieldName.isEmpty()) {
						// do not accept values starting with the $ symbol
						if (!securedFieldName.startsWith("$")) {
							ret.put(fieldName, securedFieldName);
						}
					}
				} else {
					// If the key fails this check or parsing throws, the public-key claim is
					// omitted rather than set to an empty value.
					if(ByteUtils.isValid(serializedKey)) {
						try {
							byte[] request = ByteUtils.decode(serializedKey);

							PublicKey publicKey = KeyUtils.parsePublic(request);
							ret.put(fieldName, HexUtils.bytesToHex(publicKey.getEncoded()));
						} catch(Exception e) {
							// if not converted, will not set field
						}
					}
				}
			}
		}

		return ret;
	}

	/**
	 * Execute the action. The result is assigned to the result local attribute.
	 */
	@Override
	protected void validateOrThrow() {
		// A fresh item is created on each call, so a failed run never leaves the previous token in
		// place.
		value = new StringItem();

		String embeddedKey = ButtonItem.resolveSerialized(builder, sourceValue);

		String writeSign = "";
		// Any exception while decoding, parsing or signing is swallowed, so the stored value stays
		// the empty string.
		try {
			byte[] ensureBinKey = ByteUtils.decode(embeddedKey);

			PrivateKey privateKey = KeyUtils.parsePrivate(ensureBinKey);

			Map<String, Object> jwtHeaderMap = AppServices.buildHeader(embeddedKey);
			Map<String, Object> jwtClaimsMap = parseClaims(embeddedKey);


			writeSign = Jwts.builder()
							.setClaims(jwtClaimsMap)
							.setHeader(jwtHeaderMap)
							.signWith(SignatureAlgorithm.RS256, privateKey)
							.compact();
		} catch (Exception e) { }
		value.setValue(writeSign);
	}
}
