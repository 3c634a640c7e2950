/*
 * Collects, as a SAX handler, the trimmed text of the value elements that appear between the start
 * and end of the list element; callers read the languages set once parsing ends. startElement
 * opens a text buffer, characters appends to it, and endElement stores the buffer and clears it.
 * Blank values are dropped and repeated values collapse in the set.
 */
package com.garmin.health;

import java.util.HashSet;
import java.util.Set;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that collects the text of every value element found inside a list element of the
 * device XML (for example the Lang entries of LanguageSelectionList).
 */
class LanguageSelectionHandler extends DefaultHandler {

    private final String listNode;
    private final String valueNode;
    final Set<String> languages = new HashSet<>();

    private boolean inList = false;
    /**
     * Null means no value element is open, so text outside value elements is ignored.
     */
    private StringBuilder currentText = null;

    LanguageSelectionHandler(String listNode, String valueNode) {
        this.listNode = listNode;
        this.valueNode = valueNode;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        if (listNode.equals(qName)) {
            inList = true;
        } else if (inList && valueNode.equals(qName)) {
            currentText = new StringBuilder();
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        if (currentText != null) {
            currentText.append(ch, start, length);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (listNode.equals(qName)) {
            // Closing the list stops collection, so later value elements are skipped.
            inList = false;
        } else if (currentText != null && valueNode.equals(qName)) {
            String value = currentText.toString().trim();
            if (!value.isEmpty()) {
                languages.add(value);
            }
            currentText = null;
        }
    }
}
