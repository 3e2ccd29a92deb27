// Stand-in for the resource framework's error code type: an error code with its description.
package com.zoho.resource;

public interface ErrorCode {
    String getDescription();
}
