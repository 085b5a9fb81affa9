/*
 * Static helpers for User display values and for the device's last known position. getUser finds a
 * member by id or returns a placeholder. The name helpers prefer the name over the email and
 * shorten it for avatars. getUserLastKnowPosition first starts an asynchronous fused-location
 * fetch, whose success callback saves the fix as JSON in shared preferences. It then at once
 * rebuilds a Location from whatever JSON is already stored, so it returns the fix saved by an
 * earlier call, or null. The static lastLocation is written by both the callback and the reader.
 */
package com.example.justinaszableckisand.familylocatorv2.zUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.LastKnowLocation;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.Parameters;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.github.ramiz.nameinitialscircleimageview.NameInitialsCircleImageView;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;

import java.util.List;

public class UserHelper {
    static FusedLocationProviderClient fusedLocationClient;
    static Location lastLocation = null;

    /**
     * Returns "" for a null user, the name when it is non-empty, otherwise the email, which may
     * itself be null.
     */
    public static String getUserName(User currentUser){
        String name = "";
        if(currentUser != null){
            if(currentUser.getName() != null && !currentUser.getName().equals("")){
                name = currentUser.getName();
            }else{
                name = currentUser.getEmail();
            }
        }
        return name;
    }

    /**
     * Expects getParameters() to be non-null; a battery of "80" gives " 80%", a null battery gives
     * "".
     */
    public static String getUserBattery(User currentUser){
        String batteryLevel = "";
        if(currentUser.getParameters().getBat() != null){
            batteryLevel = " " +currentUser.getParameters().getBat() + "%";
            return batteryLevel;
        }
        return batteryLevel;
    }

    /**
     * Returns the first list entry with a matching id. A null list, a userId of 0 or no match
     * gives a new placeholder with id -1, "User not found" as name and email, and "0" for every
     * numeric field. Callers can test for id -1 instead of null.
     */
    public static User getUser(List<User> usersList, int userId){
        if(usersList != null && userId != 0){
            for(User mUser:usersList){
                if(mUser.getId() == userId){
                    return mUser;
                }
            }
        }
        Parameters lParameters = new Parameters();
        lParameters.setSteps("0");
        lParameters.setAcc("0");
        lParameters.setBat("0");
        lParameters.setPhoneUsage("0");
        lParameters.setSpeed("0");

        User lUser = new User();
        lUser.setId(-1);
        lUser.setLocationSharing(1);
        lUser.setPicture("");
        lUser.setName("User not found");
        lUser.setEmail("User not found");
        lUser.setSelected(false);
        lUser.setLng("0");
        lUser.setLat("0");
        lUser.setCurrentCircleId(0);
        lUser.setApiKey("");
        lUser.setCreatedAt("");
        lUser.setUpdatedAt("");
        lUser.setBat("0");
        lUser.setParameters(lParameters);

        return lUser;
    }


    public static String getUserPhotoLink(User user){
        String userPhoto = "";
        if(user.getPicture() != null){
            userPhoto = user.getPicture();
        }
        return userPhoto;
    }

    /**
     * Keeps three characters plus "...": "Alexander" gives "Ale...", "Ann" stays "Ann", and null
     * or "" gives "Undefined".
     */
    public static String getShortedName(String nameOrEmail){
        if(nameOrEmail == null || nameOrEmail.equals("") ){
            return "Undefined";
        }else if(nameOrEmail.length() <= 3){
            return nameOrEmail;
        }
        return nameOrEmail.substring(0,3) +"...";
    }

    /**
     * Same shortening as the String overload, applied to getUserName's result, with "Undefined"
     * for a null user.
     */
    public static String getShortedName(User user){
        String shortedName = "Undefined";
        if(user != null){
            String nameOrEmail = getUserName(user);
            if(nameOrEmail == null || nameOrEmail.equals("") ){
                shortedName = "Undefined";
            }else if(nameOrEmail.length() <= 3){
                shortedName = nameOrEmail;
            }else{
                shortedName = nameOrEmail.substring(0,3) +"...";
            }
        }
        return  shortedName;
    }

    /**
     * Uses only the first character of name, so name must be non-empty; "Maria" gives "M".
     */
    public static NameInitialsCircleImageView.ImageInfo getPhotoInfo(String name, String photo){
        NameInitialsCircleImageView.ImageInfo photoInfo = new NameInitialsCircleImageView.ImageInfo.Builder(String.valueOf(name.charAt(0)))
            .setTextColor(android.R.color.primary_text_dark)
            .setImageUrl(photo).build();
        return photoInfo;
    }

