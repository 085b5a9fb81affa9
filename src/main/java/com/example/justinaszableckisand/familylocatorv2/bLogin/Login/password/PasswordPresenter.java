/*
 * Presenter for the password screen. It turns the screen's three actions into Retrofit calls
 * queued through NetworkingManager and reports each outcome back to the view. loginUser and
 * createUser both pass a successful reply to saveUserInformation and differ only in the afterLogin
 * flag. After a login, the view calls getUserCircles, whose reply decides between the main screen
 * and circle creation. Transport failures and error statuses other than 401 end in the same
 * generic failure toast.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.password;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants;
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.CircleResponse;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.UserLoginResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PasswordPresenter implements PasswordContract.Presenter {

   private final Context mContext;
   private final PasswordContract.View mView;

   public PasswordPresenter(Context context, PasswordContract.View view) {
      this.mContext = context;
      this.mView = view;
      // Registers itself with the view during construction, so the view's mPresenter is set as
      // soon as this constructor returns.
      mView.setPresenter(this);
   }

   @Override
   public void onCreate() {

   }

   @Override
   public void onResume() {

   }

   @Override
   public void loginUser(String email, String password) {
      Call<UserLoginResponse> call = NetworkingManager.getLoginApi(mContext).loginCheck(email, password);

      // enqueue runs the request in the background, and Retrofit on Android delivers the callbacks
      // on the main thread, so the view can update its widgets from them.
      call.enqueue(new Callback<UserLoginResponse>() {
         @Override
         public void onResponse(@NonNull Call<UserLoginResponse> call, @NonNull Response<UserLoginResponse> response) {
            if (response.isSuccessful()) {
               UserLoginResponse userResponse = response.body();
               // true marks a login, which makes the view go on to fetch the user's circles.
               mView.saveUserInformation(true, userResponse);
            } else if (response.code() == 401) {
               mView.showToasty("Wrong password","toasty_failure");
            } else {
               mView.showToasty(" ABSOLUTE Error happened!","toasty_failure");
            }
         }

         @Override
         public void onFailure(@NonNull Call<UserLoginResponse> call, @NonNull Throwable t) {
            mView.showToasty(" ABSOLUTE Error happened!","toasty_failure");
         }
      });
   }

   @Override
   public void createUser(String email, String password) {
      Call<UserLoginResponse> call = NetworkingManager.getLoginApi(mContext).register(email, password);

      call.enqueue(new Callback<UserLoginResponse>() {
         @Override
         public void onResponse(@NonNull Call<UserLoginResponse> call, @NonNull Response<UserLoginResponse> response) {
            if (response.isSuccessful()) {
               UserLoginResponse userResponse = response.body();
               // false marks a new registration; the view then skips the circle lookup and opens
               // the create-or-join screen.
               mView.saveUserInformation(false, userResponse);
            }else if (response.code() == 401) {
               mView.showToasty( "Wrong password","toasty_failure");
            } else {
               mView.showToasty(" ABSOLUTE Error happened!","toasty_failure");
            }
         }

         @Override
         public void onFailure(Call<UserLoginResponse> call, Throwable t) {
            mView.showToasty(" ABSOLUTE Error happened!","toasty_failure");
         }
      });
   }

   @Override
   public void getUserCircles(int previousCircleId, UserLoginResponse loginResponse, String apiKey) {

      // Uses the API key taken from the login reply, which the view passes in right after saving
      // it.
      Call<CircleResponse> call = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).getCircleInfo(apiKey);

      call.enqueue(new Callback<CircleResponse>() {
         @Override
         public void onResponse(Call<CircleResponse> call, Response<CircleResponse> response) {
            if (response.isSuccessful()) {
               CircleResponse circleResponse = response.body();
               // A null data list and an empty one both send the user to the create-or-join
               // screen.
               if (circleResponse.getData() != null) {
                  if (circleResponse.getData().size() != 0) {
                     // The view's showToasty drops the "toasty_info" type, so this message is
                     // never displayed.
                     mView.showToasty("Yra duomenu","toasty_info");
                     Log.d("TCIRCLERESPONSE", response.message());
                     int circleBeingViwedId;

                     // 0 means the login reply had no current circle, so the first returned circle
                     // is chosen; otherwise the saved id is kept without checking the list.
                     // Example: previousCircleId 0 with circles [12, 40] gives 12, and
                     // previousCircleId 40 gives 40.
                     if(previousCircleId==0){
                        circleBeingViwedId = response.body().getData().get(0).getId();
                        mView.loadNeededActivity(circleBeingViwedId, DefaultConstants.ACTIVITY_MAIN, loginResponse);
                     }else {
                        circleBeingViwedId = previousCircleId;
                        mView.loadNeededActivity(circleBeingViwedId, DefaultConstants.ACTIVITY_MAIN, loginResponse);
                     }
                  } else {
                     mView.showToasty("nera","toasty_info");
                     mView.loadNeededActivity(0, DefaultConstants.ACTIVITY_JOIN_CREATE_CIRCLE, loginResponse);
                  }
               } else {
                  mView.loadNeededActivity(0, DefaultConstants.ACTIVITY_JOIN_CREATE_CIRCLE, loginResponse);
               }
            } else {
               mView.showToasty(" ABSOLUTE Error happened!","toasty_failure");
            }
         }

         @Override
         public void onFailure(Call<CircleResponse> call, Throwable t) {
            mView.showToasty(" ABSOLUTE Error happened!","toasty_failure");
         }
      });
   }

}
