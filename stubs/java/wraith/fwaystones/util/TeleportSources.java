// Stand-in for Wraith Waystones' TeleportSources: what a waystone teleport was started by.
package wraith.fwaystones.util;

public enum TeleportSources {
    WAYSTONE, ABYSS_WATCHER, LOCAL_VOID, VOID_TOTEM, POCKET_WORMHOLE
}
