// Part of the replacement backend in stubs/server, a stand-in for the app's real server.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.LinkedHashSet;
import java.util.Set;

import static backend.Server.fail;
import static backend.Server.ok;
import static backend.Server.okData;

/** Location uploads and history, check-in / emergency, steps per member, places with in/out alerts, speed and battery alerts. */
final class LocationHandlers {
    private final Server server;
    private final Store store;

    LocationHandlers(Server server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.route("POST", "/api/v1/user", true, this::upload);
        server.route("GET", "/api/v1/users/{userId}/history", true, this::history);
        server.route("POST", "/api/v1/user/alarm", true, this::alarm);
        server.route("POST", "/api/v1/users/{userId}/check-in-request", true, this::checkInRequest);
        server.route("PUT", "/api/v1/users/{userId}/steps-permission", true, this::stepsPermission);
        server.route("POST", "/api/v1/users/{userId}/steps-invite", true, this::stepsInvite);

        server.route("GET", "/api/v1/circles/{circleId}/places", true, this::places);
        server.route("POST", "/api/v1/circles/{circleId}/places", true, this::createPlace);
        server.route("PUT", "/api/v1/places/{placeId}", true, this::updatePlace);
        server.route("DELETE", "/api/v1/places/{placeId}", true, this::deletePlace);
        server.route("GET", "/api/v1/places/{placeId}/in-outs", true, this::inOuts);
        server.route("POST", "/api/v1/places/{placeId}/in-outs", true, this::createInOut);
        server.route("PUT", "/api/v1/in-outs/{id}", true, this::updateInOut);

        server.route("GET", "/api/v1/circles/{circleId}/speed-alerts", true, this::speedAlerts);
        server.route("POST", "/api/v1/circles/{circleId}/speed-alerts", true, this::setSpeedAlert);
        server.route("DELETE", "/api/v1/speed-alerts/{id}", true, this::deleteSpeedAlert);
        server.route("GET", "/api/v1/circles/{circleId}/battery-alerts", true, this::batteryAlerts);
        server.route("POST", "/api/v1/circles/{circleId}/battery-alerts", true, this::setBatteryAlert);
        server.route("DELETE", "/api/v1/battery-alerts/{id}", true, this::deleteBatteryAlert);
    }

    /**
     * editUser: the periodic upload (also TrackingController's query-string upload, battery as battery_level). Profile fields present are applied; the position is stored, alerts run,
     * and every member of each circle the user shares the location with gets a UserLocationUpdated push
     * (the user too: the app refreshes its own row from it).
     */
    private Server.Reply upload(Server.Req r) {
        Store.User u = r.user;
        if (r.str("name") != null) u.name = r.str("name").trim();
        if (r.str("phone_number") != null) u.phone = r.str("phone_number").trim();
        if (r.str("fcm_token") != null) u.fcmToken = r.str("fcm_token");
        if (r.str("password") != null && !r.str("password").isEmpty()) store.setPassword(u, r.str("password"));
        if (r.str("email") != null && !r.str("email").trim().isEmpty()) {
            Store.User other = store.userByEmail(r.str("email"));
            if (other != null && other.id != u.id) return fail(200, "This email is already used");
            u.email = r.str("email").trim().toLowerCase();
        }
        if (r.str("current_circle_id") != null) {
            Store.Circle c = store.memberCircle(r.integer("current_circle_id"), u);
            if (c != null) u.currentCircleId = c.id;
        }
        if (r.str("lat") == null || r.str("lng") == null) {
            u.updatedAt = Store.now();
            return ok();
        }
        store.upload(u, r.dbl("lat", 0), r.dbl("lng", 0), r.integer("bat", r.integer("battery_level", -1)), r.dbl("acc", 0),
                r.integer("speed", 0), r.lng("steps", 0), r.lng("time", 0));
        Set<Integer> to = new LinkedHashSet<>();
        to.add(u.id);
        for (Store.Circle c : store.circlesOf(u))
            if (c.members.get(u.id).locationSharing == 1) to.addAll(c.members.keySet());
        JsonObject payload = new JsonObject();
        payload.addProperty("type", "UserLocationUpdated");
        payload.add("user", Views.user(store, u, null, null, r.base));
        for (int uid : to) server.push(uid, payload);
        return ok();
    }

