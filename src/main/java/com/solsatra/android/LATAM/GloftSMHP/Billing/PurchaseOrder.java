/*
 * Describes one purchasable item and how it may be bought. It carries identifiers, name and
 * quantity, the allowed countries, the mccs and operators lists and the billing settings. It also
 * holds a priority, display text, URL parts and a flag for each of the cc, http, mrc, sms and wap
 * channels. Every field is set and read through plain accessors with no checks, and getValue is
 * the only derived value.
 */
package com.solsatra.android.LATAM.GloftSMHP.Billing;

import java.util.ArrayList;

public class PurchaseOrder
{
	/**
	 * Numeric fields start at 0 and strings at null until a setter runs.
	 */
	private int itemId = 0;
	private String itemName = null;
	private String skuCode = null;
	private String countries = null;
	/**
	 * Both lists start empty, so getMccs and getOperators return a non-null list until a setter
	 * replaces it. setMccs and setOperators store the given list itself, so later changes made
	 * through either reference are shared.
	 */
	private ArrayList mccs = new ArrayList();
	private ArrayList operators = new ArrayList();
	private int quantity = 0;
	
	/**
	 * Starts as an empty BillingSettings, so getSettings is non-null unless setSettings is given
	 * null.
	 */
	private BillingSettings settings = new BillingSettings();
	
	private int priority = 0;
	
	private String url = null;
	private String type = null;
	private String label = null;
	private String description = null;
	
	/**
	 * doubleOption and maxRetries are stored and returned exactly as given, with no range check.
	 */
	private int doubleOption = 0;
	private int maxRetries = 0;
	
	private String kind = null;
	private String name = null;
	private String signature = null;
	private String host = null;
	private String path = null;
	private String query = null;

	/**
	 * Port is kept as a string, like host, path and query.
	 */
	private String port = null;

	/**
	 * Every channel flag starts false until its setter runs.
	 */
	private boolean cc = false;
	private boolean http = false;
	private boolean mrc = false;
	private boolean sms = false;
	private boolean wap = false;

	public boolean isSms() {
		return sms;
	}

	public boolean isWap() {
		return wap;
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

	public void setMccs( ArrayList value )
	{
		this.mccs = value;
	}

	public void setCc( boolean value )
	{
		this.cc = value;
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

	public void setOperators( ArrayList value )
	{
		this.operators = value;
	}

	public void setHttp( boolean value )
	{
		this.http = value;
	}

	public String getSkuCode()
	{
		return skuCode;
	}

	public void setPriority( int value )
	{
		this.priority = value;
	}

	public void setCountries( String value )
	{
		this.countries = value;
	}
	
	public void setMrc( boolean value )
	{
		this.mrc = value;
	}
	
	public String getCountries() {
		return countries;
	}

	public void setDoubleOption( int value )
	{
		this.doubleOption = value;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	public void setSms( boolean value ) {
		this.sms = value;
	}
	
	public ArrayList getMccs()
	{
		return mccs;
	}

	public void setMaxRetries( int value )
	{
		this.maxRetries = value;
	}
	
	public void setType(String value) {
		this.type = value;
	}

	public void setWap(boolean value) {
		this.wap = value;
	}
	
	public ArrayList getOperators()
	{
		return operators;
	}

	public void setLabel(String value)
	{
		this.label = value;
	}

	public int getQuantity()
	{
		return quantity;
	}

	public void setDescription( String value )
	{
		this.description = value;
	}

  	public BillingSettings getSettings() {
		return settings;
	}

  	public void setSignature(String value) {
		this.signature = value;
	}

  	public int getPriority() {
		return priority;
	}

  	public void setHost(String value) {
		this.host = value;
	}

  	public String getUrl() {
		return url;
	}

  	public void setQuery( String value) {
		this.query = value;
	}

	public String getType()
	{
		return type;
	}

	public void setPort(String value) {
		this.port = value;
	}

  	public String getLabel() {
		return label;
	}

  	public void setPath( String value) {
		this.path = value;
	}

    public String getValue() {
		// Returns null unless both label and url are set; otherwise url is appended directly to
		// label, so label "Buy " and url "x" give "Buy x".
		if (label == null || url == null) {return null;}
        return label + url;
    }

  	public void setKind( String value) {
		this.kind = value;
	}

  	public String getDescription() {
		return description;
	}

  	public void setName( String value) {
		this.name = value;
	}
  	
  	public int getDoubleOption() {
		return doubleOption;
	}
  	
  	public int getMaxRetries() {
		return maxRetries;
	}

  	public String getSignature() {
		return signature;
	}

  	public String getHost() {
		return host;
	}

	public String getQuery()
	{
		return query;
	}
    public String getPort()
    {
        return port;
    }

    public String getPath()
    {
        return path;
    }

    public String getKind()
    {
        return kind;
    }

    public String getName()
    {
        return name;
    }

    public boolean isCc()
    {
        return cc;
    }

	public boolean isHttp()
	{
		return http;
	}

	public boolean isMrc()
	{
		return mrc;
	}
}
