package com.renlafen;

import static org.junit.Assert.assertTrue;

import net.neoforged.fml.loading.StandInMixinService;

import org.junit.Test;

public class RenlaFenTest {
    @Test
    public void loaderFindsTheModThroughItsModsToml() throws Exception {
        assertTrue(StandInMixinService.loadMod() instanceof RenlaFen);
    }
}
