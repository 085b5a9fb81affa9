// Part of the replacement backend in stubs/server, a stand-in for the app's real server.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.List;

/** Store records rendered with the JSON keys of the app's Gson models (@SerializedName). */
final class Views {
    static final int PAGE_SIZE = 20;

    private Views() {
    }

    /** A User; in circle c the member's location_sharing applies and a non-sharing member's position is hidden from others; none sent yet gives null. */
    static JsonObject user(Store s, Store.User u, Store.Circle c, Store.User viewer, String base) {
        int sharing = 1;
        if (c != null && c.members.containsKey(u.id)) sharing = c.members.get(u.id).locationSharing;
        boolean hide = sharing == 0 && viewer != null && viewer.id != u.id;
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("name", u.name);
        o.addProperty("email", u.email);
        o.addProperty("picture", u.picture != null ? base + "/uploads/avatars/" + u.id + "-" + u.pictureVersion + ".png" : "");
        o.addProperty("phone_number", u.phone);
        if (viewer != null && viewer.id == u.id) o.addProperty("api_key", u.apiKey);
        o.addProperty("current_circle_id", u.currentCircleId);
        o.addProperty("location_sharing", sharing);
        o.addProperty("location_permission", u.locationPermission);
        o.addProperty("lat", hide ? "" : u.lat.isEmpty() ? null : u.lat);
        o.addProperty("lng", hide ? "" : u.lng.isEmpty() ? null : u.lng);
        // No battery reading yet is null: the app parses any text it gets as a number.
        o.addProperty("bat", u.bat.isEmpty() ? null : u.bat);
        JsonObject p = new JsonObject();
        p.addProperty("bat", u.bat.isEmpty() ? null : u.bat);
        p.addProperty("steps", String.valueOf(s.stepsOn(u, Store.day(Store.now()))));
        p.addProperty("acc", u.acc);
        p.addProperty("phone_usage", "");
        p.addProperty("speed", u.speed);
        o.add("parameters", p);
        o.addProperty("steps_permission", u.stepsPermission);
        o.addProperty("created_at", Store.ts(u.createdAt));
        o.addProperty("updated_at", Store.ts(u.updatedAt));
        if (c != null) {
            JsonObject pivot = new JsonObject();
            pivot.addProperty("circle_id", c.id);
            pivot.addProperty("uid", u.id);
            pivot.addProperty("location_sharing", sharing);
            o.add("pivot", pivot);
        }
        return o;
    }

    static JsonArray members(Store s, Store.Circle c, Store.User viewer, String base) {
        JsonArray a = new JsonArray();
        for (int uid : c.members.keySet()) a.add(user(s, s.users.get(uid), c, viewer, base));
        return a;
    }

    /** CircleData: id, name, creator_uid (text), invitation_code, users. */
    static JsonObject circle(Store s, Store.Circle c, Store.User viewer, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("name", c.name);
        o.addProperty("creator_uid", String.valueOf(c.creatorUid));
        o.addProperty("invitation_code", c.invitationCode);
        o.add("users", members(s, c, viewer, base));
        return o;
    }

    static JsonObject place(Store.Place p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("circle_id", p.circleId);
        o.addProperty("name", p.name);
        o.addProperty("address", p.address);
        o.addProperty("lat", String.valueOf(p.lat));
        o.addProperty("lng", String.valueOf(p.lng));
        o.addProperty("radius", p.radius);
        o.addProperty("creator_id", p.creatorId);
        return o;
    }

    /** Datum of InOutUsers. */
    static JsonObject inOut(Store s, Store.InOut io, String base, Store.User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", io.id);
        o.addProperty("tracked_uid", io.trackedUid);
        o.addProperty("notify_in", io.notifyIn);
        o.addProperty("notify_out", io.notifyOut);
        Store.User t = s.users.get(io.trackedUid);
        o.add("tracked_user", t == null ? JsonNull.INSTANCE : user(s, t, s.circles.get(io.circleId), viewer, base));
        return o;
    }

