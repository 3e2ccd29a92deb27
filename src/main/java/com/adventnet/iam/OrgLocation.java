/*
 * Holds one organisation location: ZOID, name, an Address, a primary flag, a location id and an
 * APL name. It can be built from explicit values, from a map whose keys match the ones getData
 * writes, or from a pipe-joined string. toString passes only name, ZOID and address to concat, so
 * the flag, id and APL name do not survive a string round trip, while getData carries all six
 * values.
 */
package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

public class OrgLocation extends VO{
    private long ZOID= -1;
    private String locationName = null;
    private Address address = null;
    private boolean isPrimary = false;
    private String locationId = null;
    private String locationNameAPL =null;

    public OrgLocation() {
    }

    public OrgLocation(long ZOID, String locationName, String info) {
        this.ZOID = ZOID;
        this.locationName = locationName;
        this.address = new Address(info);
    }

    public OrgLocation(long ZOID, String locationName,Address address) {
        this.ZOID = ZOID;
        this.locationName = locationName;
        this.address = address;
    }

	public OrgLocation(Map<String,Object> data)
	{
		super(data);
		initialize(data);
	}
   
	public void initialize(Map<String,Object> data) 
	{
		this.ZOID = getLong(data.get("ZOID"));
		this.locationName = (String)data.get("LOCATION_NAME");
		// An Address is always created here, even when LOCATION_INFO is missing, in which case it
		// is given null.
		this.address = new Address((String)data.get("LOCATION_INFO"));
		this.isPrimary= getBooleanValue(data,"IS_PRIMARY", isPrimary);
		this.locationId = (String)data.get("LOC_ID");
		this.locationNameAPL = (String)data.get("LOC_NAME_APL");
		super.initialize(data);
	}
	
    public OrgLocation(long ZOID, String value) {
        // Null or empty input leaves every field at its default, including ZOID, which stays -1
        // whatever was passed in.
        if(value == null || value.equals("")){
            return;
        }
        // format: name|zoid|address (address may itself contain '|')
        String[] keys =  value.split("\\"+"|");
        if(keys.length > 0){
            this.locationName =  keys[0];
        }
        // ZOID comes from the parameter, and only when the string has a second piece; that piece
        // itself is never parsed.
        if(keys.length > 1){
            this.ZOID = ZOID;
        }
        if(keys.length > 2){
            // The search starts at the length of keys[0] + "|" + keys[1], which is the position of
            // the second pipe, so the address keeps any later pipes. For "Main|42|12 Road|Apt 3"
            // the search starts at 7, finds the pipe there, and the address becomes "12 Road|Apt
            // 3".
            String addressInfo = value.substring(value.indexOf('|',keys[0].concat("|").concat(keys[1]).length())+1);
            this.address = new Address(addressInfo);
        }
    }
    
    public String toString(){
        return concat("|",locationName,ZOID,address);
    }

    public long getZOID() {
        return ZOID;
    }

    public void setZOID(long ZOID) {
        this.ZOID = ZOID;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }
    
	public void setLocationNameAPL(String locationNameAPL) {
		this.locationNameAPL = locationNameAPL;
	}

	public String getLocationNameAPL() {
		return this.locationNameAPL;
	}

	public String getLocationId() {
		return this.locationId;
	}

    public Address getAddress(){
        return address;
    }
    
    public void setAddress(Address address){
        this.address = address;
    }

    public boolean getPrimary()
    {
    	return isPrimary;
    }
    public void setPrimary(boolean isprimary)
    {
    	this.isPrimary = isprimary;
    }

	@Override
	public Map<String, Object> getData() {
		Map<String, Object> map = new HashMap<>();
		map.put("ZOID", this.ZOID);
		map.put("LOCATION_NAME", this.locationName);
		// A missing address is stored as null rather than as the text of an Address.
		map.put("LOCATION_INFO", address != null ? address.toString() : null);
		map.put("IS_PRIMARY", this.isPrimary);
		map.put("LOC_ID", this.locationId);
		map.put("LOC_NAME_APL", this.locationNameAPL);
		return map;
	}


}
