/*
 * Reports a detection when a line read from a configured source holds one of two configured
 * markers next to that marker's expected bracketed value. Three byte arrays are each run through
 * Base64Extractor.extract once, at class initialization, to give the source and the two markers.
 * isDetected delegates to hasMarkerMatch, which pairs each marker with "1" or "0", reads the
 * source with readLines and scans every line against both pairs.
 */
package com.meltalio.ambjriscore.util.detection.checks;

import android.content.Context;

import com.meltalio.ambjriscore.util.Base64Extractor;
import com.meltalio.ambjriscore.util.detection.DetectionItem;

import java.util.HashMap;
import java.util.Map;

public class ButtonItem extends DetectionItem
{
    /**
     * Input to Base64Extractor.extract that yields SOURCE, the argument given to readLines.
     */
    private static final byte[] SOURCE_BYTES = new byte[]
    {
        87, 87, 74, 97, 80, 51, 90, 113, 82, 69, 74, 120, 90, 49, 89, 53,
        84, 110, 70, 67, 97, 56, 75, 106, 99, 48, 116, 108, 98, 70, 66, 107,
        79, 86, 65, 53, 84, 68, 82, 82, 100, 79, 75, 67, 114, 71, 120, 120,
        99, 87, 119, 118, 77, 109, 70, 54, 99, 69, 120, 120, 101, 84, 90, 78,
        119, 114, 66, 83, 89, 85, 78, 121, 84, 84, 99, 51, 10, 100, 51, 70,
        50, 83, 108, 100, 101, 98, 122, 81, 57, 80, 83, 57, 117, 98, 71, 78,
        79, 97, 51, 66, 90, 82, 70, 84, 105, 103, 113, 122, 105, 103, 113, 120,
        121, 90, 83, 106, 67, 111, 119, 61, 61, 10
    };

    /**
     * Input that yields MARKER_EXPECTING_ONE, the marker paired with the value "1".
     */
    private static final byte[] markerExpectingOne = new byte[]
    {
        82, 49, 114, 68, 113, 83, 111, 48, 75, 106, 49, 122, 97, 51, 74, 71,
        99, 108, 66, 88, 81, 84, 77, 48, 78, 86, 82, 118, 82, 48, 49, 109,
        81, 85, 120, 52, 78, 85, 85, 122, 76, 115, 75, 106, 82, 69, 84, 67,
        112, 50, 115, 119, 98, 107, 120, 88, 90, 69, 49, 122, 119, 114, 66, 120,
        97, 71, 100, 114, 84, 49, 66, 108, 83, 56, 79, 110, 10, 84, 68, 110,
        68, 113, 83, 104, 77, 77, 71, 116, 105, 81, 117, 75, 67, 114, 69, 120,
        106, 78, 69, 120, 87, 90, 87, 57, 49, 78, 69, 116, 110, 98, 69, 115,
        108, 74, 110, 82, 119, 90, 49, 86, 105, 81, 85, 119, 107, 81, 106, 73,
        52, 90, 109, 100, 104, 85, 88, 90, 50, 87, 106, 106, 67, 115, 71, 53,
        54, 89, 84, 49, 50, 89, 106, 102, 68, 10, 112, 50, 107, 113, 89, 51,
        66, 105, 79, 87, 48, 107, 76, 50, 111, 113, 100, 85, 74, 74, 98, 72,
        86, 108, 74, 70, 112, 87, 87, 69, 82, 105, 98, 109, 86, 110, 80, 99,
        75, 119, 89, 107, 116, 89, 100, 86, 72, 68, 113, 81, 61, 61, 10
    };

    /**
     * Input that yields MARKER_EXPECTING_ZERO, the marker paired with the value "0".
     */
    private static final byte[] MARKER_EXPECTING_ZERO_BYTES = new byte[]
    {
        84, 107, 70, 70, 97, 87, 107, 53, 101, 71, 53, 53, 99, 106, 65, 109, 90, 108, 70, 110, 77, 71, 86, 75, 90, 50, 57, 107, 75, 87, 73, 47,
        98, 106, 103, 47, 75, 86, 103, 117, 100, 86, 84, 68, 113, 85, 69, 118, 83, 105, 57, 119, 74, 110, 78, 71, 99, 51, 86, 77, 97, 109, 86,
        79, 77, 68, 49, 108, 100, 87, 82, 84, 81, 86, 53, 84, 10, 87, 109, 120, 84, 89, 50, 104, 49, 90, 88, 69, 50, 74, 72, 112, 73, 52, 111,
        75, 115, 100, 85, 72, 67, 115, 71, 89, 47, 98, 71, 73, 104, 80, 56, 79, 112, 99, 108, 103, 53, 77, 71, 111, 49, 78, 51, 66, 53, 75, 87,
        86, 104, 81, 84, 66, 52, 82, 105, 111, 48, 79, 87, 111, 61, 10
    };

    /**
     * Static finals, so each extraction runs once per class load and is shared by every instance.
     */
    private static final String SOURCE           = Base64Extractor.extract(SOURCE_BYTES);

    private static final String MARKER_EXPECTING_ONE = Base64Extractor.extract(markerExpectingOne);
    private static final String MARKER_EXPECTING_ZERO = Base64Extractor.extract(MARKER_EXPECTING_ZERO_BYTES);

    public ButtonItem(Context context) { super(context); }

    // A line matches when it holds a marker together with that marker's expected value in brackets
    private boolean hasMarkerMatch() {
        // Maps each marker to the value that must appear in square brackets on the same line for
        // that marker to count.
        Map<String, String> propLines = new HashMap<>();
        propLines.put(MARKER_EXPECTING_ONE, "1");
        propLines.put(MARKER_EXPECTING_ZERO,           "0");

        // Each returned element is tested as a whole line, so the marker and its bracketed value
        // must share a line.
        String[] lines = readLines(SOURCE);
        boolean match = false;
        for (String line : lines) {
            for (String markerLine : propLines.keySet()) {
                // For a marker paired with "1", a line holding that marker and "[1]" sets match,
                // while the same line holding only "[0]" does not; both tests are plain substring
                // checks anywhere in the line.
                if (line.contains(markerLine) && line.contains("[" + propLines.get(markerLine) + "]"))
                    match = true;
            }
        }
        // True if any line matched any pair; once set, match is never cleared, so map iteration
        // order does not affect the result.
        return match;
    }

    @Override
    public boolean isDetected() { return hasMarkerMatch(); }
    /**
     * Fixed priority value returned to callers of getPriority.
     */
    @Override
    public int getPriority() { return 2; }
}