    /** Stops and drives between from (inclusive) and to (exclusive), yyyy-MM-dd, UTC; newest first. */
    private Server.Reply history(Server.Req r) {
        Store.User u = store.users.get(r.integer("userId"));
        if (u == null || !store.shareCircle(r.user, u)) return fail(200, "User not found");
        LocalDate from = LocalDate.parse(r.str("from"));
        LocalDate to = r.str("to") != null && !r.str("to").isEmpty() ? LocalDate.parse(r.str("to")) : from.plusDays(1);
        int circleId = r.integer("circle_id", u.currentCircleId == null ? 0 : u.currentCircleId);
        JsonArray data = new JsonArray();
        for (Store.Segment s : store.history(u, from.atStartOfDay(ZoneOffset.UTC).toEpochSecond(), to.atStartOfDay(ZoneOffset.UTC).toEpochSecond())) {
            JsonObject o = new JsonObject();
            o.addProperty("status", s.status);
            o.addProperty("duration", s.duration);
            o.addProperty("max_speed", String.valueOf(s.maxSpeed));
            JsonArray positions = new JsonArray();
            for (Store.Position p : s.points) {
                JsonObject po = new JsonObject();
                po.addProperty("lat", String.valueOf(p.lat));
                po.addProperty("lng", String.valueOf(p.lng));
                po.addProperty("speed", p.speed);
                po.addProperty("created_at", Store.ts(p.time));
                Store.Place pl = s.status.equals("stop") ? store.placeAt(circleId, p.lat, p.lng) : null;
                po.add("place", pl == null ? JsonNull.INSTANCE : Views.place(pl));
                positions.add(po);
            }
            o.add("positions", positions);
            data.add(o);
        }
        return okData(data);
    }

    /** type "checkIn" or "emergency": a notification for every other member of each of the user's circles. */
    private Server.Reply alarm(Server.Req r) {
        String type = r.str("type", "");
        String kind = type.equalsIgnoreCase("checkIn") ? "CheckIn" : type.equalsIgnoreCase("emergency") ? "Emergency" : null;
        if (kind == null) return fail(200, "Unknown alarm type");
        Store.User u = r.user;
        if (r.str("lat") != null && r.str("lng") != null) {
            u.lat = String.valueOf(r.dbl("lat", 0));
            u.lng = String.valueOf(r.dbl("lng", 0));
        }
        if (r.str("bat") != null) u.bat = String.valueOf(r.integer("bat"));
        String name = Store.displayName(u);
        for (Store.Circle c : store.circlesOf(u))
            for (int uid : c.members.keySet())
                if (uid != u.id) {
                    if (kind.equals("CheckIn")) store.notify(uid, kind, "Check-in", name + " checked in", u, c.id);
                    else store.notify(uid, kind, "Emergency", name + " needs help!", u, c.id);
                }
        return ok();
    }

    private Store.Circle common(Store.User a, Store.User b) {
        Store.Circle cur = a.currentCircleId == null ? null : store.circles.get(a.currentCircleId);
        if (cur != null && cur.members.containsKey(a.id) && cur.members.containsKey(b.id)) return cur;
        for (Store.Circle c : store.circlesOf(a)) if (c.members.containsKey(b.id)) return c;
        return null;
    }

    private Server.Reply checkInRequest(Server.Req r) {
        Store.User t = store.users.get(r.integer("userId"));
        Store.Circle c = t == null || t.id == r.user.id ? null : common(r.user, t);
        if (c == null) return fail(404, "Not a member of your circles");
        store.notify(t.id, "RequestCheckIn", "Check-in request", Store.displayName(r.user) + " asks you to check in", r.user, c.id);
        return ok();
    }

    private Server.Reply stepsPermission(Server.Req r) {
        if (r.integer("userId") != r.user.id) return fail(403, "Only for yourself");
        r.user.stepsPermission = r.integer("status") != 0;
        return ok();
    }

    private Server.Reply stepsInvite(Server.Req r) {
        Store.User t = store.users.get(r.integer("userId"));
        Store.Circle c = t == null || t.id == r.user.id ? null : common(r.user, t);
        if (c == null) return fail(200, "Not a member of your circles");
        store.notify(t.id, "EncourageEnableSteps", "Steps", Store.displayName(r.user) + " invites you to share your steps", r.user, c.id);
        return ok();
    }

    // ---------------- places ----------------

