/*
 * Stand-in for the cloud push SDK's agent, a service that can't be had here: it keeps the aliases
 * it is given and answers each call as done. A message body handed to deliver (by a test, playing
 * the push service) reaches the set message handler on the main thread.
 */
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.api.UPushAliasCallback;

import java.util.HashMap;
import java.util.Map;

public class PushAgent {
    private static final PushAgent INSTANCE = new PushAgent();
    private final Map<String, String> aliases = new HashMap<>();
    private MessageHandler messageHandler;

    /** Hears of the push messages that arrive while the app runs. */
    public interface MessageHandler {
        void onMessage(String body);
    }

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void onAppStart() {
    }

    public void addAlias(String alias, String type, UPushAliasCallback callback) {
        aliases.put(type, alias);
        callback.onMessage(true, "");
    }

    public void setAlias(String alias, String type, UPushAliasCallback callback) {
        aliases.put(type, alias);
        callback.onMessage(true, "");
    }

    public void deleteAlias(String alias, String type, UPushAliasCallback callback) {
        aliases.remove(type, alias);
        callback.onMessage(true, "");
    }

    public void setMessageHandler(MessageHandler handler) {
        messageHandler = handler;
    }

    public void deliver(String body) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (messageHandler != null) {
                messageHandler.onMessage(body);
            }
        });
    }
}
