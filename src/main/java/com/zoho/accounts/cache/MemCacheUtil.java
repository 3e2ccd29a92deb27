/*
 * Wraps pooled cache lookups and turns their raw results into IAM value objects. A set of sentinel
 * values marks a value cached as known-absent: the string NULL or any string ending in
 * NULL_ENDING, the single byte NULLBYTE, and the identity objects NULL_VO, NULL_ARG and
 * NULL_MESSAGE. The plain getters mostly turn such a sentinel into null when the key is not
 * null-cacheable, and they log cache exceptions and return null or an empty map instead of
 * throwing. The ForAgentCache variants sit on top of them: a null result becomes an
 * AGENT_CACHE_MISS_404 IAMException and a sentinel becomes a plain null. The load methods cut a
 * comma-separated id string into a window, fetch the matching keys in one multi-get, convert the
 * hits, fetch only the missed ids from the IAM APIs and merge both into one list.
 */
package com.zoho.accounts.cache;

import com.adventnet.iam.AccountMember;
import com.adventnet.iam.AppAccount;
import com.adventnet.iam.AppService;
import com.adventnet.iam.AppServiceMember;
import com.adventnet.iam.Arg;
import com.adventnet.iam.Group;
import com.adventnet.iam.GroupAPI;
import com.adventnet.iam.GroupMember;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.InvitationTemplate;
import com.adventnet.iam.OrgAPI;
import com.adventnet.iam.OrgInvitation;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.ServiceOrgMember;
import com.adventnet.iam.User;
import com.adventnet.iam.UserLite;
import com.adventnet.iam.VO;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsProto.Account.AuthDomain.AuthorizedIp;
import com.zoho.protobuf.Message;
import com.zoho.resource.RepresentationProto.PBRepresentation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

/**
 * Static helpers only; the shared state is the sentinel constants below, which callers compare by
 * identity or equality to tell a cached absence from a miss.
 */
public class MemCacheUtil {
	public static final Logger LOGGER = Logger.getLogger(MemCacheUtil.class.getName());
	
	/**
	 * String form of the marker; isNullValue(String) also accepts any string ending with
	 * NULL_ENDING, so "123_null" counts as a marker too.
	 */
	public static final String NULL = "null";
	public static final String NULL_ENDING = "_null";
	/**
	 * NULL_VO, NULL_ARG and NULL_MESSAGE are matched by reference (==) in the isNullValue
	 * overloads, so only these exact instances act as markers; an equal but separate object does
	 * not.
	 */
	public static final VO NULL_VO = new VO();
	public static final Arg NULL_ARG = new Arg();
	/**
	 * Byte form of the marker: isNullValue(byte[]) treats a one-byte array holding the character 0
	 * as a cached absence, and any longer array as real data.
	 */
	public static final byte[] NULLBYTE = "0".getBytes();
	public static final Message NULL_MESSAGE = PBRepresentation.newBuilder().setResourceType("NULL_MESSAGE").build();
	public static final String NULLKEYINMAP = "_null";
	public static final String ABSENT = "absent";

	/**
	 * Map form of the marker, one entry keyed by NULLKEYINMAP with an empty value; getMap compares
	 * a fetched map to it with equals, so only a map with exactly that one entry matches.
	 */
	public static final HashMap<String,String> NULLMAP = new HashMap<String, String>() {
	{ put(NULLKEYINMAP, ""); }}; 
	/**
	 * List form of the marker; getListForAgentCache treats a fetched list whose only element
	 * equals NULLKEYINMAP as a cached absence.
	 */
	public static final List<String> NULL_LIST = Arrays.asList(new String[] {NULLKEYINMAP});
	
	/**
	 * Read once at class load; confPath appends the iam.cache.properties value, defaulting to
	 * /conf, directly after server.home.
	 */
	public static String serverPath = System.getProperty("server.home");
	public static String confPath = serverPath+System.getProperty("iam.cache.properties", "/conf");
	
	
	/**
	 * Tells whether a marker read for this key is kept and returned as a marker rather than turned
	 * into null; the single-key getters below consult it.
	 */
	public static boolean canPutNull(MemCacheKey key) {
		return key.isNullCacheable();
	}
	
	/**
	 * Resolves the pool by its name string through IAMCacheFactory; the IAMException it can throw
	 * is what callers inspect for CACHE_NOT_INITED.
	 */
	public static IAMCache getCache(MemCacheConstants poolName) throws IAMException {
		return IAMCacheFactory.getCache(poolName.getPoolName());
	}
	
	public static OrgAPI getOrgAPI() {
		return IAMProxy._getIAMInstance().getOrgAPI();
	}
	
	/**
	 * A null or empty array returns false, so it is read as a miss or as data, never as the
	 * marker.
	 */
	public static boolean isNullValue(byte[] file) {
		return file != null && file.length == 1 && ((file[0] == NULLBYTE[0]));
	}

	/**
	 * Multi-get returning a map from key string to raw value; keys the cache lacks are just absent
	 * from the map. For keys that are not null-cacheable, a value exactly equal to NULL is removed
	 * so the caller sees a miss; a value that merely ends in NULL_ENDING stays. Returns null only
	 * for null keys or pool; on any exception it logs and returns a new empty map, so callers
	 * cannot tell a failed cache from a cold one.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Map get(MemCacheConstants poolType, MemCacheKey[] keys) {
		try {
			if(keys == null || poolType == null) {
				return null;
			}
			Map<String, Object> map = getCache(poolType).getMulti(keys);//NO I18N
			if(!map.isEmpty()) {
				for (MemCacheKey key : keys) {
					if(key != null && (!key.isNullCacheable())) {
						if(NULL.equals(map.get(key.getKey()))) {
							map.remove(key.getKey());
						}
					}
				}
			}
			return map;
		} catch (IAMException e) {
			// An uninitialised cache is logged only at FINE through cacheNotInited; every other
			// failure logs at WARNING.
			if(e.getErrorCodeObj()==IAMException.IAMErrorCode.CACHE_NOT_INITED) {
				cacheNotInited(e);
			}
			else {
				LOGGER.log(Level.WARNING, "", e);
			}
		}
		catch(Exception e) {
			LOGGER.log(Level.WARNING, "", e);
		}
		return new HashMap<>();
	}
	/**
	 * Byte-array twin of the multi-get: the same removal applies, but the marker test is
	 * isNullValue(byte[]), the single byte NULLBYTE.
	 */
	public static Map getBytes(MemCacheConstants poolType, MemCacheKey[] keys) {
		try {
			if(keys == null || poolType == null) {
				return null;
			}
			Map<String, byte[]> map = getCache(poolType).getMultiBytes(keys);//NO I18N
			if(!map.isEmpty()) {
				for (MemCacheKey key : keys) {
					if(key != null && (!key.isNullCacheable())) {
						if(isNullValue(map.get(key.getKey()))) {
							map.remove(key.getKey());
						}
					}
				}
			}
			return map;
		} catch (IAMException e) {
			if(e.getErrorCodeObj()==IAMException.IAMErrorCode.CACHE_NOT_INITED) {
				cacheNotInited(e);
			}
			else {
				LOGGER.log(Level.WARNING, "", e);
			}
		}
		catch(Exception e) {
			LOGGER.log(Level.WARNING, "", e);
		}
		return new HashMap<>();
	}
	
	public static void cacheNotInited(IAMException e) {
		if(LOGGER.isLoggable(Level.FINE)) {
			LOGGER.log(Level.FINE, null, e);
		}
	}

	/**
	 * Casts whatever getValue returns, so a non-String value under the key raises
	 * ClassCastException here, outside getValue's catch.
	 */
	public static String get(MemCacheConstants poolType, MemCacheKey key) {
		return (String) getValue(poolType, key);
	}
	
