/*
 * Stand-in for OkGo 3's transfer progress.
 */
package com.lzy.okgo.model;

public class Progress {
    /** Done share, 0 to 1. */
    public float fraction;
}
