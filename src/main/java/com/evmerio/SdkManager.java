/*
 * Lazily created singleton that keeps one listener and relays each event to it, silently dropping
 * events while none is set.
 */
package com.evmerio;

/**
 * Holds the SdkListener that the game sets; TbbSdk sends every result through it.
 */
public class SdkManager {
    private static SdkManager instance;
    private SdkListener sdkListener;

    /**
     * Synchronized, so threads racing on the first call still share one instance.
     */
    public static synchronized SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    public void setSdkListener(SdkListener listener) {
        this.sdkListener = listener;
    }

    public SdkListener getSdkListener() {
        return sdkListener;
    }

    public void SendDataToGame(String event, String data) {
        // Events sent before setSdkListener, or after it is given null, are discarded rather than
        // queued.
        if (sdkListener != null) {
            sdkListener.SendDataToGame(event, data);
        }
    }
}
