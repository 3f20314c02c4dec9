/*
 * Told when the IM connection opens or drops.
 */
package com.hyphenate;

/**
 * Stand-in for the Easemob IM SDK's EMConnectionListener.
 */
public interface EMConnectionListener {
    void onConnected();

    /** @param error an {@link EMError} code */
    void onDisconnected(int error);
}