    /**
     * userSteps must parse as a long. Steps above the goal cap at 100, and a goal of 0 returns 100
     * to avoid dividing by zero. For example, "2500" steps with a goal of 10000 gives
     * 2500*100/10000 = 25. The float product is truncated by the int cast, so 3333 of 10000 gives
     * 33.
     */
    public static int getPrecentages(String userSteps, long goal){
        long userStepsLong = Long.valueOf(userSteps);
        if(goal < userStepsLong){
            return  100;
        }

        if(goal == 0){
            return 100;
        }else{
            return  (int) (((userStepsLong * 100f) / goal));
        }

    }

    /**
     * Stores the fix as JSON under "last_user_knowing_position", the key getUserLastKnowPosition
     * reads.
     */
    public static void saveLastUserKnowPosition(Context context, Location lastKnowPosition){
        LastKnowLocation mLastKnowLocation = new LastKnowLocation(lastKnowPosition);
        Gson lGson = new Gson();
        String lastLocationJson = lGson.toJson(mLastKnowLocation);
        Log.e("setLastLocation", "saveLastUserKnowPosition: " + lastLocationJson);
        SharedPreferenceUtils.getInstance(context).setValue("last_user_knowing_position", lastLocationJson);

    }

    @SuppressLint("MissingPermission")
    public static Location getUserLastKnowPosition(Context context){
        // Starts a fetch whose result is saved later; the value read below comes from an earlier
        // save.
        saveUserLastLocation(context);
        // Cleared first, so nothing stored means a null return.
        lastLocation = null;
        new LastKnowLocation();
        String lastKnowPostionJSON =  SharedPreferenceUtils.getInstance(context).getStringValue("last_user_knowing_position", "");
        Log.e("getLastLocation", "getUserLastKnowPosition: " + lastKnowPostionJSON);
        if(!lastKnowPostionJSON.equals("")){
            Gson lGson = new Gson();
            LastKnowLocation lLastKnowLocation =  lGson.fromJson(lastKnowPostionJSON, LastKnowLocation.class);
            // Each field is copied by hand into a fresh Location, so fields LastKnowLocation does
            // not carry are left at their Location defaults.
            lastLocation = new Location(lLastKnowLocation.getProvider());
            lastLocation.setTime(lLastKnowLocation.getTime());
            lastLocation.setElapsedRealtimeNanos(lLastKnowLocation.getElapsedRealtimeNanos());
            lastLocation.setLatitude(lLastKnowLocation.getLatitude());
            lastLocation.setLongitude(lLastKnowLocation.getLongitude());
            lastLocation.setAltitude(lLastKnowLocation.getAltitude());
            lastLocation.setSpeed(lLastKnowLocation.getSpeed());
            lastLocation.setBearing(lLastKnowLocation.getBearing());
            lastLocation.setAccuracy(lLastKnowLocation.getAccuracy());
        }

        return lastLocation;
    }

    @SuppressLint("MissingPermission")
    public static void saveUserLastLocation(final Context context){
        getFusedLocationClient(context).getLastLocation()
                .addOnSuccessListener((Activity) context, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) {
                            lastLocation = location;
                            saveLastUserKnowPosition(context, location);
                        }
                    }
                });
    }


    /**
     * Returns the stored client when set; otherwise it asks LocationServices for one without
     * storing it.
     */
    private static FusedLocationProviderClient getFusedLocationClient(Context context) {
        if (fusedLocationClient == null) {
            return LocationServices.getFusedLocationProviderClient(context);
        } else {
            return fusedLocationClient;
        }
    }

    /**
     * Picture, name and phone are written only when non-null, so older saved values stay when
     * those fields are missing; the email is always written.
     */
    public static void saveUser(Context context, User user){
        if(user.getPicture() != null){
            SharedPreferenceUtils.getInstance(context).setValue("user_picture", user.getPicture());
        }
        if(user.getName() != null){
            SharedPreferenceUtils.getInstance(context).setValue("user_name", user.getName());
        }
        if(user.getPhoneNumber() != null){
            SharedPreferenceUtils.getInstance(context).setValue("user_mobile_number", user.getPhoneNumber());
        }
        SharedPreferenceUtils.getInstance(context).setValue("user_emai", user.getEmail());
    }
}
