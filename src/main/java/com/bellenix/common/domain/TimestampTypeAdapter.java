/*
 * Writes each Timestamp as a JSON number of epoch milliseconds. Reading accepts such a number, or
 * a string in FORMAT read in the device's default time zone. Any other input ends in a
 * JsonParseException.
 */
package com.bellenix.common.domain;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Gson's reading and writing of Timestamp: the server sends epoch milliseconds, or a
 * "yyyy-MM-dd HH:mm:ss" string; it is written back as milliseconds.
 */
public class TimestampTypeAdapter implements JsonSerializer<Timestamp>, JsonDeserializer<Timestamp> {

    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    @Override
    public JsonElement serialize(Timestamp src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src.getTime());
    }

    @Override
    public Timestamp deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // Objects and arrays cannot be a time and are rejected, with the element in the message.
        if (!json.isJsonPrimitive()) {
            throw new JsonParseException("not a time: " + json);
        }
        JsonPrimitive value = json.getAsJsonPrimitive();
        // A number inside a JSON string, such as "1500", is not a number here and goes to the date
        // parse, where it fails.
        if (value.isNumber()) {
            return new Timestamp(value.getAsLong());
        }
        try {
            // A new formatter each call, so calls share no parser state; it is lenient by default,
            // so month 13 rolls into the next year, and text after the seconds is ignored.
            return new Timestamp(new SimpleDateFormat(FORMAT).parse(value.getAsString()).getTime());
        } catch (ParseException e) {
            // The ParseException is wrapped, so Gson reports it as a JSON error.
            throw new JsonParseException(e);
        }
    }
}
