/*
 * Shows a full-screen dialog whose only content is an image loaded from a URL. Tapping the image
 * opens a link and closes the dialog. The close button or a tap outside only closes it. Callers
 * use createDialog, which stores both strings in the fragment arguments. onCreateDialog reads them
 * back into the public fields that the click listener and the image loader then use.
 */
package com.lanrivia.sdk;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.galtator.App;
import com.galtator.R;
import com.squareup.picasso.Picasso;

public class LanriViaDialog extends DialogFragment {
    private static final String ARG_IMAGE_URL = "image_url";
    private static final String ARG_APP_LINK = "app_link";

    public String _mImageUrl=null;
    public String _mApplink=null;

    /**
     * The strings travel in the arguments Bundle so the framework can rebuild the fragment through
     * the empty constructor and still find them.
     */
    public static LanriViaDialog createDialog(String imageUrl, String appLink) {
        LanriViaDialog dialog = new LanriViaDialog();
        Bundle arg = new Bundle();
        arg.putString(ARG_IMAGE_URL, imageUrl);
        arg.putString(ARG_APP_LINK, appLink);
        dialog.setArguments(arg);
        return dialog;
    }

    public LanriViaDialog() {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A dialog built with the bare constructor has no arguments, so getArguments() returns
        // null here.
        _mImageUrl = getArguments().getString(ARG_IMAGE_URL);
        _mApplink = getArguments().getString(ARG_APP_LINK);

        Dialog dialog =  new Dialog(getActivity());
        // requestFeature must run before setContentView, or Android throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE); //Remove title bar
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.dialog_house_ad);
        // The transparent window background leaves only the layout's own views visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);

        ImageView adView = dialog.findViewById(R.id.image_view);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW lets the system choose which app handles the link.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(_mApplink));
                getActivity().startActivity(intent);
                dismiss();
            }
        });

        Button btnClose = dialog.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The image loads asynchronously and fills adView once it arrives.
        Picasso.with(getActivity()).load(Uri.parse(_mImageUrl).toString()).into(adView);

        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        App.Log("onDestroy " + this.getClass().getName());
    }

}
