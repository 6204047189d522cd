/*
 * Plays ambient sounds for a named audio set. setBackgroundAudio reads the set's data as
 * semicolon-separated entries of path|frequency|variance, builds one BGAudioPlayer per valid
 * entry, and starts an AudioTimer thread that polls each player every 300 ms; loopAction polls
 * them as well. Looping entries start at once, while timed entries wait a random delay and are
 * rescheduled by soundDone after each play. dumpAll stops the timer thread and every player and
 * clears currentAudioSet, and it runs before a new set is built.
 */
package com.oblarix.lawandorder.gameengine;

import com.oblarix.api.renderapi.LTimer;
import com.oblarix.api.soundapi.LSoundListener;
import com.oblarix.api.soundapi.LSoundPlayer;
import com.oblarix.lawandorder.util.LFileReader;
import com.oblarix.lawandorder.util.LOptions;
import com.oblarix.lawandorder.util.LStaticDataFileManager;

import java.util.Arrays;
import java.util.Random;
import java.util.StringTokenizer;

public class LBackgroundAudioManager implements LTimeListener {

    private static LBackgroundAudioManager sAudioManager = new LBackgroundAudioManager();

    private BGAudioPlayer[] audioPlayers;
    private Random random;

    /**
     * Handshake with the AudioTimer thread: dumpAll clears timerRunning and spins until the timer
     * loop exits and clears timerStillActive; both are volatile so each thread sees the other's
     * writes.
     */
    private volatile boolean timerRunning;
    private volatile boolean timerStillActive = false;

    /**
     * Static, so it is shared across instances; it is empty after dumpAll, so the next call
     * rebuilds the set even when the name is the same.
     */
    public static String currentAudioSet = "";

    public LBackgroundAudioManager() {
        audioPlayers = null;
        random = new Random(System.currentTimeMillis());

    }

    public void dumpAll(){

        if( timerRunning ){
            // Set before timerRunning is cleared, so the timer thread cannot clear it before the
            // spin begins and leave dumpAll waiting forever.
            timerStillActive = true;
            timerRunning = false;
            while( timerStillActive ){} //we're waiting for the timer to finish running

        }

        if( audioPlayers != null ){
            for( int i=0;i<audioPlayers.length;i++){
                audioPlayers[i].stop();
            }

            audioPlayers = null;
        }


        currentAudioSet = "";
    }

    public static LBackgroundAudioManager get(){
        return sAudioManager;
    }

    public void loopAction(){
        if( audioPlayers != null ){
            for( int i=0;i<audioPlayers.length;i++){
                audioPlayers[i].action();
            }
        }
    }

    public void setBackgroundAudio(String set){

        // With sound off, anything playing stops and the set name is cleared, so a later call made
        // with sound on rebuilds the set.
        if( !LOptions.isSoundOn() ){
            dumpAll();
            return;
        }

        //if we're already playing the current set, don't restart the sounds in the set
        if( set.equalsIgnoreCase(currentAudioSet) ){
            return;
        }

        dumpAll();

        currentAudioSet = set;

        String audioFilePath1 = "";
        int freq1;
        int variance1;

        if( LStaticDataFileManager.exists(set) ){
            String setData = LFileReader.getData(set);

            StringTokenizer audioTokenizer = new StringTokenizer(setData,";");
            if( audioTokenizer.countTokens() > 0 ){
                String audioFileParameters;
                StringTokenizer parameterTokenizer;

                // Sized to the total entry count, but entries without exactly three fields are
                // skipped, so copyOf below trims the array to the players actually built;
                // "a.wav|LOOP|NULL;bad;b.wav|20|5" gives 3 slots and 2 players.
                BGAudioPlayer[] loaded = new BGAudioPlayer[audioTokenizer.countTokens()];
                int playerCount=0;

                //loop through each set parameter

                while( audioTokenizer.hasMoreTokens() ){
                    audioFileParameters = audioTokenizer.nextToken();

                    parameterTokenizer = new StringTokenizer(audioFileParameters,"|");

                    if( parameterTokenizer.countTokens() == 3 ){

                        audioFilePath1 = parameterTokenizer.nextToken();

                        String freqStr = parameterTokenizer.nextToken();
                        // "LOOP" becomes -1, which BGAudioPlayer treats as continuous play; any
                        // other non-numeric value makes parseInt throw NumberFormatException.
                        if( freqStr.equalsIgnoreCase("LOOP") ){
                            freq1 = -1;
                        }
                        else{
                            freq1 = Integer.parseInt(freqStr);
                        }

                        String varianceStr = parameterTokenizer.nextToken();
                        // "NULL" means no random extra delay is added to each wait.
                        if( varianceStr.equalsIgnoreCase("NULL") ){
                            variance1 = 0;
                        }
                        else{
                            variance1 = Integer.parseInt(varianceStr);
                        }

                        LTimer.getTimeMillis();


                        loaded[playerCount] = new BGAudioPlayer(audioFilePath1,freq1,variance1);

                        playerCount++;

                    }//end if token count == 3
                }//end while tokens

                audioPlayers = Arrays.copyOf(loaded, playerCount);

                // Set before the thread starts so the run loop is entered.
                timerRunning = true;
                new Thread(new AudioTimer()).start();

            }//end if token count> = 1




        }  //END IF EXISTS

    }

