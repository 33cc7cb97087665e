// Stand-in for Minecraft's CookieStorage (class_9112), passed as null by the mod.
package net.minecraft;

public class class_9112 {
}
