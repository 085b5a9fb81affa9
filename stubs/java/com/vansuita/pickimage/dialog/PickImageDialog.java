// Stand-in for vansuita PickImage: a dialog offering the system camera or image picker; the picked image goes to the host activity's IPickResult.onPickResult.
package com.vansuita.pickimage.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vansuita.pickimage.bean.PickResult;
import com.vansuita.pickimage.bundle.PickSetup;
import com.vansuita.pickimage.listeners.IPickResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PickImageDialog extends DialogFragment {
    private static final String TAG = "PickImageDialog";
    private static final String ARG_SETUP = "setup";
    private static final int REQUEST_CAMERA = 0x7a1;
    private static final int REQUEST_GALLERY = 0x7a2;

    public static PickImageDialog build(PickSetup setup) {
        PickImageDialog dialog = new PickImageDialog();
        Bundle args = new Bundle();
        args.putSerializable(ARG_SETUP, setup);
        dialog.setArguments(args);
        return dialog;
    }

    public PickImageDialog show(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), TAG);
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (24 * density);
        LinearLayout choices = new LinearLayout(getActivity());
        choices.setOrientation(LinearLayout.VERTICAL);
        choices.addView(choice("Camera", new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA, pad));
        choices.addView(choice("Gallery", new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_GALLERY, pad));
        return new AlertDialog.Builder(getActivity())
                .setTitle("Choose")
                .setView(choices)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private TextView choice(String label, final Intent intent, final int requestCode, int pad) {
        TextView view = new TextView(getActivity());
        view.setText(label);
        view.setTextSize(18);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        view.setOnClickListener(v -> {
            try {
                startActivityForResult(intent, requestCode);
                if (getDialog() != null) {
                    getDialog().hide();
                }
            } catch (ActivityNotFoundException e) {
                deliver(new PickResult(null, null, e));
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            dismissAllowingStateLoss();
            return;
        }
        try {
            if (requestCode == REQUEST_CAMERA) {
                Bitmap photo = data == null || data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
                if (photo == null) {
                    throw new IOException("The camera returned no picture");
                }
                photo = scale(photo);
                File file = new File(requireContext().getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
                try (OutputStream out = new FileOutputStream(file)) {
                    photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                deliver(new PickResult(photo, Uri.fromFile(file), null));
            } else {
                Uri uri = data == null ? null : data.getData();
                if (uri == null) {
                    throw new IOException("No image was picked");
                }
                deliver(new PickResult(decode(uri), uri, null));
            }
        } catch (IOException | RuntimeException e) {
            deliver(new PickResult(null, null, e));
        }
    }

    private Bitmap decode(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = requireContext().getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int maxSize = setup().getMaxSize();
        options.inSampleSize = 1;
        if (maxSize > 0) {
            while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= maxSize) {
                options.inSampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap;
        try (InputStream in = requireContext().getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("The picked file is not an image");
        }
        return scale(bitmap);
    }

    private Bitmap scale(Bitmap bitmap) {
        int maxSize = setup().getMaxSize();
        int larger = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (maxSize <= 0 || larger <= maxSize) {
            return bitmap;
        }
        float ratio = (float) maxSize / larger;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
    }

    private PickSetup setup() {
        PickSetup setup = getArguments() == null ? null : (PickSetup) getArguments().getSerializable(ARG_SETUP);
        return setup != null ? setup : new PickSetup();
    }

    private void deliver(PickResult result) {
        if (getActivity() instanceof IPickResult) {
            ((IPickResult) getActivity()).onPickResult(result);
        }
        dismissAllowingStateLoss();
    }
}