    private Server.Reply places(Server.Req r) {
        Store.Circle c = store.memberCircle(r.integer("circleId"), r.user);
        if (c == null) return fail(200, "Not a member of this circle");
        JsonArray a = new JsonArray();
        for (Store.Place p : store.places.values()) if (p.circleId == c.id) a.add(Views.place(p));
        return okData(a);
    }

    private Server.Reply createPlace(Server.Req r) {
        Store.Circle c = store.memberCircle(r.integer("circleId"), r.user);
        if (c == null) return fail(200, "Not a member of this circle");
        String name = r.str("name", "").trim();
        if (name.isEmpty()) return fail(200, "A place name is required");
        Store.Place p = new Store.Place();
        p.id = store.newId();
        p.circleId = c.id;
        p.creatorId = r.user.id;
        p.name = name;
        p.address = r.str("address", "");
        p.radius = (int) Math.round(r.dbl("radius", 100));
        p.lat = r.dbl("lat", 0);
        p.lng = r.dbl("lng", 0);
        store.places.put(p.id, p);
        return okData(Views.place(p));
    }

    private Server.Reply updatePlace(Server.Req r) {
        Store.Place p = store.places.get(r.integer("placeId"));
        if (p == null || store.memberCircle(p.circleId, r.user) == null) return fail(200, "Place not found");
        String name = r.str("name", "").trim();
        if (!name.isEmpty()) p.name = name;
        if (r.str("radius") != null) p.radius = (int) Math.round(r.dbl("radius", p.radius));
        if (r.str("lat") != null) p.lat = r.dbl("lat", p.lat);
        if (r.str("lng") != null) p.lng = r.dbl("lng", p.lng);
        if (r.str("address") != null) p.address = r.str("address");
        return okData(Views.place(p));
    }

    /** By the place's creator or the circle's admin. */
    private Server.Reply deletePlace(Server.Req r) {
        Store.Place p = store.places.get(r.integer("placeId"));
        Store.Circle c = p == null ? null : store.memberCircle(p.circleId, r.user);
        if (c == null) return fail(200, "Place not found");
        if (p.creatorId != r.user.id && c.creatorUid != r.user.id) return fail(200, "Only the place's creator or the circle admin can delete it");
        store.places.remove(p.id);
        store.inOuts.values().removeIf(io -> io.placeId == p.id);
        for (Store.User u : store.users.values()) u.insidePlaces.remove(p.id);
        return ok();
    }

    /** The caller's arrive/leave switches for the members at this place. */
    private Server.Reply inOuts(Server.Req r) {
        Store.Place p = store.places.get(r.integer("placeId"));
        if (p == null || store.memberCircle(p.circleId, r.user) == null) return fail(200, "Place not found");
        return okData(inOutList(r, p));
    }

    private JsonArray inOutList(Server.Req r, Store.Place p) {
        JsonArray a = new JsonArray();
        for (Store.InOut io : store.inOuts.values())
            if (io.placeId == p.id && io.observerUid == r.user.id) a.add(Views.inOut(store, io, r.base, r.user));
        return a;
    }

    /** Creates (or, for the same member, updates) a switch row; the reply carries tracked_uid and notify flags as text. */
    private Server.Reply createInOut(Server.Req r) {
        Store.Place p = store.places.get(r.integer("placeId"));
        if (p == null || store.memberCircle(p.circleId, r.user) == null) return fail(200, "Place not found");
        int tracked = r.integer("tracked_uid");
        if (!store.circles.get(p.circleId).members.containsKey(tracked)) return fail(200, "Not a member of this circle");
        Store.InOut io = null;
        for (Store.InOut x : store.inOuts.values())
            if (x.placeId == p.id && x.observerUid == r.user.id && x.trackedUid == tracked) io = x;
        if (io == null) {
            io = new Store.InOut();
            io.id = store.newId();
            io.placeId = p.id;
            io.circleId = p.circleId;
            io.observerUid = r.user.id;
            io.trackedUid = tracked;
            store.inOuts.put(io.id, io);
        }
        io.notifyIn = r.integer("notify_in", 0) != 0 ? 1 : 0;
        io.notifyOut = r.integer("notify_out", 0) != 0 ? 1 : 0;
        JsonObject d = new JsonObject();
        d.addProperty("id", io.id);
        d.addProperty("tracked_uid", String.valueOf(io.trackedUid));
        d.addProperty("notify_in", String.valueOf(io.notifyIn));
        d.addProperty("notify_out", String.valueOf(io.notifyOut));
        return okData(d);
    }

