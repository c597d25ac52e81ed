/*
 * Wraps a JSON object as an HTTP string body whose content type is application/json in the given
 * charset.
 */
package com.dralatix.quickstart.jsonrpc;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * A JSON object as an application/json request body.
 */
public class JSONEntity extends StringEntity {

    public JSONEntity(JSONObject json, String charset) {
        super(json.toString(), ContentType.create("application/json", charset));
    }
}
