/*
 * Holds a single mutable static flag shared by all code in the process.
 */
package app.recording.util;

/**
 * App-wide flags. epgLoading is true while the programme guide is being loaded; EpgLoadTask resets it
 * once a load succeeds.
 */
public class AppFlags {
    public static boolean epgLoading = false;
}
