/*
 * Declares the public class GetEpisdoeDetailsCallback, which has no members.
 */
package com.nst.iptvsmarterstvbox.model.callback;

public class GetEpisdoeDetailsCallback {
}
