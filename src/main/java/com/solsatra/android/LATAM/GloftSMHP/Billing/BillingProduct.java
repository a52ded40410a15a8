/*
 * Data holder for one billing product: numeric code, flags, type code and total, type and
 * description text, an items list and per-language strings. Setters store values without checks.
 * Localized text is built up one language at a time and read back with a language fallback.
 */
package com.solsatra.android.LATAM.GloftSMHP.Billing;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The numeric fields start at -1 and type, description and the localized map start at null until
 * their setters run. The items list starts empty.
 */
public class BillingProduct {
	private int code = -1;
	private int flags = -1;
	private int typeCode = -1;
	private String type = null;
	private String description = null;
	private ArrayList items = null;
	private HashMap localizedStrings = null;
	private int total = -1;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public BillingProduct() {
		items = new ArrayList();
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * The map is created on the first call; a repeated language key overwrites the earlier value.
	 */
	public void putLocalizedString(String lang, String value) {
		if (localizedStrings == null) {
			localizedStrings = new HashMap();
		}
		localizedStrings.put(lang, value);
	}

	/**
	 * Replaces the list made in the constructor; a null argument is stored as is.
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

	public int getFlags() {
		return flags;
	}

	/**
	 * Tries the asked language, then "en", then returns "". With {"en":"Buy","es":"Comprar"}, "es"
	 * gives "Comprar" and "fr" gives "Buy"; with only "es", "fr" gives "". Before any
	 * putLocalizedString the map is null and containsKey throws NullPointerException.
	 */
	public String getLocalizedString(String lang) {
		if (localizedStrings.containsKey(lang))
			return (String) localizedStrings.get(lang);
		else if (localizedStrings.containsKey("en"))
			return (String) localizedStrings.get("en");

		return "";
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public String getType() {
		return type;
	}

	public void setTypeCode(int typeCode) {
		this.typeCode = typeCode;
	}

	public int getTypeCode() {
		return typeCode;
	}

	public String getDescription() {
		return description;
	}

	public ArrayList getItems() {
		return items;
	}

	/**
	 * Returns the map field itself, or null if no localized string was ever added.
	 */
	public HashMap getLocalizedStrings() {
		return localizedStrings;
	}
}
