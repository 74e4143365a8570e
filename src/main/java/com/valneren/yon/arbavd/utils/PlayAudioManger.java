/*
 * Wraps one MediaPlayer built from a URL and exposes play, pause, seek and timing. Each call
 * checks for a missing player and then does nothing or returns 0, false or "". stop resets and
 * releases the player and clears the field, and the next play creates a fresh player from the
 * current URL, starting from the beginning. setUrl only changes the stored URL, which takes effect
 * the next time a player is created.
 */
package com.valneren.yon.arbavd.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

public class PlayAudioManger {
    private Context _context;

    public PlayAudioManger(Context context,String url){
        stop();
        _context = context;
        _url = url;
        initMediaPlayer();
    }

    private MediaPlayer mediaPlayer;

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    private void initMediaPlayer() {
        // create returns a player that is already prepared, so start can follow directly; create
        // can also return null, which the null checks cover.
        mediaPlayer = MediaPlayer.create(_context, Uri.parse(_url));
    }

    public void play(){
        prepareMediaState();
        if(mediaPlayer == null){
            return;
        }
        mediaPlayer.start();
    }

    private void prepareMediaState() {
        if(mediaPlayer == null){
            initMediaPlayer();
        }
    }

    public void pause(){
        if(mediaPlayer == null){
            return;
        }
        mediaPlayer.pause();
    }

    public void seekTo(int nextPositon){
        if(mediaPlayer == null){
            return;
        }
        mediaPlayer.seekTo(nextPositon);
    }

    public int getDuration(){
        if(mediaPlayer == null){
            return 0;
        }
        return mediaPlayer.getDuration();
    }

    public int getCurrentDuration(){
        if(mediaPlayer == null){
            return 0;
        }
        return mediaPlayer.getCurrentPosition();
    }

    public boolean isPlaying(){
        if(mediaPlayer == null){
            return false;
        }
        return mediaPlayer.isPlaying();
    }

    public String getDurationTextForward(){
        if(mediaPlayer == null){
            return "";
        }
        int currnetDuration = mediaPlayer.getCurrentPosition();
        // Splits the milliseconds into minutes and zero-padded seconds; 125500 ms gives 2 minutes
        // with 5500 ms left over, so "2:05".
        int minute = currnetDuration / (60 * 1000);

        currnetDuration = currnetDuration - (minute * 60 * 1000);

        int second = currnetDuration / (1000);
        if(second < 0)
            second = 0;

        return minute + ":" + String.format("%02d", second);
    }

    /**
     * Formats the total duration, not the time remaining, in the same m:ss form.
     */
    public String getDurationTextBackward(){
        if(mediaPlayer == null){
            return "";
        }
        int durationTotal = mediaPlayer.getDuration();
        int minute = durationTotal / (60 * 1000);

        durationTotal = durationTotal - (minute * 60 * 1000);

        int second = durationTotal / (1000);

        if(second < 0)
            second = 0;

        return minute + ":" + String.format("%02d", second);
    }

    public void stop(){
        if(mediaPlayer != null){
            try {
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private String _url;

    public String getUrl() {
        return _url;
    }

    public void setUrl(String _url) {
        this._url = _url;
    }
}
