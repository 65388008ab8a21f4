/*
 * Unchecked exception that GWPlatform catches around each call it forwards, logging a warning
 * instead of passing it on; it takes an optional message and cause.
 */
package com.solvimex.sdkkit.gameplatform.exception;

public class OnlineNotSupportException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public OnlineNotSupportException() {
        super();
    }


    public OnlineNotSupportException(String detailMessage) {
        super(detailMessage);
    }

    public OnlineNotSupportException(Throwable throwable) {
        super(throwable);
    }

    public OnlineNotSupportException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
