/*
 * Builds the account settings screen: a list of label and activity-class pairs, each row showing
 * its label, with taps dispatched by label or by class. Promotions opens a promo-code dialog whose
 * code goes to the presenter while a small progress bar shows; the presenter answers through
 * onError(String) or informUserAfterValidation, and both hide the bar. Send Location Feedback
 * opens a mail composer, Manage Purchases opens the store subscriptions page in a web view, and
 * the remaining rows start their paired activity.
 */
package com.example.justinaszableckisand.familylocatorv2.Settings.Account;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.justinaszableckisand.familylocatorv2.ConfirmDialogWithInputListeners;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseActivity;
import com.example.justinaszableckisand.familylocatorv2.zUtils.ButtonsSelectionsAdapter;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HelperUtilitys;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UIHelper;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class AccountActivity extends BaseActivity implements AccountActivityContract.View{

    /**
     * Holds the label and destination pairs from getSelectionsList; the click listener reads them
     * back through the ListView's adapter by row position.
     */
    ButtonsSelectionsAdapter<Pair<String,Class>> mSelectionsAdapter;
    ListView mListView;
    /**
     * Assigned only in setPresenter; init creates an AccountPresenter but keeps no reference to
     * it, so makePromoCodeValidation relies on that presenter having called setPresenter.
     */
    AccountActivityContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        // init must run after setContentView, since it looks up lvSelections in the inflated
        // layout.
        init();
        setUpActionBar("Account");
    }

    private void init() {
        new AccountPresenter(this,this);

        mListView = findViewById(R.id.lvSelections);
        initSelectionsList();

    }//end of method
    /**
     * Shared toolbar setup: the save text is hidden because this screen saves nothing, and the
     * exit icon behaves like the back button.
     */
    public void setUpActionBar(String actionBarTitle){
        ImageView ivExit = findViewById(R.id.ivExit);
        TextView tvAppBarTitle = findViewById(R.id.tvAppBarTitle);
        TextView tvSaveButton = findViewById(R.id.tvSaveButton);
        tvSaveButton.setVisibility(View.INVISIBLE);

        ivExit.setOnClickListener((view) -> this.onBackPressed());
        tvAppBarTitle.setText(actionBarTitle);

    }//end of method


    private void initSelectionsList() {

            mSelectionsAdapter = new ButtonsSelectionsAdapter<Pair<String, Class>>(this) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {

                    // Reuses a recycled row when the list supplies one and inflates a fresh row
                    // only otherwise; only the title text is rebound for each position.
                    if (convertView == null) {
                        convertView = getLayoutInflater().inflate(R.layout.item_setings_selection, null);
                    }

                    Pair<String, Class> pair = getItem(position);
                    TextView title = convertView.findViewById(R.id.tvSelectionTitle);

                    title.setText(String.valueOf(pair.first));

                    return convertView;
                }
            };

            mSelectionsAdapter.setArray(getSelectionsList());
            mListView.setAdapter(mSelectionsAdapter);

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    ButtonsSelectionsAdapter<Pair> adapter = ((ButtonsSelectionsAdapter) mListView.getAdapter());
                    try {
                        // Promotions is matched by its label before any class check, because it
                        // shares RestorePurchasesActivity with Manage Purchases; for example, row
                        // 2 opens the promo dialog, while row 1 falls through to the web view
                        // branch below.
                        if (adapter.getArray().get(i).first.toString().equals("Promotions")) {
                            DialogsToatSnackbarsHelper.showPromoCodeDialog(AccountActivity.this, new ConfirmDialogWithInputListeners() {
                                @Override
                                public void onPositiveClick(@NotNull Dialog dialog, @NotNull String promoCode) {
                                    // The progress bar stays visible until the presenter reports
                                    // back through informUserAfterValidation or onError(String).
                                    showSmallProgressBar();
                                    makePromoCodeValidation(promoCode);
                                    dialog.dismiss();
                                }
                                @Override
                                public void onNegativeClick(@NotNull Dialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            // Classes are compared by identity, and these two entries never launch
                            // their own activities: one opens mail, the other opens the store
                            // subscriptions page.
                            if (SendLocationFeedbackActivity.class == adapter.getArray().get(i).second) {
                                HelperUtilitys.openMail(AccountActivity.this, getString(R.string.email_subject_location_feedback), getString(R.string.email_mail_location_feedback));
                            } else if (RestorePurchasesActivity.class == adapter.getArray().get(i).second) {
                                UIHelper.openWebView(AccountActivity.this, "https://play.google.com/store/account/subscriptions");
                            } else {
                                // Any other entry, such as Change Password or Delete Account,
                                // starts the paired activity directly.
                                Intent intent = new Intent(AccountActivity.this, (Class) adapter.getArray().get(i).second);
                                startActivity(intent);

                            }
                        }
                    } catch (Exception e) {
                        // Any exception thrown in the branches above, including a failed activity
                        // start, is reduced to this short toast.
                        Toast.makeText(AccountActivity.this, "Coming soon!", Toast.LENGTH_SHORT).show();
                    }
                }
            });

    }//end of method

    private void makePromoCodeValidation(String promoCode) {
        mPresenter.validateCode(promoCode);

    }//end of method

    /**
     * The order here is the on-screen order. The labels are display text, but the Promotions label
     * also acts as a dispatch key in the click listener, so renaming it changes behaviour.
     */
    private ArrayList<Pair<String,Class>> getSelectionsList() {
        ArrayList<Pair<String,Class>> mArray =  new ArrayList<>();
        mArray.add(new Pair<>("Change Password", ChangePasswordActivity.class));
        mArray.add(new Pair<>("Manage Purchases", RestorePurchasesActivity.class));
        mArray.add(new Pair<>("Promotions", RestorePurchasesActivity.class));
        mArray.add(new Pair<>("Delete Account", DeleteAccountActivity.class));
        mArray.add(new Pair<>("Send Location Feedback", SendLocationFeedbackActivity.class));

        return mArray;
    }//end of method

    @Override
    public void setPresenter(AccountActivityContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onError(int errorCode) {
    }

    @Override
    public void onError(@NotNull String message) {
        // Hides the progress bar shown during promo validation before showing the server message.
        cancelSmallProgressBar();
        Toast.makeText(AccountActivity.this,message,Toast.LENGTH_LONG).show();
    }

    @Override
    public void informUserAfterValidation() {
        // Success only hides the progress bar; no message is shown here.
        cancelSmallProgressBar();
    }
}//end of activity
