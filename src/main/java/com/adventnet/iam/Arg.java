/*
 * Encodes one call argument as a map holding its position, a type tag and a value, and decodes
 * such a map back into the value. getData picks the tag by testing the value in a fixed order:
 * null, boxed scalar, enum, protobuf Message, JSON, byte array, nested VO, Arg array, other
 * arrays, collections, maps, and finally Java serialization. Containers become arrays of element
 * Args that carry the parent's index. initialize reverses this through decode, which splits the
 * tag at its first colon into a kind and a class name and uses the class name reflectively for
 * enums, messages, arrays, collections and maps; any failure there is rethrown as
 * IllegalArgumentException naming the tag.
 */
package com.adventnet.iam;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.codec.binary.Hex;
import org.json.JSONArray;
import org.json.JSONObject;

import com.zoho.protobuf.Message;

/**
 * One argument or result of a remote call: its position (I), its type tag (T) and its value (V),
 * so that a value comes back with the type it was sent with. V is the text of a scalar, a nested
 * VO, or the Args of the elements of an array, a collection or a map (key, value, key, ...).
 */
public class Arg extends VO {

    private static final long serialVersionUID = 1L;

    /**
     * The map keys under which getData writes the position, tag and value, and from which
     * initialize and decode read them back.
     */
    private static final String INDEX = "I";
    private static final String TYPE = "T";
    private static final String VALUE = "V";
    private static final String ARG_KEY = Arg.class.getName();
    /** A serialized value may hold the JDK's classes and the agent's own, nothing else. */
    private static final ObjectInputFilter SERIAL_FILTER = ObjectInputFilter.Config.createFilter("java.base/*;com.adventnet.iam.**;com.zoho.accounts.**;!*");

    /**
     * Matched on the value's exact class; decode turns each tag back through the matching valueOf,
     * except "C", which takes the text's first character.
     */
    private static final Map<Class<?>, String> SCALAR_TAGS = new HashMap<Class<?>, String>();
    static {
        SCALAR_TAGS.put(String.class, "S");
        SCALAR_TAGS.put(Boolean.class, "Z");
        SCALAR_TAGS.put(Integer.class, "I");
        SCALAR_TAGS.put(Long.class, "J");
        SCALAR_TAGS.put(Double.class, "D");
        SCALAR_TAGS.put(Float.class, "F");
        SCALAR_TAGS.put(Short.class, "H");
        SCALAR_TAGS.put(Byte.class, "B");
        SCALAR_TAGS.put(Character.class, "C");
    }

    /**
     * The argument's position; element Args built for a container reuse this index rather than
     * their own position.
     */
    private int index;
    private Object value;

    public Arg() {
    }

