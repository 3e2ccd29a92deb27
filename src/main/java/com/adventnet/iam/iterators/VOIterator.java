package com.adventnet.iam.iterators;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.VO;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <p>
 * Generic iterator to iterate and get all the results of the corresponding API. The VOIterator helps to query for the API in a loop until all the VOs are returned.
 * By default, an API call is iterated with a limit of 1000 VOs
 * The limit is set by the VOIterator.setMaxLimit() call
 * </p>
 * 
 * 
 * @param <K> extends VO
 * 
 * @see VO
 */

public class VOIterator<K extends VO> implements Iterator<VO>
{
	private static final Logger LOGGER = Logger.getLogger(VOIterator.class.getName());
	/*
	 * Caches the corresponding Reflection Method of the API
	 */
	private static Map<String, Method> iteratorCache = new ConcurrentHashMap<String, Method>(5);
	
	private static int limit = 1000;

	private Object proxy = null;
	private Method apiMethod = null;
	private Object[] args = null;
	private boolean isArray = false;
	private List<Object> argArrayList = null;
	private boolean hasNextInAPI = true;
	private int start = 0;
	private Collection<K> valueList = null;
	private int currentPosIdx = 0;

	/**
	 * VOIterator Constructor
	 * 
	 * @param proxy IAMProxy/IAMHandler
	 * @param method API to be invoked
	 * @param args parameters of the API method invoked
	 */
	public VOIterator(Object proxy, Method method, Object[] args) throws Exception
	{
		this.proxy = proxy;
		this.args = args;
		if (args[0].getClass().isArray())
		{
			isArray = true;
			Object[] array = (Object[]) args[0];
			argArrayList = new ArrayList<Object>(array.length);
			for (Object o : array)
			{
				if (!argArrayList.contains(o))
				{
					argArrayList.add(o);
				}
			}
		}
		String methodName = method.getName();
		Class<?> declaringClass = method.getDeclaringClass();
		int plen = method.getParameterTypes() != null ? method.getParameterTypes().length : 0;
		String mtdKey = declaringClass.getName() + "." + methodName + "." + plen;
		if (iteratorCache.containsKey(mtdKey))
		{
			apiMethod = iteratorCache.get(mtdKey);
		}
		if (apiMethod == null)
		{
			if (method.isAnnotationPresent(VOIterator.UseVOIterator.class))
			{
				UseVOIterator annotation = method.getAnnotation(VOIterator.UseVOIterator.class);
				String itrMethod = annotation.name();
				if (IAMUtil.isValid(itrMethod))
				{
					if (itrMethod.contains("."))
					{
						int idx = itrMethod.lastIndexOf('.');
						String className = itrMethod.substring(0, idx);
						declaringClass = Class.forName(className);
						methodName = itrMethod.substring(idx + 1);
					}
					else
					{
						methodName = itrMethod;
					}
				}
			}
			Class<?>[] argsC = null;
			if (method.getParameterTypes() != null)
			{
				int len = method.getParameterTypes().length;
				Class<?>[] pTypes = method.getParameterTypes();
				argsC = new Class[isArray ? len : len + 2];
				for (int i = 0; i < len; i++)
				{
					argsC[i] = pTypes[i];
				}
				if (!isArray)
				{
					argsC[len] = int.class;
					argsC[len + 1] = int.class;
				}
			}
			apiMethod = declaringClass.getDeclaredMethod(methodName, argsC);
			iteratorCache.put(mtdKey, apiMethod);
		}
	}

	/**
	 * Returns true if any VOs are present till the end of the function call
	 * 
	 * @return boolean
	 */
	public boolean hasNext()
	{
		if ((valueList != null) && (currentPosIdx < valueList.size()))
		{
			return true;
		}
		else if (hasNextInAPI)
		{
			findNext();
			if ((valueList != null) && (currentPosIdx < valueList.size()))
			{
				return true;
			}
		}
		return hasNextInAPI;
	}

	/**
	 * Returns the next VOs till the end
	 * 
	 * @return VO
	 */
	public K next()
	{
		K result = null;
		if ((hasNext()) && (valueList != null) && (currentPosIdx < valueList.size()))
		{
			result = ((List<K>) valueList).get(currentPosIdx);
			currentPosIdx++;
		}
		return result;
	}

	private void findNext()
	{
		resetNextElements();
		try
		{
			valueList = isArray ? findNextForArray() : findNextForLimit();
		}
		catch (final Throwable e)
		{
			throw new RuntimeException(e);
		}
	}

	private void resetNextElements()
	{
		valueList = null;
		currentPosIdx = 0;
	}

