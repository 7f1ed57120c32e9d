package com.alberio.games.rabbitescape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alberio.games.rabbitescape.screens.GamePlay;
import com.alberio.games.rabbitescape.sprites.other.NPC;
import com.alberio.games.rabbitescape.sprites.other.Player;
import com.alberio.games.rabbitescape.utils.Tile;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;

import org.junit.Test;

import java.util.Collections;

/**
 * Checks level play through the level's private fields: board layout, the rabbit's hops and the
 * marked tiles it may reach, wolf moves, completion and failure, keys, music unloading and the
 * wolf count per level. The helpers read or rearrange the board on the game thread, then call
 * checkPlayerMovement or the wolf move directly, so each case can be set up exactly.
 */
public class GamePlayTest extends RunningGame {

    /**
     * Texts of the result labels that labels() counts on the overlay.
     */
    private static final String FAILED = "OOPS! TRY AGAIN!";
    private static final String COMPLETED = "WELL DONE! TRY NEXT!";

    /** Plays from the intro and waits for the wolves. */
    private GamePlay play() {
        onGame(() -> {
            // Seeds libGDX's shared random before the level is built, so any placement drawn from
            // it repeats each run.
            MathUtils.random.setSeed(7);
            click(field(game().getScreen(), "play"));
        });
        GamePlay level = (GamePlay) onGame(() -> game().getScreen());
        // Wolves may be placed after the screen appears, so the helper waits until there is at
        // least one.
        waitFor(() -> wolves(level).size > 0);
        return level;
    }

    private static Tile[][] tiles(GamePlay level) {
        return field(level, "tiles");
    }

    private static Array<NPC> wolves(GamePlay level) {
        return field(level, "npcs");
    }

    private static String wolfTiles(GamePlay level) {
        StringBuilder ids = new StringBuilder();
        for (NPC wolf : wolves(level)) {
            // Tile ids in list order; two snapshots differ once any wolf moves.
            ids.append(wolf.getOccupiedTile().id).append(' ');
        }
        return ids.toString();
    }

    private static Player rabbit(GamePlay level) {
        return field(level, "player");
    }

    private static Tile home(GamePlay level) {
        for (Tile[] row : tiles(level)) {
            // Home is looked for only in column 10, the last of the eleven columns.
            if (row[10].isHome()) {
                return row[10];
            }
        }
        throw new AssertionError("no home");
    }

    /** Moves the rabbit to the tile and works the marks out again. */
    private static void putRabbit(GamePlay level, Tile tile) {
        // Freeing the old tile first keeps exactly one tile occupied by the rabbit.
        rabbit(level).getOccupiedTile().setIsOccupied(false);
        tile.setIsOccupied(true);
        rabbit(level).setOccupiedTile(tile);
        call(level, "checkPlayerMovement");
    }

    /** Leaves one wolf, on the tile. */
    private static NPC oneWolf(GamePlay level, Tile tile) {
        // Keeps the first wolf and frees every wolf's tile, then occupies only the given one, so
        // the board holds just one wolf.
        NPC wolf = wolves(level).first();
        for (NPC each : wolves(level)) {
            each.getOccupiedTile().setIsOccupied(false);
        }
        wolves(level).clear();
        wolves(level).add(wolf);
        wolf.setOccupiedTile(tile);
        tile.setIsOccupied(true);
        return wolf;
    }

    /** Marked, with frame 3, are the rabbit's free neighbours and home, and no other tile. */
    private static boolean marksAround(GamePlay level, Tile at) {
        for (Tile[] row : tiles(level)) {
            for (Tile tile : row) {
                // near includes the rabbit's own tile, which is occupied and so must stay
                // unmarked.
                boolean near = Math.abs(tile.getRow() - at.getRow()) <= 1
                        && Math.abs(tile.getColumn() - at.getColumn()) <= 1;
                // Home counts as marked only when next to the rabbit, even though it is occupied,
                // so a far home must be unmarked.
                boolean marked = near && (!tile.isOccupied() || tile.isHome());
                TextureRegion frame = field(tile, "currentFrame");
                // Both the movable flag and the frame are checked: a marked tile must show the
                // frame whose region starts at x 192, and an unmarked one must not.
                if (tile.isPlayerMovable() != marked || (frame.getRegionX() == 192) != marked) {
                    return false;
                }
            }
        }
        return true;
    }

