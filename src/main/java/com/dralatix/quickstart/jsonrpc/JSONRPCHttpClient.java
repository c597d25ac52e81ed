/*
 * Sends JSON-RPC requests as HTTP POSTs to the URI given at construction and returns the parsed
 * JSON response object. The String overload parses its text and hands off to the JSONObject
 * overload, which builds the POST with HTTP/1.0 and five-minute timeouts, logs the call through
 * logRPCCall, runs it on the instance's client, times it and parses the trimmed body. A response
 * whose error member is present and neither empty nor "null" leads to a throw, and any failure in
 * that path is logged, along with the body if one arrived, then rethrown as JSONRPCException.
 */
package com.dralatix.quickstart.jsonrpc;

import android.text.TextUtils;

import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.webservice.MyDefaultHttpClient;
import com.dralatix.webservice.MyDefaultHttpPost;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONRPCHttpClient extends JSONRPCClient {

    public static final String TAG = JSONRPCHttpClient.class.getName();

    /**
     * Applied to every request's params below, so each call goes out as HTTP/1.0.
     */
    private static final ProtocolVersion PROTOCOL_VERSION = new ProtocolVersion("HTTP", 1, 0);
    /**
     * Taken once per client instance and reused for every call it makes.
     */
    private HttpClient httpClient = MyDefaultHttpClient.getMyDefaultHttpClient();
    private String serviceUri;

    public JSONRPCHttpClient(String uri) {
        serviceUri = uri;
    }

    @Override
    protected JSONObject doJSONRequest(JSONObject jsonRequest) throws JSONRPCException {
        // Starts empty so the catch block can tell whether a body was read before the failure.
        String responseString = "";
    	try {
            // Throws JSONException if the request has no method member, which the catch turns into
            // a JSONRPCException.
            String requestMethod = jsonRequest.getString("method");
            HttpPost request = MyDefaultHttpPost.getMyDefaultHttpPost(serviceUri);
            // Fresh params replace whatever the post carried; 300000 ms is five minutes, used for
            // both connect and socket-read timeouts.
            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, 300000);
            HttpConnectionParams.setSoTimeout(params, 300000);
            HttpProtocolParams.setVersion(params, PROTOCOL_VERSION);
            request.setParams(params);
            //Send Request
            QL.with(this).key(QL.LOG_KEY.RPC).i("+++++ RPC call Start - " + requestMethod);
            // Logs the request body only after the start line, with the login password masked.
            logRPCCall(jsonRequest);
            
            JSONEntity entity = new JSONEntity(jsonRequest, "UTF-8");
            request.setEntity(entity);
            request.setHeader("Accept", "application/json");
            request.setHeader("Content-Type", "application/json");
            request.setHeader("User-Agent", "Android");
            // Times only the execute call; reading the body afterwards is not counted.
            long t = System.currentTimeMillis();
            HttpResponse response = httpClient.execute(request);
            t = (System.currentTimeMillis() - t);
            QL.with(this).key(QL.LOG_KEY.RPC).i("Response time: " + t + "ms");
            //RECEIVE RESPONSE
            responseString = EntityUtils.toString(response.getEntity());
            // Surrounding whitespace is trimmed so the JSON parse sees the object itself.
            responseString = responseString.trim();
            // The full response body is logged only while in product development.
            if(Globals.isInProductDevelopment()){
            	QL.with(this).key(QL.LOG_KEY.RPC).i("RPC response \n" + responseString);
            }
            // Throws JSONException when the body is not a JSON object, so non-JSON server pages
            // end up in the catch with the body logged.
            JSONObject jsonResponse = new JSONObject(responseString);
            
            if(jsonResponse.has("error")){
                String jsonError = jsonResponse.getString("error");
                // A JSON null error reads back as the text "null", so {"error":null} counts as
                // success, just like an absent or empty error.
                if(jsonError!=null && !TextUtils.isEmpty(jsonError) && !jsonError.equals("null")){
    				// Passes the raw error value, object or string, rather than its text form.
    				throw new JSONRPCException(jsonResponse.get("error"));
    			} else {
    			    QL.with(this).key(QL.LOG_KEY.RPC).i("----- RPC call End - " + requestMethod);
    			}
            } else {
                QL.with(this).key(QL.LOG_KEY.RPC).i("----- RPC call End - " + requestMethod);
            }
            
        return jsonResponse;
        
        } catch (Exception e) {
            QL.with(this).key(QL.LOG_KEY.RPC).e(e.getClass().getSimpleName() + " while performing JSON RPC", e);
            // The server body is dumped only when one was actually read.
            if(!TextUtils.isEmpty(responseString))
            	QL.with(this).key(QL.LOG_KEY.RPC).e("Response from Server. \n" + responseString);
            throw new JSONRPCException("Unexpected error occurred", e);
        }
    }

    @Override
    protected JSONObject doJSONRequest(String request) throws JSONRPCException {
        try {
            // Parse failures report the raw request text in the exception message.
            JSONObject jsonObject = new JSONObject(request);
            return doJSONRequest(jsonObject);
        } catch (JSONException e) {
            throw new JSONRPCException("Unable to parse " + request + " to JSONObject", e);
        }
    }
    
    /**
     * Logs the full request, but only when it has a non-empty method name.
     */
    private void logRPCCall(JSONObject jsonRequest){
    	String logString = jsonRequest.toString();
    	String methodName = "";
    	try{
    		methodName = jsonRequest.getString("method");
    	}catch(Exception e){
    		//do nothing
    	}
    	if(!TextUtils.isEmpty(methodName)){
    		if("login".equals(methodName)){
    			// mask the password parameter before logging
    			try{
    				// Parses a copy from the string so the request being sent keeps its real
    				// parameters.
    				JSONObject loginJSON = new JSONObject(logString);
    				// Replaces the second params entry, the password slot for login, with a fixed
    				// placeholder.
    				loginJSON.getJSONArray("params").put(1, "ASDFZXCV");
    				logString = loginJSON.toString();
    			}catch(Exception e){
    				//do nothing . just display logString
    			}
    		}
    		QL.with(this).key(QL.LOG_KEY.RPC).i("RPC call: " + logString);
    	}
    }
}
