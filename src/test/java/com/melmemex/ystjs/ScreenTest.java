package com.melmemex.ystjs;

import org.junit.After;

/**
 * Base of the screen tests: each ends only once the app is quiet, so that no late server answer
 * or timer of one test reaches the next.
 */
public abstract class ScreenTest {

    @After
    public void quiet() {
        Screens.quiet();
    }
}
