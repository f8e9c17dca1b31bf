/*
 * Fans player events out to any number of registered DogPlayerListener objects while being a
 * DogPlayerListener itself, so a player can hold one listener and reach all of them. Listeners are
 * kept in registration order, and each callback walks that list, calling the same method with the
 * same arguments on each listener. Registration, dispatch and release are all synchronized on the
 * manager, so across threads they never interleave. An exception thrown by one listener is logged
 * and does not stop the remaining listeners from being called.
 */
package kr.ixtevio.lib.zoneplayer.service.player;

import android.util.Log;

import java.util.ArrayList;

import kr.ixtevio.lib.zoneplayer.service.state.PlayerState;
import kr.ixtevio.lib.zoneplayer.service.state.SeekState;

public class DogPlayerListenerManager implements DogPlayerListener{
    /**
     * Prefix placed in brackets in front of every message written by log.
     */
    public final static String TAG_NAME = "FoxPlayerListenerManager";
    /**
     * Registration order is notification order, and a listener appears at most once because add
     * removes any earlier copy first. The field is not final because release swaps in a new list.
     */
    private ArrayList<DogPlayerListener> dogPlayerListeners;

    public DogPlayerListenerManager(){
        dogPlayerListeners = new ArrayList<>();
    }

    /**
     * Ignores null. Re-adding a listener that is already present moves it to the end instead of
     * duplicating it. For example, with [A, B] registered, adding A again gives [B, A], and A is
     * then notified last. Matching uses equals, as ArrayList.contains and remove do.
     */
    public synchronized void addDogPlayerListener(DogPlayerListener dogPlayerListener){
        if(dogPlayerListener != null){
            if(dogPlayerListeners.contains(dogPlayerListener)){
                dogPlayerListeners.remove(dogPlayerListener);
            }
            dogPlayerListeners.add(dogPlayerListener);
        }
    }
    /**
     * Null and unregistered listeners are ignored. Only the first matching entry is removed, which
     * is enough because add keeps entries unique.
     */
    public synchronized void removeDogPlayerListener(DogPlayerListener dogPlayerListener){
        if(dogPlayerListener != null && dogPlayerListeners.contains(dogPlayerListener)){
            dogPlayerListeners.remove(dogPlayerListener);
        }
    }

    /**
     * Writes at verbose level under a fixed tag. A null message, which getMessage can return, is
     * printed as the text null.
     */
    public void log(String logMessage){
        Log.v(">>>>>>", "[" + TAG_NAME + "] " + logMessage);
    }

    /**
     * Calls each listener in turn inside its own try. A listener that throws an Exception is
     * logged with its stack trace, and the loop goes on to the next listener. Errors are not
     * caught and end the loop. Every callback below follows the same pattern.
     */
    @Override
    public synchronized void onChangePlayerState(PlayerState playerState) {
        for(DogPlayerListener dogPlayerListener : dogPlayerListeners){
            try {
                dogPlayerListener.onChangePlayerState(playerState);
            } catch (Exception e) {
                log(e.getMessage());
                e.printStackTrace();
            }
        }
    }

    @Override
    public synchronized void onChangeSeekState(SeekState seekState) {
        for(DogPlayerListener dogPlayerListener : dogPlayerListeners){
            try {
                dogPlayerListener.onChangeSeekState(seekState);
            } catch (Exception e) {
                log(e.getMessage());
                e.printStackTrace();
            }
        }
    }

    @Override
    public synchronized void onChangePlaybackSpeed(float speed) {
        for(DogPlayerListener dogPlayerListener : dogPlayerListeners){
            try {
                dogPlayerListener.onChangePlaybackSpeed(speed);
            } catch (Exception e) {
                log(e.getMessage());
                e.printStackTrace();
            }
        }
    }

    @Override
    public synchronized void onChangeCurrentTime(long time) {
        for(DogPlayerListener dogPlayerListener : dogPlayerListeners){
            try {
                dogPlayerListener.onChangeCurrentTime(time);
            } catch (Exception e) {
                log(e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Both values are forwarded unchanged; the manager neither checks nor combines them.
     */
    @Override
    public synchronized void onChangeDuration(long time, long bufferTime) {
        for(DogPlayerListener dogPlayerListener : dogPlayerListeners){
            try {
                dogPlayerListener.onChangeDuration(time, bufferTime);
            } catch (Exception e) {
                log(e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * The manager keeps no retry count of its own; the count comes from the caller as given.
     */
    @Override
    public synchronized void onRetrySource(PlayerErrorType playerErrorType, int retryCount) {
        for(DogPlayerListener dogPlayerListener : dogPlayerListeners){
            try {
                dogPlayerListener.onRetrySource(playerErrorType, retryCount);
            } catch (Exception e) {
                log(e.getMessage());
                e.printStackTrace();
            }
        }
    }

    @Override
    public synchronized void onDisableAllNetwork() {
        for(DogPlayerListener dogPlayerListener : dogPlayerListeners){
            try {
                dogPlayerListener.onDisableAllNetwork();
            } catch (Exception e) {
                log(e.getMessage());
                e.printStackTrace();
            }
        }
    }

    @Override
    public synchronized void onChangeVideoSize(int width, int height) {
        for(DogPlayerListener dogPlayerListener : dogPlayerListeners){
            try {
                dogPlayerListener.onChangeVideoSize(width, height);
            } catch (Exception e) {
                log(e.getMessage());
                e.printStackTrace();
            }
        }
    }

    @Override
    public synchronized void onAirplainMode() {
        for(DogPlayerListener dogPlayerListener : dogPlayerListeners){
            try {
                dogPlayerListener.onAirplainMode();
            } catch (Exception e) {
                log(e.getMessage());
                e.printStackTrace();
            }
        }
    }

    @Override
    public synchronized void onAgainWatchingAtFirst() {
        for(DogPlayerListener dogPlayerListener : dogPlayerListeners){
            try {
                dogPlayerListener.onAgainWatchingAtFirst();
            } catch (Exception e) {
                log(e.getMessage());
                e.printStackTrace();
            }
        }
    }

    @Override
    public synchronized void onPermissionMobileNetwork(){
        for(DogPlayerListener dogPlayerListener : dogPlayerListeners){
            try {
                dogPlayerListener.onPermissionMobileNetwork();
            } catch (Exception e) {
                log(e.getMessage());
                e.printStackTrace();
            }
        }
    }

    @Override
    public synchronized void onDogPlayerEvent(DogPlayerEvent dogPlayerEvent) {
        for(DogPlayerListener dogPlayerListener : dogPlayerListeners){
            try {
                dogPlayerListener.onDogPlayerEvent(dogPlayerEvent);
            } catch (Exception e) {
                log(e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Drops every registered listener by swapping in a fresh empty list instead of clearing the
     * old one. The manager stays usable, and later add calls start from empty.
     */
    public synchronized void release(){
        dogPlayerListeners = new ArrayList<>();
    }
}
