/*
 * Holds the payment form values and checks each one against simple length or shape rules. The
 * values are a card number in four parts, a bank code, an account number, a security code, the
 * holder name, street, email and password. The card checks feed hasValidCardDetails, which
 * isFullyValid and isValidWithoutHolder combine with the email and street checks. Those two differ
 * only in whether the holder name is required, and neither looks at the password.
 */
package com.solsatra.android.LATAM.GloftSMHP.Billing;

public class CustomerInfo
{
	private String holderName = null;
	private String street = null;
	private String cardNumberPart1 = null;
	private String cardNumberPart2 = null;
	private String cardNumberPart3 = null;
	private String cardNumberPart4 = null;
	private String bankCode = null;
	private String accountNumber = null;
	private String securityCode = null;
    private String email = null;
    private String password = null;

    public String getEmail() {
        return email;
    }
    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }
    public void setPassword(String password) {
        this.password = password;
    }

    public boolean hasValidPassword()
    {
        // Needs more than 3 characters, so "abcd" passes and "abc" fails.
        return password != null && password.length() > 3;
    }

    public void setHolderName(String value)
	{
		this.holderName = value;
	}

    public boolean hasValidEmail()
    {
        // Valid when splitting on @ gives exactly two pieces. "a@b" passes, and "a@b@c" gives
        // three pieces and fails. "a@" fails because split drops the trailing empty piece, while
        // "@b" passes as ["", "b"].
        return email != null && email.split("\\@").length == 2;
    }

	public String getHolderName()
	{
		return holderName;
	}

    public boolean hasValidHolderName()
    {
        return holderName != null &&  holderName.length() > 3;
    }

	public void setStreet(String value)
	{
		this.street = value;
	}

	public String getStreet()
	{
		return street;
	}

    public boolean hasValidStreet()
    {
        return street != null &&  street.length() > 3;
    }

    public void setCardNumberPart1(String value)
    {
        this.cardNumberPart1 = value;
    }

	public void setCardNumberPart2(String value)
	{
		this.cardNumberPart2 = value;
	}

    public void setCardNumberPart3(String value)
    {
        this.cardNumberPart3 = value;
    }

	public String getCardNumber()
	{
        // Returns null unless all four parts are set; otherwise the parts are joined in order, so
        // "1234", "5678", "9012" and "3456" give 16 characters, enough for hasValidCardNumber.
        if (cardNumberPart1 == null
                || cardNumberPart2 == null
                || cardNumberPart3 == null
                || cardNumberPart4 == null) {return null;}

		return cardNumberPart1 + cardNumberPart2 + cardNumberPart3 + cardNumberPart4;
	}

	public void setCardNumberPart4(String value)
	{
		this.cardNumberPart4 = value;
	}

	public String getCardNumberPart1() {
		return cardNumberPart1;
	}
	
	public void setBankCode(String value)
	{
		this.bankCode = value;
	}
	
	public String getCardNumberPart2() {
		return cardNumberPart2;
	}

	public void setAccountNumber(String value)
	{
		this.accountNumber = value;
	}
	
	public String getCardNumberPart3() {
		return cardNumberPart3;
	}
	
	public void setSecurityCode(String value)
	{
		this.securityCode = value;
	}

	public String getCardNumberPart4() {
		return cardNumberPart4;
	}

    public boolean hasValidCardNumber()
    {
        return getCardNumber() != null && getCardNumber().length() >= 16;
    }
	
	public String getBankCode()
	{
		return bankCode;
	}

    public String getRoutingCode()
    {
        if (bankCode == null || accountNumber == null) {return null;}

        if (accountNumber.length() < 4) {return null;}

        // Joins bankCode with the third and fourth characters of accountNumber: bank "12" and
        // account "98765" give "12" + "76" = "1276". An account shorter than 4 characters yields
        // null.
        return bankCode +  accountNumber.substring( 2, 4);
    }

    public String getAccountNumber()
	{
		return accountNumber;
	}

    public boolean hasValidRoutingCode()
    {
        // The account always adds exactly 2 characters, so this check passes only when bankCode
        // has at least 2 characters.
        return getRoutingCode() != null && getRoutingCode().length() >= 4;
    }

	public String getSecurityCode()
	{
		return securityCode;
	}

    public boolean hasValidSecurityCode()
    {
        return securityCode != null && securityCode.length() >= 3;
    }

    public boolean hasValidCardDetails()
    {
        return hasValidCardNumber() && hasValidRoutingCode() && hasValidSecurityCode();
    }

    public boolean isFullyValid()
    {
        return hasValidCardDetails()
                && hasValidEmail()
                && hasValidStreet()
                && hasValidHolderName();
    }

    public boolean isValidWithoutHolder()
    {
        return hasValidCardDetails()
                && hasValidEmail()
                && hasValidStreet();
    }
}
