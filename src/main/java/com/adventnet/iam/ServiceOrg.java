/*
 * Represents an organization or portal as an AppService whose IS_APP flag is forced to false.
 * Domains and properties are fetched from the service-org API on first use and kept on the
 * instance, with flags marking a successful load. Domain lookups ignore case, and property lookups
 * lower-case the name.
 */
package com.adventnet.iam;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ServiceOrg extends AppService 
{
	private static final Logger LOGGER = Logger.getLogger(ServiceOrg.class.getName());
	
	/**
	 * Set only after a successful fetch, so a failed or skipped load is retried on the next call.
	 */
	private boolean isDomainsInitialized = false;
	private List<ServiceOrgDomain> domains = null;
	
	private Map<String,ServiceOrgProps> propertiesMap = null;
	private boolean isPropsInitialized = false;
	
	public ServiceOrg(){}
	
	/**
	 * <p> This Constructor is used to create ServiceOrg instance</p>
	 * 
	 * @param ORGID Organization/Portal ID
	 * @param ORGNAME Organization/Portal Name
	 * @param ORGTYPE Organization/Portal Type
	 * @param ISENABLED whether the organization/Portal is enabled
	 * 
	 */
	@Deprecated
	public ServiceOrg(long ORGID,String ORGNAME,int ORGTYPE,boolean ISENABLED)
	{
		// A created-by of -1 is passed when no creator is given.
		this(ORGID,ORGNAME,ORGTYPE,-1,ISENABLED);
	}
	
	public ServiceOrg(long ORGID,String ORGNAME,int ORGTYPE,long CREATEDBY,boolean ISENABLED)
	{
		super(null,String.valueOf(ORGID),ORGNAME,null,null,ORGTYPE,CREATEDBY);
		// Maps enabled to account status 1 and disabled to 0.
		this.setAccountStatus(ISENABLED ? 1 : 0);
	}
	
	public ServiceOrg(long ORGID,String ORGNAME,int ORGTYPE,long CREATEDBY,boolean ISENABLED,int bundleType)
	{
		super(null,String.valueOf(ORGID),ORGNAME,null,null,ORGTYPE,CREATEDBY);
		setBundleType(bundleType);
		
		this.setAccountStatus(ISENABLED ? 1 : 0);
	}
	
	public ServiceOrg(long ORGID,String ORGNAME,int ORGTYPE,long CREATEDBY,boolean ISENABLED,int bundleType, int environment, long prodZid)
	{
		super(null,String.valueOf(ORGID),ORGNAME,null,null,ORGTYPE,CREATEDBY);
		setBundleType(bundleType);
		setEnvironment(environment);
		this.setAccountStatus(ISENABLED ? 1 : 0);
		// The production zid links this org to its production counterpart, alongside the
		// environment value.
		this.setProductionZid(prodZid);
	}
	
	public ServiceOrg(Map<String,Object> orgData)
	{
		super(orgData);
		initialize(orgData);
	}
	
	@Override
	public void initialize(Map<String,Object> ServiceOrgMap)
	{
		// Writes into the caller's map before the parent reads it, so the map always carries
		// IS_APP false.
		ServiceOrgMap.put("IS_APP", false);
		super.initialize(ServiceOrgMap);
	}

	/**
	 * <p> Returns the organization/Portal ID
	 * 
	 * @return the organization/Portal ID
	 */
	public long getZSOID() 
	{
		return super.getZID();
	}
	public String getZsoid() {
		return super.getZid();
	}

	
	public Iterator<ServiceOrgMember> getMembersIterator() throws IAMException
	{
		// A zid or org type of -1 means there is nothing to query, so null is returned without
		// calling the API.
		if(getZSOID() == -1 || super.getOrgType() == -1)
		{
			return null;
		}
		return IAMProxy._getIAMInstance().getServiceOrgAPI(getPortalId()).getMembersIterator(super.getOrgType(), getZSOID());
	}
	
	public List<ServiceOrgDomain> getDomains()
	{
		if(!isDomainsInitialized)
		{
			try
			{
				if(getZSOID() == -1 || super.getOrgType() == -1)
				{
					return null;
				}
				domains = IAMProxy._getIAMInstance().getServiceOrgAPI(getPortalId()).getAllDomains(super.getOrgType(),getZSOID()) ;
				isDomainsInitialized = true;
				
			}
			catch (IAMException e) 
			{
				// After a failure, domains keeps its prior value (null at first) and the flag
				// stays false.
				LOGGER.log(Level.WARNING, null, e);
			}
		}
		return domains;
		
	}
	
	public ServiceOrgDomain getDomain(final String domain)
	{
		List<ServiceOrgDomain> domainList = getDomains();
		if(domainList != null)
		{
			for(ServiceOrgDomain sod : domainList)
			{
				// Returns the first entry whose name matches regardless of case.
				if(sod.getDomain().equalsIgnoreCase(domain))
				{
					return sod;
				}
			}
			
		}
		return null;
	}
	
	public boolean isDomainExists(final String domain)
	{
		return getDomain(domain) != null;
	}
	
	
	public Map<String,ServiceOrgProps> getProperties()
	{
		if(!isPropsInitialized)
		{
			try
			{
				// Here the string zid is checked with isValidZid, while getDomains compares the
				// numeric zid to -1.
				if(super.getOrgType() == -1 || !IAMUtil.isValidZid(getZsoid()))
				{
					return null;
				}
				
				propertiesMap = IAMProxy._getIAMInstance().getServiceOrgAPI(getPortalId()).getServiceOrgProperties(super.getOrgType(),getZsoid());
				isPropsInitialized = true;
			}
			catch (IAMException e) 
			{
				LOGGER.log(Level.WARNING, null, e);
			}
		}
		return propertiesMap;
	}
	
	public ServiceOrgProps getServiceOrgProperty(String propName)
	{
		if(!IAMUtil.isValid(propName))
		{
			return null;
		}
		Map<String,ServiceOrgProps> props = getProperties();
		if(props != null && !props.isEmpty())
		{
			// Map keys are looked up lower-cased, so "Theme" and "theme" find the same entry.
			return props.get(propName.toLowerCase());
		}
		return null;
	}
	
	@Override
	public String getProperty(String propName) 
	{
		ServiceOrgProps sorgProp = getServiceOrgProperty(propName);
		if(sorgProp != null)
		{
			// Returns the value of the property, or null if the org has none.
			return sorgProp.getPropValue();
		}
		return null;
	}
	
	
}
