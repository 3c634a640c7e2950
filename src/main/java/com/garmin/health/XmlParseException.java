/*
 * A package-private SAXException subtype that only passes a message string to its parent.
 */
package com.garmin.health;

import org.xml.sax.SAXException;

class XmlParseException extends SAXException {

   public XmlParseException(String message) {
      super(message);
   }
}
