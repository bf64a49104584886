package com.bellatia.wish.util;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.deser.std.DateDeserializers;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;
import java.sql.Timestamp;

/**
 * JSON reading and writing over one shared Jackson mapper, on which unknown properties do not
 * fail. The readers take Object data: a String is parsed as JSON text, anything else (the Map or
 * List that ResponseObject.getData() or Pager.getRows() already hold) is converted. Null data, or
 * data that does not fit the type, gives null; the failure is logged. The several names (fromJson,
 * parse, convert, ...) are the ones the callers use and all do the same.
 */
public class JsonUtils {

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false)
            // Data that Gson read (ApiClient's inline path) holds every number as a double, so a
            // time such as createdTime comes as 1.45E12.
            .registerModule(new SimpleModule().addDeserializer(Timestamp.class, new DateDeserializers.TimestampDeserializer() {
                @Override
                public Timestamp deserialize(JsonParser p, DeserializationContext context) throws IOException {
                    return p.hasToken(JsonToken.VALUE_NUMBER_FLOAT) ? new Timestamp(p.getLongValue()) : super.deserialize(p, context);
                }
            }));

    public static ObjectMapper getMapper() {
        return MAPPER;
    }

    public static ObjectMapper getObjectMapper() {
        return MAPPER;
    }

    public static <T> T fromJson(Object data, Class<T> type) {
        return read(data, MAPPER.getTypeFactory().constructType(type));
    }

    public static <T> T fromJson(Object data, TypeReference<T> type) {
        return read(data, MAPPER.getTypeFactory().constructType(type));
    }

    public static <T> T parse(Object data, Class<T> type) {
        return fromJson(data, type);
    }

    public static <T> T parse(Object data, TypeReference<T> type) {
        return fromJson(data, type);
    }

    public static <T> T convert(Object data, Class<T> type) {
        return fromJson(data, type);
    }

    public static <T> T convert(Object data, TypeReference<T> type) {
        return fromJson(data, type);
    }

    public static <T> T convertValue(Object data, Class<T> type) {
        return fromJson(data, type);
    }

    public static <T> T convertValue(Object data, TypeReference<T> type) {
        return fromJson(data, type);
    }

    public static <T> T parseObject(Object data, Class<T> type) {
        return fromJson(data, type);
    }

    public static <T> T parseObject(Object data, TypeReference<T> type) {
        return fromJson(data, type);
    }

    public static <T> T toObject(Object data, Class<T> type) {
        return fromJson(data, type);
    }

    public static <T> T parseJson(Object data, TypeReference<T> type) {
        return fromJson(data, type);
    }

    public static <T> T toTypedObject(Object data, TypeReference<T> type) {
        return fromJson(data, type);
    }

    public static <T> T parseType(Object data, TypeReference<T> type) {
        return fromJson(data, type);
    }

    /**
     * The JSON text of value, or null when it cannot be written.
     */
    public static String toJson(Object value) {
        try {
            return MAPPER.writeValueAsString(value);
        } catch (Exception e) {
            Logger.e("toJson: " + e.getMessage());
            return null;
        }
    }

    private static <T> T read(Object data, JavaType type) {
        if (data == null) {
            return null;
        }
        try {
            if (data instanceof String) {
                String text = (String) data;
                return text.trim().isEmpty() ? null : MAPPER.<T>readValue(text, type);
            }
            return MAPPER.convertValue(data, type);
        } catch (Exception e) {
            Logger.e("JSON to " + type + ": " + e.getMessage());
            return null;
        }
    }
}
