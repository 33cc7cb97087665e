// Stand-in for Minecraft's ActionResult (class_1269); the stand-in server answers item use with PASS.
package net.minecraft;

public enum class_1269 {
    field_5811
}