    static JsonObject speedAlert(Store s, Store.SpeedAlert a, String base, Store.User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("circle_id", a.circleId);
        o.addProperty("observer_uid", a.observerUid);
        o.addProperty("tracked_uid", a.trackedUid);
        o.addProperty("speed", a.speed);
        o.addProperty("unit", a.unit);
        Store.User t = s.users.get(a.trackedUid);
        o.add("tracked_user", t == null ? JsonNull.INSTANCE : user(s, t, s.circles.get(a.circleId), viewer, base));
        return o;
    }

    static JsonObject batteryAlert(Store s, Store.BatteryAlert a, String base, Store.User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("circle_id", a.circleId);
        o.addProperty("observer_uid", a.observerUid);
        o.addProperty("tracked_uid", a.trackedUid);
        o.addProperty("is_enabled", a.isEnabled);
        o.addProperty("was_fired", a.wasFired);
        o.addProperty("created_at", Store.ts(a.createdAt));
        o.addProperty("updated_at", Store.ts(a.updatedAt));
        Store.User t = s.users.get(a.trackedUid);
        o.add("tracked_user", t == null ? JsonNull.INSTANCE : user(s, t, s.circles.get(a.circleId), viewer, base));
        return o;
    }

    /** MessageData / SendMessageData. */
    static JsonObject message(Store.Message m) {
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        o.addProperty("chat_room_id", m.roomId);
        o.addProperty("circle_id", m.circleId);
        o.addProperty("sender_id", m.senderId);
        o.addProperty("message", m.text);
        o.addProperty("created_at", Store.ts(m.createdAt));
        o.addProperty("updated_at", Store.ts(m.createdAt));
        return o;
    }

    /** ChatRoomData: id, circle_id, users (with the viewer), last_message or null, unreaded (boolean). */
    static JsonObject room(Store s, Store.Room r, Store.User viewer, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("id", r.id);
        o.addProperty("circle_id", r.circleId);
        JsonArray users = new JsonArray();
        Store.Circle c = s.circles.get(r.circleId);
        for (int uid : r.members) {
            Store.User u = s.users.get(uid);
            if (u != null) users.add(user(s, u, c, viewer, base));
        }
        o.add("users", users);
        o.add("last_message", r.messages.isEmpty() ? JsonNull.INSTANCE : message(r.messages.get(r.messages.size() - 1)));
        o.addProperty("unreaded", s.unread(r, viewer.id) > 0);
        return o;
    }

    /** NotificationData: created_at, updated_at, data{type, title, body, payload{type, user_id, circle_id, lat, lng}}. */
    static JsonObject notification(Store.Notification n) {
        JsonObject payload = new JsonObject();
        payload.addProperty("type", n.type);
        payload.addProperty("user_id", n.userId);
        payload.addProperty("circle_id", n.circleId);
        payload.addProperty("lat", n.lat);
        payload.addProperty("lng", n.lng);
        JsonObject data = new JsonObject();
        data.addProperty("type", n.type);
        data.addProperty("title", n.title);
        data.addProperty("body", n.body);
        data.add("payload", payload);
        JsonObject o = new JsonObject();
        o.addProperty("id", n.id);
        o.addProperty("created_at", Store.ts(n.createdAt));
        o.addProperty("updated_at", Store.ts(n.createdAt));
        o.add("data", data);
        return o;
    }

    /** A Laravel-style page: {current_page, data:[...], next_page_url} where items are already newest first. */
    static JsonObject page(List<JsonObject> items, int page, String url) {
        // This keeps only three of the keys that Laravel's paginator JSON carries: per_page, from,
        // to, path, first_page_url and prev_page_url are never sent. A page below 1 is not reset
        // to 1 as Laravel does. For page 0, from is max(0, -20) = 0, so the first 20 items come
        // back.
        int from = Math.max(0, (page - 1) * PAGE_SIZE), to = Math.min(items.size(), from + PAGE_SIZE);
        JsonArray a = new JsonArray();
        for (int i = from; i < to; i++) a.add(items.get(i));
        JsonObject o = new JsonObject();
        // The page number is echoed as given, so page 0 reports current_page 0 and a next_page_url
        // of ?page=1, where Laravel would report page 1 and point to page 2.
        o.addProperty("current_page", page);
        o.add("data", a);
        o.addProperty("next_page_url", to < items.size() ? url + "?page=" + (page + 1) : null);
        return o;
    }
}
