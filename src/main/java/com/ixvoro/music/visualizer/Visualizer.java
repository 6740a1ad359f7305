package com.ixvoro.music.visualizer;

/** A view of the module that captures music: a capture still loading can be stopped, a running one freed. */
public interface Visualizer {

    void release();

    void cancelLoading();
}
