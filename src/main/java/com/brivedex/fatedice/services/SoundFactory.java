/*
 * Plays the dice sounds through a two-stream SoundPool on the music stream and adjusts that
 * stream's volume. The constructor loads three clips and keeps their sound ids. Each play call
 * stores the returned stream id, so the matching stop call ends that playback. The shake sound
 * loops until stopShake, while the roll sound plays once.
 */
package com.brivedex.fatedice.services;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.brivedex.fatedice.R;
import com.brivedex.fatedice.util.Utils;

public class SoundFactory extends SoundPool {


    private int sRoller = 0;
    private int sShake = 0;
    private int sBellsXmas =0;
    private SoundFactory soundPool = null;

    private AudioManager audioManager = null;
    int streamIDshake = 0;
    int streamIDroller = 0;


    public SoundFactory(Context context) {

        super(2, AudioManager.STREAM_MUSIC, 0);
        soundPool = this;
        sShake = load(context, R.raw.shakedice, 1);
        sRoller = load(context, R.raw.dicerolled, 2);
        sBellsXmas = load(context, R.raw.sleigh_bells_xmas, 3);


    }


    public void setAudioControl(AudioManager audioManager) {
        this.audioManager = audioManager;
    }

    public void playShake() {
        if(Utils.isTodayChristmas()){
            // A loop count of -1 repeats without end, and on Christmas the bells clip replaces the
            // shake clip.
            streamIDshake = soundPool.play(sBellsXmas, 1, 1, 0, -1, 1);
        }else{
            streamIDshake = soundPool.play(sShake, 1, 1, 0, -1, 1);
        }

    }

    public void stopShake() {
        soundPool.stop(streamIDshake);
    }

    public void playRoll() {
        streamIDroller = soundPool.play(sRoller, 1, 1, 0, 0, 1);
    }

    public void stopRoller() {
        soundPool.stop(streamIDroller);
    }

    public void stopAll(){
        stopRoller();
        stopShake();
    }

    /**
     * setAudioControl must run first, because the audioManager field starts null.
     */
    public void volumeUp() {
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
    }

    public void volumeDown() {
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
    }


}
