package com.hyphenate.chat;

/**
 * Stand-in for the Easemob IM SDK's EMGroupManager. The stand-in has no groups.
 */
public class EMGroupManager {

    EMGroupManager() {
    }

    /** Nothing to load: there are no groups. */
    public void loadAllGroups() {
    }
}
