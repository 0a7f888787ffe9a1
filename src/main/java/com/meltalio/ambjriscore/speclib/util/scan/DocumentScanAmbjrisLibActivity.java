package com.meltalio.ambjriscore.speclib.util.scan;

import com.meltalio.ambjriscore.scan.DocumentScanActivity;
import com.meltalio.ambjriscore.speclib.util.AmbjrisLibApplication;
import com.meltalio.ambjriscore.util.App;

/**
 * Scan screen whose getAppInstance requires the hosting Application to be an
 * AmbjrisLibApplication.
 */
public class DocumentScanAmbjrisLibActivity extends DocumentScanActivity {

  @Override
  public App getAppInstance() {
    // The cast throws ClassCastException if the app's Application class is anything other than
    // AmbjrisLibApplication.
    return (AmbjrisLibApplication) getApplication();
  }
}
