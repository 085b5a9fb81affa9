/*
 * Starts the location listener service whenever this receiver gets a broadcast, under a wake lock
 * taken by the wakeful receiver helper.
 */
package com.example.justinaszableckisand.familylocatorv2;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.example.justinaszableckisand.familylocatorv2.xServices.LocationListenerService;

public class AutostartReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        PreferenceManager.getDefaultSharedPreferences(context);

        // The wake lock lasts until completeWakefulIntent is called with this intent.
        startWakefulService(context, new Intent(context, LocationListenerService.class));
    }
}
