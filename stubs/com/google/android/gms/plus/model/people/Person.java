package com.google.android.gms.plus.model.people;

/**
 * Stand-in for a Google+ person: id, display name and picture URL.
 */
public class Person {
	public static class Image {
		private final String url;

		Image(String url) {
			this.url = url;
		}

		public String getUrl() {
			return url;
		}
	}

	private final String id;
	private final String displayName;
	private final Image image;

	/**
	 * Google's Person is an interface; here a person is built directly from three strings.
	 */
	public Person(String id, String displayName, String imageUrl) {
		this.id = id;
		this.displayName = displayName;
		this.image = new Image(imageUrl);
	}

	public String getId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public Image getImage() {
		return image;
	}
}
