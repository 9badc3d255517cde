/*
 * Where a teleport came from; MapTeleportService passes MAP.
 */
package com.brarilia.flytransitions.teleport;

public enum TeleportSource {
    COMMAND,
    FLYTO_COMMAND,
    MAP,
    EXTERNAL,
    WAYSTONE,
    API,
    DIMENSION_CHANGE,
    UNKNOWN
}
