package com.meltalio.ambjriscore.util.macro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidkeystore.AndroidKeyStoreProvider;

import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.util.App;
import com.meltalio.ambjriscore.util.AppServices;
import com.meltalio.ambjriscore.util.crypto.keys.KeyManager;
import com.meltalio.ambjriscore.util.form.AbstractFormField;
import com.meltalio.ambjriscore.util.macro.param.StringItem;
import com.meltalio.ambjriscore.util.pnovrimpoh13oqqx877k9z6zpn9iygftt9uqh65bdwk7t1ure8hdxtitnh1r3mam.GetOperation;
import com.meltalio.ambjriscore.util.pnovrimpoh13oqqx877k9z6zpn9iygftt9uqh65bdwk7t1ure8hdxtitnh1r3mam.MulFunction;
import com.meltalio.ambjriscore.util.pnovrimpoh13oqqx877k9z6zpn9iygftt9uqh65bdwk7t1ure8hdxtitnh1r3mam.SetCommand;
import com.meltalio.ambjriscore.util.pnovrimpoh13oqqx877k9z6zpn9iygftt9uqh65bdwk7t1ure8hdxtitnh1r3mam.SumFunction;
import com.meltalio.ambjriscore.util.security.KeyStoreCipher;

import io.jsonwebtoken.Jwts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.spongycastle.jce.provider.BouncyCastleProvider;

import java.security.Security;

@RunWith(RobolectricTestRunner.class)
public class MacroHandlersTest {

  private final FormBuilder form = new FormBuilder();
  private final FormField item = new FormField();

  @Before
  public void setUp() {
    AndroidKeyStoreProvider.install();
    Security.addProvider(new BouncyCastleProvider());
    App.application = RuntimeEnvironment.getApplication();
  }

  private String run(AbstractFormField<?, ?> handler) {
    assertTrue(handler.commit());
    return handler.formatValue(true);
  }

  private static StringItem v(String text) {
    return new StringItem(text);
  }

  @Test
  public void operationsEvaluateToTheHandlersValues() throws Exception {
    assertEquals("true", run(new SetCommand(form, item, v("1"), v("pin"), v("1234"))));
    assertEquals("1234", run(new GetOperation(form, item, v("1"), v("pin"))));
    assertEquals("5.5", run(new SumFunction(form, item, v("2"), v("3.5"))));
    assertEquals("24.0", run(new MulFunction(form, item, v("2"), v("3"), v("4"))));

    String alias = KeyManager.buildAlias("device");
    KeyManager.createKeyPair(alias, false);
    String jwt = run(new AppServices(form, item, v("device"), v("sub")));
    assertEquals("sub", Jwts.parser().setSigningKey(KeyStoreCipher.getPublicKey(alias))
        .parseClaimsJws(jwt).getBody().get("sub"));
  }
}
