// Stand-in for ihsanbal LoggingInterceptor (com.ihsanbal.logging.Level), which no registry serves:
// the log level the app names. BASIC logs one line per request and one per response.
package com.ihsanbal.logging;

public enum Level {
    /**
     * The library also has NONE, HEADERS and BODY; only BASIC exists here.
     */
    BASIC
}
