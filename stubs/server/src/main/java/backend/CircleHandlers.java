// Part of the replacement backend in stubs/server, a stand-in for the app's real server.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneOffset;

import static backend.Server.fail;
import static backend.Server.ok;
import static backend.Server.okData;

/** Circles: list, create, invitations and joining, members and admin rights, sharing, premium, steps goal. */
final class CircleHandlers {
    private final Server server;
    private final Store store;

    CircleHandlers(Server server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.route("GET", "/api/v1/circles", true, this::list);
        server.route("POST", "/api/v1/circles", true, this::create);
        server.route("PUT", "/api/v1/circles/{circleId}", true, this::rename);
        server.route("PUT", "/api/v1/user/current-circle", true, this::setCurrent);
        server.route("GET", "/api/v1/circles/{circleId}/users", true, this::users);
        server.route("GET", "/api/v1/circles/{circleId}/invitation", true, this::invitation);
        server.route("GET", "/api/v1/invitations/{code}", true, this::lookUpCode);
        server.route("POST", "/api/v1/invitations/{code}/join", true, this::join);
        server.route("POST", "/api/v1/circles/{circleId}/leave", true, this::leave);
        server.route("POST", "/api/v1/circles/{circleId}/users/{userId}/owner", true, this::makeOwner);
        server.route("DELETE", "/api/v1/circles/{circleId}/users/{userId}", true, this::kick);
        server.route("PUT", "/api/v1/circles/{circleId}/location-sharing", true, this::sharing);
        server.route("POST", "/api/v1/circles/{circleId}/promo-code", true, this::promoCode);
        server.route("POST", "/api/v1/circles/{circleId}/purchases", true, this::purchase);
        server.route("GET", "/api/v1/circles/{circleId}/steps-goal", true, this::stepsGoal);
        server.route("PUT", "/api/v1/circles/{circleId}/steps-goal", true, this::setStepsGoal);
    }

    /** All circles of the caller. */
    private Server.Reply list(Server.Req r) {
        JsonArray a = new JsonArray();
        for (Store.Circle c : store.circlesOf(r.user)) a.add(Views.circle(store, c, r.user, r.base));
        return okData(a);
    }

    /** success false when the caller already has a circle of that name. */
    private Server.Reply create(Server.Req r) {
        String name = r.str("name", "").trim();
        if (name.isEmpty()) return fail(200, "A circle name is required");
        for (Store.Circle c : store.circlesOf(r.user))
            if (c.name.equalsIgnoreCase(name)) return fail(200, "Already exist");
        Store.Circle c = store.createCircle(r.user, name);
        Server.log("circle " + c.id + " '" + c.name + "' created by " + r.user.email + ", invitation code " + c.invitationCode);
        JsonObject data = new JsonObject();
        data.addProperty("id", c.id);
        data.addProperty("name", c.name);
        data.addProperty("invitation_code", c.invitationCode);
        return okData(data);
    }

    /** Only the circle's admin (creator) renames it; anyone else gets 403. */
    private Server.Reply rename(Server.Req r) {
        Store.Circle c = store.memberCircle(r.integer("circleId"), r.user);
        if (c == null) return fail(200, "Circle not found");
        if (c.creatorUid != r.user.id) return fail(403, "Only the circle admin can rename it");
        String name = r.str("name", "").trim();
        if (name.isEmpty()) return fail(200, "A circle name is required");
        c.name = name;
        return okData(Views.circle(store, c, r.user, r.base));
    }

    private Server.Reply setCurrent(Server.Req r) {
        Store.Circle c = store.memberCircle(r.integer("circle_id"), r.user);
        if (c == null) return fail(200, "Not a member of this circle");
        r.user.currentCircleId = c.id;
        return ok();
    }

    /** CircleUsersData; success false for a circle the caller is not in (the app then sends them to create/join). */
    private Server.Reply users(Server.Req r) {
        Store.Circle c = store.memberCircle(r.integer("circleId"), r.user);
        if (c == null) return fail(200, "Not a member of this circle");
        JsonObject data = Views.circle(store, c, r.user, r.base);
        data.addProperty("subscribed", false);
        return okData(data);
    }

    private Server.Reply invitation(Server.Req r) {
        Store.Circle c = store.memberCircle(r.integer("circleId"), r.user);
        if (c == null) return fail(200, "Not a member of this circle");
        return okData(Views.circle(store, c, r.user, r.base));
    }

    private Server.Reply lookUpCode(Server.Req r) {
        Store.Circle c = store.circleByCode(r.str("code"));
        if (c == null) return fail(200, "No circle with this invitation code");
        return okData(Views.circle(store, c, r.user, r.base));
    }

    private Server.Reply join(Server.Req r) {
        Store.Circle c = store.circleByCode(r.str("code"));
        if (c == null) return fail(200, "No circle with this invitation code");
        store.join(c, r.user);
        Server.log(r.user.email + " joined circle " + c.id);
        return ok();
    }

