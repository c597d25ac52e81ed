/*
 * ConferenceServerStub: a stand-in for the conference's JSON-RPC server, which cannot be had here.
 * It answers the calls the app's web-service modules send (POST {"id","method","params"} to any
 * path, reply {"id","result"} or {"id","error":{"message"}}) from the data in
 * stubs/server-data.json, loaded at start and kept in memory (nothing is written back).
 * Run: java -cp <classes>:<org.json jar> com.dralatix.stubs.ConferenceServerStub [port] [dataFile]
 */
package com.dralatix.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConferenceServerStub {

    /** A refused call: its message goes back as the JSON-RPC error. */
    private static class Refusal extends RuntimeException {
        Refusal(String message) { super(message); }
    }

    private final HttpServer server;
    private final JSONObject data;
    private final Map<String, String> tokens = new HashMap<>(); // token -> attendeeId
    private int nextId = 1;

    private ConferenceServerStub(int port, JSONObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    /** Loads dataFile and listens on 127.0.0.1:port (0 = a free port). */
    public static ConferenceServerStub start(int port, Path dataFile) throws IOException, JSONException {
        ConferenceServerStub stub = new ConferenceServerStub(port,
                new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)));
        stub.server.start();
        return stub;
    }

    public int getPort() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    /** The in-memory list under key (e.g. "messages", "checkins", "meetings", "speakOuts", "attendeeEventLinks"). */
    public synchronized JSONArray list(String key) throws JSONException { return data.getJSONArray(key); }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8085;
        Path file = Paths.get(args.length > 1 ? args[1] : "stubs/server-data.json");
        System.out.println("Conference server stand-in on 127.0.0.1:" + start(port, file).getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String reply;
        try {
            reply = reply(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) { // unreadable request
            reply = "{\"id\":null,\"error\":{\"message\":" + JSONObject.quote(String.valueOf(e)) + "}}";
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
    }

    private synchronized String reply(String body) throws JSONException {
        JSONObject request = new JSONObject(body), reply = new JSONObject().put("id", request.opt("id"));
        try {
            JSONArray params = request.optJSONArray("params");
            reply.put("result", call(request.optString("method"), params == null ? new JSONArray() : params));
        } catch (Refusal | JSONException | NumberFormatException e) {
            reply.put("error", new JSONObject().put("message", e.getMessage()));
        }
        return reply.toString();
    }

    private JSONObject call(String method, JSONArray p) throws JSONException {
        switch (method) {
            case "login": {
                JSONObject a = find("attendees", "email", s(p, 0));
                if (a == null || !a.optString("password").equals(s(p, 1))) throw new Refusal("Invalid username or password");
                return loginResult(a);
            }
            case "confirmationIDLogin": {
                JSONObject a = find("attendees", "confirmationId", s(p, 0));
                if (a == null) throw new Refusal("Unknown confirmation ID");
                return loginResult(a);
            }
            case "forgetPassword":
                if (find("attendees", "email", s(p, 0)) == null) throw new Refusal("No attendee with that email");
                return new JSONObject().put("message", "Password reminder sent to " + s(p, 0));
            case "checkDBUpdates": return checkDBUpdates(s(p, 1));
            default: return authorized(method, attendee(s(p, 0)), p);
        }
    }

    private JSONObject authorized(String method, String me, JSONArray p) throws JSONException {
        switch (method) {
            case "getMySchedule": {
                String attendeeId = s(p, 1).isEmpty() ? me : s(p, 1);
                JSONArray links = new JSONArray();
                for (JSONObject l : each("attendeeEventLinks")) {
                    if (l.optString("attendeeId").equals(attendeeId)) {
                        links.put(new JSONObject(l.toString()).put("qmActive", l.optInt("qmActive")));
                    }
                }
                return new JSONObject().put("AttendeeEventLinks", links);
            }
            case "AddRemoveMySchedule": return addRemove(me, s(p, 1), s(p, 2));
            case "getMyAirHotel": {
                JSONArray air = new JSONArray(), hotel = new JSONArray();
                for (JSONObject i : each("airInformation")) {
                    JSONObject a = find("attendees", "attendeeId", i.getJSONObject("attendee").optString("attendeeId"));
                    if (a != null && (a.optString("attendeeId").equals(me) || a.optString("guestOfAttendeeId").equals(me))) air.put(i);
                }
                for (JSONObject h : each("hotelStays")) if (h.optString("attendeeId").equals(me)) hotel.put(h);
                return new JSONObject().put("AirInformation", air).put("HotelStay", hotel);
            }
            case "getSpeakOuts": return getSpeakOuts(s(p, 1), s(p, 2), Long.parseLong(s(p, 3)), Integer.parseInt(s(p, 4)));
            case "submitSpeakOut": {
                if (s(p, 1).trim().isEmpty()) throw new Refusal("Empty speak-out");
                JSONObject so = new JSONObject().put("speakOutId", "S" + (1000 + nextId++)).put("attendeeId", me)
                        .put("content", s(p, 1)).put("tableName", s(p, 2)).put("tableId", s(p, 3))
                        .put("contextName", s(p, 4)).put("timeStamp", System.currentTimeMillis());
                data.getJSONArray("speakOuts").put(so);
                return so;
            }
            case "deleteSpeakOut": {
                JSONArray all = data.getJSONArray("speakOuts");
                for (int i = 0; i < all.length(); i++) {
                    JSONObject so = all.getJSONObject(i);
                    if (so.optString("speakOutId").equals(s(p, 1))) {
                        if (!so.optString("attendeeId").equals(me)) throw new Refusal("Not your speak-out");
                        all.remove(i);
                        return new JSONObject().put("speakOutId", s(p, 1));
                    }
                }
                throw new Refusal("Unknown speak-out " + s(p, 1));
            }
            case "getMeetings": {
                String attendeeId = s(p, 1).isEmpty() ? me : s(p, 1);
                JSONArray meetings = new JSONArray();
                for (JSONObject m : each("meetings")) {
                    if (m.optString("organizerAttendeeId").equals(attendeeId) || m.optString("inviteeAttendeeId").equals(attendeeId)) meetings.put(m);
                }
                return new JSONObject().put("Meetings", meetings);
            }
            case "submitMeeting": return submitMeeting(me, p);
            case "sendMessage": {
                JSONObject to = find("attendees", "attendeeId", s(p, 1));
                if (to == null) throw new Refusal("Unknown attendee " + s(p, 1));
                if (!"1".equals(to.optString("allowMessage"))) throw new Refusal("This attendee does not accept messages");
                if (s(p, 2).trim().isEmpty()) throw new Refusal("Empty message");
                JSONObject msg = new JSONObject().put("messageId", "MSG" + nextId++).put("fromAttendeeId", me)
                        .put("toAttendeeId", s(p, 1)).put("text", s(p, 2)).put("timeStamp", System.currentTimeMillis());
                data.getJSONArray("messages").put(msg);
                return msg;
            }
            case "submitGameAction": {
                if (!"checkin".equals(s(p, 1))) throw new Refusal("Unknown game action " + s(p, 1));
                JSONObject code = find("checkinCodes", "code", s(p, 2));
                if (code == null) throw new Refusal("Unknown check-in code");
                JSONObject checkin = new JSONObject().put("attendeeId", me).put("eventId", code.optString("eventId"))
                        .put("code", s(p, 2)).put("timeStamp", System.currentTimeMillis());
                data.getJSONArray("checkins").put(checkin);
                return checkin;
            }
            default: throw new Refusal("Unknown method " + method);
        }
    }

    private JSONObject loginResult(JSONObject attendee) throws JSONException {
        String id = attendee.optString("attendeeId"), token = UUID.randomUUID().toString();
        tokens.put(token, id);
        JSONObject pub = new JSONObject(attendee.toString());
        pub.remove("password");
        pub.remove("confirmationId");
        JSONArray schedules = new JSONArray();
        for (JSONObject l : each("attendeeEventLinks")) {
            JSONObject e = find("events", "eventId", l.optString("eventId"));
            if (l.optString("attendeeId").equals(id) && "1".equals(l.optString("qmActive")) && e != null) {
                schedules.put(new JSONObject().put("myScheduleId", l.optString("attendeeEventLinkId"))
                        .put("objectId", e.optString("eventId")).put("objectType", "Events").put("attendeeId", id)
                        .put("qmActive", "1").put("title", e.optString("title")).put("date", e.optString("eventDate"))
                        .put("startTime", e.optString("startTime")).put("endTime", e.optString("endTime")));
            }
        }
        return new JSONObject().put("attendee", pub).put("MySchedules", schedules).put("token", token);
    }

    private JSONObject checkDBUpdates(String lastUpdateTime) throws JSONException {
        JSONObject v = data.getJSONObject("version");
        long last = lastUpdateTime.matches("\\d+") ? Long.parseLong(lastUpdateTime) : 0;
        long packageTime = v.getLong("packageUpdateTime");
        // A client that never updated (0) gets a full download (negative delta).
        return new JSONObject().put("version", v.optString("version")).put("isUpdateAvailable", packageTime > last)
                .put("deltaSize", last > 0 ? v.getLong("deltaSize") : -1).put("packageUpdateTime", packageTime)
                .put("packageUpdateUrl", v.optString("packageUpdateUrl")).put("timezoneId", v.optString("timezoneId"));
    }

    private JSONObject addRemove(String me, String eventId, String action) throws JSONException {
        if (find("events", "eventId", eventId) == null) throw new Refusal("Unknown event " + eventId);
        if (!action.equals("Add") && !action.equals("Remove")) throw new Refusal("Unknown action " + action);
        JSONObject link = null;
        for (JSONObject l : each("attendeeEventLinks")) {
            if (l.optString("attendeeId").equals(me) && l.optString("eventId").equals(eventId)) link = l;
        }
        if (link == null) {
            if (action.equals("Remove")) throw new Refusal("Event " + eventId + " is not in your schedule");
            link = new JSONObject().put("attendeeEventLinkId", "L" + (1000 + nextId++)).put("attendeeId", me).put("eventId", eventId);
            data.getJSONArray("attendeeEventLinks").put(link);
        }
        link.put("qmActive", action.equals("Add") ? "1" : "0").put("createdBy", "user");
        return new JSONObject().put("eventId", eventId).put("action", action);
    }

    private JSONObject getSpeakOuts(String tableName, String tableId, long after, int limit) throws JSONException {
        JSONArray found = new JSONArray();
        for (JSONObject so : each("speakOuts")) {
            if ((tableName.isEmpty() || so.optString("tableName").equals(tableName))
                    && (tableId.isEmpty() || tableId.equals("All") || so.optString("tableId").equals(tableId))
                    && so.optLong("timeStamp") > after) found.put(so);
        }
        JSONArray newest = new JSONArray(); // newest first, at most limit
        for (int i = found.length() - 1; i >= 0 && newest.length() < limit; i--) newest.put(found.get(i));
        return new JSONObject().put("SpeakOuts", newest).put("vintageTimestamp", String.valueOf(System.currentTimeMillis()));
    }

    private JSONObject submitMeeting(String me, JSONArray p) throws JSONException {
        if (s(p, 2).trim().isEmpty()) throw new Refusal("A meeting needs a title");
        if (!s(p, 6).isEmpty() && find("attendees", "attendeeId", s(p, 6)) == null) throw new Refusal("Unknown invitee " + s(p, 6));
        String id = s(p, 1).isEmpty() ? "M" + (1000 + nextId++) : s(p, 1);
        JSONObject m = find("meetings", "meetingId", id);
        if (m == null) data.getJSONArray("meetings").put(m = new JSONObject());
        return m.put("meetingId", id).put("title", s(p, 2)).put("meetingDate", s(p, 3)).put("startTime", s(p, 4))
                .put("endTime", s(p, 5)).put("organizerAttendeeId", me).put("inviteeAttendeeId", s(p, 6)).put("qmActive", "1");
    }

    /** The attendee id the token was issued to. */
    private String attendee(String token) {
        String id = tokens.get(token);
        if (id == null) throw new Refusal("Invalid or expired token");
        return id;
    }

    private JSONObject find(String key, String field, String value) throws JSONException {
        for (JSONObject o : each(key)) if (o.optString(field).equals(value)) return o;
        return null;
    }

    private Iterable<JSONObject> each(String key) throws JSONException {
        JSONArray a = data.getJSONArray(key);
        java.util.List<JSONObject> list = new java.util.ArrayList<>();
        for (int i = 0; i < a.length(); i++) list.add(a.getJSONObject(i));
        return list;
    }

    /** Param i as text ("" for a missing or null param). */
    private static String s(JSONArray p, int i) throws JSONException {
        return i >= p.length() || p.isNull(i) ? "" : String.valueOf(p.get(i));
    }
}
