/*
 * Stand-in for the cloud analytics SDK: profile sign-in and sign-off are accepted and not sent
 * anywhere.
 */
package com.umeng.analytics;

public class MobclickAgent {
    public static void onProfileSignIn(String userId) {
    }

    public static void onProfileSignOff() {
    }
}
