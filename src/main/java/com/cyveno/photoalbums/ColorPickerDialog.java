/*
 * Modal dialog for editing an ARGB color using four 0–255 sliders, each mirrored by a text field.
 * The constructor splits the starting color into channel fields, and onCreate pushes them into the
 * sliders, text and preview before registering the dialog as the listener for all of them. A
 * user's slider moves write the text, text edits write the sliders back, and every slider change
 * repaints the preview. OK sends the slider color to the listener and closes; Cancel just closes.
 */
package com.cyveno.photoalbums;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

public class ColorPickerDialog extends Dialog implements SeekBar.OnSeekBarChangeListener, TextWatcher,
        View.OnClickListener {


    /**
     * Receives the chosen packed ARGB int; it is called only from OK.
     */
    public interface OnColorChangedListener {
        void colorChanged(int color);
    }

    SeekBar mRedSeekBar;
    SeekBar mGreenSeekBar;
    SeekBar mBlueSeekBar;
    SeekBar mAlphaSeekBar;
    EditText mRedTextFld;
    EditText mGreenTextFld;
    EditText mBlueTextFld;
    EditText mAlphaTextFld;
    ImageView mColorPreview;
    Button mOK;
    Button mCancel;

    private OnColorChangedListener mListener;
    int mColor;
    // the field R shadows the resource class, so resources are referenced fully qualified
    int A, R, G, B;

    public ColorPickerDialog(Context context,
                             OnColorChangedListener listener,
                             int color) {
        super(context);
        mListener = listener;
        mColor = color;

        // The starting color is split into 0–255 channels. For example, 0x80FF0000 gives A 128, R
        // 255, G 0, B 0. Later edits live in the sliders, not these fields.
        A = Color.alpha(color);
        R = Color.red(color);
        G = Color.green(color);
        B = Color.blue(color);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.cyveno.photoalbums.R.layout.color_layout);
        setTitle("Set Color");

        mRedSeekBar = (SeekBar) findViewById(com.cyveno.photoalbums.R.id.red_bar);
        mRedTextFld = (EditText) findViewById(com.cyveno.photoalbums.R.id.red_text);
        mGreenSeekBar = (SeekBar) findViewById(com.cyveno.photoalbums.R.id.green_bar);
        mGreenTextFld = (EditText) findViewById(com.cyveno.photoalbums.R.id.green_text);
        mBlueSeekBar = (SeekBar) findViewById(com.cyveno.photoalbums.R.id.blue_bar);
        mBlueTextFld = (EditText) findViewById(com.cyveno.photoalbums.R.id.blue_text);
        mAlphaSeekBar = (SeekBar) findViewById(com.cyveno.photoalbums.R.id.alpha_bar);
        mAlphaTextFld = (EditText) findViewById(com.cyveno.photoalbums.R.id.alpha_text);
        mOK = (Button) findViewById(com.cyveno.photoalbums.R.id.ok);
        mCancel = (Button) findViewById(com.cyveno.photoalbums.R.id.cancel);
        mColorPreview = (ImageView) findViewById(com.cyveno.photoalbums.R.id.color_preview);

        // The initial values are set before the listeners below are registered, so they trigger no
        // callbacks.
        mColorPreview.setBackgroundColor(Color.argb(A, R, G, B));
        mRedSeekBar.setProgress(R);
        mGreenSeekBar.setProgress(G);
        mBlueSeekBar.setProgress(B);
        mAlphaSeekBar.setProgress(A);

        mRedTextFld.setText(String.valueOf(R));
        mGreenTextFld.setText(String.valueOf(G));
        mBlueTextFld.setText(String.valueOf(B));
        mAlphaTextFld.setText(String.valueOf(A));


        mRedSeekBar.setOnSeekBarChangeListener(this);
        mGreenSeekBar.setOnSeekBarChangeListener(this);
        mBlueSeekBar.setOnSeekBarChangeListener(this);
        mAlphaSeekBar.setOnSeekBarChangeListener(this);

        mRedTextFld.addTextChangedListener(this);
        mGreenTextFld.addTextChangedListener(this);
        mBlueTextFld.addTextChangedListener(this);
        mAlphaTextFld.addTextChangedListener(this);

        mOK.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        // Back presses do not close the dialog, so it ends only through OK or Cancel.
        setCancelable(false);


    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags write the text. The text change makes afterTextChanged set the slider to
        // the same value with fromUser false, which ends the loop.
        if (fromUser) {
            switch (seekBar.getId()) {
                case com.cyveno.photoalbums.R.id.red_bar:
                    mRedTextFld.setText(Integer.toString(progress));

                    break;

                case com.cyveno.photoalbums.R.id.green_bar:
                    mGreenTextFld.setText(Integer.toString(progress));

                    break;

                case com.cyveno.photoalbums.R.id.blue_bar:
                    mBlueTextFld.setText(Integer.toString(progress));

                    break;

                case com.cyveno.photoalbums.R.id.alpha_bar:
                    mAlphaTextFld.setText(Integer.toString(progress));

                    break;

            }
        }
        // The preview is repainted on every change, including changes set from code, and reads all
        // four sliders.
        mColorPreview.setBackgroundColor(Color.argb(mAlphaSeekBar.getProgress(),
                mRedSeekBar.getProgress(),
                mGreenSeekBar.getProgress(),
                mBlueSeekBar.getProgress()));
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }


    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Every change re-syncs all four channels, not just the edited field. An empty field moves
        // its slider to 0. A value over 255 is rewritten to "255", which fires this method again;
        // for example, typing "300" leaves the text "255" and the slider at 255.
        if (!mRedTextFld.getText().toString().equals("")) {
            if (Integer.parseInt(mRedTextFld.getText().toString()) > 255) {
                mRedTextFld.setText("255");
            }
            mRedSeekBar.setProgress(Integer.parseInt(mRedTextFld.getText().toString()));

        } else {
            mRedSeekBar.setProgress(0);
        }

        if (!mGreenTextFld.getText().toString().equals("")) {
            if (Integer.parseInt(mGreenTextFld.getText().toString()) > 255) {
                mGreenTextFld.setText("255");
            }
            mGreenSeekBar.setProgress(Integer.parseInt(mGreenTextFld.getText().toString()));
        } else {
            mGreenSeekBar.setProgress(0);
        }

        if (!mBlueTextFld.getText().toString().equals("")) {
            if (Integer.parseInt(mBlueTextFld.getText().toString()) > 255) {
                mBlueTextFld.setText("255");
            }
            mBlueSeekBar.setProgress(Integer.parseInt(mBlueTextFld.getText().toString()));
        } else {
            mBlueSeekBar.setProgress(0);
        }

        if (!mAlphaTextFld.getText().toString().equals("")) {
            if (Integer.parseInt(mAlphaTextFld.getText().toString()) > 255) {
                mAlphaTextFld.setText("255");
            }
            mAlphaSeekBar.setProgress(Integer.parseInt(mAlphaTextFld.getText().toString()));
        } else {
            mAlphaSeekBar.setProgress(0);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.cyveno.photoalbums.R.id.ok:
                if (mListener != null) {
                    // The color is built from the slider positions, not the text. With no
                    // listener, OK just closes the dialog.
                    mListener.colorChanged(Color.argb(mAlphaSeekBar.getProgress(),
                            mRedSeekBar.getProgress(),
                            mGreenSeekBar.getProgress(),
                            mBlueSeekBar.getProgress()));
                }
                dismiss();
                break;

            case com.cyveno.photoalbums.R.id.cancel:
                dismiss();
                break;
        }
    }
}
