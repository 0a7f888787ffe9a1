package com.meltalio.ambjriscore.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackgroundMonitorTest {

  private static BackgroundMonitor monitor(long interval) {
    return new BackgroundMonitor(App.getAppContext(), interval) {
      @Override
      protected Class<? extends Activity> getTargetActivityClass() {
        return Activity.class;
      }
    };
  }

  @Test
  public void theAppTimesOutOnlyAfterMoreThanTheIntervalInBackground() {
    App.application = RuntimeEnvironment.getApplication();
    BackgroundMonitor tenSeconds = monitor(10000);
    BackgroundMonitor disabled = monitor(0);

    assertFalse(tenSeconds.isBackgroundTimeout());
    Utils.putPreference("background_time", Long.toString(System.currentTimeMillis() - 20000));
    assertTrue(tenSeconds.isBackgroundTimeout());
    assertFalse(disabled.isBackgroundTimeout());
    tenSeconds.pause();
    assertFalse(tenSeconds.isBackgroundTimeout());
  }
}
