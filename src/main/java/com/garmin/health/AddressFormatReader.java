/*
 * Fills four caller-supplied maps, keyed by country code, with address format strings read from an
 * XML resource obtained through the system Resources. loadAddressFormats walks the pull parser's
 * events once: a region-rule start tag sets the current country, a format start tag picks the
 * target map from its type, text inside that format is stored, and end tags clear that state.
 * Loading happens only while the full-address map is empty, so once it holds entries a repeat call
 * does nothing. Parse errors are logged and swallowed, leaving whatever was stored so far.
 */
package com.garmin.health;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.garmin.android.framework.util.R;

import java.util.HashMap;

class AddressFormatReader
{
    private static final String LOG_TAG = "AddressParserHandler";

    /**
     * Private, so callers use only the static loadAddressFormats.
     */
    private AddressFormatReader()
    {
        Log.i(LOG_TAG, "AddressFormatReader constructor.");
    }

    /**
     * The four maps take country code to format string for the full-address, city-region, summary
     * and street types in that order. A null first map makes the call return at once. A second
     * value for the same country and type replaces the first, since each store is a plain put.
     */
    public static void loadAddressFormats(HashMap<String, String> aIso3ToFullAddress,
        HashMap<String, String> aIso3ToCityRegion, HashMap<String, String> aIso3ToSummary,
        HashMap<String, String> aIso3ToStreet)
    {
        // Parser state carried between events: which format type is open, and whether any format
        // element is open at all.
        boolean lParsingFullAddress = false;
        boolean lParsingCityRegion = false;
        boolean lParsingSummary = false;
        boolean lParsingStreet = false;
        boolean lParsingFormat = false;

        // Country of the enclosing region-rule; text is stored only while this is non-empty.
        String lCurrentIso3 = "";
        String lCurrentAttribute = "";

        XmlResourceParser lParser = null;

        if (aIso3ToFullAddress == null)
        {
            return;
        }

        try
        {
            // No need to reload if address types are already populated.
            if (!aIso3ToFullAddress.isEmpty())
            {
                return;
            }

            lParser = Resources.getSystem().getXml(R.xml.country_address_format);
            int lEventType = lParser.getEventType();
            while (lEventType != XmlResourceParser.END_DOCUMENT)
            {
                if (lEventType == XmlResourceParser.START_TAG)
                {
                    if (lParser.getName().equals(TAG_REGION_RULE))
                    {
                        // Only the first attribute is examined, so country must be the first
                        // attribute of a region-rule to be picked up.
                        if (lParser.getAttributeName(0).equals("country"))
                        {
                            lCurrentIso3 = lParser.getAttributeValue(0);
                        }
                    }
                    else if (lParser.getName().equals(TAG_FORMAT))
                    {
                        if (lParser.getAttributeName(0).equals("type"))
                        {
                            lCurrentAttribute = lParser.getAttributeValue(0);
                        }

                        // Exactly one type flag is raised per known type so the TEXT branch knows
                        // which map to fill; type="city-region", for example, routes the text into
                        // aIso3ToCityRegion.
                        if (lCurrentAttribute.equals(TAG_FULL_ADDRESS))
                        {
                            lParsingFormat = true;
                            lParsingFullAddress = true;
                            lParsingCityRegion = false;
                            lParsingSummary = false;
                            lParsingStreet = false;
                        }
                        else if (lCurrentAttribute.equals(TAG_CITY_REGION))
                        {
                            lParsingFormat = true;
                            lParsingFullAddress = false;
                            lParsingCityRegion = true;
                            lParsingSummary = false;
                            lParsingStreet = false;
                        }
                        else if (lCurrentAttribute.equals(TAG_SUMMARY))
                        {
                            lParsingFormat = true;
                            lParsingFullAddress = false;
                            lParsingCityRegion = false;
                            lParsingSummary = true;
                            lParsingStreet = false;
                        }
                        else if (lCurrentAttribute.equals(TAG_STREET))
                        {
                            lParsingFormat = true;
                            lParsingFullAddress = false;
                            lParsingCityRegion = false;
                            lParsingSummary = false;
                            lParsingStreet = true;
                        }
                        else
                        {
                            // An unrecognised type opens the format but raises no type flag, so
                            // its text is stored in no map.
                            lParsingFormat = true;
                        }
                    }
                }
                else if (lEventType == XmlResourceParser.END_TAG)
                {
                    if (lParser.getName().equals(TAG_REGION_RULE))
                    {
                        // Forgetting the country on close keeps text between rules from being
                        // attributed to it.
                        lCurrentIso3 = "";
                    }
                    else if (lParser.getName().equals(TAG_FORMAT))
                    {
                        // Clearing every flag on format close stops whitespace text after the
                        // element from overwriting the stored format.
                        lParsingFormat = false;
                        lParsingFullAddress = false;
                        lParsingCityRegion = false;
                        lParsingSummary = false;
                        lParsingStreet = false;
                    }
                }
                else if (lEventType == XmlResourceParser.TEXT)
                {
                    // For <region-rule country="USA"><format
                    // type="street">S</format></region-rule>, the text S arrives here with
                    // lCurrentIso3 "USA" and lParsingStreet set, giving aIso3ToStreet.put("USA",
                    // "S").
                    if (lCurrentIso3 != "" && (lParsingFormat == true))
                    {
                        if (lParsingFullAddress == true)
                        {
                            aIso3ToFullAddress.put(lCurrentIso3, lParser.getText());
                        }
                        else if (lParsingCityRegion == true)
                        {
                            aIso3ToCityRegion.put(lCurrentIso3, lParser.getText());
                        }
                        else if (lParsingSummary == true)
                        {
                            aIso3ToSummary.put(lCurrentIso3, lParser.getText());
                        }
                        else if (lParsingStreet == true)
                        {
                            aIso3ToStreet.put(lCurrentIso3, lParser.getText());
                        }
                    }
                }

                lEventType = lParser.next();
            }

        }
        catch (Exception e)
        {
            // A failure ends the load early; if the full-address map already holds entries, a
            // later call will not retry.
            Log.i(LOG_TAG, "Exception thrown.");
            Log.i(LOG_TAG, "Localized Mssg: " + e.getLocalizedMessage());
        }
        finally
        {
            if (lParser != null)
            {
                // Releases the parser whether parsing finished or failed.
                lParser.close();
            }
        }
    }

    /**
     * Element names and format type values matched against the parser's names and attribute
     * values.
     */
    private static final String TAG_FORMAT = "format";
    private static final String TAG_REGION_RULE = "region-rule";
    private static final String TAG_COUNTRY = "country";
    private static final String TAG_TYPE = "type";
    private static final String TAG_FULL_ADDRESS = "full-address";
    private static final String TAG_CITY_REGION = "city-region";
    private static final String TAG_SUMMARY = "summary";
    private static final String TAG_STREET = "street";
}
