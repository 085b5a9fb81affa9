/*
 * Robolectric tests that drive the history and chat screens against a live API. Each test first
 * builds a circle through circle(), which registers accounts, joins them by invitation code and
 * signs in the first one. It then seeds positions, rooms or messages through MainApiInterface,
 * starts a screen and polls with waitFor until asynchronous answers fill its lists. Clicks only
 * record the activity they would start: next takes that intent, and the test starts the target
 * itself. circleId is the only state that helpers share, so circle() must run before rooms() or
 * roomWith().
 */
package com.example.justinaszableckisand.familylocatorv2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.justinaszableckisand.familylocatorv2.History.HistoryActivity;
import com.example.justinaszableckisand.familylocatorv2.History.HistoryUserDetail.HistoryMap.HistoryMapFragment;
import com.example.justinaszableckisand.familylocatorv2.History.HistoryUserDetail.HistoryMap.HistoryMapFragmentPresenter;
import com.example.justinaszableckisand.familylocatorv2.History.HistoryUserDetail.HistoryUserActivity;
import com.example.justinaszableckisand.familylocatorv2.Messages.ChatActivity.ChatActivity;
import com.example.justinaszableckisand.familylocatorv2.Messages.MessagesRoomsActivity;
import com.example.justinaszableckisand.familylocatorv2.PremiumActivity.PremiumActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Circle.CreateCircleData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.History;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.HistoryUser;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.ChatRoomData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.Messages.MessageData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.cMainScreen.MainScreenActivity;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HistoryAllStepsAdapter;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HistoryUserAdapter;
import com.example.justinaszableckisand.familylocatorv2.zUtils.MessagesRoomsAdapter;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UIHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UserSelectPhotoAdapter;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.socket.client.Socket;

import static com.example.justinaszableckisand.familylocatorv2.TestSupport.next;
import static com.example.justinaszableckisand.familylocatorv2.TestSupport.reused;
import static com.example.justinaszableckisand.familylocatorv2.TestSupport.row;
import static com.example.justinaszableckisand.familylocatorv2.TestSupport.rowWith;
import static com.example.justinaszableckisand.familylocatorv2.TestSupport.tap;
import static com.example.justinaszableckisand.familylocatorv2.TestSupport.texts;
import static com.example.justinaszableckisand.familylocatorv2.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Member history, chat rooms, chat in a room, new chat, chat from a push or a member card. */
@RunWith(BackendTestRunner.class)
public class HistoryChatTest {
    /**
     * The Robolectric application context, used for the API client, test accounts and shared
     * preferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by circle() and read by rooms() and roomWith(). Until circle() runs it is 0, so those
     * helpers would ask about circle 0.
     */
    private int circleId;

    private MainApiInterface api() {
        // Built anew on each call through NetworkingManager, so every request in a test goes
        // through the same client setup.
        return NetworkingManager.getMainApi(context, 2);
    }

    /** The first user is signed in with a new circle; the others join it by its code. */
    private User[] circle(String... who) throws IOException {
        // who must hold at least one name, because users[0] is always filled. An empty call throws
        // ArrayIndexOutOfBoundsException.
        User[] users = new User[who.length];
        users[0] = TestAccounts.register(context, who[0]);
        // The first user owns the new circle. Its id goes into circleId, and its invitation code
        // lets the other users join.
        CreateCircleData made = TestAccounts.createCircle(context, users[0], "Family").getData();
        circleId = made.getId();
        for (int i = 1; i < who.length; i++) {
            users[i] = TestAccounts.register(context, who[i]);
            // Each later user joins with their own API key. Any failed join fails the test at once
            // rather than leaving a smaller circle.
            assertTrue(api().addUserToCircle(made.getInvitationCode(), users[i].getApiKey()).execute().isSuccessful());
        }
        // Sign-in comes after every join, so screens started later act as users[0] in a circle
        // that already lists all members.
        TestAccounts.signIn(context, users[0], circleId);
        return users;
    }

    private void say(User from, int roomId, String text) throws IOException {
        // A response without a body, such as an error status, throws NullPointerException here,
        // which also fails the test.
        assertTrue(api().sendMessageToChatRoom(roomId, from.getApiKey(), text).execute().body().getSuccess());
    }

