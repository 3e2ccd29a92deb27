package com.adventnet.iam.iterators;

import java.lang.reflect.Method;
import java.util.Iterator;

/**
 * An iterator over the results of an API method marked
 * {@code @UseVOIterator(type="iamiterator", name=<implementing class>)}. VOIterator.getIterator
 * creates the named class with its no-arg constructor and calls init with the proxied call.
 *
 * @param <VO> the type of the values iterated
 */
public interface IAMIterator<VO>
{
	/**
	 * @param proxy the IAMProxy (an InvocationHandler) that received the call
	 * @param method the API method that was called
	 * @param args the arguments it was called with
	 * @return the iterator handed back to the caller of the API method
	 */
	Iterator<VO> init(Object proxy, Method method, Object[] args) throws Exception;
}
