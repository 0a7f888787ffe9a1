package com.meltalio.mobileapp.scan;

import com.meltalio.ambjriscore.scan.ScanActivity;

/**
 * This code extends the {@link com.meltalio.ambjriscore.scan.ScanActivity} class.
 */
public class ScanActivityExtended extends ScanActivity {
}