	/**
	 * A null or blank-text key or a null pool short-circuits to the NULL marker string rather than
	 * null, so callers read it as a cached absence; for example getStringForAgentCache on a blank
	 * key returns null instead of throwing a miss.
	 */
	public static Object getValue(MemCacheConstants poolType, MemCacheKey key) {
		try {
			if(key == null || key.getKey().trim().length() == 0 || poolType == null) {
				return NULL;
			}
			Object value = getCache(poolType).get(key);
			// isInternalNullValue covers every marker form, so for a key that is not
			// null-cacheable a marker of any type becomes null, which callers treat as a miss.
			if((!canPutNull(key)) && isInternalNullValue(value)) {
				value = null;
			}
			return value;
		} catch (IAMException e) {
			if(e.getErrorCodeObj()==IAMException.IAMErrorCode.CACHE_NOT_INITED) {
				cacheNotInited(e);
			}
			else {
				LOGGER.log(Level.WARNING, "", e);
			}
		}
		catch(Exception e) {
			LOGGER.log(Level.WARNING, "", e);
		}
		return null;
	}
	
	/**
	 * Invalid input yields NULLBYTE, the byte marker, mirroring getValue; exceptions yield null.
	 */
	public static byte[] getBytes(MemCacheConstants poolType, MemCacheKey key) {
		try {
			if(key == null || key.getKey().trim().length() == 0 || poolType == null) {
				return NULLBYTE;
			}
			byte[] value = getCache(poolType).getBytes(key);
			if((!canPutNull(key)) && isNullValue(value)) {
				value = null;
			}
			return value;
		} catch (IAMException e) {
			if(e.getErrorCodeObj()==IAMException.IAMErrorCode.CACHE_NOT_INITED) {
				cacheNotInited(e);
			}
			else {
				LOGGER.log(Level.WARNING, "", e);
			}
		}
		catch(Exception e) {
			LOGGER.log(Level.WARNING, "", e);
		}
		return null;
	}
	
	/**
	 * Reads the raw string through get and parses it with convertToVO. For a null-cacheable key a
	 * cached "null" passes through get and becomes NULL_VO; for any other key get has already
	 * returned null, so the result is null and getVOForAgentCache reports a miss.
	 */
	public static VO getVO(MemCacheConstants poolType, MemCacheKey key) {
		if(key == null || key.toString().trim().length() == 0 || poolType == null) {
			return NULL_VO;
		}
		try {
			String value = get(poolType, key);
			LOGGER.log(Level.FINE, "The value in   the getVO is {0} for the key {1} of pool type {2}", new Object[]{value, key, poolType});//NO I18N
			VO valueVo = convertToVO(value);
			if(!canPutNull(key)) {
				if(NULL_VO == valueVo) {
					valueVo = null;
				}
			}
			return valueVo;
		}
		catch(Exception e) {
			LOGGER.log(Level.WARNING, "", e);
			return null;
		}
	}
	
	/**
	 * Converts each requested key's raw value to a VO. A key that is not null-cacheable and holds
	 * NULL is left out; every other key goes into the result, including keys the cache did not
	 * return, which map to null because convertToVO(null) is null, and markers, which map to
	 * NULL_VO. Returns an empty map when the cache returned nothing or failed.
	 */
	public static Map<String,VO> getMultiVO(MemCacheConstants poolType, MemCacheKey[] keys) {
		try {
			if(keys == null || poolType == null) {
				return null;
			}
			Map<String, Object> map = getCache(poolType).getMulti(keys);//NO I18N
			Map<String,VO> resultVOs = new HashMap<>(map.size());
			if(!map.isEmpty()) {
				for (MemCacheKey key : keys) {
					if(key != null) {
						if(canPutNull(key) || (!NULL.equals(map.get(key.getKey())))) {
							resultVOs.put(key.getKey(), convertToVO((String)map.get(key.getKey())));
						}
					}
				}
			}
			return resultVOs;
		} catch (IAMException e) {
			if(e.getErrorCodeObj()==IAMException.IAMErrorCode.CACHE_NOT_INITED) {
				cacheNotInited(e);
			}
			else {
				LOGGER.log(Level.WARNING, "Exception occured while retriving data as VO map from cache", e);//NO I18N
			}
		}
		catch(Exception e) {
			LOGGER.log(Level.WARNING, "Exception occured while retriving data as VO map from cache", e);//NO I18N
		}
		return new HashMap<>();
	}
	
