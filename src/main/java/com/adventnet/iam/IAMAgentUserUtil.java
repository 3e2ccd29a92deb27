package com.adventnet.iam;

import com.zoho.accounts.AccountsConfiguration;

import java.util.List;

/**
 * Name helpers for User and UserLite: in some countries (configuration
 * "lastname.first.by.country", a comma separated list of country codes) the last name comes first.
 */
public class IAMAgentUserUtil
{
	/**
	 * Matches the country code ignoring case. The configured list is read as last loaded; nothing
	 * is fetched here, because VOs call this while they initialize (as User does for
	 * PARTNER_ACCOUNT_TYPES). Before the first load no country matches.
	 */
	public static boolean isCountryUsingLastNameFirst(String country)
	{
		List<String> countries = AccountsConfiguration.LASTNAME_FIRST_BY_COUNTRY.valueList;
		if(IAMUtil.isValid(country) && countries != null)
		{
			for(String code : countries)
			{
				if(code.trim().equalsIgnoreCase(country.trim()))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The first and last name joined by a space, last name first where the country asks for it.
	 * A missing or blank part is left out, so the result may be "".
	 */
	public static String getFullNameAsPerCountry(String firstName, String lastName, String country)
	{
		String first = isCountryUsingLastNameFirst(country) ? lastName : firstName;
		String second = isCountryUsingLastNameFirst(country) ? firstName : lastName;
		StringBuilder fullName = new StringBuilder();
		if(IAMUtil.isValid(first))
		{
			fullName.append(first.trim());
		}
		if(IAMUtil.isValid(second))
		{
			if(fullName.length() > 0)
			{
				fullName.append(' ');
			}
			fullName.append(second.trim());
		}
		return fullName.toString();
	}
}
