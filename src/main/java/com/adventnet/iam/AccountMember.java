package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsUtil;

import java.util.List;
import java.util.Map;
import java.util.logging.Level;

/**
 * <p>
 * A <code>AccountMember</code> is a member in the account.
 * <p>
 * The <strong>ZUID</strong> and <strong>ZARID</strong>  are mandatory attributes for a member.
 */
public class AccountMember extends AppServiceMember {
	
	/**
	 * Create a member object with default null value.
	 */
	public AccountMember() {
	}
	
	/**
	 * @deprecated
	 *
	 * Create an {@link AccountMember} object with the specified user id and role.
	 *
	 * @param zuid The zuid of the person who needs to be added to the account
	 * @param zarid The associated role id
	 */
	@Deprecated
	public AccountMember(long zuid, String zarid) {
		super(getString(zuid), zarid);
	}

	/**
	 * Create a member object with the specified user id and role.
	 * @param zuid
	 * @param zarid
	 */
	public AccountMember(String zuid, String zarid) {
		super(zuid, zarid);
	}
	
	/**
	 * Create a member object with multiple roles under existing user.
	 * @param zuid
	 * @param zarid
	 */
	public AccountMember(String zuid, List<String> zarid) 
	{
		super(zuid, zarid);
	}

	public AccountMember(Map<String, Object> data) {
		super(data);
		
		initialize(data);
	}
	
	@Override
	public void initialize(Map<String, Object> data) {
		// Marks the data as an app member before the parent reads it. This mutates the caller's
		// map, so the map must be modifiable.
		data.put("IS_APP", true);
		super.initialize(data);
	}
	
	/**
	 * sets the APP Id of the user who needs to be added
	 *
	 * @param zaaid
	 *            Long value to set the applications associated ZUID
	 * @return Current instance of the {@link AccountMember} object
	 */
	public AccountMember setZAAID(long zaaid) {
		return setZaaid(getString(zaaid));
	}

	/**
	 * sets the APP Id of the user who needs to be added
	 *
	 * @param zaaid
	 *            String value to set the applications associated ZUID
	 * @return Current instance of the {@link AccountMember} object
	 */
	public AccountMember setZaaid(String zaaid) {
		// The app id is stored in the generic zid field, which getZAAID reads back.
		super.setZid(zaaid);
		return this;
	}

	/**
	 * @deprecated
	 *
	 * sets the ZARID of the member
	 *
	 * @param userRole
	 *            value to set the role id
	 * @return Current instance of the {@link AccountMember} object
	 */
	@Deprecated
	public AccountMember setUserRole(String userRole) {
		super.setRole(userRole);
		return this;
	}


	public long getZAAID() {
		return super.getZID();
	}

	/**
	 * @deprecated
	 * 
	 * Return the ZARID value of the {@link AccountMember}. 
	 * <p>
	 * <strong>Note</strong> : role codes "0", "1" and "2" are resolved to the User, Admin and SuperAdmin
	 * ZARIDs of the service of the member's org type; any other role is returned as it is.
	 * @return the user role value of the {@link AccountMember} object
	 */
	@Deprecated
	public String getUserRole() {
		String role = super.getRole();
		if(role == null)
		{
			return null;
		}
		// An org type of -1 means there is no service to resolve against, so the raw role is
		// returned.
		if(this.getOrgType() == -1)
		{
			return role;
		}
		String serviceName = null;
		try {
			serviceName = AccountsConstants.OrgType.valueOf(this.getOrgType(),false, true, true).getServiceName();
		} catch (Exception ex) {
			logger.log(Level.WARNING, "Invalid OrgType populated in Account Member, ZUID::{0}, ORGTYPE::{1}", new Object[]{getZuid(), getOrgType()});
			return role;
		}
		switch (role) {
			case "0":
				return AccountsUtil.getZARID(serviceName, "User");
			case "1":
				return AccountsUtil.getZARID(serviceName, "Admin");
			case "2":
				return AccountsUtil.getZARID(serviceName, "SuperAdmin");
			default:
				return role;
		}
	}

	@Override
	public Map<String, Object> getData() {

		Map<String, Object> data = super.getData();

		data.put("ZAAID", super.getZid());
		
		// USER_ROLE holds the resolved ZARID, not the raw role code.
		data.put("USER_ROLE", getUserRole());
		
		return data;
	}
}
