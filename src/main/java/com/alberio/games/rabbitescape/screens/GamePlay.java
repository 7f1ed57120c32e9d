/*
 * Runs one level of a board game. A grid of tiles is built with a home tile in a random row of the
 * last column and the player at the bottom-left, and enemies are placed on free tiles a moment
 * later. Touching a tile marked as movable moves the player and adds a point; reaching home
 * completes the level, and any other move lets the enemies take their turn. After the enemies
 * move, checkPlayerMovement marks the tiles the player may enter and fails the level when there
 * are none. The state field gates pausing, rendering and end-of-level handling, and restart,
 * resume and quit are reported to the parent through call.
 */
package com.alberio.games.rabbitescape.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.alberio.games.rabbitescape.RabbitEscape;
import com.alberio.games.rabbitescape.core.CoreGame;
import com.alberio.games.rabbitescape.core.MessageListener;
import com.alberio.games.rabbitescape.scenes.GamePause;
import com.alberio.games.rabbitescape.scenes.Hud;
import com.alberio.games.rabbitescape.sprites.other.Bird;
import com.alberio.games.rabbitescape.sprites.other.Bubble;
import com.alberio.games.rabbitescape.sprites.other.DartGun;
import com.alberio.games.rabbitescape.sprites.other.NPC;
import com.alberio.games.rabbitescape.sprites.other.Player;
import com.alberio.games.rabbitescape.utils.Tile;

public class GamePlay extends CoreGame {
	/**
	 * Values of the state field; levelCompleted and levelFailed each compare against their own
	 * value, so a second trigger while the first is pending does nothing.
	 */
	private static final int LEVEL_COMPLETED = 3;
	private static final int LEVEL_FAILED = 2;
	/**
	 * Message codes passed to call, for example ON_RESTART from the HUD, the pause overlay, the R
	 * key and both end-of-level timers.
	 */
	public static final int ON_COMPLETED = 3;
	public static final int ON_FAILED = 4;
	public static final int ON_PAUSED = 5;
	public static final int ON_QUIT = 2;
	public static final int ON_RESTART = 1;
	public static final int ON_RESUME = 6;
	private static final int PAUSED = 4;
	private static final int PLAY = 1;

	// misc
	private Bubble bbl;
	private Color bblClr;
	private Bird bird;
	private int bubblesTotal;
	private Group container;
	private String currentShape;
	private DartGun dartGun;
	private FPSLogger fpsLogger;
	private Image home;
	private Hud hud;
	private Label levelCompletedLabel;
	private Label levelFailedLabel;
	private String musicName;
	private NPC npc; // nonplayable char.
	private Tile npcMoveTile;
	private SequenceAction parallelAction;
	private GamePause pausedScreen;
	private Player player;
	private Image pleaseWait;
	private Label pointsLabel;
	private Tile[][] tiles; // 2D grid

	/**
	 * render, pause and keyDown read this, and the end-of-level timers set it back to PLAY before
	 * restarting.
	 */
	private int state = PLAY;

	// measure ints
	private int score = 0;
	private int scoreUp = -1;
	private int level = 1;
	private int intTouchY = 0;

	// array's ------------------------------------------
	private Array<Bubble> bubbles = new Array<Bubble>();
	private Array<NPC> npcs = new Array<NPC>();

	// others
	private int blasts = -1;
	private boolean startBlow = false;
	private boolean musicHasLoaded = false;
	private boolean startDrop = false;
	private String customBackground = null;

	private int timerMultiple = 5;
	private int maxTime = 60;
	private int ROWS = 6;
	private int COLUMNS = 11;
	private int maxNpcs = 10;
	private boolean hasBeenBuilt = false;
	private int BUBBLE_GEN_DELAY = 0;
	private int GEN_DELAY_CONST = 10;
	private boolean isPress = false;

	/**
	 * Builds the level at once; the file name argument is not read.
	 */
	public GamePlay(String levFileName) {
		build();
	}

