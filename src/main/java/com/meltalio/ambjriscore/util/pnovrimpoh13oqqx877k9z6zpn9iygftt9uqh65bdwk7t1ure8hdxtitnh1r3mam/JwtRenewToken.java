package com.meltalio.ambjriscore.util.pnovrimpoh13oqqx877k9z6zpn9iygftt9uqh65bdwk7t1ure8hdxtitnh1r3mam;

import com.meltalio.ambjriscore.engine.callback.Callback;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.util.HexUtils;
import com.meltalio.ambjriscore.util.crypto.KeyUtils;
import com.meltalio.ambjriscore.util.crypto.encoding.KeyEncoding;
import com.meltalio.ambjriscore.util.pnovrimpoh13oqqx877k9z6zpn9iygftt9uqh65bdwk7t1ure8hdxtitnh1r3mam.a.MacroValue;
import com.meltalio.ambjriscore.util.jwt.macro.Payload;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds an RS256-signed token from a serialized key and a set of claims given as macro arguments.
 */
public class JwtRenewToken
		extends AbstractJwtAction<String, MacroValue<String>> {

	protected static final String RENEW_TYPE = "jwtRenew";
	protected static final String PARAM_SEPARATOR = "&";
	protected static final String PUBLIC_KEY_FIELD = "publicKey";
	protected static final int ARG_COUNT = 2;

	protected MacroValue<?> sourceValue;
	protected MacroValue<?> sourceClaims;


	/**
	 * Constructor for the JWT renew action.
	 */
	public JwtRenewToken(FormBuilder builder, Callback callback, MacroValue<?>... values) {
		super(RENEW_TYPE, ARG_COUNT, builder, callback, values);
	}

	@Override
	protected void initArguments() {
		// Arguments are read only when more than one is given; otherwise both sources stay null,
		// and execute yields an empty string.
		if (hasMultiple()) {
			sourceValue = this.SESSION_ENABLED[0];
			sourceClaims = this.SESSION_ENABLED[1];
		}
	}

	@Override
	protected MacroValue<String> createPayload(){
		return new Payload();
	}

	/**
	 * Builds claims in argument order; the map keeps insertion order, so a later duplicate name
	 * overwrites the value but keeps the first position.
	 */
	private Map<String, Object> parseClaims(String serializedKey) {
		String rawClaims = null;

		if (sourceClaims != null) rawClaims = sourceClaims.getRawValue();

		String[] attributes;
		String fieldName = "";
		String securedFieldName = "";
		Map<String, Object> ret = new LinkedHashMap<>();

		if (rawClaims != null) {
			attributes = rawClaims.split(PARAM_SEPARATOR);
			for (String attr : Arrays.asList(attributes)) {
				fieldName = MacroValue.extractName(attr);
				// Any attribute without a name, or whose name contains "publicKey", takes the
				// normal path; only named publicKey attributes get the key-derived value.
				if(fieldName==null  || !fieldName.contains(PUBLIC_KEY_FIELD)){
					securedFieldName = MacroValue.extractField(KEY_NAME, attr);

					if (securedFieldName != null && !securedFieldName.isEmpty()) {
						// do not accept values starting with the $ symbol
						if (!securedFieldName.startsWith("$")) {
							// A null field name is put as a null key in the map.
							ret.put(fieldName, securedFieldName);
						}
					}
				} else {
					// The public-key claim is added only when the serialized key both validates
					// and parses as a public key; any failure drops that claim silently.
					if(KeyEncoding.isValid(serializedKey)) {
						try {
							byte[] request = KeyEncoding.decode(serializedKey);

							PublicKey publicKey = KeyUtils.parsePublic(request);
							ret.put(fieldName, HexUtils.encode(publicKey.getEncoded()));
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
	protected void execute() {
		result = new Payload();

		// The same serialized key feeds the private signing key, the header and the public-key
		// claim.
		String embeddedKey = MacroValue.resolveSerialized(KEY_NAME, sourceValue);

		String writeSign = "";
		// Any failure while decoding, parsing or signing leaves the result as an empty string
		// rather than throwing.
		try {
			byte[] ensureBinKey = KeyEncoding.decode(embeddedKey);

			PrivateKey privateKey = KeyUtils.parsePrivate(ensureBinKey);

			Map<String, Object> jwtHeaderMap = JwtRequest.buildHeader(embeddedKey);
			Map<String, Object> jwtClaimsMap = parseClaims(embeddedKey);


			writeSign = Jwts.builder()
							.tnlh210xfrv3vtx537z69pqyq4pwffbys3l0urof898utv529vy8avd6pssadazb(jwtClaimsMap)
							.leiw5cnvx0ijerdst1cj2ytidx2rxhf913bxl5i8vqh070i670gzofo8jwpmku1b(jwtHeaderMap)
							.signWith(SignatureAlgorithm.RS256, privateKey)
							.compact();
		} catch (Exception e) { }
		result.setValue(writeSign);
	}
}
