package com.telvenex.minecrement_utils;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Build flags for this mod variant.
 * {@link #IS_ADMIN} marks an admin build; it defaults to {@code false}.
 */
@Environment(EnvType.CLIENT)

public final class MinecrementBuild {
    /**
     * Not final, so it is read at runtime rather than inlined as a constant.
     */
    public static boolean IS_ADMIN = false;
    private MinecrementBuild() {}
}
