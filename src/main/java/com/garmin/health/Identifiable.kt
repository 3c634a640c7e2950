package com.garmin.health

/**
 * Interface for the items that can be identified by id.
 */
interface Identifiable {
   /**
    * Implementations supply the id. This interface itself checks nothing about uniqueness.
    */
   val id: Int
}
