/*
 * Adds typed readers for loosely typed maps and a JSON round trip on top of XMLData. writeJSONData
 * takes the map from getData, writes each entry, recurses into nested VO values, collections and
 * arrays, and tags every object with JSONClassName. initializeJSON reverses this: it instantiates
 * the tagged classes reflectively, gathers a flat map and passes it to initialize. Subclasses take
 * part by overriding getData and initialize, and the root object is kept in jsonObject.
 */
package com.adventnet.iam;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Common class for both API and JSON formatter
 */
@SuppressWarnings({"rawtypes"})
public class VO extends XMLData {

	// Logs under XMLData's class name, not VO's.
	static final Logger logger = Logger.getLogger(XMLData.class.getName());

    /**
     * Extends parent method signature
     */
    public VO() {
        super();
    }

	public VO(Map<String, Object> map)
	{
		super(map);
	}
	
	// The delimiter is written between every pair of positions even when a value is null, so
	// concat(",", "a", null, "b") gives "a,,b"; a null delimiter or no values gives an empty
	// string.
	public static String concat(String delim, Object... params) {
        StringBuilder resultSB = new StringBuilder();
        if(delim != null && params != null && params.length > 0) {
        	if(params[0] != null) {
        		resultSB.append(params[0]);
        	}
        	for(int index=1; index < params.length; index++) {
        		resultSB.append(delim);
               	if(params[index] != null) {
               		resultSB.append(params[index]);
            	}
        	}
        }
        return resultSB.toString();
	}
	
    // Joins a List by the same rule as concat.
    public static String concatList(String delim, List params) {
        StringBuilder resultSB = new StringBuilder();
        if(delim != null && params != null && params.size() > 0) {
        	if(params.get(0) != null) {
        		resultSB.append(params.get(0));
        	}
        	for(int index=1; index < params.size(); index++) {
        		resultSB.append(delim);
               	if(params.get(index) != null) {
               		resultSB.append(params.get(index));
            	}
        	}
        }
        return resultSB.toString();
	}

	// Both null and the exact text "null" become null, so a JSON null that initializeJSON stores
	// as text reads back as null here.
	static public String getString(Object s) {
		return (s == null || "null".equals(s)) ? null : String.valueOf(s);
	}
	static public Long getLong(Object l) {
		// A value that is not a Long is parsed from its string form: Integer 5 gives 5L, while
		// "abc" or a Double such as 2.0 throws NumberFormatException; getLongValue and getIntValue
		// use the same rule with -1 for null.
		return l== null ? null : l instanceof Long ? ((Long)l)  : Long.parseLong(l+"");
	}
	static public long getLongValue(Object l) {
		return l== null ? -1 : l instanceof Long ? ((Long)l)  : Long.parseLong(l+"");
	}
	static public int getIntValue(Object i) {
		return i == null ? -1 : i instanceof Integer ? ((Integer)i).intValue()  : Integer.parseInt(i+"") ;
	}
	static public Integer getInteger(Object i) {
		return i == null ? null : i instanceof Integer ? ((Integer)i)  : Integer.parseInt(i+"") ;
	}
	// True only for Integer 1, the string "1", "true" in any case, or a Boolean true; a Long 1 or
	// the string "yes" gives false.
	static public Boolean getBoolean(Object b) {
		if(b == null) {
			return null;
		} else if (b instanceof Integer) {
			int i = ((Integer)b).intValue();
			return (i == 1 ? true : false);
		} else if(b instanceof String && (b.toString().equals("1") || b.toString().equalsIgnoreCase("true"))) {
			return true;
		}
		return b instanceof Boolean ? (Boolean)b  : Boolean.parseBoolean(b+"") ;
	}
	static public Double getDouble(Object d) {
		return d== null ? null : d instanceof Double ? ((Double)d)  : Double.parseDouble(d+"");
	}
	
	
	// The map overloads treat a null map, a missing key and a null value alike and return the
	// default.
	static public Long getLong(Map<String, Object> map, String key, long defValue) {
		Object l = map!= null && map.containsKey(key) ? map.get(key) : null; 
		return l== null ? defValue : l instanceof Long ? ((Long)l)  : Long.parseLong(l+"");
	}
	static public long getLongValue(Map<String, Object> map, String key, long defValue) {
		Object l = map!= null && map.containsKey(key) ? map.get(key) : null; 
		return l== null ? defValue : l instanceof Long ? ((Long)l)  : Long.parseLong(l+"");
	}