    /** The caller leaves; the admin may also name another member to remove. */
    private Server.Reply leave(Server.Req r) {
        Store.Circle c = store.memberCircle(r.integer("circleId"), r.user);
        if (c == null) return fail(200, "Not a member of this circle");
        int uid = r.integer("user_id", r.user.id);
        if (uid != r.user.id && c.creatorUid != r.user.id) return fail(403, "Only the circle admin can remove others");
        if (!c.members.containsKey(uid)) return fail(200, "Not a member of this circle");
        store.removeMember(c, uid);
        return ok();
    }

    private Server.Reply makeOwner(Server.Req r) {
        Store.Circle c = store.memberCircle(r.integer("circleId"), r.user);
        if (c == null) return fail(404, "Circle not found");
        if (c.creatorUid != r.user.id) return fail(403, "Only the circle admin can do this");
        int uid = r.integer("userId");
        if (!c.members.containsKey(uid)) return fail(404, "Not a member of this circle");
        c.creatorUid = uid;
        return ok();
    }

    private Server.Reply kick(Server.Req r) {
        Store.Circle c = store.memberCircle(r.integer("circleId"), r.user);
        if (c == null) return fail(404, "Circle not found");
        if (c.creatorUid != r.user.id) return fail(403, "Only the circle admin can do this");
        int uid = r.integer("userId");
        if (uid == r.user.id || !c.members.containsKey(uid)) return fail(404, "Not a member of this circle");
        store.removeMember(c, uid);
        return ok();
    }

    /** The caller's own location_sharing in the circle (0/1). */
    private Server.Reply sharing(Server.Req r) {
        Store.Circle c = store.memberCircle(r.integer("circleId"), r.user);
        if (c == null) return fail(200, "Not a member of this circle");
        c.members.get(r.user.id).locationSharing = r.integer("status") == 0 ? 0 : 1;
        return ok();
    }

    /** No promo code is valid (the app counts only 200 as accepted). */
    private Server.Reply promoCode(Server.Req r) {
        if (store.memberCircle(r.integer("circleId"), r.user) == null) return fail(404, "Circle not found");
        return fail(404, "Promo code is not valid");
    }

    /** Purchases cannot be verified here, so validation always refuses and the circle stays unsubscribed. */
    private Server.Reply purchase(Server.Req r) {
        if (store.memberCircle(r.integer("circleId"), r.user) == null) return fail(200, "Circle not found");
        return fail(200, "Purchase could not be verified");
    }

    /**
     * Goal, today's steps per member, and yesterday's winner (most steps at or over yesterday's goal). After a won
     * day the goal reads 0 until a new one is set today: the app then lets only the winner set it.
     */
    private Server.Reply stepsGoal(Server.Req r) {
        Store.Circle c = store.memberCircle(r.integer("circleId"), r.user);
        if (c == null) return fail(200, "Not a member of this circle");
        if (c.stepsGoal == null) return fail(200, "No steps goal set");
        String today = Store.day(Store.now());
        String yesterday = LocalDate.now(ZoneOffset.UTC).minusDays(1).toString();
        Long yesterdayGoal = today.equals(c.stepsGoalDay) ? c.stepsGoalBefore : c.stepsGoal;
        JsonObject steps = new JsonObject();
        Store.User winner = null;
        long best = 0;
        for (int uid : c.members.keySet()) {
            Store.User u = store.users.get(uid);
            steps.addProperty(String.valueOf(uid), (int) Math.min(Integer.MAX_VALUE, store.stepsOn(u, today)));
            long y = store.stepsOn(u, yesterday);
            if (yesterdayGoal != null && y >= yesterdayGoal && y > best) {
                best = y;
                winner = u;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("steps_goal", winner != null && !today.equals(c.stepsGoalDay) ? 0 : c.stepsGoal);
        data.add("users_steps", steps);
        data.add("last_winner", winner == null ? JsonNull.INSTANCE : Views.user(store, winner, c, r.user, r.base));
        data.addProperty("last_winner_steps", (int) Math.min(Integer.MAX_VALUE, best));
        return okData(data);
    }

    private Server.Reply setStepsGoal(Server.Req r) {
        Store.Circle c = store.memberCircle(r.integer("circleId"), r.user);
        if (c == null) return fail(200, "Not a member of this circle");
        long goal = r.lng("steps_goal", 0);
        if (goal <= 0) return fail(200, "The goal must be above 0");
        String today = Store.day(Store.now());
        if (!today.equals(c.stepsGoalDay)) c.stepsGoalBefore = c.stepsGoal;
        c.stepsGoal = goal;
        c.stepsGoalDay = today;
        for (int uid : c.members.keySet())
            if (uid != r.user.id) store.notify(uid, "StepsCompetitionGoalSet", "Steps goal",
                    Store.displayName(r.user) + " set the daily steps goal to " + goal, r.user, c.id);
        return ok();
    }
}
