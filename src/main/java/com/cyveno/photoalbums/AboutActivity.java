/*
 * Shows an about screen: it puts the installed version after the version label and links the logo,
 * web address, support email and rate button to outside apps. init reads the version name into
 * mVersion, which the email tap later puts in the subject, so init has to run before those taps.
 * When no app can handle an intent, the error is either ignored or shown as a toast.
 */
package com.cyveno.photoalbums;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class AboutActivity extends Activity {

	private String mVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		setContentView(R.layout.about_layout);
		
		super.onCreate(savedInstanceState);
		init();

	}

	private void init() {

		ImageView aviaryLogo = (ImageView) findViewById(R.id.aviary_logo);
		aviaryLogo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.aviary.com"));
				try {
					startActivity(i);
				} catch (Exception e) {}
			}
		});

		final String website = getString(R.string.website);
		TextView web = (TextView) findViewById(R.id.web_address_field);
		web.setText(Html.fromHtml("<u>" + website + "</u>"));
		
		web.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + website));
				try {
					startActivity(i);
				} catch (Exception e) {

				}
			}
		});

		TextView versionNumberField = (TextView) findViewById(R.id.version_field);
		try {
			// If the lookup fails, mVersion stays null and the label keeps its layout text.
			mVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			// Adds to the label's existing text, so a label of "Version" with version "1.2" shows
			// "Version 1.2".
			versionNumberField.setText(versionNumberField.getText() + " " + mVersion);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		TextView supportEmailField = (TextView) findViewById(R.id.support_email_field);
		supportEmailField.setText(Html.fromHtml("<u>" + getString(R.string.support_email) + "</u>"));
		supportEmailField.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				String subject = getString(R.string.app_name) + " " + mVersion;
				// The body lists the device model, brand, release and SDK level, then leaves two
				// newlines so the user can start writing below them.
				String message = "Model: " + Build.MODEL + "\n" + "Manufacturer: " + Build.BRAND
						+ " \n" + "Android Version: " + Build.VERSION.RELEASE + "/"
						+ Build.VERSION.SDK_INT + "\n\n";

					email(subject, message);
			}

		});

		findViewById(R.id.rate_us).setOnClickListener(v -> launchMarketForRating());
	}
	
	/*
	 * Go to the market and rate the app
	 */
	private void launchMarketForRating() {

		// The market scheme URI names this app's own package id.
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent i = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(i);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "Couldn't launch the market", Toast.LENGTH_LONG).show();
		}
	}

	public void email(String subject, String text) {

		Intent mailer = new Intent(Intent.ACTION_SEND);
		mailer.putExtra(Intent.EXTRA_SUBJECT, subject);
		mailer.putExtra(Intent.EXTRA_TEXT, text);
		mailer.setType("text/plain");
		// EXTRA_EMAIL takes an array of addresses, and here it holds only the support address.
		mailer.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { getString(R.string.support_email) });
		try {
			startActivityForResult(mailer, 1244);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this,  "Could not launch email composer", Toast.LENGTH_SHORT).show();
		}
	}

}
