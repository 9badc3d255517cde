// Stand-in for Minecraft's Identifier: a namespace and a path.
package net.minecraft;

public record class_2960(String method_12836, String method_12832) {
    public static class_2960 method_60655(String namespace, String path) {
        // A '/' in the namespace is accepted here, unlike Minecraft, which throws for it.
        if (!valid(namespace) || !valid(path)) { throw new IllegalArgumentException("Invalid identifier " + namespace + ":" + path); }
        return new class_2960(namespace, path);
    }

    public static class_2960 method_12829(String id) {
        int colon = id.indexOf(':');
        String namespace = colon < 0 ? "minecraft" : id.substring(0, colon);
        String path = id.substring(colon + 1);
        return valid(namespace) && valid(path) && !namespace.contains("/") ? new class_2960(namespace, path) : null;
    }

    private static boolean valid(String part) { return !part.isEmpty() && part.chars().allMatch(c -> c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || "_-./".indexOf(c) >= 0); }

    @Override
    public String toString() { return method_12836 + ":" + method_12832; }
}
