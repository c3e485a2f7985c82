package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for Google+'s share builder: a plain ACTION_SEND intent with the text as EXTRA_TEXT and
 * the content URL as its data.
 */
public class PlusShare {
	public static class Builder {
		private final Intent intent = new Intent(Intent.ACTION_SEND);
		private String type;
		private Uri contentUrl;

		public Builder(Activity activity) {
		}

		public Builder setType(String type) {
			this.type = type;
			return this;
		}

		public Builder setText(String text) {
			intent.putExtra(Intent.EXTRA_TEXT, text);
			return this;
		}

		public Builder setContentUrl(Uri contentUrl) {
			this.contentUrl = contentUrl;
			return this;
		}

		public Intent getIntent() {
			return intent.setDataAndType(contentUrl, type);
		}
	}
}
