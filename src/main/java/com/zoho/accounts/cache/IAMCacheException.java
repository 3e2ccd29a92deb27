package com.zoho.accounts.cache;

import com.adventnet.iam.IAMException;

/**
 * Thrown by IAMCache. It is an IAMException, so MemCacheUtil's IAMException handlers see the
 * CACHE_NOT_INITED code of a pool that is not set up.
 */
public class IAMCacheException extends IAMException {

	private static final long serialVersionUID = 1L;

	public IAMCacheException(IAMErrorCode errorCode, String message) {
		super(errorCode, message);
	}

	/**
	 * A failure of the cache server or of the connection to it.
	 */
	public IAMCacheException(Throwable cause) {
		super(IAMErrorCode.Z101, cause);
	}
}
