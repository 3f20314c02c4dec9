package com.hyphenate.chat;

/**
 * Stand-in for the Easemob IM SDK's EMOptions. The in-memory stand-in reads no option.
 */
public class EMOptions {
}
