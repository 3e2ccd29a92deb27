// Stand-in for the resource framework's context metadata: whether a resource context has been set up.
package com.zoho.resource;

public final class ResourceMetaDataUtil {

    private ResourceMetaDataUtil() {
    }

    /** True once RESTProperties.init has registered the context (names match without regard to case). */
    public static boolean isLoaded(String context) {
        return RESTProperties.getServerURL(context) != null;
    }
}
