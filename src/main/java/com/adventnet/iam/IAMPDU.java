/*
 * Turns a Java method call into a request string (JSON when format is 2, XML otherwise) holding a
 * method identifier and position-tagged arguments, and posts it to a remote invoker endpoint. The
 * post also carries ticket, token, audit and header data read from static accessors of the current
 * call context. The Object-returning executeRemoteMethod ties the steps together: it serializes
 * through getNewRequestData, sends through the String-returning overload, then turns the reply
 * into a value with getReturnValue. Failures come back as text beginning with "IAMError:" and
 * colon-separated fields, which that entry point turns into an IAMException.
 */
package com.adventnet.iam;

import com.adventnet.iam.filter.IAMCredentialUtil;
import com.zoho.accounts.AccountsUtil;
import com.zoho.accounts.stats.APIStats;
import com.zoho.resource.AuthHeader;
import com.zoho.resource.HTTPTransfererImpl;
import com.zoho.resource.util.logs.LogsRequestThreadlocal;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class IAMPDU
{
	static final Logger LOGGER = Logger.getLogger(com.adventnet.iam.IAMPDU.class.getName());
	
	/**
	 * Wraps each argument in an Arg tagged with its position. An Object[] argument becomes an Arg
	 * holding an Arg[] whose elements all carry the outer position: args {"a", {1,2}} gives
	 * [Arg(0,"a"), Arg(1,[Arg(1,1),Arg(1,2)])]. Primitive arrays such as int[] are not Object[],
	 * so they take the plain branch. With null or empty args, no "Args" key is written.
	 */
	public static String getRequestData(Method method, Object[] args, int format)
	{
		Map<String, Object> map  = new HashMap<>();
		String methodID = getUniqueId(method);
		map.put("Method", methodID);
		int i = 0;
		if(args !=null && args.length>0)
		{
			Object[] priArg = new Arg[args.length];
			for(Object arg: args)
			{
				if(arg instanceof Object[])
				{
					Arg[] nested = new Arg[((Object[])arg).length];
					int x = 0;
					for(Object y : (Object[])arg)
					{
						nested[x] = new Arg(i,y);
						x++;
					}
					priArg[i] = new Arg(i, nested);
				}
				else
				{
					priArg[i] = new Arg(i,arg);
				}
				i++;
			}
			map.put("Args",priArg);
		}
		
		if(format==2)
		{
			VO reqData = new VO();
			reqData.initialize(map);
			return reqData.toJSONString();
		}
		else 
		{
			XMLData reqData = new XMLData();
			reqData.initialize(map);
			return reqData.toXMLString();
		}
	}
	
	/**
	 * Same wrapping as getRequestData, except that the method key comes from getNewUniqueId, so
	 * the declaring class is part of the identifier.
	 */
	public static String getNewRequestData(Method method, Object[] args, int format)
	{
		Map<String, Object> map  = new HashMap<>();
		String methodID = getNewUniqueId(method);
		map.put("Method", methodID);
		int i = 0;
		if(args !=null && args.length > 0)
		{
			Object[] priArg = new Arg[args.length];
			for(Object arg: args)
			{
				if(arg instanceof Object[])
				{
					Arg[] nested = new Arg[((Object[])arg).length];
					int x = 0;
					for(Object y : (Object[])arg)
					{
						nested[x] = new Arg(i,y);
						x++;
					}
					priArg[i] = new Arg(i, nested);
				}
				else
				{
					priArg[i] = new Arg(i,arg);
				}
				i++;
			}
			map.put("Args",priArg);
		}
		
		if(format==2)
		{
			VO reqData = new VO();
			reqData.initialize(map);
			return reqData.toJSONString();
		}
		else 
		{
			XMLData reqData = new XMLData();
			reqData.initialize(map);
			return reqData.toXMLString();
		}
		}
	/**
	 * Concatenates the names with no separators. For String getName(long) the result is
	 * "java.lang.StringgetNamelong", because Class.getName gives "long" for the primitive.
	 */
	public static String getUniqueId(Method method)
	{
		 Class returnType = method.getReturnType();
		 String name = method.getName();
		 Class[] paramTypes = method.getParameterTypes();
		 String uid = returnType.getName() + name;
		for(Class paramType: paramTypes)
		{
			uid = uid + paramType.getName();
		}
		return uid;
	}
		 
	/**
	 * Prefixes the declaring class and a dash, so com.x.Foo.getName(long) returning String gives
	 * "com.x.Foo-java.lang.StringgetNamelong". For local or anonymous classes getCanonicalName is
	 * null, so the prefix becomes the text "null".
	 */
	public static String getNewUniqueId(Method method)
	{
		 Class returnType = method.getReturnType();
		 Class classs = method.getDeclaringClass();
		 String name = method.getName();
		 Class[] paramTypes = method.getParameterTypes();
		 String uid = classs.getCanonicalName()+"-"+returnType.getName() + name;
		 for(Class paramType: paramTypes)
			{
				uid = uid + paramType.getName();
			}
		return uid;
	}
	
	/**
	 * Builds a readable label such as "UserAPI-getUser(long zuid)" for
	 * UserAPIInternal.getUser(long zuid). "Internal" is stripped first, and "AgentCache" is
	 * stripped only when "Internal" is absent. Parameter names are the real ones only if the
	 * classes were compiled with -parameters; otherwise reflection yields arg0, arg1 and so on.
	 */
	public static String getDisplayMethodName(Method method){
		if(method != null) {
			StringBuilder resultString = new StringBuilder();
			/*Setting Class Name*/
			String className = method.getDeclaringClass().getSimpleName();
			if(className.contains("Internal")) {
				className = className.replaceAll("Internal", "");
			}
			else if(className.contains("AgentCache")) {
				className = className.replaceAll("AgentCache", "");
			}
			/*Appending Method Name*/
			String methodName = method.getName();
			resultString.append(className).append("-").append(methodName).append("(");
			/*Appending Parameters*/
			Parameter parameters[] = method.getParameters();
			for (int index = 0; index < parameters.length; index++) {
				Parameter eachParameter = parameters[index];
				resultString.append(eachParameter.getType().getSimpleName()).append(" ").append(eachParameter.getName());
				if(index < parameters.length - 1) {
					resultString.append(", ");
				}
			}
			return resultString.append(")").toString();
		}
		return null;
	}
	
	/**
	 * Uses identity comparison, so only these exact two classes match; subclasses do not.
	 */
	public static boolean isJVMAPI(Class<?> declaringClass)
	{
		return  ( (CacheAPIAgentCache.class == declaringClass) || 
						 (ServiceAPIAgentCache.class == declaringClass) );
	}
	
	/**
	 * Parses the reply with JSON or XML rules to match the request format. Collection return types
	 * get the parsed value unchanged. For com.adventnet.iam types, an XMLData is returned as is,
	 * and an array or collection is reduced to its first element. For other types, a collection is
	 * reduced to its first element, which is unwrapped through VOMap.getAllData when the declared
	 * type is java.util.Map. An empty array or collection makes the [0] access throw.
	 */
	public static Object getReturnValue(String type, String response, int format) throws Exception {
		
		if(response==null) {
			return null;
		}
		Arg resp = new Arg();
		
		if(format==2) {
			resp.initializeJSON(response);
		}else {
			resp.initialize(response);
		}
		Object value = resp.getValue();
	
		if(isCollection(type)) {
			return value;
		}
		
		if(type.startsWith("com.adventnet.iam")) {
			if(value instanceof XMLData) {
				return value;
			}
			else if(value instanceof Object[]) {
				return ((Object[])value)[0];
			}
			else if(value instanceof Collection) {
				return ((Collection)value).toArray()[0];
			}
		}
		else {
			if(value instanceof Collection) {
				value = ((Collection)value).toArray()[0];
				
				if(Map.class.getName().equals(type)) {
					value = ((VOMap)value).getAllData();
				}
			}
			else if(value instanceof Object[]) {
				return ((Object[])value)[0];
			}
		}
		
		
		return value;
	}

	/**
	 * Compares exact class names, so java.util.Map or java.util.LinkedList do not count as
	 * collections here.
	 */
	private static boolean isCollection(String type) {
		return List.class.getName().equals(type) || 
			ArrayList.class.getName().equals(type) ||
			Collection.class.getName().equals(type) ||
			Set.class.getName().equals(type);
	}
	
	/**
	 * Always sends remote-user context (includeRemoteUserIp is true). The reply
	 * "IAMError:Z122:Server Connection Error:500" splits into four parts and becomes
	 * IAMException("Z122","Server Connection Error","500"). Any other split count uses only the
	 * code and message. The literal reply "null" leaves the result null.
	 */
	public static Object executeRemoteMethod(Method method, Object[] args, String serverUrl, 
			String generalParams, Map<String, String> headers,int format, SwitchService switchService) throws Exception{
		Object result = null;
		String reqData = getNewRequestData(method, args, format);
		
		String response = executeRemoteMethod(method, reqData, serverUrl, generalParams, headers,format, true,switchService);
		
		if(response.startsWith("IAMError:")) {
			String []info = response.split(":");
				
			if(info.length==4) {
				throw new IAMException(info[1], info[2], info[3]);
			}
			throw new IAMException(info[1],info[2]);
		}
		else if(!"null".equals(response)) {
			result = getReturnValue(method.getReturnType().getName(),response,format);
		}

		return result;
	}
	
	public static String executeRemoteMethod(Method method, String methodData, String serverUrl
			, String generalParams, Map<String, String> headers,int format, boolean includeRemoteUserIp, SwitchService switchService){
		
		String urlDomain = serverUrl;
		String className = method.getDeclaringClass().getSimpleName();
		String methodName = method.getName();
		
		String iscTicketHash = IAMUtil.getCurrentISCTicketHash();
		HttpServletRequest request = IAMUtil.getCurrentRequest();
		
		int connectionTimeOut = IAMProxy.getConnectionTimeout();
		int readTimeOut = IAMProxy.getReadTimeout();
		
		// A switch service replaces the URL only when IAMProxy accepts it, but its timeouts apply
		// whenever it is non-null; -1 means fall back to the proxy default.
		if(switchService!=null) {
			if(IAMProxy.isValidSwitchUrl(switchService)){			
				serverUrl = switchService.getURL();
				
				urlDomain = serverUrl;
			}
			
			connectionTimeOut = switchService.getConnectionTimeOut() != -1 ? switchService.getConnectionTimeOut() : IAMProxy.getConnectionTimeout(); 
			readTimeOut = switchService.getReadTimeOut() != -1 ? switchService.getReadTimeOut() : IAMProxy.getReadTimeout() ;
			
		}
		
		// The ticket is looked up with the possibly switched base URL, before the invoker path is
		// appended.
		String ticket = IAMCredentialUtil.getCurrentTicket("AaaServer", serverUrl);
		String invokerMethodStr = "/invoker/"+IAMProxy.getServiceName()+"/"+className+"/"+methodName;
		
		LOGGER.log(Level.FINE,"Invoker API url ::: {0}",invokerMethodStr);
		
		serverUrl = serverUrl+invokerMethodStr;
		
		// Starting from an empty string keeps the later += steps from writing "null" into the
		// parameters.
		if(!IAMUtil.isValid(generalParams)){
			generalParams = "";
		}
		
		if(APIStats.isInited())
		{
			String mid = String.valueOf(APIStats.getMethodId(method));
			// The "&" separator is added only when something valid is already present, so the
			// first parameter has no leading "&".
			if(IAMUtil.isValid(generalParams))
			{
				generalParams += "&";
			}
			generalParams += "mid="+mid;
		}
		
		IAMUtil.TokenType tokenType = IAMUtil.getCurrentTokenType();
		
		// Token context is sent only for calls that include remote-user data. The ISC ticket hash
		// takes precedence over the plain ticket.
		if(tokenType!=null && includeRemoteUserIp) {
			if(IAMUtil.isValid(generalParams))
			{
				generalParams += "&";
			}
			generalParams += "tokenType="+tokenType.name();
			
			if(iscTicketHash != null){
				generalParams = generalParams + "&iscTicketHash="+iscTicketHash;
			}
			else if (ticket != null){
				generalParams = generalParams + "&ticket="+ticket;
			}
			
			if(tokenType == IAMUtil.TokenType.OAUTHTOKEN || tokenType == IAMUtil.TokenType.LDAP_AUTH) {
				OAuthToken token = AccountsUtil.getCurrentOAuthToken();
				
				if(IAMUtil.isValid(token) && IAMUtil.isValid(token.getInvokerScopeParam())){
					// Appended with no separator, so the scope parameter text has to supply its
					// own leading "&".
					generalParams = generalParams + token.getInvokerScopeParam();
				}
			}
		}
		
		
		OutputStream outputStream = null;
		InputStream inputStream =  null;
		BufferedReader reader = null;

		try
		{
			HttpURLConnection urlConnection = (HttpURLConnection) new URL(serverUrl).openConnection();
			urlConnection.addRequestProperty("mi.invoke.domain", urlDomain);
			urlConnection.setDoOutput(true);
			urlConnection.setDoInput(true);
			urlConnection.setRequestMethod("POST");
			urlConnection.setConnectTimeout(connectionTimeOut);
			urlConnection.setReadTimeout(readTimeOut);
			urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			// Caller IP, forwarded auth headers and Authorization are copied only when an incoming
			// request exists and IAM is initialized.
			if(request != null && IAMProxy.isIAMInited() )
			{
				if(includeRemoteUserIp) {
					String remoteIP = IAMProxy._getIAMInstance().getRemoteIPAddr(request);
					urlConnection.addRequestProperty("X-Forwarded-For", remoteIP);
					
					HashMap<String, String> requestHeaders = AccountsAgentAuthUtil.getCurrentRequestAuthHeaders(request);
					for (Map.Entry<String,String> header : requestHeaders.entrySet()) {
						urlConnection.addRequestProperty(header.getKey(), header.getValue());
					}
				}
			
				AuthHeader authHeader = AuthHeader.getCurrentAuthHeader();
		
				if(authHeader != null) {
					String headerValue = authHeader.toString();
					
					// For ticket tokens, the current header is replaced by a ticket-scheme header
					// built from the ticket looked up above.
					if(tokenType == IAMUtil.TokenType.TICKET) {
						headerValue = AuthHeader.getAuthHeaderPrefix()+ AuthHeader.Scheme.ticket +" "+ticket;
					}
		
					urlConnection.addRequestProperty("Authorization", headerValue);
				}
			}
			
			urlConnection.addRequestProperty("ZS-SystemAuthorization", "SystemAuth "+HTTPTransfererImpl.getISCSignature());

			// Added last with addRequestProperty, which appends rather than replaces, so a key
			// already set above is sent with both values.
			if(headers!=null)
			{
				for(String key : headers.keySet()) {
					urlConnection.addRequestProperty(key, headers.get(key));
				}
			}
			
			outputStream = urlConnection.getOutputStream();

			String invokerParams = null;
						
			// Format 2 sends the format marker and skips getDefaultParams, so JSON calls carry no
			// domain, org, request-id or audit parameters.
			if(format == 2)
			{
				invokerParams = "invoker_method="+IAMProxy.ENCODE(methodData) +"&format="+IAMProxy.ENCODE(format+"");
			}
			else
			{
				invokerParams = "invoker_method="+IAMProxy.ENCODE(methodData);
				
				invokerParams = invokerParams+"&"+getDefaultParams();
			}
			if(IAMUtil.isValid(generalParams)) {			
				invokerParams = invokerParams + "&"+generalParams;
			}
			
			outputStream.write(invokerParams.getBytes());
			outputStream.flush();
			outputStream.close();

			urlConnection.connect();
			
			int code = urlConnection.getResponseCode();

			// A non-200 status is returned as an IAMError string carrying the status as its fourth
			// field, not thrown.
			if(code!=200)
			{
				return "IAMError:Z122:Server Connection Error:"+code;
			}
			else
			{
				StringBuilder sb = new StringBuilder();

				inputStream = urlConnection.getInputStream();
				reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
				// Lines are joined without newlines, so line breaks in the reply are lost.
				String eachLine = reader.readLine();

				while(eachLine!=null)
				{
					sb.append(eachLine);
					eachLine = reader.readLine();
				}

				return sb.toString();
			}
		}
		catch(SocketTimeoutException se) {
			LOGGER.log(Level.FINE,serverUrl,se);
			throw new RuntimeException(se);
		}
		catch(Exception ioException)
		{
			LOGGER.log(Level.FINE,serverUrl,ioException);
			throw new RuntimeException(ioException);
		}
		finally
		{
			// Each stream is closed in its own try so that one failing close does not skip the
			// others.
			try
			{
				if(reader!=null)
				{
					reader.close();
				}
			}
			catch(IOException ioe)
			{
				LOGGER.log(Level.WARNING, "@@@IAMProxy IO Exception",ioe);
			}
			try 
			{
				if(inputStream!=null)
				{
					inputStream.close();
				}
			}
			catch(IOException ioe)
			{
				LOGGER.log(Level.WARNING, "@@@IAMProxy IO Exception",ioe);
			}
			try 
			{
				if(outputStream!=null)
				{
					outputStream.close();
				}
			}
			catch(IOException ioe)
			{
				LOGGER.log(Level.WARNING, "@@@IAMProxy IO Exception",ioe);
			}
		}
	}
	
	/**
	 * Builds the form parameters for non-JSON calls: the service name always, then domain,
	 * app-account and service-org ids and types, and the log request id, each only when present. A
	 * failure while reading the request id is logged and skipped, so the call still proceeds.
	 */
	public static String getDefaultParams()
	{
		String invokerParams = "servicename="+IAMProxy.getServiceName();
		String domain = IAMUtil.getCurrentTicketDomain();
		if(IAMUtil.isValid(domain))
		{
			invokerParams +="&domain="+domain;
		}
		if(IAMUtil.getCurrentAppAccount() != null)
		{
			invokerParams +="&zaaid="+IAMUtil.getCurrentAppAccount().getZid();
			invokerParams +="&ot="+IAMUtil.getCurrentAppAccount().getOrgType();
		}
		
		if(IAMUtil.getCurrentServiceOrg() != null)
		{
			invokerParams +="&zsoid="+IAMUtil.getCurrentServiceOrg().getZid();
			invokerParams +="&sot="+IAMUtil.getCurrentServiceOrg().getOrgType();
		}
		String reqID = null;
		try {
			reqID = LogsRequestThreadlocal.getRequestID();
			if(IAMUtil.isValid(reqID))
			{
				invokerParams +="&rsreq="+reqID;
			}
		}
		catch(Exception e) {
			LOGGER.log(Level.WARNING, "@@@IAMProxy LogsRequestID Exception",e);
		}
		
		// The audit map is filled only when a current request exists; the transaction id and ZID
		// come from the thread's ServiceCustomAudit when one is set.
		Map<String,Object> map = new HashMap<>();
		
		if(IAMUtil.getCurrentRequest() != null)
		{
			map.put("USER_AGENT", IAMUtil.getUserAgent(IAMUtil.getCurrentRequest()));
			
			if(IAMUtil.isValid(IAMUtil.getCurrentRequest().getRequestURL())) {
				String reqURL = IAMUtil.getCurrentRequest().getRequestURL().toString();
				
				int maxLen = 250;
				
				// URLs longer than 250 characters are cut to 250.
				map.put("REQ_URL", (reqURL != null && reqURL.length() > maxLen)? (reqURL.substring(0,maxLen)) : (reqURL));
			}
			
			map.put("AGENT_SERVER_REQ_ID", reqID);
			
			map.put("REFERRER",IAMUtil.getCurrentRequest().getHeader("Referer"));
				
			ServiceCustomAudit serviceCustomAuditObj = ServiceCustomAudit.getThreadLocal();
				
			if(serviceCustomAuditObj != null)
			{
				map.put("TRANSACTIONID", serviceCustomAuditObj.getTransactionId());
				
				map.put("ZID", serviceCustomAuditObj.getZid());
			}
		}
		
		// Audit is on unless the property is set to something other than "true"
		// (case-insensitive). It also requires IAM to be initialized and the map to pass
		// IAMUtil.isValidMap.
		if (IAMUtil.isValidMap(map) && IAMProxy.isIAMInited() && Boolean.parseBoolean(IAMProxy.getProperty("iam.call.audit.enabled", "true"))) 
		{
			IAMAuditVO auditVO = new IAMAuditVO(map);
			
			invokerParams +="&audit="+IAMProxy.ENCODE(auditVO.toXMLString());
		}
		
		return invokerParams;
	}
}
