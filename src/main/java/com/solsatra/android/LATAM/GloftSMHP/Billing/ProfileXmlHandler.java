/*
 * SAX callbacks turn one profiles document into a BillingProduct: startDocument makes it,
 * startElement fills it and opens entries, and characters and endElement gather each text
 * element's string. Operator and carrier elements go to the entry opened last, so they must come
 * after an entry element. Read getProfiles once the parse has ended; a second parse with the same
 * handler replaces the result.
 */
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
    /**
     * Made fresh by startDocument, so this holds only the document parsed last.
     */
    private BillingProduct profiles;
    /**
     * The entry opened last; it stays set after its element closes, so later operator and carrier
     * elements attach to it.
     */
    private PurchaseOrder entry;
    private String lang;
    /**
     * Gathers every character callback but is emptied only when a text element opens, so at that
     * element's end it holds just the characters read since.
     */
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
        // A parser that is not namespace-aware leaves localName empty, so the qualified name is
        // used instead.
        String name = localName.length() > 0 ? localName : qName;
        if (name.equals("profile")) {
            // Absent numeric attributes become -1 on the profile but 0 on an entry (see toInt's
            // second argument).
            profiles.setCode(toInt(a.getValue("code"), -1));
            profiles.setFlags(toInt(a.getValue("flags"), -1));
            profiles.setTypeCode(toInt(a.getValue("typeCode"), -1));
            profiles.setType(a.getValue("type"));
            profiles.setDescription(a.getValue("name"));
            profiles.setTotal(toInt(a.getValue("total"), -1));
        } else if (name.equals("text")) {
            lang = a.getValue("lang");
            text.setLength(0);
        } else if (name.equals("entry")) {
            entry = new PurchaseOrder();
            String type = a.getValue("type");
            entry.setType(type);
            // Each flag is true only for the exact upper-case type, so a type of "cc" is stored
            // but sets no flag.
            entry.setHttp("HTTP".equals(type));
            entry.setCc("CC".equals(type));
            entry.setSms("SMS".equals(type));
            entry.setWap("WAP".equals(type));
            entry.setMrc("MRC".equals(type));
            entry.setCountries(a.getValue("countries"));
            entry.setMccs(toList(a.getValue("mcc")));
            entry.setItemId(toInt(a.getValue("id"), 0));
            entry.setPriority(toInt(a.getValue("priority"), 0));
            // The retries attribute is what sets the double option.
            entry.setDoubleOption(toInt(a.getValue("retries"), 0));
            entry.setLabel(a.getValue("label"));
            entry.setUrl(a.getValue("url"));
            entry.setName(a.getValue("name"));
            entry.setDescription(a.getValue("description"));
            entry.setKind(a.getValue("kind"));
            entry.setHost(a.getValue("host"));
            entry.setPort(a.getValue("port"));
            entry.setPath(a.getValue("path"));
            entry.setQuery(a.getValue("query"));
            // Entries are kept in document order.
            profiles.getItems().add(entry);
        } else if (name.equals("operator")) {
            entry.getOperators().add(new OperatorRule(a.getValue("name"), a.getValue("mnc")));
        } else if (name.equals("carrier")) {
            BillingSettings s = entry.getSettings();
            // Without a code attribute the settings keep the language they already had.
            if (a.getValue("code") != null) {
                s.setLanguage(a.getValue("code"));
            }
            s.setCarrier(a.getValue("name"));
            s.setRegion(a.getValue("region"));
            s.setCountry(a.getValue("country"));
            s.setGateway(a.getValue("gateway"));
            s.setPhoneNumber(a.getValue("number"));
            s.setKeyword(a.getValue("keyword"));
            s.setPrice(a.getValue("price"));
            // The title attribute is stored as the currency.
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
            // The string goes under lang, which is null when the text element has no lang
            // attribute.
            profiles.putLocalizedString(lang, text.toString().trim());
        }
    }

    private static int toInt(String s, int def) {
        // Surrounding spaces are trimmed, so " 12 " gives 12; a non-numeric value throws
        // NumberFormatException and ends the parse.
        return s == null ? def : Integer.parseInt(s.trim());
    }

    private static ArrayList toList(String s) {
        // "724, 334 ,722" is trimmed, then split on runs of spaces and commas into [724, 334,
        // 722]; a missing attribute gives an empty list.
        return s == null ? new ArrayList() : new ArrayList(Arrays.asList(s.trim().split("[\\s,]+")));
    }
}
