// Stand-in for the resource framework's transport contract: sends a resource call (URI, HTTP method, protobuf body) and returns the reply.
package com.zoho.resource;

import com.zoho.protobuf.Message;

public interface Transferer {

    enum Method {
        GET, POST, PUT, DELETE
    }

    RESTRepresentation transfer(URI uri, Method method, Message representation) throws ResourceException;
}
