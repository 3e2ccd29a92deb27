package standin.accounts;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import com.adventnet.iam.Arg;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMPDU;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.VO;
import com.adventnet.iam.XMLData;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stands in for the central accounts server, a sign-in service that is not rebuilt here: it
 * answers the agent's remote API calls ({@code POST /invoker/<service>/<Interface>/<method>}, see
 * IAMPDU.executeRemoteMethod) from the in-memory data of a seed file, over the JDK's HttpServer on
 * 127.0.0.1.
 * <p>
 * The form field {@code invoker_method} holds the call: the id of the interface method
 * (IAMPDU.getNewUniqueId) and its arguments as Args, in the agent's XML form, or VO's JSON form when
 * {@code format=2}. The call goes by reflection to the method of {@link AccountsHandler} with the same
 * name and parameter types; a method it lacks answers {@code IAMError:Z101:<method> not served by
 * the stand-in}. The reply is always HTTP 200: {@code null}, the result as {@code new Arg(0, result)},
 * or {@code IAMError:<code>:<message>} of an IAMException.
 * <p>
 * {@code GET /jwt?token=<seeded OAuth access token>} answers the token's JWT form (see {@link #jwt}),
 * for trying the agent's JWT and scheduler paths by hand; 404 for an unknown token.
 * <p>
 * Settings: the system property {@code accounts.standin.port} (main: 8585 when unset; 0 = any free
 * port) and {@code accounts.standin.seed} or the first argument (default stubs/seed/accounts.json).
 */
public class AccountsServerStandIn
{
	public static final String DEFAULT_SEED = "stubs/seed/accounts.json";

	/** Every method of the interfaces that IAMProxy hands out, by IAMPDU.getNewUniqueId. */
	private static final Map<String, Method> API_METHODS = apiMethods();

	private final HttpServer server;
	private final ExecutorService executor;
	private final AccountsHandler handler;
	private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	private AccountsServerStandIn(HttpServer server, AccountsHandler handler)
	{
		this.server = server;
		this.handler = handler;
		this.executor = Executors.newCachedThreadPool(r -> {
			Thread thread = new Thread(r, "accounts-standin");
			thread.setDaemon(true);
			return thread;
		});
		server.setExecutor(executor);
		server.createContext("/invoker/", this::handle);
		server.createContext("/jwt", this::handleJWT);
	}

