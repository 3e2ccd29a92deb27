package com.adventnet.iam.iterators;

import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.ScrollVO;
import com.adventnet.iam.VO;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.UndeclaredThrowableException;
import java.util.Collections;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The iterator of the AuditAPI methods marked {@code @UseVOIterator(type="iamiterator")} with this
 * class: the values of the ScrollVO method of the same name less "Iterator" and the same
 * parameters, then those of the interface's scroll(scrollId), scroll id by scroll id, until a page
 * has no scroll id. init reads the first page, so its errors come from the API call itself; those of
 * later pages come from hasNext as RuntimeExceptions, as VOIterator's do.
 */
public class ScrollIterator<T extends VO> implements IAMIterator<T>, Iterator<T>
{
	private Object proxy = null;
	private Method method = null;
	private Object[] args = null;
	private String scrollId = null;
	private Iterator<T> values = Collections.emptyIterator();

	public Iterator<T> init(Object proxy, Method method, Object[] args) throws Exception
	{
		this.proxy = proxy;
		this.method = method;
		this.args = args;
		read(page(null));
		return this;
	}

	/**
	 * The page of the scroll id, or with null the first page.
	 */
	protected ScrollVO<T> page(String scrollId) throws Exception
	{
		Class<?> api = method.getDeclaringClass();
		if(scrollId == null)
		{
			String name = method.getName();
			return invoke(api.getMethod(name.substring(0, name.length() - "Iterator".length()), method.getParameterTypes()), args);
		}
		return invoke(api.getMethod("scroll", String.class), scrollId);
	}

	protected Object[] getArgs()
	{
		return args;
	}

	/**
	 * Calls the API method through the proxy that received the iterator's call, with this iterator
	 * as the proxy argument, as VOIterator fetches its pages.
	 */
	@SuppressWarnings("unchecked")
	protected ScrollVO<T> invoke(Method apiMethod, Object... apiArgs) throws Exception
	{
		try
		{
			return (ScrollVO<T>) ((InvocationHandler) proxy).invoke(this, apiMethod, apiArgs);
		}
		catch(Exception | Error e)
		{
			throw e;
		}
		catch(Throwable t)
		{
			throw new UndeclaredThrowableException(t);
		}
	}

	private void read(ScrollVO<T> page)
	{
		scrollId = page != null ? page.getScrollId() : null;
		values = page != null ? page.getValues().iterator() : Collections.<T>emptyIterator();
	}

	public boolean hasNext()
	{
		while(!values.hasNext() && IAMUtil.isValid(scrollId))
		{
			try
			{
				read(page(scrollId));
			}
			catch(Exception e)
			{
				throw new RuntimeException(e);
			}
		}
		return values.hasNext();
	}

	public T next()
	{
		if(!hasNext())
		{
			throw new NoSuchElementException();
		}
		return values.next();
	}
}
