package com.adventnet.iam;

/**
 * A request parameter sent along with a JWT authentication request.
 */
public class RequestParameter extends VO
{
}