    private List<ChatRoomData> rooms(User user) throws IOException {
        // The room list depends on whose key is used, since a user only sees rooms they belong to.
        return api().getCircleChats(circleId, user.getApiKey()).execute().body().getChatRoomData();
    }

    /** The time of day the device shows for a time in epoch seconds. */
    private static String hhmm(long epochSeconds) {
        // Seconds are multiplied by 1000 because Date takes milliseconds. For example, 1700000000
        // becomes 1700000000000 ms, formatted in the default locale and time zone.
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(epochSeconds * 1000));
    }

    private static int count(RecyclerView list) {
        // Returns -1 while no adapter is set. A wait for "== 0" or "== n" therefore cannot pass
        // before the list is wired.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // An exact 480 by 800 measure and layout gives the list a size, so its rows are laid out
        // and a scroll to the top takes effect.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start, postCreate, resume and visible, so the
        // screen is in the foreground when returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The rooms screen lists the room, a tap opens it in ChatActivity. */
    private ChatActivity openRoomFromList(String shown) {
        MessagesRoomsActivity rooms = start(MessagesRoomsActivity.class, null);
        RecyclerView list = rooms.findViewById(R.id.rcChatRooms);
        // The rooms arrive asynchronously from the API, so the click must wait for at least one
        // row.
        waitFor("rooms", () -> count(list) > 0);
        rowWith(list, shown).performClick();
        // The row click only records the ChatActivity intent. next hands it over so the chat is
        // started with the exact extras the list chose.
        return start(ChatActivity.class, next(ChatActivity.class));
    }

    private static RecyclerView messages(ChatActivity chat, int n) {
        // Requires exactly n rows, so the wait also fails if more messages than expected show up.
        waitFor(n + " messages", () -> chat.findViewById(R.id.rcMessages) != null && count(chat.findViewById(R.id.rcMessages)) == n);
        return chat.findViewById(R.id.rcMessages);
    }

    @Test
    public void historyShowsMemberDayOnListAndMap() throws Exception {
        User[] u = circle("hist", "histmember");
        // Today's local date at 12:00 is read as UTC epoch seconds. The second report, 40 * 60 =
        // 2400 seconds later, gives a 40-minute span.
        long noon = LocalDate.now().atTime(12, 0).toEpochSecond(ZoneOffset.UTC);
        for (long t : new long[]{noon, noon + 40 * 60}) {
            // Both reports carry the same latitude 54.6872 and longitude 25.2797, so they form one
            // stay at one place; t is the report time.
            assertTrue(api().editUser(u[1].getApiKey(), null, null, null, null, null, null, null,
                    54.6872, 25.2797, 80, 10, 0, 0, 0, (int) t).execute().isSuccessful());
        }

        HistoryActivity history = start(HistoryActivity.class, null);
        RecyclerView members = history.findViewById(R.id.rcUsers);
        // Two rows: the signed-in owner and the member whose history was just seeded.
        waitFor("members", () -> count(members) == 2);
        rowWith(members, u[1].getEmail()).performClick();
        Intent detail = next(HistoryUserActivity.class);
        assertEquals(u[1].getId().intValue(), detail.getIntExtra("USER_ID", 0));
        // next already took the one started intent. A null here means the tap did not start a
        // second HistoryUserActivity.
        assertNull("one tap opens the history once", shadowOf(history).getNextStartedActivity());

        HistoryUserActivity day = start(HistoryUserActivity.class, detail);
        // Two reports at the same place collapse into a single entry for the day.
        waitFor("day list", () -> day.findViewById(R.id.rc_users) != null && count(day.findViewById(R.id.rc_users)) == 1);
        assertEquals("Today", ((TextView) day.findViewById(R.id.tv_history_date)).getText().toString());
        String times = texts(row(day.findViewById(R.id.rc_users), 0));
        // With noon at 12:00 in a UTC device zone, the row must read "12:00 - 12:40 (40 min )",
        // built from the same hhmm conversion.
        assertTrue(times, times.contains(hhmm(noon) + " - " + hhmm(noon + 40 * 60) + " (40 min )"));
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) day.findViewById(R.id.mapView)).getMapAsync(m -> map[0] = m);
        // The single stop must put exactly one marker on the day map, at the reported position.
        waitFor("stop marker", () -> map[0] != null && map[0].getMarkers().size() == 1);
        Marker stop = map[0].getMarkers().get(0);
        // A tolerance of 1e-4 degrees allows for float rounding in the stored coordinates.
        assertEquals(54.6872, stop.getPosition().latitude, 1e-4);
        assertEquals(25.2797, stop.getPosition().longitude, 1e-4);
    }

    // Earlier days are for premium circles only
    @Test
    public void earlierDayOpensPremiumForFreeCircle() throws Exception {
        // A one-member circle, with no subscription set, is the free case.
        User[] u = circle("free");
        HistoryUserActivity day = start(HistoryUserActivity.class,
                new Intent(context, HistoryUserActivity.class).putExtra("USER_ID", u[0].getId().intValue()));
        waitFor("day list", () -> day.findViewById(R.id.rc_users) != null);
        // The left arrow asks for the day before today. For a free circle this must open
        // PremiumActivity and leave the shown day unchanged.
        day.findViewById(R.id.tv_left).performClick();
        next(PremiumActivity.class);
        assertEquals("Today", ((TextView) day.findViewById(R.id.tv_history_date)).getText().toString());
    }

    // The history request answers an error (the account was deleted meanwhile): the spinner goes
    @Test
    public void dayLoadingEndsOnErrorAnswer() throws Exception {
        User[] u = circle("gone");
        // Deleting the account first makes the history request for this user id come back as an
        // error.
        assertTrue(api().deleteUser(u[0].getApiKey()).execute().isSuccessful());
        HistoryUserActivity day = start(HistoryUserActivity.class,
                new Intent(context, HistoryUserActivity.class).putExtra("USER_ID", u[0].getId().intValue()));
        // The loading spinner is a fragment tagged "BaseActivity". Its removal proves the error
        // answer ends loading instead of leaving it spinning.
        waitFor("spinner gone", () -> day.getSupportFragmentManager().findFragmentByTag("BaseActivity") == null);
    }

    /** A history entry with these lat, lng pairs as its positions, ten minutes apart. */
    private static String entry(String status, double... latLng) {
        // Every entry has a fixed duration of 600 and a max_speed of "50"; only the status and
        // positions vary.
        StringBuilder json = new StringBuilder("{'status':'" + status + "','duration':600,'max_speed':'50','positions':[");
        for (int i = 0; i < latLng.length; i += 2)
            json.append(i == 0 ? "" : ",").append("{'lat':'" + latLng[i] + "','lng':'" + latLng[i + 1] + "','created_at':'2024-05-01 12:" + (10 + 5 * i) + ":00'}");
        // Single quotes keep the Java literals readable and are swapped for double quotes at the
        // end. entry("drive") yields a drive whose positions array is empty.
        return json.append("]}").toString().replace('\'', '"');
    }

    /** The map of that MapView, once every map callback asked before has run. */
    private static GoogleMap mapOf(View root, int id) {
        // A one-slot array lets the lambda hand the map back to this method.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) root.findViewById(id)).getMapAsync(m -> map[0] = m);
        waitFor("map", () -> map[0] != null);
        return map[0];
    }

    private static void onlyMarkerAt(GoogleMap map, double lat, double lng) {
        // Exactly one marker must be present, so stale markers from an earlier binding also fail
        // the check.
        assertEquals(1, map.getMarkers().size());
        assertEquals(lat, map.getMarkers().get(0).getPosition().latitude, 1e-4);
        assertEquals(lng, map.getMarkers().get(0).getPosition().longitude, 1e-4);
    }

    /** Rows [stop, drive, drive]: holder a takes drive 1, b drive 2 before a's map is ready, then a is recycled. */
    private static <H extends RecyclerView.ViewHolder> void recycleRows(RecyclerView.Adapter<H> adapter) {
        // A throwaway parent, used only so the adapter can inflate row views.
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // Both holders use view type 0, so either can be rebound to any of the three rows.
        H a = adapter.createViewHolder(parent, 0), b = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder(a, 1);
        adapter.bindViewHolder(b, 2);
        // The map is fetched after both binds. The check then shows that a's late-ready map still
        // draws drive 1, ending at 54.69, 25.29, and not b's drive.
        GoogleMap map = mapOf(a.itemView, R.id.lite_listrow_map);
        onlyMarkerAt(map, 54.69, 25.29);
        // Rebinding the same holder to drive 2 must move its single marker to drive 2's last
        // position, 54.72, 25.33.
        adapter.bindViewHolder(a, 2);
        onlyMarkerAt(map, 54.72, 25.33);
        View header = a.itemView.findViewById(R.id.linearLayoutDayDate);
        // The day header may be absent from this row layout, but it must not show for a row that
        // is not first.
        assertTrue(header == null || header.getVisibility() == View.GONE);
        // Binding the stop row must hide the top-speed block and clear the markers left by the
        // drive.
        adapter.bindViewHolder(a, 0);
        assertEquals(View.GONE, a.itemView.findViewById(R.id.relative_top_speed).getVisibility());
        assertTrue(map.getMarkers().isEmpty());
        View line = a.itemView.findViewById(R.id.vvwLine);
        // The connecting line, where the layout has one, stays visible for the stop row.
        assertTrue(line == null || line.getVisibility() == View.VISIBLE);
        adapter.bindViewHolder(a, 1);
        // Going back to a drive must show top speed again, so visibility is reset on every bind,
        // not only hidden.
        assertEquals(View.VISIBLE, a.itemView.findViewById(R.id.relative_top_speed).getVisibility());
    }

    // Recycled rows of both history lists show only their own entry, also where decimals take a comma
    @Test
    public void recycledHistoryRowsShowTheirOwnEntry() {
        // Sets the "circle_subscribed" preference to true before either adapter is built.
        SharedPreferenceUtils.getInstance(context).setValue("circle_subscribed", true);
        Locale locale = Locale.getDefault();
        // The German locale uses a comma as the decimal separator, so any number formatting in the
        // rows happens under comma decimals.
        Locale.setDefault(Locale.GERMANY);
        try {
            // Three rows: a stop, a drive from the stop to 54.69, 25.29, and a drive on to 54.72,
            // 25.33.
            String rows = entry("stop", 54.6872, 25.2797) + "," + entry("drive", 54.6872, 25.2797, 54.69, 25.29)
                    + "," + entry("drive", 54.69, 25.29, 54.72, 25.33);
            User me = new User();
            me.setEmail("rows@example.com");
            HistoryAllStepsAdapter all = new HistoryAllStepsAdapter(context, me, null);
            // The all-steps adapter is filled from a bare JSON array of entries through addAll.
            all.addAll(Arrays.asList(new Gson().fromJson("[" + rows + "]", HistoryUser[].class)));
            recycleRows(all);
            // The per-user adapter instead takes a whole History answer that wraps the same
            // entries in "data".
            recycleRows(new HistoryUserAdapter(context, new Gson().fromJson("{\"success\":true,\"data\":[" + rows + "]}", History.class), me, null));
        } finally {
            // The default locale is process-wide, so it is put back even if an assertion fails.
            Locale.setDefault(locale);
        }
    }

    /** A host of the history map without the optional item-click listener. */
    public static class MapHost extends FragmentActivity implements HistoryMapFragment.OnMapReadyListener, HistoryMapFragment.OnMapMoveListener {
        /**
         * Empty callbacks: the host only has to satisfy both listener interfaces the fragment
         * expects of its activity.
         */
        @Override public void mapReadyListener() {}
        @Override public void onMapStartedMove() {}
        @Override public void onMapFinishMove() {}
    }

    // The history map shows a stop for such a host, and keeps a drive without positions off the map
    @Test
    public void historyMapShowsEntriesForAnyHost() {
        User me = new User();
        me.setEmail("maphost@example.com");
        MapHost host = Robolectric.buildActivity(MapHost.class).setup().get();
        HistoryMapFragment fragment = HistoryMapFragment.newInstance();
        Bundle args = new Bundle();
        // The user is passed under the fragment's argument key before it is attached.
        args.putParcelable("bundle_map_user_constant", me);
        fragment.setArguments(args);
        // commitNow attaches the fragment synchronously, so its view and MapView exist for the
        // presenter and mapOf.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        new HistoryMapFragmentPresenter(host, fragment);
        GoogleMap map = mapOf(fragment.getView(), R.id.mapView);
        // A drive with no positions comes first. It must add nothing, and then the stop must be
        // the only marker.
        fragment.updateMap(new Gson().fromJson(entry("drive"), HistoryUser.class));
        fragment.updateMap(new Gson().fromJson(entry("stop", 54.69, 25.29), HistoryUser.class));
        onlyMarkerAt(map, 54.69, 25.29);
    }

    @Test
    public void roomsListShowsCircleChatsAndOpensOne() throws Exception {
        User[] u = circle("rooms", "roomsb", "roomsc");
        // A room of members 1 and 0 only, so member 2 must appear only in the circle-wide room.
        int roomId = roomWith(u[1], u[0]);
        say(u[1], roomId, "see you at five");

        MessagesRoomsActivity rooms = start(MessagesRoomsActivity.class, null);
        RecyclerView list = rooms.findViewById(R.id.rcChatRooms);
        // Two rooms: this pair room and the circle room of all three members.
        waitFor("two rooms", () -> count(list) == 2);
        String first = texts(row(list, 0)), circleRoom = texts(row(list, 1));
        // The pair room row names the other member and shows the last message. The row layout
        // never names the signed-in user.
        assertTrue(first, first.contains(u[1].getEmail()) && first.contains("see you at five") && !first.contains(u[2].getEmail()));
        assertTrue(circleRoom, circleRoom.contains(u[2].getEmail()) && !(first + circleRoom).contains(u[0].getEmail()));
        row(list, 0).performClick();
        Intent open = next(ChatActivity.class);
        // An opened room is tagged "existingChat" and carries its id, so ChatActivity loads that
        // room directly.
        assertEquals("existingChat", open.getStringExtra("activityType"));
        assertEquals(roomId, open.getIntExtra("chatRoomId", 0));
    }

    private int roomWith(User a, User b) throws IOException {
        // The creator's key plus the invited member ids make the room. The new room's id is read
        // from the answer.
        return api().createChatRoom(a.getApiKey(), circleId, new int[]{b.getId()}).execute().body().getData().getId();
    }

    @Test
    public void chatSendsReceivesAndLoadsOlderPages() throws Exception {
        User[] u = circle("chat", "chatb", "chatc");
        int roomId = roomWith(u[0], u[1]);
        // 25 messages, more than the first page of 20, so one older page must be loaded.
        for (int i = 1; i <= 25; i++) say(u[1], roomId, "m" + i);

        ChatActivity chat = openRoomFromList(u[1].getEmail());
        // Only the newest 20 show at first.
        RecyclerView list = messages(chat, 20);
        layout(chat);
        // Scrolling to the first row, with layout passes before and after, triggers the older page
        // that brings the list to 25.
        list.scrollToPosition(0);
        layout(chat);
        messages(chat, 25);
        rowWith(list, "m1\n");

        MainApplication app = (MainApplication) chat.getApplication();
        // Sending goes over the application's socket, so it must be connected before the tap.
        waitFor("socket", () -> app.getSocket().connected());
        ((EditText) chat.findViewById(R.id.etMessage)).setText("hello there");
        chat.findViewById(R.id.ivSendButton).performClick();
        // The sent message appears at once as row 26.
        messages(chat, 26);
        List<MessageData> held = api().getChatMessages(roomId, u[1].getApiKey()).execute().body().getMessages();
        // Index 0 of the answer from the other member's view is the message just sent, so the API
        // lists the newest first.
        assertEquals("hello there", held.get(0).getMessage());
        assertEquals(u[0].getId(), held.get(0).getSenderId());

        say(u[1], roomId, "got it");
        // A message from the other member reaches the open chat live, as row 27.
        rowWith(messages(chat, 27), "got it");

        // A second room with all three members. Its message must not leak into the pair room on
        // screen.
        int circleRoom = api().createChatRoom(u[1].getApiKey(), circleId, new int[]{u[0].getId(), u[2].getId()})
                .execute().body().getData().getId();
        say(u[1], circleRoom, "to the whole circle");
        say(u[1], roomId, "and to you");
        rowWith(messages(chat, 28), "and to you");
        // Every row is checked, not just the newest, so a stray insert anywhere fails.
        for (int i = 0; i < 28; i++) assertFalse(texts(row(list, i)).contains("to the whole circle"));
    }

    @Test
    public void newChatWithPickedMemberCreatesRoom() throws Exception {
        User[] u = circle("newchat", "newchatb", "newchatc");
        int roomB = roomWith(u[1], u[0]);
        say(u[1], roomB, "hi");
        MessagesRoomsActivity rooms = start(MessagesRoomsActivity.class, null);
        waitFor("circle room and room with b", () -> count(rooms.findViewById(R.id.rcChatRooms)) == 2);
        // The add button opens ChatActivity in new-chat mode with a member picker.
        rooms.findViewById(R.id.fabBtnAdd).performClick();
        ChatActivity chat = start(ChatActivity.class, next(ChatActivity.class));
        RecyclerView picker = chat.findViewById(R.id.rcUsers);
        // The picker lists the two other members, not the signed-in user.
        waitFor("members to pick", () -> count(picker) == 2);
        View memberB = rowWith(picker, u[1].getEmail()).findViewById(R.id.nicUserImage);
        memberB.performClick();
        // Picking member b alone shows the existing pair room with its one "hi".
        messages(chat, 1);
        memberB.performClick();
        // Tapping b again unpicks them, and the message list empties.
        messages(chat, 0);
        rowWith(picker, u[2].getEmail()).findViewById(R.id.nicUserImage).performClick();
        ((EditText) chat.findViewById(R.id.etMessage)).setText("first words");
        chat.findViewById(R.id.ivSendButton).performClick();
        // Sending with only member c picked creates a new room and shows the message.
        messages(chat, 1);

        ChatRoomData made = null;
        // As seen by member c, the only two-member room is the new one, since c is not in roomB
        // and the circle room has three.
        for (ChatRoomData r : rooms(u[2])) if (r.getUsers().size() == 2) made = r;
        assertEquals("first words", made.getLastMessage().getMessage());
        List<MessageData> inRoomB = api().getChatMessages(roomB, u[1].getApiKey()).execute().body().getMessages();
        // roomB still holds only "hi", so the new message went to a new room, not to the one b was
        // in.
        assertEquals(1, inRoomB.size());
        String title = ((TextView) chat.findViewById(R.id.tvAppBarTitle)).getText().toString();
        // The title follows the final pick, c, and no longer names b.
        assertTrue(title, title.contains(u[2].getEmail()) && !title.contains(u[1].getEmail()));
    }

    @Test
    public void pushWithChatOpensThatRoom() throws Exception {
        User[] u = circle("push", "pushb");
        int roomId = roomWith(u[1], u[0]);
        say(u[1], roomId, "are you home?");
        ChatRoomData room = null;
        for (ChatRoomData r : rooms(u[0])) if (r.getId() == roomId) room = r;

        // The push payload is the room serialized to JSON under "chat". The splash screen must
        // hand it on to ChatActivity.
        SplashActivity splash = start(SplashActivity.class,
                new Intent(context, SplashActivity.class).putExtra("chat", new Gson().toJson(room)));
        ChatActivity chat = start(ChatActivity.class, next(ChatActivity.class));
        rowWith(messages(chat, 1), "are you home?");
        // The chat title is the other member's email, not the room id or the user's own.
        assertEquals(u[1].getEmail(), ((TextView) chat.findViewById(R.id.tvAppBarTitle)).getText().toString());
    }

    // From a member card: ChatActivity gets [member, me] and finds their room; Back goes to the main screen
    @Test
    public void memberCardChatOpensRoomWithThatMember() throws Exception {
        User[] u = circle("card", "cardb");
        say(u[1], roomWith(u[1], u[0]), "on my way");
        ChatActivity chat = start(ChatActivity.class, new Intent(context, ChatActivity.class)
                .putExtra("chatFromFragment", new Gson().toJson(new User[]{u[1], u[0]})));
        rowWith(messages(chat, 1), "on my way");
        assertEquals(u[1].getEmail(), ((TextView) chat.findViewById(R.id.tvAppBarTitle)).getText().toString());
        chat.onBackPressed();
        // Back from this entry starts MainScreenActivity with FLAG_ACTIVITY_CLEAR_TOP instead of
        // just closing the chat.
        assertTrue((next(MainScreenActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    // Add works before the rooms arrive; a recycled row shows only the room it is bound to now
    @Test
    public void roomsAddBeforeRoomsArriveAndRecycledRows() throws Exception {
        User[] u = circle("rebind", "rebindb", "rebindc");
        say(u[1], roomWith(u[1], u[0]), "unread hi");
        say(u[0], roomWith(u[0], u[2]), "read hi");
        // Only onCreate runs, so the add tap happens before any room has loaded.
        ActivityController<MessagesRoomsActivity> screen = Robolectric.buildActivity(MessagesRoomsActivity.class).create();
        screen.get().findViewById(R.id.fabBtnAdd).performClick();
        assertEquals("newChat", next(ChatActivity.class).getStringExtra("activityType"));
        // The rest of the lifecycle then runs on the same screen, which starts the room load.
        RecyclerView list = screen.start().postCreate(null).resume().visible().get().findViewById(R.id.rcChatRooms);
        // Three rooms: the circle room with no message, a pair room with an unread message from b,
        // and one whose last message the user sent.
        waitFor("three rooms", () -> count(list) == 3);
        MessagesRoomsAdapter adapter = (MessagesRoomsAdapter) list.getAdapter();
        int[] order = new int[3]; // no message yet, unread, read
        for (int i = 0; i < 3; i++) {
            ChatRoomData r = adapter.getShortedChatRoomList().get(i);
            // order[kind] stores the list position of each kind: 0 for no message, 1 for unread, 2
            // for read, in the order the adapter sorted them.
            order[r.getLastMessage() == null ? 0 : r.getUnreaded() ? 1 : 2] = i;
        }
        View recycled = reused(list, order);
        // After the rebinds the row must hold exactly one image and must not pile up images from
        // earlier bindings.
        assertEquals(1, ((ViewGroup) recycled.findViewById(R.id.imagePlaceholder)).getChildCount());
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.etLastMessage).getVisibility());
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.etDate).getVisibility());
        Typeface face = ((TextView) recycled.findViewById(R.id.etLastMessage)).getTypeface();
        // A read room must not keep the bold last message of the unread room bound before it.
        assertFalse(face != null && (face.getStyle() & Typeface.BOLD) != 0);
    }

    // A mark stays with its member in a recycled picker row; each room shown in turn loads its older
    // page; a tap on send with nothing typed does nothing, so the first real message creates the chat
    @Test
    public void newChatPickerPagesAndFirstMessage() throws Exception {
        User[] u = circle("pick", "pickb", "pickc");
        // The circle room is the one with all three members; a second loop fills it and roomB with
        // 25 messages each.
        int roomB = roomWith(u[0], u[1]), circleRoom = 0;
        for (ChatRoomData r : rooms(u[0])) if (r.getUsers().size() == 3) circleRoom = r.getId();
        for (int i = 1; i <= 25; i++) {
            say(u[1], roomB, "b" + i);
            say(u[2], circleRoom, "c" + i);
        }
        MessagesRoomsActivity rooms = start(MessagesRoomsActivity.class, null);
        waitFor("rooms", () -> count(rooms.findViewById(R.id.rcChatRooms)) == 2);
        rooms.findViewById(R.id.fabBtnAdd).performClick();
        ChatActivity chat = start(ChatActivity.class, next(ChatActivity.class));
        RecyclerView picker = chat.findViewById(R.id.rcUsers);
        waitFor("members to pick", () -> count(picker) == 2);
        UserSelectPhotoAdapter adapter = (UserSelectPhotoAdapter) picker.getAdapter();
        // The picker order is not fixed, so b is member b's position, and 1 - b is member c's.
        int b = adapter.getUsersList().get(0).getId().equals(u[1].getId()) ? 0 : 1;
        // An extra holder stands in for a recycled picker row.
        UserSelectPhotoAdapter.ViewHolder recycled = adapter.createViewHolder(picker, 0);
        adapter.bindViewHolder(recycled, b);
        recycled.getNicUserImage().performClick();
        adapter.bindViewHolder(recycled, 1 - b);
        // The mark set for b must not show once the holder is bound to c.
        assertEquals(View.GONE, recycled.getFlUserChecked().getVisibility());

        // The first pass checks paging for b's room, picked through the recycled holder. The
        // second pass adds c, and b plus c together match the circle room.
        for (String member : new String[]{null, u[2].getEmail()}) {
            if (member != null) rowWith(picker, member).findViewById(R.id.nicUserImage).performClick();
            RecyclerView list = messages(chat, 20);
            layout(chat);
            list.scrollToPosition(0);
            layout(chat);
            messages(chat, 25);
        }

        // Binding back to b restores the mark, so the mark follows the member, not the holder.
        adapter.bindViewHolder(recycled, b);
        assertEquals(View.VISIBLE, recycled.getFlUserChecked().getVisibility());
        recycled.getNicUserImage().performClick();
        // Unpicking b leaves c alone. No room has only c, so the list is empty.
        messages(chat, 0);
        // tap sends the touch to the send button with nothing typed, which must not create a room
        // or a message.
        tap(chat.findViewById(R.id.ivSendButton));
        ((EditText) chat.findViewById(R.id.etMessage)).setText("hello");
        chat.findViewById(R.id.ivSendButton).performClick();
        // The first typed message creates the chat and shows as its only row.
        rowWith(messages(chat, 1), "hello");
    }

    // A time tapped open does not follow its row to another message; closing the chat takes its listeners off the socket
    @Test
    public void chatRowTimeAndSocketAfterClose() throws Exception {
        User[] u = circle("rowtime", "rowtimeb");
        int roomId = roomWith(u[0], u[1]);
        say(u[0], roomId, "one");
        say(u[0], roomId, "two");
        ActivityController<ChatActivity> screen = Robolectric.buildActivity(ChatActivity.class, new Intent(context, ChatActivity.class)
                .putExtra("chatFromFragment", new Gson().toJson(new User[]{u[1], u[0]}))).setup();
        RecyclerView list = messages(screen.get(), 2);
        RecyclerView.Adapter adapter = list.getAdapter();
        // An extra holder bound first to message 0 and then to message 1 stands in for a recycled
        // row.
        RecyclerView.ViewHolder recycled = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(recycled, 0);
        // A single ACTION_DOWN on my message is what opens its time.
        recycled.itemView.findViewById(R.id.tvMyMessage).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(View.VISIBLE, recycled.itemView.findViewById(R.id.tvUpdatedAtMy).getVisibility());
        adapter.bindViewHolder(recycled, 1);
        // Rebinding to another message must hide the time again.
        assertEquals(View.GONE, recycled.itemView.findViewById(R.id.tvUpdatedAtMy).getVisibility());

        Socket socket = ((MainApplication) screen.get().getApplication()).getSocket();
        // While the chat is open, the socket listens for the signed-in user's "user_" event.
        assertTrue(socket.hasListeners("user_" + u[0].getId()));
        screen.pause().stop().destroy();
        // Destroying the screen must take that listener off the shared application socket.
        assertFalse(socket.hasListeners("user_" + u[0].getId()));
    }

    // A chat time or a notification header from a year ago, on the same day of the month, is not today
    @Test
    public void dateOfEarlierYearIsNotToday() {
        // Noon on today's month and day a year earlier, in local time.
        LocalDateTime noon = LocalDate.now().minusYears(1).atTime(12, 0);
        // Converted to the UTC "yyyy-MM-dd HH:mm:ss" text that both helpers take as input.
        String utc = noon.atZone(ZoneId.systemDefault()).withZoneSameInstant(ZoneOffset.UTC)
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        // The expected day reads like "May 01" plus the year, in the default locale.
        String day = noon.format(DateTimeFormatter.ofPattern("MMMM dd yyyy", Locale.getDefault()));
        assertEquals(day, UIHelper.getHeaderDate(utc));
        // Formatted chat times must show the full day plus a comma rather than a bare time,
        // because the date is not today.
        assertTrue(UIHelper.getFormatedDate(utc).startsWith(day + ", "));
    }
}
