// Part of the replacement backend in stubs/server, a stand-in for the app's real server.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static backend.Server.fail;
import static backend.Server.ok;
import static backend.Server.okData;

/** Accounts: email check, register, login, profile, tokens, password reset, deletion, notification feed, purchases. */
final class AccountHandlers {
    private final Server server;
    private final Store store;

    AccountHandlers(Server server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.route("POST", "/api/v1/user/check-email", false, this::checkEmail);
        server.route("POST", "/api/v1/user/login", false, this::login);
        server.route("POST", "/api/v1/user/register", false, this::signUp);
        server.route("GET", "/api/v1/users/{userId}", true, this::userInfo);
        server.route("POST", "/api/v1/user/settings", true, this::settings);
        server.route("PUT", "/api/v1/user/fcm-token", true, this::fcmToken);
        server.route("PUT", "/api/v1/user/location-permission", true, this::locationPermission);
        server.route("POST", "/api/v1/user/logout", true, this::logout);
        server.route("DELETE", "/api/v1/user", true, this::delete);
        server.route("POST", "/api/v1/password/forgot", false, this::forgot);
        server.route("POST", "/api/v1/password/reset", false, this::reset);
        server.route("GET", "/api/v1/user/purchases", true, this::purchases);
        server.route("GET", "/api/v1/notifications", true, this::notifications);
    }

    /** Known email: success true with the name; unknown: 404, which the app takes as a new user. */
    private Server.Reply checkEmail(Server.Req r) {
        Store.User u = store.userByEmail(r.str("email"));
        if (u == null) return fail(404, "No user with this email");
        JsonObject o = new JsonObject();
        o.addProperty("name", u.name);
        return ok(o);
    }

    private Server.Reply login(Server.Req r) {
        Store.User u = store.userByEmail(r.str("email"));
        if (u == null || !store.checkPassword(u, r.str("password"))) return fail(401, "Wrong email or password");
        return okData(Views.user(store, u, null, u, r.base));
    }

    /** New email: a new account. An existing email logs in when the password matches, else 401. */
    private Server.Reply signUp(Server.Req r) {
        String email = r.str("email", "").trim(), password = r.str("password", "");
        if (email.isEmpty() || !email.contains("@")) return fail(400, "A valid email is required");
        if (password.isEmpty()) return fail(400, "A password is required");
        Store.User u = store.userByEmail(email);
        if (u != null) {
            if (!store.checkPassword(u, password)) return fail(401, "This email is already registered");
        } else {
            u = store.register(email, password);
            Server.log("registered user " + u.id + " " + u.email);
        }
        return okData(Views.user(store, u, null, u, r.base));
    }

    /** The caller or a member of one of the caller's circles. */
    private Server.Reply userInfo(Server.Req r) {
        Store.User u = store.users.get(r.integer("userId"));
        if (u == null || !store.shareCircle(r.user, u)) return fail(404, "User not found");
        Store.Circle c = u.id == r.user.id ? null : commonCircle(r.user, u);
        return okData(Views.user(store, u, c, r.user, r.base));
    }

    private Store.Circle commonCircle(Store.User a, Store.User b) {
        Store.Circle cur = a.currentCircleId == null ? null : store.circles.get(a.currentCircleId);
        if (cur != null && cur.members.containsKey(a.id) && cur.members.containsKey(b.id)) return cur;
        for (Store.Circle c : store.circlesOf(a)) if (c.members.containsKey(b.id)) return c;
        return null;
    }

    /** Name, email, phone, password; picture is "" (keep), a URL (keep) or base64 image bytes. */
    private Server.Reply settings(Server.Req r) {
        Store.User u = r.user;
        String email = r.str("email");
        if (email != null && !email.trim().isEmpty()) {
            Store.User other = store.userByEmail(email);
            if (other != null && other.id != u.id) return fail(200, "This email is already used");
            u.email = email.trim().toLowerCase();
        }
        String password = r.str("password");
        if (password != null && !password.isEmpty()) store.setPassword(u, password);
        if (r.str("name") != null) u.name = r.str("name").trim();
        if (r.str("phone_number") != null) u.phone = r.str("phone_number").trim();
        String picture = r.str("picture");
        if (picture != null && !picture.isEmpty() && !picture.startsWith("http")) {
            try {
                u.picture = Base64.getMimeDecoder().decode(picture);
                u.pictureVersion++;
            } catch (IllegalArgumentException e) {
                return fail(200, "The picture is not valid base64");
            }
        }
        u.updatedAt = Store.now();
        return ok();
    }

    private Server.Reply fcmToken(Server.Req r) {
        r.user.fcmToken = r.str("fcm_token", "");
        return ok();
    }

    private Server.Reply locationPermission(Server.Req r) {
        r.user.locationPermission = r.integer("status");
        return ok();
    }

    /** The api key stays valid: the app sends more calls with it right after logging out. */
    private Server.Reply logout(Server.Req r) {
        r.user.fcmToken = "";
        return ok();
    }

    private Server.Reply delete(Server.Req r) {
        store.deleteUser(r.user);
        Server.log("deleted user " + r.user.id + " " + r.user.email);
        return ok();
    }

    /** Issues a 6-digit code for the email; no mail is sent, the code goes to the log. */
    private Server.Reply forgot(Server.Req r) {
        Store.User u = store.userByEmail(r.str("email"));
        if (u == null) return fail(404, "No user with this email");
        String code = store.newResetCode(u.email);
        Server.log("password reset code for " + u.email + ": " + code);
        return ok();
    }

    /** Checked by email + code (the app's api key is usually empty here). */
    private Server.Reply reset(Server.Req r) {
        Store.User u = store.userByEmail(r.str("email"));
        String password = r.str("password", "");
        if (u == null || password.isEmpty() || !store.useResetCode(u.email, r.str("code")))
            return fail(403, "Wrong reset code");
        store.setPassword(u, password);
        Server.log("password reset for " + u.email);
        return ok();
    }

    /** Validated purchases: validation always refuses, so the list is empty. */
    private Server.Reply purchases(Server.Req r) {
        JsonObject data = new JsonObject();
        data.add("data", new JsonArray());
        return okData(data);
    }

    private Server.Reply notifications(Server.Req r) {
        List<JsonObject> items = new ArrayList<>();
        for (int i = store.notifications.size() - 1; i >= 0; i--) {
            Store.Notification n = store.notifications.get(i);
            if (n.recipient == r.user.id) items.add(Views.notification(n));
        }
        return okData(Views.page(items, r.integer("page", 1), r.base + "/api/v1/notifications"));
    }
}
