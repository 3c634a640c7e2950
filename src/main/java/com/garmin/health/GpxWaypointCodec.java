/*
 * Serializes one Place into a GPX 1.1 document that holds a single wpt element with an address
 * extension, and parses GPX text back into Place objects as a SAX handler. The constructor picks
 * the mode: a Place for toXml, an XML string for readFirstPlace, a File for readPlaces, and each
 * read method returns null when its source was not given. During a parse, startElement, characters
 * and endElement share the place, address, textStack and places fields. The current Place collects
 * coordinates, name, time and address until its wpt or trkpt closes. It is then added to places
 * and replaced by a fresh one.
 */
package com.garmin.health;

import android.location.Address;
import android.os.Build;

import com.garmin.android.framework.util.location.Place;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Stack;
import java.util.TimeZone;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class GpxWaypointCodec extends DefaultHandler
{
    /**
     * Source text for readFirstPlace; when it is null, parseDocument reads from file instead.
     */
    private String						xml;
    /**
     * Source for readPlaces; parseDocument reads it only when xml is null.
     */
    private File    					file;
    /**
     * In write mode this is the Place that toXml serializes; during a parse it is the Place being
     * filled, null until the first wpt or trkpt opens unless it was set beforehand.
     */
    private Place						place;
    /**
     * Created when an Address element opens and cleared only when the enclosing wpt or trkpt
     * closes, so address parts that follow the Address element, such as PhoneNumber, still land on
     * it.
     */
    private Address                     address;
    /**
     * Results of a parse; it must be a fresh list before parseDocument runs, because endElement
     * adds to it without a null check.
     */
    private ArrayList<Place>			places;
    /**
     * Holds one builder per open element, so the text of a parent and of its children stays
     * separate; startElement pushes and endElement pops.
     */
    private Stack<StringBuilder>        textStack;
    private StringBuilder 				textBuffer;
    /**
     * Same namespace that buildXml binds to the gpxx prefix, so extension elements written with it
     * come out under that prefix.
     */
    private static final String 		GPX_EXT_NS = "http://www.vendor.example/xmlschemas/GpxExtensions/v3";

    //========================================= Constructors ===============================================

    public GpxWaypointCodec(String xml)
    {
        this.xml = xml;
    }

    public GpxWaypointCodec(File file)
    {
        this.file = file;
    }

    public GpxWaypointCodec(Place place)
    {
        this.place = place;
    }

    //========================================= Public Methods ===============================================

    public void setPlace(Place waypoint)
    {
        this.place = waypoint;
    }

    /**
     * Returns null both when no place is set and when buildXml fails.
     */
    public String toXml()
    {
        if (place == null)
            return null;
        return buildXml();
    }

    /**
     * Always writes a WaypointExtension element, which is empty when the place has no address.
     * Each address part is written only when it is non-null. PhoneNumber sits after the Address
     * element but inside WaypointExtension, and endElement still reads it because the parsed
     * address stays open until the waypoint ends.
     */
    private void writeWaypointExtension(XmlSerializer serializer) throws IllegalArgumentException, IllegalStateException, IOException
    {
        serializer.startTag(GPX_EXT_NS, "WaypointExtension");

        if (PlaceAddressUtil.hasAddress(place)) {
            // This local variable shadows the address field, which is left untouched here.
            Address address = PlaceAddressUtil.getAddress(place);

            serializer.startTag(GPX_EXT_NS, "Address");
            String value = address.getThoroughfare();
            if (value != null) {
                serializer.startTag(GPX_EXT_NS, "StreetAddress").text(value).endTag(GPX_EXT_NS, "StreetAddress");
            }
            value = address.getLocality();
            if (value != null) {
                serializer.startTag(GPX_EXT_NS, "City").text(value).endTag(GPX_EXT_NS, "City");
            }
            value = address.getAdminArea();
            if (value != null) {
                serializer.startTag(GPX_EXT_NS, "State").text(value).endTag(GPX_EXT_NS, "State");
            }
            value = address.getCountryCode();
            if (value != null) {
                serializer.startTag(GPX_EXT_NS, "Country").text(value).endTag(GPX_EXT_NS, "Country");
            }
            value = address.getPostalCode();
            if (value != null) {
                serializer.startTag(GPX_EXT_NS, "PostalCode").text(value).endTag(GPX_EXT_NS, "PostalCode");
            }
            serializer.endTag(GPX_EXT_NS, "Address");
            value = address.getPhone();
            if (value != null) {
                serializer.startTag(GPX_EXT_NS, "PhoneNumber").text(value).endTag(GPX_EXT_NS, "PhoneNumber");
            }
        }

        serializer.endTag(GPX_EXT_NS, "WaypointExtension");
    }

    /**
     * Builds the whole document in memory and returns it as one string; any serializer exception
     * is printed and yields null.
     */
    private String buildXml()
    {
        try
        {
            String value;
            XmlPullParserFactory f = XmlPullParserFactory.newInstance();
            f.setNamespaceAware(true);
            f.setValidating(true);
            XmlSerializer serializer = f.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", false);

            // Prefixes are bound before the root tag so that their declarations land on gpx; the
            // empty prefix makes GPX the default namespace, so tags written with a null namespace
            // still read as GPX elements.
            serializer.setPrefix("", "http://www.topografix.com/GPX/1/1");
            serializer.setPrefix("gpxx","http://www.vendor.example/xmlschemas/GpxExtensions/v3");
            serializer.setPrefix("gpxtpx","http://www.vendor.example/xmlschemas/TrackPointExtension/v1");
            serializer.setPrefix("xsi","http://www.w3.org/2001/XMLSchema-instance");

            serializer.startTag(null, "gpx");
            // The creator attribute is the device model string.
            serializer.attribute(null, "creator", Build.MODEL);
            serializer.attribute(null, "version", "1.1");

            // Written as a literal qualified name with no namespace argument, so it depends on the
            // xsi prefix bound above.
            serializer.attribute(null, "xsi:schemaLocation",
                "http://www.topografix.com/GPX/1/1 http://www.topografix.com/GPX/1/1/gpx.xsd " +
                "http://www.vendor.example/xmlschemas/GpxExtensions/v3 " +
                "http://www.vendor.example/xmlschemas/GpxExtensionsv3.xsd " +
                "http://www.vendor.example/xmlschemas/TrackPointExtension/v1 " +
                "http://www.vendor.example/xmlschemas/TrackPointExtensionv1.xsd");

            serializer.startTag(null, "metadata");
            serializer.startTag(null, "link");
            serializer.attribute(null, "href", "http://www.vendor.example");
            serializer.startTag(null, "text").text("Example Vendor Inc.").endTag(null, "text");
            serializer.endTag(null, "link");

            serializer.startTag(null, "time");
            Calendar calendar = Calendar.getInstance();
            // Uses the default time zone and locale, with no zone suffix or milliseconds; a fresh
            // parser ignores this element because place is still null when the metadata time
            // closes.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            serializer.text(dateFormat.format(calendar.getTime()));
            serializer.endTag(null, "time");
            serializer.endTag(null, "metadata");

            serializer.startTag(null, "wpt");
            // Double.toString keeps full precision but switches to scientific notation for small
            // magnitudes, so 0.00001 is written as 1.0E-5.
            serializer.attribute(null, "lat", Double.toString(this.place.getLatitude()));
            serializer.attribute(null, "lon", Double.toString(this.place.getLongitude()));

            // A null name is written as an empty name element rather than left out.
            value = this.place.getName();
            if(value == null)
                value = "";

            serializer.startTag(null, "name").text(value).endTag(null, "name");
            serializer.startTag(null, "sym").text("Waypoint").endTag(null, "sym");

            serializer.startTag(null, "extensions");
            writeWaypointExtension(serializer);
            serializer.endTag(null, "extensions");

            serializer.endTag(null, "wpt");

            serializer.endTag(null, "gpx");
            serializer.endDocument();
            return writer.toString();
        }
        catch (XmlPullParserException e)
        {
            e.printStackTrace();
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // Reached only after one of the exceptions above has been printed.
        return null;
    }

    /**
     * Resets the per-parse text state, then streams xml, or file when xml is null, through this
     * handler. Parse and I/O errors are printed and swallowed, so places may hold only the
     * waypoints that closed before the failure; callers read the field rather than the return
     * value.
     */
    private List<Place> parseDocument() {

        this.textStack = new Stack<StringBuilder>();
        this.textBuffer = new StringBuilder();

        try {
            SAXParserFactory f = SAXParserFactory.newInstance();
            // Namespace awareness makes SAX fill localName, which every handler method compares
            // against; without it localName is empty.
            f.setNamespaceAware(true);
            SAXParser parser = f.newSAXParser();
            XMLReader xmlReader = parser.getXMLReader();

            xmlReader.setContentHandler(this);
            // External entities are never loaded; they resolve to empty content
            xmlReader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));

            if(this.xml == null) {
                // FileReader decodes with the platform default charset rather than the encoding
                // named in the XML declaration; try-with-resources closes it even when parsing
                // throws.
                try (FileReader fileReader = new FileReader(this.file)) {
                    xmlReader.parse(new InputSource(fileReader));
                }
            } else
                xmlReader.parse(new InputSource(new StringReader(this.xml)));
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (SAXException e)
        {
            e.printStackTrace();
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        }
        return this.places;
    }

    /**
     * Works only on an instance built from an XML string. It parses the whole document and returns
     * the first closed wpt or trkpt, or null when none closed before the end or before a failure.
     */
    public Place readFirstPlace()
    {
        if(this.xml == null)
            return null;

        this.places = new ArrayList<Place>();
        parseDocument();
        Place p = null;
        if (this.places.size() > 0)
            p = this.places.get(0);
        return p;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException
    {
        // First model the text by appending to the text buffer
        StringBuilder sb = this.textBuffer;
        // SAX may split one text node across several calls, so each chunk is appended rather than
        // assigned.
        sb.append(ch, start, length);

        // Then transfer the text to the text on the top of the stack
        StringBuilder top = this.textStack.peek();
        String text = sb.toString();
        top.append(text);
        // Emptying the buffer after each transfer keeps one call's text out of the next; the net
        // effect is that the chunk is appended to the innermost open element's builder.
        sb.delete(0, sb.length());
    }

    /**
     * Works only on an instance built from a File and returns every wpt and trkpt in document
     * order.
     */
    public List<Place> readPlaces() {

        if(this.file == null)
            return null;

        this.places = new ArrayList<Place>();
        parseDocument();
        return this.places;
    }

    //================ DefaultHandler Methods

    @Override
    public void endElement(String uri, String localName, String name) throws SAXException
    {
        // The waypoint is finished before its own text is popped; its name, time and address
        // children closed earlier, so their values are already on this place.
        if ((localName.equals("wpt")) || (localName.equals("trkpt")))
        {
            // was the waypoint read along with address?
            if(this.address != null) {
                PlaceAddressUtil.setAddress(this.place, this.address);
            }
            this.places.add(this.place);
            // The fresh Place becomes the target of the next wpt or trkpt, and clearing address
            // keeps one waypoint's address out of the next.
            this.place = new Place();
            this.address = null;
        }

        String text = this.textStack.pop().toString();
        // Elements with no direct text, such as most containers, change nothing here.
        if((text != null) && (text.length() > 0)) {

            // name and time are matched by local name wherever they appear and apply to whatever
            // place is current; the null check skips those that close before any waypoint, such as
            // the metadata time.
            if (localName.equals("name") && (place != null)) {
                place.setName(text);
            } else if (localName.equals("time") && (place != null)) {
                // Only the UTC form with milliseconds and a trailing Z parses. Text without
                // milliseconds throws ParseException, which is printed and leaves the place with
                // no timestamp.
                DateFormat df = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US );
                df.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date d = null;

                try {
                    d = df.parse(text);
                    long timems = d.getTime();

                    // A parsed time at or before the epoch is not stored.
                    if (timems > 0)
                        place.getExtras().putLong("timestamp", timems);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else if (this.address != null) {

                // Address parts are taken only after an Address element has opened in the current
                // waypoint; otherwise they are ignored.
                if (localName.equals("StreetAddress"))
                    this.address.setThoroughfare(text);
                else if (localName.equals("City"))
                    this.address.setLocality(text);
                else if (localName.equals("State"))
                    this.address.setAdminArea(text);
                else if (localName.equals("Country"))
                    this.address.setCountryCode(text);
                else if (localName.equals("PostalCode"))
                    this.address.setPostalCode(text);
                else if (localName.equals("PhoneNumber"))
                    this.address.setPhone(text);
            }
        }
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException
    {
        // Every element pushes a builder, so each pop in endElement matches its own start.
        this.textStack.push(new StringBuilder());

        if((localName.equals("wpt")) || (localName.equals("trkpt"))) {
            // Reuses the place left by the previous endElement or set by the caller; a new one is
            // created here only for the first waypoint of a fresh parser.
            if(this.place == null)
                this.place = new Place();

            String latStr = attributes.getValue("lat");
            if (latStr != null)
            {
                try
                {
                    // A malformed value such as abc is ignored, and the Place keeps whatever
                    // latitude it already had; the same holds for lon below.
                    double lat = Double.parseDouble(latStr);
                    place.setLatitude(lat);
                } catch (NumberFormatException e)
                {
                }
            }
            String lonStr = attributes.getValue("lon");
            if (lonStr != null)
            {
                try
                {
                    double lon = Double.parseDouble(lonStr);
                    place.setLongitude(lon);
                } catch (NumberFormatException e)
                {
                }
            }
        }
        else if(localName.equals("Address"))
            this.address = new Address(Locale.getDefault());
    }
}
