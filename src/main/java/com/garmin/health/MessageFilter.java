package com.garmin.health;

interface MessageFilter {
   boolean acceptMessage(Message message);

   boolean acceptDefinition(MessageDefinition definition);
}
