package com.draralix.CameraLib;

/**
 * What a camera screen offers the code that runs off the UI thread: a task posted back to the UI.
 */
public interface CameraCallbacks {
    void postToUi(boolean video);
}
