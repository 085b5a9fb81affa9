/*
 * Drives the single-day history screen by keeping the day window as offsets from today in from and
 * to. For each window it fetches that day's history with Retrofit, then fetches the user's
 * profile, and only after both succeed tells the view to show the list and map fragments.
 * getCallData must run first, because it sets the window, circle id, api key, user id and today's
 * date that pressBack, pressStraight and rightButtonVisibility use. On every failed, unsuccessful
 * or null response the view's progress bar is hidden.
 */
package com.example.justinaszableckisand.familylocatorv2.History.HistoryUserDetail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants;
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.History;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.HistoryUser;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.UserLoginResponse;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HistoryUserPresenter implements HistoryUserContract.Presenter {

    private final static String TAG = HistoryUserPresenter.class.getSimpleName();

    private final Context mContext;
    private final HistoryUserContract.View mView;


    private int userID;
    private int circleID;
    private DateFormat dateFormat;
    /**
     * Day offsets from today; every change moves both together, so to is always from + 1 and each
     * request covers one day.
     */
    private int from;
    private int to;
    /**
     * Today's yyyy-MM-dd, captured in getCallData and compared in rightButtonVisibility.
     */
    private String currentDate;

    // request data
    private History history;
    private HistoryUser historyUser;

    private String userApiKey;

    public HistoryUserPresenter(@NonNull Context context,
                                @NonNull HistoryUserContract.View view) {
        mContext = context;
        mView = view;

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void getCallData(int userID) {
        mView.showProgressBar();
        from = 0;
        to = 1;
        // The stored circle id and api key, with 0 and an empty string used when absent, are
        // reused by every later request.
        circleID = SharedPreferenceUtils.getInstance(mContext).getIntValue("current_circle_id", 0);
        userApiKey = SharedPreferenceUtils.getInstance(mContext).getStringValue("api_key", "");
        this.userID = userID;
        currentDate = getCurrentDate();
        // Hidden at start because from is 0, which is the same result rightButtonVisibility gives
        // for today.
        mView.hideRightButton();
        requestUserHistory(userID, getDate(0), getDate(1), circleID, userApiKey);
    }

    @Override
    public void pressBack() {
        mView.showProgressBar();
        from--;
        to--;
        // Example: after one back press from is -1, getDate(-1) is yesterday and differs from
        // currentDate, so the right arrow shows; one forward press returns from to 0 and hides it.
        rightButtonVisibility(from);
        requestUserHistory(userID, getDate(from), getDate(to), circleID, userApiKey);
    }

    @Override
    public void pressStraight() {
        mView.showProgressBar();
        from++;
        to++;
        Log.i("fdsfsdfsdf", "From : " + from);
        Log.i("fdsfsdfsdf", "To : " + to);
        rightButtonVisibility(from);
        requestUserHistory(userID, getDate(from), getDate(to), circleID, userApiKey);
    }

    @Override
    public void requestUserHistory(int userID, String dateFrom, String dateTo, int circleID, String apiKey) {
        // Cleared so that an entry from the previous day is not reused; an empty response leaves
        // it null.
        historyUser = null;

        Call<History> historyCall = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT)
                .getHistory(userID, dateFrom, dateTo, circleID, apiKey);

        historyCall.enqueue(new Callback<History>() {
            @Override
            public void onResponse(@NonNull Call<History> call, @NonNull Response<History> response) {
                Log.i("dfsfsdfsdfdsfdsf", "Call: " + response.toString());
                if (response.isSuccessful()) {
                    history = response.body();
                    if (history != null && history.getSuccess()) {
                        // Only the first entry of the data list is shown.
                        if (history.getData().size()>0) {
                            historyUser = history.getData().get(0);
                            if (historyUser != null) {
                                Log.i("dfsfsdfsdfdsfdsf", "requestUserHistory call -> NOT EMPTY");
                                // getUserData is only enqueued here, so updateDate runs before the
                                // fragments are shown.
                                getUserData(userID);
                                mView.updateDate(getDate(dateFrom));
                            } else {
                                mView.hideProgressBar();
                                Log.i("dfsfsdfsdfdsfdsf", "historyUser YRA NULL, po 1 saukimo");
                            }
                        } else {
                            Log.i("dfsfsdfsdfdsfdsf", "requestUserHistory call -> NULL EMPTYYYYY");
                            // An empty day still loads the user and shows both fragments, with a
                            // null historyUser passed to the map.
                            mView.updateDate(getDate(dateFrom));
                            getUserData(userID);
                            mView.hideProgressBar();
                        }
                    } else {
                        Log.i("dfsfsdfsdfdsfdsf", "history.getSuccess() empty");
                        mView.hideProgressBar();
                    }
                } else {
                    mView.hideProgressBar();
                }
            }

            @Override
            public void onFailure(@NonNull Call<History> call, @NonNull Throwable t) {
                Log.i("dfsfsdfsdfdsfdsf", "requestUserHistory call -> onFailure");
                mView.hideProgressBar();
            }
        });
    }

    @Override
    public String getDate(String callDay) {
        // Returns "Today" only while the window holds its initial offsets 0 and 1; otherwise it
        // returns dateFrom, so after one back press the header shows yesterday's yyyy-MM-dd. The
        // offsets are read when the response arrives, not when the request was sent.
        if (from == 0 && to == 1) {
            return "Today";
        } else {
            return callDay;
        }
    }

    @Override
    public void getUserData(int userID) {
        Log.i("dfsfsdfsdfdsfdsf", "3. getUserData Retrofit metodas pasauktas");
        String userApiKey = SharedPreferenceUtils.getInstance(mContext).getStringValue("api_key", "");

        // Requests info for the stored userID field, using a freshly read api key.
        Call<UserLoginResponse> historyCall = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT)
                .getUserInfo(this.userID, userApiKey);
        historyCall.enqueue(new Callback<UserLoginResponse>() {
            @Override
            public void onResponse(@NonNull Call<UserLoginResponse> call, @NonNull Response<UserLoginResponse> response) {
                Log.i("dfsfsdfsdfdsfdsf", "2 call " + response.toString());
                UserLoginResponse userLoginResponse = response.body();
                if (userLoginResponse != null) {
                    User user = userLoginResponse.getData();
                    if (user != null) {
                        Log.i("dfsfsdfsdfdsfdsf", "2 saukimas completed: atvaizduojame abu fragmentus");

                        Log.i("dfsfsdfsdfdsfdsf", "getUserData");
                        // The list is shown before the map, and showMapFragment hides the progress
                        // bar.
                        mView.showListFragment(history, user);
                        mView.showMapFragment(historyUser, user);
                    } else {
                        Log.i("dfsfsdfsdfdsfdsf", "getUserData call -> NULL");
                        mView.hideProgressBar();
                    }
                } else {
                    Log.i("dfsfsdfsdfdsfdsf", "getUserData call -> NULL");
                    mView.hideProgressBar();
                }

            }

            @Override
            public void onFailure(@NonNull Call<UserLoginResponse> call, @NonNull Throwable t) {
                Log.i("dfsfsdfsdfdsfdsf", "getUserData call -> onFailure");
                mView.hideProgressBar();
            }
        });
    }

    @Override
    public void getUserHistoryStep(HistoryUser historyUser) {
        if (historyUser != null) {
            mView.updateMap(historyUser);
        }
    }

    @Override
    public String getDate(int amount) {
        // Adds the offset in days to the current time in the device zone and formats it as
        // yyyy-MM-dd, so 0 is today and -1 is yesterday; each call replaces the shared dateFormat
        // field.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, amount);
        return dateFormat.format(cal.getTime());
    }

    @Override
    public String getCurrentDate() {
        Date today = Calendar.getInstance().getTime();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(today);
    }

    @Override
    public void rightButtonVisibility(int from) {
        // Before getCallData sets currentDate, the button is left unchanged.
        if (currentDate != null) {
            if (getDate(from).equals(currentDate)) {
                mView.hideRightButton();
            } else {
                mView.showRightButton();
            }
        }
    }

    public long getFormatedDate(String date) {
        // Needs dateFormat to have been set already by getDate or getCurrentDate. Parsing in UTC
        // maps a yyyy-MM-dd string to that day's UTC midnight in epoch milliseconds; later getDate
        // calls build a new formatter, so this zone does not carry over.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date dateAsDate = null;
        try {
            dateAsDate = dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long convertedDate = dateAsDate.getTime();


        // The Calendar only carries the parsed milliseconds through, so the returned value equals
        // dateAsDate.getTime().
        Calendar endTime = Calendar.getInstance();
        TimeZone lTimeZone = endTime.getTimeZone();
        endTime.setTimeZone(lTimeZone);
        endTime.setTimeInMillis(convertedDate);

        return endTime.getTimeInMillis();
    }


}
