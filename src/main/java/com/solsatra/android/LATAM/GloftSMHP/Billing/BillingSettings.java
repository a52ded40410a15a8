package com.solsatra.android.LATAM.GloftSMHP.Billing;

class BillingSettings
{
	private String language = "EN";
	private String carrier = null;
	private String imsi = null;
	private String imei = null;
	private String simSerial = null;
	private String deviceId = null;
	private String phoneNumber = null;
	private String appId = null;
	private String gameId = null;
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
	
	public String getImsi() {
		return imsi;
	}
	public void setImsi(String imsi) {
		this.imsi = imsi;
	}
	
	public String getImei() {
		return imei;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	
	public String getSimSerial() {
		return simSerial;
	}
	public void setSimSerial(String simSerial) {
		this.simSerial = simSerial;
	}
	
	public String getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	
	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	
	public String getGameId() {
		return gameId;
	}
	public void setGameId(String gameId) {
		this.gameId = gameId;
	}
	
	public String getCurrency() { return currencyCode; }
	public void setCurrency(String value) {
		this.currencyCode = value;
	}
}
