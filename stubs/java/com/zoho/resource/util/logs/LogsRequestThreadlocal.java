// Stand-in for the resource framework's log request id: one id per request thread, made on first use and dropped with the thread's other values.
package com.zoho.resource.util.logs;

import com.zoho.resource.util.ThreadLocalObjects;

import java.util.UUID;

public final class LogsRequestThreadlocal {

    private static final String REQUEST_ID_KEY = LogsRequestThreadlocal.class.getName() + ".requestId";

    private LogsRequestThreadlocal() {
    }

    /** The id that ties together the log lines (and outgoing calls) of the thread's current request. */
    public static String getRequestID() {
        String id = (String) ThreadLocalObjects.getThreadLocal(REQUEST_ID_KEY);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            ThreadLocalObjects.addToThreadLocal(REQUEST_ID_KEY, id);
        }
        return id;
    }
}
