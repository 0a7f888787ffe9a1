package com.meltalio.ambjriscore.speclib.util.scan;

import com.meltalio.ambjriscore.scan.DocumentScanActivity;
import com.meltalio.ambjriscore.speclib.util.AmbjrisLibApplication;
import com.meltalio.ambjriscore.util.App;

/**
 * Scan screen whose getAppInstance is the library's AmbjrisLibApplication, set up by init.
 */
public class DocumentScanAmbjrisLibActivity extends DocumentScanActivity {

  @Override
  public App getAppInstance() {
    return AmbjrisLibApplication.getInstance();
  }
}
