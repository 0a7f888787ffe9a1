package com.meltalio.ambjriscore.avatar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidkeystore.AndroidKeyStoreProvider;

import com.meltalio.ambjriscore.gui.FormHostActivity;
import com.meltalio.ambjriscore.model.menu.KABI_TOKEN;
import com.meltalio.ambjriscore.model.menu.MenuRoot;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.util.App;
import com.meltalio.ambjriscore.util.AvatarUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.spongycastle.jce.provider.BouncyCastleProvider;

import java.security.Security;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AvatarHeaderTest {

  @Before
  public void setUp() {
    // what the device provides: its key store, and the AES padding of its default provider
    AndroidKeyStoreProvider.install();
    Security.addProvider(new BouncyCastleProvider());
    App.application = RuntimeEnvironment.getApplication();
    AvatarUtils.clearAvatar(); // a new process: no avatar of an earlier session
  }

  @Test
  public void theMenusAvatarStaysForLaterMenusUntilItIsCleared() {
    FormHostActivity activity = Robolectric.buildActivity(FormHostActivity.class).setup().get();
    FormField avatar = new FormField();
    avatar.setName("avatar");
    avatar.setLabel("Mario Rossi");
    avatar.setTextset("aW1hZ2U=");
    KABI_TOKEN top = new KABI_TOKEN();
    top.setHeaders(Collections.singletonList(avatar));
    MenuRoot menu = new MenuRoot();
    menu.setMenuTop(top);

    AvatarUtils.buildAvatarHeader(activity, menu);
    FormField later = AvatarUtils.buildAvatarHeader(activity, new MenuRoot());

    assertEquals("Mario Rossi", later.getLabel());
    assertEquals("aW1hZ2U=", later.getTextset());

    // what the logout does (ServerController)
    AvatarUtils.clearAvatar();
    FormField afterLogout = AvatarUtils.buildAvatarHeader(activity, new MenuRoot());

    assertNull(afterLogout.getLabel());
    assertNull(afterLogout.getTextset());
  }
}
