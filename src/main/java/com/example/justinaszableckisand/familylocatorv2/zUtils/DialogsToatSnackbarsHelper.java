/*
 * Builds the app's custom pop-ups as plain Dialogs with no title and a transparent background, and
 * offers one-call helpers for snackbars, Sneaker banners and toasts. Each dialog helper inflates a
 * layout, fills in caller texts, and wires its buttons to a listener that receives the Dialog. No
 * helper dismisses its own dialog, so closing is left to the callbacks. Input dialogs either
 * enable their confirm button only past a length threshold or keep the typed text in static
 * fields. Those fields are shared by every dialog and are reset when the dialog that uses them
 * opens.
 */
package com.example.justinaszableckisand.familylocatorv2.zUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.justinaszableckisand.familylocatorv2.ConfirmDialogWithInputListeners;
import com.example.justinaszableckisand.familylocatorv2.OnInfoDialogConfirmClick;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.ShareCodeListener;
import com.example.justinaszableckisand.familylocatorv2.SpeedDialogListeners;
import com.irozon.sneaker.Sneaker;

import java.util.Objects;

public class DialogsToatSnackbarsHelper {

    /**
     * Holds the text typed into the dialog opened by showConfirmDialogWithInput. Being static, it
     * is shared across calls and is cleared each time that dialog opens.
     */
    static String inputText = "";
    /**
     * Holds the text typed into the speed dialog, unparsed. It is cleared when that dialog opens
     * and whenever the field becomes empty.
     */
    static String inputTextSpeed = "";
    /**
     * The unit of the open speed dialog: each dialog starts at "kmh", as its checked km/h button
     * shows, until mph is chosen.
     */
    static String speedType = "kmh";

