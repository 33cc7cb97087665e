// Stand-in for Brigadier's Suggestions: the suggested texts in order.
package com.mojang.brigadier.suggestion;

import java.util.List;

/**
 * Holds plain strings; Brigadier's list holds Suggestion objects with text ranges.
 */
public record Suggestions(List<String> getList) {
}
