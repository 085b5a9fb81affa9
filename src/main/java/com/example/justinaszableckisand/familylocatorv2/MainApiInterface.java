/*
 * Declares the Retrofit endpoints the app calls for accounts, circles, places, alerts and chat.
 * Each method returns a Call that sends nothing until it is executed or enqueued. Requests are
 * built from the annotations alone: @Path fills a placeholder in the relative path, @Field adds a
 * form field and @Query adds a query parameter. Retrofit places each value by its annotation, not
 * by its position in the parameter list. The @Url methods take the whole address at call time
 * instead of a fixed path.
 */
package com.example.justinaszableckisand.familylocatorv2;

import com.example.justinaszableckisand.familylocatorv2.PremiumActivity.models.UserPremiums;
import com.example.justinaszableckisand.familylocatorv2.Steps.StepsGoalResponse;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.BatteryAlerts.BatteryAlertResponseSingle;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.BatteryAlerts.BatteryAlertsResponse;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Circle.CreateCircleResponse;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Circle.JoinCircleResponse;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.CircleResponse;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.History;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.ChatRoomsResponse;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.CreateChatRoomResponse;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.Messages.MessagesResponse;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.SendMessage.SendMessageResponse;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Notifications.NotificationsResponse;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.InOutUsers;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.Place;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.PlaceResponse;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.UserPlaceCreatedResponse;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.SpeedAlerts.SpeedAlertsResponse;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.SpeedAlerts.SpeedAlertsResponseSingle;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.SuccessReponse;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.CircleUsers;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.UserLoginResponse;
import com.example.justinaszableckisand.familylocatorv2.xServices.next.BasicApiResponse;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Main API. Paths are relative to server 2 (https://tracker-api.example/api/v1/), except
 * saveNewPassword, which is called on server 4 (https://tracker-api.example/).
 * The api key goes in the X-Api-Key header; the next-page calls carry it as the api_key query
 * parameter of the URL the server gave. Payloads are form fields.
 */
public interface MainApiInterface {

    // user / account

    @GET("users/{userId}")
    Call<UserLoginResponse> getUserInfo(@Path("userId") int userId, @Header("X-Api-Key") String apiKey);

    /**
     * Sends the profile and the latest location sample in one form. Retrofit leaves out a field
     * whose value is null, so a null String or currentCircleId omits that key rather than sending
     * it empty. The primitive fields are always sent, zero included.
     */
    @FormUrlEncoded
    @POST("user")
    Call<BasicApiResponse> editUser(@Header("X-Api-Key") String apiKey,
                                    @Field("name") String name,
                                    @Field("email") String email,
                                    @Field("phone_number") String phoneNumber,
                                    @Field("picture") String picture,
                                    @Field("password") String password,
                                    @Field("fcm_token") String fcmToken,
                                    @Field("current_circle_id") Integer currentCircleId,
                                    @Field("lat") double lat,
                                    @Field("lng") double lng,
                                    @Field("bat") int battery,
                                    @Field("acc") double accuracy,
                                    @Field("alt") double altitude,
                                    @Field("speed") int speed,
                                    @Field("steps") long steps,
                                    @Field("time") int unixTime);

    /**
     * The picture travels as a Base64 string inside a form field. Its '+', '/' and '=' characters
     * are URL-encoded on the wire.
     */
    @FormUrlEncoded
    @POST("user/settings")
    Call<BasicApiResponse> updateUserSetings(@Header("X-Api-Key") String apiKey,
                                             @Field("password") String password,
                                             @Field("email") String email,
                                             @Field("name") String name,
                                             @Field("picture") String pictureBase64,
                                             @Field("phone_number") String phoneNumber);

    /**
     * Replaces only the push token; a null token is left out of the form.
     */
    @FormUrlEncoded
    @PUT("user/fcm-token")
    Call<BasicApiResponse> updateFcmToken(@Header("X-Api-Key") String apiKey, @Field("fcm_token") String token);

    /**
     * Sends the permission as a single int status field and no other profile data.
     */
    @FormUrlEncoded
    @PUT("user/location-permission")
    Call<BasicApiResponse> updateLocationPermission(@Header("X-Api-Key") String apiKey, @Field("status") int status);

    /**
     * A POST with no annotated body, so Retrofit sends an empty request body and the api key
     * header is the only data sent.
     */
    @POST("user/logout")
    Call<BasicApiResponse> logout(@Header("X-Api-Key") String apiKey);

    /**
     * No user id appears in the path, so the header is the only value naming the account.
     */
    @DELETE("user")
    Call<BasicApiResponse> deleteUser(@Header("X-Api-Key") String apiKey);

    /**
     * Unlike editUser, accuracy and speed are floats and time is a String here, so callers format
     * the time themselves.
     */
    @FormUrlEncoded
    @POST("user/alarm")
    Call<BasicApiResponse> allarmCall(@Header("X-Api-Key") String apiKey,
                                      @Field("type") String type,
                                      @Field("lat") double lat,
                                      @Field("lng") double lng,
                                      @Field("alt") double altitude,
                                      @Field("acc") float accuracy,
                                      @Field("speed") float speed,
                                      @Field("time") String time,
                                      @Field("bat") int battery);

    /**
     * Sends no api key, only the email; saveNewPassword later takes that email again together with
     * the code and the new password.
     */
    @FormUrlEncoded
    @POST("password/forgot")
    Call<BasicApiResponse> sendPasswordResetCode(@Field("email") String email);

    /** Called on server 4, so the relative path repeats api/v1/. */
    @FormUrlEncoded
    @POST("api/v1/password/reset")
    Call<BasicApiResponse> saveNewPassword(@Header("X-Api-Key") String apiKey,
                                           @Field("email") String email,
                                           @Field("code") String code,
                                           @Field("password") String newPassword);

    /**
     * A bodiless POST naming only the target user in the path; the asking user is known only
     * through the api key.
     */
    @POST("users/{userId}/check-in-request")
    Call<BasicApiResponse> requestUserCheckIn(@Path("userId") int userId, @Header("X-Api-Key") String apiKey);

    /**
     * userId picks the user in the path, while status carries the new value in the form.
     */
    @FormUrlEncoded
    @PUT("users/{userId}/steps-permission")
    Call<BasicApiResponse> updateStepPermission(@Header("X-Api-Key") String apiKey, @Path("userId") int userId,
                                                @Field("status") int status);

    @POST("users/{userId}/steps-invite")
    Call<BasicApiResponse> encourageEnableSteps(@Path("userId") int userId, @Header("X-Api-Key") String apiKey);

    /**
     * For example, userId 7 and circleId 3 give users/7/history with from, to and circle_id=3 as
     * query parameters. A null from or to drops that parameter, while the int circle id is always
     * sent.
     */
    @GET("users/{userId}/history")
    Call<History> getHistory(@Path("userId") int userId, @Query("from") String from, @Query("to") String to,
                             @Query("circle_id") int circleId, @Header("X-Api-Key") String apiKey);

    @GET("user/purchases")
    Call<UserPremiums> getPurchaseHistory(@Header("X-Api-Key") String apiKey);

    @GET("notifications")
    Call<NotificationsResponse> getNotifications(@Header("X-Api-Key") String apiKey);

    /**
     * An absolute URL replaces the base address entirely, while a relative one is resolved against
     * it.
     */
    @GET
    Call<NotificationsResponse> getNotificationsNextPage(@Url String url);

    // circles

    @GET("circles")
    Call<CircleResponse> getCircleInfo(@Header("X-Api-Key") String apiKey);

    /**
     * Creates a circle from its name alone; the answer type differs from updateCircleInfo's
     * JoinCircleResponse.
     */
    @FormUrlEncoded
    @POST("circles")
    Call<CreateCircleResponse> createCircle(@Header("X-Api-Key") String apiKey, @Field("name") String name);

    /**
     * Renames a circle by id and parses the answer as the same JoinCircleResponse the invitation
     * calls return.
     */
    @FormUrlEncoded
    @PUT("circles/{circleId}")
    Call<JoinCircleResponse> updateCircleInfo(@Header("X-Api-Key") String apiKey, @Path("circleId") int circleId,
                                              @Field("name") String name);

    /**
     * circleId is a form field here, not a path segment.
     */
    @FormUrlEncoded
    @PUT("user/current-circle")
    Call<BasicApiResponse> updateCurrentCircleId(@Field("circle_id") int circleId, @Header("X-Api-Key") String apiKey);

    /**
     * Returns the CircleUsers type that BatteryAlertsContract.View.setupUsersList takes.
     */
    @GET("circles/{circleId}/users")
    Call<CircleUsers> getAllCircleUsers(@Path("circleId") int circleId, @Header("X-Api-Key") String apiKey);

    /**
     * Fetches the circle's invitation by circle id; getCircleInvitation looks one up by its code
     * instead.
     */
    @GET("circles/{circleId}/invitation")
    Call<JoinCircleResponse> getInvitationCode(@Path("circleId") int circleId, @Header("X-Api-Key") String apiKey);

    /**
     * The code is URL-encoded as a path segment, so "AB 12" is requested as invitations/AB%2012.
     */
    @GET("invitations/{code}")
    Call<JoinCircleResponse> getCircleInvitation(@Path("code") String code, @Header("X-Api-Key") String apiKey);

    /**
     * Joins with the same code in the path, and the answer is a SuccessReponse rather than a
     * BasicApiResponse.
     */
    @POST("invitations/{code}/join")
    Call<SuccessReponse> addUserToCircle(@Path("code") String code, @Header("X-Api-Key") String apiKey);

    /**
     * The circle is named in the path and the leaving user in the user_id form field.
     */
    @FormUrlEncoded
    @POST("circles/{circleId}/leave")
    Call<BasicApiResponse> leaveCircle(@Path("circleId") int circleId, @Header("X-Api-Key") String apiKey,
                                       @Field("user_id") int userId);

    /**
     * Both ids fill one path, so circle 3 and user 7 give circles/3/users/7/owner; no body is
     * sent.
     */
    @POST("circles/{circleId}/users/{userId}/owner")
    Call<BasicApiResponse> makeUserAdmin(@Path("circleId") int circleId, @Header("X-Api-Key") String apiKey,
                                         @Path("userId") int userId);

    /**
     * Same path shape as makeUserAdmin without the owner segment, sent as a DELETE.
     */
    @DELETE("circles/{circleId}/users/{userId}")
    Call<BasicApiResponse> kickUser(@Path("circleId") int circleId, @Header("X-Api-Key") String apiKey,
                                    @Path("userId") int userId);

    @FormUrlEncoded
    @PUT("circles/{circleId}/location-sharing")
    Call<BasicApiResponse> askForLocationSharing(@Path("circleId") int circleId, @Header("X-Api-Key") String apiKey,
                                                 @Field("status") int status);

    /**
     * Call<Void> discards any response body, so the caller can judge the result only from the HTTP
     * status.
     */
    @FormUrlEncoded
    @POST("circles/{circleId}/promo-code")
    Call<Void> enterPromoCode(@Path("circleId") int circleId, @Header("X-Api-Key") String apiKey,
                              @Field("code") String code);

    /**
     * Passes the store purchase details as four string fields; a null among them is left out of
     * the form.
     */
    @FormUrlEncoded
    @POST("circles/{circleId}/purchases")
    Call<BasicApiResponse> validatePurchase(@Path("circleId") int circleId, @Header("X-Api-Key") String apiKey,
                                            @Field("product_id") String productId,
                                            @Field("package_name") String packageName,
                                            @Field("order_id") String orderId,
                                            @Field("purchase_token") String purchaseToken);

    @GET("circles/{circleId}/steps-goal")
    Call<StepsGoalResponse> getStepsGoal(@Path("circleId") int circleId, @Header("X-Api-Key") String apiKey);

    /**
     * The long goal is sent as its decimal text, so 10000 becomes steps_goal=10000.
     */
    @FormUrlEncoded
    @PUT("circles/{circleId}/steps-goal")
    Call<BasicApiResponse> setStepsGoal(@Header("X-Api-Key") String apiKey, @Path("circleId") int circleId,
                                        @Field("steps_goal") long stepsGoal);

    // places

    @GET("circles/{circleId}/places")
    Call<Place> getPlace(@Path("circleId") int circleId, @Header("X-Api-Key") String apiKey);

    /**
     * radius, lat and lng go out as Java double text, so a radius of 150 is sent as 150.0.
     */
    @FormUrlEncoded
    @POST("circles/{circleId}/places")
    Call<PlaceResponse> createPlace(@Header("X-Api-Key") String apiKey, @Field("name") String name,
                                    @Path("circleId") int circleId, @Field("address") String address,
                                    @Field("radius") double radius, @Field("lat") double lat,
                                    @Field("lng") double lng);

    /**
     * Unlike createPlace, the circle goes in a form field and the place id in the path.
     */
    @FormUrlEncoded
    @PUT("places/{placeId}")
    Call<PlaceResponse> updatePlace(@Header("X-Api-Key") String apiKey, @Path("placeId") int placeId,
                                    @Field("name") String name, @Field("circle_id") int circleId,
                                    @Field("address") String address,
                                    @Field("radius") double radius, @Field("lat") double lat,
                                    @Field("lng") double lng);

    @DELETE("places/{placeId}")
    Call<BasicApiResponse> deletePlace(@Path("placeId") int placeId, @Header("X-Api-Key") String apiKey);

    /**
     * Lists the in-out entries of one place; updateInOut returns this same type.
     */
    @GET("places/{placeId}/in-outs")
    Call<InOutUsers> getInOuts(@Path("placeId") int placeId, @Header("X-Api-Key") String apiKey);

    /**
     * The place comes from the path, while the tracked user, the circle and the two separate
     * notify ints are form fields.
     */
    @FormUrlEncoded
    @POST("places/{placeId}/in-outs")
    Call<UserPlaceCreatedResponse> createInOut(@Header("X-Api-Key") String apiKey, @Field("tracked_uid") int trackedUid,
                                               @Path("placeId") int placeId, @Field("circle_id") int circleId,
                                               @Field("notify_in") int notifyIn, @Field("notify_out") int notifyOut);

    /**
     * The path id is the entry's own id, not a place or user id, and only the two notify fields
     * are sent.
     */
    @FormUrlEncoded
    @PUT("in-outs/{id}")
    Call<InOutUsers> updateInOut(@Header("X-Api-Key") String apiKey, @Path("id") int id,
                                 @Field("notify_in") int notifyIn, @Field("notify_out") int notifyOut);

    // speed and battery alerts

    @GET("circles/{circleId}/speed-alerts")
    Call<SpeedAlertsResponse> getSpeedAlertsUsers(@Header("X-Api-Key") String apiKey, @Path("circleId") int circleId);

    /**
     * Speed is an int paired with a unit string.
     */
    @FormUrlEncoded
    @POST("circles/{circleId}/speed-alerts")
    Call<SpeedAlertsResponseSingle> postSpeedAlertUser(@Header("X-Api-Key") String apiKey,
                                                       @Field("tracked_uid") int trackedUid,
                                                       @Field("speed") int speed,
                                                       @Field("unit") String unit,
                                                       @Path("circleId") int circleId);

    /**
     * Takes the alert's id, not the tracked user's id.
     */
    @DELETE("speed-alerts/{id}")
    Call<BasicApiResponse> deleteSpeedAlert(@Path("id") int alertId, @Header("X-Api-Key") String apiKey);

    /**
     * Takes the api key before the circle id, the same order as
     * BatteryAlertsContract.Presenter.getBatteryAlertsUsers.
     */
    @GET("circles/{circleId}/battery-alerts")
    Call<BatteryAlertsResponse> getBatteryAlertsUsers(@Header("X-Api-Key") String apiKey, @Path("circleId") int circleId);

    /**
     * Sends only the tracked user, and the answer holds a single alert rather than the list
     * getBatteryAlertsUsers returns.
     */
    @FormUrlEncoded
    @POST("circles/{circleId}/battery-alerts")
    Call<BatteryAlertResponseSingle> postBatteryAlertUser(@Header("X-Api-Key") String apiKey,
                                                          @Field("tracked_uid") int trackedUid,
                                                          @Path("circleId") int circleId);

    /**
     * Like deleteSpeedAlert, deletes by the alert's own id in the path.
     */
    @DELETE("battery-alerts/{id}")
    Call<BasicApiResponse> deleteBatteryAlert(@Path("id") int alertId, @Header("X-Api-Key") String apiKey);

    // chat

    @GET("circles/{circleId}/chats")
    Call<ChatRoomsResponse> getCircleChats(@Path("circleId") int circleId, @Header("X-Api-Key") String apiKey);

    /** Sent as repeated user_ids[] fields. */
    @FormUrlEncoded
    @POST("circles/{circleId}/chats")
    Call<CreateChatRoomResponse> createChatRoom(@Header("X-Api-Key") String apiKey, @Path("circleId") int circleId,
                                                @Field("user_ids[]") int[] userIds);

    /**
     * Loads a room's first page of messages; later pages come through getChatNextPage.
     */
    @GET("chats/{chatId}/messages")
    Call<MessagesResponse> getChatMessages(@Path("chatId") int chatRoomId, @Header("X-Api-Key") String apiKey);

    /**
     * Parses the same MessagesResponse type as getChatMessages.
     */
    @GET
    Call<MessagesResponse> getChatNextPage(@Url String url);

    /**
     * The message text is URL-encoded in the form, so spaces and non-ASCII characters are escaped.
     */
    @FormUrlEncoded
    @POST("chats/{chatId}/messages")
    Call<SendMessageResponse> sendMessageToChatRoom(@Path("chatId") int chatRoomId, @Header("X-Api-Key") String apiKey,
                                                    @Field("message") String message);

    /**
     * A bodiless POST that carries the same chat id and key as
     * ChatActivityContract.Presenter.updateReadedMessagesBeforeLeave.
     */
    @POST("chats/{chatId}/read")
    Call<BasicApiResponse> updateReadedOnLeave(@Path("chatId") int chatId, @Header("X-Api-Key") String apiKey);
}
