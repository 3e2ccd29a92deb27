package com.adventnet.iam;

import com.zoho.accounts.OAuthScopeProto;
import com.zoho.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

/**
 * What an OAuth token or API key grants in one service: its scopes, as a map from scope name to
 * allowed operations (SCOPE_DETAILS), as OAuthScopeVOs (SCOPE_VO) or as OAuthScopePro messages
 * (SCOPE_PROTO), the org user it acts for, the application it is bound to, the org type and the
 * role string. OAuthToken.setOAuthScopeAndOrgInfo copies it into the token.
 * In the data map the scope protos travel as one string, the base-16 forms of the messages joined
 * by commas, since a VO's lists hold only VOs.
 */
public class OAuthTokenForService extends VO
{
	private static final Logger LOGGER = Logger.getLogger(OAuthTokenForService.class.getName());

	private VOMap<Object> scopeMap = null;
	private List<OAuthScopeVO> scopeVO = null;
	private List<OAuthScopeProto.OAuthScopePro> scopeProto = null;
	private OAuthToken.ZIDType orgUserZidType = OAuthToken.ZIDType.NONE;
	private String orgUserZid = null;
	private String applicationZid = null;
	private int appOrgType = -1;
	private String roleStr = null;

	public OAuthTokenForService()
	{
	}

	@Override
	@SuppressWarnings("unchecked")
	public void initialize(Map<String, Object> map)
	{
		super.initialize(map);
		// Nested VOs come back under their class name: alone from the JSON form, in a list from
		// the XML form.
		Object voMap = map.containsKey("SCOPE_DETAILS") ? map.get("SCOPE_DETAILS") : map.get(VOMap.class.getName());
		if(voMap instanceof List)
		{
			voMap = ((List<?>) voMap).isEmpty() ? null : ((List<?>) voMap).get(0);
		}
		this.scopeMap = (VOMap<Object>) voMap;
		this.scopeVO = (List<OAuthScopeVO>) (map.containsKey("SCOPE_VO") ? map.get("SCOPE_VO") : map.get(OAuthScopeVO.class.getName()));
		this.scopeProto = toScopeProto(map.get("SCOPE_PROTO"));
		this.orgUserZidType = map.get("ORG_USER_ZIDTYPE") != null ? OAuthToken.ZIDType.getzidType(String.valueOf(map.get("ORG_USER_ZIDTYPE"))) : OAuthToken.ZIDType.NONE;
		this.orgUserZid = getString(map, "ORG_USER_ZID", null);
		this.applicationZid = getString(map, "APPLICATION_ZID", null);
		this.appOrgType = getInteger(map, "APP_ORG_TYPE", -1);
		this.roleStr = getString(map, "ROLE", null);
	}

	/**
	 * Takes the list itself, or its string form (see the class comment).
	 */
	@SuppressWarnings("unchecked")
	private static List<OAuthScopeProto.OAuthScopePro> toScopeProto(Object value)
	{
		if(value == null || value instanceof List)
		{
			return (List<OAuthScopeProto.OAuthScopePro>) value;
		}
		List<OAuthScopeProto.OAuthScopePro> protos = new ArrayList<>();
		for(String hex : value.toString().split(","))
		{
			if(hex.isEmpty())
			{
				continue;
			}
			try
			{
				protos.add(OAuthScopeProto.OAuthScopePro.parseFrom(Hex.decodeHex(hex)));
			}
			catch(DecoderException | InvalidProtocolBufferException e)
			{
				LOGGER.log(Level.WARNING, "Unable to read scope proto", e);
			}
		}
		return protos;
	}

	/**
	 * The scope map as read from a JWT: scope name to allowed operations. A null map clears it.
	 */
	public void setScope(Map<String, Object> scope)
	{
		if(scope == null)
		{
			this.scopeMap = null;
			return;
		}
		VOMap<Object> voMap = new VOMap<>();
		voMap.getAllData().putAll(scope);
		this.scopeMap = voMap;
	}

	public void setScopeMap(VOMap<Object> scopeMap)
	{
		this.scopeMap = scopeMap;
	}

	public VOMap<Object> getScopeMap()
	{
		return scopeMap;
	}

	public List<OAuthScopeVO> getScopeVO()
	{
		return scopeVO;
	}

	public void setScopeProto(List<OAuthScopeProto.OAuthScopePro> scopeProto)
	{
		this.scopeProto = scopeProto;
	}

	public List<OAuthScopeProto.OAuthScopePro> getScopeProto()
	{
		return scopeProto;
	}

	/**
	 * Builds the scope protos from the scope map, one per scope with its allowed operations. The
	 * map stays as it is, and nothing changes while the map is empty.
	 */
	public void setScpProtoFromScpMap()
	{
		if(scopeMap == null || scopeMap.isEmpty())
		{
			return;
		}
		List<OAuthScopeProto.OAuthScopePro> protos = new ArrayList<>();
		for(String scopeName : scopeMap.keySet())
		{
			OAuthScopeProto.OAuthScopePro.Builder scope = OAuthScopeProto.OAuthScopePro.newBuilder();
			scope.setScopeName(scopeName);
			scope.setAllowedOperations(Integer.parseInt(String.valueOf(scopeMap.get(scopeName))));
			protos.add(scope.build());
		}
		this.scopeProto = protos;
	}

	/**
	 * An APPLICATION_BASED zid is the application the token is bound to; any other is the org
	 * user it acts for. The org type is kept in both cases.
	 */
	public void setOrgUserZid(OAuthToken.ZIDType zidType, String zid, int orgType)
	{
		if(zidType == OAuthToken.ZIDType.APPLICATION_BASED)
		{
			this.applicationZid = zid;
		}
		else
		{
			this.orgUserZidType = zidType;
			this.orgUserZid = zid;
		}
		this.appOrgType = orgType;
	}

	public String getOrgUserZid()
	{
		return orgUserZid;
	}

	/**
	 * NONE until an org user is set.
	 */
	public OAuthToken.ZIDType getOrgUserZidType()
	{
		return orgUserZidType;
	}

	public String getApplicationZid()
	{
		return applicationZid;
	}

	public int getAppOrgType()
	{
		return appOrgType;
	}

	public void setRoleStr(String roleStr)
	{
		this.roleStr = roleStr;
	}

	public String getRoleStr()
	{
		return roleStr;
	}

	@Override
	public Map<String, Object> getData()
	{
		Map<String, Object> map = new HashMap<>(super.getData());
		map.remove(VOMap.class.getName());
		map.remove(OAuthScopeVO.class.getName());
		map.put("SCOPE_DETAILS", scopeMap);
		map.put("SCOPE_VO", scopeVO);
		if(scopeProto != null)
		{
			StringBuilder protos = new StringBuilder();
			for(OAuthScopeProto.OAuthScopePro proto : scopeProto)
			{
				if(protos.length() > 0)
				{
					protos.append(',');
				}
				protos.append(Hex.encodeHexString(proto.toByteArray()));
			}
			map.put("SCOPE_PROTO", protos.toString());
		}
		else
		{
			map.remove("SCOPE_PROTO");
		}
		map.put("ORG_USER_ZIDTYPE", orgUserZidType != null ? orgUserZidType.name() : null);
		map.put("ORG_USER_ZID", orgUserZid);
		map.put("APPLICATION_ZID", applicationZid);
		map.put("APP_ORG_TYPE", appOrgType);
		map.put("ROLE", roleStr);
		return map;
	}
}
