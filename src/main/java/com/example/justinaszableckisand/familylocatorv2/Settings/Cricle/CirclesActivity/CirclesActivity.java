/*
 * Lists the user's circles and opens a circle's member screen when one is tapped, or right away
 * when the activity is started with a circleId extra. The circles are cached as CircleResponse
 * JSON in shared preferences under all_current_user_circles. The first list is built from that
 * cache. Each onResume asks the presenter for fresh circles, and refreshView rebuilds the list
 * from the reply and rewrites the cache. Every path to CircleMembersActivity sends the chosen
 * circle as JSON plus the id of one other stored circle as a string, falling back to "0" when
 * there is none.
 */
package com.example.justinaszableckisand.familylocatorv2.Settings.Cricle.CirclesActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.justinaszableckisand.familylocatorv2.CircleDialog;
import com.example.justinaszableckisand.familylocatorv2.CreateCircle.CreateCircleActivity;
import com.example.justinaszableckisand.familylocatorv2.OnCircleSelectionClickListner;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.Settings.Cricle.CircleMembers.CircleMembersActivity;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.CircleData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.CircleResponse;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SelectionButtonsAdapter;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CirclesActivity extends BaseActivity implements CirclesActivityContract.View{

    /**
     * Assigned only through setPresenter while the presenter is built in onCreate; onResume calls
     * it, so it must be set before the activity resumes.
     */
    CirclesActivityContract.Presenter mPresenter;

    RecyclerView rcSelections;
    FloatingActionButton fabBtnAdd;

    SelectionButtonsAdapter mSelectionButtonsAdapter;
    OnCircleSelectionClickListner mOnCircleSelectionClickListner;
    boolean shouldBackToMain = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circles);

        // the presenter registers itself through setPresenter
        new CirclesActivityPresenter(this, this);

        // Runs before init; openCircleInfo may call finish(), but finish() does not stop this
        // method, so init and setUpActionBar still run afterwards.
        checkForId();
        init();
        setUpActionBar("Circles");
    }



    private void checkForId(){
        // Each level is checked for null before the extra is read; the (int) cast below only works
        // when the extra was stored as an Integer.
        if(getIntent()!=null && getIntent().getExtras()!=null && getIntent().getExtras().get("circleId")!=null){
            shouldBackToMain = true;

            int circleId = (int) getIntent().getExtras().get("circleId");
            openCircleInfo(circleId);
        }
    }

    /**
     * Scans the whole cached list, keeping the circle whose id matches and the first id that does
     * not. Example: stored ids [5, 7, 9] and circleId 7 give circle 7 with nextCircleId 5. If only
     * circle 7 is stored, nextCircleId stays 0.
     */
    private void openCircleInfo(int circleId){
        // get all circles from shared preference
        List<CircleData> lCircleDataList = getAllCircles();
        Integer nextCircleId = 0;
        CircleData lCircleData = null;
        for(int i=0; i < lCircleDataList.size(); i++){
            if(lCircleDataList.get(i).getId().equals(circleId)){
                lCircleData = lCircleDataList.get(i);
            }else if(nextCircleId == 0){
                nextCircleId = lCircleDataList.get(i).getId();
            }
        }
        // If the requested circle is not stored, for example when the stored list is empty, the
        // screen closes through onBackPressed instead.
        if(lCircleData != null) {
            String circleDataJson = new Gson().toJson(lCircleData);
            Intent lIntent = new Intent(this, CircleMembersActivity.class);
            lIntent.putExtra("circle_data_for_members", circleDataJson);
            lIntent.putExtra("if_leave_circle_id", String.valueOf(nextCircleId));
            startActivity(lIntent);
            // Removes this list screen from the back stack, so leaving the member screen does not
            // land here.
            finish();
        }else{
            onBackPressed();
        }
    }

    private void init(){
        rcSelections = findViewById(R.id.rcSelections);
        fabBtnAdd = findViewById(R.id.fabBtnAdd);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcSelections.setLayoutManager(layoutManager);

        // Fills the list from the cache at once, so something is shown before the presenter's
        // reply reaches refreshView.
        prepareSelectionsListView();

        setOnClickListeners();
    }

    public void setUpActionBar(String title){
        ImageView ivExit = findViewById(R.id.ivExit);
        TextView tvAppBarTitle = findViewById(R.id.tvAppBarTitle);
        TextView tvSaveButton = findViewById(R.id.tvSaveButton);
        // INVISIBLE rather than GONE keeps the button's space in the bar layout.
        tvSaveButton.setVisibility(View.INVISIBLE);

        ivExit.setOnClickListener(v -> {
            onBackPressed();
        });

        tvAppBarTitle.setText(title);
    }

    private void setOnClickListeners(){
        // Coming back from CreateCircleActivity triggers onResume, which fetches the circles
        // again, so a new circle shows up without extra code here.
        fabBtnAdd.setOnClickListener(v -> {
            startActivity(new Intent(this, CreateCircleActivity.class));
        });
    }

    private void prepareSelectionsListView(){
        // On tap, the cache is read again to pick the first stored circle with a different id.
        // Example: stored ids [5, 7]: tapping 5 sends "7" and tapping 7 sends "5". Unlike
        // openCircleInfo, this screen stays open.
        mOnCircleSelectionClickListner = new OnCircleSelectionClickListner() {
            @Override
            public void onSelectedItemClick(CircleData circleData, View view, int position) {
                // get all circles from shared preference
                List<CircleData> lCircleDataList = getAllCircles();
                Integer nextCircleId = 0;
                for(int i=0; i < lCircleDataList.size(); i++){
                    if(!lCircleDataList.get(i).getId().equals(circleData.getId())){
                        nextCircleId =  lCircleDataList.get(i).getId();
                        break;
                    }
                }
                String circleDataJson = new Gson().toJson(circleData);
                Intent lIntent = new Intent(CirclesActivity.this, CircleMembersActivity.class);
                lIntent.putExtra("circle_data_for_members", circleDataJson);
                lIntent.putExtra("if_leave_circle_id", String.valueOf(nextCircleId));
                startActivity(lIntent);
            }
        };

        mSelectionButtonsAdapter = new SelectionButtonsAdapter(this, getAllCircles(),mOnCircleSelectionClickListner);
        rcSelections.setAdapter(mSelectionButtonsAdapter);
    }

    /**
     * Used by refreshView: the rows come from the server reply instead of the cache, while the
     * click listener still reads the cache at tap time.
     */
    private void prepareSelectionsListView(CircleResponse circleResponse){
        mOnCircleSelectionClickListner = new OnCircleSelectionClickListner() {
            @Override
            public void onSelectedItemClick(CircleData circleData, View view, int position) {
                // get all circles from shared preference
                List<CircleData> lCircleDataList = getAllCircles();
                Integer nextCircleId = 0;
                for(int i=0; i < lCircleDataList.size(); i++){
                    if(!lCircleDataList.get(i).getId().equals(circleData.getId())){
                        nextCircleId =  lCircleDataList.get(i).getId();
                        break;
                    }
                }
                String circleDataJson = new Gson().toJson(circleData);
                Intent lIntent = new Intent(CirclesActivity.this, CircleMembersActivity.class);
                lIntent.putExtra("circle_data_for_members", circleDataJson);
                lIntent.putExtra("if_leave_circle_id", String.valueOf(nextCircleId));
                startActivity(lIntent);
            }
        };

        mSelectionButtonsAdapter = new SelectionButtonsAdapter(this, circleResponse.getData() ,mOnCircleSelectionClickListner);
        rcSelections.setAdapter(mSelectionButtonsAdapter);
    }

    /**
     * Deserializes the cached CircleResponse JSON and returns its data list; the cache is read on
     * every call rather than held in a field.
     */
    private List<CircleData> getAllCircles(){
        // get all circles from shared preference
        Gson lGson = new Gson();
        String allCirclesList =  SharedPreferenceUtils.getInstance(this).getStringValue("all_current_user_circles","");
        Type lType = new TypeToken<CircleResponse>(){}.getType();
        CircleResponse lCircleResponse = lGson.fromJson(allCirclesList, lType);
        return lCircleResponse.getData();
    }

    /**
     * Overwrites the same key that getAllCircles reads, so later taps compute nextCircleId from
     * the newest server list.
     */
    private void saveCirclesData(CircleResponse circleResponse){
        Gson lGson = new Gson();
        String circleResponseJson = lGson.toJson(circleResponse);
        SharedPreferenceUtils.getInstance(this).setValue("all_current_user_circles", circleResponseJson);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Fetches on every resume, including the first one after onCreate, so the cached list is
        // replaced whenever the screen comes back.
        mPresenter.getAllCircles(SharedPreferenceUtils.getInstance(this).getStringValue("api_key",""));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_circle, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
       if(item.getItemId() == R.id.btnAddCircle){
            showSelectDialog();
       }
       return super.onOptionsItemSelected(item);
    }

    private void showSelectDialog() {
       CircleDialog lCircleDialog = new CircleDialog(this);
       lCircleDialog.showDalog();
    }

    @Override
    public void setPresenter(CirclesActivityContract.Presenter presenter) {
            mPresenter = presenter;
    }

    @Override
    public void onError(int errorResourceId) {

    }

    @Override
    public void onError(String errorMessage) {

    }

    @Override
    public void refreshView(@NotNull CircleResponse circleResponse) {
        // The adapter is rebuilt before the cache is saved; since the click listener reads the
        // cache only when tapped, both are in place before any tap can happen.
        prepareSelectionsListView(circleResponse);
        saveCirclesData(circleResponse);
    }
}
