package com.meltalio.ambjriscore.util.permission;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;

import com.meltalio.ambjriscore.util.permission.PermissionActions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class PermissionCheckerTest {

  private final StringBuilder calls = new StringBuilder();

  private final PermissionActions actions = new PermissionActions() {
    @Override public void checkPermission() { calls.append("check "); }
    @Override public void requestPermissions() { calls.append("request "); }
    @Override public void onPermissionGranted() { calls.append("granted "); }
    @Override public void showSettingsDialog() { calls.append("settings "); }
  };

  @Test
  public void aMissingPermissionGoesToTheSettingsDialogAndAGrantedOneIsReported() {
    Activity activity = Robolectric.buildActivity(Activity.class).get();
    PermissionChecker checker = new PermissionChecker(activity, actions);

    checker.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, 200);
    Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    checker.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, 200);

    assertEquals("settings granted ", calls.toString());
  }
}