	private Collection<K> findNextForArray() throws Throwable
	{
		int rem = argArrayList.size() - start;
		int tmplimit = limit;
		int toIdx = (rem / tmplimit) > 0 ? (start + tmplimit) : argArrayList.size();
		int arrsize = toIdx - start;
		Object[] tArgs = new Object[args.length];
		tArgs[0] = argArrayList.subList(start, toIdx).toArray(new Object[arrsize]);
		for (int i = 1; i < args.length; i++)
		{
			tArgs[i] = args[i];
		}
		Object response = invoke(tArgs);
		Collection<K> vos = null;
		if ((response != null) && (response instanceof Collection))
		{
			vos = (Collection<K>) response;
		}
		if (toIdx >= argArrayList.size())
		{
			hasNextInAPI = false;
		}
		start = toIdx;
		return vos;
	}

	private Object invoke(Object[] args) throws Throwable
	{
		if (proxy == null)
		{
			proxy = IAMProxy._getIAMInstance();
		}
		if (proxy instanceof InvocationHandler)
		{
			return ((InvocationHandler) proxy).invoke(this, apiMethod, args);
		}
		return apiMethod.invoke(proxy, args);
	}

	private Collection<K> findNextForLimit() throws Throwable
	{
		int len = args != null ? args.length : 0;
		Object[] tArgs = new Object[len + 2];
		if (args != null)
		{
			for (int i = 0; i < len; i++)
			{
				tArgs[i] = args[i];
			}
		}

		// Start index and limit of the next page are appended to the API arguments
		tArgs[len] = (start == 0 ? start : (start + 1));
		int tmplimit = limit;
		tArgs[len + 1] = tmplimit;
		Object response = invoke(tArgs);
		int tlen = 0;
		Collection<K> vos = null;
		if ((response != null) && (response instanceof Collection))
		{
			vos = (Collection<K>) response;
			tlen = vos.size();
			start = start + tlen;
		}
		if (tlen < tmplimit)
		{
			hasNextInAPI = false;
		}
		return vos;
	}

	/**
	 * Throws UnsupportedOperationException as remove is not supported
	 */
	public void remove()
	{
		throw new UnsupportedOperationException("VO Iterator : remove method is not supported");
	}

	public static Collection<VO> iterateAndGetResults(InvocationHandler proxy, Method method, Object[] args) throws IAMException
	{
		try
		{
			VOIterator<VO> itr = new VOIterator<VO>(proxy, method, args);
			Collection<VO> c = new ArrayList<VO>();
			while (itr.hasNext())
			{
				VO next = itr.next();
				if (next != null)
				{
					c.add(next);
				}
			}
			return c.size() > 0 ? c : null;
		}
		catch (final Throwable ex)
		{
			Throwable err = ((ex instanceof RuntimeException) && (ex.getCause() != null)) ? ex.getCause() : ex;
			if ((err instanceof IAMException) && !IAMException.IAMErrorCode.Z101.equals(((IAMException) err).getErrorCodeObj()))
			{
				throw (IAMException) err;
			}
			LOGGER.log(Level.WARNING, "@@@@IAMPROXYITERATION: Exception @ iam proxy itration api :: {0} , Exception :: {1}",
					new Object[] { method.getName(), ex });
		}
		return null;
	}

	/**
	 * Return the corresponding iterator for the respective API
	 * 
	 * @param proxy <p>IAMProxy</p>
	 * @param method <p>Reflection :: API Method Instance</p>
	 * @param args <p>The set of method parameters of the corresponding API</p>
	 * 
	 * @return Iterator of VO
	 * 
	 * @throws Exception <p>Thrown when the corresponding iterator may not be found</p>
	 */
	public static Iterator<VO> getIterator(Object proxy, Method method, Object[] args) throws Exception
	{
		if (method.isAnnotationPresent(VOIterator.UseVOIterator.class))
		{
			UseVOIterator annotation = method.getAnnotation(VOIterator.UseVOIterator.class);
			if ("class".equals(annotation.type()))
			{
				return (Iterator) Class.forName(annotation.name()).getConstructor(method.getParameterTypes()).newInstance(args);
			}
			if ("iamiterator".equals(annotation.type()))
			{
				IAMIterator<VO> iamItr = (IAMIterator) Class.forName(annotation.name()).newInstance();
				return iamItr.init(proxy, method, args);
			}
		}
		return null;
	}

	public static synchronized void setMaxLimit(int l)
	{
		limit = l;
	}

	/**
	 * static method used to return the default query limit for each query
	 * @return <code>limit</code> - query limit
	 */
	public static int getLimit()
	{
		return limit;
	}

	/**
	 * Annotation used to mark the exemption from the default iteration
	 * 
	 *
	 */
	@Retention(RetentionPolicy.RUNTIME)
	@Target({ ElementType.METHOD })
	public @interface UseVOIterator
	{
		/**
		 * @return Iterating type, such as "class" or "iamiterator"
		 */
		String type();

		String name();
	}
}