    class BGAudioPlayer implements LSoundListener{
        private LSoundPlayer soundPlayer;
        private long nextPlayTime;
        int freq;
        int variance;
        String soundPath;

        private boolean isPlaying = false;

        public BGAudioPlayer(String filePath,int frequency,int variance){

            // The path is resolved under data/audio/; if it resolves to empty, soundPlayer stays
            // null and isPlaying is set true, so action() never calls play on it.
            soundPath = "data/audio/";
            soundPath = soundPath.concat(filePath);
            soundPath = LStaticDataFileManager.getFilePath(soundPath);


            if(!soundPath.equalsIgnoreCase("")){
                soundPlayer = new LSoundPlayer("bgAudio",soundPath,this);



                if( frequency == -1 ){ //loop


                    isPlaying = true;
                    soundPlayer.setLoop(true);
                    soundPlayer.play();
                }
                else{
                     freq = frequency;
                     this.variance = variance;

                     // The first play ignores freq: it waits 0–29 s, plus 0 to variance-1 s, so
                     // variance 5 gives 0–33 s.
                     nextPlayTime = LTimer.getTimeMillis()+(random.nextInt(30)*1000);

                     if( this.variance > 0 ){
                        nextPlayTime+=(random.nextInt(variance)*1000);
                     }

                }
            }
            else{
                isPlaying= true;
            }

        }

        public void action(){

            // isPlaying blocks a replay while a sound runs; soundDone clears it.
            if( !isPlaying ){
                if( LTimer.getTimeMillis() > nextPlayTime ){
                    isPlaying = true;
                    soundPlayer.play();
                }
            }
        }

        /**
         * After each play the player is destroyed and rebuilt, and the next play is scheduled freq
         * seconds later plus 0 to variance-1 s; freq 20 with variance 5 gives 20–24 s.
         */
        public void soundDone(String ID){
            soundPlayer.destroy();

            soundPlayer = new LSoundPlayer("bgAudio",soundPath,this);
            nextPlayTime = LTimer.getTimeMillis()+(freq*1000);

            if( variance > 0 ){
                nextPlayTime+=(random.nextInt(variance)*1000);
            }

            isPlaying = false;


        }

        public void stop(){
            if( soundPlayer != null ){
                soundPlayer.destroy();
            }
        }

    }

    class AudioTimer implements Runnable{

        /**
         * Polls every player every 300 ms until dumpAll clears timerRunning, then clears
         * timerStillActive to release dumpAll's wait.
         */
        public void run(){

            while( timerRunning ){
                try{ Thread.sleep(300); }catch(Exception e){ e.printStackTrace(); }

                if( audioPlayers != null ){
                    for( int i=0;i<audioPlayers.length;i++){
                        audioPlayers[i].action();
                    }
                }
            }

            timerStillActive = false;
        }

    }

}
