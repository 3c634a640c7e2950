/*
 * Collects update-file entries from an XML document as SAX events arrive. startElement clears the
 * text buffer and opens a new FileInfo at each UpdateFile. characters gathers the element's text,
 * and endElement copies it into the open FileInfo by tag name. At a closing UpdateFile the entry
 * is kept. With no product number every entry is kept. With one, only the first entry whose
 * PartNumber equals it is kept, and parsing stops by throwing XmlParsingException.
 */
package com.garmin.health;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The class implements SAX parser and get all information about update files.
 */
public class UpdateFileInfoParser extends DefaultHandler {

    private static final String UPDATE_FILE_ELEMENT = "UpdateFile";
    private String productNumber;
    /**
     * Results, read once parsing ends, either normally or through XmlParsingException.
     */
    public List<FileInfo> updateFiles = new ArrayList<>();

    public UpdateFileInfoParser(String partNumber) {
        this.productNumber = partNumber;
    }

    // current file
    FileInfo currentFile = null;

    // Store value of current tag while parsing xml
    String currentText = null;

    // Collects every chunk of character data delivered for the current element
    private final StringBuilder textBuffer = new StringBuilder();

    /**
     * SAX may split one element's text over several calls, so chunks are joined before trimming: "
     * ab" then "c " gives "abc".
     */
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        textBuffer.append(ch, start, length);
        currentText = textBuffer.toString().trim();
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // Closing tags seen before the first UpdateFile opens are ignored.
        if(currentFile == null) {
            return;
        }
        switch (qName){
            case "FileName":
                currentFile.setFileName(currentText);
                break;
            case "Major":
                currentFile.setMajorVersion(currentText);
                break;
            case "Minor":
                currentFile.setMinorVersion(currentText);
                break;
            case "PartNumber":
                currentFile.setPartNumber(currentText);
                break;
            case "Path":
                currentFile.setPath(currentText);
                break;
            case UPDATE_FILE_ELEMENT:
                // A null product number keeps every entry; otherwise PartNumber must match
                // exactly.
                if(productNumber == null || productNumber.equals(currentFile.getPartNumber())) {
                    updateFiles.add(currentFile);
                } else {
                    return;
                }
                // Stops the parse at the first match; the entry is already in updateFiles when the
                // exception is thrown.
                if(productNumber != null) {
                    throw new XmlParsingException("Requested product number found");
                }
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        textBuffer.setLength(0);
        currentText = "";
        switch (qName) {
            case UPDATE_FILE_ELEMENT: {
                currentFile = new FileInfo();
                break;
            }
        }
    }
}