	/**
	 * Order matters: the marker test runs before the null test, so "null" or a value ending in
	 * NULL_ENDING gives NULL_VO, a real null gives null, and anything else is parsed by
	 * Arg.initialize. Parse or cast failures are logged and yield null, the same as a miss.
	 */
	public static VO convertToVO(String value) {
		try {
			if (isNullValue(value)) {
				return NULL_VO;
			}
			else if(value == null) {
				return null;
			}
			Arg a = new Arg();
			a.initialize(value);
			Object o = a.getValue();
			// A parsed Collection yields its first element; an empty collection throws on index 0,
			// which the catch turns into null.
			return (VO)(o instanceof Collection? (((Collection) o).toArray())[0]:o);
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "", e);
		}
		return null;
	}
	
	/**
	 * Same flow as getVO, returning the parsed Arg itself: invalid input returns NULL_ARG, and for
	 * keys that are not null-cacheable NULL_ARG becomes null.
	 */
	public static Arg getArg(MemCacheConstants pool, MemCacheKey key) {
		if(key == null || key.toString().trim().length() == 0 || pool == null) {
			return NULL_ARG;
		}
		String value = get(pool, key);
		LOGGER.log(Level.FINE, "The value in the getArg is {0} for the key {1} of pool type {2}", new Object[]{value, key, pool});//NO I18N
		Arg arg = convertToArg(value);
		if(!canPutNull(key)) {
			if(NULL_ARG == arg ) {
				arg = null;
			}
		}
		return arg;
	}
	
	/**
	 * Marker strings map to NULL_ARG, null stays null, and parse failures are logged and return
	 * null.
	 */
	public static Arg convertToArg(String value) {
		try {
			if(isNullValue(value)) {
				return NULL_ARG;
			}
			else if(value == null) {
				return null;
			}
			Arg a = new Arg();
			a.initialize(value);
			return a;
		}
		catch(Exception e) {
			LOGGER.log(Level.WARNING, "", e);
		}
		return null;
		
	}
	
	/**
	 * Callers must test for NULL_ARG first; passing it raises a RuntimeException, while null input
	 * or a value that is not a Message returns null, the latter after logging.
	 */
	public static Message convertToMessage(Arg arg) throws IAMException {
		if(isNullValue(arg)) {
			throw new RuntimeException("NULL_ARG should be handled before converting to message");
		} else {
			if(arg != null) {
				try {
					return (Message) arg.getValue();
				} catch (Exception e) {
					LOGGER.log(Level.WARNING,"@@@Exception in arg converting to message ",e);//NO I18N
				}
			}
		}
		return null;
	}
	
	@SuppressWarnings("unchecked")
	public static <T extends Message> List<T> convertToMessageList(Arg arg) throws IAMException {
		if(isNullValue(arg)) {
			throw new RuntimeException("NULL_ARG should be handled before converting to message");
		} else {
			if(arg != null) {
				try {
					return (List<T>) arg.getValue();
				} catch (Exception e) {
					LOGGER.log(Level.WARNING,"@@@Exception in arg converting to message ",e);//NO I18N
				}
			}
		}
		return null;
	}
	
	public static boolean isNullValue(VO value) {
		return value == NULL_VO;
	}	
	
	public static boolean isNullValue(Arg value) {
		return value == NULL_ARG;
	}
	
	/**
	 * null input returns false, so a miss is never mistaken for a marker.
	 */
	public static boolean isNullValue(String value) {
		return NULL.equals(value) || ((value != null) && value.endsWith(NULL_ENDING));
	}
	
	/**
	 * Dispatches on the runtime type to the matching marker test; any other type, including null,
	 * returns false.
	 */
	public static boolean isInternalNullValue( Object value){
		return (value instanceof String && isNullValue( (String) value )) || (value instanceof byte[] && isNullValue( (byte[]) value )) || (value instanceof Arg && isNullValue( (Arg) value)) || (value instanceof VO && isNullValue( (VO) value)) || (value instanceof Message && isNullValue( (Message) value));
	}
	
	/********** Msg method starts *********/
	
	public static List<Group> loadGroups(String listOfGids)  throws IAMException {
        // Skips blank entries and trims the rest; a non-numeric entry makes Long.valueOf throw
        // NumberFormatException. Goes straight to the group API without the cache and returns null
        // when no id remains, for example for "" or ", ,".
        List<Group> groups = null;
        String[] gids = listOfGids.split(",");	//No I18N
        List<Long> gidsLong = new ArrayList<>();
        for(String gid : gids)
             if (!gid.trim().isEmpty())
                   gidsLong.add(Long.valueOf(gid.trim()));

        if (!gidsLong.isEmpty())
              groups = getGroupAPI().getGroups(gidsLong.toArray(new Long[gidsLong.size()]));

		return groups;
    }
	
	/**
	 * Returns the ids at positions start-1 up to start-1+limit of the comma list; start is
	 * one-based, with 0 also taken as the first position. Example: "11,22,33,44" with start 2 and
	 * limit 2 reads indices 1 and 2, giving [22, 33]. Blank entries use up a slot without giving
	 * an id: "11,,33" with start 0 and limit 2 gives [11].
	 */
	public static List<Long> getZIDs(String listOfZids,int start,int limit){
        String[] zids = listOfZids.split(",");	//No I18N
        List<Long> zidsLong = new ArrayList<>(limit);
        start = start==0?start:(start-1);
        int to = start + limit;
        int tlen = zids.length;
        for(int idx=start;idx<to && idx<tlen; idx++) {
        	String gid = zids[idx];
        	if (!gid.trim().isEmpty()){
        		zidsLong.add(IAMUtil.getLong(gid.trim()));
            }
        }
        return zidsLong;
    }
	 
	/**
	 * Same window as getZIDs, but the kept entries are added untrimmed, so " 22" keeps its space
	 * in the keys built from it.
	 */
	public static List<String> getZIDsAsString(String listOfZids,int start,int limit){
        String[] zids = listOfZids.split(",");	//No I18N
        List<String> zidsStr = new ArrayList<>(limit);
        start = start==0?start:(start-1);
        int to = start + limit;
        int tlen = zids.length;
        for(int idx=start;idx<to && idx<tlen; idx++) {
        	String gid = zids[idx];
        	if (!gid.trim().isEmpty()){
        		zidsStr.add(gid);
            }
        }
        return zidsStr;
    }
 
	/**
	 * Windowed form of loadGroups that goes straight to the group API; null when the window holds
	 * no ids.
	 */
	public static List<Group> loadGroups(String listOfGids,int start,int limit)  throws IAMException {
		List<Group> groups = null;
        List<Long> ziDs = getZIDs(listOfGids, start, limit);
        if(!ziDs.isEmpty())	{
        	groups = getGroupAPI().getGroups(ziDs.toArray(new Long[ziDs.size()]));
        }
		return groups;
	}
	 
	/**
	 * Looks users up in bulk by the windowed ids without touching the cache; returns null when
	 * there are no ids or IAMUtil.isValidMap rejects the result.
	 */
	public static List<User> loadUsers(String zaid,String listOfZuids,int start,int limit)  throws IAMException {
		List<Long> ziDs = getZIDs(listOfZuids, start, limit);
        if(!ziDs.isEmpty())	{
        	HashSet<String> zuidsSet =(HashSet<String>)ziDs.stream().map(String::valueOf).collect(Collectors.toSet());
        	Map<String, User> users = IAMProxy._getIAMInstance().getBulkUserAPI().getUsers(zuidsSet);
        	return IAMUtil.isValidMap(users)? new ArrayList<>(users.values()) : null;
        }
		return null;
	}
	
	/**
	 * Cache-first batch load: one multi-get on the USERLITE pool, markers skipped, misses fetched
	 * together from the org API and appended after the cached hits, so the result lists cache hits
	 * first rather than following input order.
	 */
	public static Collection<UserLite> loadUserLites(String zaid,long zoid,String listOfZuids,int start,int limit)  throws IAMException {
		List<Long> ziDs = getZIDs(listOfZuids, start, limit);
        if(!ziDs.isEmpty())	{
        	MemCacheKey[] mkeys = new MemCacheKey[ziDs.size()];
        	int i=0;
        	for(long zuid : ziDs) {
        		mkeys[i] = MemCacheConstants.getUserLiteKey(String.valueOf(zuid));
        		i++;
        	}
        	Map<String, Object> map = get(MemCacheConstants.USERLITE,mkeys);
        	if(map !=null && map.size()>0) {
        		List<UserLite> list = new ArrayList<>(ziDs.size());
        		ArrayList<Long> missedZuidsInLong = new ArrayList<>();
	        	for(long zuid : ziDs) {
	        		// The key is rebuilt with the same factory so its string matches the key in
	        		// the multi-get result.
	        		String nu = (String) map.get(MemCacheConstants.getUserLiteKey(String.valueOf(zuid)).getKey());
	        		if(nu==null) {
	        			missedZuidsInLong.add(zuid);
	        			continue;
	        		}
	        		if(!isNullValue(nu)) {
	    				VO vo = convertToVO(nu);
	    				list.add((UserLite)vo);
	    			}
	        	}
	        	if(!missedZuidsInLong.isEmpty()) {
	        		Collection<UserLite> users = IAMProxy._getIAMInstance().getOrgAPI(zaid)._getOrgUserLites(zoid, missedZuidsInLong.toArray(new Long[missedZuidsInLong.size()]));
	        		if(users!=null && users.size()>0) {
	        			list.addAll(users);
	        		}
	        	}
				// If the cache returned nothing, or hits plus fetched misses gave an empty list,
				// the whole window is loaded again from the org API, so a window made only of
				// cached markers still ends in a full API call.
				if(!list.isEmpty()) {
					return list;
				}
        	}
        	return IAMProxy._getIAMInstance().getOrgAPI(zaid)._getOrgUserLites(zoid, ziDs.toArray(new Long[ziDs.size()]));
        }
		return null;
	}
	
	/**
	 * Each window entry is either a plain zuid or "zuid-g-zgid", which addresses the member in
	 * that sub-group instead of zgid; for example "5-g-9" builds the member key for group 9 and
	 * user 5. A non-numeric part throws NumberFormatException.
	 */
	public static List<GroupMember> loadGroupMembers(String zaid,long zgid,String zuidStr,int start,int limit) throws IAMException {
		List<String> ziDs = getZIDsAsString(zuidStr, start, limit);
        if(!ziDs.isEmpty())	{
        	MemCacheKey[] mkeys = new MemCacheKey[ziDs.size()];
        	int i=0;
        	for(String zuid : ziDs) {
               long zgid1 = zgid;
               String zuid1 = zuid;
			   if(zuid.contains("-g-")) {
				   String[] ug_id = zuid.split("-g-");
				   if(!ug_id[0].isEmpty() && !ug_id[1].isEmpty()) {
					   zgid1 = Long.parseLong(ug_id[1]);
					   zuid1 = ug_id[0];
				   }
			   }
        		mkeys[i++] = MemCacheConstants.getGroupMemberKey(zgid1, Long.valueOf(zuid1));
        	}
        	Map<String, Object> map = get(MemCacheConstants.GROUP,mkeys);
        	List<GroupMember> list = new ArrayList<>(ziDs.size());
        	List<String> missedZuids = new ArrayList<>();
        	if(map !=null && map.size()>0) {
	        	for(String zid : ziDs) {
                    // Parsed again exactly as above so the lookup key matches the key sent in the
                    // multi-get.
                    long zgid1 = zgid;
                    String zuid1 = zid;
				    if(zid.contains("-g-")) {
					   String[] ug_id = zid.split("-g-");
					   if(!ug_id[0].isEmpty() && !ug_id[1].isEmpty()) {
						   zgid1 = Long.parseLong(ug_id[1]);
						   zuid1 = ug_id[0];
					   }
				   }
	        		String nu = (String) map.get(MemCacheConstants.getGroupMemberKey(zgid1,Long.valueOf(zuid1)).getKey());
	        		if(nu==null) {
	        			missedZuids.add(String.valueOf(zid));
	        			continue;
	        		}
	        		if(!isNullValue(nu)) {
	    				VO vo = convertToVO(nu);
	    				list.add((GroupMember)vo);
	    			}
	        	}
	        	if(!missedZuids.isEmpty() && missedZuids !=null) {
	        		// The missed entries go to the API in their original form, including any -g-
	        		// suffix, together with the top-level zgid.
	        		List<GroupMember> missedMembers = IAMProxy._getIAMInstance().getGroupAPI()._getGroupMembersWithSubGroups(zaid,zgid, missedZuids.toArray(new String[missedZuids.size()]));
	        		if(missedMembers !=null) {
	        			list.addAll(missedMembers);
	        		}
	        	}
	        	if(!list.isEmpty()) {
					return list;
				}
        	}
        	// Reached when the cache gave nothing or the merged list was empty; reloads the whole
        	// window from the API and returns null if that is empty too.
        	list = IAMProxy._getIAMInstance().getGroupAPI()._getGroupMembersWithSubGroups(zaid,zgid,ziDs.toArray(new String[ziDs.size()]));
        	return !list.isEmpty()?list:null;
        }
		return null;
	}
	
	public static GroupAPI getGroupAPI(){
		return IAMProxy._getIAMInstance().getGroupAPI();
	}
	
	/**
	 * Cache-first load that keeps only groups whose getType equals groupType. Each miss costs its
	 * own getGroup call, unlike the batched loads; cached markers and unparsable entries are
	 * skipped, empty ids are skipped, and output follows input order.
	 */
	public static List<Group> loadGroups(String listOfGids, int groupType)  throws IAMException 
	{
		String[] gids = listOfGids.split(",");	//No I18N
		MemCacheKey[] keys = new MemCacheKey[gids.length];
		int i=0;
		for(String gid : gids)
        {
			keys[i] = MemCacheConstants.getGroupZGIDKey(gid);
            i++;
        }

		Map gs = get(MemCacheConstants.GROUP,keys);
		
		List<Group> groups = new ArrayList<>(gids.length);
		for(String gid : gids)
		{
			// gs is null only if the multi-get got a null pool or keys; an empty map instead sends
			// every id to the API one by one.
			if("".equals(gid) || gs == null)	//No I18N
				continue;
			String xmlString = (String)gs.get(MemCacheConstants.getGroupZGIDKey(gid).getKey());
			if(xmlString == null)
			{
				Group g = getGroupAPI().getGroup(Long.parseLong(gid));
				if(g != null && g.getType() == groupType)
					groups.add(g);
			}
			else
			{
				VO vo = convertToVO(xmlString);
				if(vo == null || isNullValue(vo))
					continue;
				Group g = (Group)vo;
				if(g != null && g.getType() == groupType)
					groups.add(g);
			}
		}
		return groups;
	}
	
	/**
	 * When the multi-get returns nothing, fromAgentCache chooses between a full API load and an
	 * AGENT_CACHE_MISS_404. Otherwise hits are converted from AppServiceMember, markers dropped,
	 * and only the misses fetched in one call. Returns null rather than an empty list.
	 */
	public static List<ServiceOrgMember> loadServiceOrgMembers(String zaid, int orgType, String zsoid, List<String> zuids, boolean fromAgentCache) throws IAMException
	{
		MemCacheKey[] mkeys = new MemCacheKey[zuids.size()];
		int i=0;
		for(String zuid : zuids) {
			mkeys[i] = MemCacheConstants.getServiceOrgMemberKey(orgType, zsoid, zuid);
			i++;
		}
		
		Map<String, Object> map = MemCacheUtil.get(MemCacheConstants.SERVICEORG, mkeys);
		if(map == null || map.isEmpty())
		{
			if(fromAgentCache) {
				return IAMProxy._getIAMInstance().getServiceOrgAPI(zaid)._getMembers(orgType, zsoid, zuids);
			}
			throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
		}
		List<ServiceOrgMember> members = new ArrayList<>(zuids.size());
		List<String> missedZuids = new ArrayList<>();
		for(String zuid : zuids)
		{
			String value = (String) map.get(MemCacheConstants.getServiceOrgMemberKey(orgType, zsoid, zuid).getKey());
			if(value == null) {
				missedZuids.add(zuid);
				continue;
			}
			if(!isNullValue(value))
				members.add(((AppServiceMember)convertToVO(value)).toServiceOrgMember());
		}
		if(!missedZuids.isEmpty()) {
			List<ServiceOrgMember> missingMembers = IAMProxy._getIAMInstance().getServiceOrgAPI(zaid)._getMembers(orgType, zsoid, missedZuids);
			if(missingMembers != null && !missingMembers.isEmpty()) {
				members.addAll(missingMembers);
			}
		}
		return members.isEmpty()? null : members;
	}
	
	/**
	 * Windowed entry point; null when the window yields no zuids.
	 */
	public static List<ServiceOrgMember> loadServiceOrgMembers(String zaid, int orgType, String zsoid, String zuidsStr, int start, int limit, boolean fromAgentCache) throws IAMException {
		List<String> zuids = getZIDsAsString(zuidsStr, start, limit);
		if(zuids.isEmpty()) {
			return null;
		}
		return loadServiceOrgMembers(zaid, orgType, zsoid, zuids, fromAgentCache);
	}
	
	/**
	 * Flattens the IP lists of all given domains into one list. A domain counts as cached when its
	 * key is present in the map at all; a marker still present converts to NULL_ARG and adds
	 * nothing, since convertToMessageList would throw on it. Absent domains are fetched in one API
	 * call; an empty cache result follows the same fromAgentCache rule as loadServiceOrgMembers.
	 */
	public static List<AuthorizedIp> loadAuthDomainIPs(String zoid, String[] domains, String serviceName, boolean fromAgentCache) throws IAMException
	{
		if(domains == null || domains.length < 1)
			return null;
		List<MemCacheKey> memKeys = new ArrayList<>(domains.length);
		for (String domain : domains) {
			memKeys.add(MemCacheConstants.getAuthDomainIPListKey(zoid,domain));
		}
		
		Map<String, Object> map = MemCacheUtil.get(MemCacheConstants.AUTHDOMAIN, memKeys.toArray(new MemCacheKey[memKeys.size()]));
		if(map == null || map.isEmpty())
		{
			if(fromAgentCache) {
				return IAMProxy._getIAMInstance().getAuthDomainAPI().getAuthorizedIPs(zoid, domains, serviceName);
			}
			else {
				throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
			}
		}
		List<String> missingDomains = new ArrayList<>();
		List<AuthorizedIp> ipList = new ArrayList<>();
		for(String domain : domains)
		{
			String memKey = MemCacheConstants.getAuthDomainIPListKey(zoid,domain).getKey();
			if(map.containsKey(memKey)) {
				Arg arg = MemCacheUtil.convertToArg((String)map.get(memKey));
				if(arg != null && !isNullValue(arg)) {
					List<AuthorizedIp> ips = MemCacheUtil.convertToMessageList(arg);
					if(ips != null) {
						ipList.addAll(ips);
					}
				}
			}
			else
				missingDomains.add(domain);
		}
		if(!missingDomains.isEmpty()) {
			List<AuthorizedIp> missingIPs = IAMProxy._getIAMInstance().getAuthDomainAPI().getAuthorizedIPs(zoid, missingDomains.toArray(new String[missingDomains.size()]), serviceName);
			if(missingIPs != null) {
				ipList.addAll(missingIPs);
			}
		}
		// Returns null rather than an empty list when no IPs were found.
		return ipList.isEmpty()? null : ipList;
	}
	
	/**
	 * Builds one SERVICEORG key per zsoid and converts hits from AppService to ServiceOrg. A
	 * failed or cold cache yields an empty map, so every id is then fetched from the service-org
	 * API in one call; the result is null when nothing was found.
	 */
	public static List<ServiceOrg> loadServiceOrgs(String zaid, int orgType, String[] zsoids) throws IAMException
	{
		if(zsoids == null)
			return null;
		List<MemCacheKey> keys = new ArrayList<>();
		for(String zsoid : zsoids) {
			keys.add(MemCacheConstants.getServiceOrgKey(orgType, IAMUtil.getLong(zsoid)));
		}
		
		Map<String, Object> map = MemCacheUtil.get(MemCacheConstants.SERVICEORG, keys.toArray(new MemCacheKey[keys.size()]));
		if(map == null)
		{
			return null;
		}
		List<ServiceOrg> serviceOrgList = new ArrayList<>(zsoids.length);
		List<Long> missingKeys = new ArrayList<>();
		for(String zsoid : zsoids)
		{
			String xmlString = (String)map.get(MemCacheConstants.getServiceOrgKey(orgType, IAMUtil.getLong(zsoid)).getKey());
			if(xmlString == null)
			{
				missingKeys.add(IAMUtil.getLong(zsoid));
				continue;
			}
			if(!isNullValue(xmlString))
				serviceOrgList.add(((AppService)convertToVO(xmlString)).toServiceOrg());
		}
		if(!missingKeys.isEmpty()) {
			List<ServiceOrg> list = IAMProxy._getIAMInstance().getServiceOrgAPI(zaid)._getServiceOrgs(orgType, missingKeys.toArray(new Long[missingKeys.size()]));
			if(list != null) {
				serviceOrgList.addAll(list);
			}
		}
		return serviceOrgList.isEmpty()? null : serviceOrgList;
	}
	
	/********** Msg method Ends *********/
	/********** Agent cache Queries Starts *********/

	public static VO getVOForAgentCache(MemCacheConstants pool,MemCacheKey key) throws IAMException {
		// Three outcomes: null from getVO is a miss and throws; NULL_VO is a known absence and
		// returns null; anything else is returned as is.
		VO vo = getVO(pool, key);
		if(vo == null) {
			throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
		}
		if(isNullValue(vo)) {
			return null;
		}
		return vo;
	}
	
	/**
	 * Same three outcomes for raw strings; a blank key makes get return NULL, so this returns null
	 * instead of throwing.
	 */
	public static String getStringForAgentCache(MemCacheConstants pool,MemCacheKey key) throws IAMException {
		String value = get(pool, key);
		if(value == null) {
			throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
		}
		if(isNullValue(value)) {
			return null;
		}
		return value;
	}
	
	/**
	 * Byte form: null is a miss, the single-byte marker returns null.
	 */
	public static byte[] getBytesForAgentCache(MemCacheConstants pool, MemCacheKey key) throws IAMException {
		byte[] bytes = getBytes(pool, key);
		if(bytes == null) {
			throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
		}
		
		if(isNullValue(bytes)) {
			return null;
		}
		return bytes;
	}
	
	/**
	 * Same pattern on Arg; NULL_ARG maps to null and null throws the miss.
	 */
	public static Arg getArgForAgentCache(MemCacheConstants pool,MemCacheKey key) throws IAMException {
		Arg arg = getArg(pool, key);
		if(arg == null) {
			throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
		}
		if(isNullValue(arg)) {
			return null;
		}
		return arg;
	}
	
	/**
	 * A null from getArgForAgentCache means a known absence and yields null; a value that is not a
	 * Message is logged and reported as a miss rather than a cast error.
	 */
	public static Message getMessageForAgentCache(MemCacheConstants pool,MemCacheKey key) throws IAMException {
		Arg arg = getArgForAgentCache(pool, key);
			if(arg != null) {
				try {
					return (Message) arg.getValue();
				}
				catch(Exception e) {
					LOGGER.log(Level.WARNING, null, e);
					throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
				}
			}
		return null;
	}
	
	/********** Agent cache Queries Ends *********/
	
	/********** Cache Queries Starts *********/
	public static Message getMessage(MemCacheConstants pool,MemCacheKey key){
		Arg arg = getArg(pool, key);
			if(arg != null) {
				if(isNullValue(arg)) {
					return NULL_MESSAGE;
				}
				try {
					return (Message) arg.getValue();
				}
				catch(Exception e) {
					LOGGER.log(Level.WARNING, "Exception at getting message ",e);
				}
			}
		return null;
	}
	
	public static boolean isNullValue(Message message) {
		return message == NULL_MESSAGE;
	}	
	/********** Cache Queries ends  *********/
	
	/********** Set Queries Starts *********/
	
	public static boolean isInSet(MemCacheConstants poolType, MemCacheKey key, String entry) {
		try {
			if(key == null || poolType == null) {
				return false;
			}
			return getCache(poolType).isInSet(key, entry);
		}catch(Exception e) {
			LOGGER.log(Level.WARNING, "@@@@Exception at isInSet check ",e);//NO I18N
		}
		return false;
	}
	
	/**
	 * Returns the cache's set iterator; null for invalid input or failure.
	 */
	public static Iterator<String> getValuesFromSet(MemCacheConstants poolType, MemCacheKey key) {
		try {
			if(key == null || poolType == null) {
				return null;
			}
			return getCache(poolType).getSet(key);
		}catch(Exception e) {
			LOGGER.log(Level.WARNING, "@@@@Exception at isInSet check ",e);//NO I18N
		}
		return null;
	}
	/********** Set Queries Ends *********/
	
	
	/**********Agent Cache Query for Sets Starts **********/
		public static List<String> getSetForAgentCache(MemCacheConstants pool,MemCacheKey key) throws IAMException {
			Iterator<String> value = getValuesFromSet(pool, key);
			if (value != null && value.hasNext()) {
				ArrayList<String> valueList = new ArrayList<>();
				while (value.hasNext()) {
					valueList.add(value.next());
				}
				if(valueList.size() == 1) {
					if(isNullValue(valueList.get(0))) {
						return null;
					}
				}
				return valueList;
			}
			throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
		}
		
	/**********Agent Cache Query for Sets Ends **********/
	
	/********** HashMap Query begins*********/
	public static VO getVOFromMap(MemCacheConstants poolType, MemCacheKey key, MemCacheKey entryKey) {
		try {
			if(key == null || key.getKey().trim().length() == 0 || poolType == null) {
				return NULL_VO;
			}
			String value = (String) getCache(poolType).getFromHashMap(key, entryKey.getKey());
			VO valueVo = convertToVO(value);
			if(!canPutNull(key)) {
				if(NULL_VO == valueVo) {
					valueVo = null;
				}
			}
			return valueVo;
		}catch(Exception e) {
			LOGGER.log(Level.WARNING, "@@@@Exception at isInSet check ",e);//NO I18N
		}
		return null;
	}
	
	/**
	 * String field read; for keys that are not null-cacheable a marker becomes null, so the result
	 * cannot separate an absence from a miss.
	 */
	public static String getStringFromMap(MemCacheConstants poolType, MemCacheKey key, String entryKey) {
		try {
			if(key == null || key.getKey().trim().length() == 0 || poolType == null) {
				return null;
			}
			String value = (String) getCache(poolType).getFromHashMap(key, entryKey);
			if(!canPutNull(key) && isNullValue(value)) {
				value = null;
			}
			return value;
		}catch(Exception e) {
			LOGGER.log(Level.WARNING, "@@@@Exception at getStringFromMap check ",e);//NO I18N
		}
		return null;
	}
	
	/**
	 * Returns whatever the cache gives for the requested fields, with no marker handling; null on
	 * invalid input or failure.
	 */
	public static Map<String,String> getMultiFromMap(MemCacheConstants poolType, MemCacheKey key, String... entryKey) {
		try {
			if(key == null || key.getKey().trim().length() == 0 || poolType == null) {
				return null;
			}
			return getCache(poolType).getMultiFromMap(key, entryKey);
		}catch(Exception e) {
			LOGGER.log(Level.WARNING, "@@@@Exception at getMultiFromMap check ",e);//NO I18N
		}
		return null;
	}
	
	/**
	 * Invalid input returns null without throwing; a cache failure is logged and then reported as
	 * a miss because value stays null.
	 */
	public static Map<String,String> getMultiFromMapForAgentCache(MemCacheConstants poolType, MemCacheKey key, String... entryKey) throws IAMException {
		if(key == null || key.getKey().trim().length() == 0 || poolType == null) {
			return null;
		}
		Map<String, String> value = null;
		try {
			value = getCache(poolType).getMultiFromMap(key, entryKey);
		}catch(Exception e) {
			LOGGER.log(Level.WARNING, "@@@@Exception at getMultiFromMapForAgentCache check ",e);//NO I18N
		}
		if(value == null) {
			throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
		}
		return value;
	}
	
	/**
	 * A null field is a miss. A marker is returned as is for null-cacheable keys and as null
	 * otherwise, so here, unlike getVOForAgentCache, a marker under a non-null-cacheable key is
	 * not a miss.
	 */
	public static String getStringFromMapForAgentCache(MemCacheConstants poolType, MemCacheKey key, String entryKey) throws IAMException {
		if(key == null || key.getKey().trim().length() == 0 || poolType == null) {
			return null;
		}
		String value = null;
		try {
			value = (String) getCache(poolType).getFromHashMap(key, entryKey);
		}catch(Exception e) {
			String logkeys = "@@@@CacheException at getStringFromMapForAgentCache check poolType:"+poolType+" Key:"+key+" EntryKey:"+entryKey;//NO I18N
			LOGGER.log(Level.WARNING,logkeys,e);//NO I18N
		}
		if(value == null) {
			throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
		} else if(!canPutNull(key)) {
			if(isNullValue(value)) {
				value = null;
			}
		}
		return value;
	}
	
	/**
	 * Whole-hash read; only a map equal to NULLMAP, exactly one entry NULLKEYINMAP mapped to an
	 * empty string, counts as the marker, and it becomes null only for keys that are not
	 * null-cacheable.
	 */
	public static Map<String,String> getMap(MemCacheConstants poolType, MemCacheKey key) {
		try {
			if(key == null || key.getKey().trim().length() == 0 || poolType == null) {
				return null;
			}
			Map<String,String> value = getCache(poolType).getMap(key);
			if(!canPutNull(key) && NULLMAP.equals(value)) {
				value = null;
			}
			return value;
		}catch(Exception e) {
			LOGGER.log(Level.WARNING, "@@@@Exception at getMap check ",e);//NO I18N
		}
		return null;
	}
	/********** HashMap Query Ends*********/
	
	/**********Agent Cache Query Methods for HashMap **********/
	
	public static VO getVOFromMapForAgentCache(MemCacheConstants poolType, MemCacheKey key, MemCacheKey entryKey) throws IAMException {
		VO vo = getVOFromMap(poolType, key, entryKey);
		if(vo == null) {
			throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
		}
		if(isNullValue(vo)) {
			return null;
		}
		return vo;
	}
	
	public static Iterator<Entry<String,String>> getValuesFromMap(MemCacheConstants poolType, MemCacheKey key) {
		try {
			if(key == null || poolType == null) {
				return null;
			}
			return getCache(poolType).getHashMap(key);
		}catch(Exception e) {
			LOGGER.log(Level.WARNING,"@@@@Exception while fetch map iterator",e);//NO I18N
		}
		return null;
	}
	
	/**
	 * Copies all entries into a new HashMap. If any entry's key is NULLKEYINMAP the whole map is
	 * treated as cached-absent and null is returned, even if other entries were read first. An
	 * empty or unreadable hash is a miss.
	 */
	public static Map<String,String> getMapForAgentCache(MemCacheConstants poolType, MemCacheKey key) throws IAMException {
		Iterator<Entry<String, String>> value = getValuesFromMap(poolType, key);
		if (value != null && value.hasNext()) {
			HashMap<String,String> valueMap = new HashMap<>();
			while (value.hasNext()) {
				Entry<String, String> entry = value.next();
				if((NULLKEYINMAP).equals(entry.getKey())) {//a null marker entry means the map was cached as null
					return null;
				}
				valueMap.put(entry.getKey(), entry.getValue());
			}
			return valueMap;
		}
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}
	
	
	/**********Agent Cache Query Methods for HashMap ends**********/
	
	/****** List Queries *************/
	public static List<String> getListForAgentCache(MemCacheConstants poolType,MemCacheKey key) throws IAMException {
		// An empty or unreadable list is a miss; a list whose only element equals NULLKEYINMAP,
		// like NULL_LIST, is a known absence and returns null.
		List<String> values = getList(poolType, key);
		if (values == null || values.isEmpty()) {
			throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
		} else {
			int size = values.size();
			if(size == 1) {
				if(values.get(0).equals(NULLKEYINMAP)) {
					return null;
				}
			}
			return values;
		}
	}
	
	public static List<String> getList(MemCacheConstants poolType, MemCacheKey key) {
		try {
			if(key == null || poolType == null) {
				return null;
			}
			return getCache(poolType).getList(key);
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "@@@@Exception while fetch list", e);//NO I18N
		}
		return null;
	}
	
	/**
	 * start and limit pass straight to the cache, without the one-based adjustment that getZIDs
	 * applies.
	 */
	public static List<String> getList(MemCacheConstants poolType, MemCacheKey key,int start,int limit) {
		try {
			if(key == null || poolType == null) {
				return null;
			}
			return getCache(poolType).getList(key,start,limit);
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "@@@@Exception while fetch list", e);//NO I18N
		}
		return null;
	}
	/****** List Queries Ends*************/
	
	
	/******* Sorted set Queries ***********/
	public static Map<String, Long> getFromSortedSet(MemCacheConstants poolType, MemCacheKey key, List<String> members) {
		try {
			if(key == null || poolType == null) {
				return null;
			}
			return getCache(poolType).getFromSortedSet(key, members);
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "@@@@Exception while fetch sorted set", e);//NO I18N
		}
		return null;
	}
	
	/**
	 * Set iterator without the input checks of getValuesFromSet; any exception, including one from
	 * a null argument, is logged and yields null.
	 */
	public static Iterator<String> getIteratorForMobile(MemCacheConstants poolType,MemCacheKey key){
		try {
			return getCache(poolType).getSet(key);
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "@@@@Exception a getting iterator for set ", e);//NO I18N
		}
		return null;
	}
	/******* Sorted set Queries ends***********/
	
	
	public static List<String> getEmailIds(String listOfEmailIds,int start,int limit){
        // Same window as getZIDs over an email list; entries are kept untrimmed, so "a, b" with
        // start 0 and limit 3 gives ["a", " b"].
        String[] emails = listOfEmailIds.split(",");	//No I18N
        List<String> emailIds = new ArrayList<>(limit);
        start = start==0?start:(start-1);
        int to = start + limit;
        int tlen = emails.length;
        for(int idx=start;idx<to && idx<tlen; idx++) {
        	String eid = emails[idx];
        	if (!eid.trim().isEmpty()){
        		emailIds.add(eid);
            }
        }
        return emailIds;
    }
	
	/**
	 * Cache-first load of invitations from the ORG pool, keyed by zoid and email, with the same
	 * merge and full-reload rules as loadUserLites.
	 */
	public static Collection<OrgInvitation> loadOrgInvitations(String zaid, long zoid, String emailList, int start, int limit) throws IAMException{
		List<String> emailIds = getEmailIds(emailList, start, limit);
		if(!emailIds.isEmpty()) {
			MemCacheKey[] mkeys = new MemCacheKey[emailIds.size()];
			int i=0;
			for(String email : emailIds) {
				mkeys[i++] = MemCacheConstants.getUserInvitationKey(zoid, email);
			}
			Map<String,Object> map = get(MemCacheConstants.ORG,mkeys);
			if(map!=null && map.size()>0) {
				List<OrgInvitation> list = new ArrayList<>(emailIds.size());
				ArrayList<String> missedEmails = new ArrayList<>();
				for(String email : emailIds) {
					String nu = (String) map.get(MemCacheConstants.getUserInvitationKey(zoid,email).getKey());
					if(nu==null) {
						missedEmails.add(email);
						continue;
					}
		    		if(!isNullValue(nu)) {
						VO vo = convertToVO(nu);
						list.add((OrgInvitation)vo);
					}
		    	}
		    	if(!missedEmails.isEmpty()) {
		    		Collection<OrgInvitation> orgInvites = IAMProxy._getIAMInstance().getOrgAPI(zaid)._getOrgInvitations(zoid,missedEmails.toArray(new String[missedEmails.size()]));
		    		if(orgInvites!=null && orgInvites.size()>0) {
		    			list.addAll(orgInvites);
		    		}
		    	}
				if(!list.isEmpty()) {
					return list;
				}
	    	}
	    	return IAMProxy._getIAMInstance().getOrgAPI(zaid)._getOrgInvitations(zoid,emailIds.toArray(new String[emailIds.size()]));
	    }
		return null;
	}
	/**
	 * -1 signals invalid input or a failed read, so it can be told apart from a real count of 0.
	 */
	public static long getCountInSet(MemCacheConstants poolType, MemCacheKey key) {
		try {
			if(key == null || key.getKey().trim().length() == 0 || poolType == null) {
				return -1;
			}
			return getCache(poolType).getCountInSet(key);
		}catch(IAMException e) {
			if(e.getErrorCodeObj()==IAMException.IAMErrorCode.CACHE_NOT_INITED) {
				cacheNotInited(e);
			}
			else {
				LOGGER.log(Level.WARNING, "", e);
			}
		}
		catch(Exception e) {
			LOGGER.log(Level.WARNING, "", e);
		}
		return -1;
	}

	/**
	 * Same -1 convention as getCountInSet, for the number of fields in a cached hash.
	 */
	public static long getMapSize(MemCacheConstants poolType, MemCacheKey key) {
		try {
			if(key == null || key.getKey().trim().length() == 0 || poolType == null) {
				return -1;
			}
			return getCache(poolType).getMapSize(key);
		}catch(IAMException e) {
			if(e.getErrorCodeObj()==IAMException.IAMErrorCode.CACHE_NOT_INITED) {
				cacheNotInited(e);
			}
			else {
				LOGGER.log(Level.WARNING, "", e);
			}
		}
		catch(Exception e) {
			LOGGER.log(Level.WARNING, "", e);
		}
		return -1;
	}
	/**
	 * Uses the same SERVICEORG keys as loadServiceOrgs but converts hits with toAppAccount and
	 * fetches misses from the app-account API; unlike loadServiceOrgs it returns the list even
	 * when empty.
	 */
	public static List<AppAccount> loadAppAccounts(String zaid, int orgType, String[] zaaids) throws IAMException
	{
		if(zaaids == null)
			return null;
		List<MemCacheKey> keys = new ArrayList<>();
		for(String zaaid : zaaids) {
			keys.add(MemCacheConstants.getServiceOrgKey(orgType, IAMUtil.getLong(zaaid)));
		}
		
		Map<String, Object> map = MemCacheUtil.get(MemCacheConstants.SERVICEORG, keys.toArray(new MemCacheKey[keys.size()]));
		if(map == null)
		{
			return null;
		}
		List<AppAccount> appAccountList = new ArrayList<>(zaaids.length);
		List<Long> missingKeys = new ArrayList<>();
		for(String zaaid : zaaids)
		{
			String xmlString = (String)map.get(MemCacheConstants.getServiceOrgKey(orgType, IAMUtil.getLong(zaaid)).getKey());
			if(xmlString == null)
			{
				missingKeys.add(IAMUtil.getLong(zaaid));
				continue;
			}
			if(!isNullValue(xmlString))
				appAccountList.add(((AppService)convertToVO(xmlString)).toAppAccount());
		}
		if(!missingKeys.isEmpty()) {
			List<AppAccount> list = IAMProxy._getIAMInstance().getAppAccountVOAPI(zaid)._getAppAccounts(orgType, missingKeys.toArray(new Long[missingKeys.size()]));
			if(list != null) {
				appAccountList.addAll(list);
			}
		}
		return appAccountList;
	}
	
	/**
	 * The int named type here is passed on as orgType, and type is fixed at 1.
	 */
	public static List<AccountMember> loadAccountMembers(String zaid, int type, long zaaid, String listOfZids, int start, int limit, boolean fromAgentCache) throws IAMException {
		return loadAccountMembers(zaid, type, zaaid, listOfZids, 1, start, limit, fromAgentCache);
	}

	/**
	 * Windowed entry point; null when the window holds no ids.
	 */
	public static List<AccountMember> loadAccountMembers(String zaid, int orgType, long zaaid, String listOfZids, int type, int start, int limit, boolean fromAgentCache) throws IAMException {
		List<Long> zuids = getZIDs(listOfZids, start, limit);
		if(zuids.isEmpty()) {
			return null;
		}
		return loadAccountMembers(zaid, orgType, zaaid, zuids, type, fromAgentCache);
	}
	
	/**
	 * Defaults type to 1.
	 */
	public static List<AccountMember> loadAccountMembers(String zaid, int orgType, long zaaid, List<Long> zuids, boolean fromAgentCache) throws IAMException {
		return loadAccountMembers(zaid, orgType, zaaid, zuids, 1, fromAgentCache);
	}
	
	/**
	 * Same flow as loadServiceOrgMembers with long ids. type 1 calls the _getMembers overload
	 * without a type argument; any other value is passed through. Cached markers are logged at
	 * INFO and skipped.
	 */
	public static List<AccountMember> loadAccountMembers(String zaid, int orgType, long zaaid, List<Long> zuids, int type, boolean fromAgentCache) throws IAMException
	{
		if(zuids == null || zuids.isEmpty())
			return null;
		MemCacheKey[] mkeys = new MemCacheKey[zuids.size()];
		int i=0;
		for(long zuid : zuids) {
			mkeys[i] = MemCacheConstants.getServiceOrgMemberKey(orgType, zaaid, zuid);
			i++;
		}
		
		Map<String, Object> map = MemCacheUtil.get(MemCacheConstants.SERVICEORG, mkeys);
		if(map == null || map.isEmpty())
		{
			if(fromAgentCache) {
				if(type == 1) {
					return IAMProxy._getIAMInstance().getAppAccountVOAPI(zaid)._getMembers(orgType, zaaid,zuids.toArray(new Long[zuids.size()]));
				}
				return IAMProxy._getIAMInstance().getAppAccountVOAPI(zaid)._getMembers(orgType, zaaid, type, zuids.toArray(new Long[zuids.size()]));
			}
			throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
		}
		List<AccountMember> members = new ArrayList<>(zuids.size());
		List<Long> missedZuids = new ArrayList<>();
		for(long zuid : zuids)
		{
			String value = (String) map.get(MemCacheConstants.getServiceOrgMemberKey(orgType, zaaid, zuid).getKey());
			if(value == null) {
				missedZuids.add(zuid);
				continue;
			}
			if(!isNullValue(value)) {
				members.add(((AppServiceMember)convertToVO(value)).toAccountMember());	
			} else {
				LOGGER.log(Level.INFO,"{0} member cache null, ORG_TYPE : {1} ZAAID : {2} ",new Object[]{zuid, orgType, zaaid});//NO I18N
			}
		}
		if(!missedZuids.isEmpty()) {
			List<AccountMember> missingMembers = null;
			if(type == 1) {
				missingMembers = IAMProxy._getIAMInstance().getAppAccountVOAPI(zaid)._getMembers(orgType, zaaid, missedZuids.toArray(new Long[missedZuids.size()]));
			}
			else {
				missingMembers = IAMProxy._getIAMInstance().getAppAccountVOAPI(zaid)._getMembers(orgType, zaaid, type, missedZuids.toArray(new Long[missedZuids.size()]));
			}
			if(missingMembers != null && !missingMembers.isEmpty()) {
				members.addAll(missingMembers);
			}
		}
		return members.isEmpty()? null : members;
	}

	/**
	 * Same steps and result as loadAppAccounts, including returning an empty list instead of null.
	 */
	public static List<AppAccount> loadVOAppAccounts(String zaid, int orgType, String[] zaaids) throws IAMException
	{
		if(zaaids == null)
			return null;
		List<MemCacheKey> keys = new ArrayList<>();
		for(String zaaid : zaaids) {
			keys.add(MemCacheConstants.getServiceOrgKey(orgType, IAMUtil.getLong(zaaid)));
		}
		
		Map<String, Object> map = MemCacheUtil.get(MemCacheConstants.SERVICEORG, keys.toArray(new MemCacheKey[keys.size()]));
		if(map == null)
		{
			return null;
		}
		List<AppAccount> appAccountList = new ArrayList<>(zaaids.length);
		List<Long> missingKeys = new ArrayList<>();
		for(String zaaid : zaaids)
		{
			String xmlString = (String)map.get(MemCacheConstants.getServiceOrgKey(orgType, IAMUtil.getLong(zaaid)).getKey());
			if(xmlString == null)
			{
				missingKeys.add(IAMUtil.getLong(zaaid));
				continue;
			}
			if(!isNullValue(xmlString))
				appAccountList.add(((AppService)convertToVO(xmlString)).toAppAccount());
		}
		if(!missingKeys.isEmpty()) {
			List<AppAccount> list = IAMProxy._getIAMInstance().getAppAccountVOAPI(zaid)._getAppAccounts(orgType, missingKeys.toArray(new Long[missingKeys.size()]));
			if(list != null) {
				appAccountList.addAll(list);
			}
		}
		return appAccountList;
	}

	/**
	 * Joins the given keys into one string. With enable.cache.key.morphing on (default true),
	 * every key goes through IAMUtil.getMorphedValue with its separator and gets its suffix
	 * appended; when it is off, only keys with isKeyMorphingNeeded are morphed. Keys rejected by
	 * IAMUtil.isValid are skipped. Example: morphing off and keys "a", "b" not needing it give "a,
	 * b, ". On any exception the string is rebuilt from the raw keys joined by "," with no space.
	 */
	public static String getMorphedMemCacheKey(MemCacheKey... memCacheKeys)
	{
		String morphedCacheKeys = "";
		if(memCacheKeys == null || memCacheKeys.length == 0) {
			return morphedCacheKeys;
		}
		boolean morph = "true".equals(IAMProxy.getProperty("enable.cache.key.morphing","true"));//NO I18N
		try {
			for (MemCacheKey cacheKey : memCacheKeys)
			{
				String memcacheKey = cacheKey.getKey();
				if(!IAMUtil.isValid(memcacheKey))
				{
					continue;
				}
				else
				{
					if(!morph && !cacheKey.isKeyMorphingNeeded()) {
						morphedCacheKeys += memcacheKey;
					}
					else {
						String mergeKey = IAMUtil.getMorphedValue(cacheKey.getSeperator(),memcacheKey);	
						morphedCacheKeys += mergeKey+cacheKey.getSuffixStr();	
					}
					
					// True once any key was appended, so the separator follows every key,
					// including the last.
					if(morphedCacheKeys.length()>0)
					{
						morphedCacheKeys += ", ";
					}
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.INFO,"Exception occured while key morphing {0} ",e);
			morphedCacheKeys = "";
			for(MemCacheKey key : memCacheKeys) {
				morphedCacheKeys += key.getKey()+","; 
			}
		}
		return morphedCacheKeys;
	}
	
	/**
	 * Cache keys are held per template id, so a repeated id shares one key but is looked up once
	 * per occurrence and can appear twice. Misses are fetched one at a time through
	 * getInvTemplate. If the FILE pool returned nothing at all, the method returns null without
	 * calling the API.
	 */
	public static List<InvitationTemplate> loadInvitationTemplates(int orgType, String zaaidOrZsoid, String[] templateIDs) throws IAMException {
		if(templateIDs != null && templateIDs.length > 0) {
			Map<String,MemCacheKey> keys = new HashMap<>(templateIDs.length);
			for(String templateId : templateIDs) {
				keys.put(templateId, MemCacheConstants.getAppServiceInvitationTemplateKey(orgType, zaaidOrZsoid, IAMUtil.getLong(templateId)));
			}
			
			Map<String, Object> map = get(MemCacheConstants.FILE, keys.values().toArray(new MemCacheKey[keys.size()]));
			if(map != null && !map.isEmpty()) {
				List<InvitationTemplate> invitationTPlList = new ArrayList<>(templateIDs.length);
				List<Long> missingKeys = new ArrayList<>();
				for(String templateId : templateIDs) {
					String xmlString = (String)map.get(keys.get(templateId).getKey());
					if(xmlString == null)
					{
						missingKeys.add(IAMUtil.getLong(templateId));
						continue;
					}
					if(!isNullValue(xmlString))
						invitationTPlList.add((InvitationTemplate) convertToVO(xmlString));
				}
				if(!missingKeys.isEmpty()) {
					for(Long templateID : missingKeys) {
						InvitationTemplate tpl = getInvTemplate(orgType, zaaidOrZsoid, templateID);
						if(tpl != null)
							invitationTPlList.add(tpl);
					}
				}
				return invitationTPlList;
			}
		}
		return null;
	}

	/**
	 * Picks the app-account API when the org type is an app-account type, otherwise the
	 * service-org API.
	 */
	private static InvitationTemplate getInvTemplate(int orgType, String zaaidOrZsoid, long templateID) throws IAMException {
		if(AccountsConstants.OrgType.isAppAccountType(orgType)) {
			return IAMProxy._getIAMInstance().getAppAccountVOAPI().getInvitationTemplate(orgType, zaaidOrZsoid, templateID);
		}
		return IAMProxy._getIAMInstance().getServiceOrgAPI().getInvitationTemplate(orgType, zaaidOrZsoid, templateID);
	}
	
	public static boolean isCacheFailureHandlingEnabled() {
		// Reads cache.failure.handling case-insensitively, defaulting to false.
		return "true".equalsIgnoreCase(IAMProxy.getProperty("cache.failure.handling", "false"));
	}

	public static boolean isCacheKeyExistsInCollection(Collection<MemCacheKey> keys,MemCacheKey keyToCheck){
		return getExistingKeyFromCollection(keys, keyToCheck) != null;
	}

	/**
	 * Linear scan using isKeyEquals rather than equals; returns the first matching element of the
	 * collection, or null when either argument is null or nothing matches.
	 */
	public static MemCacheKey getExistingKeyFromCollection(Collection<MemCacheKey> keys,MemCacheKey keyToCheck){
		if(keys==null || keyToCheck==null){
			return null;
		}
		for(MemCacheKey memCacheKey : keys){
			if(keyToCheck.isKeyEquals(memCacheKey)){
				return memCacheKey;
			}
		}
		return null;
	}
}
