package com.solsatra.android.LATAM.GloftSMHP.Billing;

import java.util.ArrayList;

public class PurchaseOrder
{
	private int itemId = 0;
	private String itemName = null;
	private String skuCode = null;
	private String orderId = null;
	private ArrayList purchasedItems = new ArrayList();
	private ArrayList pendingItems = new ArrayList();
	private int quantity = 0;
	
	private BillingSettings settings = new BillingSettings();
	
	private int status = 0;
	
	private String merchantId = null;
	private String transactionId = null;
	private String countryCode = null;
	private String serviceName = null;
	
	private int retryCount = 0;
	private int maxRetries = 0;
	
	private String responseCode = null;
	private String receiptData = null;
	private String signature = null;
	private String sessionToken = null;
	private String errorText = null;
	private String signedData = null;

	private String deviceFingerprint = null;

	private boolean confirmed = false;
	private boolean notified = false;
	private boolean retryable = false;
	private boolean finished = false;
	private boolean cancelled = false;

	public boolean isFinished() {
		return finished;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public int getItemId()
	{
		return itemId;
	}

	public void setItemId( int value )
	{
		this.itemId = value;
	}
	
	public void setSettings( BillingSettings value )
	{
		this.settings = value;
	}

	public void setItemName( String value )
	{
		this.itemName = value;
	}

	public void setPurchasedItems( ArrayList value )
	{
		this.purchasedItems = value;
	}

	public void setConfirmed( boolean value )
	{
		this.confirmed = value;
	}
	
	public String getItemName() {
		return itemName;
	}
	
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setSkuCode(String value)
	{
		this.skuCode = value;
	}

	public void setPendingItems( ArrayList value )
	{
		this.pendingItems = value;
	}

	public void setNotified( boolean value )
	{
		this.notified = value;
	}

	public String getSkuCode()
	{
		return skuCode;
	}

	public void setStatus( int value )
	{
		this.status = value;
	}

	public void setOrderId( String value )
	{
		this.orderId = value;
	}
	
	public void setRetryable( boolean value )
	{
		this.retryable = value;
	}
	
	public String getOrderId() {
		return orderId;
	}

	public void setRetryCount( int value )
	{
		this.retryCount = value;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}
	
	public void setFinished( boolean value ) {
		this.finished = value;
	}
	
	public ArrayList getPurchasedItems()
	{
		return purchasedItems;
	}

	public void setMaxRetries( int value )
	{
		this.maxRetries = value;
	}
	
	public void setTransactionId(String value) {
		this.transactionId = value;
	}

	public void setCancelled(boolean value) {
		this.cancelled = value;
	}
	
	public ArrayList getPendingItems()
	{
		return pendingItems;
	}

	public void setCountryCode(String value)
	{
		this.countryCode = value;
	}

	public int getQuantity()
	{
		return quantity;
	}

	public void setServiceName( String value )
	{
		this.serviceName = value;
	}

  	public BillingSettings getSettings() {
		return settings;
	}

  	public void setSignature(String value) {
		this.signature = value;
	}

  	public int getStatus() {
		return status;
	}

  	public void setSessionToken(String value) {
		this.sessionToken = value;
	}

  	public String getMerchantId() {
		return merchantId;
	}

  	public void setSignedData( String value) {
		this.signedData = value;
	}

	public String getTransactionId()
	{
		return transactionId;
	}

	public void setDeviceFingerprint(String value) {
		this.deviceFingerprint = value;
	}

  	public String getCountryCode() {
		return countryCode;
	}

  	public void setErrorText( String value) {
		this.errorText = value;
	}

    public String getCombinedCode() {
		if (countryCode == null || merchantId == null) {return null;}
        return countryCode + merchantId;
    }

  	public void setResponseCode( String value) {
		this.responseCode = value;
	}

  	public String getServiceName() {
		return serviceName;
	}

  	public void setReceiptData( String value) {
		this.receiptData = value;
	}
  	
  	public int getRetryCount() {
		return retryCount;
	}
  	
  	public int getMaxRetries() {
		return maxRetries;
	}

  	public String getSignature() {
		return signature;
	}

  	public String getSessionToken() {
		return sessionToken;
	}

	public String getSignedData()
	{
		return signedData;
	}
    public String getDeviceFingerprint()
    {
        return deviceFingerprint;
    }

    public String getErrorText()
    {
        return errorText;
    }

    public String getResponseCode()
    {
        return responseCode;
    }

    public String getReceiptData()
    {
        return receiptData;
    }

    public boolean isConfirmed()
    {
        return confirmed;
    }

	public boolean isNotified()
	{
		return notified;
	}

	public boolean isRetryable()
	{
		return retryable;
	}
}