    private static int labels(GamePlay level, String text) {
        int count = 0;
        for (Actor actor : ((Stage) field(level, "overlay")).getActors()) {
            if (actor instanceof Label && ((Label) actor).getText().toString().equals(text)) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void buildsTheBoardWithHomeTheRabbitAndWolvesAwayFromItsStart() {
        GamePlay level = play();
        onGame(() -> {
            Tile[][] tiles = tiles(level);
            // The board is 6 rows of 11, and the rabbit starts on [5][0] at that tile's position.
            assertEquals(6, tiles.length);
            assertEquals(11, tiles[0].length);
            assertTrue(home(level).isOccupied());
            assertSame(tiles[5][0], rabbit(level).getOccupiedTile());
            assertEquals(tiles[5][0].getX(), rabbit(level).getX(), 0);
            // Level 1 has 20 wolves, none in rows 4 and 5 of columns 0 and 1, the block around the
            // rabbit's start.
            assertEquals(20, wolves(level).size);
            for (NPC wolf : wolves(level)) {
                Tile tile = wolf.getOccupiedTile();
                assertFalse(tile.getRow() >= 4 && tile.getColumn() <= 1);
                assertEquals(tile.getY(), wolf.getY(), 0);
            }
            assertTrue(marksAround(level, tiles[5][0]));
        });
    }

    @Test
    public void aTouchOnAMarkedTileHopsThereThenTheWolvesMoveAndTheMarksFollow() {
        GamePlay level = play();
        Tile[][] tiles = tiles(level);
        Label moves = field(field(level, "hud"), "scoreLabel");
        String wolvesBefore = onGame(() -> wolfTiles(level));
        // A touch on an unmarked tile far from the rabbit does nothing: the rabbit stays and the
        // move count stays at 00.
        onGame(() -> touch(tiles[0][0], InputEvent.Type.touchDown));
        onGame(() -> {
            assertSame(tiles[5][0], rabbit(level).getOccupiedTile());
            assertEquals("MOVES:00", moves.getText().toString());
            // [4][1] neighbours [5][0], so it is marked and the hop counts as move 01.
            touch(tiles[4][1], InputEvent.Type.touchDown);
            assertSame(tiles[4][1], rabbit(level).getOccupiedTile());
            assertEquals(tiles[4][1].getY(), rabbit(level).getY(), 0);
            assertFalse(tiles[5][0].isOccupied());
            assertEquals("MOVES:01", moves.getText().toString());
        });
        // The wolves move after the hop, so the marks are awaited rather than checked in the same
        // task.
        waitFor(() -> marksAround(level, tiles[4][1]));
        assertFalse(wolvesBefore.equals(onGame(() -> wolfTiles(level))));
    }

    @Test
    public void reachingHomeCompletesTheLevelAndBuildsItAgainWithTenMoreWolves() {
        GamePlay level = play();
        onGame(() -> {
            Tile home = home(level);
            // Puts the rabbit beside home in column 9, so home is a marked neighbour.
            putRabbit(level, tiles(level)[home.getRow()][9]);
            touch(home, InputEvent.Type.touchDown);
            assertEquals(1, labels(level, COMPLETED));
            assertEquals(Collections.singletonList("level_completed.ogg"), sounds);
            // Completion raises the static level to 2 and leaves no tile movable until the new
            // level is built.
            assertEquals(2, RabbitEscape.LEVEL);
            for (Tile[] row : tiles(level)) {
                for (Tile tile : row) {
                    assertFalse(tile.isPlayerMovable());
                }
            }
        });
        waitFor(() -> game().getScreen() != level);
        // The rebuilt level allows 30 wolves, ten more than level 1's 20.
        assertEquals(30, (int) field(onGame(() -> game().getScreen()), "maxNpcs"));
    }

    @Test
    public void boxedInFailsTheLevelOnceAndBuildsItAgain() {
        // Built and boxed in within one task, so the three free neighbours of [5][0] are filled
        // before the game thread runs anything else.
        GamePlay level = onGame(() -> {
            click(field(game().getScreen(), "play"));
            GamePlay built = (GamePlay) game().getScreen();
            Tile[][] tiles = tiles(built);
            tiles[4][0].setIsOccupied(true);
            tiles[4][1].setIsOccupied(true);
            tiles[5][1].setIsOccupied(true);
            return built;
        });
        waitFor(() -> labels(level, FAILED) == 1);
        onGame(() -> {
            // A second check on the boxed-in board must not add a label or play the sound again.
            call(level, "checkPlayerMovement");
            assertEquals(1, labels(level, FAILED));
            assertEquals(Collections.singletonList("level_failed.ogg"), sounds);
        });
        waitFor(() -> game().getScreen() != level);
    }

    @Test
    public void theRKeyRestartsAndBackClicks() {
        GamePlay level = play();
        onGame(() -> {
            level.keyUp(Keys.BACK);
            // Two key-ups, BACK and code 131, each play a sound, the first being the click.
            level.keyUp(131);
            assertEquals(2, sounds.size());
            assertEquals("click.ogg", sounds.get(0));
            level.keyUp(Keys.R);
            assertNotSame(level, game().getScreen());
            assertTrue(game().getScreen() instanceof GamePlay);
        });
    }

    @Test
    public void aLevelsOwnMusicIsUnloadedWithTheLevel() {
        GamePlay level = play();
        AssetManager assets = field(game(), "assetManager");
        onGame(() -> {
            level.setMusic("music1.ogg");
            // The test expects two references after setMusic and one after R, so the level's own
            // reference goes with the level.
            assertEquals(2, assets.getReferenceCount("musics/music1.ogg"));
            level.keyUp(Keys.R);
            assertEquals(1, assets.getReferenceCount("musics/music1.ogg"));
        });
    }

    @Test
    public void marksAreTheFreeNeighboursAndHomeOnly() {
        GamePlay level = play();
        onGame(() -> {
            Tile home = home(level);
            Tile[][] tiles = tiles(level);
            // With one wolf at column 8 and the rabbit at 9 on home's row, the wolf's tile is
            // unmarked and home is marked.
            oneWolf(level, tiles[home.getRow()][8]);
            putRabbit(level, tiles[home.getRow()][9]);
            assertTrue(marksAround(level, tiles[home.getRow()][9]));
            assertFalse(tiles[home.getRow()][8].isPlayerMovable());
            assertTrue(home.isPlayerMovable());
        });
    }

    @Test
    public void wolvesNumberTenALevelMoreUpToFortyFive() {
        // Set before play(), so the level is built as level 4, where the expected cap is 45.
        RabbitEscape.LEVEL = 4;
        GamePlay level = play();
        assertEquals(45, (int) field(level, "maxNpcs"));
        int count = onGame(() -> wolves(level).size);
        // Fewer wolves than the cap may be placed, so the count is only bounded, between 31 and
        // 45.
        assertTrue(count > 30 && count <= 45);
    }

    @Test
    public void aLinedUpWolfStepsOneTileTowardsTheRabbitButNeverOntoIt() {
        GamePlay level = play();
        onGame(() -> {
            Tile[][] tiles = tiles(level);
            putRabbit(level, tiles[2][5]);
            // Each row is a wolf's start row and column, then where it must be after one move with
            // the rabbit at [2][5]: from [2][8] it steps to [2][7], from [2][2] to [2][3], from
            // [0][5] to [1][5], while wolves already next to the rabbit at [2][6] and [3][5] stay
            // put.
            int[][] steps = {{2, 8, 2, 7}, {2, 2, 2, 3}, {0, 5, 1, 5}, {2, 6, 2, 6}, {3, 5, 3, 5}};
            for (int[] step : steps) {
                NPC wolf = oneWolf(level, tiles[step[0]][step[1]]);
                call(level, "NPCNormalAIMove2");
                assertSame(tiles[step[2]][step[3]], wolf.getOccupiedTile());
                assertTrue(tiles[2][5].isOccupied());
                assertSame(tiles[2][5], rabbit(level).getOccupiedTile());
                wolf.getOccupiedTile().setIsOccupied(false);
            }
        });
    }

    @Test
    public void completedActsOnce() {
        GamePlay level = play();
        onGame(() -> {
            call(level, "levelCompleted");
            call(level, "levelCompleted");
            // A second levelCompleted must not raise the level again, add a label or replay the
            // sound.
            assertEquals(2, RabbitEscape.LEVEL);
            assertEquals(1, labels(level, COMPLETED));
            assertEquals(1, sounds.size());
        });
    }
}
