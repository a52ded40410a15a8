package com.solsatra.android.LATAM.GloftSMHP.Billing;

import android.content.Context;

import com.solsatra.android.LATAM.GloftSMHP.GLUtils.Device;
import com.solsatra.android.LATAM.GloftSMHP.GLUtils.OperatorRule;
import com.solsatra.android.LATAM.GloftSMHP.GLUtils.XPlayer;
import com.solsatra.android.LATAM.GloftSMHP.R;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class PaymentProfiles {
    private int selectedIndex = -1;  // index of the selected profile
    private BillingProduct profiles = null;  // parsed payment profiles
    private SAXParserFactory saxFactory;
    private SAXParser saxParser;   // XML parser SAX
    private XMLReader xmlReader;
    private ProfileXmlHandler handler; // XML handler 
    Device device;   // device info
    XPlayer player;  // payment profile http reader

    public PaymentProfiles() {
        try {
            saxFactory = SAXParserFactory.newInstance();
            saxParser = saxFactory.newSAXParser();
            xmlReader = saxParser.getXMLReader();
            try {
                // do not resolve external entities from the parsed XML
                xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception ex) {
                // feature not supported by this parser
            }
            handler = new ProfileXmlHandler();  // XML handler       
            xmlReader.setContentHandler(handler);
            device = new Device();  // device info
            player = new XPlayer(device);
        } catch (Exception ex) {
            // ignore
        }
    }

    //===================================================================
    //	Parse the source XML string
    //===================================================================
    private void parseProfiles(InputSource source) {
        try {
            xmlReader.parse(source);   // parse the XML
            profiles = handler.getProfiles();
        } catch (Exception e) {
            // ignore
        }
    }

    // ************* SAX XML methods ***************
    // get data from the selected profile
    public int getProfileCode() {   // profile code
        return selectedIndex < 0 ? -1 : profiles.getCode();
    }

    public int getProfileFlags() {
        return selectedIndex < 0 ? -1 : profiles.getFlags();
    }

    public int getEntryPriority() {
        return selectedIndex < 0 ? -1 : ((PurchaseOrder) profiles.getItems().get(selectedIndex)).getPriority();
    }

    public String getEntryUrl() {
        return selectedIndex < 0 ? null : ((PurchaseOrder) profiles.getItems().get(selectedIndex)).getUrl();
    }

    public String getEntryName() {
        return selectedIndex < 0 ? null : ((PurchaseOrder) profiles.getItems().get(selectedIndex)).getName();
    }

    public String getProfileType() {  // profile base payment method
        return selectedIndex < 0 ? null : profiles.getType();
    }

    // is there a selected profile?
    public boolean hasSelection() {
        return selectedIndex >= 0;
    }

    public String getEntryHost() {
        return selectedIndex < 0 ? null : ((PurchaseOrder) profiles.getItems().get(selectedIndex)).getHost();
    }

    public String getEntryPort() {
        return selectedIndex < 0 ? null : ((PurchaseOrder) profiles.getItems().get(selectedIndex)).getPort();
    }

    public String getEntryPath() {
        return selectedIndex < 0 ? null : ((PurchaseOrder) profiles.getItems().get(selectedIndex)).getPath();
    }

    public String getEntryQuery() {
        return selectedIndex < 0 ? null : ((PurchaseOrder) profiles.getItems().get(selectedIndex)).getQuery();
    }

    public BillingProduct getProfiles() {  // payment profiles
        return profiles;
    }

    //===================================================================
    //	Get the hard coded payment profiles from a resource file,
    //  and select the best one.
    //===================================================================
    public void loadProfiles(Context c) {
        try {
            parseProfiles(new InputSource(c.getResources().openRawResource(R.raw.hdprofiles)));
            selectFromDevice();
        } catch (Exception ex) {
            // ignore
        }
    }

    //===================================================================
    //	Set the payment profiles
    //===================================================================
    public void setProfiles(BillingProduct p) {
        profiles = p;
    }

    //===================================================================
    //	Select the payment profile which has a given profile type.
    //  Return true if found.
    //===================================================================
    public boolean selectByType(String s) {
        // is there a matching entry?
        boolean b = false;
        for (int i = 0; i < profiles.getItems().size(); i++) {
            PurchaseOrder e = (PurchaseOrder) profiles.getItems().get(i);
            if (s.equals("HTTP") && e.isHttp()) {  // find matching HTTP
                selectedIndex = i;
                b = true;
                break;
            } else if (s.equals("MRC") && e.isMrc()) {  // find matching MRC
                selectedIndex = i;
                b = true;
                break;
            } else if (s.equals("CC") && e.isCc()) {  // find matching CC
                selectedIndex = i;
                b = true;
                break;
            } else if (s.equals("SMS") && e.isSms()) {  // find matching SMS
                selectedIndex = i;
                b = true;
                break;
            }
        }
        return b;
    }

    //===================================================================
    //	Select the payment profile for given country, MCC_MNC and carrier name.
    //  Return true if found.
    //===================================================================
    public boolean selectByOperator(String countryCode, String carrierCode, String carrierName) {

        boolean b = false;
        if (countryCode == null || countryCode.length() == 0 || carrierCode == null || carrierCode.length() == 0 || carrierName == null
                || carrierName.length() == 0) {
            selectedIndex = -1;
            return b;
        }
        String mcc = carrierCode.substring(0, 3);   // get the mcc from MCC_MNC
        String mnc = carrierCode.substring(3, carrierCode.length());   // get the mnc from MCC_MNC
        // is there a matching entry?
        for (int i = 0; i < profiles.getItems().size(); i++) {
            PurchaseOrder e = (PurchaseOrder) profiles.getItems().get(i);
            if (e.getCountries().contains(countryCode.toUpperCase()) && e.getMccs().contains(mcc)) {  // contains the country code & mcc?
                // select the first entry which has a matching carrier name and mnc
                for (int j = 0; j < e.getOperators().size(); j++) {
                    OperatorRule operator = (OperatorRule) e.getOperators().get(j);
                    if (operator.getCarrierName().contains(carrierName) && operator.getMnc().contains(mnc)) {  // match carrier name
                        selectedIndex = i;  // select this entry
                        return true;
                    }
                }
            }
        }
        return b;
    }

    //===================================================================
    //	Sanitize Alphanumeric code or alphanumeric price in case some characters
    //  replacement is needed
    //===================================================================
    public String sanitizeText(String s) {   // sanitize Alphanumeric code or alphanumeric price, in case replacement is needed
        String s2 = null;
        try {
            s2 = s;
            if (s2.contains("\uFFFD")) {
                s2 = s2.replaceAll("\uFFFD", "&#8364");  // euro entity
            }
        } catch (Exception e) {
            return s;
        }

        try {
            if (s2.contains("\uFFFD")) {
                s2 = s2.replaceAll("\uFFFD", "&#163");  // pound entity
            }
            if (s2.contains("$")) {
                s2 = s2.replace("$", "&#36");  //  no dollar sign
            }
        } catch (Exception e) {
            // ignore
        }
        return s2;
    }

    //===================================================================
    //	Get a new payment profiles array from an HTTP server, parse it, and
    //  then select a payment profile. Return true if profiles are OK. This
    //  call blocks in the HTTP client, so do not run it in your Main Thread.
    //===================================================================
    public boolean fetchRemoteProfiles() {
        player.requestProfiles();   // start sending the request
        while (!player.isRequestDone()) {  // check if the HTTP request is done
            try {
                Thread.sleep(50);
            } catch (Exception e) {

            }
        }
        // is this a successful HTTP reply?
        boolean b = false;
        if (XPlayer.getLastErrorCode() == 0) {
            selectedIndex = -1;
            parseProfiles(new InputSource(new ByteArrayInputStream(XPlayer.getWHTTP().response.getBytes())));  // parse the returned data
            selectFirstMatch();  // choose the payment profile
            b = true;
        }
        return b;
    }

    //===================================================================
    //	Select the best payment profile in the current payment profiles array.
    //  Return true if a selection is available.
    //===================================================================
    public boolean selectFirstMatch() {
        // is there a matching entry?
        boolean b = false;
        if (profiles.getItems().size() > 0) {
            selectedIndex = 0;
        }
        for (int i = 0; i < profiles.getItems().size(); i++) {
            PurchaseOrder e = (PurchaseOrder) profiles.getItems().get(i);
            if (profiles.getType().equals("HTTP") && e.isHttp()) {  // find matching HTTP entry
                selectedIndex = i;
                b = true;
                break;
            } else if (profiles.getType().equals("CC") && e.isCc()) {  // find matching CC entry
                selectedIndex = i;
                b = true;
                break;
            } else if (profiles.getType().equals("SMS") && e.isSms()) {  // find matching SMS entry
                selectedIndex = i;
                b = true;
                break;
            } else if (profiles.getType().equals("WAP") && e.isWap()) {  // find matching wap entry
                selectedIndex = i;
                b = true;
                break;
            }
        }
        return b;
    }

    //===================================================================
    //	Ask the device for country, MCC_MNC and carrier name and choose the
    //  best payment profile. Return true if a payment profile was found.
    //===================================================================
    public boolean selectFromDevice() {   // choose entry from device and operator fingerprints
        return selectByOperator(device.getCountryCode(), device.getMccMnc(), device.getOperatorName());
    }

    // ***************** get data from the selected payment profile entry ***********************
    public boolean isSmsEntry() {  // profile entry type: true for SMS
        return selectedIndex < 0 ? false : ((PurchaseOrder) profiles.getItems().get(selectedIndex)).getType().equals("SMS");
    }

    public boolean isEntryFlagged() {
        return selectedIndex >= 0 ? ((PurchaseOrder) profiles.getItems().get(selectedIndex)).getDoubleOption() == 1 : false;
    }

    public String getEntryLabel() {
        return selectedIndex < 0 ? null : ((PurchaseOrder) profiles.getItems().get(selectedIndex)).getLabel();
    }

    public String getEntryValue() {
        return selectedIndex < 0 ? null : ((PurchaseOrder) profiles.getItems().get(selectedIndex)).getValue();
    }

    public String getSanitizedEntryValue() {   // same thing but sanitized before being returned
        return selectedIndex < 0 ? null : sanitizeText(((PurchaseOrder) profiles.getItems().get(selectedIndex)).getValue());
    }

    public int getEntryId() {   // profile entry ID
        return selectedIndex < 0 ? -1 : ((PurchaseOrder) profiles.getItems().get(selectedIndex)).getItemId();
    }

    public String getEntryKind() {
        return selectedIndex < 0 ? null : ((PurchaseOrder) profiles.getItems().get(selectedIndex)).getKind();
    }

    // ************* get data from the selected payment profile ***************   
    public int getProfileTypeCode() {
        return selectedIndex < 0 ? -1 : profiles.getTypeCode();
    }

    public String getProfileName() {  // profile description
        return selectedIndex < 0 ? null : profiles.getDescription();
    }

    public String getEntryDescription() {  // profile entry description
        return selectedIndex < 0 ? null : ((PurchaseOrder) profiles.getItems().get(selectedIndex)).getDescription();
    }

    public String getCarrierCode() {
        return selectedIndex < 0 ? null : ((PurchaseOrder) profiles.getItems().get(selectedIndex)).getSettings().getLanguage();
    }

    public String getCarrierName() {
        return selectedIndex < 0 ? null : ((PurchaseOrder) profiles.getItems().get(selectedIndex)).getSettings().getCarrier();
    }

    public String getCarrierRegion() {
        return selectedIndex < 0 ? null : ((PurchaseOrder) profiles.getItems().get(selectedIndex)).getSettings().getRegion();
    }

    public String getCarrierCountry() {
        return selectedIndex < 0 ? null : ((PurchaseOrder) profiles.getItems().get(selectedIndex)).getSettings().getCountry();
    }

    public String getCarrierGateway() {
        return selectedIndex < 0 ? null : ((PurchaseOrder) profiles.getItems().get(selectedIndex)).getSettings().getGateway();
    }

    public String getCarrierNumber() {
        return selectedIndex < 0 ? null : ((PurchaseOrder) profiles.getItems().get(selectedIndex)).getSettings().getPhoneNumber();
    }

    public String getCarrierKeyword() {
        return selectedIndex < 0 ? null : ((PurchaseOrder) profiles.getItems().get(selectedIndex)).getSettings().getKeyword();
    }

    public String getCarrierPrice() {
        return selectedIndex < 0 ? null : ((PurchaseOrder) profiles.getItems().get(selectedIndex)).getSettings().getPrice();
    }

    public String getCarrierCurrency() {  // same thing but sanitized before being returned
        return selectedIndex < 0 ? null : sanitizeText(((PurchaseOrder) profiles.getItems().get(selectedIndex)).getSettings().getPrice());
    }

    public String getCarrierTitle() {
        return selectedIndex < 0 ? null : ((PurchaseOrder) profiles.getItems().get(selectedIndex)).getSettings().getCurrency();
    }

    public String getCarrierUrl() {  // same thing but sanitized before being returned
        return selectedIndex < 0 ? null : sanitizeText(((PurchaseOrder) profiles.getItems().get(selectedIndex)).getSettings().getCurrency());
    }

    public int getProfileTotal() {
        return selectedIndex < 0 ? -1 : profiles.getTotal();
    }

    // ************* END ***************
}
