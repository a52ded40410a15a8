/*
 * Holds the billing values for one purchase as plain strings, each read and replaced through its
 * own getter and setter, with no checks on the values.
 */
package com.solsatra.android.LATAM.GloftSMHP.Billing;

class BillingSettings
{
	/**
	 * Language starts as "EN"; every other field starts as null until its setter runs.
	 */
	private String language = "EN";
	private String carrier = null;
	private String region = null;
	private String country = null;
	private String simSerial = null;
	private String gateway = null;
	private String phoneNumber = null;
	private String keyword = null;
	private String price = null;
	private String currency = null;
	private String currencyCode = null;
	
	public String getLanguage() {
		return language;
	}
	public void setLanguage(String language) {
		this.language = language;
	}
	
	public String getCarrier() {
		return carrier;
	}
	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}
	
	public String getRegion() {
		return region;
	}
	public void setRegion(String region) {
		this.region = region;
	}
	
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	
	public String getSimSerial() {
		return simSerial;
	}
	public void setSimSerial(String simSerial) {
		this.simSerial = simSerial;
	}
	
	public String getGateway() {
		return gateway;
	}
	public void setGateway(String gateway) {
		this.gateway = gateway;
	}
	
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	
	public String getKeyword() {
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	
	/**
	 * Both currency accessors read and write currencyCode.
	 */
	public String getCurrency() { return currencyCode; }
	public void setCurrency(String value) {
		this.currencyCode = value;
	}
}
