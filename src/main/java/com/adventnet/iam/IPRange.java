package com.adventnet.iam;

import java.math.BigInteger;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An allowed or restricted range of IP addresses, optionally limited to some client apps.
 */
public class IPRange extends VO
{
	private String fromIP = null;
	private String toIP = null;
	private int ipType = -1;
	private String allowedClients = null;

	public IPRange()
	{
	}

	@Override
	public void initialize(Map<String, Object> map)
	{
		super.initialize(map);
		this.fromIP = getString(map, "FROM_IP", null);
		this.toIP = getString(map, "TO_IP", this.fromIP);
		this.ipType = getInteger(map, "IP_TYPE", -1);
		this.allowedClients = getString(map, "ALLOWED_CLIENTS", null);
	}

	public int getIPType()
	{
		return ipType;
	}

	/**
	 * Compares numerically, so an IPv4 address never falls in an IPv6 range or the reverse. An
	 * address that is not an IP literal is never within range.
	 */
	public boolean isWithinRange(String ipAddress)
	{
		byte[] ip = toBytes(ipAddress);
		byte[] from = toBytes(fromIP);
		byte[] to = toBytes(toIP);
		if(ip == null || from == null || to == null || ip.length != from.length || ip.length != to.length)
		{
			return false;
		}
		BigInteger value = new BigInteger(1, ip);
		return value.compareTo(new BigInteger(1, from)) >= 0 && value.compareTo(new BigInteger(1, to)) <= 0;
	}

	/**
	 * Keeps the ranges that apply to the client app; a range with no client apps set applies to
	 * all of them.
	 */
	public static List<IPRange> filterMathcingIPRanges(List<IPRange> ipRanges, ConditionalPolicy.ClientApp clientApp)
	{
		if(ipRanges == null)
		{
			return null;
		}
		List<IPRange> filtered = new ArrayList<>();
		for(IPRange ipRange : ipRanges)
		{
			List<ConditionalPolicy.ClientApp> apps = ConditionalPolicy.ClientApp.toClientApps(ipRange.allowedClients);
			if(apps == null || clientApp == null || apps.contains(clientApp))
			{
				filtered.add(ipRange);
			}
		}
		return filtered;
	}

	private static byte[] toBytes(String ip)
	{
		if(ip == null)
		{
			return null;
		}
		ip = ip.trim();
		try
		{
			if(ip.indexOf(':') != -1)
			{
				// A string with a ':' is always read as an IPv6 literal, never looked up by name.
				return InetAddress.getByName(ip).getAddress();
			}
			String[] parts = ip.split("\\.", -1);
			if(parts.length != 4)
			{
				return null;
			}
			byte[] bytes = new byte[4];
			for(int i = 0; i < 4; i++)
			{
				int part = Integer.parseInt(parts[i]);
				if(part < 0 || part > 255)
				{
					return null;
				}
				bytes[i] = (byte) part;
			}
			return bytes;
		}
		catch(Exception e)
		{
			return null;
		}
	}

	@Override
	public Map<String, Object> getData()
	{
		Map<String, Object> map = new HashMap<>(super.getData());
		map.put("FROM_IP", fromIP);
		map.put("TO_IP", toIP);
		map.put("IP_TYPE", ipType);
		map.put("ALLOWED_CLIENTS", allowedClients);
		return map;
	}
}
