// Part of the replacement backend in stubs/server, a stand-in for the app's real server.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static backend.Server.fail;
import static backend.Server.ok;
import static backend.Server.okData;

/** Chat rooms of a circle, messages with paging, read marks, and the NewMessage push. */
final class ChatHandlers {
    private final Server server;
    private final Store store;

    ChatHandlers(Server server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.route("GET", "/api/v1/circles/{circleId}/chats", true, this::rooms);
        server.route("POST", "/api/v1/circles/{circleId}/chats", true, this::createRoom);
        server.route("GET", "/api/v1/chats/{chatId}/messages", true, this::messages);
        server.route("POST", "/api/v1/chats/{chatId}/messages", true, this::send);
        server.route("POST", "/api/v1/chats/{chatId}/read", true, this::read);
    }

    /** The caller's rooms in the circle, oldest activity first (the app sorts by last message and reverses). */
    private Server.Reply rooms(Server.Req r) {
        Store.Circle c = store.memberCircle(r.integer("circleId"), r.user);
        if (c == null) return fail(200, "Not a member of this circle");
        List<Store.Room> list = new ArrayList<>();
        for (Store.Room room : store.rooms.values())
            if (room.circleId == c.id && room.members.contains(r.user.id)) list.add(room);
        list.sort((a, b) -> Integer.compare(lastId(a), lastId(b)));
        JsonArray a = new JsonArray();
        for (Store.Room room : list) a.add(Views.room(store, room, r.user, r.base));
        return okData(a);
    }

    private static int lastId(Store.Room r) {
        return r.messages.isEmpty() ? r.id : r.messages.get(r.messages.size() - 1).id;
    }

    /** Members are the given ids plus the caller; an existing room with the same members is returned instead. */
    private Server.Reply createRoom(Server.Req r) {
        Store.Circle c = store.memberCircle(r.integer("circleId"), r.user);
        if (c == null) return fail(200, "Not a member of this circle");
        Set<Integer> ids = new LinkedHashSet<>();
        ids.add(r.user.id);
        List<String> raw = new ArrayList<>(r.all("user_ids[]"));
        raw.addAll(r.all("user_ids"));
        for (String s : raw) {
            for (String part : s.split(",")) {
                if (part.trim().isEmpty()) continue;
                int id = Integer.parseInt(part.trim());
                if (!c.members.containsKey(id)) return fail(200, "User " + id + " is not in this circle");
                ids.add(id);
            }
        }
        if (ids.size() < 2) return fail(200, "Choose at least one member");
        Store.Room room = null;
        for (Store.Room x : store.rooms.values())
            if (x.circleId == c.id && new LinkedHashSet<>(x.members).equals(ids)) room = x;
        if (room == null) {
            room = new Store.Room();
            room.id = store.newId();
            room.circleId = c.id;
            room.members.addAll(ids);
            store.rooms.put(room.id, room);
        }
        return okData(Views.room(store, room, r.user, r.base));
    }

    private Store.Room memberRoom(Server.Req r) {
        Store.Room room = store.rooms.get(r.integer("chatId"));
        return room != null && room.members.contains(r.user.id) ? room : null;
    }

    /** Newest first, PAGE_SIZE a page (?page=N); reading marks the room read for the caller. */
    private Server.Reply messages(Server.Req r) {
        Store.Room room = memberRoom(r);
        if (room == null) return fail(200, "Chat not found");
        List<JsonObject> items = new ArrayList<>();
        for (int i = room.messages.size() - 1; i >= 0; i--) items.add(Views.message(room.messages.get(i)));
        store.markRead(room, r.user.id);
        return okData(Views.page(items, r.integer("page", 1), r.base + "/api/v1/chats/" + room.id + "/messages"));
    }

    /** Stores the message and pushes {"type":"NewMessage","message":...} to the room's other members. */
    private Server.Reply send(Server.Req r) {
        Store.Room room = memberRoom(r);
        if (room == null) return fail(403, "Not a member of this chat");
        String text = r.str("message", "");
        if (text.trim().isEmpty()) return fail(400, "Empty message");
        Store.Message m = store.addMessage(room, r.user, text, (uid, msg) -> {
            JsonObject payload = new JsonObject();
            payload.addProperty("type", "NewMessage");
            payload.add("message", Views.message(msg));
            server.push(uid, payload);
        });
        return okData(Views.message(m));
    }

    private Server.Reply read(Server.Req r) {
        Store.Room room = memberRoom(r);
        if (room == null) return fail(200, "Chat not found");
        store.markRead(room, r.user.id);
        return ok();
    }
}
