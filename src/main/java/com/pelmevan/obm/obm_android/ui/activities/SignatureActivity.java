package com.pelmevan.obm.obm_android.ui.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ajithvgiri.canvaslibrary.CanvasView;
import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.models.ObmApp;
import com.pelmevan.obm.obm_android.ui.base.BaseActivity;
import com.pelmevan.obm.obm_android.utils.C;
import com.pelmevan.obm.obm_android.utils.Helpers;

import java.io.File;
import java.util.Date;

/**
 * Screen for drawing a signature. On submit it returns the saved file to the caller under the
 * "signature" extra with result code 100.
 */
public class SignatureActivity extends BaseActivity {

    @BindView(R.id.layout_signature)    RelativeLayout signatureLayout;
    @BindView(R.id.layout_info_no_signature)    LinearLayout infoNoSignature;
    @BindView(R.id.clear_signature)     LinearLayout clearSignature;
    @BindView(R.id.signature_date)      TextView signatureDate;
    @BindView(R.id.signature_submit)    Button btnSubmit;

    private String tag;
    private File signatureFile;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tag = getIntent().getStringExtra("TAG");
        // A missing "signature" extra leaves signatureFile null, and the canvas then starts blank.
        signatureFile = (File) getIntent().getExtras().get("signature");

        setContentView(R.layout.activity_signature);
        // Binding must come after setContentView, because the fields are looked up in that content
        // view.
        ButterKnife.bind(this);

        initCanvasView(signatureFile);
    }

    /**
     * When onResume() comes in play i.e. after returning to this activity from another activity,
     * this will update the displayed date
     */
    @Override
    protected void onResume() {
        super.onResume();
        signatureDate.setText("Date: " + Helpers.formatDate(new Date()));
    }

    /**
     * This method creates a canvas view programmatically where a signature can be drawn
     * and also the clear and submit buttons are handled.
     * If a file is provided in the method parameter it is set as background image of
     * the signature layout.
     * @param signatureFile given file by the caller
     */
    private void initCanvasView(File signatureFile) {

        // if a file is provided, means a signature has already been made before and its
        // converted to bitmap and set as background image of the signature layout.
        if (signatureFile != null) {
            Bitmap bmpImageFile = Helpers.fileToBitmap(this.signatureFile, getApplicationContext());
            if (bmpImageFile != null) {
                BitmapDrawable bmpSignature =
                        new BitmapDrawable(ObmApp.getAppContext().getResources(), bmpImageFile);
                // The layout's children are cleared before the earlier signature becomes its
                // background. The fresh canvas added below is then its only child.
                signatureLayout.removeAllViews();
                signatureLayout.setBackground(bmpSignature);
                // An earlier signature already counts as content, so submit is enabled without any
                // new drawing.
                setButtonEnabled(true, btnSubmit);
            }
        }

        // here canvas view is instantiated and added to the signature layout
        final CanvasView canvasView = new CanvasView(this);
        signatureLayout.addView(canvasView);
        canvasView.setOnTouchListener( (v, event) -> {
            setButtonEnabled(true, btnSubmit);
            infoNoSignature.setVisibility(View.GONE);
            // Returning false leaves the touch unconsumed, so the CanvasView still receives it and
            // draws the stroke.
            return false;
        });

        clearSignature.setOnClickListener(v -> {
            // Clearing also drops any earlier signature background, so a later submit captures
            // only new strokes.
            signatureLayout.setBackgroundResource(R.drawable.border_gray);
            canvasView.clearCanvas();
            setButtonEnabled(false, btnSubmit);
            infoNoSignature.setVisibility(View.VISIBLE);
        });

        btnSubmit.setOnClickListener(v -> {
            // The snapshot is of the whole layout, so it holds the background and the drawn
            // strokes together.
            signatureLayout.setDrawingCacheEnabled(true);
            signatureLayout.buildDrawingCache(true);
            Bitmap bmpCardLayout = Bitmap.createBitmap(signatureLayout.getDrawingCache());

            File fileSignature = Helpers.saveSignature(tag, bmpCardLayout);
            Intent intent = new Intent();
            intent.putExtra("signature", fileSignature);
            // Result code 100 and the "signature" extra are what the caller reads back.
            setResult(C.RESULT_OK, intent);
            finish();
        });
    }

    /**
     * This method is used to change the states of given button i.e. if isButtonActive = true then
     * to active state and isButtonActive = false for inactive state. Also sets the btn CTA's
     * colors and its clickable functionality
     * param isButtonActive boolean, set true for active button and false for inactive button
     * param buttonToSet Butterknife View Button which has to be set to active or inactive state
     */
    private void setButtonEnabled (boolean isButtonActive, Button buttonToSet) {
        // Colours and the enabled flag are always changed together, so the look of the button
        // matches whether it can be clicked.
        Resources res = ObmApp.getAppContext().getResources();

        if (isButtonActive) {
            buttonToSet.setBackgroundColor(res.getColor(R.color.black));
            buttonToSet.setTextColor(res.getColor(R.color.white));
        } else {
            buttonToSet.setBackgroundColor(res.getColor(R.color.btn_inactive));
            buttonToSet.setTextColor(res.getColor(R.color.btn_inactive_text));
        }

        buttonToSet.setEnabled(isButtonActive);
    }
}
