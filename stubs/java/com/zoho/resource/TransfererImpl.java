// Stand-in for the resource framework's transport registry: the HTTP transferer that resource calls go through.
package com.zoho.resource;

public final class TransfererImpl {

    private static volatile HTTPTransfererImpl httpTransferer = new HTTPTransfererImpl();

    private TransfererImpl() {
    }

    /** Replaces the HTTP transferer (an application hooks its own subclass in here). */
    public static void setHTTPTransferer(HTTPTransfererImpl transferer) {
        httpTransferer = transferer;
    }

}
