/*
 * Declares the mod entry point under the renlafen ID; its constructor only logs one info line when
 * the mod loader creates it.
 */
package com.renlafen;

import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(RenlaFen.MOD_ID)
public class RenlaFen {
    public static final String MOD_ID = "renlafen";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public RenlaFen() {
        LOGGER.info("RenlaFen loaded - fixing CarryOn coordinate issues with Sable SubLevels");
    }
}
