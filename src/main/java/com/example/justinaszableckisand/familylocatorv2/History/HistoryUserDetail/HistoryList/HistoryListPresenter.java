/*
 * Drives the history list screen for one user: getData picks between a single day's steps
 * (parentNumber 0) and the main list with a user header (parentNumber 1), and both paths then
 * branch on the circle's premium state. A premium main list that starts empty pages backward one
 * day at a time through loadNextPage. loadNextPage calls the history API and retries on older days
 * until data arrives or the empty-day limit is reached. getData must run before loadNextPage,
 * because it stores the user id that the request uses. The day offsets, the empty-day counter and
 * the seen-any-history flag are fields shared across those calls.
 */
package com.example.justinaszableckisand.familylocatorv2.History.HistoryUserDetail.HistoryList;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants;
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.History;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.HistoryUser;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HelperUtilitys;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UserHelper;
import com.github.ramiz.nameinitialscircleimageview.NameInitialsCircleImageView;
import com.google.android.gms.common.internal.Preconditions;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("ALL")
public class HistoryListPresenter implements HistoryListContract.Presenter{
    private final HistoryListContract.View mView;
    private static final String TAG = "HistoryListPresenter";
    private int userId;
    private Context mContext;
    private DateFormat dateFormat;
    /**
     * Day offsets from today for the next request window; starting at -1 and 0, the first page
     * asks for yesterday through today, and each loadNextPage call shifts both one day earlier.
     */
    private int from = -1;
    private int to = 0;
    private List<HistoryUser> historyUserList = null;
    private History history;
    private HistoryUser historyUser;
    /**
     * Counts consecutive empty responses in loadNextPage; it is reset to 0 when a page with data
     * arrives and compared against 10 to decide when to stop looking further back.
     */
    private int callHistoryCalls = 0;
    /**
     * Flag, 0 or 1, set once any history has been shown, so that running out of days shows only
     * the end sign instead of the empty-history header.
     */
    private int anyHistoryAtAll = 0;

