/*
 * Stand-in for the cloud push SDK's alias callback.
 */
package com.umeng.message.api;

public interface UPushAliasCallback {
    void onMessage(boolean success, String message);
}
