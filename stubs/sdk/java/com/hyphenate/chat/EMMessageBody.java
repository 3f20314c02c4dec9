package com.hyphenate.chat;

/**
 * Stand-in for the Easemob IM SDK's message body base class.
 */
public abstract class EMMessageBody {
}
