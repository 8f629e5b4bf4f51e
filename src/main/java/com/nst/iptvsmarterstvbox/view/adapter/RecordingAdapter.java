package com.nst.iptvsmarterstvbox.view.adapter;

/**
 * Declares the public class RecordingAdapter, which has no members.
 */
public class RecordingAdapter {
}
