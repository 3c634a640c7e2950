/*
 * Streams a device XML document through SAX and turns each UpdateFile element into a
 * FirmwareVersionInfo. startElement opens a new record on UpdateFile and clears the text buffer,
 * characters accumulates text, and endElement copies the trimmed text into the open record by
 * child tag name. When a product number is given, the first UpdateFile whose PartNumber equals it
 * is kept. Parsing then stops by throwing XmlParseException, which parseFirst catches.
 */
package com.garmin.health;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that collects UpdateFile entries, optionally stopping at the one matching a product number.
 */
class UpdateFileParser extends DefaultHandler {
    private static final String ELEMENT_UPDATE_FILE = "UpdateFile";
    private String productNumber;
    /**
     * Collects the accepted records. With a product number set it holds at most one entry;
     * otherwise it holds every UpdateFile in document order.
     */
    List<FirmwareVersionInfo> updates = new ArrayList<>();
    FirmwareVersionInfo current = null;
    /**
     * Cleared at every start tag, so at an end tag it holds only the text read since the most
     * recent start tag.
     */
    private final StringBuilder text = new StringBuilder();

    public UpdateFileParser(String productNumber) {
        this.productNumber = productNumber;
    }

    /**
     * Returns the first UpdateFile of the device XML whose PartNumber is partNumber, or null.
     */
    @androidx.annotation.Nullable
    static FirmwareVersionInfo parseFirst(byte[] xml, String partNumber) throws ParserConfigurationException, IOException, SAXException {
        UpdateFileParser handler = new UpdateFileParser(partNumber);
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml), handler);
        } catch (XmlParseException found) {
            // thrown once the requested part number is found
        }
        // With a non-null partNumber and no match, parsing runs to the end and updates stays
        // empty, so null is returned.
        return handler.updates.isEmpty() ? null : handler.updates.get(0);
    }

    private @androidx.annotation.Nullable String readText() {
        String s = text.toString().trim();
        // Whitespace-only content becomes null. For example, "  \n " gives null, while "  X "
        // gives "X".
        return s.isEmpty() ? null : s;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // Child tags seen before the first UpdateFile start tag are ignored, because no record is
        // open yet.
        if (current != null) {
            switch (qName) {
                case "FileName":
                    current.setFileName(readText());
                    break;
                case "Path":
                    current.setPath(readText());
                    break;
                case "Major":
                    current.setMajorVersion(readText());
                    break;
                case "Minor":
                    current.setMinorVersion(readText());
                    break;
                case "PartNumber":
                    current.setPartNumber(readText());
                    break;
                case ELEMENT_UPDATE_FILE:
                    // A null productNumber accepts every record. Otherwise only an exact,
                    // case-sensitive match of the PartNumber already read is accepted, so
                    // PartNumber must close before its UpdateFile does.
                    if (productNumber == null || productNumber.equals(current.getPartNumber())) {
                        updates.add(current);
                        if (productNumber != null) {
                            throw new XmlParseException("Requested product number found");
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        switch (qName) {
            case ELEMENT_UPDATE_FILE:
                current = new FirmwareVersionInfo();
                break;
            default:
                break;
        }
        text.setLength(0);
    }
}
