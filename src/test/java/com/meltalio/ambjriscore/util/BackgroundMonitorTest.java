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
  public void theAppTimesOutOnlyAfterMoreThanTheIntervalInBackground() throws Exception {
    App.application = RuntimeEnvironment.getApplication();
    BackgroundMonitor tenSeconds = monitor(10000);
    BackgroundMonitor disabled = monitor(0);

    assertFalse(tenSeconds.isBackgroundTimeout());
    Utils.putPreference("background_time", Long.toString(System.currentTimeMillis() - 20000));
    assertTrue(tenSeconds.isBackgroundTimeout());
    assertFalse(disabled.isBackgroundTimeout());
    // nor does the disabled monitor's loop ask for the exit after its first 5 s tick
    App.setLaunchPending(false);
    Thread loop = new Thread(disabled::monitorLoop);
    loop.setDaemon(true);
    loop.start();
    Thread.sleep(5500);
    disabled.loopFinished = true;
    assertFalse(App.isLaunchPending());
    tenSeconds.pause();
    assertFalse(tenSeconds.isBackgroundTimeout());
  }
}