	// Unlike the other readers, exact "true" and "false" become 1 and 0, and a value that is
	// neither Integer nor String, such as a Long, returns the default instead of being parsed.
	static public Integer getInteger(Map<String, Object> map, String key, int defValue) {
		Object i = map!= null && map.containsKey(key) ? map.get(key) : null; 
		if(i == null) {
			return defValue; 
		} else if(i instanceof Integer) {
			return (Integer) i;
		} else if (i instanceof String) {
        	switch (i.toString()) {
        	case "true":
        			defValue = 1;
                    break;
        	case "false":
					defValue = 0;
        			break;
        	default:
					defValue = Integer.parseInt(i.toString()) ;
					break;
        	}
		}
		return defValue;
	}
	static public Boolean getBoolean(Map<String, Object> map, String key, boolean defValue) {
		Object b = map!= null && map.containsKey(key) ? map.get(key) : null; 
		if(b == null) {
			return defValue;
		} else if (b instanceof Integer) {
			int i = ((Integer)b).intValue();
			return (i == 1 ? true : false);
		} else if(b instanceof String && (b.toString().equals("1") || b.toString().equalsIgnoreCase("true"))) {
			return true;
		}
		return b instanceof Boolean ? (Boolean)b  : Boolean.parseBoolean(b+"") ;
	}
    // Unboxes getBoolean's result, using false in place of null.
    static public boolean getBooleanValue(Map<String, Object> map, String key, boolean defValue) {
    	Boolean b = getBoolean(map, key, defValue);
        return b == null ? false: b;
    }
	static public String getString(Map<String, Object> map, String key, String defValue) {
		Object s = map!= null && map.containsKey(key) ? map.get(key) : null; 
		return (s == null || "null".equals(s)) ? defValue : String.valueOf(s);
	}
	
	
	/**
     * Create JSON String from the object
     */
    public String toJSONString() {
        // Nothing to write without data
        if (data == null) {
            return null;
        }
        try {
            // No parent and no array makes writeJSONData build a new root in jsonObject; that
            // method catches its own errors, so a failure midway still returns the partial object
            // built so far.
            writeJSONData(null, null);
        } catch (Exception ex) {
            logger.log(Level.WARNING, "Exception while creating XML file", ex);
        }

        String jsonStr = jsonObject != null ?  jsonObject.toString() : null;

        return jsonStr;
    }

    /**
     * Properties as JSON String
     *
     * @return JSON Object in String
     */
    @Override
    public String toString() {
        // Each call rebuilds the JSON, replacing jsonObject and reloading data from getData.
        return toJSONString();
    }

    public void writeJSONData(JSONObject parentElement, String elementKey) {

        writeJSONData(parentElement, elementKey, null);

    }

    /**
     * Depending upon the type of hashtable, creates children array If nested hashtable present, calls for again creation
     *
     * @param parentElement
     * @param elementKey
     * @param array
     */
    public void writeJSONData(JSONObject parentElement, String elementKey, JSONArray array) {
        JSONObject currentElement = null;
        try {
            currentElement = new JSONObject();

            // With an array, the new object is appended to it and the parent and key are not used;
            // with neither, it becomes the root; otherwise it is stored under elementKey in the
            // parent.
            if (array != null) {
                array.put(currentElement);
            } else if (parentElement == null) {
                jsonObject = currentElement;
            } else {
                parentElement.put(elementKey, currentElement);
            }

            updateJSONClassName(currentElement);

            // Reloads the inherited data map from getData, so a subclass override that builds its
            // map from fields decides what is written.
            data = getData();

            if (data == null) {
                return;
            }
            Set<String> keys = data.keySet();
            for (String key : keys) {
                Object value = data.get(key);
                // Null values are left out rather than written as JSON null.
                if (value == null) {
                    continue;
                }

                // Collections and arrays become a JSONArray holding each element's own tagged
                // object, appended through the three-argument call; null elements and elements
                // without data are skipped.
                if (value instanceof Collection) {
                    JSONArray jsArray = new JSONArray();
                    currentElement.put(key, jsArray);
                    for (VO subVO : (Collection<VO>) value) {
                        if (subVO != null && subVO.getData() != null) {
                            subVO.writeJSONData(currentElement, key, jsArray);
                        }
                    }
                } else if (value instanceof Object[]) {
                    JSONArray jsArray = new JSONArray();
                    currentElement.put(key, jsArray);
                    for (VO subVO : (VO[]) value) {
                        if (subVO != null && subVO.data != null) {
                            subVO.writeJSONData(currentElement, key, jsArray);
                        }
                    }
                } else if (value instanceof VO) {
                    ((VO) value).writeJSONData(currentElement, key);
                } else {
                    currentElement.put(key, VAL(value));
                }
            }
        } catch (Exception e) {
            // Any exception ends the walk; entries already added stay in the output.
            logger.log(Level.WARNING, null, e);
        }

    }

