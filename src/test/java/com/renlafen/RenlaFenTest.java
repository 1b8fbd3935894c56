/*
 * Checks that the mod loads through its mods.toml and that what a player puts down over a
 * sub-level lands in that sub-level's plot.
 */
package com.renlafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renlafen.compat.SableCarryOnCompat;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.fml.loading.StandInMixinService;

import org.junit.Test;

public class RenlaFenTest {
    @Test
    public void loaderFindsTheModThroughItsModsToml() throws Exception {
        assertTrue(StandInMixinService.loadMod() instanceof RenlaFen);
    }

    /** In a row on one thread: none may see the context of the one before. */
    @Test
    public void putDownLandsInTheSubLevelsFrame() {
        String outcomes = "";
        // Each putDown makes a fresh Level yet appends to the shared Sable.HELPER list; lookups
        // match by level, so only its own sub-level counts.
        for (String command : new String[] {"entity 30 64 45", "player 30 64 45", "entity 0 64 0", "block 30 64 45",
                "block 30 72 45 aboard"}) {
            outcomes += StandInLoader.putDown(command.split(" ")) + "\n";
        }
        // Plot (5.50, 100.00, 9.50) is (30.5, 64, 45.5) minus (40, -36, 40), turned -90°; y 72
        // lies above the seen 64..71, yet the aboard case expects plot block (5, 108, 9).
        assertEquals("""
                placed true, in level at (30.50, 64.00, 45.50), old (30.50, 64.00, 45.50), tracking true, \
                plot (5.50, 100.00, 9.50)
                placed true, at (30.50, 64.00, 45.50), old (30.50, 64.00, 45.50), tracking true, plot null
                placed true, in level at (0.50, 64.00, 0.50), old (0.00, 0.00, 0.00), tracking false, plot null
                placed true, at [(5, 100, 9)]
                placed true, at [(5, 108, 9)]
                """, outcomes);
        // Aboard, plot point (5.5, 100, 9.5) is seen at (30.5, 64, 45.5), so the outcome matches
        // the first.
        assertEquals(outcomes.split("\n")[0], StandInLoader.putDown("entity", "5", "100", "9", "aboard"));
    }

    @Test
    public void toSubLevelLocalInsideAndOutsideASubLevel() {
        Level level = new Level();
        StandInLoader.addSubLevel(level);
        assertEquals("(5.50, 100.50, 9.50)", SableCarryOnCompat.toSubLevelLocal(level, new BlockPos(30, 64, 45)) + "");
        assertEquals("(0.50, 64.50, 0.50)", SableCarryOnCompat.toSubLevelLocal(level, new BlockPos(0, 64, 0)) + "");
    }
}
