package com.meltalio.ambjriscore.util.detection;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * One check of whether the device has been tampered with; a lower priority number is reported
 * first.
 */
public abstract class DetectionItem {

    protected Context context;

    public DetectionItem(Context context) {
        this.context = context;
    }

    public abstract boolean isDetected();

    public abstract int getPriority();

    /** Output lines of the command; none when it cannot run. */
    protected String[] readLines(String command) {
        List<String> lines = new ArrayList<>();
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = in.readLine()) != null) {
                lines.add(line);
            }
        } catch (Throwable t) {
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return lines.toArray(new String[0]);
    }

    /** Whether an executable of that name is in one of the PATH directories. */
    protected boolean commandExists(String name) {
        String path = System.getenv("PATH");
        if (path == null || name == null) {
            return false;
        }
        for (String dir : path.split(File.pathSeparator)) {
            File file = new File(dir, name);
            if (file.isFile() && file.canExecute()) {
                return true;
            }
        }
        return false;
    }
}
