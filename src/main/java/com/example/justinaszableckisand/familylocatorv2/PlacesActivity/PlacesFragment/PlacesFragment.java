/*
 * Shows a circle's places as a vertical list and opens a place's users screen when one is tapped.
 * onCreateView parses a JSON Place from the fragment arguments with Gson and builds the list
 * adapter from its data. The adapter reports taps back through onPlaceClick, which passes the
 * tapped entry on as JSON. When the hosting activity resumes with fresh data,
 * onPlacesActivityResume swaps that data into mPlaces and builds a new adapter.
 */
package com.example.justinaszableckisand.familylocatorv2.PlacesActivity.PlacesFragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.justinaszableckisand.familylocatorv2.OnPlaceClickListener;
import com.example.justinaszableckisand.familylocatorv2.PlacesActivity.OnPlacesActivityResume;
import com.example.justinaszableckisand.familylocatorv2.PlacesActivity.PlaceUsers.PlaceUsersActivity;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.CirclePlaceData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.Place;
import com.example.justinaszableckisand.familylocatorv2.zUtils.PlacesRcAdapter;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UIHelper;
import com.google.gson.Gson;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PlacesFragment extends Fragment implements OnPlaceClickListener, OnPlacesActivityResume {

    View rootView;
    RecyclerView rcPlaces;
    PlacesRcAdapter mPlacesRcAdapter;
    Place mPlaces;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_places, container, false);

        // If the arguments or the string are missing, no list is set up and both mPlaces and
        // rcPlaces stay null.
        if(getArguments() != null){
            String placesString = getArguments().getString("places_bundle_for_fragment");
            if (placesString != null) {
                mPlaces = new Gson().fromJson(placesString, Place.class);

                rcPlaces = rootView.findViewById(R.id.rcPlaces);
                prepareRecyclerView(mPlaces.getData());
            }
        }

        return rootView;
    }

    private void prepareRecyclerView(List<CirclePlaceData> circlePlaceDataList) {
        LinearLayoutManager lLinearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        // The adapter reads the list held by mPlaces and gets this fragment as its click listener.
        mPlacesRcAdapter = new PlacesRcAdapter(getContext(), mPlaces.getData(), this);
        rcPlaces.setLayoutManager(lLinearLayoutManager);
        rcPlaces.setAdapter(mPlacesRcAdapter);
    }

    @Override
    public void onPlaceClick(@NotNull CirclePlaceData placeData) {
        // The tapped place is sent as JSON under "place_users_activity_extra" for the opened
        // activity to read.
        UIHelper.openActivity(getContext(), PlaceUsersActivity.class, "place_users_activity_extra",new Gson().toJson(placeData));
    }

    @Override
    public void onPlacesActivityResume(@NotNull Place circlePlaces) {
        Log.e("onFragmentResume", "fragment resumed");
        // This needs onCreateView to have parsed a Place first, because mPlaces and rcPlaces are
        // used directly here. The old list is emptied before the new one replaces it.
        mPlaces.getData().clear();
        mPlaces.setData(circlePlaces.getData());
        prepareRecyclerView(circlePlaces.getData());
    }
}
