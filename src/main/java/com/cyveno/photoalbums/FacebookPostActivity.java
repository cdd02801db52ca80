/*
 * Shows the image whose file path arrives in the "imagePath" extra. When the post button is
 * pressed, it copies that file into a "share" folder under the app's files directory and turns the
 * copy into a content URI through FileProvider, using the package name as authority. It then sends
 * the URI with ACTION_SEND, limited to one target package. onCreate stores the path in mImagePath,
 * which postImage reads later. A failed copy sends nothing, and a missing target app gives a
 * toast.
 */
package com.cyveno.photoalbums;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows the page image passed in "imagePath" and hands it to the Facebook app to post.
 */
public class FacebookPostActivity extends Activity {

	/**
	 * The send intent is limited to this package, so no chooser appears and only that app can
	 * receive the image.
	 */
	private static final String FACEBOOK_PACKAGE = "com.facebook.katana";

	private String mImagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.facebook_post_layout);

		mImagePath = getIntent().getStringExtra("imagePath");
		ImageView image = (ImageView) findViewById(R.id.post_image);
		// BitmapFactory.decodeFile returns null when the file can't be decoded, which leaves the
		// view empty.
		image.setImageBitmap(BitmapFactory.decodeFile(mImagePath));

		findViewById(R.id.post_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				postImage();
			}
		});
	}

	/**
	 * The image is copied into files/share, which PAFileProvider serves, and sent as a content URI.
	 */
	private void postImage() {
		File shareDir = new File(getFilesDir(), "share");
		// mkdirs returns false when the folder already exists; the result is ignored, so an
		// existing folder is reused.
		shareDir.mkdirs();
		// The copy keeps the source file's name, so posting another image with the same name
		// overwrites the earlier copy.
		File shared = new File(shareDir, new File(mImagePath).getName());
		try {
			copyFile(mImagePath, shared.getAbsolutePath());
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		Uri uri = FileProvider.getUriForFile(this, getPackageName(), shared);

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.setPackage(FACEBOOK_PACKAGE);
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		// Gives the receiving app read access to this one URI, because the file itself sits in the
		// app's private storage.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, getString(R.string.facebook_not_found), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Copies in 8 KB chunks until read returns -1 at end of file; the destination is created or
	 * truncated first.
	 */
	public static void copyFile(String src, String dst) throws IOException {
		InputStream in = new FileInputStream(src);
		OutputStream out = new FileOutputStream(dst);
		byte[] buf = new byte[8192];
		int count;
		while ((count = in.read(buf)) > 0) {
			out.write(buf, 0, count);
		}
		in.close();
		out.close();
	}
}
