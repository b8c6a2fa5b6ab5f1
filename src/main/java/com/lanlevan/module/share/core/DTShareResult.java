/*
 * Share outcomes; WAIT is the value DTShareContent holds until a result is set.
 */
package com.lanlevan.module.share.core;

public enum DTShareResult{

    WAIT,
    SUCCESS,
    CANCEL,
    FAIL,
    NOTSUPPORT;
}
