/*
 * Parses XML in several ways. Byte arrays holding device or language lists go through SAX
 * handlers, a client_config.xml asset goes through a pull parser, and a plain string is scanned
 * for language file names. The read helpers advance an XmlPullParser from its current start tag.
 * For an element holding only text or nothing, each helper leaves the parser on that element's end
 * tag, so readEnumSet and readSupportedCapabilities can keep stepping with next().
 */
package com.garmin.health;

import android.content.Context;
import android.util.Xml;

import com.garmin.health.internal.SupportedCapability;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParseUtils {
  /**
   * Assigned once, in the static block at the end of the class.
   */
  private static final Logger LOG;

  public static List<FileInfo> parseDevices(byte[] xml) throws ParserConfigurationException, IOException, SAXException {
    // Same parse as parseFirstDevice, but returns the whole list and passes null as the filter
    // key.
    return parseDeviceList(xml, (String)null);
  }

  public static Set<String> parseLanguageXml(byte[] xml) {
    // Null input returns null rather than an empty set, unlike parseLanguages.
    if (xml == null)  return null;

    // Logs the whole document, decoding the bytes with the platform default charset.
    LOG.debug("xml: %s", new Object[] { new String(xml)});

    SAXParserFactory factory = SAXParserFactory.newInstance();
    try {
      SAXParser parser = factory.newSAXParser();
      final String LABEL_NODE = "LanguageSelectionList";
      final String VALUE_NODE = "Lang";
      // The handler receives the list element and item element names, and its languages field is
      // read after parse returns.
      LanguageSelectionHandler handler = new LanguageSelectionHandler(LABEL_NODE, VALUE_NODE);
      InputStream inStream = new ByteArrayInputStream(xml);
      parser.parse(inStream, handler);

      return handler.languages;
    } catch (Exception e) {
      LOG.error("Exception while parsing device xml... ", e);
      return null;
    }
  }

  public static FileInfo parseFirstDevice(byte[] xml, String deviceFilterKey) throws ParserConfigurationException, IOException, SAXException {
    List<FileInfo> infos = parseDeviceList(xml, deviceFilterKey);
    // Returns null when the filtered list is empty. Parser errors other than XmlParsingException
    // propagate to the caller.
    return infos.size() > 0 ? infos.get(0) : null;
  }

  public static boolean readBoolean(XmlPullParser parser) throws IOException, XmlPullParserException {
    // Boolean.parseBoolean gives true only for text equal to true ignoring case, so an empty
    // element or any other text reads as false.
    return Boolean.parseBoolean(readText(parser));
  }

  public static <T extends Enum<T>> EnumSet<T> readEnumSet(XmlPullParser parser, String subNodeName, Class<T> enumClass) throws IOException, XmlPullParserException {
    EnumSet<T> set = EnumSet.noneOf(enumClass);

    // Expects the parser on the parent's start tag. Each pass consumes one child fully, so the
    // first END_TAG returned by next() belongs to the parent and ends the loop.
    while(parser.next() != 3) {
      if (parser.getEventType() == 2) {
        if (parser.getName().equals(subNodeName)) {
          String value = readText(parser);

          for(T enumVal: EnumSet.allOf(enumClass)) {
            // Matches ignoring case, so the text abc adds a constant named ABC if one exists. Text
            // that names no constant is dropped, and repeated values collapse in the set.
            if (enumVal.name().equalsIgnoreCase(value)) {
              set.add(enumVal);
              break;
            }
          }
        } else {
          // Children with other names are skipped along with all their content.
          skipElement(parser);
        }
      }
    }

    return set;
  }

  public static int readInt(XmlPullParser parser) throws IOException, XmlPullParserException {
    // An empty element makes readText return null, and Integer.parseInt then throws
    // NumberFormatException.
    return Integer.parseInt(readText(parser));
  }

  public static long readLong(XmlPullParser parser) throws IOException, XmlPullParserException {
    String text = readText(parser);
    // Text starting with lowercase 0x is read as hex, so 0x1F gives 31. Anything else is parsed as
    // decimal, so 0X1F or an empty element throws NumberFormatException.
    return text != null && text.startsWith("0x") ? Long.parseLong(text.substring(2), 16) : Long.parseLong(text);
  }

  public static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
    String result = null;
    // 4 = TEXT
    if (parser.next() == 4) {
      // Reached only when the next event is TEXT, and nextTag then moves to the end tag. For an
      // empty element the next event is already the end tag, and null is returned.
      result = parser.getText();
      parser.nextTag();
    }

    return result;
  }

  public static UUID readUuid(XmlPullParser parser) throws IOException, XmlPullParserException {
    String str = readText(parser);
    // An empty element gives null, and badly formed text makes UUID.fromString throw
    // IllegalArgumentException.
    return str == null ? null : UUID.fromString(str);
  }

  public static void skipElement(XmlPullParser parser) throws XmlPullParserException, IOException {
    // The parser must be on a START_TAG, otherwise this throws IllegalStateException.
    if (parser.getEventType() != 2) {
      throw new IllegalStateException();
    } else {
      // 2 = START_TAG, 3 = END_TAG
      int depth = 1;
      // Counts nested tags until they balance. For <a><b/></a> entered at a, depth goes 1, 2, 1,
      // 0, and the loop stops on a's end tag.
      while (depth != 0) {
        switch(parser.next()) {
        case 2:
          ++depth;
          break;
        case 3:
          --depth;
          break;
        }
      }

    }
  }

  public static Set<SupportedCapability> readSupportedCapabilities(@Annotations.NonNull Context context) {
    String CONFIG_FILE = "client_config.xml";
    InputStream is = null;

    try {
      is = context.getAssets().open(CONFIG_FILE);
      XmlPullParser parser = Xml.newPullParser();
      // Namespace processing is off, so element names are compared exactly as written.
      parser.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", false);
      parser.setInput(is, null);
      parser.nextTag();
      // If the root is not config, require throws XmlPullParserException, which the catch below
      // turns into a RuntimeException.
      parser.require(2, null, "config");

      Set<SupportedCapability> result;
      while(true) {
        // An END_TAG here means the config element closed without a supported_capabilities child,
        // which gives an empty set.
        if (parser.next() == 3) {
          result = Collections.emptySet();
          break;
        }

        if (parser.getEventType() == 2) {
          if ("supported_capabilities".equals(parser.getName())) {
            // The first supported_capabilities element wins, and any later one is never read.
            result = readEnumSet(parser, "value", SupportedCapability.class);
            break;
          }

          skipElement(parser);
        }
      }

      return result;
    } catch (IOException | XmlPullParserException e) {
      LogbackLoggerFactory.findLogger("SupportedCapability").error("Failed to parse client_config.xml", e);
      // Failures are logged under the SupportedCapability logger and rethrown unchecked.
      throw new RuntimeException(e);
    } finally {
      if (is != null) {
        // Closing runs on success and on failure. An IOException from close is ignored so it
        // cannot replace the result or the original exception.
        try {
          is.close();
        } catch (IOException ignored) {
        }
      }
    }
  }

  private static List<FileInfo> parseDeviceList(byte[] xml, String deviceFilterKey) throws ParserConfigurationException, IOException, SAXException {
    SAXParserFactory factory = SAXParserFactory.newInstance();
    SAXParser parser = factory.newSAXParser();
    UpdateFileInfoParser handler = new UpdateFileInfoParser(deviceFilterKey);

    try {
      // An XmlParsingException ends the parse early without an error, and whatever entries the
      // handler collected up to that point are returned.
      parser.parse(new ByteArrayInputStream(xml), handler);
    } catch (XmlParsingException ignored) {
    }

    return handler.updateFiles;
  }

  public static Set<String> parseLanguages(String languageXml) {
    // Returns a new mutable set, which is empty for null input.
    Set<String> languages = new HashSet<>();
    if (languageXml == null) {
      return languages;
    } else {
      // Each check is a case-sensitive substring test on the whole string, so names may appear
      // anywhere and in any order. For example, text containing english.ln4 and german.ln4 gives
      // ENGLISH and GERMAN.
      if (languageXml.contains("arabic.ln4")) {
        languages.add("ARABIC");
      }

      if (languageXml.contains("brazilia.ln4")) {
        languages.add("BRAZILIAN_PORTUGUESE");
      }

      if (languageXml.contains("bulgaria.ln4")) {
        languages.add("BULGARIAN");
      }

      // Two file names map to CHINESE, and the set keeps one entry when both appear. INDONESIAN
      // and TAIWANESE below work the same way.
      if (languageXml.contains("smpfchn.ln4") || languageXml.contains("chinese.ln4")) {
        languages.add("CHINESE");
      }

      if (languageXml.contains("croatia.ln4")) {
        languages.add("CROATIAN");
      }

      if (languageXml.contains("czech.ln4")) {
        languages.add("CZECH");
      }

      if (languageXml.contains("danish.ln4")) {
        languages.add("DANISH");
      }

      if (languageXml.contains("dutch.ln4")) {
        languages.add("DUTCH");
      }

      if (languageXml.contains("english.ln4")) {
        languages.add("ENGLISH");
      }

      if (languageXml.contains("farsi.ln4")) {
        languages.add("FARSI");
      }

      if (languageXml.contains("finnish.ln4")) {
        languages.add("FINNISH");
      }

      if (languageXml.contains("french.ln4")) {
        languages.add("FRENCH");
      }

      if (languageXml.contains("german.ln4")) {
        languages.add("GERMAN");
      }

      if (languageXml.contains("greek.ln4")) {
        languages.add("GREEK");
      }

      if (languageXml.contains("hebrew.ln4")) {
        languages.add("HEBREW");
      }

      if (languageXml.contains("hungaria.ln4")) {
        languages.add("HUNGARIAN");
      }

      if (languageXml.contains("italian.ln4")) {
        languages.add("ITALIAN");
      }

      if (languageXml.contains("japanese.ln4")) {
        languages.add("JAPANESE");
      }

      if (languageXml.contains("bahasaid.ln4") || languageXml.contains("indn.ln4")) {
        languages.add("INDONESIAN");
      }

      if (languageXml.contains("korean.ln4")) {
        languages.add("KOREAN");
      }

      if (languageXml.contains("latvian.ln4")) {
        languages.add("LATVIAN");
      }

      if (languageXml.contains("norwegia.ln4")) {
        languages.add("NORWEGIAN");
      }

      if (languageXml.contains("polish.ln4")) {
        languages.add("POLISH");
      }

      if (languageXml.contains("portugue.ln4")) {
        languages.add("PORTUGUESE");
      }

      if (languageXml.contains("romanian.ln4")) {
        languages.add("ROMANIAN");
      }

      if (languageXml.contains("russian.ln4")) {
        languages.add("RUSSIAN");
      }

      if (languageXml.contains("slovakia.ln4")) {
        languages.add("SLOVAKIAN");
      }

      if (languageXml.contains("slovenia.ln4")) {
        languages.add("SLOVENIAN");
      }

      if (languageXml.contains("spanish.ln4")) {
        languages.add("SPANISH");
      }

      if (languageXml.contains("swedish.ln4")) {
        languages.add("SWEDISH");
      }

      if (languageXml.contains("trdtchn.ln4") || languageXml.contains("twanese.ln4")) {
        languages.add("TAIWANESE");
      }

      if (languageXml.contains("thai.ln4")) {
        languages.add("THAI");
      }

      if (languageXml.contains("turkish.ln4")) {
        languages.add("TURKISH");
      }

      if (languageXml.contains("ukrainia.ln4")) {
        languages.add("UKRAINIAN");
      }

      return languages;
    }
  }

  static {
    // Runs when the class loads, so LOG is set before any static method runs.
    LOG = Logger.getLogger(XmlParseUtils.class);
  }
}
