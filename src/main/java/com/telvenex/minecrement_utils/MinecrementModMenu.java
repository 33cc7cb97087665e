package com.telvenex.minecrement_utils;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * ModMenu integration.
 *
 * When a user clicks the config button in ModMenu it calls
 * getModConfigScreenFactory() and opens MinecrementClothConfigScreen.
 */
@Environment(EnvType.CLIENT)
public class MinecrementModMenu implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // parent = the screen the user was on when they clicked config.
        return parent -> MinecrementClothConfigScreen.create(parent);
    }
}