	/**
	 * Receives the messages scheduled through delayCall, such as "resumeLevel2" from resumeLevel.
	 */
	@Override
	protected void onDelayCall(String message) {
		if (message.equals("build_level")) {
			build();
		} else if (message.equals("resumeLevel2")) {
			resumeLevel2();
		}
	}

	public void setCustomBackground(String c_bk) {
		customBackground = c_bk;
	}

	/**
	 * Always uses the atlas region "bg"; the name argument is not read.
	 */
	private void setBackground(String name) {
		clearBackground();
		Image bg = new Image(RabbitEscape.atlas.findRegion("bg"));
		addBackground(bg, true, false);
	}

	private void build() {
		score = 0;

		// Grows the enemy count in place, capped at 45: from 10 with LEVEL 1 it becomes 20, and
		// with LEVEL 4 it would be 50 and so is capped. A second build on the same instance adds
		// to the value already reached.
		maxNpcs = maxNpcs + RabbitEscape.LEVEL * 10 < 45 ? maxNpcs
				+ RabbitEscape.LEVEL * 10 : 45;

		hud = new Hud(overlay);
		if (customBackground != null) {
			setBackground(customBackground);
		} else {
			setBackground("level_bg");
		}
		fpsLogger = new FPSLogger();
		container = new Group();
		addChild(container);

		// The board must exist before the home, the player and the reserved tiles below are read
		// from it.
		createBord(ROWS, COLUMNS);

		home = new Image(RabbitEscape.atlas.findRegion("home"));
		home.setTouchable(Touchable.disabled);
		int x = MathUtils.random(0, ROWS - 1);
		int y = COLUMNS - 1;
		home.setPosition(tiles[x][y].getX(), tiles[x][y].getY());
		tiles[x][y].setIsOccupied(true);
		tiles[x][y].setIsHome(true);
		// Frame 1 marks home and frame 2 the player's start; checkPlayerMovement later resets
		// every frame to 0 and uses 3 for enterable tiles.
		tiles[x][y].setFrame(1);
		container.addActor(home);

		player = new Player(0, 0);
		container.addActor(player);
		player.setPosition(tiles[ROWS - 1][0].getX(), tiles[ROWS - 1][0].getY());
		// isIntEmpty on the start tile and its three neighbours keeps createEnemies off them, so
		// the player's first moves begin free.
		tiles[ROWS - 1][0].isIntEmpty = true;
		tiles[ROWS - 1][0].setIsOccupied(true);
		tiles[ROWS - 1][0].setFrame(2);

		tiles[ROWS - 2][0].isIntEmpty = true;
		tiles[ROWS - 2][1].isIntEmpty = true;
		tiles[ROWS - 1][1].isIntEmpty = true;

		// player should occupy a tile
		player.setOccupiedTile(tiles[ROWS - 1][0]);

		// create enemies
		Timer.schedule(new Timer.Task() {

			@Override
			public void run() {
				// Runs 0.1 s after build returns; createEnemies ends by marking the player's first
				// moves.
				createEnemies(maxNpcs);
			}
		}, 0.1f);

		hud.addListener(new MessageListener() {

			@Override
			protected void receivedMessage(int message, Actor causingActor) {
				if (message == Hud.ON_PAUSE) {
					RabbitEscape.media.playSound("click.ogg");
					GamePlay.this.pause();
				} else if (message == Hud.ON_RESTART) {
					RabbitEscape.media.playSound("click.ogg");
					GamePlay.this.call(ON_RESTART);
				}
			}
		});
		// pause and render do nothing level-specific until this is set.
		hasBeenBuilt = true;

	}