    private Server.Reply updateInOut(Server.Req r) {
        Store.InOut io = store.inOuts.get(r.integer("id"));
        if (io == null || io.observerUid != r.user.id) return fail(200, "Not found");
        if (r.str("notify_in") != null) io.notifyIn = r.integer("notify_in") != 0 ? 1 : 0;
        if (r.str("notify_out") != null) io.notifyOut = r.integer("notify_out") != 0 ? 1 : 0;
        return okData(inOutList(r, store.places.get(io.placeId)));
    }

    // ---------------- speed and battery alerts (set by the caller on other members) ----------------

    private Server.Reply speedAlerts(Server.Req r) {
        Store.Circle c = store.memberCircle(r.integer("circleId"), r.user);
        if (c == null) return fail(200, "Not a member of this circle");
        JsonArray a = new JsonArray();
        for (Store.SpeedAlert x : store.speedAlerts.values())
            if (x.circleId == c.id && x.observerUid == r.user.id) a.add(Views.speedAlert(store, x, r.base, r.user));
        return okData(a);
    }

    private Server.Reply setSpeedAlert(Server.Req r) {
        Store.Circle c = store.memberCircle(r.integer("circleId"), r.user);
        if (c == null) return fail(200, "Not a member of this circle");
        int tracked = r.integer("tracked_uid");
        if (!c.members.containsKey(tracked)) return fail(200, "Not a member of this circle");
        int speed = r.integer("speed");
        if (speed <= 0) return fail(200, "The speed must be above 0");
        String unit = r.str("unit", "kmh").equalsIgnoreCase("mph") ? "mph" : "kmh";
        Store.SpeedAlert a = null;
        for (Store.SpeedAlert x : store.speedAlerts.values())
            if (x.circleId == c.id && x.observerUid == r.user.id && x.trackedUid == tracked) a = x;
        if (a == null) {
            a = new Store.SpeedAlert();
            a.id = store.newId();
            a.circleId = c.id;
            a.observerUid = r.user.id;
            a.trackedUid = tracked;
            store.speedAlerts.put(a.id, a);
        }
        a.speed = speed;
        a.unit = unit;
        a.over = false;
        return okData(Views.speedAlert(store, a, r.base, r.user));
    }

    private Server.Reply deleteSpeedAlert(Server.Req r) {
        Store.SpeedAlert a = store.speedAlerts.get(r.integer("id"));
        if (a == null || a.observerUid != r.user.id) return fail(200, "Not found");
        store.speedAlerts.remove(a.id);
        return ok();
    }

    private Server.Reply batteryAlerts(Server.Req r) {
        Store.Circle c = store.memberCircle(r.integer("circleId"), r.user);
        if (c == null) return fail(200, "Not a member of this circle");
        JsonArray a = new JsonArray();
        for (Store.BatteryAlert x : store.batteryAlerts.values())
            if (x.circleId == c.id && x.observerUid == r.user.id) a.add(Views.batteryAlert(store, x, r.base, r.user));
        return okData(a);
    }

    private Server.Reply setBatteryAlert(Server.Req r) {
        Store.Circle c = store.memberCircle(r.integer("circleId"), r.user);
        if (c == null) return fail(200, "Not a member of this circle");
        int tracked = r.integer("tracked_uid");
        if (!c.members.containsKey(tracked)) return fail(200, "Not a member of this circle");
        Store.BatteryAlert a = null;
        for (Store.BatteryAlert x : store.batteryAlerts.values())
            if (x.circleId == c.id && x.observerUid == r.user.id && x.trackedUid == tracked) a = x;
        if (a == null) {
            a = new Store.BatteryAlert();
            a.id = store.newId();
            a.circleId = c.id;
            a.observerUid = r.user.id;
            a.trackedUid = tracked;
            a.createdAt = Store.now();
            store.batteryAlerts.put(a.id, a);
        }
        a.isEnabled = 1;
        a.wasFired = 0;
        a.updatedAt = Store.now();
        return okData(Views.batteryAlert(store, a, r.base, r.user));
    }

    private Server.Reply deleteBatteryAlert(Server.Req r) {
        Store.BatteryAlert a = store.batteryAlerts.get(r.integer("id"));
        if (a == null || a.observerUid != r.user.id) return fail(200, "Not found");
        store.batteryAlerts.remove(a.id);
        return ok();
    }
}
