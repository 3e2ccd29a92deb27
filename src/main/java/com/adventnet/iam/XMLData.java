/*
 * Turns an object's data map into a compact XML text and back again. toXMLString walks getData
 * recursively, writing scalars as s elements, nested objects as vo elements and collections as l
 * elements. initialize(String) parses that text, rebuilds each nested vo from the class named in
 * its c attribute, and passes the resulting map to initialize(Map), which subclasses override to
 * fill their fields. The one-argument constructor and the base initialize keep the given map
 * itself as data, without copying it.
 */
package com.adventnet.iam;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.codec.binary.Hex;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.zoho.protobuf.Message;

/**
 * Base of the value objects: the data map and its XML form, the twin of VO's JSON form.
 * <pre>
 * &lt;vo c="class"&gt; member* &lt;/vo&gt;
 * member: &lt;s k="key"&gt;text&lt;/s&gt;  |  &lt;vo k="key" c="class"&gt;...&lt;/vo&gt;  |  &lt;l k="key"&gt; &lt;vo c="class"&gt;...&lt;/vo&gt;* &lt;/l&gt;
 * </pre>
 * As in the JSON form, scalars come back as Strings and nested objects under their class name;
 * in XML a nested object always comes back in a List, even alone.
 */
public class XMLData implements Cloneable, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A new object starts as LOCAL; only setDataSource changes the value.
     */
    public enum DataSource { SERVER, CACHE, LOCAL }

    protected Map<String, Object> data = new HashMap<String, Object>();

    private DataSource dataSource = DataSource.LOCAL;

    public XMLData() {
    }

    /** Only stores the map: subclasses run their own initialize(map) after this. */
    public XMLData(Map<String, Object> map) {
        data = map;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public void initialize(Map<String, Object> map) {
        data = map;
    }

    /**
     * This name is written as the c attribute and is the key that rebuilt copies are grouped
     * under. readVO loads the class back by this name, so an override must name a loadable XMLData
     * subclass.
     */
    public String getEntityName() {
        return getClass().getName();
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    /** The text of a scalar: protobuf messages and byte arrays as base-16, enums by name. */
    public static Object VAL(Object value) {
        // For example, the bytes {0x0A, 0xFF} become "0aff", because Hex.encodeHexString writes
        // lower case. An enum constant becomes its name rather than its toString.
        if (value instanceof Message) {
            return Hex.encodeHexString(((Message) value).toByteArray());
        } else if (value instanceof byte[]) {
            return Hex.encodeHexString((byte[]) value);
        } else if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        return String.valueOf(value);
    }

    public String toXMLString() {
        StringBuilder xml = new StringBuilder();
        writeXML(xml, null);
        return xml.toString();
    }

    private void writeXML(StringBuilder xml, String key) {
        xml.append("<vo");
        if (key != null) {
            attribute(xml, "k", key);
        }
        attribute(xml, "c", getEntityName());
        xml.append('>');
        Map<String, Object> map = getData();
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                Object value = entry.getValue();
                // Arrays are turned into Lists so that they take the collection branch below.
                if (value instanceof Object[]) {
                    value = java.util.Arrays.asList((Object[]) value);
                }
                // Null values are left out entirely, so after a round trip the key is absent
                // rather than mapped to null.
                if (value == null) {
                    continue;
                } else if (value instanceof Collection) {
                    xml.append("<l");
                    attribute(xml, "k", entry.getKey());
                    xml.append('>');
                    // Only XMLData elements are written; strings or numbers inside a collection
                    // produce no output.
                    for (Object element : (Collection<?>) value) {
                        if (element instanceof XMLData) {
                            ((XMLData) element).writeXML(xml, null);
                        }
                    }
                    xml.append("</l>");
                } else if (value instanceof XMLData) {
                    ((XMLData) value).writeXML(xml, entry.getKey());
                } else {
                    // Every other value becomes text through VAL, so it is read back as a String,
                    // not as its original type.
                    xml.append("<s");
                    attribute(xml, "k", entry.getKey());
                    xml.append('>');
                    escape(xml, String.valueOf(VAL(value)));
                    xml.append("</s>");
                }
            }
        }
        xml.append("</vo>");
    }

    private static void attribute(StringBuilder xml, String name, String value) {
        xml.append(' ').append(name).append("=\"");
        escape(xml, value);
        xml.append('"');
    }

    /** ASCII only, and no line breaks: the reader of a server reply joins its lines. */
    private static void escape(StringBuilder xml, String text) {
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            switch (ch) {
            case '&': xml.append("&amp;"); break;
            case '<': xml.append("&lt;"); break;
            case '>': xml.append("&gt;"); break;
            case '"': xml.append("&quot;"); break;
            default:
                // Control characters and non-ASCII characters become numeric references. A
                // surrogate pair is written as one code point, and i skips its low half. For
                // example, a newline gives &#10; and U+1F600 gives &#128512;.
                if (ch < 0x20 || ch > 0x7e) {
                    int cp = text.codePointAt(i);
                    xml.append("&#").append(cp).append(';');
                    i += Character.charCount(cp) - 1;
                } else {
                    xml.append(ch);
                }
            }
        }
    }

    /** Initializes this object from its XML form (toXMLString). */
    public void initialize(String xmlStr) throws IAMException {
        if (xmlStr == null) {
            throw new IAMException(IAMException.IAMErrorCode.Z101, "Null Xml String");
        }
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // With DOCTYPE declarations refused, the parser throws on any text that declares
            // entities, so none are expanded or fetched. The exception becomes Z101 below.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Element root = factory.newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xmlStr.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
            // initialize(Map) is dispatched to the subclass, so its override fills its fields from
            // the parsed map.
            initialize(readMembers(root));
        } catch (IAMException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new IAMException(IAMException.IAMErrorCode.Z101, ex);
        }
    }

    private static Map<String, Object> readMembers(Element element) throws Exception {
        Map<String, Object> map = new HashMap<String, Object>();
        for (Element member : children(element)) {
            switch (member.getTagName()) {
            case "s":
                map.put(member.getAttribute("k"), member.getTextContent());
                break;
            case "vo":
                // A lone nested vo is keyed by its class name, not by its k attribute. It is
                // always placed in a List, so siblings of one class accumulate together.
                XMLData child = readVO(member);
                ((List<XMLData>) map.computeIfAbsent(child.getEntityName(), k -> new ArrayList<XMLData>())).add(child);
                break;
            case "l":
                List<XMLData> list = new ArrayList<XMLData>();
                for (Element item : children(member)) {
                    list.add(readVO(item));
                }
                // An empty list is dropped, because its key comes from the first element's class.
                // A list mixing classes is stored under the first element's name.
                if (!list.isEmpty()) {
                    map.put(list.get(0).getEntityName(), list);
                }
                break;
            default:
                throw new IAMException(IAMException.IAMErrorCode.Z101, "Unknown element " + member.getTagName());
            }
        }
        return map;
    }

    private static XMLData readVO(Element element) throws Exception {
        // The class named by c must be an XMLData subclass with a no-argument constructor.
        // Otherwise the exception reaches initialize(String) and becomes Z101.
        XMLData vo = Class.forName(element.getAttribute("c"), false, XMLData.class.getClassLoader())
                .asSubclass(XMLData.class).getDeclaredConstructor().newInstance();
        vo.initialize(readMembers(element));
        return vo;
    }

    private static List<Element> children(Element element) {
        List<Element> elements = new ArrayList<Element>();
        // Only element children are kept, so whitespace text and comments between tags are
        // ignored.
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                elements.add((Element) node);
            }
        }
        return elements;
    }
}
