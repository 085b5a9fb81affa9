// Part of the replacement backend in stubs/server, a stand-in for the app's real server.
package backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

/** All data the server keeps while it runs, and the rules that change it. Callers lock on the store. */
public class Store {
    static final int LOW_BATTERY = 15;
    static final int MOVING_KMH = 10;
    static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);

    static class User {
        int id;
        String email, passwordHash, salt, name = "", phone = "", apiKey, fcmToken = "";
        byte[] picture;
        int pictureVersion;
        Integer currentCircleId = 0, locationPermission;
        boolean stepsPermission;
        String lat = "", lng = "", bat = "", acc = "", speed = "";
        long createdAt, updatedAt;
        final List<Position> positions = new ArrayList<>();
        final Map<String, Long> stepsByDay = new HashMap<>();
        final Set<Integer> insidePlaces = new HashSet<>();
        boolean hasPosition;
    }

    static class Position {
        double lat, lng;
        int speed;
        long time;
    }

    static class Member {
        int locationSharing = 1;
    }

    static class Circle {
        int id, creatorUid;
        String name, invitationCode, stepsGoalDay;
        /** The goal now, the day it was set, and the goal in force before that day. */
        Long stepsGoal, stepsGoalBefore;
        final Map<Integer, Member> members = new LinkedHashMap<>();
    }

    static class Place {
        int id, circleId, radius, creatorId;
        String name, address;
        double lat, lng;
    }

    static class InOut {
        int id, placeId, circleId, observerUid, trackedUid, notifyIn, notifyOut;
    }

    static class SpeedAlert {
        int id, circleId, observerUid, trackedUid, speed;
        String unit;
        boolean over;
    }

    static class BatteryAlert {
        int id, circleId, observerUid, trackedUid, isEnabled = 1, wasFired;
        long createdAt, updatedAt;
    }

    static class Room {
        int id, circleId;
        boolean circleRoom;
        final List<Integer> members = new ArrayList<>();
        final List<Message> messages = new ArrayList<>();
        final Map<Integer, Integer> lastRead = new HashMap<>();
    }

    static class Message {
        int id, roomId, circleId, senderId;
        String text;
        long createdAt;
    }

    static class Notification {
        int id, recipient, userId, circleId;
        String type, title, body, lat, lng;
        long createdAt;
    }

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<Integer, Circle> circles = new LinkedHashMap<>();
    final Map<Integer, Place> places = new LinkedHashMap<>();
    final Map<Integer, InOut> inOuts = new LinkedHashMap<>();
    final Map<Integer, SpeedAlert> speedAlerts = new LinkedHashMap<>();
    final Map<Integer, BatteryAlert> batteryAlerts = new LinkedHashMap<>();
    final Map<Integer, Room> rooms = new LinkedHashMap<>();
    final List<Notification> notifications = new ArrayList<>();
    final Map<String, String> resetCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1;

    int newId() {
        return nextId++;
    }

    static long now() {
        return Instant.now().getEpochSecond();
    }

    static String ts(long epochSec) {
        return TS.format(Instant.ofEpochSecond(epochSec));
    }

    static String day(long epochSec) {
        return LocalDate.ofInstant(Instant.ofEpochSecond(epochSec), ZoneOffset.UTC).toString();
    }

    // ---------------- accounts ----------------

    User userByEmail(String email) {
        if (email == null) return null;
        String e = email.trim().toLowerCase();
        for (User u : users.values()) if (u.email.equals(e)) return u;
        return null;
    }

    User userByKey(String key) {
        if (key == null || key.isEmpty()) return null;
        for (User u : users.values()) if (key.equals(u.apiKey)) return u;
        return null;
    }

    User register(String email, String password) {
        User u = new User();
        u.id = newId();
        u.email = email.trim().toLowerCase();
        u.apiKey = token(20);
        u.createdAt = u.updatedAt = now();
        setPassword(u, password);
        users.put(u.id, u);
        return u;
    }

    void setPassword(User u, String password) {
        u.salt = token(8);
        u.passwordHash = hash(u.salt, password);
    }

    boolean checkPassword(User u, String password) {
        return password != null && u.passwordHash.equals(hash(u.salt, password));
    }

    String newResetCode(String email) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        resetCodes.put(email.trim().toLowerCase(), code);
        return code;
    }

    boolean useResetCode(String email, String code) {
        if (email == null || code == null) return false;
        String key = email.trim().toLowerCase();
        if (!code.trim().equals(resetCodes.get(key))) return false;
        resetCodes.remove(key);
        return true;
    }

    void deleteUser(User u) {
        for (Circle c : circlesOf(u)) removeMember(c, u.id);
        users.remove(u.id);
        resetCodes.remove(u.email);
        notifications.removeIf(n -> n.recipient == u.id);
    }

    String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String hash(String salt, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] d = md.digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------- circles ----------------

    List<Circle> circlesOf(User u) {
        List<Circle> out = new ArrayList<>();
        for (Circle c : circles.values()) if (c.members.containsKey(u.id)) out.add(c);
        return out;
    }

    Circle memberCircle(int circleId, User u) {
        Circle c = circles.get(circleId);
        return c != null && c.members.containsKey(u.id) ? c : null;
    }

    boolean shareCircle(User a, User b) {
        if (a.id == b.id) return true;
        for (Circle c : circles.values())
            if (c.members.containsKey(a.id) && c.members.containsKey(b.id)) return true;
        return false;
    }

    Circle circleByCode(String code) {
        if (code == null) return null;
        for (Circle c : circles.values()) if (c.invitationCode.equalsIgnoreCase(code.trim())) return c;
        return null;
    }

    Circle createCircle(User creator, String name) {
        Circle c = new Circle();
        c.id = newId();
        c.name = name;
        c.creatorUid = creator.id;
        c.invitationCode = newInvitationCode();
        c.members.put(creator.id, new Member());
        circles.put(c.id, c);
        creator.currentCircleId = c.id;
        // The circle's own chat room: every member is in it; while it holds the creator alone the app shows "invite".
        Room room = new Room();
        room.id = newId();
        room.circleId = c.id;
        room.circleRoom = true;
        room.members.add(creator.id);
        rooms.put(room.id, room);
        return c;
    }

    private String newInvitationCode() {
        String abc = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) sb.append(abc.charAt(random.nextInt(abc.length())));
            if (circleByCode(sb.toString()) == null) return sb.toString();
        }
    }

    void join(Circle c, User u) {
        if (c.members.containsKey(u.id)) return;
        c.members.put(u.id, new Member());
        u.currentCircleId = c.id;
        for (Room r : rooms.values()) if (r.circleId == c.id && r.circleRoom) r.members.add(u.id);
        for (int uid : c.members.keySet())
            if (uid != u.id) notify(uid, "JoinCircle", "New circle member",
                    displayName(u) + " joined " + c.name, u, c.id);
    }

    /** Takes a user out of a circle with everything of theirs in it; an emptied circle is deleted. */
    void removeMember(Circle c, int uid) {
        c.members.remove(uid);
        inOuts.values().removeIf(io -> io.circleId == c.id && (io.observerUid == uid || io.trackedUid == uid));
        speedAlerts.values().removeIf(a -> a.circleId == c.id && (a.observerUid == uid || a.trackedUid == uid));
        batteryAlerts.values().removeIf(a -> a.circleId == c.id && (a.observerUid == uid || a.trackedUid == uid));
        for (Room r : rooms.values()) if (r.circleId == c.id) r.members.remove(Integer.valueOf(uid));
        User u = users.get(uid);
        if (u != null && u.currentCircleId != null && u.currentCircleId == c.id) {
            List<Circle> left = circlesOf(u);
            u.currentCircleId = left.isEmpty() ? 0 : left.get(0).id;
        }
        if (c.members.isEmpty()) {
            circles.remove(c.id);
            places.values().removeIf(p -> p.circleId == c.id);
            inOuts.values().removeIf(io -> io.circleId == c.id);
            rooms.values().removeIf(r -> r.circleId == c.id);
        } else if (c.creatorUid == uid) {
            c.creatorUid = c.members.keySet().iterator().next();
        }
    }

    // ---------------- notifications ----------------

    Notification notify(int recipient, String type, String title, String body, User about, int circleId) {
        Notification n = new Notification();
        n.id = newId();
        n.recipient = recipient;
        n.type = type;
        n.title = title;
        n.body = body;
        n.userId = about != null ? about.id : 0;
        n.lat = about != null ? about.lat : "";
        n.lng = about != null ? about.lng : "";
        n.circleId = circleId;
        n.createdAt = now();
        notifications.add(n);
        User r = users.get(recipient);
        Server.log("notification to " + (r != null ? r.email : recipient) + ": [" + type + "] " + body);
        return n;
    }

    static String displayName(User u) {
        return u.name != null && !u.name.isEmpty() ? u.name : u.email;
    }

    // ---------------- locations ----------------

    /**
     * Stores one location upload and fires the place, speed and battery alerts that other members set
     * on this user. Returns nothing; notifications land in the feed.
     */
    void upload(User u, double lat, double lng, int battery, double acc, int speedKmh, long steps, long time) {
        long t = time > 0 && time < now() + 86400 ? time : now();
        boolean hadPosition = u.hasPosition;
        Position p = new Position();
        p.lat = lat;
        p.lng = lng;
        p.speed = speedKmh;
        p.time = t;
        u.positions.add(p);
        u.lat = String.valueOf(lat);
        u.lng = String.valueOf(lng);
        u.bat = String.valueOf(battery);
        u.acc = String.valueOf(acc);
        u.speed = String.valueOf(speedKmh);
        u.stepsByDay.put(day(t), steps);
        u.updatedAt = now();
        u.hasPosition = true;

        for (Circle c : circlesOf(u)) {
            for (Place pl : places.values()) {
                if (pl.circleId != c.id) continue;
                boolean inside = distance(lat, lng, pl.lat, pl.lng) <= pl.radius;
                boolean was = u.insidePlaces.contains(pl.id);
                if (inside) u.insidePlaces.add(pl.id);
                else u.insidePlaces.remove(pl.id);
                if (!hadPosition || inside == was) continue;
                for (InOut io : inOuts.values()) {
                    if (io.placeId != pl.id || io.trackedUid != u.id) continue;
                    if (inside && io.notifyIn == 1)
                        notify(io.observerUid, "InOut", "Arrived", displayName(u) + " arrived at " + pl.name, u, c.id);
                    if (!inside && io.notifyOut == 1)
                        notify(io.observerUid, "InOut", "Left", displayName(u) + " left " + pl.name, u, c.id);
                }
            }
        }
        for (SpeedAlert a : speedAlerts.values()) {
            if (a.trackedUid != u.id) continue;
            double limitKmh = "mph".equalsIgnoreCase(a.unit) ? a.speed * 1.609344 : a.speed;
            boolean over = a.speed > 0 && speedKmh > limitKmh;
            if (over && !a.over) {
                String shown = "mph".equalsIgnoreCase(a.unit) ? Math.round(speedKmh / 1.609344) + " mph" : speedKmh + " km/h";
                notify(a.observerUid, "Speed", "Speed alert", displayName(u) + " is driving " + shown
                        + " (limit " + a.speed + " " + a.unit + ")", u, a.circleId);
            }
            a.over = over;
        }
        for (BatteryAlert a : batteryAlerts.values()) {
            if (a.trackedUid != u.id || a.isEnabled == 0) continue;
            if (battery >= 0 && battery < LOW_BATTERY && a.wasFired == 0) {
                a.wasFired = 1;
                a.updatedAt = now();
                notify(a.observerUid, "LowBattery", "Low battery", displayName(u) + "'s battery is at " + battery + "%", u, a.circleId);
            } else if (battery >= LOW_BATTERY && a.wasFired == 1) {
                a.wasFired = 0;
                a.updatedAt = now();
            }
        }
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static class Segment {
        String status;
        final List<Position> points = new ArrayList<>();
        long duration;
        int maxSpeed;
    }

    /** The user's positions in [from, to) split into stops and drives (reported or implied speed), newest first. */
    List<Segment> history(User u, long from, long to) {
        List<Segment> segs = new ArrayList<>();
        Segment cur = null;
        Position prev = null;
        for (Position p : u.positions) {
            if (p.time < from || p.time >= to) continue;
            boolean moving = p.speed >= MOVING_KMH;
            if (!moving && prev != null && p.time > prev.time) {
                double d = distance(prev.lat, prev.lng, p.lat, p.lng);
                moving = d > 100 && d / (p.time - prev.time) * 3.6 >= MOVING_KMH;
            }
            prev = p;
            String status = moving ? "drive" : "stop";
            if (cur == null || !cur.status.equals(status)) {
                if (cur != null && cur.status.equals("stop")) cur.duration = p.time - cur.points.get(0).time;
                cur = new Segment();
                cur.status = status;
                segs.add(cur);
            }
            cur.points.add(p);
            cur.maxSpeed = Math.max(cur.maxSpeed, p.speed);
        }
        for (Segment s : segs) {
            long span = s.points.get(s.points.size() - 1).time - s.points.get(0).time;
            if (s.status.equals("drive") || s.duration == 0) s.duration = span;
        }
        java.util.Collections.reverse(segs);
        return segs;
    }

    Place placeAt(int circleId, double lat, double lng) {
        for (Place p : places.values())
            if (p.circleId == circleId && distance(lat, lng, p.lat, p.lng) <= p.radius) return p;
        return null;
    }

    long stepsOn(User u, String day) {
        Long s = u.stepsByDay.get(day);
        return s == null ? 0 : s;
    }

    // ---------------- chat ----------------

    int unread(Room r, int uid) {
        int last = r.lastRead.getOrDefault(uid, 0), n = 0;
        for (Message m : r.messages) if (m.id > last && m.senderId != uid) n++;
        return n;
    }

    void markRead(Room r, int uid) {
        if (!r.messages.isEmpty()) r.lastRead.put(uid, r.messages.get(r.messages.size() - 1).id);
    }

    Message addMessage(Room r, User sender, String text, BiConsumer<Integer, Message> push) {
        Message m = new Message();
        m.id = newId();
        m.roomId = r.id;
        m.circleId = r.circleId;
        m.senderId = sender.id;
        m.text = text;
        m.createdAt = now();
        r.messages.add(m);
        markRead(r, sender.id);
        for (int uid : r.members) if (uid != sender.id) push.accept(uid, m);
        return m;
    }
}
