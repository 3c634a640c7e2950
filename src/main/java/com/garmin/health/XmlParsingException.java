package com.garmin.health;

import org.xml.sax.SAXException;

/**
 * Checked SAXException, so SAX handlers can throw it from their callbacks.
 */
public class XmlParsingException extends SAXException {

    /**
     * XML parse exception
     *
     * @param message details of the exception
     */
    public XmlParsingException(String message) {
        super(message);
    }
}