    // Rebuilds a flat map from the JSON and hands it to initialize, so subclasses get the same
    // shape of map as in their map constructors.
    public void initializeJSON(JSONObject node) throws IAMException {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            Iterator<String> keys = node.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = node.get(key);
                if (value instanceof JSONObject) {
                	JSONObject json = (JSONObject) value;
                    // A nested object is created from its JSONClassName through Class.forName and
                    // the no-argument constructor, then filled recursively; it is stored under
                    // that class name rather than the key it was written under, and an object
                    // without the tag is dropped.
                    if (json.has("JSONClassName")) {
                        String entityName = json.getString("JSONClassName");
                        VO subVO = (VO) Class.forName(entityName).newInstance();
                        subVO.initializeJSON(json);
                        map.put(entityName, subVO);
                    }
                } else if (value instanceof JSONArray) {
                    JSONArray nodeList = (JSONArray) value;
                    // Every element must be a JSONObject, and one shared list is stored under each
                    // element's class name. An element without JSONClassName makes Class.forName
                    // fail, which surfaces as IAMException Z101; empty arrays add nothing.
                    if (nodeList.length() > 0) {
                        List<VO> children = new ArrayList<VO>();

                        for (int i = 0; i < nodeList.length(); i++) {
                            JSONObject jsObj = nodeList.getJSONObject(i);
                            String entityName = null;
                            if (jsObj.has("JSONClassName")) {
                                entityName = jsObj.getString("JSONClassName");
                            }
                            VO subVO = (VO) Class.forName(entityName).newInstance();
                            subVO.initializeJSON(jsObj);
                            map.put(entityName, children);
                            children.add(subVO);
                        }
                    }
                } else if (!key.equals("JSONClassName")) {
                    // Other values are stored as text, so numbers arrive as strings for the
                    // getLong and getInteger parsers; the tag itself is not passed on.
                    map.put(key, value.toString());
                }
            }
            initialize(map);
        } catch (Exception ex) {
            logger.log(Level.WARNING, null, ex);
            throw new IAMException(IAMException.IAMErrorCode.Z101, ex);
        }

    }

    /**
     * JSON Root of this line/node
     */
    public JSONObject jsonObject = null;

    /**
     * Initializes this object from a JSON string
     */
    public void initializeJSON(String xmlStr) throws IAMException {
        // A null string is rejected with Z101 before parsing; parse errors and errors from the
        // object form are also wrapped as Z101, and the parsed root stays in jsonObject.
        if (xmlStr == null) {
            throw new IAMException(IAMException.IAMErrorCode.Z101, "Null Xml String");
        }
        try {
            jsonObject = new JSONObject(xmlStr);
            initializeJSON(jsonObject);
        } catch (Exception ex) {
            throw new IAMException(IAMException.IAMErrorCode.Z101, ex);
        }
    }

    // Reads through getData, which a subclass may rebuild on each call, and applies getString's
    // rule that the text "null" means absent.
    public String getProperty(String key) {
        if (getData() != null) {
            return getString(getData().get(key));
        }
        return null;
    }
    
    // Falls back to the default for a null map, a missing key, a null value or the text "null".
    public String getProperty( String key, String defaultValue )
    {
        Map myData = getData();
        String value = myData != null && myData.containsKey( key ) ? getString( myData.get(key) ) : null;
        return value != null ? value : defaultValue;
    }
    
    // initializeJSON passes this tag to Class.forName, so the JSON can be read back only when
    // getEntityName gives a loadable class name.
    public void updateJSONClassName(JSONObject currentElement) throws JSONException {
        currentElement.put("JSONClassName", getEntityName());//No I18N
    }

}
