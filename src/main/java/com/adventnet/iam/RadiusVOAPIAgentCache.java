/*
 * Declares the lookup operations for an org's RADIUS configuration, returning clients, policies,
 * SSIDs, members, reply attributes or timestamps, and each may throw IAMException. Every method
 * carries @LoggableInvokerParam and a @RoleConfig whose value is "restrict", and most also mark
 * the zaid argument with @zaaidAdminValidation. Callers pick an entity by orgId, zaid and an id.
 * The list methods take only that scope, and the member methods add start and count for paging.
 */
package com.adventnet.iam;

import com.adventnet.iam.RadiusUtil.RadiusEntity;
import com.zoho.accounts.IAMAPIAccessHandler.LoggableInvokerParam;
import com.zoho.accounts.IAMAPIAccessHandler.RoleConfig;
import com.zoho.accounts.IAMAPIAccessHandler.zaaidAdminValidation;

import java.util.List;
import java.util.Map;

public interface RadiusVOAPIAgentCache {

	@LoggableInvokerParam
	@RoleConfig("restrict")
	public RadiusClient getRadiusClient(int orgId, @zaaidAdminValidation String zaid, String clientId) throws IAMException;

	@LoggableInvokerParam
	@RoleConfig(value = "restrict",validateACL = false)
	public List<RadiusClient> getRadiusClients(int orgId, @zaaidAdminValidation String zaid) throws IAMException;

	/**
	 * Unlike the other client lookups this takes no zaid, so the only scope is orgId and the ip
	 * string; it also sets validateACL to false.
	 */
	@LoggableInvokerParam
	@RoleConfig(value = "restrict",validateACL = false)
	public RadiusClient getRadiusClientByIP(int orgId, String ip) throws IAMException;

	@LoggableInvokerParam
	@RoleConfig("restrict")
	public long getRadiusLastAccessedTime(int orgId, @zaaidAdminValidation String zaid, String id) throws IAMException;

	@LoggableInvokerParam
	@RoleConfig("restrict")
	public RadiusPolicy getRadiusPolicy(int orgId, @zaaidAdminValidation String zaid, String policy_id) throws IAMException;

	@LoggableInvokerParam
	@RoleConfig("restrict")
	public Map<String, String> getRadiusReplyAttributes(int orgId, @zaaidAdminValidation String zaid, String entity_id)
		throws IAMException;

	@LoggableInvokerParam
	@RoleConfig("restrict")
	public List<RadiusPolicy> getRadiusPolicies(int orgId, @zaaidAdminValidation String zaid) throws IAMException;

	@LoggableInvokerParam
	@RoleConfig("restrict")
	public List<String> getRadiusPolicyOrder(int orgId, @zaaidAdminValidation String zaid) throws IAMException;

	@LoggableInvokerParam
	@RoleConfig("restrict")
	public RadiusSSID getRadiusSSID(int orgId, @zaaidAdminValidation String zaid, String ssid_id) throws IAMException;

	@LoggableInvokerParam
	@RoleConfig("restrict")
	public List<RadiusSSID> getRadiusSSIDs(int orgId, @zaaidAdminValidation String zaid) throws IAMException;

	@LoggableInvokerParam
	@RoleConfig("restrict")
	public List<String> getAllowedRadiusEntityForUser(int orgId, @zaaidAdminValidation String zaid, String userId, RadiusEntity entity, long time) throws IAMException;

	/**
	 * Single-entity form; the overload below takes a list and returns one modified time per entity
	 * in a map keyed by RadiusEntity.
	 */
	@LoggableInvokerParam
	@RoleConfig("restrict")
	public long getRadiusEntityModifiedTime(int orgId, @zaaidAdminValidation String zaid, RadiusEntity entity) throws IAMException;

	@LoggableInvokerParam
	@RoleConfig("restrict")
	public Map<RadiusEntity, Long> getRadiusEntityModifiedTime(int orgId, @zaaidAdminValidation String zaid, List<RadiusEntity> entities) throws IAMException;

	@LoggableInvokerParam
	@RoleConfig("restrict")
	public List<RadiusMember> getRadiusClientMembers(int orgId, @zaaidAdminValidation String zaid, String client_id, int start, int count) throws IAMException;

	@LoggableInvokerParam
	@RoleConfig("restrict")
	public List<RadiusMember> getRadiusSSIDMembers(int orgId, @zaaidAdminValidation String zaid, String ssid_id, int start, int count) throws IAMException;

	@LoggableInvokerParam
	@RoleConfig("restrict")
	public List<RadiusMember> getRadiusPolicyMembers(int orgId, @zaaidAdminValidation String zaid, String policy_id, int start, int count) throws IAMException;

	/**
	 * Generic member lookup that takes the RadiusEntity kind explicitly, alongside the client,
	 * SSID and policy variants above that share the same start and count paging arguments.
	 */
	@LoggableInvokerParam
	@RoleConfig("restrict")
	public List<RadiusMember> _getRadiusMembers(int orgId, @zaaidAdminValidation String zaid,String entity_id, int start, int count, RadiusEntity radiusEntity) throws IAMException;

	@LoggableInvokerParam
	@RoleConfig(value = "restrict",validateACL = false)
	public Map<String, String> _getAllowedReplyAttributes(int orgId, String zaid, String entityId) throws IAMException;
	
}
