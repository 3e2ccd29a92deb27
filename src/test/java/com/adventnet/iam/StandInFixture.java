package com.adventnet.iam;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.function.Consumer;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

import com.adventnet.iam.security.DefaultAuthenticationProviderImpl;
import com.adventnet.iam.security.SecurityFilterProperties;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsUtil;

import standin.accounts.AccountsServerStandIn;

/**
 * What the tests of the agent's utilities share: the accounts-server stand-in started on the
 * default seed (with the test's own changes, if any) with the agent pointed at it, and plain
 * in-memory servlet requests and responses.
 */
public final class StandInFixture
{
	private static final String FILTER = "stand-in-fixture";

	private StandInFixture()
	{
	}

	/** Starts the stand-in on the default seed changed by edit, and points the agent at it. */
	public static AccountsServerStandIn start(Consumer<JSONObject> edit) throws Exception
	{
		JSONObject seed = new JSONObject(Files.readString(Path.of(AccountsServerStandIn.DEFAULT_SEED)));
		edit.accept(seed);
		Path file = Files.createTempFile("seed", ".json");
		Files.writeString(file, seed.toString());
		AccountsServerStandIn server = AccountsServerStandIn.start(0, file);
		Files.delete(file);
		use(server.url());
		return server;
	}

	/**
	 * Points the agent, as service ExampleService, at the server. Calls made for a current request
	 * carry its IP signed with the service's key, as from a started filter.
	 */
	public static void use(String url) throws Exception
	{
		IAMProxy.setIAMInternalServerURL(url);
		IAMProxy.setServiceName("ExampleService");
		forgetServerData();
		JSONObject seed = new JSONObject(Files.readString(Path.of(AccountsServerStandIn.DEFAULT_SEED)));
		Properties props = new Properties();
		props.setProperty("service.name", "ExampleService");
		props.setProperty("internalrequest.privatekey", seed.getJSONArray("jwtKeys").getJSONObject(0).getString("PRIVATE_KEY"));
		Constructor<SecurityFilterProperties> filter = SecurityFilterProperties.class.getDeclaredConstructor(Properties.class, DefaultAuthenticationProviderImpl.class);
		filter.setAccessible(true);
		SecurityFilterProperties.FILTER_INSTANCES.put(FILTER, filter.newInstance(props, null));
	}

	public static void stop(AccountsServerStandIn server)
	{
		server.stop();
		SecurityFilterProperties.FILTER_INSTANCES.remove(FILTER);
		IAMProxy.setIAMInternalServerURL(null);
		IAMProxy.setServiceName(null);
		forgetServerData();
		cleanThread();
	}

	/** Forgets the thread's request and credentials. */
	public static void cleanThread()
	{
		IAMUtil.setCurrentRequest(null);
		IAMUtil.cleanupThreadCredentials();
		AccountsUtil.cleanupThreadCredentials();
	}

	/** New proxies (and app configurations), and the accounts configurations read again on next use. */
	public static void forgetServerData()
	{
		IAMProxy.resetIAMProxyInstance();
		AccountsConfiguration.initConfiguration(new ArrayList<>());
	}

	/** The calls of the named kind ("Interface.method") the stand-in has received. */
	public static long count(AccountsServerStandIn server, String call)
	{
		return server.calls().stream().filter(call::equals).count();
	}

	/** A request from the address, with the parameters, headers ("Name", value) and body. */
	public static HttpServletRequest request(String remoteAddr, Map<String, String> params, Map<String, String> headers, String body)
	{
		Map<String, Object> attributes = new HashMap<>();
		Map<String, String> headerMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		headerMap.putAll(headers);
		return (HttpServletRequest) Proxy.newProxyInstance(StandInFixture.class.getClassLoader(), new Class<?>[] { HttpServletRequest.class }, (proxy, method, args) -> {
			switch(method.getName())
			{
				case "getRemoteAddr": return remoteAddr;
				case "getParameter": return params.get(args[0]);
				case "getParameterNames": return Collections.enumeration(params.keySet());
				case "getParameterValues": return params.containsKey(args[0]) ? new String[] { params.get(args[0]) } : null;
				case "getHeader": return headerMap.get(args[0]);
				case "getHeaders": return Collections.enumeration(headerMap.containsKey(args[0]) ? List.of(headerMap.get(args[0])) : List.of());
				case "getHeaderNames": return Collections.enumeration(headerMap.keySet());
				case "getAttribute": return attributes.get(args[0]);
				case "setAttribute": attributes.put((String) args[0], args[1]); return null;
				case "removeAttribute": attributes.remove(args[0]); return null;
				case "getInputStream": return inputStream(body == null ? "" : body);
				case "getRequestURI": return "/portal";
				case "getServerName": return "localhost";
				case "getContextPath": return "";
				case "getScheme": return "http";
				case "getMethod": return "POST";
				case "getCharacterEncoding": return "UTF-8";
				case "hashCode": return System.identityHashCode(proxy);
				case "equals": return proxy == args[0];
				case "toString": return "request from " + remoteAddr;
				case "getRequestURL": return new StringBuffer("http://localhost/portal");
				default: return defaultValue(method.getReturnType());
			}
		});
	}

	private static Object defaultValue(Class<?> type)
	{
		return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
	}

	private static ServletInputStream inputStream(String body)
	{
		ByteArrayInputStream in = new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8));
		return new ServletInputStream()
		{
			@Override
			public int read()
			{
				return in.read();
			}

			@Override
			public boolean isFinished()
			{
				return in.available() == 0;
			}

			@Override
			public boolean isReady()
			{
				return true;
			}

			@Override
			public void setReadListener(ReadListener listener)
			{
			}
		};
	}

	/** A response that keeps what is written, redirected to, and set as cookies and headers. */
	public static final class Response
	{
		public String redirect;
		public final List<Cookie> cookies = new ArrayList<>();
		public final Map<String, String> headers = new HashMap<>();
		public final StringWriter body = new StringWriter();
		private final PrintWriter writer = new PrintWriter(body, true);

		public final HttpServletResponse servletResponse = (HttpServletResponse) Proxy.newProxyInstance(StandInFixture.class.getClassLoader(), new Class<?>[] { HttpServletResponse.class }, (proxy, method, args) -> {
			switch(method.getName())
			{
				case "sendRedirect": redirect = (String) args[0]; return null;
				case "addCookie": cookies.add((Cookie) args[0]); return null;
				case "setHeader":
				case "addHeader": headers.put((String) args[0], String.valueOf(args[1])); return null;
				case "getWriter": return writer;
				case "hashCode": return System.identityHashCode(proxy);
				case "equals": return proxy == args[0];
				default: return defaultValue(method.getReturnType());
			}
		});
	}
}