	public static AccountsServerStandIn start(int port, Path seed) throws IOException
	{
		AccountsHandler handler = new AccountsHandler(new JSONObject(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)));
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		AccountsServerStandIn standIn = new AccountsServerStandIn(server, handler);
		server.start();
		return standIn;
	}

	public String url()
	{
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop()
	{
		server.stop(0);
		executor.shutdownNow();
	}

	/**
	 * The calls received so far, as "Interface.method" in order of arrival (audits included).
	 */
	public List<String> calls()
	{
		synchronized(calls)
		{
			return new ArrayList<>(calls);
		}
	}

	/**
	 * The JWT form of a seeded OAuth access token, as the accounts server issues it for the agent's
	 * JWT bearer path (the agent checks it with the public key of OAuthAPI.getPublicKey); its
	 * issuer is this server's URL.
	 */
	public String jwt(String accessToken) throws Exception
	{
		return handler.issueJWT(accessToken, url());
	}

	public static void main(String[] args) throws Exception
	{
		int port = Integer.parseInt(System.getProperty("accounts.standin.port", "8585"));
		String seed = args.length > 0 ? args[0] : System.getProperty("accounts.standin.seed", DEFAULT_SEED);
		AccountsServerStandIn standIn = start(port, Paths.get(seed));
		Runtime.getRuntime().addShutdownHook(new Thread(standIn::stop));
		System.out.println(standIn.url());
		new CountDownLatch(1).await();
	}

	private void handleJWT(HttpExchange exchange) throws IOException
	{
		String query = exchange.getRequestURI().getRawQuery();
		String token = query != null && query.startsWith("token=") ? URLDecoder.decode(query.substring(6), StandardCharsets.UTF_8) : null;
		int status = 200;
		String reply;
		try
		{
			reply = jwt(token);
		}
		catch(Exception e)
		{
			status = 404;
			reply = String.valueOf(e.getMessage());
		}
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain;charset=UTF-8");
		exchange.sendResponseHeaders(status, body.length);
		try(OutputStream out = exchange.getResponseBody())
		{
			out.write(body);
		}
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		String reply;
		try
		{
			Map<String, String> form = readForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			String payload = form.get("invoker_method");
			reply = invoke(payload == null ? null : URLDecoder.decode(payload, StandardCharsets.UTF_8), "2".equals(form.get("format")) ? 2 : 1);
		}
		catch(IAMException e)
		{
			reply = e.getMessage();
		}
		catch(Exception e)
		{
			reply = "IAMError:Z101:" + String.valueOf(e).replace(':', '-').replace('\n', ' ');
		}
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain;charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try(OutputStream out = exchange.getResponseBody())
		{
			out.write(body);
		}
	}

	private String invoke(String payload, int format) throws Exception
	{
		if(payload == null)
		{
			throw new IAMException(IAMException.IAMErrorCode.Z101, "no invoker_method");
		}
		Map<String, Object> request;
		if(format == 2)
		{
			VO vo = new VO();
			vo.initializeJSON(payload);
			request = vo.getData();
		}
		else
		{
			XMLData xml = new XMLData();
			xml.initialize(payload);
			request = xml.getData();
		}
		Method api = API_METHODS.get(String.valueOf(request.get("Method")));
		if(api == null)
		{
			throw new IAMException(IAMException.IAMErrorCode.Z101, request.get("Method") + " not served by the stand-in");
		}
		String name = api.getDeclaringClass().getSimpleName() + "." + api.getName();
		calls.add(name);
		Method target;
		try
		{
			target = AccountsHandler.class.getMethod(api.getName(), api.getParameterTypes());
		}
		catch(NoSuchMethodException e)
		{
			throw new IAMException(IAMException.IAMErrorCode.Z101, name + " not served by the stand-in");
		}
		Object result;
		try
		{
			result = target.invoke(handler, arguments(request.get(Arg.class.getName()), api.getParameterTypes()));
		}
		catch(InvocationTargetException e)
		{
			throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
		}
		if(result == null || api.getReturnType() == void.class)
		{
			return "null";
		}
		return format == 2 ? new Arg(0, result).toJSONString() : new Arg(0, result).toXMLString();
	}

	/**
	 * The decoded Args in order, each converted to its parameter's type: the Args of an array
	 * argument become an array of the parameter's component type.
	 */
	private static Object[] arguments(Object decoded, Class<?>[] types) throws IAMException
	{
		List<?> args = decoded instanceof List ? (List<?>) decoded : Collections.emptyList();
		if(args.size() != types.length)
		{
			throw new IAMException(IAMException.IAMErrorCode.Z101, "expected " + types.length + " arguments, got " + args.size());
		}
		Object[] values = new Object[types.length];
		for(int i = 0; i < types.length; i++)
		{
			values[i] = convert(((Arg) args.get(i)).getValue(), types[i]);
		}
		return values;
	}

	private static Object convert(Object value, Class<?> type)
	{
		if(value instanceof Arg[] && type.isArray())
		{
			Arg[] elements = (Arg[]) value;
			Object array = Array.newInstance(type.getComponentType(), elements.length);
			for(int i = 0; i < elements.length; i++)
			{
				Array.set(array, i, convert(elements[i].getValue(), type.getComponentType()));
			}
			return array;
		}
		if(value == null && type.isPrimitive())
		{
			return Array.get(Array.newInstance(type, 1), 0);
		}
		return value;
	}

	/**
	 * The API interfaces are the return types of IAMProxy's getXxxAPI methods, with the interfaces
	 * they extend.
	 */
	private static Map<String, Method> apiMethods()
	{
		Set<Class<?>> interfaces = new LinkedHashSet<>();
		for(Method getter : IAMProxy.class.getMethods())
		{
			if(getter.getName().startsWith("get") && getter.getName().endsWith("API") && getter.getReturnType().isInterface())
			{
				addWithSuperInterfaces(getter.getReturnType(), interfaces);
			}
		}
		Map<String, Method> methods = new HashMap<>();
		for(Class<?> api : interfaces)
		{
			for(Method method : api.getDeclaredMethods())
			{
				methods.put(IAMPDU.getNewUniqueId(method), method);
			}
		}
		return methods;
	}

	private static void addWithSuperInterfaces(Class<?> api, Set<Class<?>> interfaces)
	{
		if(interfaces.add(api))
		{
			for(Class<?> parent : api.getInterfaces())
			{
				addWithSuperInterfaces(parent, interfaces);
			}
		}
	}

	/**
	 * The raw fields of the form body; later values of a name win. Only invoker_method is
	 * URL-encoded by the agent (IAMPDU leaves the other values as they are).
	 */
	private static Map<String, String> readForm(String body)
	{
		Map<String, String> form = new HashMap<>();
		for(String pair : body.split("&"))
		{
			int eq = pair.indexOf('=');
			if(eq > 0)
			{
				form.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		return form;
	}
}
