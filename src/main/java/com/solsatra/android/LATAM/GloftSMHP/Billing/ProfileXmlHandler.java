package com.solsatra.android.LATAM.GloftSMHP.Billing;

import com.solsatra.android.LATAM.GloftSMHP.GLUtils.OperatorRule;

import java.util.ArrayList;
import java.util.Arrays;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a payment profiles document (res/raw/hdprofiles.xml, or the server's answer):
 * <profile> (the BillingProduct) holds <text lang=".."> strings and one <entry> (a PurchaseOrder)
 * per payment option; an entry holds its <operator name=".." mnc=".."/> rules and a <carrier/>
 * element with its BillingSettings. Lists (countries, mcc) are separated by spaces or commas.
 */
public class ProfileXmlHandler extends DefaultHandler {
    private BillingProduct profiles;
    private PurchaseOrder entry;
    private String lang;
    private StringBuilder text = new StringBuilder();

    public BillingProduct getProfiles() {
        return profiles;
    }

    @Override
    public void startDocument() {
        profiles = new BillingProduct();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes a) {
        String name = localName.length() > 0 ? localName : qName;
        if (name.equals("profile")) {
            profiles.setCode(toInt(a.getValue("code"), -1));
            profiles.setCount(toInt(a.getValue("flags"), -1));
            profiles.setLevel(toInt(a.getValue("typeCode"), -1));
            profiles.setTitle(a.getValue("type"));
            profiles.setDescription(a.getValue("name"));
            profiles.setPosition(toInt(a.getValue("total"), -1));
        } else if (name.equals("text")) {
            lang = a.getValue("lang");
            text.setLength(0);
        } else if (name.equals("entry")) {
            entry = new PurchaseOrder();
            String type = a.getValue("type");
            entry.setTransactionId(type);
            entry.setNotified("HTTP".equals(type));
            entry.setConfirmed("CC".equals(type));
            entry.setFinished("SMS".equals(type));
            entry.setCancelled("WAP".equals(type));
            entry.setRetryable("MRC".equals(type));
            entry.setOrderId(a.getValue("countries"));
            entry.setPurchasedItems(toList(a.getValue("mcc")));
            entry.setItemId(toInt(a.getValue("id"), 0));
            entry.setStatus(toInt(a.getValue("priority"), 0));
            entry.setRetryCount(toInt(a.getValue("retries"), 0));
            entry.setCountryCode(a.getValue("label"));
            entry.setMerchantId(a.getValue("url"));
            entry.setReceiptData(a.getValue("name"));
            entry.setServiceName(a.getValue("description"));
            entry.setResponseCode(a.getValue("kind"));
            entry.setSessionToken(a.getValue("host"));
            entry.setDeviceFingerprint(a.getValue("port"));
            entry.setErrorText(a.getValue("path"));
            entry.setSignedData(a.getValue("query"));
            profiles.getItems().add(entry);
        } else if (name.equals("operator")) {
            entry.getPendingItems().add(new OperatorRule(a.getValue("name"), a.getValue("mnc")));
        } else if (name.equals("carrier")) {
            BillingSettings s = entry.getSettings();
            if (a.getValue("code") != null) {
                s.setLanguage(a.getValue("code"));
            }
            s.setCarrier(a.getValue("name"));
            s.setImsi(a.getValue("region"));
            s.setImei(a.getValue("country"));
            s.setDeviceId(a.getValue("gateway"));
            s.setPhoneNumber(a.getValue("number"));
            s.setAppId(a.getValue("keyword"));
            s.setGameId(a.getValue("price"));
            s.setCurrency(a.getValue("title"));
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String name = localName.length() > 0 ? localName : qName;
        if (name.equals("text")) {
            profiles.putLocalizedString(lang, text.toString().trim());
        }
    }

    private static int toInt(String s, int def) {
        return s == null ? def : Integer.parseInt(s.trim());
    }

    private static ArrayList toList(String s) {
        return s == null ? new ArrayList() : new ArrayList(Arrays.asList(s.trim().split("[\\s,]+")));
    }
}
