/*
 * Fallback per-band levels in millibels, used when none are saved.
 */
package com.ixvoro.equalizer.config;

/**
 * Default bands levels
 */
public class DefaultBands {

    public static final int[] defaultBandLevels = {200, 200, 0, 0, 200};

}