    /**
     * Registers itself with the view right away; a null view throws from checkNotNull with the
     * given message.
     */
    public HistoryListPresenter(@NonNull Context context, @NonNull HistoryListContract.View mHistoryActivityViewView) {
        mContext = context;
        mView = Preconditions.checkNotNull(mHistoryActivityViewView, "mHistoryActivityViewView cannot be null!");
        mView.setPresenter(this);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {

    }

    /**
     * A null history or user is only logged. The user's id is kept for later paging requests, and
     * parentNumber values other than 0 and 1 do nothing.
     */
    @Override
    public void getData(History mHistory, int parentNumber, User user) {
        if(mHistory != null && user != null) {
            userId = user.getId();
            if (parentNumber == 0) {
                setUserHistoryList(mHistory);
                Log.i("dfsfsdfsdfdsfdsf", "setUserHistoryList ");
            } else if (parentNumber == 1) {
                mView.showBackButton();
                setUserInfo(user);
                setHistoryMainList(mHistory);
            }
        }else{
            Log.i(TAG, "history is Null or user is null");
        }
    }

    @Override
    public void getStepItem(HistoryUser mHistoryUser) {
        if(mHistoryUser != null) {
            mView.showUserStepOnMap(mHistoryUser);
        }
    }

    /**
     * Requests history for the current from/to window in the selected circle, using the circle id
     * and API key saved in shared preferences. The request runs asynchronously, so the offsets
     * have already moved one day earlier when the response arrives, and any retry from onResponse
     * asks for the next older day.
     */
    @Override
    public void loadNextPage() {
        Log.i("dfsfsdfsdfdsfdsf", "loadNextPage");

        int id_circle = SharedPreferenceUtils.getInstance(mContext).getIntValue("current_circle_id", 0);
        String api_key = SharedPreferenceUtils.getInstance(mContext).getStringValue( "api_key", "");

        Call<History> historyCall = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).getHistory(userId, getDate(from), getDate(to), id_circle, api_key);
        historyCall.enqueue(new Callback<History>() {
            @Override
            public void onResponse(@NonNull Call<History> call, @NonNull Response<History> response) {

                Log.i("fsfsdf11111", "Call: " + response.toString());

                // Only a successful HTTP response whose body reports success is handled; other
                // replies change nothing on screen.
                if (response.isSuccessful()) {

                    history = response.body();

                    if (history != null && history.getSuccess()){

                        // A non-empty page is handed to the view, clears the empty-day counter and
                        // marks that history exists.
                        if (history.getData().size() > 0){

                            historyUser = history.getData().get(0);

                            if (historyUser != null){
                                Log.i("fsfsdf11111", "All good, display new data");

                                Log.i("dfsfsdfsdfdsfdsf", "historyUser != null");

                                historyUserList = history.getData();
                                mView.setNextPage(historyUserList);

                                callHistoryCalls = 0;
                                anyHistoryAtAll = 1;
                            }else{
                                Log.i("fsfsdf11111", "historyUser YRA NULL, po 1 saukimo");
                                Log.i("dfsfsdfsdfdsfdsf", "historyUser YRA NULL, po 1 saukimo");
                            }

                        }else{

                                // Worked count: the first empty response sees 0 and retries, and
                                // retries continue while the counter is 0 through 10, so the
                                // twelfth consecutive empty response sees 11 and ends the search.
                                // The counter is raised after loadNextPage returns, which happens
                                // before the retried response's callback can run.
                                if (callHistoryCalls <= 10){
                                    loadNextPage();
                                    Log.i("dfsfsdfsdfdsfdsf", "callHistoryCalls <= 10");
                                }else if (callHistoryCalls > 10 && anyHistoryAtAll == 0){
                                    mView.showEmptyHistory(getTodayDate());
                                    mView.showEndOfHistorySign();
                                    mView.hideRecyclerView();
                                    mView.hideNestedProgressBar();
                                    Log.i("dfsfsdfsdfdsfdsf", "No user history at all");
                                }else if (callHistoryCalls > 10 && anyHistoryAtAll == 1){
                                    mView.showEndOfHistorySign();
                                    mView.hideNestedProgressBar();
                                    Log.i("dfsfsdfsdfdsfdsf", "Do not check more days");
                                }
                                callHistoryCalls++;
                            }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<History> call, @NonNull Throwable t) {
                // A failed page shows the end of the list, as running out of days does, and says why.
                mView.showEndOfHistorySign();
                mView.hideNestedProgressBar();
                DialogsToatSnackbarsHelper.showInfoSneakbar(mContext, "Check your connection", "You don't seem to have an active Internet connection. Please check your connection and try again.", R.mipmap.ic_launcher);
            }
        });

        // The window is shifted right after enqueue, not in the callback, so each call moves it
        // exactly once whatever the response.
        from--;
        to--;
        historyUserList = null;
    }

    /**
     * Formats today plus value days as yyyy-MM-dd in the default time zone; for example, -1 gives
     * yesterday's date and 0 gives today's.
     */
    @Override
    public String getDate(int value) {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, value);
        return dateFormat.format(cal.getTime());
    }

    /**
     * Opens the map dialog only when both the entry and the user are present; otherwise it just
     * logs.
     */
    @Override
    public void openMapDialog(HistoryUser mHistoryUser, User mUser) {

        if (mHistoryUser != null && mUser != null){
            mView.showMapDialog(mHistoryUser, mUser);
        }else{
            Log.i("fdsfsdfsdfdsfs", "historyUser arba user yra null -> presenterio openMapDialog");
        }
    }

    /**
     * Builds a label shaped like "<weekday>, <day> <month> <year>" from the default locale's long
     * day name and month name, with the day of month unpadded.
     */
    @Override
    public String getTodayDate() {

        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());

        String dayLongName = calendar.getDisplayName(Calendar.DAY_OF_WEEK,
                Calendar.LONG, Locale.getDefault());
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);

        String monthName = getMonthForInt(month);

        int year = calendar.get(Calendar.YEAR);

