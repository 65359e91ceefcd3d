/* Stand-in for the Millennial Media SDK's MMException: the "no ad" its requests report. */
package com.millennialmedia.android;

public class MMException extends Exception {
    public MMException(String message) {
        super(message);
    }
}
