package com.solsatra.android.LATAM.GloftSMHP.Billing;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The numeric fields start at -1 and title, description and the localized map start at null until
 * their setters run. The items list starts empty.
 */
public class BillingProduct {
	private int code = -1;
	private int count = -1;
	private int level = -1;
	private String title = null;
	private String description = null;
	private ArrayList items = null;
	private HashMap localizedStrings = null;
	private int position = -1;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public BillingProduct() {
		items = new ArrayList();
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * The map is created on the first call. A repeated lang replaces its earlier value.
	 */
	public void putLocalizedString(String lang, String value) {
		if (localizedStrings == null) {
			localizedStrings = new HashMap();
		}
		localizedStrings.put(lang, value);
	}

	/**
	 * Replaces the list outright, and null is accepted.
	 */
	public void setItems(ArrayList items) {
		this.items = items;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getCount() {
		return count;
	}

	/**
	 * Call only after at least one putLocalizedString, since the map is null until then. Falls
	 * back to "en", then to "".
	 */
	public String getLocalizedString(String lang) {
		if (localizedStrings.containsKey(lang))
			return (String) localizedStrings.get(lang);
		else if (localizedStrings.containsKey("en"))
			return (String) localizedStrings.get("en");

		return "";
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getTitle() {
		return title;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getLevel() {
		return level;
	}

	public String getDescription() {
		return description;
	}

	public ArrayList getItems() {
		return items;
	}

	/**
	 * Returns null until a localized string has been added.
	 */
	public HashMap getLocalizedStrings() {
		return localizedStrings;
	}
}
