/*
 * Holds three track strings whose setters ignore null, so each getter returns either the
 * empty-string default or the last non-null value set. The constructor goes through setTracks,
 * which calls the per-track setters in the order 1, 2, 3. No code here reads the integer
 * constants.
 */
package com.meltalio.ambjriscore.util.device.common;

public class MagResponse {
    public static final int TRACK_1 = 0;
    public static final int TRACK_2 = 1;
    public static final int TRACK_3 = 2;
    public static final int STATUS_3 = 3;
    public static final int STATUS_4 = 4;
    public static final int STATUS_5 = 5;
    public static final int STATUS_6 = 6;

    /**
     * With these empty-string defaults, a track passed as null to the constructor stays empty
     * instead of null, for example new MagResponse(null, "x", null) gives track1 ''.
     */
    private String track1 = "";
    private String track2 = "";
    private String track3 = "";

    public MagResponse(String track1, String track2, String track3) {
        super();
        // Any exception thrown by setTracks is caught and discarded, so construction always
        // completes with whatever tracks were assigned before the exception.
        try {
            setTracks(track1, track2, track3);
        } catch (Exception ignored) {

        }
    }
    public String getTrack1() {
        return track1;
    }
    public String getTrack3() {
        return track3;
    }
    public void setTrack2(String track2) {
        if (track2 != null) {
            this.track2 = track2;
        }
    }
    public void setTracks(String track1, String track2, String track3) {

        setTrack1(track1);
        setTrack2(track2);
        setTrack3(track3);
    }
    public void setTrack1(String track1) {
        if (track1 != null) {
            this.track1 = track1;
        }
    }

    @Override
    public String toString() {
        return "MagResponse{" + "track1='"
                + track1 + '\'' + ", track2='"
                + track2 + '\'' + ", track3='"
                + track3 + '\'' +'}';
    }

    public void setTrack3(String track3) {
        if (track3 != null) {
            this.track3 = track3;
        }
    }
    /**
     * Returns the second track's value.
     */
    public String getTrack2() {
        return track2;
    }

}