        return dayLongName + ", "  + day + " " + monthName + " " + year;
    }

    // Set user information
    private void setUserInfo(User mUser) {

        // This text is kept unless both coordinates are non-null and non-empty; in that case the
        // helper turns them into an address name.
        String userCurrentAddress = "No address available";

        if (mUser.getLat() != null && mUser.getLng() != null){
         if (!mUser.getLat().equals("") && !mUser.getLng().equals("")){
             Log.i("dsgdfgdfg", "lat: " + mUser.getLat() + " lng:"+  mUser.getLng());
             userCurrentAddress = HelperUtilitys.getAddressName(mContext, mUser.getLat(), mUser.getLng());

         }
        }


        // Initials come from the name, or from the email when the name is null or empty; the
        // header label itself still gets getName().
        String nameOrEmail;

        if (mUser.getName() != null && !mUser.getName().equals("")){
            nameOrEmail = mUser.getName();
        }else{
            nameOrEmail = mUser.getEmail();
        }

        NameInitialsCircleImageView.ImageInfo imageInfo = new NameInitialsCircleImageView.ImageInfo.Builder(UserHelper.getShortedName(nameOrEmail))
                .setImageUrl(mUser.getPicture())
                .setInvalidateImageCache(false)
                .build();

        mView.setUserData(mUser.getName(), userCurrentAddress, imageInfo);

        // The logged-in user's id from preferences, default 0, decides whether this profile is the
        // viewer's own. The viewer's own profile hides the phone and message icons and opens
        // settings. Anyone else gets chat, plus phone when a number exists.
        int currentUserId = SharedPreferenceUtils.getInstance(mContext).getIntValue("user_id", 0);

        if (currentUserId == mUser.getId()){
            mView.hidePhoneIcon();
            mView.hideMessageIcon();
            mView.openUserSettings();
        }

        mView.setUserInfoData(mUser.getLat(), mUser.getLng(), mUser.getName());

        if (currentUserId != mUser.getId()){
            mView.showUserChat(mUser);
            if (mUser.getPhoneNumber() != null){
                mView.showUserPhone(mUser.getPhoneNumber());
            }
        }
    }

    // Set main user history list
    private void setHistoryMainList(History mHistory){

        mView.showNestedProgressBar();

        // Premium users get the full list with backward paging when it starts empty; others get
        // only the given data and the premium sign.
        if (checkPremium()){
            Log.i("dfsfsdfsdfdsfdsf", "user IS premium");
            setPremiumHistory(mHistory);
            mView.hideNestedProgressBar();
        }else{
            Log.i("dfsfsdfsdfdsfdsf", "user NOT premium");
            setHistory(mHistory);
            mView.hideNestedProgressBar();
        }
    }

    // Get month by int
    private String getMonthForInt(int num) {
        // Maps a 0-based Calendar.MONTH value to the locale's full month name; indexes outside
        // 0..11 return the placeholder text.
        String month = "wrong";
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getMonths();
        if (num >= 0 && num <= 11 ) {
            month = months[num];
        }
        return month;
    }

    // Set user history details list
    private void setUserHistoryList(History mHistory){

        // Day detail view: both branches show the steps when present, and only the non-premium one
        // adds the buy-premium button.
        if (checkPremium()){
           setPremiumDayHistory(mHistory);
           Log.i("dfsfsdfsdfdsfdsf", "setUserHistoryList is premium");

        }else{
           setDayHistory(mHistory);
           Log.i("dfsfsdfsdfdsfdsf", "setUserHistoryList is not premium");

        }
    }

    // Check user circle premium state
    private boolean checkPremium(){
        return HelperUtilitys.isCirclePremium(mContext);
    }

    // Set premium user step history
    private void setPremiumHistory(History mHistory){

        // Null data does nothing. Present data marks history as seen and is shown with the end
        // sign; an empty list instead starts loadNextPage, so an empty day triggers the backward
        // search.
        List<HistoryUser> arrayList = new ArrayList<>();

        if (mHistory.getData() != null){
            arrayList = mHistory.getData();

            if (arrayList.size() > 0){
                Log.i("dfsfsdfsdfdsfdsf", "setPremiumHistory DAUGIAU 0");
                anyHistoryAtAll = 1;
                mView.showFirstHistory(arrayList);
                mView.enableNestedScrollView();
                mView.showEndOfHistorySign();
            }else{
                Log.i("dfsfsdfsdfdsfdsf", "setPremiumHistory MAZIAU 0");
                mView.enableNestedScrollView();
                loadNextPage();
            }
        }
    }

    // Set user step history
    private void setHistory(History mHistory){
    // The non-premium main list never pages: existing data is shown once with the premium sign,
    // and an empty list shows today's empty header and hides the list.
    List<HistoryUser> arrayList = new ArrayList<>();
        if (mHistory.getData() != null){
            arrayList = mHistory.getData();

            if (arrayList.size() > 0){
                Log.i("fsdfsfsfdfs", "History Exist NOT PREMIUM");
                anyHistoryAtAll = 1;
                mView.showFirstHistory(arrayList);
                mView.showEndOfHistorySign();
                mView.showPremiumSign();
            }else{
                Log.i("fsdfsfsfdfs", "History NOT Exist NOT PREMIUM && user empty today history");
                mView.showEmptyHistory(getTodayDate());
                mView.showEndOfHistorySign();
                mView.showPremiumSign();
                mView.hideRecyclerView();
            }
        }
    }

    // Set premium user day history
    private void setPremiumDayHistory(History mHistory){
    // Shows the day's steps with the end sign, or hides the list when it is empty; null data
    // leaves the view unchanged.
    List<HistoryUser> arrayList = new ArrayList<>();
        if (mHistory.getData() != null){

            arrayList = mHistory.getData();

            if (arrayList.size() > 0){
                mView.showUserHistorySteps(mHistory);
                mView.showEndOfHistorySign();
            }else{
                mView.showEndOfHistorySign();
                mView.hideRecyclerView();
            }
        }
    }

    // Set user day history
    private void setDayHistory(History mHistory){
        // Works like the premium day view but always adds the buy-premium button, whether or not
        // steps exist.
        List<HistoryUser> arrayList = new ArrayList<>();

        if (mHistory.getData() != null){

            arrayList = mHistory.getData();

            if (arrayList.size() > 0){
                Log.i("fsdfsfs42342afs", "user yra duomenu");
                mView.showUserHistorySteps(mHistory);
                mView.showEndOfHistorySign();
                mView.showBuyPremiumButton();
            }else{
            Log.i("fsdfsfs42342afs", "user nera duomenu");

                mView.showEndOfHistorySign();
                mView.hideRecyclerView();
                mView.showBuyPremiumButton();
            }
        }
    }
}