    public Arg(int index, Object value) {
        this.index = index;
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public Map<String, Object> getData() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(INDEX, index);
        Object v = value;
        String type;
        // A null value gets tag "N" and, because v stays null, no V entry at all.
        if (v == null) {
            type = "N";
        } else if (SCALAR_TAGS.containsKey(v.getClass())) {
            type = SCALAR_TAGS.get(v.getClass());
        } else if (v instanceof Enum) {
            // getDeclaringClass names the enum type even for a constant with its own body; V stays
            // the constant, and decode restores it by name with Enum.valueOf.
            type = "E:" + ((Enum<?>) v).getDeclaringClass().getName();
        } else if (v instanceof Message) {
            // Message bytes travel as hex; decode calls the named class's static
            // parseFrom(byte[]).
            type = "P:" + v.getClass().getName();
            v = Hex.encodeHexString(((Message) v).toByteArray());
        } else if (v instanceof JSONObject) {
            type = "JO";
            v = v.toString();
        } else if (v instanceof JSONArray) {
            type = "JA";
            v = v.toString();
        } else if (v instanceof byte[]) {
            // Tested before the general array case, so a byte array becomes one hex string, for
            // example {1, -1} becomes "01ff", instead of one Arg per byte.
            type = "b[";
            v = Hex.encodeHexString((byte[]) v);
        } else if (v instanceof XMLData) {
            // The nested VO stays as V; decode finds it again through nestedVO.
            type = "O";
        } else if (v instanceof Arg[]) {
            type = "A";
        } else if (v.getClass().isArray()) {
            type = "A:" + v.getClass().getComponentType().getName();
            Arg[] elements = new Arg[Array.getLength(v)];
            for (int i = 0; i < elements.length; i++) {
                elements[i] = new Arg(index, Array.get(v, i));
            }
            v = elements;
        } else if (v instanceof Collection) {
            // The concrete class is recorded so decode can recreate it; where that fails, decode
            // falls back to LinkedHashSet for sets and ArrayList otherwise.
            type = "L:" + v.getClass().getName();
            v = toArgs(index, ((Collection<?>) v).toArray());
        } else if (v instanceof Map) {
            type = "M:" + v.getClass().getName();
            // Entries are flattened into alternating keys and values: {a=1, b=2} becomes Args for
            // a, 1, b, 2, which decode pairs back up.
            List<Object> entries = new ArrayList<Object>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) v).entrySet()) {
                entries.add(entry.getKey());
                entries.add(entry.getValue());
            }
            v = toArgs(index, entries.toArray());
        } else {
            type = "X:" + v.getClass().getName();
            // serialize throws IllegalArgumentException when writeObject fails, for instance on a
            // value that is not Serializable.
            v = serialize(v);
        }
        map.put(TYPE, type);
        // Every branch above leaves v non-null except the "N" case, so V is omitted only for null.
        if (v != null) {
            map.put(VALUE, v);
        }
        return map;
    }

    private static Arg[] toArgs(int index, Object[] values) {
        Arg[] args = new Arg[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = new Arg(index, values[i]);
        }
        return args;
    }

    @Override
    public void initialize(Map<String, Object> map) {
        super.initialize(map);
        index = getIntValue(map.get(INDEX));
        try {
            // A missing T becomes the text "null", which no case matches, so it fails in the
            // default branch and is rethrown here.
            value = decode(String.valueOf(map.get(TYPE)), map);
        } catch (Exception ex) {
            throw new IllegalArgumentException("Cannot decode argument of type " + map.get(TYPE), ex);
        }
    }

    private static Object decode(String type, Map<String, Object> map) throws Exception {
        Object v = map.get(VALUE);
        // V can still hold the enum constant itself when the map came from getData, so its name is
        // used; a missing V gives null text, which "Z" decodes as false and "I" rejects.
        String text = v == null ? null : v instanceof Enum ? ((Enum<?>) v).name() : String.valueOf(v);
        int colon = type.indexOf(':');
        // "A" with no colon gives no class name, and decode returns a plain Arg array for it.
        String className = colon > 0 ? type.substring(colon + 1) : null;
        switch (colon > 0 ? type.substring(0, colon) : type) {
        case "N": return null;
        case "S": return text;
        case "Z": return Boolean.valueOf(text);
        case "I": return Integer.valueOf(text);
        case "J": return Long.valueOf(text);
        case "D": return Double.valueOf(text);
        case "F": return Float.valueOf(text);
        case "H": return Short.valueOf(text);
        case "B": return Byte.valueOf(text);
        case "C": return text.charAt(0);
        case "JO": return new JSONObject(text);
        case "JA": return new JSONArray(text);
        case "b[": return Hex.decodeHex(text);
        case "E": return enumValue(Class.forName(className), text);
        case "P": return Class.forName(className).getMethod("parseFrom", byte[].class).invoke(null, (Object) Hex.decodeHex(text));
        case "X": return deserialize(text);
        case "O": return nestedVO(map);
        case "A":
            List<Arg> elements = elements(map);
            if (className == null) {
                return elements.toArray(new Arg[0]);
            }
            // Array.set unboxes each element value into a primitive array where the component type
            // is primitive.
            Object array = Array.newInstance(primitiveOrClass(className), elements.size());
            for (int i = 0; i < elements.size(); i++) {
                Array.set(array, i, elements.get(i).getValue());
            }
            return array;
        case "L":
            Collection<Object> collection = newInstance(className, Collection.class);
            if (collection == null) {
                collection = Set.class.isAssignableFrom(Class.forName(className)) ? new LinkedHashSet<Object>() : new ArrayList<Object>();
            }
            for (Arg element : elements(map)) {
                collection.add(element.getValue());
            }
            return collection;
        case "M":
            Map<Object, Object> result = newInstance(className, Map.class);
            if (result == null) {
                result = new LinkedHashMap<Object, Object>();
            }
            List<Arg> entries = elements(map);
            // Reads keys and values in pairs; a trailing key without a value is dropped.
            for (int i = 0; i + 1 < entries.size(); i += 2) {
                result.put(entries.get(i).getValue(), entries.get(i + 1).getValue());
            }
            return result;
        default:
            throw new IllegalArgumentException("Unknown argument type " + type);
        }
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static Object enumValue(Class<?> enumClass, String name) {
        return Enum.valueOf((Class) enumClass, name);
    }

    /** A nested VO: the value itself locally, else under its class name, alone (JSON) or in a List (XML). */
    private static Object nestedVO(Map<String, Object> map) {
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object v = entry.getValue();
            if (v instanceof List && !((List<?>) v).isEmpty()) {
                v = ((List<?>) v).get(0);
            }
            if (v instanceof XMLData && !INDEX.equals(entry.getKey()) && !TYPE.equals(entry.getKey())) {
                return v;
            }
        }
        return null;
    }

    /** The element Args, under V locally or under Arg's class name once decoded. */
    private static List<Arg> elements(Map<String, Object> map) {
        // V is preferred whenever its key is present, even with a null value, which then yields no
        // elements.
        Object v = map.containsKey(VALUE) ? map.get(VALUE) : map.get(ARG_KEY);
        List<Arg> elements = new ArrayList<Arg>();
        // Arrays are turned into lists; any other value yields an empty list, and a non-Arg
        // element throws ClassCastException, which initialize wraps.
        if (v instanceof Object[]) {
            v = java.util.Arrays.asList((Object[]) v);
        }
        if (v instanceof Collection) {
            for (Object element : (Collection<?>) v) {
                elements.add((Arg) element);
            }
        }
        return elements;
    }

    private static Class<?> primitiveOrClass(String name) throws ClassNotFoundException {
        switch (name) {
        case "boolean": return boolean.class;
        case "byte": return byte.class;
        case "char": return char.class;
        case "short": return short.class;
        case "int": return int.class;
        case "long": return long.class;
        case "float": return float.class;
        case "double": return double.class;
        default: return Class.forName(name);
        }
    }

    /** A new instance of the named class where it has a public no-arg constructor, else null. */
    @SuppressWarnings("unchecked")
    private static <T> T newInstance(String className, Class<?> kind) throws ClassNotFoundException {
        // An unknown class name throws here, before the kind check; a class of the wrong kind, or
        // one without a public no-arg constructor, gives null so decode uses its fallback.
        Class<?> type = Class.forName(className);
        try {
            return kind.isAssignableFrom(type) ? (T) type.getConstructor().newInstance() : null;
        } catch (ReflectiveOperationException ex) {
            return null;
        }
    }

    private static String serialize(Object value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(value);
            }
            return Base64.getEncoder().encodeToString(bytes.toByteArray());
        } catch (java.io.IOException ex) {
            throw new IllegalArgumentException("Cannot send " + value.getClass().getName(), ex);
        }
    }

    private static Object deserialize(String text) throws Exception {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(text)))) {
            // The filter is installed before readObject, so it is checked for every class the
            // stream names, and a rejected class fails the read.
            in.setObjectInputFilter(SERIAL_FILTER);
            return in.readObject();
        }
    }
}
