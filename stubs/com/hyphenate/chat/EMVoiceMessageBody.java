/*
 * Stand-in for the chat SDK (its served release lacks the call manager and its native library
 * cannot load on a JVM): part of a small in-process client and server that do the real work.
 */
package com.hyphenate.chat;

import java.io.File;

public class EMVoiceMessageBody extends EMMessageBody {
    private final File voiceFile;
    private final int length;

    public EMVoiceMessageBody(File voiceFile, int length) {
        this.voiceFile = voiceFile;
        this.length = length;
    }
}
