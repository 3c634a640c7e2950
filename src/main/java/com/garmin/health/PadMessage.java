/*
 * Holds the FIT message with global number 105, made through MessageFactory.create(105) or from a
 * supplied definition.
 */
package com.garmin.health;

/**
 * The "pad" FIT message (global number 105).
 */

public class PadMessage extends FitMessage {

    protected static final FitMessage PAD_DEFINITION = new FitMessage("pad", 105);

    public PadMessage() {
      super(MessageFactory.create(105));
    }
    
    public PadMessage(FitMessage definition) {
        super(definition);
    }

}
