// Stand-in for the resource framework's representation helpers: a protobuf message as JSON, read through the runtime's reflection (getAllFields).
package com.zoho.resource;

import com.zoho.protobuf.ByteString;
import com.zoho.protobuf.Descriptors.EnumValueDescriptor;
import com.zoho.protobuf.Descriptors.FieldDescriptor;
import com.zoho.protobuf.Message;

import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONArray;
import org.json.JSONObject;

public class Representation {

    /**
     * The set fields as a JSON object keyed by the .proto field names (e.g. cluster_name): repeated
     * fields as arrays, messages as objects, enums by name, bytes as standard Base64. Null gives null.
     */
    public static String toJSONString(Message message) {
        return message == null ? null : toJSON(message).toString();
    }

    private static JSONObject toJSON(Message message) {
        JSONObject json = new JSONObject();
        for (Map.Entry<FieldDescriptor, Object> field : message.getAllFields().entrySet()) {
            FieldDescriptor descriptor = field.getKey();
            if (descriptor.isRepeated()) {
                JSONArray array = new JSONArray();
                for (Object value : (List<?>) field.getValue()) {
                    array.put(toJSONValue(value));
                }
                json.put(descriptor.getName(), array);
            } else {
                json.put(descriptor.getName(), toJSONValue(field.getValue()));
            }
        }
        return json;
    }

    private static Object toJSONValue(Object value) {
        if (value instanceof Message) {
            return toJSON((Message) value);
        }
        if (value instanceof EnumValueDescriptor) {
            return ((EnumValueDescriptor) value).getName();
        }
        if (value instanceof ByteString) {
            return Base64.encodeBase64String(((ByteString) value).toByteArray());
        }
        return value;
    }
}
