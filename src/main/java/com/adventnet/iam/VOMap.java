package com.adventnet.iam;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A map from String keys to values, sent as a VO: its data holds the whole map as one Arg under "E".
 */
public class VOMap<T> extends VO {

    private static final long serialVersionUID = 1L;

    private static final String ENTRIES = "E";

    private Map<String, T> map = new LinkedHashMap<String, T>();

    public VOMap() {
    }

    @Override
    public Map<String, Object> getData() {
        Map<String, Object> voData = new LinkedHashMap<String, Object>();
        voData.put(ENTRIES, new Arg(0, map));
        return voData;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initialize(Map<String, Object> voData) {
        super.initialize(voData);
        // Locally under E; decoded, under Arg's class name, alone (JSON) or in a List (XML).
        Object entries = voData.containsKey(ENTRIES) ? voData.get(ENTRIES) : voData.get(Arg.class.getName());
        if (entries instanceof List && !((List<?>) entries).isEmpty()) {
            entries = ((List<?>) entries).get(0);
        }
        map = new LinkedHashMap<String, T>();
        if (entries instanceof Arg && ((Arg) entries).getValue() instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) ((Arg) entries).getValue()).entrySet()) {
                map.put(String.valueOf(entry.getKey()), (T) entry.getValue());
            }
        }
    }

    public Map<String, T> getAllData() {
        return map;
    }

    public T get(Object key) {
        return map.get(key);
    }

    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    public Set<String> keySet() {
        return map.keySet();
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }
}
