/*
 * Reports a share's outcome and passes back the DTShareContent; a failure carries an Error, which
 * includes UNINSTALL and CANCEL.
 */
package com.lanlevan.module.share.core;

public interface DTShareCallback {

    void shareFinished(DTShareContent content);

    void shareFailed(Error error, DTShareContent content);

    enum Error {
        ERROR_NETWORK_OFFLINE,
        ERROR_OTHERS,
        UNINSTALL,
        CANCEL
    }

}
