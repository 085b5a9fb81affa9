/*
 * Presenter for the main screen: each server operation is an asynchronous Retrofit call through
 * NetworkingManager's main API whose callback hands results to the view, and most failures end
 * silently or only in logs. The current circle id is shared state: it is read from preferences at
 * construction, replaced when the server confirms updateCurrentCircleId, and read by the history
 * request and the notification filter. A rejected circle update falls back to reloading all
 * circles and retrying with the first, or sends the user to join or create a circle.
 * connectSockets and disconnectSockets add and remove this presenter's listeners on the
 * application's socket, and every listener hops to the UI thread through the activity.
 * getDateHeadersList rebuilds both the full and the circle-filtered notification lists with date
 * header rows.
 */
package com.example.justinaszableckisand.familylocatorv2.cMainScreen;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.support.annotation.NonNull;
import android.util.Log;

import com.example.justinaszableckisand.familylocatorv2.MainApplication;
import com.example.justinaszableckisand.familylocatorv2.DefaultConstants;
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.CircleData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.CircleResponse;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.History;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.HistoryUser;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.Messages.MessagesResponse;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Notifications.NotificationData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Notifications.NotificationsResponse;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.Place;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.CircleUsers;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.rSockets.UserLocationUpdated;
import com.example.justinaszableckisand.familylocatorv2.xServices.next.BasicApiResponse;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HelperUtilitys;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.google.gson.Gson;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The context given to the constructor must be an Activity, and connectSockets further needs it to
 * be a MainScreenActivity, because both are cast without a check.
 */
public class MainScreenPresenter implements MainScreenContract.Presenter {

    private final static String TAG = "mainScreenPresenter";
    /**
     * Same object as mContext, kept as an Activity so socket listeners, which are called off the
     * main thread, can post their work with runOnUiThread.
     */
    Activity activity;
    Type founderListType;
    /**
     * Both are replaced on each getDateHeadersList call: the first holds every notification with
     * headers, the second only the current circle's, with its own headers.
     */
    List<NotificationData> allNotificationsList, filteredNotificationsList;
    /**
     * Used by onUserUpdate to turn a socket payload into a UserLocationUpdated object.
     */
    Gson gson;

    private static String SOCKET_EVENT = "onSocketEvent";
    /**
     * Static, so the list is shared by every presenter instance and survives a new one; it stays
     * null until a getCircleUsers call succeeds, and getUsers returns that null.
     */
    private static List<User> mUserList = null;
    private final MainScreenContract.View mView;
    private final Context mContext;
    /**
     * Read in the constructor, with 0 when unset, and set to each circle the server confirms in
     * updateCurrentCircleId. It is used for the history request and the notification filter.
     */
    private int mCircleId;

    /**
     * Null until connectSockets runs; disconnectSockets checks for that before removing listeners.
     */
    private Socket mSocket;

    /**
     * Written only inside UI-thread runnables, set by onConnect and cleared by onDisconnect.
     */
    private Boolean isConnected = false;
    /**
     * Name of the per-user socket event, for example "user_42" for user id 42; it is kept so
     * disconnectSockets removes the listener under the same name it was added with.
     */
    private String userEvent = "";
    /**
     * The last history response, its first user entry and the last clicked user; the history
     * callback reads these fields when the response arrives, not when the request was made.
     */
    private History history;
    private HistoryUser historyUser;
    private User user;