    /**
     * reusable confirmation dialog for usage on need
     *
     * @param texts                  should contain 4 texts "Yes, Confirm, Really?, Are you sure you want to keep these changes?"
     * @param confirmDialogListeners interface for auto positib/negative click listener for views
     */
    public static void showConfirmDialog(Context context, String[] texts, ConfirmDialogListeners confirmDialogListeners) {
        // With cancel and outside-touch cancel both off, the dialog can only close through the
        // listener, which gets the Dialog to dismiss.
        final Dialog lDialog = new Dialog(context);
        lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        lDialog.setContentView(R.layout.dialog_confirmation);
        Objects.requireNonNull(lDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        lDialog.setCancelable(false);
        lDialog.setCanceledOnTouchOutside(false);
        CardView cvYes = lDialog.findViewById(R.id.cvBtnYes);
        CardView cvNo = lDialog.findViewById(R.id.cvBtnNo);
        TextView tvTitle = lDialog.findViewById(R.id.tvTitle);
        TextView tvTitleText = lDialog.findViewById(R.id.tvSubtitle);
        TextView cvBtnConfirm = lDialog.findViewById(R.id.cvBtnConfirm);
        TextView tvBtnDelcine = lDialog.findViewById(R.id.tvBtnDelcine);
        // Expects at least four texts in this order: confirm label, decline label, title,
        // subtitle. A shorter array throws ArrayIndexOutOfBoundsException before the dialog is
        // shown.
        cvBtnConfirm.setText(texts[0]);
        tvBtnDelcine.setText(texts[1]);
        tvTitle.setText(texts[2]);
        tvTitleText.setText(texts[3]);

        cvYes.setOnClickListener(view -> {
            confirmDialogListeners.onPositiveButtonClick(lDialog);
        });
        cvNo.setOnClickListener(view -> {
            confirmDialogListeners.onNegativeButtonClick(lDialog);
        });
        lDialog.show();
    }

    /**
     * Uses the dialog_leave layout's own texts unchanged, and only wires its two buttons to the
     * listener.
     */
    public static void showLogOutDialog(Context context, ConfirmDialogListeners confirmDialogListeners) {
        final Dialog lDialog = new Dialog(context);
        lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        lDialog.setContentView(R.layout.dialog_leave);
        Objects.requireNonNull(lDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        lDialog.setCancelable(false);
        lDialog.setCanceledOnTouchOutside(false);
        CardView cvYes = lDialog.findViewById(R.id.cvBtnYes);
        CardView cvNo = lDialog.findViewById(R.id.cvBtnNo);
        TextView tvTitle = lDialog.findViewById(R.id.tvTitle);
        TextView tvTitleText = lDialog.findViewById(R.id.tvSubtitle);
        TextView cvBtnConfirm = lDialog.findViewById(R.id.cvBtnConfirm);
        TextView tvBtnDelcine = lDialog.findViewById(R.id.tvBtnDelcine);
        cvYes.setOnClickListener(view -> {
            confirmDialogListeners.onPositiveButtonClick(lDialog);
        });
        cvNo.setOnClickListener(view -> {
            confirmDialogListeners.onNegativeButtonClick(lDialog);
        });
        lDialog.show();

    }

    public static void showPromoCodeDialog(Context context, ConfirmDialogWithInputListeners confirmDialogWithInputListeners) {
        final Dialog lDialog = new Dialog(context);
        lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        lDialog.setContentView(R.layout.dialog_input_promo);
        Objects.requireNonNull(lDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        EditText etInput = lDialog.findViewById(R.id.etInput);
        CardView cvBtnConfirm = lDialog.findViewById(R.id.cvBtnConfirm);
        TextView tvNotNow = lDialog.findViewById(R.id.tvNotNow);
        // The confirm button is enabled only while the code is at least 8 characters long.
        // Example: "ABCD1234" turns it primary-colored and clickable, and deleting one character
        // turns it gray and unclickable. Unlike most dialogs here, cancelable is left at the
        // Dialog default, so back or an outside touch closes it without calling either callback.
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() >= 8) {
                    cvBtnConfirm.setCardBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                    cvBtnConfirm.setClickable(true);
                    // The click listener is replaced on every qualifying change, so the positive
                    // callback sends the text as of the latest change. While the text is shorter
                    // than 8 characters, setClickable(false) blocks clicks even though a listener
                    // may still be attached.
                    cvBtnConfirm.setOnClickListener(v -> {
                        confirmDialogWithInputListeners.onPositiveClick(lDialog, s.toString());
                    });
                } else {
                    cvBtnConfirm.setCardBackgroundColor(context.getResources().getColor(R.color.disable_gray));
                    cvBtnConfirm.setClickable(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tvNotNow.setOnClickListener(v -> {
            confirmDialogWithInputListeners.onNegativeClick(lDialog);
        });
        lDialog.show();
    }

    public static void showInviteCodeDialog(Context context, ShareCodeListener shareCodeListener) {
        final Dialog lDialog = new Dialog(context);
        lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        lDialog.setContentView(R.layout.dialog_share_invite);
        Objects.requireNonNull(lDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        CardView cvBtniOs = lDialog.findViewById(R.id.cvBtniOs);
        CardView cvBtnAndroid = lDialog.findViewById(R.id.cvBtnAndroid);
        CardView cvBtnBoth = lDialog.findViewById(R.id.cvBtnBoth);
        TextView tvNotNow = lDialog.findViewById(R.id.tvNotNow);
        // Each platform button reports a fixed code to the listener: 1 for iOS, 2 for Android, 3
        // for both.
        cvBtniOs.setOnClickListener(v -> {
            shareCodeListener.onSelectedButtonClick(1, lDialog);
        });
        cvBtnAndroid.setOnClickListener(v -> {
            shareCodeListener.onSelectedButtonClick(2, lDialog);
        });
        cvBtnBoth.setOnClickListener(v -> {
            shareCodeListener.onSelectedButtonClick(3, lDialog);
        });

        tvNotNow.setOnClickListener(v -> {
            shareCodeListener.onNegativeClick(lDialog);
        });
        lDialog.show();
    }

    public static void showDeleteDialog(Context context, String title, String subtitle, String buttonText, ConfirmDialogListeners confirmDialogListeners) {
        final Dialog lDialog = new Dialog(context);
        lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Reuses the leave layout with caller title, subtitle and confirm label, while the decline
        // label keeps the layout's text.
        lDialog.setContentView(R.layout.dialog_leave);
        Objects.requireNonNull(lDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        lDialog.setCancelable(false);
        lDialog.setCanceledOnTouchOutside(false);
        CardView cvYes = lDialog.findViewById(R.id.cvBtnYes);
        CardView cvNo = lDialog.findViewById(R.id.cvBtnNo);
        TextView tvTitle = lDialog.findViewById(R.id.tvTitle);
        TextView tvSubtitle = lDialog.findViewById(R.id.tvSubtitle);
        TextView cvBtnConfirm = lDialog.findViewById(R.id.cvBtnConfirm);
        TextView tvBtnDelcine = lDialog.findViewById(R.id.tvBtnDelcine);
        tvTitle.setText(title);
        tvSubtitle.setText(subtitle);
        tvTitle.setText(title);
        cvBtnConfirm.setText(buttonText);
        cvYes.setOnClickListener(view -> {
            confirmDialogListeners.onPositiveButtonClick(lDialog);
        });
        cvNo.setOnClickListener(view -> {
            confirmDialogListeners.onNegativeButtonClick(lDialog);
        });
        lDialog.show();
    }

    /**
     * show dialog for confirmation with image
     */
    public static void showConfirmWithImageDialog(Context context, String title, String subtitle, String buttonText, int image, ConfirmDialogListeners confirmDialogListeners, boolean cancelable) {
        final Dialog lDialog = new Dialog(context);
        lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        lDialog.setContentView(R.layout.dialog_confirm_with_image);
        Objects.requireNonNull(lDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        // When cancelable is true the Dialog defaults stay in place, so back or an outside touch
        // closes it without calling either listener method.
        if (!cancelable) {
            lDialog.setCancelable(false);
            lDialog.setCanceledOnTouchOutside(false);
        }
        ImageView ivMainImage = lDialog.findViewById(R.id.ivMainImage);
        CardView cvBtnConfirm = lDialog.findViewById(R.id.cvBtnConfirm);
        TextView tvBtnNotNow = lDialog.findViewById(R.id.tvNotNow);
        TextView tvTitle = lDialog.findViewById(R.id.tvTitle);
        TextView tvSubtitle = lDialog.findViewById(R.id.tvSubtitle);
        TextView tvBtnConfirm = lDialog.findViewById(R.id.tvBtnConfirm);
        ivMainImage.setImageResource(image);
        tvTitle.setText(title);
        tvSubtitle.setText(subtitle);
        tvBtnConfirm.setText(buttonText);

        cvBtnConfirm.setOnClickListener(view -> {
            confirmDialogListeners.onPositiveButtonClick(lDialog);
        });
        tvBtnNotNow.setOnClickListener(view -> {
            confirmDialogListeners.onNegativeButtonClick(lDialog);
        });
        lDialog.show();
    }

    public static void showPermissionDialogImageDialog(Context context, String title, String subtitle, String buttonText, int image, ConfirmDialogListeners confirmDialogListeners, boolean cancelable, boolean showNotNow) {
        final Dialog lDialog = new Dialog(context);
        lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        lDialog.setContentView(R.layout.dialog_confirm_with_image);
        Objects.requireNonNull(lDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        if (!cancelable) {
            lDialog.setCancelable(false);
            lDialog.setCanceledOnTouchOutside(false);
        }
        ImageView ivMainImage = lDialog.findViewById(R.id.ivMainImage);
        CardView cvBtnConfirm = lDialog.findViewById(R.id.cvBtnConfirm);
        TextView tvBtnNotNow = lDialog.findViewById(R.id.tvNotNow);
        TextView tvTitle = lDialog.findViewById(R.id.tvTitle);
        TextView tvSubtitle = lDialog.findViewById(R.id.tvSubtitle);
        TextView tvBtnConfirm = lDialog.findViewById(R.id.tvBtnConfirm);
        ivMainImage.setImageResource(image);
        tvTitle.setText(title);
        tvSubtitle.setText(subtitle);
        tvBtnConfirm.setText(buttonText);
        // INVISIBLE rather than GONE keeps the "not now" slot's space, so the layout does not
        // shift when it is hidden.
        if (showNotNow) {
            tvBtnNotNow.setVisibility(View.VISIBLE);
        } else {
            tvBtnNotNow.setVisibility(View.INVISIBLE);
        }
        tvBtnNotNow.setClickable(false);
        cvBtnConfirm.setOnClickListener(view -> {
            confirmDialogListeners.onPositiveButtonClick(lDialog);
        });
        tvBtnNotNow.setOnClickListener(view -> {
            confirmDialogListeners.onNegativeButtonClick(lDialog);
        });
        lDialog.show();
    }


    /**
     * after info dialog disappear do stuff in activity
     * only single button
     *
     * @param texts                   list of strings to show on title subtitle and button
     * @param onInfoDialogConfirmClick interface for callback
     */
    public static void showInfoDialog(Context context, String[] texts, OnInfoDialogConfirmClick onInfoDialogConfirmClick) {
        final Dialog lDialog = new Dialog(context);
        lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        lDialog.setContentView(R.layout.dialog_information);
        Objects.requireNonNull(lDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        CardView cvConfirm = lDialog.findViewById(R.id.cvConfirm);
        TextView tvTitle = lDialog.findViewById(R.id.tvTitle);
        TextView tvSubtitle = lDialog.findViewById(R.id.tvSubtitle);
        TextView tvConfirm = lDialog.findViewById(R.id.tvConfirm);
        // With fewer than three texts, the layout's default title, subtitle and button text stay.
        // The array order is title, subtitle, button label.
        if (texts.length >= 3) {
            tvTitle.setText(texts[0]);
            tvSubtitle.setText(texts[1]);
            tvConfirm.setText(texts[2]);
        }

        cvConfirm.setOnClickListener(v -> {
            onInfoDialogConfirmClick.onConfirmClick(lDialog);

        });
        lDialog.show();
    }

    public static void showInputDialog(Context context, String title, String subtitle, String buttonText, ConfirmDialogWithInputListeners confirmDialogWithInputListeners) {
        final Dialog lDialog = new Dialog(context);
        lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The confirm card has no click listener until the watcher below sees input, so clicking
        // it does nothing before then.
        lDialog.setContentView(R.layout.dialog_edit_name);
        lDialog.setCancelable(false);
        lDialog.setCanceledOnTouchOutside(false);
        Objects.requireNonNull(lDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        CardView cvConfirm = lDialog.findViewById(R.id.cvBtnYes);
        TextView tvDelcine = lDialog.findViewById(R.id.tvCancel);
        TextView tvTitle = lDialog.findViewById(R.id.tvTitle);
        TextView tvSubtitle = lDialog.findViewById(R.id.tvSubtitle);
        TextView tvBtnText = lDialog.findViewById(R.id.tvBtnText);
        EditText etInput = lDialog.findViewById(R.id.etInput);
        tvTitle.setText(title);
        tvSubtitle.setText(subtitle);
        tvBtnText.setText(buttonText);
        tvDelcine.setOnClickListener(v -> {
            confirmDialogWithInputListeners.onNegativeClick(lDialog);
        });
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The confirm button unlocks once the input reaches 3 characters. Example: "Bo"
                // keeps it gray, and "Bob" makes it clickable and sends "Bob" on confirm.
                if (s.length() >= 3) {
                    cvConfirm.setCardBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                    cvConfirm.setClickable(true);

                    cvConfirm.setOnClickListener(v -> {
                        confirmDialogWithInputListeners.onPositiveClick(lDialog, s.toString());
                    });

                } else {
                    cvConfirm.setCardBackgroundColor(context.getResources().getColor(R.color.disable_gray));
                    cvConfirm.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        lDialog.show();
    }

    /**
     * @param texts                  arrary of 4 strings to set Texts in
     * @param confirmDialogListeners interface for caalback to handle input (Yes, No, True dialog click
     * @param inputType              1 number, 2 text, 3 password
     */
    public static void showConfirmDialogWithInput(Context context, String[] texts, ConfirmDialogWithInputListeners confirmDialogListeners, int inputType) {
        final Dialog lDialog = new Dialog(context);
        lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        lDialog.setContentView(R.layout.dialog_with_input);
        lDialog.setCancelable(false);
        lDialog.setCanceledOnTouchOutside(false);
        Objects.requireNonNull(lDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        CardView cvYes = lDialog.findViewById(R.id.cvBtnYes);
        CardView cvNo = lDialog.findViewById(R.id.cvBtnNo);
        TextView tvTitle = lDialog.findViewById(R.id.tvTitle);
        TextView tvTitleText = lDialog.findViewById(R.id.tvSubtitle);
        EditText etInput = lDialog.findViewById(R.id.etInput);
        TextView tvJoin = lDialog.findViewById(R.id.tvJoin);
        TextView tvCreate = lDialog.findViewById(R.id.tvCreate);
        tvJoin.setText(texts[0]);
        tvCreate.setText(texts[1]);

        tvTitle.setText(texts[2]);
        tvTitleText.setText(texts[3]);
        // Codes 1, 2 and 3 select number, text and password input. Any other value leaves the
        // input type set in the layout.
        switch (inputType) {
            case 1:
                etInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 2:
                etInput.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case 3:
                etInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
        }
        // Cleared before the watcher is attached, so confirming without typing sends "" rather
        // than text left from an earlier dialog. The confirm button is never gated here, so empty
        // input reaches onPositiveClick.
        inputText = "";
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                inputText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        cvYes.setOnClickListener(view -> {
            confirmDialogListeners.onPositiveClick(lDialog, inputText);
        });
        cvNo.setOnClickListener(view -> {
            confirmDialogListeners.onNegativeClick(lDialog);
        });
        lDialog.show();
    }

    public static void showSpeedInputDialog(Context context, SpeedDialogListeners speedDialogListeners) {
        final Dialog lDialog = new Dialog(context);
        lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        lDialog.setContentView(R.layout.dialog_for_speed);
        lDialog.setCancelable(false);
        lDialog.setCanceledOnTouchOutside(false);
        Objects.requireNonNull(lDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        EditText etInput = lDialog.findViewById(R.id.etInput);
        RadioButton ratioKm = lDialog.findViewById(R.id.ratioKm);
        RadioButton radioMp = lDialog.findViewById(R.id.radioMp);
        CardView cvBtnSet = lDialog.findViewById(R.id.cvBtnSet);
        TextView tvNotNow = lDialog.findViewById(R.id.tvNotNow);
        // Reset so nothing typed or picked in an earlier speed dialog is submitted from this one.
        inputTextSpeed = "";
        speedType = "kmh";

        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text enables Set. Example: typing "5" stores "5" and turns it
                // primary-colored, and clearing back to nothing stores "" and disables it.
                if (s.length() > 0) {
                    inputTextSpeed = s.toString();
                    cvBtnSet.setClickable(true);
                    cvBtnSet.setCardBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                } else {
                    inputTextSpeed = "";
                    cvBtnSet.setClickable(false);
                    cvBtnSet.setCardBackgroundColor(context.getResources().getColor(R.color.disable_gray));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Each unit button unchecks the other by hand and records its unit, so only "kmh" or "mph"
        // ever reaches the callback.
        radioMp.setOnClickListener(v -> {
            speedType = "mph";
            ratioKm.setChecked(false);
        });
        ratioKm.setOnClickListener(v -> {
            speedType = "kmh";
            radioMp.setChecked(false);
        });
        cvBtnSet.setOnClickListener(v -> {
            speedDialogListeners.onPositiveClick(lDialog, inputTextSpeed, speedType);
        });
        // This must come after setOnClickListener, because setting a click listener makes a view
        // clickable. Calling it here keeps Set disabled until the watcher sees text.
        cvBtnSet.setClickable(false);
        tvNotNow.setOnClickListener(v -> {
            speedDialogListeners.onNegativeClick(lDialog);
        });

        lDialog.show();
    }

    public static void showSnackbar(View layout, Context context, String text) {
        Snackbar mSnackabar = Snackbar.make(layout, text, Snackbar.LENGTH_SHORT);

        /**
         * make snackbar text white
         */
        TextView tv = mSnackabar.getView()
                .findViewById(R.id.snackbar_text);
        tv.setTextColor(Color.WHITE);
        mSnackabar.show();
    }

    public static void showSneakbar(int type, Context context, String title, String message, int duration, int icon, int color) {
        // The type picks Sneaker's preset: 1 success, -1 error, 0 warning. Any other value builds
        // a custom banner with white title, message and icon. Only that custom branch uses
        // duration, icon and color, and color goes to sneak as given. The context must be an
        // Activity or the cast throws ClassCastException.
        if (type == 1) {
            Sneaker.with((Activity) context)
                    .setTitle(title /*string*/)
                    .setMessage(message /*string*/)
                    .sneakSuccess();
        } else if (type == -1) {
            Sneaker.with((Activity) context)
                    .setTitle(title /*string*/)
                    .setMessage(message /*string*/)
                    .sneakError();
        } else if (type == 0) {
            Sneaker.with((Activity) context)
                    .setTitle(title /*string*/)
                    .setMessage(message /*string*/)
                    .sneakWarning();
        } else {
            Sneaker.with((Activity) context)
                    .setTitle(title /*string*/, R.color.white /*color*/)
                    .setMessage(message /*string*/, R.color.white /*color*/)
                    .setDuration(duration /*milliseconds*/)
                    .autoHide(true)
                    .setIcon(icon /*drawable*/, R.color.white /*color*/, false)
                    .sneak(color);
        }
    }


    public static void showInfoSneakbar(Context context, String title, String message, int icon) {
        // A fixed 3000 ms auto-hiding banner with white text and icon. The background is
        // colorPrimary, resolved to a color value through getColor before sneak receives it.
        Sneaker.with((Activity) context)
                .setTitle(title, R.color.white)
                .setMessage(message, R.color.white)
                .setDuration(3000)
                .autoHide(true)
                .setIcon(icon, R.color.white, false)
                .sneak(context.getResources().getColor(R.color.colorPrimary));
    }

    public static void showToast(Context context, String message) {
        // A short-length Toast with no custom styling, for messages that need no layout anchor or
        // title.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
