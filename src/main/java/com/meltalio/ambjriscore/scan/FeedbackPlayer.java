/*
 * Plays a short beep from a raw resource and a 200 ms vibration as scan feedback, both gated by
 * the device ringer mode. The constructor calls initPlayer, which turns sound on only when the
 * ringer is normal and builds one prepared MediaPlayer the first time. playFeedback then starts
 * that player and vibrates unless the ringer is silent, so vibrate mode gives vibration without
 * sound. The completion listener rewinds the player so each call replays from the start.
 */
package com.meltalio.ambjriscore.scan;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.util.Log;

import com.meltalio.ambjriscore.R;

import java.io.IOException;

public class FeedbackPlayer {
    private static final String TAG = "chhtx24xi86cnt7bfdgf9ffb4gxtcemumue92ocq28sfr5gw9mhos35298mrdyc5";

    /**
     * Applied to both left and right channels in createPlayer.
     */
    private static final float VOLUME = 0.1f;
    private static final long VIBRATE_DURATION_MS = 200L;

    private final Activity activity;
    private MediaPlayer mediaPlayer;
    private boolean vibrationEnabled;
    private boolean soundEnabled;

    public FeedbackPlayer(Activity activity) {
        this.activity = activity;
        mediaPlayer = null;
        initPlayer();
    }

    /**
     * Returns null when reading or preparing the resource throws IOException, so callers must
     * check for null before use.
     */
    private static MediaPlayer createPlayer(Context context) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Rewinding here lets the next start() in playFeedback replay the beep from its
                // start.
                mediaPlayer.seekTo(0);
            }
        });

        AssetFileDescriptor file =
                context.getResources().openRawResourceFd(R.raw.beep);
        try {
            // The offset and length are needed because the raw resource sits inside the packaged
            // file rather than in its own file.
            mediaPlayer.setDataSource(file.getFileDescriptor(),
                    file.getStartOffset(),
                    file.getLength());
            file.close();
            mediaPlayer.setVolume(VOLUME, VOLUME);
            mediaPlayer.prepare();
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            // A null player makes playFeedback skip the sound but still vibrate.
            mediaPlayer = null;
        }
        return mediaPlayer;
    }

    private static boolean isRingerNormal(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }

    private static boolean isNotSilent(Context context){
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT;
    }

    /**
     * Safe to call again to re-read the ringer mode; once a player exists it is kept, and a failed
     * creation is retried on the next call while the ringer is normal.
     */
    public void initPlayer() {
        soundEnabled = isRingerNormal(activity);
        if (soundEnabled && mediaPlayer == null) {
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = createPlayer(activity);
        }
    }

    public void playFeedback() {
        if (soundEnabled && mediaPlayer != null) {
            mediaPlayer.start();
        }
        // True in both normal and vibrate ringer modes, unlike the sound check.
        if(isNotSilent(activity)) {
            ((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(VIBRATE_DURATION_MS);
        }
    }
}