    /**
     * Casting the context to Activity throws ClassCastException for any other kind of context.
     */
    public MainScreenPresenter(@NotNull Context mContext, MainScreenContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
        activity = (Activity) mContext;
        gson = new Gson();
        mCircleId = SharedPreferenceUtils.getInstance(mContext).getIntValue("current_circle_id", 0);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onResume() {
    }

    /**
     * Filled from the "api_key" preference, default empty, on each onItemClick and passed to the
     * history request.
     */
    private String mUserApiKey;
    @SuppressWarnings("ConstantConditions")
    @Override
    public void getCircleUsers(int circleId, @NotNull String apiKey) {
        // Only a 2xx response with a body reaches the view; a non-2xx response, an empty body or a
        // network failure leaves the screen and stored list unchanged.
        Call<CircleUsers> circleUsersCall = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).getAllCircleUsers(circleId, apiKey);
        circleUsersCall.enqueue(new Callback<CircleUsers>() {
            @Override
            public void onResponse(@NotNull Call<CircleUsers> call, @NotNull Response<CircleUsers> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // On success, the current user's sharing flag is saved first, then the view
                    // gets the title, users and subscription data, and only then is the list
                    // stored statically and in preferences.
                    if (response.body().getSuccess()){

                        List<User> users = response.body().getData().getUsers();
                        saveUserInfo(users);
                        mView.setCircleTitle(response.body().getData().getName());
                        mView.setUsers(users);
                        mView.setSubscribed(response.body().getData());
                        mUserList = users;
                        // The users are also persisted as JSON under "current_circle_user_list",
                        // overwriting the list of whatever circle was loaded before.
                        String userGSON = new Gson().toJson(users);
                        SharedPreferenceUtils.getInstance(mContext).setValue("current_circle_user_list", userGSON);

                    } else if (!response.body().getSuccess()){
                        // A body with success false is reported to the view as error code 2.
                        mView.onError(2);
                    } else {
                        mView.onError(1);
                    }
                }
            }

            @Override
            public void onFailure(@NotNull Call<CircleUsers> call, @NotNull Throwable t) {
            }
        });
    }

    /**
     * Finds the logged-in user by the "user_id" preference, default 0, and stores that user's
     * location sharing value; the loop stops at the first match, and with no match the stored
     * value is left as it was.
     */
    private void saveUserInfo(List<User> users) {
        int currentUserId = SharedPreferenceUtils.getInstance(mContext).getIntValue("user_id", 0);

        for (User user : users ){
            if (user.getId() == currentUserId){
                SharedPreferenceUtils.getInstance(mContext).setValue("user_location_sharing", user.getLocationSharing());
                break;
            }
        }
    }
    @Override
    public void getCirclePlaces(int circleId, @NotNull String apiKey) {
        // Hands the whole Place body to the view on a 2xx response with a body; every other
        // outcome is dropped.
        Call<Place> placeCall = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).getPlace(circleId, apiKey);
        placeCall.enqueue(new Callback<Place>() {
            @Override
            public void onResponse(@NotNull Call<Place> call, @NotNull Response<Place> response) {
                if (response.isSuccessful() && response.body() != null) {
                    mView.setPlaces(response.body());
                }
            }

            @Override
            public void onFailure(@NotNull Call<Place> call, @NotNull Throwable t) {
            }
        });
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void getId(@NotNull String apiKey) {
        // Acts only when the server returns more than one circle: with ids 5 and 9, the view gets
        // 5 as its circle id and then the selection flow; with zero or one circle the view gets
        // nothing.
        Call<CircleResponse> circleResponseCall = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).getCircleInfo(apiKey);
        circleResponseCall.enqueue(new Callback<CircleResponse>() {
            @Override
            public void onResponse(@NotNull Call<CircleResponse> call, @NotNull Response<CircleResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                    CircleResponse circleResponse = response.body();
                    if (circleResponse.getData().size() > 1){
                    mView.setCircleId(circleResponse.getData().get(0).getId());
                    mView.prepareAndHandleCircleSelect(circleResponse);
                    }
                }
            }

            @Override
            public void onFailure(@NotNull Call<CircleResponse> call, @NotNull Throwable t) {
            }
        });
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void getAllCircles(@NotNull String apiKey) {
        // Unlike getId, any non-null circle list, even an empty one, is saved and passed to the
        // circle selection flow.
        Call<CircleResponse> circleResponseCall = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).getCircleInfo(apiKey);
        circleResponseCall.enqueue(new Callback<CircleResponse>() {
            @Override
            public void onResponse(@NotNull Call<CircleResponse> call, @NotNull Response<CircleResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                    CircleResponse circleResponse = response.body();
                    saveUserCircles(circleResponse);
                    if (circleResponse.getData() != null){
                    mView.prepareAndHandleCircleSelect(circleResponse);
                    }
                }
            }

            @Override
            public void onFailure(@NotNull Call<CircleResponse> call, @NotNull Throwable t) {
            }
        });
    }

    /**
     * The circle the fallback below last retried. A server that keeps answering success=false gets
     * that circle once, and the next rejection sends the user to join or create a circle.
     */
    private int mFallbackCircleId = 0;

    /**
     * Fallback after updateCurrentCircleId is rejected: reloads all circles and retries the update
     * with the first one, unless the fallback has already retried that one.
     */
    private void getAllUserCircles(final String apiKey) {
        // A network failure ends in the empty onFailure, so the user is neither retried nor sent
        // to join or create a circle.
        Call<CircleResponse> circleResponseCall = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).getCircleInfo(apiKey);
        circleResponseCall.enqueue(new Callback<CircleResponse>() {
            @Override
            public void onResponse(@NotNull Call<CircleResponse> call, @NotNull Response<CircleResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().getData() != null) {
                        CircleResponse circleResponse = response.body();
                        saveUserCircles(circleResponse);

                        // take the first circle, otherwise the user has to join or create one
                        if (circleResponse.getData() != null) {

                            // A first circle with id 0 counts as no circle, matching the default
                            // of 0 used for "current_circle_id", and so does one already retried.
                            // An empty list or a non-2xx response also sends the user to join or
                            // create a circle.
                            if (circleResponse.getData().size() > 0 && circleResponse.getData().get(0).getId() != 0 && circleResponse.getData().get(0).getId() != mFallbackCircleId){
                               // save circle id in server side
                               mFallbackCircleId = circleResponse.getData().get(0).getId();
                               // Trace with a first circle id of 7: the first rejection stores 7
                               // and retries 7; if that is rejected too, this method runs again,
                               // sees 7 equal to mFallbackCircleId and forces join or create.
                               updateCurrentCircleId(circleResponse.getData().get(0).getId(), apiKey);
                            } else {
                                mView.forceUserToJoinOrCreateCircle();
                            }
                        } else {
                            mView.forceUserToJoinOrCreateCircle();
                        }
                    } else {
                        // A 2xx response without a body or without a data list also sends the user
                        // to join or create a circle.
                        mView.forceUserToJoinOrCreateCircle();
                    }
                } else {
                    mView.forceUserToJoinOrCreateCircle();
                }
            }

            @Override
            public void onFailure(@NotNull Call<CircleResponse> call, @NotNull Throwable t) {
            }
        });
    }

    /**
     * Serializes the whole response, not just the ids, and replaces whatever
     * "all_current_user_circles" held before.
     */
    private void saveUserCircles(CircleResponse circleResponse) {
        Gson gson = new Gson();
        String json = gson.toJson(circleResponse);
        SharedPreferenceUtils.getInstance(this.mContext).setValue("all_current_user_circles", json);
    }

    @Override
    public void updateCurrentCircleId(final int circleId, @NotNull String apiKey) {
        // Three rejections lead to getAllUserCircles: a non-2xx response, a missing body, or
        // success false. A network failure does nothing, so mCircleId keeps its old value.
        Call<BasicApiResponse> updateCurrentCircleIdCall = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).updateCurrentCircleId(circleId, apiKey);
        updateCurrentCircleIdCall.enqueue(new Callback<BasicApiResponse>() {
            @Override
            public void onResponse(Call<BasicApiResponse> call, Response<BasicApiResponse> response) {
                if (response.isSuccessful()){
                    if (response.body() != null){
                        if (response.body().getSuccess()){
                            // The field is set before prepareFragmentsData so later history
                            // requests and notification filtering in this presenter use the new
                            // circle; this method writes only the field, not the
                            // "current_circle_id" preference read in the constructor.
                            mCircleId = circleId;
                            mView.prepareFragmentsData(circleId, apiKey);
                        } else {
                            getAllUserCircles(apiKey);
                        }
                    } else {
                        getAllUserCircles(apiKey);
                    }
                } else {
                    getAllUserCircles(apiKey);
                }
            }

            @Override
            public void onFailure(Call<BasicApiResponse> call, Throwable t) {

            }
        });
    }

    // TODO : update user info
    @Override
    public void updateUserInfo(@NotNull String userEmail, @NotNull String userPassword) {

    }

    @Override
    public void connectSockets(final int userId) {
        userEvent = "user_" + String.valueOf(userId);
        // Requires mContext to be a MainScreenActivity whose application is a MainApplication; the
        // socket is owned by the application, and the presenter only attaches its own listeners.
        MainApplication app = (MainApplication) ((MainScreenActivity) mContext).getApplication();
        mSocket = app.getSocket();
        mSocket.on(Socket.EVENT_CONNECTING, onConnecting);
        mSocket.on(Socket.EVENT_CONNECT, onConnect);
        mSocket.on(Socket.EVENT_DISCONNECT, onDisconnect);
        mSocket.on(Socket.EVENT_CONNECT_ERROR, onConnectError);
        // A connect timeout is routed to the same handler as a connect error.
        mSocket.on(Socket.EVENT_CONNECT_TIMEOUT, onConnectError);
        // userEvent keeps only the latest id, so disconnectSockets removes the listener added by
        // the most recent connectSockets call.
        mSocket.on(userEvent, onUserUpdate);
        mSocket.connect();
        // connect() returns before the connection is made, so the view is marked connected as soon
        // as the attempt starts; isConnected is only set later by onConnect.
        mView.updateSocketsStatus(true);
    }

    @Override
    public void disconnectSockets() {
        // Removal needs the same listener objects and event names that were registered; before any
        // connectSockets call the socket is null and only the view status changes.
        if (mSocket != null) {
            mSocket.off(Socket.EVENT_CONNECTING, onConnecting);
            mSocket.off(Socket.EVENT_CONNECT, onConnect);
            mSocket.off(Socket.EVENT_DISCONNECT, onDisconnect);
            mSocket.off(Socket.EVENT_CONNECT_ERROR, onConnectError);
            mSocket.off(Socket.EVENT_CONNECT_TIMEOUT, onConnectError);
            mSocket.off(userEvent, onUserUpdate);
            mSocket.disconnect();
        }
        mView.updateSocketsStatus(false);
    }

    @Override
    public void sendCustomRequest(@NotNull String url, @NotNull String apiKey) {
        // The key is appended with "?", so the given url must carry no query string; for url "X"
        // and key "K" the request goes to "X?api_key=K".
        String link = url + "?api_key=" + apiKey;
                Call<MessagesResponse> call = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).getChatNextPage(link);
        call.enqueue(new Callback<MessagesResponse>() {
            @Override
            public void onResponse(Call<MessagesResponse> call, Response<MessagesResponse> response) {
            }

            @Override
            public void onFailure(Call<MessagesResponse> call, Throwable t) {

            }
        });
    }

    @Override
    public void getNotifications(@NotNull String apiKey) {
        // Only a 2xx body with success true reaches the view; other outcomes are dropped.
        Call<NotificationsResponse> lNotificationsResponseCall = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).getNotifications(apiKey);
        lNotificationsResponseCall.enqueue(new Callback<NotificationsResponse>() {
            @Override
            public void onResponse(@NotNull Call<NotificationsResponse> call, @NotNull Response<NotificationsResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getSuccess()){
                        mView.updateNotificationsView(response.body().getData());
                    }
                }
            }
            @Override
            public void onFailure(Call<NotificationsResponse> call, Throwable t) {

            }
        });
    }

    @Override
    public void loadNextPage(@NotNull String url, @NotNull String apiKey) {
        // The key is appended with "&", so this url must already contain a query string, unlike
        // sendCustomRequest.
        String finalUrl = url + "&api_key=" + apiKey;
        Call<NotificationsResponse> lNextPageCall = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).getNotificationsNextPage(finalUrl);
        lNextPageCall.enqueue(new Callback<NotificationsResponse>() {
            @Override
            public void onResponse(Call<NotificationsResponse> call, @NonNull Response<NotificationsResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getSuccess()){
                        mView.updateAfterSecondPage(response.body().getData());
                    }
                }
            }

            @Override
            public void onFailure(Call<NotificationsResponse> call, Throwable t) {

            }
        });
    }

    @Override
    public void alarmCall(@NotNull String apiKey, @NotNull final String type, Location lastKnowPosition, @NotNull String time, final int batteryLevel) {
        // A NaN, negative infinite or -Double.MAX_VALUE latitude fails this comparison as a null
        // location does, and the view is told the alarm cannot fire.
        if(lastKnowPosition != null &&  lastKnowPosition.getLatitude() > -Double.MAX_VALUE ) {
            // The position update and the alarm are two independent asynchronous calls; the alarm
            // is sent whether or not the position passes the accuracy check inside
            // sendLastKnowPosition.
            sendLastKnowPosition(apiKey, lastKnowPosition, batteryLevel);
            Call<BasicApiResponse> alarmInterCall = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).allarmCall(apiKey, type, lastKnowPosition.getLatitude(), lastKnowPosition.getLongitude(),lastKnowPosition.getAltitude(), lastKnowPosition.getAccuracy(),lastKnowPosition.getSpeed(), time, batteryLevel);
            alarmInterCall.enqueue(new Callback<BasicApiResponse>() {
                @Override
                public void onResponse(@NotNull Call<BasicApiResponse> call, @NotNull Response<BasicApiResponse> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            if (response.body().getSuccess()) {
                                // Result codes for the view: 1 when the server reports success, -1
                                // for success false, an empty body or a non-2xx response, and -2
                                // for a network failure.
                                mView.notifyUserFinishTaskAlarm(1, type);
                            } else {
                                mView.notifyUserFinishTaskAlarm(-1, type);
                            }
                        } else {
                            mView.notifyUserFinishTaskAlarm(-1, type);
                        }
                    } else {
                        mView.notifyUserFinishTaskAlarm(-1, type);
                    }
                }

                @Override
                public void onFailure(@NotNull Call<BasicApiResponse> call, @NotNull Throwable t) {
                    mView.notifyUserFinishTaskAlarm(-2, type);
                    Log.e(TAG, "on failure alert");
                }
            });
        } else
        {
             mView.cancelIfAllarmCantFire();
        }

    }
    /**
     * Sends the position as a user edit only when the reported accuracy is under 60 meters: 45 is
     * sent, while 60 or 75 is only logged. The key comes from the "api_key" preference, not from
     * apiKey, and steps come from "user_day_steps", default 0.
     */
    private void sendLastKnowPosition(String apiKey, Location lastknownPosition, int networkStatus) {

        // Seconds since the epoch, narrowed to int when passed as the last argument.
        long unixTime = System.currentTimeMillis() / 1000L;
        if (lastknownPosition.getAccuracy() < 60){
            Call<BasicApiResponse> call = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).editUser(
                    SharedPreferenceUtils.getInstance(mContext).getStringValue("api_key", ""),
                    null, null, null,null,
                    null, null, null,
                    lastknownPosition.getLatitude(), lastknownPosition.getLongitude(), networkStatus, lastknownPosition.getAccuracy(), lastknownPosition.getAltitude(), HelperUtilitys.getActualSpeed(lastknownPosition.getSpeed()),
                    SharedPreferenceUtils.getInstance(mContext).getLongValue("user_day_steps", 0), (int) unixTime);

            call.enqueue(new Callback<BasicApiResponse>() {
                // The outcome is only logged; nothing is reported to the view.
                @Override
                public void onResponse(Call<BasicApiResponse> call, Response<BasicApiResponse> response) {
                    if (response.isSuccessful()) {
                        BasicApiResponse result = response.body();
                        if (result != null) {
                            if (result.getSuccess()){
                                Log.i("Location update", "location response: " + response.toString());
                            } else {
                                Log.e(TAG, "onResponse: result.getSuccess() == false");
                            }
                        } else {
                            Log.e(TAG, "onResponse: result == null || result.getData() == null");
                        }
                    } else {
                        Log.e(TAG, "onResponse: result.cod != 200");
                    }
                }

                @Override
                public void onFailure(Call<BasicApiResponse> call, Throwable t) {
                    Log.e(TAG, "onFailure: error=" + t.getLocalizedMessage());
                }
            });

        } else {
            Log.d("location", "location was not sent to the server, because accuracy was higher than 60 -> " + lastknownPosition.getAccuracy() + "m");
        }

    }

    @Override
    public void sendFcmTokenToServer(@NotNull String apiKey,@NotNull String fcmToken) {
        // The server's answer is not reported to the view or stored.
        Call<BasicApiResponse> fcmUpdateCall = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).updateFcmToken(apiKey, fcmToken);
        fcmUpdateCall.enqueue(new Callback<BasicApiResponse>() {
            @Override
            public void onResponse(Call<BasicApiResponse> call, Response<BasicApiResponse> response) {

                if (response.isSuccessful() && response.body() != null) {
                    response.body().getSuccess().booleanValue();
                }
            }

            @Override
            public void onFailure(Call<BasicApiResponse> call, Throwable throwable) {

            }
        });
    }

    @Override
    public void onItemClick(@NotNull User user) {
        // Null is checked despite the annotation; a null user only produces log lines.
        if (user != null){
            Log.i("dsdfsfsdfs", "user not null");
            // Stored so the history callback can hand the clicked user to the view.
            this.user = user;
            mUserApiKey = SharedPreferenceUtils.getInstance(mContext).getStringValue("api_key", "");
            // Requests the history of the clicked user from today to tomorrow in the current circle.
            requestUserHistory(user.getId(), getDate(0), getDate(1), mCircleId, mUserApiKey);
        }else
        {
             Log.i("dsdfsfsdfs", "user null");
            Log.e(TAG, "User is empty");
        }
    }

    @Override
    public @NotNull String getDate(int amount) {

        // Formats the local date shifted by amount days; Calendar carries month and year, so
        // amount 1 on the last day of a month gives the first of the next.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, amount);
        return dateFormat.format(cal.getTime());
    }

    @Override
    public void requestUserHistory(int userId, final String dateFrom, final String dateTo, int circleId, final String apiKey) {

        Log.i("dsdfsfsdfs", "requestUserHistory");
        Log.i("dfsfsdfsdfdsfdsf", "2. getUserHistory Retrofit metodas pasauktas");

        // Only a 2xx body with success true reaches the view; success false, an empty body, a
        // non-2xx response and a network failure are just logged.
        Call<History> historyCall = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).getHistory(userId, dateFrom, dateTo, circleId, apiKey);
        historyCall.enqueue(new Callback<History>() {
            @Override
            public void onResponse(@NonNull Call<History> call, @NonNull Response<History> response) {
                Log.i("Fsdfsfsfsf311", "Call: " + response.toString());
                if (response.isSuccessful()) {
                    // Replaced on every 2xx response, so a response without a body leaves this
                    // field null.
                    history = response.body();
                    if (history != null) {
                        if (history.getSuccess()) {
                            if (history.getData().size() > 0) {
                                // Only the first user entry of the data is shown.
                                historyUser =  history.getData().get(0);
                                if (historyUser != null) {
                                    Log.i("dfsfsdfsdfdsfdsf", "kvieciame getUserData is 1 saukimo");
                                    Log.i("ddfsf324234", "getUserData");
                                    mView.showHistoryFragments(history, historyUser, user);
                                    mView.showHistoryBackButton();
                                } else {
                                    Log.i("dfsfsdfsdfdsfdsf", "historyUser YRA NULL, po 1 saukimo");
                                }
                            } else {
                                // historyUser is not reassigned on this path, so the view gets the
                                // entry from the last response that had data, or null if there has
                                // been none.
                                mView.showHistoryFragments(history, historyUser, user);
                                mView.showHistoryBackButton();
                                Log.i("dfsfsdfsdfdsfdsf", "requestUserHistory call -> NULL EMPTY");
                            }
                        } else {
                            Log.i("dfsfsdfsdfdsfdsf", "history.getSuccess() empty");
                        }
                    }
                }
            }
            @Override
            public void onFailure(@NonNull Call<History> call, @NonNull Throwable t) {
                Log.i("dfsfsdfsdfdsfdsf", "requestUserHistory call -> onFailure");
                Log.i("dfsfsdfsdfdsfdsf", t.toString());

            }
        });
    }

    @Override
    public @NotNull List<User> getUsers() {
    // Returns null before any successful getCircleUsers, despite the NotNull annotation, so
    // callers have to handle that.
    if(mUserList !=null){
        Log.i("fdsffdgfdgsdfsf", "mUserList NOT null PRESENTERI");
    }else {
        Log.i("fdsffdgfdgsdfsf", "mUserList  NULL PRESENTERI");
        return null;
    }
        return mUserList;
    }

    @Override
    public @NotNull List<NotificationData> getDateHeadersList(@NotNull List<? extends NotificationData> data) {

        // Walks the items in the given order, drops existing header rows, and inserts a header
        // before each item whose getCuteDate differs from the last header. Days 1, 1, 2 give
        // header, item, item, header, item; days 1, 2, 1 give three headers, as only neighbours
        // are compared. Items without createdAt get no header and leave the last header date
        // unchanged.
        List<NotificationData> tempNotifData = new ArrayList<>();
        // Same items without any header rows, so the filter can insert headers for its own subset.
        List<NotificationData> tempNotifDataForShorting = new ArrayList<>();
        String previosDate = "";
        for (NotificationData dataCell: data){
            // skip existing date headers (type 11)
            if (dataCell.getRcType() != DefaultConstants.RC_TYPE_HEADER) {
                if (dataCell.getCreatedAt() != null) {
                    if (!HelperUtilitys.getCuteDate(dataCell.getCreatedAt()).equals(previosDate)) {
                        NotificationData lNotificationData = new NotificationData();
                        lNotificationData.setRcType(DefaultConstants.RC_TYPE_HEADER); // HeaderDate type
                        lNotificationData.setCreatedAt(dataCell.getCreatedAt());
                        tempNotifData.add(lNotificationData);
                        previosDate = HelperUtilitys.getCuteDate(dataCell.getCreatedAt());
                    }
                }
                tempNotifData.add(dataCell);
                tempNotifDataForShorting.add(dataCell);
            }
        }

        // The returned list is the same object that is stored here, so a change by the caller also
        // changes the stored list.
        setAllNotificationsList(tempNotifData);

        //Prepare filtered notifications and set
        prepareFilteredNotifications(tempNotifDataForShorting);

        return tempNotifData;
    }
    @SuppressWarnings("ConstantConditions")
    private void prepareFilteredNotifications(List<NotificationData> tempNotifData) {
        List<NotificationData> temFilteredList = new ArrayList<>();
        String previosDate = "";
        for (NotificationData dataCell: tempNotifData){
            // keep only notifications of the current circle
                if (dataCell.getData() != null && dataCell.getData().getPayLoad() != null) {
                if (dataCell.getData().getPayLoad().getCircleId() == mCircleId) {

                    if (dataCell.getCreatedAt() != null) {
                        if (!HelperUtilitys.getCuteDate(dataCell.getCreatedAt()).equals(previosDate)) {
                            NotificationData lNotificationData = new NotificationData();
                            lNotificationData.setRcType(DefaultConstants.RC_TYPE_HEADER); // HeaderDate type
                            lNotificationData.setCreatedAt(dataCell.getCreatedAt());
                            temFilteredList.add(lNotificationData);
                            previosDate = HelperUtilitys.getCuteDate(dataCell.getCreatedAt());
                        }
                    }
                    temFilteredList.add(dataCell);
                }
            }
        }

        setFilteredNotificationsList(temFilteredList);

    }

    public List<NotificationData> getAllNotificationsList() {
        return allNotificationsList;
    }

    public void setAllNotificationsList(List<NotificationData> allNotificationsList) {

        this.allNotificationsList = allNotificationsList;
    }

    public List<NotificationData> getFilteredNotificationsList() {
        return filteredNotificationsList;
    }

    /**
     * The previous list is cleared before being replaced, so any reference obtained earlier from
     * getFilteredNotificationsList becomes empty; passing the list that is already stored would
     * clear it too.
     */
    public void setFilteredNotificationsList(List<NotificationData> filteredNotificationsList) {
        if (this.filteredNotificationsList != null){
            if (this.filteredNotificationsList.size() > 0){
                this.filteredNotificationsList.clear();

            }
        }
        this.filteredNotificationsList = filteredNotificationsList;
    }


    //-------------------socket part-------------
    public Emitter.Listener onConnecting = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            // Socket callbacks arrive off the main thread; this one only logs the argument count.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    Log.e(SOCKET_EVENT, String.valueOf(args.length));
                }
            });
        }
    };
    public Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            // Also handles connect timeouts, logging the first argument.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (args[0] != null) {
                        Log.i(SOCKET_EVENT, "error " + args[0].toString());
                    }

                }
            });
        }
    };
    public Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            // The flag makes repeated connect events log only once until onDisconnect clears it.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!MainScreenPresenter.this.isConnected) {
                        Log.e(SOCKET_EVENT, "connected");

                        isConnected = true;
                    }
                }
            });
        }
    };

    public Emitter.Listener onUserUpdate = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            // The payload is parsed twice: once as a JSONObject to read "type", then with Gson
            // into UserLocationUpdated. Only that type reaches the view, "NewMessage" is only
            // logged, and other or missing types are ignored. Malformed JSON is caught and logged.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (args[0] != null) {
                        Log.i(SOCKET_EVENT, args[0].toString());
                        String eventJson = args[0].toString();

                        try {

                            JSONObject jsonObject = new JSONObject(eventJson);
                            if (jsonObject.has("type")){
                                if (jsonObject.optString("type").equals("UserLocationUpdated")){
                                    UserLocationUpdated userLocationUpdated = gson.fromJson(args[0].toString(), UserLocationUpdated.class);
                                    Log.d("uluObjectData", userLocationUpdated.getUser().getEmail());
                                    mView.updateUser(userLocationUpdated);
                                } else if (jsonObject.optString("type").equals("NewMessage")){
                                    Log.e("NewMessage", args[0].toString());

                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("UserLocationUpdate->", "Wrong json");
                        }


                    }
                }
            });
        }
    };

    public Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Clearing the flag here lets the next onConnect log again.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i(SOCKET_EVENT, "diconnected");
                    isConnected = false;
                }
            });
        }
    };

}
