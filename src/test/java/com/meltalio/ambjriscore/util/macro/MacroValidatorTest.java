package com.meltalio.ambjriscore.util.macro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidkeystore.AndroidKeyStoreProvider;

import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.util.App;
import com.meltalio.ambjriscore.util.Utils;
import com.meltalio.ambjriscore.util.crypto.keys.KeyManager;
import com.meltalio.ambjriscore.util.macros.MacroResult;
import com.meltalio.ambjriscore.util.macros.MacroValidator;
import com.meltalio.ambjriscore.util.security.KeyStoreCipher;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.spongycastle.jce.provider.BouncyCastleProvider;

import java.security.Security;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MacroValidatorTest {

  @Before
  public void setUp() {
    AndroidKeyStoreProvider.install();
    Security.addProvider(new BouncyCastleProvider());
    App.application = RuntimeEnvironment.getApplication();
  }

  @Test
  public void aMacroTextEvaluatesToTheHandlersValues() throws Exception {
    String alias = KeyManager.buildAlias("device");
    KeyManager.createKeyPair(alias, false);
    FormField field = new FormField();
    field.setMethod(MacroValidator.ON_VALIDATE);
    field.setMacro("#{set:1|pin|1234};;;#{sum:2|3.5} #{mul:2|3|4} #{get:1|pin} #{compare:a|a} #{foo:x|y};;;#{jwt:device|sub}");
    Map<Integer, FormField> macros = new HashMap<>();
    macros.put(1, field);
    MacroValidator validator = new MacroValidator();
    validator.init(macros, new HashMap<Integer, FormField>(), new FormBuilder());

    MacroResult result = validator.runValidation(MacroValidator.ON_VALIDATE);

    String[] lines = field.getTextset().split(";;;");
    assertEquals("true", lines[0]);
    assertEquals("5.5 24.0 1234 true foo(x, y)", lines[1]);
    Claims claims = Jwts.parser().setSigningKey(KeyStoreCipher.getPublicKey(alias)).parseClaimsJws(lines[2]).getBody();
    assertEquals("sub", claims.get("sub"));
    assertEquals("1234", Utils.getDecryptedPreference("pin", "").split("#_#")[1]);
    assertTrue(result.isSuccess());
  }
}