	/**
	 * Tiles are numbered row by row through value, so with 11 columns tiles[1][0].value is 11. Row
	 * 0 is placed at the top, because y uses rows - 1 - i, and every tile uses the first tile's
	 * size.
	 */
	private void createBord(int rows, int columns) {
		float iconWidth = 0, iconHeight = 0;
		float space = 0;
		int intVal = 0;
		tiles = new Tile[rows][columns];
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < columns; j++) {
				final Tile tile = new Tile(i, j);

				tiles[i][j] = tile;
				tile.value = intVal;
				intVal++;
				container.addActor(tile);
				// Actual values
				if (iconWidth == 0) {
					iconWidth = tile.getWidth();
					iconHeight = tile.getHeight();
				}
				// Assigning new positions
				tile.setX((iconWidth + space) * j);
				tile.setY((iconHeight + space) * (rows - 1 - i));
				tile.addListener(new InputListener() {
					@Override
					public void touchUp(InputEvent event, float x, float y,
							int pointer, int button) {
					}

					@Override
					public boolean touchDown(InputEvent event, float x,
							float y, int pointer, int button) {
						// The listener is on a tile, so the target is that tile.
						final Tile tl = (Tile) event.getTarget();
						// Only tiles marked by checkPlayerMovement respond; others are ignored but
						// the touch is still consumed.
						if (tl.isPlayerMovable()) {

							hud.addScore(1);
							player.setPosition(event.getTarget().getX(), event
									.getTarget().getY());
							// The new tile is occupied before the old one is freed, and the
							// player's tile is then replaced.
							tl.setIsOccupied(true);
							if (player.getOccupiedTile() != null) {
								player.getOccupiedTile().setIsOccupied(false);
							}
							player.setOccupiedTile(tl);
							// Clearing every mark and frame after completion leaves no tile that
							// can be touched during the completion delay.
							if (player.getOccupiedTile().isHome()) {

								levelCompleted();
								for (int i = 0; i < ROWS; i++) {
									for (int j = 0; j < COLUMNS; j++) {
										tiles[i][j]
												.setPlayerMovable(false);
										tiles[i][j].setFrame(0);
									}
								}
							} else {
								// The old marks go now, so no touch lands on them before the
								// wolves have moved and the marks are worked out again.
								for (int i = 0; i < ROWS; i++) {
									for (int j = 0; j < COLUMNS; j++) {
										tiles[i][j].setPlayerMovable(false);
									}
								}
								// The enemies' turn, which ends by working out the player's moves
								// again.
								NPCNormalAIMove();
							}
						}
						return true;
					}

					public boolean touchDragged(int x, int y, int pointer) {

						return true;
					}

				});
			}
		}
		// Centres the board horizontally, using the COLUMNS field rather than the columns argument.
		container.setX(stage.getWidth() / 2 - (iconWidth * COLUMNS / 2));
		container.setY(20);

	}

	// places up to maxNpcs enemies on free tiles
	private void createEnemies(int maxNpcs) {
		// Prints the requested enemy count.
		System.out.println("count...." + maxNpcs);
		// Each enemy gets one random tile and then up to tiles.length (the row count) more tries;
		// if all are taken or reserved it is not added, so fewer than maxNpcs enemies can appear.
		for (int k = 0; k < maxNpcs; k++) {
			npc = new NPC(0, 0);
			Tile tile = tiles[MathUtils.random(0, ROWS - 1)][MathUtils.random(
					0, COLUMNS - 1)];
			// Reserved start tiles count as taken here.
			if (tile.isOccupied() || tile.isIntEmpty) {
				// a few more tries for the enemy to find a tile
				for (int i = 0; i < tiles.length; i++) {
					tile = tiles[MathUtils.random(0, ROWS - 1)][MathUtils
							.random(0, COLUMNS - 1)];
					if (tile.isOccupied() || tile.isIntEmpty) {

					} else {
						// create
						container.addActor(npc);
						npcs.add(npc);
						npc.setPosition(tile.getX(), tile.getY());
						npc.setOccupiedTile(tile);
						tile.setIsOccupied(true);
						break;
					}
				}

			} else {
				// create
				container.addActor(npc);
				npcs.add(npc);
				npc.setPosition(tile.getX(), tile.getY());
				npc.setOccupiedTile(tile);
				tile.setIsOccupied(true);
			}

		}
		// check player movement....
		checkPlayerMovement();
	}

	// check if player really has movement around.
	private void checkPlayerMovement() {
		// Clears every mark, then checks the 3x3 block around the player, skipping cells off the
		// board. For the start at (5,0) on 6 rows, row 6 and column -1 are skipped, leaving (4,0),
		// (4,1), (5,0) and (5,1); the player's own tile is occupied and so is never marked.
		boolean canMove = false;
		// reset board and set default values
		for (int i = 0; i < ROWS; i++) {
			for (int j = 0; j < COLUMNS; j++) {
				tiles[i][j].setPlayerMovable(false);
				tiles[i][j].setFrame(0);
			}
		}

		final int row = player.getOccupiedTile().getRow();
		final int col = player.getOccupiedTile().getColumn();

		for (int i = row - 1; i <= (row + 1); i++) {
			for (int j = col - 1; j <= (col + 1); j++) {

				if (i <= -1 || i >= ROWS || j <= -1 || j >= COLUMNS) {

				} else {
					if (tiles[i][j].isPlayerMovable()) {
					} else {
						tiles[i][j].setFrame(0);
					}
					// Only a tile whose id equals its row and column joined by a dash, such as
					// "4-1", is considered.
					if (tiles[i][j].id.equals(i + "-" + j)) {
						// Home counts as enterable even though it is marked occupied.
						if (tiles[i][j].isOccupied() && !tiles[i][j].isHome()) {

						} else {
							tiles[i][j].setFrame(3);
							tiles[i][j].setPlayerMovable(true);
							canMove = true;

						}
					}
				}
			}
		}
		// No free neighbour means the player is trapped and the level fails.
		if (canMove == false) {
			levelFailed();
		}

	}

	// ENEMIES are currenty NPCs
	public void NPCRandomAIMove() {

		// Each enemy picks one random tile and stays where it is if that tile is occupied; only
		// occupancy is checked, so the reserved start tiles can be taken here.
		for (int k = 0; k < npcs.size; k++) {
			Tile tile = tiles[MathUtils.random(0, ROWS - 1)][MathUtils.random(
					0, COLUMNS - 1)];
			final NPC ep = npcs.get(k);
			if (tile.isOccupied()) {

			} else {
				ep.setPosition(tile.getX(), tile.getY());
				tile.setIsOccupied(true);
				if (ep.getOccupiedTile() != null) {
					ep.getOccupiedTile().setIsOccupied(false);
				}
				ep.setOccupiedTile(tile);
			}

		}
	}

	// implement a slightly smart AI
	public void NPCNormalAIMove() {
		// Random moves first, then 0.1 s later one enemy lined up with the player steps towards
		// it.
		NPCRandomAIMove();
		Timer.schedule(new Timer.Task() {

			@Override
			public void run() {
				NPCNormalAIMove2();
			}
		}, 0.1f);

	}

	/*
	 * The first NPC that shares the player's row or column moves towards the
	 * player; NPCs that are not lined up make the player's moves be rechecked.
	 */
	private void NPCNormalAIMove2() {
		// Rows grow downwards on screen, so up means trow - 1. With the player at (5,3) and an
		// enemy at (2,3), the enemy moves to (3,3). The player's tile is occupied, so an enemy
		// right next to the player stays put.
		for (int k = 0; k < npcs.size; k++) {
			final int prow = player.getOccupiedTile().getRow();
			final int pcol = player.getOccupiedTile().getColumn();
			final NPC ep = npcs.get(k);

			if (ep.getOccupiedTile() == null)
				continue;
			final int trow = ep.getOccupiedTile().getRow();
			final int tcol = ep.getOccupiedTile().getColumn();

			// move up
			if (trow > prow && tcol == pcol) {
				npcMoveTile = tiles[trow - 1][pcol];
				if (npcMoveTile.isOccupied()) {
					// we can't move up
				} else {
					moveNPC(ep, npcMoveTile);
					return;
				}

			}
			// move down
			else if (trow < prow && tcol == pcol) {
				npcMoveTile = tiles[trow + 1][pcol];
				if (npcMoveTile.isOccupied()) {
					// we can't move down
				} else {
					moveNPC(ep, npcMoveTile);
					return;
				}
			}

			// move right
			else if (tcol < pcol && trow == prow) {
				npcMoveTile = tiles[trow][tcol + 1];
				if (npcMoveTile.isOccupied()) {
					// we can't move right
				} else {
					moveNPC(ep, npcMoveTile);
					return;
				}
			}

			// move left
			else if (tcol > pcol && trow == prow) {
				npcMoveTile = tiles[trow][tcol - 1];
				if (npcMoveTile.isOccupied()) {
					// we can't move left
				} else {
					moveNPC(ep, npcMoveTile);
					return;
				}
			} else {
				// Runs again for each enemy reached that shares neither row nor column with the
				// player, until one enemy moves.
				checkPlayerMovement();
			}

		}
	}

	/**
	 * Occupies the new tile, frees the old one, and then rechecks the player, which can fail the
	 * level.
	 */
	private void moveNPC(NPC npc, Tile tile) {

		npc.setPosition(tile.getX(), tile.getY());
		tile.setIsOccupied(true);
		if (npc.getOccupiedTile() != null) {
			npc.getOccupiedTile().setIsOccupied(false);
		}
		npc.setOccupiedTile(tile);
		checkPlayerMovement();

	}

	// currently moves NPCs randomly, like NPCRandomAIMove
	public void NPCDifficultAIMove() {

		for (int k = 0; k < npcs.size; k++) {
			Tile tile = tiles[MathUtils.random(0, ROWS - 1)][MathUtils.random(
					0, COLUMNS - 1)];
			final NPC ep = npcs.get(k);
			if (tile.isOccupied()) {

			} else {
				ep.setPosition(tile.getX(), tile.getY());
				tile.setIsOccupied(true);
				if (ep.getOccupiedTile() != null) {
					ep.getOccupiedTile().setIsOccupied(false);
				}
				ep.setOccupiedTile(tile);
			}

		}
	}

	// quit level (send message to parent for example to quit to the main menu)
	protected void quitLevel() {
		// The parent decides what quitting leads to.
		call(ON_QUIT);
	}

	// set level music
	public void setMusic(String musicName) {
		// musicHasLoaded gates playing, stopping and removing the track.
		this.musicName = musicName;
		RabbitEscape.media.addMusic(musicName);
		musicHasLoaded = true;
	}

	// get music name
	public String getMusicName() {
		return musicName;
	}

	// delete music (for screen dispose)
	@Override
	public void dispose() {
		// Stops and unregisters the track only if setMusic was called.
		if (musicName != null && musicHasLoaded) {
			RabbitEscape.media.stopMusic(musicName); // stops music if playing..
			RabbitEscape.media.removeMusic(musicName);
		}
		super.dispose();
	}

	// play music loop
	private void playMusic() {
		if (musicName != null && musicHasLoaded)
			RabbitEscape.media.playMusic(musicName, true);
	}

	// stop music
	private void stopMusic() {
		if (musicName != null && musicHasLoaded) {
			RabbitEscape.media.stopMusic(musicName);
		}
	}

	// level completed
	private void levelCompleted() {
		// Raising RabbitEscape.LEVEL raises the enemy count in the next build. After 2 s the state
		// returns to PLAY, the label is removed and a restart is requested.
		if (state != LEVEL_COMPLETED) {

			state = LEVEL_COMPLETED;// to prevent a repeat
			RabbitEscape.LEVEL++;
			levelCompletedLabel = new Label("WELL DONE! TRY NEXT!",
					new Label.LabelStyle(RabbitEscape.font80, Color.WHITE));
			addOverlayChild(levelCompletedLabel);
			levelCompletedLabel.setPosition(
					stage.getWidth() / 2 - levelCompletedLabel.getWidth() / 2,
					stage.getHeight() / 2 - levelCompletedLabel.getHeight()
							/ 2);
			Timer.schedule(new Timer.Task() {

				@Override
				public void run() {
					state = PLAY;
					removeOverlayChild(levelCompletedLabel);
					call(ON_RESTART);

				}
			}, 2f);

			stopMusic();
			RabbitEscape.media.playSound("level_completed.ogg");
		}
	}

	// level failed, because the player has no movement
	private void levelFailed() {
		// LEVEL is left as it is, so the restart after 2 s replays the same difficulty.
		if (state != LEVEL_FAILED) {

			state = LEVEL_FAILED;// to prevent a repeat
			levelFailedLabel = new Label("OOPS! TRY AGAIN!", new Label.LabelStyle(
					RabbitEscape.font80, Color.WHITE));
			addOverlayChild(levelFailedLabel);
			levelFailedLabel.setPosition(
					stage.getWidth() / 2 - levelFailedLabel.getWidth() / 2,
					stage.getHeight() / 2 - levelFailedLabel.getHeight() / 2);
			stopMusic();
			RabbitEscape.media.playSound("level_failed.ogg");
			Timer.schedule(new Timer.Task() {

				@Override
				public void run() {
					state = PLAY;
					call(ON_RESTART);
				}
			}, 2f);
		}
	}

	// P resumes the level when it is paused
	@Override
	public boolean keyDown(int keycode) {
		// state is PAUSED only after pauseLevel has created pausedScreen, so resumeLevel has an
		// overlay to hide.
		if (keycode == Keys.P && state == PAUSED) {
			resumeLevel();
		}
		return super.keyDown(keycode);
	}

	// R restarts the level
	@Override
	public boolean keyUp(int keycode) {
		// Restarts in any state, including paused or during an end-of-level delay.
		if (keycode == Keys.R) {
			call(ON_RESTART);
		}
		// Both keys only play a click here; the superclass then handles them.
		if (keycode == 131 || keycode == Keys.BACK) {
			RabbitEscape.media.playSound("click.ogg");
		}
		return super.keyUp(keycode);
	}

	private void pauseLevel() {

	}

	/**
	 * Only works from PLAY, so repeated pauses do not stack overlays; the argument is not read.
	 */
	private void pauseLevel(boolean soundSender) {
		if (state == PLAY) {
			state = PAUSED;// set status as paused
			stopMusic();
			pausedScreen = new GamePause(stage.getWidth(), stage.getHeight());
			addOverlayChild(pausedScreen);
			pausedScreen.start();
			pausedScreen.addListener(new MessageListener() {

				@Override
				protected void receivedMessage(int message, Actor causingActor) {
					if (message == GamePause.ON_RESUME) {
						resumeLevel();
					} else if (message == GamePause.ON_RESTART) {
						call(ON_RESTART);
					} else if (message == GamePause.ON_QUIT) {
						quitLevel();
					}
				}
			});
		}
	}

	// resume level playing
	private void resumeLevel() {
		// The overlay is hidden now but removed 0.6 s later through onDelayCall, giving its hide
		// time to play.
		state = PLAY;
		pausedScreen.hide();
		delayCall("resumeLevel2", .6f);
		call(ON_RESUME);
		playMusic();
	}

	private void resumeLevel2() {
		removeOverlayChild(pausedScreen);

	}

	@Override
	public void pause() {
		Gdx.app.log("GamePlay", "pause");

		// No overlay opens before the level is built or while a level end is pending.
		if (hasBeenBuilt && state == PLAY) {
			pauseLevel(true);
		}
		super.pause();
	}

	@Override
	public void resume() {
		Gdx.app.log("GamePlay", "resume");
		super.resume();
	}

	private void updateCamera() {
	}

	protected void createBubbles(final Color color, boolean isNewShape) {
	}

	@Override
	protected void update(float delta) {
		super.update(delta);
	}

	/**
	 * Passes a random negative value between -250 and -150 and makes the bird live and visible
	 * again.
	 */
	private void rePositionBird() {
		final int intervalBrd = MathUtils.random(150, 250);
		bird.setPosition(-intervalBrd);
		bird.setAlive(true);
		bird.setVisible(true);

	}

	// render the level
	@Override
	public void render(float delta) {
		super.render(delta);
		// Game objects update only after building and while playing; the HUD also stops updating
		// once startBlow is set.
		if (hasBeenBuilt && state == PLAY) {

			if (bbl != null) {
				bbl.update(delta);
			}
			if (hud != null && !startBlow) {
				hud.update(delta);// update scores and others
			}

			if (bird != null) {// if null no bird at this lev
				bird.update(delta);
			}

		}

	}

}
