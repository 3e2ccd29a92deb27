/*
 * Holds one address together with related profile data such as phone numbers, a company name and
 * social links, and moves it among three forms. initialize fills the fields from a key/value map,
 * and getData builds such a map again. The string constructor parses a pipe-separated string by
 * position, and toString writes the same positions in the same order. Some map keys are short
 * codes rather than field names ("jobtitle", "SL", "LN", "AT", "AK", "ZOID", "lat", "lng", "ext",
 * "twitUrl", "fbUrl", "gpUrl"). Address type and kind are stored as enums but move through maps
 * and strings as ints, with -1 meaning unset.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;

import java.util.HashMap;
import java.util.Map;

public class Address extends VO
{
    private String streetAddr = null ;
    private String city = null ;
    private String postalCode = null ;
    private String language = null ;
    private String state = null ;
    private String country = null ;
    private String phone = null ;
    private String timezone = null ;
    private String mobile = null ;
    private String fax = null ;
    private String websiteUrl = null ;
    private String blogUrl = null ;
    private String poBox = null ;
    private String companyname = null ;
    private String linkedinUrl = null ;
    private String amazonUrl = null ;
    private String flickrUrl = null ;
    private String deliciousUrl = null ;
    private String jobTitle = null;
    private String seatingLocation = null;
    private String locationName = null;
    /**
     * Set from the int under "AT" through AddressType.getType; written back as getIntType, or -1
     * when null.
     */
    private AccountsConstants.AddressType addressType = null;
    /**
     * Set from the int under "AK" through AddressKind.getKind; written back as getIntKind, or -1
     * when null.
     */
    private AccountsConstants.AddressKind addressKind = null;
    /**
     * Unlike the other string fields, it is read through getString instead of a cast; it has no
     * setter, so only a map or the pipe string can set it.
     */
    private String zoid = null;
    private String latitude = null;
    private String longitude = null;
    private String extension = null;
    private String twitterUrl = null ;
    private String facebookUrl = null ;
    private String googlePlusUrl = null ;

    /**
     * Leaves every field null and the inherited data untouched.
     */
    public Address()
    {
    }

    /**
     * Field initializers run after super(map) returns and set every field to null, so the explicit
     * initialize call here is what fills the fields.
     */
    public Address(Map<String, Object> map)
    {
        super(map);
        initialize(map);
    }

    @Override
    public void initialize(Map<String, Object> map)
    {
        if(map.containsKey("streetAddr"))
        {
            this.streetAddr = (String)map.get("streetAddr");
        }
        if(map.containsKey("state"))
        {
            this.state = (String)map.get("state");
        }
        if(map.containsKey("postalCode"))
        {
            this.postalCode = (String)map.get("postalCode");
        }
        if(map.containsKey("phone"))
        {
            this.phone = (String)map.get("phone");
        }
        if(map.containsKey("fax"))
        {
            this.fax = (String)map.get("fax");
        }
        if(map.containsKey("mobile"))
        {
            this.mobile = (String)map.get("mobile");
        }
        if(map.containsKey("language"))
        {
            this.language = (String)map.get("language");
        }
        if(map.containsKey("timezone"))
        {
            this.timezone = (String)map.get("timezone");
        }
        if(map.containsKey("city"))
        {
            this.city = (String)map.get("city");
        }
        if(map.containsKey("country"))
        {
            this.country = (String)map.get("country");
        }
        if(map.containsKey("websiteUrl"))
        {
            this.websiteUrl = (String)map.get("websiteUrl");
        }
        if(map.containsKey("blogUrl"))
        {
            this.blogUrl = (String)map.get("blogUrl");
        }
        if(map.containsKey("poBox"))
        {
            this.poBox = (String)map.get("poBox");
        }
        if(map.containsKey("companyname"))
        {
            this.companyname = (String)map.get("companyname");
        }
        if(map.containsKey("linkedinUrl"))
        {
            this.linkedinUrl = (String)map.get("linkedinUrl");
        }
        if(map.containsKey("amazonUrl"))
        {
            this.amazonUrl = (String)map.get("amazonUrl");
        }
        if(map.containsKey("flickrUrl"))
        {
            this.flickrUrl = (String)map.get("flickrUrl");
        }
        if(map.containsKey("deliciousUrl"))
        {
            this.deliciousUrl = (String)map.get("deliciousUrl");
        }
        // The key is lowercase "jobtitle", unlike the field name; getData writes the same key.
        if(map.containsKey("jobtitle"))
        {
            this.jobTitle = (String)map.get("jobtitle");
        }
        if(map.containsKey("SL"))
        {
            this.seatingLocation = (String)map.get("SL");
        }
        if(map.containsKey("LN"))
        {
            this.locationName = (String)map.get("LN");
        }
        // Going through String.valueOf before IAMUtil.getInt accepts both an Integer, as getData
        // writes, and a numeric string, as the pipe-string constructor stores.
        if(map.containsKey("AT"))
        {
            int at = IAMUtil.getInt(String.valueOf(map.get("AT")));
            this.addressType = AccountsConstants.AddressType.getType(at);
        }
        if(map.containsKey("AK"))
        {
            int ak = IAMUtil.getInt(String.valueOf(map.get("AK")));
            this.addressKind = AccountsConstants.AddressKind.getKind(ak);
        }
        if(map.containsKey("ZOID"))
        {
            this.zoid = getString(map.get("ZOID"));
        }
        if(map.containsKey("lat"))
        {
            this.latitude = (String)map.get("lat");
        }
        if(map.containsKey("lng"))
        {
            this.longitude = (String)map.get("lng");
        }
        if(map.containsKey("ext"))
        {
            this.extension = (String)map.get("ext");
        }
        if(map.containsKey("twitUrl"))
        {
            this.twitterUrl = (String)map.get("twitUrl");
        }
        if(map.containsKey("fbUrl"))
        {
            this.facebookUrl = (String)map.get("fbUrl");
        }
        if(map.containsKey("gpUrl"))
        {
            this.googlePlusUrl = (String)map.get("gpUrl");
        }
        // The base class gets the same map only after this class's fields are set.
        super.initialize(map);
    }

    /**
     * Passes an empty company name, so that field becomes "" rather than null.
     */
    public Address(String streetAddr, String city, String state, String postalCode, String country, String timezone, String phone, String fax,String websiteUrl,String blogUrl)
    {
        this(streetAddr, city, state, postalCode, country, timezone, phone, fax,websiteUrl, blogUrl, "");
    }
    /**
     * Builds a map with only these keys; mobile, language and the profile links are not put, so
     * those fields stay null. initialize then passes this map on to VO.initialize.
     */
    public Address(String streetAddr, String city, String state, String postalCode, String country, String timezone, String phone, String fax,String websiteUrl,String blogUrl,String companyname)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("streetAddr",streetAddr);
        map.put("state",state);
        map.put("postalCode",postalCode);
        map.put("phone",phone);
        map.put("fax",fax);
        map.put("timezone",timezone);
        map.put("city",city);
        map.put("country",country);
        map.put("websiteUrl",websiteUrl);
        map.put("blogUrl",blogUrl);
        map.put("poBox",poBox);
        map.put("companyname",companyname);
        initialize(map);
    }

    /**
     * A null or empty string returns before initialize, leaving every field null and the inherited
     * data as it was.
     */
    public Address(String value)
    {
        if (null == value || value.equals(""))
        {
            return;
        }

        // Reuses the inherited data map when one exists; the parsed values are added to it and
        // then fed to initialize like any other map.
        data = data == null ? new HashMap<String, Object>() : data;

        // The pipe is escaped because split takes a regex, in which a bare "|" means alternation.
        // split also drops trailing empty pieces, so "1 Main St|Springfield||" gives two values
        // and sets only streetAddr and city.
        String[] values = value.split("\\|");

        // Each index is guarded by the array length, so a string with fewer fields parses its
        // leading positions and leaves the rest unset. The positions must stay in the order
        // toString writes them.
        if (values.length > 0)
        {
            data.put("streetAddr", values[0]);
        }

        if (values.length > 1)
        {
            data.put("city", values[1]);
        }

        if (values.length > 2)
        {
            data.put("postalCode", values[2]);
        }

        if (values.length > 3)
        {
            data.put("state", values[3]);
        }

        if (values.length > 4)
        {
            data.put("country", values[4]);
        }
        if (values.length > 5)
        {
            data.put("phone", values[5]);
        }
        if (values.length > 6)
        {
            data.put("mobile", values[6]);
        }
        if (values.length > 7)
        {
            data.put("fax", values[7]);
        }
        if (values.length > 8)
        {
            data.put("timezone", values[8]);
        }
        if (values.length > 9)
        {
            data.put("language", values[9]);
        }
        if (values.length > 10)
        {
            data.put("websiteUrl", values[10]);
        }
        if (values.length > 11)
        {
            data.put("blogUrl", values[11]);
        }
        if (values.length > 12)
        {
            data.put("poBox", values[12]);
        }
        if (values.length > 13)
        {
            data.put("companyname", values[13]);
        }
        if (values.length > 14)
        {
            data.put("linkedinUrl", values[14]);
        }
        if (values.length > 15)
        {
            data.put("amazonUrl", values[15]);
        }
        if (values.length > 16)
        {
            data.put("flickrUrl", values[16]);
        }
        if (values.length > 17)
        {
            data.put("deliciousUrl", values[17]);
        }
        if (values.length > 18)
        {
            data.put("jobtitle", values[18]);
        }
        if (values.length > 19)
        {
            data.put("SL", values[19]);
        }
        if (values.length > 20)
        {
            data.put("LN", values[20]);
        }
        if (values.length > 21)
        {
            // Stored as text here; initialize converts it to the AddressType enum through
            // IAMUtil.getInt.
            data.put("AT", values[21]);
        }
        if (values.length > 22)
        {
            data.put("AK", values[22]);
        }
        if (values.length > 23)
        {
            // Put under "ZOID", which initialize reads through getString.
            data.put("ZOID", values[23]);
        }
        if (values.length > 24)
        {
            data.put("lat", values[24]);
        }
        if (values.length > 25)
        {
            data.put("lng", values[25]);
        }
        if (values.length > 26)
        {
            data.put("ext", values[26]);
        }
        if (values.length > 27)
        {
            data.put("twitUrl", values[27]);
        }
        if (values.length > 28)
        {
            data.put("fbUrl", values[28]);
        }
        if (values.length > 29)
        {
            data.put("gpUrl", values[29]);
        }

        // All keys, including any that were already in the reused data map, go through the same
        // per-key rules as a map passed to the map constructor.
        initialize(data);
    }

    @Override
    public String toString()
    {
        // The values are written in the exact positions the string constructor reads, with type
        // and kind as ints and -1 for null, so a changed order here must be matched there.
        return concat("|",streetAddr, city, postalCode, state, country, phone, mobile, fax, timezone, language, websiteUrl, blogUrl, poBox, companyname, linkedinUrl, amazonUrl, flickrUrl, deliciousUrl, jobTitle, seatingLocation, locationName, addressType != null ? addressType.getIntType() : -1, addressKind != null ? addressKind.getIntKind() : -1, zoid, latitude, longitude, extension, twitterUrl, facebookUrl, googlePlusUrl);
    }

    public String getCity()
    {
        return city;
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    public String getLanguage()
    {
        return language;
    }

    public void setLanguage(String language)
    {
        this.language = language;
    }

    public String getCountry()
    {
        return country;
    }

    public void setCountry(String country)
    {
        this.country = country;
    }

    public String getMobile()
    {
        return mobile;
    }

    public void setMobile(String mobile)
    {
        this.mobile = mobile;
    }

    public String getFax()
    {
        return fax;
    }

    public void setFax(String fax)
    {
        this.fax = fax;
    }

    public String getBlogUrl()
    {
        return blogUrl;
    }

    public void setBlogUrl(String blogUrl)
    {
        this.blogUrl = blogUrl;
    }

    public String getStreetAddr()
    {
        return streetAddr;
    }

    public void setStreetAddr(String streetAddr)
    {
        this.streetAddr = streetAddr;
    }

    public String getPostalCode()
    {
        return postalCode;
    }

    public void setPostalCode(String postalCode)
    {
        this.postalCode = postalCode;
    }

    public String getState()
    {
        return state;
    }

    public void setState(String state)
    {
        this.state = state;
    }

    public String getPhone()
    {
        return phone;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }

    public String getTimezone()
    {
        return timezone;
    }

    public void setTimezone(String timezone)
    {
        this.timezone = timezone;
    }

    public String getWebsiteUrl()
    {
        return websiteUrl;
    }

    public void setWebsiteUrl(String websiteUrl)
    {
        this.websiteUrl = websiteUrl;
    }

    public String getPoBox()
    {
        return poBox;
    }

    public void setPoBox(String poBox)
    {
        this.poBox = poBox;
    }

    public String getCompanyName()
    {
        return companyname;
    }

    public void setCompanyName(String companyname)
    {
        this.companyname = companyname;
    }

    public String getLinkedinUrl()
    {
        return linkedinUrl;
    }

    public void setLinkedinUrl(String linkedinUrl)
    {
        this.linkedinUrl = linkedinUrl;
    }

    public String getAmazonUrl()
    {
        return amazonUrl;
    }

    public void setAmazonUrl(String amazonUrl)
    {
        this.amazonUrl = amazonUrl;
    }

    public String getFlickrUrl()
    {
        return flickrUrl;
    }

    public void setFlickrUrl(String flickrUrl)
    {
        this.flickrUrl = flickrUrl;
    }

    public void setDeliciousUrl(String deliciousUrl)
    {
        this.deliciousUrl = deliciousUrl;
    }

    public String getDeliciousUrl()
    {
        return deliciousUrl;
    }

    public String getSeatingLocation()
    {
        return seatingLocation;
    }

    public void setSeatingLocation(String seatingLocation)
    {
        this.seatingLocation = seatingLocation;
    }

    public String getLocationName()
    {
        return locationName;
    }

    public void setLocationName(String locationName)
    {
        this.locationName = locationName;
    }

    public AccountsConstants.AddressType getAddressType()
    {
        return addressType;
    }

    public void setAddressType(AccountsConstants.AddressType addressType)
    {
        this.addressType = addressType;
    }

    public AccountsConstants.AddressKind getAddressKind()
    {
        return addressKind;
    }

    public void setAddressKind(AccountsConstants.AddressKind addressKind)
    {
        this.addressKind = addressKind;
    }

    /**
     * Builds a new map on each call instead of returning the inherited data. Every key is always
     * present, even when its value is null, and type and kind become -1 when unset. The keys match
     * those initialize reads, so the result can be passed to new Address(map).
     */
    @Override
    public Map<String, Object> getData()
    {
        Map<String,Object> map = new HashMap<String, Object>();
        map.put("streetAddr",streetAddr);
        map.put("state",state);
        map.put("postalCode",postalCode);
        map.put("language",language);
        map.put("phone",phone);
        map.put("fax",fax);
        map.put("mobile",mobile);
        map.put("timezone",timezone);
        map.put("city",city);
        map.put("country",country);
        map.put("websiteUrl",websiteUrl);
        map.put("blogUrl",blogUrl);
        map.put("poBox",poBox);
        map.put("companyname",companyname);
        map.put("linkedinUrl",linkedinUrl);
        map.put("amazonUrl",amazonUrl);
        map.put("flickrUrl",flickrUrl);
        map.put("deliciousUrl",deliciousUrl);
        map.put("jobtitle",jobTitle);
        map.put("SL",seatingLocation);
        map.put("LN",locationName);
        map.put("AT",addressType != null ? addressType.getIntType() : -1);
        map.put("AK",addressKind != null ? addressKind.getIntKind() : -1);
        map.put("ZOID",zoid);
        map.put("lat",latitude);
        map.put("lng",longitude);
        map.put("ext",extension);
        map.put("twitUrl",twitterUrl);
        map.put("fbUrl",facebookUrl);
        map.put("gpUrl",googlePlusUrl);
        return map;
    }

    public String getJobTitle()
    {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle)
    {
        this.jobTitle = jobTitle;
    }

    /**
     * No matching setter exists; the value comes only from "ZOID" in a map or from position 23 of
     * the pipe string.
     */
    public String getZoid()
    {
        return zoid;
    }

    public String getLatitude()
    {
        return latitude;
    }

    public void setLatitude(String latitude)
    {
        this.latitude = latitude;
    }

    public String getLongitude()
    {
        return longitude;
    }

    public void setLongitude(String longitude)
    {
        this.longitude = longitude;
    }

    public String getExtension()
    {
        return extension;
    }

    public void setExtension(String extension)
    {
        this.extension = extension;
    }
    
    public String getTwitterUrl()
    {
        return this.twitterUrl;
    }
    
    public void setTwitterUrl(String twitterUrl)
    {
        this.twitterUrl = twitterUrl;
    }
    
    public String getFacebookUrl()
    {
        return this.facebookUrl;
    }
    
    public void setFacebookUrl(String facebookUrl)
    {
        this.facebookUrl = facebookUrl;
    }
    
    public String getGoogleplusUrl()
    {
        return this.googlePlusUrl;
    }
    
    public void setGoogleplusUrl(String googlePlusUrl)
    {
        this.googlePlusUrl = googlePlusUrl;
    }
}
