/*
 * Wraps one MediaPlayer built from a URL: the constructor creates it, stop() tears it down, and
 * the next play() rebuilds it. Every other call checks for a null player first. While none exists,
 * as after stop() or a failed create, those calls do nothing or return 0, false or "".
 */
package com.valneren.yon.cebrcpv.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

public class PlayAudioManger {

    private MediaPlayer mediaPlayer;
    private Context _context;
    private String _url;

    public PlayAudioManger(Context context, String url) {

        stop();
        _context = context;
        _url = url;

        initMediaPlayer();
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    private void initMediaPlayer() {
        // MediaPlayer.create prepares the player synchronously and returns null when that fails.
        mediaPlayer = MediaPlayer.create(_context, Uri.parse(_url));
    }

    public void play() {
        prepareMediaState();

        if (mediaPlayer == null) return;
        mediaPlayer.start();
    }

    private void prepareMediaState() {
        if (mediaPlayer == null) {
            initMediaPlayer();
        }
    }

    public void pause() {
        if (mediaPlayer == null) return;
        mediaPlayer.pause();
    }

    public void seekTo(int milis) {
        if (mediaPlayer == null) return;
        mediaPlayer.seekTo(milis);
    }

    public int getDuration() {
        if (mediaPlayer == null) return 0;
        return mediaPlayer.getDuration();
    }

    public int getCurrentDuration() {
        if (mediaPlayer == null) return 0;
        return mediaPlayer.getCurrentPosition();
    }

    public boolean isPlaying() {
        if (mediaPlayer == null) return false;

        return mediaPlayer.isPlaying();
    }

    /**
     * Formats the playback position as m:ss; 125000 ms gives min 2 and sec 5, so "2:05".
     */
    public String getDurationTextForward() {
        if (mediaPlayer == null) return "";
        int duration = mediaPlayer.getCurrentPosition();
        int min = duration / 60000;
        int sec = (duration - (min * 60000)) / 1000;
        if (sec < 0) sec = 0;
        return min + ":" + String.format("%02d", sec);
    }

    /**
     * Applies the same formatting to the total length instead of the position.
     */
    public String getDurationTextBackward() {
        if (mediaPlayer == null) return "";
        int duration = getDuration();
        int min = duration / 60000;
        int sec = (duration - (min * 60000)) / 1000;
        if (sec < 0) sec = 0;
        return min + ":" + String.format("%02d", sec);
    }

    public void stop() {
        if (mediaPlayer != null) {
            try {
                // Reset then release frees the player, and clearing the field lets a later play()
                // build a fresh one.
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getUrl() {
        return _url;
    }

    public void setUrl(String url) {
        // Changes only the stored URL; a new player picks it up when play() runs after stop().
        this._url = url;
    }
}
