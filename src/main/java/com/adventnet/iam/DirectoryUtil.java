package com.adventnet.iam;

import com.zoho.accounts.AccountsUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

/**
 * Rules:<br><br>
 * <ul>
 * <li>We only use the following attributes in the Distinguished Name:</li>
 * <ul>
 * 	<li> uid - the email address or a username</li>
 * 	<li> cn - the LDAP client Name (bind users)</li>
 * 	<li>ou - LDAP organization Unit</li>
 *  <li>o - the zaaid of the LDAP client's organization</li>
 *  <li>dc - domain components</li>
 * </ul>
 * </ul>
 *
 * <pre>
 * Bind user example:
 * CN=test,OU=development,O=1234567890,DC=directory,DC=example
 * 
 * Non-Binding User example:
 * UID=test@example.com,O=1234567890,DC=zylker,DC=example
 * </pre>
 */
public class DirectoryUtil {
	private static final Logger LOGGER = Logger.getLogger(DirectoryUtil.class.getName());

	/**
	 * Convenience class for parsing LDAP username in LDAP bind user type schema.
	 * Throws IAMException when username format is not valid.
	 *
	 */
	public static class LDAPPrincipal {
		private String dn, emailIdOrUserName, clientName, orgUnit, zaaid, baseDomain;
		private boolean isBindUser = false; // just for bind user naming type

		enum LDAPNamingAttribute {
			CLIENT_NAME("cn"), 
			USER_IDENTIFIER("uid"), 
			ORGANIZATION_UNIT("ou"), 
			APP_ACCOUNT_ID("o"), 
			DOMAIN_NAME("dc");
			
			private String name;

			LDAPNamingAttribute(String name) {
				this.name = name;
			}

			public String getName() {
				return this.name;
			}

			static LDAPNamingAttribute getAttribute(String name) {
				for (LDAPNamingAttribute attr : LDAPNamingAttribute.values()) {
					if (attr.getName().equalsIgnoreCase(name)) {
						return attr;
					}
				}
				return null;
			}

		}

		public LDAPPrincipal(String distinguishedName) throws IAMException {
			try {
				LdapName ldapName = new LdapName(distinguishedName);
				baseDomain = "";
				for (int i = ldapName.size() - 1; i >= 0; i--) {
					Rdn rdn = ldapName.getRdn(i);
					String type = rdn.getType();
					String value = rdn.getValue().toString();

					if (!IAMUtil.isValid(type) || !IAMUtil.isValid(value)) {
						throw new IAMException(IAMException.IAMErrorCode.LDAP006);
					}

					LDAPNamingAttribute attr = LDAPNamingAttribute.getAttribute(type);
					if (attr == null) {
						throw new IAMException(IAMException.IAMErrorCode.LDAP006, "RDN Type not allowed");
					}
					
					switch (attr) {
						case CLIENT_NAME:
							isBindUser = true;
							clientName = value;
							break;
						case USER_IDENTIFIER:
							if (!IAMUtil.isValidEmailId(value) && !IAMUtil.isValidUserName(value)) {
								throw new IAMException(IAMException.IAMErrorCode.U103);
							}
							emailIdOrUserName = value;
							break;
						case ORGANIZATION_UNIT:
							orgUnit = value;
							break;
						case APP_ACCOUNT_ID:
							zaaid = value;
							break;
						case DOMAIN_NAME:
							baseDomain = baseDomain + value;
							if (i != 0) {
								baseDomain = baseDomain + ".";
							}
							break;
						default:break;

					}
				}
			} catch (InvalidNameException e) {
				LOGGER.log(Level.WARNING,"Invalid LDAP Naming",e);
				throw new IAMException(IAMException.IAMErrorCode.LDAP006);
			}
			dn = distinguishedName;
		}

		public String getEmailid() {
			return emailIdOrUserName;
		}

		public String getClientName() {
			return clientName;
		}

		public String getOrganizationUnit() {
			return orgUnit;
		}

		public String getZaaid() {
			return zaaid;
		}

		public String getDomainName() {
			return baseDomain;
		}

		public boolean isBindUserNamingType() {
			return isBindUser;
		}

		@Override
		public String toString() {
			return dn;
		}

	}

    /**
     * Parses LDAP Client ID (from indirect id) from oauth client zid.
     * @param clientZID In this format- <clientType>-<appAccountId>.<ldap_client_id>
     */
    public static String getLDAPClientIDFromOAuthClient(String clientZID) {
    	if(IAMUtil.isValid(clientZID))
    	{
    		String[] splits = clientZID.split("\\.");
    		if (splits.length >= 2) {
    			return splits[1];
    		}
    	}
    	return null;
    }
    
    /**
	 * Returns the OAuth client zid of the given LDAP client.
	 * @param ldapClient
	 */
	public static String getOAuthClientZIDFromLDAPClient(LDAPClient ldapClient) {
		if (ldapClient != null) {
			return getOAuthClientZIDFromLDAPClient(ldapClient.getOrgType(), ldapClient.getZaaid(), ldapClient.getClientID());
		}

		return null;
	}
	
	/**
	 * Helper function to get oauth client zid
	 * @param orgType
	 * @param zaaid
	 * @param ldapClientId
	 * @return oauth client zid
	 */
	public static String getOAuthClientZIDFromLDAPClient(int orgType, String zaaid, String ldapClientId) {
		return orgType +"-" + zaaid +"." + ldapClientId;
	}
	
	/**
     * get the LDAPClient for current org and OAuth scope. This method will work only for LDAP tokens.
     */
    public static LDAPClient getCurrentLDAPClient() {
		if (IAMUtil.getCurrentTokenType() != IAMUtil.TokenType.LDAP_AUTH || AccountsUtil.getCurrentOAuthToken() == null || IAMUtil.getCurrentAppAccount() == null) {
			return null;
		}
		
		try {
			String ldapClientId = getLDAPClientIDFromOAuthClient(AccountsUtil.getCurrentOAuthToken().getClientZID());
			int orgType = IAMUtil.getCurrentAppAccount().getOrgType();
			String zaaid = IAMUtil.getCurrentAppAccount().getZaaid();
			return IAMProxy._getIAMInstance().getDirectoryAPI().getLDAPClient(orgType, zaaid, ldapClientId);
		} catch (IAMException e) {
			LOGGER.log(Level.WARNING,"Exception when fetching current ldap client",e);
		}
		return null;
	}
}
