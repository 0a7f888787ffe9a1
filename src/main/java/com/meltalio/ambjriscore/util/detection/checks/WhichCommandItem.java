/*
 * Reports a detection when a configured command name, produced by Base64Extractor.extract at class
 * initialization, can be found. isDetected first asks the inherited commandExists, and only if
 * that returns false does it run "which" with the name as a child process.
 */
package com.meltalio.ambjriscore.util.detection.checks;

import android.content.Context;

import com.meltalio.ambjriscore.util.Base64Extractor;
import com.meltalio.ambjriscore.util.detection.DetectionItem;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class WhichCommandItem extends DetectionItem {
    private static final byte[] COMMAND_NAME_BYTES = new byte[]
    {
        84, 88, 69, 57, 74, 85, 70, 97, 77, 107, 110, 67, 115, 72, 78, 53,
        74, 70, 81, 122, 79, 70, 112, 54, 85, 51, 82, 49, 81, 83, 112, 79,
        75, 108, 100, 49, 97, 71, 103, 48, 10
    };

    private static final String COMMAND_NAME    = Base64Extractor.extract(COMMAND_NAME_BYTES);

    public WhichCommandItem(Context context) { super(context); }

    // Asks "which" for the command; any output line means it was found
    private boolean checkWhichCommand() {
        boolean found = false;
        Process process = null;
        try {
            // The array form runs "which" directly with the name as its single argument, with no
            // shell parsing.
            process = Runtime.getRuntime().exec(new String[] { "which" ,COMMAND_NAME });
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // Only the first output line is read; any line at all counts as found.
            if (in.readLine() != null) found = true;
        }
        catch (Throwable t) {
        } // a failed lookup counts as not found
        finally {
            // Runs on success and failure; the null check covers exec throwing before process is
            // assigned.
            if (process != null) process.destroy();
        }
        return found;
    }

    /**
     * Because || short-circuits, no process is started when commandExists already returns true.
     */
    @Override
    public boolean isDetected() { return commandExists(COMMAND_NAME) || checkWhichCommand(); }
    @Override
    public int getPriority() { return 5; }
}
