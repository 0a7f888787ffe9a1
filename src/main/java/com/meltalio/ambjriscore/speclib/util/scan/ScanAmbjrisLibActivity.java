/*
 * Subclass of ScanActivity in the library package that adds or overrides nothing.
 */
package com.meltalio.ambjriscore.speclib.util.scan;

import com.meltalio.ambjriscore.scan.ScanActivity;

public class ScanAmbjrisLibActivity extends ScanActivity {
}
