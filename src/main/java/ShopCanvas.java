/*
 * Runs a shopping game on a fixed 240 by 300 area. The run loop steps the current scene every
 * frameDelay milliseconds and repaints. Key events go to KeyHandler by scene, and ScenePainter
 * draws each scene into backBuffer, which paint copies to the screen. A scene change requested
 * through changeState frees images and parks the game in loading scene 7 with the target in
 * nextState; loadState later loads the target's images and music and switches scene. In a round
 * (scene 5) the player catches items into four holding slots while keeping a balance bar near
 * center, and at the end the held items are scored against the task rows in slots, which can also
 * open an SMS confirm form depending on the marks read from the record store.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Holds all game state as package-visible fields; resetState passes this canvas to KeyHandler,
 * ScenePainter and SaveManager, and the static ...Of methods at the end let those classes reach
 * the private steps.
 */
final class ShopCanvas extends Canvas implements Runnable {
    /**
     * Must be set before resetState runs, since resetState hands it to KeyHandler and
     * ScenePainter; run also uses its display to show the confirm form.
     */
    crazyShopping midlet = null;
    /**
     * Music player: play(n) starts a track, changeState stops it before each load, and key '0'
     * flips musicOn.
     */
    SceneManager music = null;
    /**
     * Created in resetState; its saveAll runs from loadState when the target is -1, just before
     * exit.
     */
    SaveManager saver = null;
    boolean dressedUp = false;

    /**
     * Prompt text for the SMS confirm form; messageType is 1 for the first fee prompt and 2 for
     * the last one.
     */
    String message = null;
    int messageType = 0;
    /**
     * Values: -1 none (start and after exit), 1 title, 2 city map, 3 home, 4 dress-up, 5 round, 6
     * pause, 7 loading; run, handleKey and paintScene all switch on it.
     */
    int scene; //运行的阶段

    /**
     * Starts at 100; loadState takes 30 for a round outside place 1, and snack-street rounds add
     * the held items' quantities, capped at 100.
     */
    int stamina; //体力

    /**
     * Keeps run's loop going; exitGame clears it, and the frame thread then returns.
     */
    boolean running;
    /**
     * Set by exitGame; from then on paint draws no scene and keyPressed handles no keys.
     */
    boolean exiting;
    boolean dirty;
    /**
     * Four rows indexed [row][0..2]; a row with category -1 and need 0 is unused and still counts
     * as met in checkCompletion, since 0 equals 0.
     */
    int[][] slots; //任务物品：类别、需要数量、已有数量

    /**
     * Four entries handed to loadFemaleDress and loadStage.
     */
    int[] wardrobe;

    /**
     * Milliseconds run sleeps after each frame; resetState sets 200, about five frames a second.
     */
    int frameDelay;

    int returnScene;

    /**
     * Off-screen image of the whole game area; ScenePainter draws through backGraphics and
     * paintScene copies the result to the screen at (0, 0).
     */
    Image backBuffer;
    Graphics backGraphics;
    int screenWidth; //屏幕宽度 
    int screenHeight; //屏幕高度

    /**
     * Balance bar position: held between -13 and 115, pulled back toward 51 when no direction key
     * is held, and measured against 55 when run computes offset.
     */
    int balancePos;
    /**
     * Fixed at 25 here, which puts the catch line dropEnd in catchItem at 155.
     */
    int playerY;
    int dressX;
    int dressY;

    /**
     * Loading animation frame, cycling 0 to 3 while scene 7 runs.
     */
    int animFrame;
    /**
     * Image store; changeState and loadState load and free its images per scene.
     */
    GameImages inventory;
    KeyHandler keyHandler;
    ScenePainter renderer;
    int menuCursor;

    int auxCounter;
    int auxTimer;
    String[] aboutPages;
    String[] helpPages;

    String[] introPages;
    /**
     * The city map's cursor, and the place of a round: 0 home, 1 snack street, 2 supermarket, 3
     * department store.
     */
    int place;
    /**
     * Set by setupLevel and checkCompletion; on the city map the next key press only clears it
     * instead of reaching handleCityKey.
     */
    boolean busy;
    /**
     * Set when checkCompletion finds every task row met; run then asks for the last fee if the
     * first is paid, and a key release on the city map clears it.
     */
    boolean bonusUnlocked;
    /**
     * Reset to 1 whenever loadState sets new hintLines.
     */
    int hintLevel;

    /**
     * level and variant pick a task table in setupLevel: level 0 to 7, variant 0 to 2; other
     * values leave slots as they are.
     */
    int level;
    int subLevel;
    int variant;
    /**
     * Style chosen for each item row, sized to ConstantTables.rowTable; passed with unlockedItems
     * to loadGroupImages.
     */
    int[] styles;
    boolean firstConfirmDialog;
    boolean keyHeld;
    /**
     * One flag per row of ConstantTables.rowTable; entry 6 starts true, and checkCompletion sets
     * progressIndex's entry when a task is done.
     */
    boolean[] unlockedItems;
    /**
     * One-shot flags for the two home-scene hints in loadState; each is cleared once its hint is
     * set.
     */
    boolean firstHint;
    boolean finalHint;

    /**
     * Item row and style that checkCompletion unlocks and records when the current task is
     * complete.
     */
    int progressIndex;
    int progressValue;
    int previousStyle;

    /**
     * Cycles 0 to 3 each frame in scenes 3 and 4.
     */
    int phase;
    String[] hintLines;
    int dressRow;

    /**
     * Seeded with the clock in resetState; picks fall lanes and caught item kinds.
     */
    Random random;

    /**
     * Fall lane of the current item, 0 to 2; taken as abs of nextInt mod 3 because Java's % keeps
     * the sign of a negative value.
     */
    int spawnKind;
    /**
     * While true, scene 5's per-frame block is skipped whole, freezing timers, balance and the
     * round clock.
     */
    boolean timerPaused;

    /**
     * Set while a direction key is held in a round; keyReleased clears each one.
     */
    boolean movingRight;
    boolean movingLeft;

    boolean caught;
    boolean failed;
    /**
     * Handshake with run's timers: setting messagePending shows statusText; run arms a deadline
     * while messageReady is true, and once it passes clears messagePending and sets messageReady
     * again.
     */
    boolean messagePending;

    boolean messageReady;
    /**
     * Up to four held item kinds, filled from index 0; -1 marks an empty slot, and matchSlots
     * stops at the first -1.
     */
    int[] caughtItems;
    /**
     * Next free index in caughtItems; with four held, each further catch holds it at 3 while the
     * oldest item is shifted out, so it ends at 4 again.
     */
    int caughtCount;

    /**
     * Frames elapsed in the current round; the round ends once it passes 200.
     */
    int frameCount;
    /**
     * Tilt of the balance, tick minus (balancePos - 55); an absolute value over 62 ends the round
     * in a fall.
     */
    int offset;
    /**
     * Short text shown while messagePending is set: start, caught item name, loss or hunger.
     */
    String statusText;
    /**
     * Index passed to reloadPlayerHead: 1 when an item fitting a task is pushed out of full hands,
     * 2 after catching an item that fits a task, back to 0 a second later.
     */
    int soundId;
    boolean soundPending;

    /**
     * Fall clock of the current item, 0 to 195 in steps of 5; itemY is 210 minus it, so y goes
     * from 210 to 15. It resets on wrap or on a catch.
     */
    int dropTimer;
    /**
     * Counts 0 to 35 in steps of 5 and wraps, an 8-frame cycle.
     */
    int swayTimer;
    /**
     * Rises by 10 per frame in scene 6 up to 250; resetState starts it at 102.
     */
    int progressBar;
    int pauseCursor;
    /**
     * Picks between drawing the pause menu straight to the screen and drawing the text panel
     * through backBuffer.
     */
    boolean pauseHelpShown;
    /**
     * 140 by 100 image the pause description is drawn into; resetState drops the old one and
     * requests gc before making a new one.
     */
    Image offscreenImage;
    /**
     * Counts loadState calls; the work happens on the third, then it goes back to 0.
     */
    int loadDelay;
    /**
     * Scene loadState will enter; -1 means save and exit.
     */
    int nextState;
    /**
     * Turns on paint's heap readout.
     */
    boolean showDebug;

    /**
     * Fixes the game area at 240 by 300 whatever the device reports, builds images and music,
     * resets state and requests the title scene, which first passes through loading scene 7.
     */
    public ShopCanvas(crazyShopping midlet) {
        // Results are discarded; the game area is set by the constants below.
        this.getWidth();
        this.getHeight();
        screenWidth = 240; //游戏画面宽度
        screenHeight = 300; //游戏画面高度

        // Balance bar starts at its rest value 51; playerY 25 sets the catch line.
        this.balancePos = 51;
        this.playerY = 25;
        this.dressX = 92;
        this.dressY = 33;
        this.aboutPages = null;
        this.helpPages = null;
        this.introPages = null;
        this.place = 0;
        this.variant = 0;
        this.styles = null;
        this.unlockedItems = null;
        this.hintLines = null;
        this.statusText = null;
        this.offscreenImage = null;
        this.showDebug = false;
        // Full-screen mode lets the canvas use the whole display rather than sharing it with a
        // title or soft-key area.
        this.setFullScreenMode(true);
        System.out.println("MSG:游戏Canvas");
        // Both helpers must exist before changeState runs: it calls music.stop, releaseImages and
        // loadWaitImages.
        this.inventory = new GameImages();
        this.music = new SceneManager();
        this.music.play(0);
        // Assigned before resetState because resetState passes it to KeyHandler and ScenePainter.
        this.midlet = midlet;
        this.resetState();
        // With stamina at 100 and target 1 this cannot be refused: scene becomes 7 and nextState
        // 1.
        this.changeState(1);
        System.out.println("MSG: back 游戏Canvas");
    }

    protected final void paint(Graphics graphics) {
        // Clip so no drawing reaches past the 240 by 300 game area.
        graphics.setClip(0, 0, 240, 300);
        if (!this.exiting) {
            this.paintScene(graphics);
        }

        // Debug line shows free / total heap in KB, white on black at top-left.
        if (this.showDebug) {
            // Black 176 by 30 box, then the text in white (0xFFFFFF).
            graphics.setColor(0);
            graphics.fillRect(0, 0, 176, 30);
            graphics.setColor(16777215);
            graphics.drawString(Runtime.getRuntime().freeMemory() / 1024L + "/" + Runtime.getRuntime().totalMemory() / 1024L, 0, 0, Graphics.TOP | Graphics.LEFT);
        }

    }

    // 读取付费记录，失败时返回 "wrong"
    private static String readRecord(int index) {
        // Opens the store without creating it, so a missing store throws and the catch returns
        // "wrong"; a record id not in the store lands there too.
        try {
            ByteArrayInputStream inputStream = null;
            DataInputStream in = null;
            RecordStore recordStore = RecordStore.openRecordStore("IsPaidk70", false);
            // Record ids start at 1; run reads id 1 for the first fee mark and id 2 for the
            // second.
            byte[] recStoreData = recordStore.getRecord(index);
            inputStream = new ByteArrayInputStream(recStoreData);
            in = new DataInputStream(inputStream);
            // Each record holds one modified-UTF string as written by saveRecord.
            String datain = in.readUTF();
            inputStream.close();
            in.close();
            recordStore.closeRecordStore();
            return datain;
        } catch (Exception e) {
            e.printStackTrace();
            return "wrong";
        }
    }

    /**
     * Appends save as a new record in the payment store, creating the store if needed; it never
     * overwrites, so the marks are read back by the order in which they were added.
     */
    public static void saveRecord(String save) {
        ByteArrayOutputStream outputStream = null;
        DataOutputStream out = null;

        try {
            // true creates the store on first use.
            RecordStore recordStore = RecordStore.openRecordStore("IsPaidk70", true);
            outputStream = new ByteArrayOutputStream();
            out = new DataOutputStream(outputStream);
            out.flush();
            out.writeUTF(save);
            byte[] recData = outputStream.toByteArray();
            // addRecord appends; the first record added to a new store gets id 1, the next id 2.
            recordStore.addRecord(recData, 0, recData.length);

            outputStream.close();
            out.close();
            recordStore.closeRecordStore();
        } catch (Exception e) {
            System.out.println("打开111SAV异常!");
            e.printStackTrace();
        }

    }

    /**
     * Frame loop: steps the current scene, repaints, then sleeps frameDelay ms, until exitGame
     * clears running.
     */
    public final void run() {
        // One deadline is shared by every timer below, so in a round the head-image timer and the
        // message timer arm and read the same value.
        long deadline = 0L;
        // tick sways between -21 and 21 by one per round frame and keeps its value across rounds;
        // it feeds the balance tilt.
        int tick = 0;
        int step = 1;

        // The outer loop returns as soon as the inner one ends, so it runs only once.
        while (true) {
            while (this.running) {
                try {
                    switch (this.scene) {
                        case 1:
                            // Title scene: a pending message stays up 2 seconds before
                            // messageReady is restored.
                            if (this.messageReady && this.messagePending) {
                                deadline = System.currentTimeMillis() + 2000L;
                                this.messageReady = false;
                            }

                            if (this.messagePending && deadline < System.currentTimeMillis()) {
                                this.messagePending = false;
                                this.messageReady = true;
                            }
                            break;
                        case 2:
                            if (this.messageReady && this.messagePending) {
                                // City map messages stay up 5 seconds.
                                deadline = System.currentTimeMillis() + 5000L;
                                this.messageReady = false;
                            }
                            if (this.messagePending && deadline < System.currentTimeMillis()) {
                                this.messagePending = false;
                                this.messageReady = true;
                            }
                            break;
                        case 3:
                            this.phase = (this.phase + 1) % 4;
                            break;
                        case 4:
                            this.phase = (this.phase + 1) % 4;
                            break;
                        case 5:
                            // Nothing in a paused round moves, frameCount included, so the round
                            // clock stops too.
                            if (!this.timerPaused) {
                                this.swayTimer += 5;
                                if (this.swayTimer >= 40) {
                                    this.swayTimer = 0;
                                }
                                this.dropTimer += 5;
                                // Each fall lasts 40 frames (200 / 5); at its end a new lane is
                                // picked even if nothing was caught.
                                if (this.dropTimer >= 200) {
                                    this.dropTimer = 0;
                                    this.spawnKind = Math.abs(this.random.nextInt() % 3);
                                }

                                // With no key held the bar creeps toward 51: above it moves down
                                // one, at or below it moves up one, so it ends up swinging between
                                // 51 and 52.
                                if (!this.movingLeft && !this.movingRight) {
                                    if (this.balancePos > 51) {
                                        this.balancePos--;//平衡条的移动速度
                                    } else {
                                        this.balancePos++;
                                    }
                                } else {
                                    if (this.movingLeft) {
                                        // Step is 10 - |55 - balancePos| / 10 with integer
                                        // division: 10 at 55 and 4 at either limit (|55 - 115| /
                                        // 10 = 6), so the bar slows near the edges; clamped at
                                        // -13.
                                        this.balancePos = Math.max(this.balancePos - (10 - Math.abs(55 - this.balancePos) / 10), -13);//平衡条的移动速度
                                    }

                                    if (this.movingRight) {
                                        // Same slowing step to the right, clamped at 115; with
                                        // both keys held, left is applied first and then right.
                                        this.balancePos = Math.min(this.balancePos + (10 - Math.abs(55 - this.balancePos) / 10), 115);//平衡条的移动速度
                                    }
                                }

                                ++this.frameCount;
                                // Catch test runs after the bar has moved this frame.
                                this.catchItem();
                                // Head-image timer: one second after a task-related catch or loss,
                                // index 0 is reloaded.
                                if (this.messageReady && this.soundPending) {
                                    deadline = System.currentTimeMillis() + 1000L;
                                    this.messageReady = false;
                                }

                                if (this.soundPending && deadline < System.currentTimeMillis()) {
                                    this.soundId = 0;
                                    this.inventory.reloadPlayerHead(this.soundId);
                                    this.soundPending = false;
                                    this.messageReady = true;
                                }

                                // Round messages stay up 1 second.
                                if (this.messageReady && this.messagePending) {
                                    deadline = System.currentTimeMillis() + 1000L;
                                    this.messageReady = false;
                                }

                                if (this.messagePending && deadline < System.currentTimeMillis()) {
                                    this.messagePending = false;
                                    this.messageReady = true;
                                }

                                // tick turns around once it passes ±20, so it runs 0 up to 21,
                                // down to -21 and back, an 84-frame cycle.
                                tick += step;
                                if (tick > 20 || tick < -20) {
                                    step = -step;
                                }

                                // Example: balancePos 51 and tick 0 give offset 4; pushing the bar
                                // to 115 gives tick - 60, which passes -62 once tick drops below
                                // -2.
                                this.offset = tick - (this.balancePos - 55);

                                // A fall empties the hands, shows the loss message and requests
                                // the city map; changeState(2) only queues loading scene 7, so the
                                // rest of this frame still runs.
                                if (Math.abs(this.offset) > 62) {
                                    for (int slot = 0; slot < this.caughtItems.length; ++slot) {
                                        this.caughtItems[slot] = -1;
                                    }

                                    this.messagePending = true;
                                    this.statusText = "失败!丢失物品";
                                    this.changeState(2);

                                    String text;
                                    // The trial dialog shows unless record 1 reads exactly
                                    // "FPaid". readRecord gives "wrong" when it cannot read the
                                    // record, and that also shows it.
                                    if (!(text = readRecord(1)).equals("FPaid") || text.equals("wrong")) {
                                        this.message = "游戏试用结束，如需继续使用，请点击确认发送短信，短信资费3元/2条，是否继续？";
                                        this.messageType = 1;
                                        SmsConfirmForm dialog = new SmsConfirmForm(this.midlet);
                                        this.midlet.display.setCurrent(dialog);
                                        System.gc();
                                    }
                                }

                                // The round ends after 201 frames, about 40 seconds at 200 ms a
                                // frame plus the time each frame takes.
                                if (this.frameCount > 200) {
                                    if (this.place == 1) {
                                        // Caught items add stamina, capped at 100, only when
                                        // place is 1. In that case matchesSlot never counts them
                                        // toward tasks.
                                        for (int slot = 0; slot < this.caughtItems.length; ++slot) {
                                            if (this.caughtItems[slot] != -1) {
                                                this.stamina = Math.min(100, this.stamina + ConstantTables.quantities[this.caughtItems[slot]]);
                                            }
                                        }
                                    }

                                    // matchSlots scores the held items, checks completion and
                                    // requests the city map.
                                    this.matchSlots();
                                    // Both marks are read once and used by the two prompts below.
                                    String text = readRecord(1);
                                    String text2 = readRecord(2);
                                    // Same first-fee test as after a fall.
                                    if (!text.equals("FPaid") || text.equals("wrong")) {
                                        this.message = "游戏试用结束，如需继续使用，请点击确认发送短信，短信资费3元/2条，是否继续？";
                                        this.messageType = 1;
                                        SmsConfirmForm dialog = new SmsConfirmForm(this.midlet);
                                        this.midlet.display.setCurrent(dialog);
                                        System.gc();
                                    }

                                    // A player who paid the first fee is asked the second, last
                                    // fee once a round completes a task.
                                    if (text.equals("FPaid") && this.bonusUnlocked && (!text2.equals("SPaid") || text2.equals("wrong"))) {
                                        this.message = "游戏试用结束，如需继续使用，请点击确认发送短信，短信资费3元/2条，本次为最后一次收费，是否继续？";
                                        this.messageType = 2;
                                        SmsConfirmForm dialog = new SmsConfirmForm(this.midlet);
                                        this.midlet.display.setCurrent(dialog);
                                        System.gc();
                                    }
                                }
                            }
                            break;
                        case 6:
                            // Scene 6: progressBar climbs by 10 a frame and stays at 250.
                            this.progressBar += 10;
                            if (this.progressBar > 250) {
                                this.progressBar = 250;
                            }
                            break;
                        case 7:
                            // Loading scene only animates here; loadState is reached through
                            // loadStateOf.
                            ++this.animFrame;
                            if (this.animFrame > 3) {
                                this.animFrame = 0;
                            }
                    }

                    // Repaints every frame, whichever scene is running.
                    this.repaint();
                    Thread.sleep(this.frameDelay);
                } catch (Exception e) {
                    System.out.println("\t run()");
                    e.printStackTrace();
                }
            }

            return;
        }
    }

    /**
     * Keys are ignored once exiting, but the canvas is still repainted.
     */
    public final void keyPressed(int keyCode) {
        if (!this.exiting) {
            this.handleKey(keyCode);
        }

        this.repaint();
    }

    /**
     * In scene 3 a release clears keyHeld, on the city map it clears bonusUnlocked, and in a round
     * it stops the matching direction.
     */
    public final void keyReleased(int keyCode) {
        if (this.scene == 3) {
            this.keyHeld = false;
        } else if (this.scene == 2) {
            this.bonusUnlocked = false;
        } else if (this.scene == 5) {
            // Two key codes stop each direction: '4' or -2 for left, '6' or -5 for right.
            if (keyCode == '4' || keyCode == -2) {
                this.movingLeft = false;
            } else if (keyCode == '6' || keyCode == -5) {
                this.movingRight = false;
            }
        }

    }

    /**
     * Scores held items in order up to the first empty slot: each item raises every used row whose
     * category name equals the item's stage name, capped at the row's need, and its slot is then
     * emptied. Example: a row needing 2 with 1 becomes 2 on a match and stays 2 on another. Then
     * completion is checked and the city map requested.
     */
    private void matchSlots() {
        for (int index = 0; index < this.caughtItems.length && this.caughtItems[index] != -1; ++index) {
            if (this.slots[0][0] != -1 && ConstantTables.categoryNames[this.slots[0][0]].equals(this.inventory.stageNames[this.caughtItems[index]])) {
                this.slots[0][2] = Math.min(this.slots[0][2] + 1, this.slots[0][1]);
            }

            if (this.slots[1][0] != -1 && ConstantTables.categoryNames[this.slots[1][0]].equals(this.inventory.stageNames[this.caughtItems[index]])) {
                this.slots[1][2] = Math.min(this.slots[1][2] + 1, this.slots[1][1]);
            }

            if (this.slots[2][0] != -1 && ConstantTables.categoryNames[this.slots[2][0]].equals(this.inventory.stageNames[this.caughtItems[index]])) {
                this.slots[2][2] = Math.min(this.slots[2][2] + 1, this.slots[2][1]);
            }

            if (this.slots[3][0] != -1 && ConstantTables.categoryNames[this.slots[3][0]].equals(this.inventory.stageNames[this.caughtItems[index]])) {
                this.slots[3][2] = Math.min(this.slots[3][2] + 1, this.slots[3][1]);
            }

            this.caughtItems[index] = -1;
        }

        // Completion runs before changeState, so bonusUnlocked is already set when run reads it
        // right after this returns.
        this.checkCompletion();
        this.changeState(2);
    }

    /**
     * Places the falling item from its lane and dropTimer and catches it when its 26 by 30 box
     * straddles the point (balanceEnd, dropEnd); each catch adds a random item kind 0 to 4 to the
     * hands.
     */
    private void catchItem() {
        int itemX = 0;
        int itemY = 0;
        // balanceEnd is the right edge of the hands. dropEnd is 155 while playerY stays 25.
        int balanceEnd = this.balancePos + 37;
        int dropEnd = this.playerY + 130;
        switch (this.spawnKind) {
            case 0:
                // Lane 0 drifts right from x 10 to 49, lane 1 drifts left from 142 to 103, lane 2
                // stays at x 76.
                itemX = 10 + this.dropTimer / 5;
                itemY = 210 - this.dropTimer;
                break;
            case 1:
                itemX = 142 - this.dropTimer / 5;
                itemY = 210 - this.dropTimer;
                break;
            case 2:
                itemX = 76;
                itemY = 210 - this.dropTimer;
            default:
                break;
        }

        // With dropEnd 155 the height fits only for itemY 126 to 154, so dropTimer 60 to 80.
        // Example: balancePos 51 gives balanceEnd 88, and lane 2 at x 76 is caught because 76 < 88
        // < 102.
        if (itemY + 30 > dropEnd && itemY < dropEnd && itemX + 26 > balanceEnd && itemX < balanceEnd) {
            this.caught = true;
            this.dropTimer = 0;
            // A new item starts at once from the start of a fresh lane.
            this.spawnKind = Math.abs(this.random.nextInt() % 3);
            // Hands already hold four: the count is held at 3, the oldest item at index 0 is
            // checked against the tasks and then shifted out, and the new item goes to index 3.
            if (this.caughtCount > this.caughtItems.length - 1) {
                this.caughtCount = this.caughtItems.length - 1;
                if (this.matchesSlot(0)) {
                    this.soundId = 1;
                    this.inventory.reloadPlayerHead(this.soundId);
                    this.soundPending = true;
                }

                for (int shift = 0; shift < this.caughtItems.length - 1; ++shift) {
                    this.caughtItems[shift] = this.caughtItems[shift + 1];
                }
            }

            // Item kind 0 to 4, as abs of nextInt mod 5.
            this.caughtItems[this.caughtCount] = Math.abs(this.random.nextInt() % 5);
            if (this.matchesSlot(this.caughtCount)) {
                this.soundId = 2;
                this.inventory.reloadPlayerHead(this.soundId);
                this.soundPending = true;
            }

            // The caught item's name becomes the round message.
            this.statusText = this.inventory.stageNames[this.caughtItems[this.caughtCount]];
            this.messagePending = true;
            ++this.caughtCount;
        }

    }

    /**
     * True when the held item at slot fits any task row in use. Always false when place is 1,
     * and any exception also gives false.
     */
    private boolean matchesSlot(int slot) {
        // Rows are tried in order 0 to 3, and the first match returns true.
        try {
            if (this.place == 1) {
                return false;
            } else if (this.slots[0][0] != -1 && this.caughtItems[slot] != -1 && ConstantTables.categoryNames[this.slots[0][0]].equals(this.inventory.stageNames[this.caughtItems[slot]])) {
                return true;
            } else if (this.slots[1][0] != -1 && this.caughtItems[slot] != -1 && ConstantTables.categoryNames[this.slots[1][0]].equals(this.inventory.stageNames[this.caughtItems[slot]])) {
                return true;
            } else if (this.slots[2][0] != -1 && this.caughtItems[slot] != -1 && ConstantTables.categoryNames[this.slots[2][0]].equals(this.inventory.stageNames[this.caughtItems[slot]])) {
                return true;
            } else {
                return this.slots[3][0] != -1 && this.caughtItems[slot] != -1 && ConstantTables.categoryNames[this.slots[3][0]].equals(this.inventory.stageNames[this.caughtItems[slot]]);
            }
        } catch (Exception e) {
            System.out.println("isMess_s");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Fills task rows as [category, need, 0] for level 0 to 7 and variant 0 to 2, with unused rows
     * at category -1 and need 0. Each inner case sets some fields and the shared tail after it
     * zeroes the rest, so both parts must change together. An unknown level or variant leaves
     * slots as they were, yet busy is still set. Example: level 1, variant 0 asks for 2 of
     * category 1, 2 of category 3 and 1 of category 4.
     */
    private void setupLevel() {
        levelSwitch:
        switch (this.level) {
            case 0:
                switch (this.variant) {
                    case 0:
                        this.slots[0][0] = 1;
                        this.slots[0][1] = 2;
                        this.slots[0][2] = 0;
                        this.slots[1][0] = 5;
                        this.slots[1][1] = 2;
                        this.slots[1][2] = 0;
                        this.slots[2][0] = 0;
                        this.slots[2][1] = 2;
                        this.slots[2][2] = 0;
                        this.slots[3][0] = -1;
                        this.slots[3][1] = 0;
                        break;
                    case 1:
                        this.slots[0][0] = 1;
                        this.slots[0][1] = 3;
                        this.slots[0][2] = 0;
                        this.slots[1][0] = 5;
                        this.slots[1][1] = 2;
                        this.slots[1][2] = 0;
                        this.slots[2][0] = 0;
                        this.slots[2][1] = 2;
                        this.slots[2][2] = 0;
                        this.slots[3][0] = 9;
                        this.slots[3][1] = 2;
                        break;
                    case 2:
                        this.slots[0][0] = 1;
                        this.slots[0][1] = 3;
                        this.slots[0][2] = 0;
                        this.slots[1][0] = 5;
                        this.slots[1][1] = 3;
                        this.slots[1][2] = 0;
                        this.slots[2][0] = 0;
                        this.slots[2][1] = 3;
                        this.slots[2][2] = 0;
                        this.slots[3][0] = 6;
                        this.slots[3][1] = 3;
                        break;
                    default:
                        // break levelSwitch skips the shared tail when the variant is unknown.
                        break levelSwitch;
                }

                // Shared tail for level 0: zero the row 3 count that the cases above leave unset.
                this.slots[3][2] = 0;
                break;
            case 1:
                switch (this.variant) {
                    case 0:
                        this.slots[0][0] = 1;
                        this.slots[0][1] = 2;
                        this.slots[0][2] = 0;
                        this.slots[1][0] = 3;
                        this.slots[1][1] = 2;
                        this.slots[1][2] = 0;
                        this.slots[2][0] = 4;
                        this.slots[2][1] = 1;
                        break;
                    case 1:
                        this.slots[0][0] = 1;
                        this.slots[0][1] = 2;
                        this.slots[0][2] = 0;
                        this.slots[1][0] = 2;
                        this.slots[1][1] = 3;
                        this.slots[1][2] = 0;
                        this.slots[2][0] = 4;
                        this.slots[2][1] = 3;
                        break;
                    case 2:
                        this.slots[0][0] = 1;
                        this.slots[0][1] = 3;
                        this.slots[0][2] = 0;
                        this.slots[1][0] = 4;
                        this.slots[1][1] = 2;
                        this.slots[1][2] = 0;
                        this.slots[2][0] = 5;
                        this.slots[2][1] = 3;
                        break;
                    default:
                        break levelSwitch;
                }

                // Shared tail for the three-row cases: zero row 2's count and mark row 3 unused.
                this.slots[2][2] = 0;
                this.slots[3][0] = -1;
                this.slots[3][1] = 0;
                this.slots[3][2] = 0;
                break;
            case 2:
                switch (this.variant) {
                    case 0:
                        this.slots[0][0] = 1;
                        this.slots[0][1] = 2;
                        this.slots[0][2] = 0;
                        this.slots[1][0] = 9;
                        this.slots[1][1] = 2;
                        this.slots[1][2] = 0;
                        this.slots[2][0] = 7;
                        this.slots[2][1] = 2;
                        this.slots[2][2] = 0;
                        this.slots[3][0] = -1;
                        this.slots[3][1] = 0;
                        break;
                    case 1:
                        this.slots[0][0] = 1;
                        this.slots[0][1] = 4;
                        this.slots[0][2] = 0;
                        this.slots[1][0] = 8;
                        this.slots[1][1] = 2;
                        this.slots[1][2] = 0;
                        this.slots[2][0] = 9;
                        this.slots[2][1] = 2;
                        this.slots[2][2] = 0;
                        this.slots[3][0] = 7;
                        this.slots[3][1] = 2;
                        break;
                    case 2:
                        this.slots[0][0] = 1;
                        this.slots[0][1] = 2;
                        this.slots[0][2] = 0;
                        this.slots[1][0] = 9;
                        this.slots[1][1] = 3;
                        this.slots[1][2] = 0;
                        this.slots[2][0] = 7;
                        this.slots[2][1] = 3;
                        this.slots[2][2] = 0;
                        this.slots[3][0] = -1;
                        this.slots[3][1] = 0;
                        break;
                    default:
                        break levelSwitch;
                }

                this.slots[3][2] = 0;
                break;
            case 3:
                switch (this.variant) {
                    case 0:
                        this.slots[0][0] = 1;
                        this.slots[0][1] = 1;
                        this.slots[0][2] = 0;
                        this.slots[1][0] = 3;
                        this.slots[1][1] = 2;
                        this.slots[1][2] = 0;
                        this.slots[2][0] = 4;
                        this.slots[2][1] = 2;
                        break;
                    case 1:
                        this.slots[0][0] = 1;
                        this.slots[0][1] = 2;
                        this.slots[0][2] = 0;
                        this.slots[1][0] = 0;
                        this.slots[1][1] = 2;
                        this.slots[1][2] = 0;
                        this.slots[2][0] = 7;
                        this.slots[2][1] = 2;
                        break;
                    case 2:
                        this.slots[0][0] = 1;
                        this.slots[0][1] = 3;
                        this.slots[0][2] = 0;
                        this.slots[1][0] = 0;
                        this.slots[1][1] = 3;
                        this.slots[1][2] = 0;
                        this.slots[2][0] = 5;
                        this.slots[2][1] = 4;
                        break;
                    default:
                        break levelSwitch;
                }

                this.slots[2][2] = 0;
                this.slots[3][0] = -1;
                this.slots[3][1] = 0;
                this.slots[3][2] = 0;
                break;
            case 4:
                switch (this.variant) {
                    case 0:
                        this.slots[0][0] = 1;
                        this.slots[0][1] = 2;
                        this.slots[0][2] = 0;
                        this.slots[1][0] = 2;
                        this.slots[1][1] = 2;
                        this.slots[1][2] = 0;
                        // Variant 0 of level 4 uses only two rows.
                        this.slots[2][0] = -1;
                        this.slots[2][1] = 0;
                        break;
                    case 1:
                        this.slots[0][0] = 1;
                        this.slots[0][1] = 3;
                        this.slots[0][2] = 0;
                        this.slots[1][0] = 3;
                        this.slots[1][1] = 2;
                        this.slots[1][2] = 0;
                        this.slots[2][0] = 4;
                        this.slots[2][1] = 3;
                        break;
                    case 2:
                        this.slots[0][0] = 1;
                        this.slots[0][1] = 3;
                        this.slots[0][2] = 0;
                        this.slots[1][0] = 5;
                        this.slots[1][1] = 3;
                        this.slots[1][2] = 0;
                        this.slots[2][0] = 6;
                        this.slots[2][1] = 2;
                        break;
                    default:
                        break levelSwitch;
                }

                this.slots[2][2] = 0;
                this.slots[3][0] = -1;
                this.slots[3][1] = 0;
                this.slots[3][2] = 0;
                break;
            case 5:
                switch (this.variant) {
                    case 0:
                        this.slots[0][0] = 0;
                        this.slots[0][1] = 3;
                        this.slots[0][2] = 0;
                        this.slots[1][0] = 5;
                        this.slots[1][1] = 3;
                        this.slots[1][2] = 0;
                        this.slots[2][0] = 9;
                        this.slots[2][1] = 3;
                        this.slots[2][2] = 0;
                        this.slots[3][0] = -1;
                        this.slots[3][1] = 0;
                        break;
                    case 1:
                        this.slots[0][0] = 1;
                        this.slots[0][1] = 2;
                        this.slots[0][2] = 0;
                        this.slots[1][0] = 7;
                        this.slots[1][1] = 3;
                        this.slots[1][2] = 0;
                        this.slots[2][0] = 8;
                        this.slots[2][1] = 3;
                        this.slots[2][2] = 0;
                        this.slots[3][0] = -1;
                        this.slots[3][1] = 0;
                        break;
                    case 2:
                        this.slots[0][0] = 3;
                        this.slots[0][1] = 3;
                        this.slots[0][2] = 0;
                        this.slots[1][0] = 0;
                        this.slots[1][1] = 3;
                        this.slots[1][2] = 0;
                        this.slots[2][0] = 2;
                        this.slots[2][1] = 3;
                        this.slots[2][2] = 0;
                        this.slots[3][0] = 6;
                        this.slots[3][1] = 3;
                        break;
                    default:
                        break levelSwitch;
                }

                this.slots[3][2] = 0;
                break;
            case 6:
                switch (this.variant) {
                    case 0:
                        this.slots[0][0] = 1;
                        this.slots[0][1] = 1;
                        this.slots[0][2] = 0;
                        this.slots[1][0] = 2;
                        this.slots[1][1] = 2;
                        this.slots[1][2] = 0;
                        this.slots[2][0] = 4;
                        this.slots[2][1] = 1;
                        this.slots[2][2] = 0;
                        this.slots[3][0] = -1;
                        this.slots[3][1] = 0;
                        break;
                    case 1:
                        this.slots[0][0] = 1;
                        this.slots[0][1] = 3;
                        this.slots[0][2] = 0;
                        this.slots[1][0] = 2;
                        this.slots[1][1] = 4;
                        this.slots[1][2] = 0;
                        this.slots[2][0] = 4;
                        this.slots[2][1] = 2;
                        this.slots[2][2] = 0;
                        this.slots[3][0] = 0;
                        this.slots[3][1] = 2;
                        break;
                    case 2:
                        this.slots[0][0] = 2;
                        this.slots[0][1] = 4;
                        this.slots[0][2] = 0;
                        this.slots[1][0] = 4;
                        this.slots[1][1] = 2;
                        this.slots[1][2] = 0;
                        this.slots[2][0] = 0;
                        this.slots[2][1] = 2;
                        this.slots[2][2] = 0;
                        this.slots[3][0] = 3;
                        this.slots[3][1] = 3;
                        break;
                    default:
                        break levelSwitch;
                }

                this.slots[3][2] = 0;
                break;
            case 7:
                switch (this.variant) {
                    case 0:
                        this.slots[0][0] = 1;
                        this.slots[0][1] = 2;
                        this.slots[0][2] = 0;
                        this.slots[1][0] = 3;
                        this.slots[1][1] = 2;
                        this.slots[1][2] = 0;
                        this.slots[2][0] = 4;
                        this.slots[2][1] = 1;
                        break;
                    case 1:
                        this.slots[0][0] = 1;
                        this.slots[0][1] = 2;
                        this.slots[0][2] = 0;
                        this.slots[1][0] = 2;
                        this.slots[1][1] = 3;
                        this.slots[1][2] = 0;
                        this.slots[2][0] = 4;
                        this.slots[2][1] = 3;
                        break;
                    case 2:
                        this.slots[0][0] = 1;
                        this.slots[0][1] = 3;
                        this.slots[0][2] = 0;
                        this.slots[1][0] = 4;
                        this.slots[1][1] = 2;
                        this.slots[1][2] = 0;
                        this.slots[2][0] = 5;
                        this.slots[2][1] = 3;
                        break;
                    default:
                        break levelSwitch;
                }

                this.slots[2][2] = 0;
                this.slots[3][0] = -1;
                this.slots[3][1] = 0;
                this.slots[3][2] = 0;
                break;
            default:
                break;
        }

        // busy makes the next key press on the city map do nothing but clear it.
        this.busy = true;
    }

    /**
     * Puts every field to its start value and builds the helpers, buffers and text pages; scene
     * ends at -1, so a changeState has to follow before anything is shown.
     */
    private void resetState() {
        this.animFrame = 0;
        this.menuCursor = 0;
        this.auxCounter = 0;
        this.auxTimer = 0;
        this.hintLevel = 1;
        this.level = 0;
        this.subLevel = 0;
        this.variant = 0;
        this.firstConfirmDialog = false;
        this.keyHeld = false;
        this.firstHint = true;
        this.finalHint = true;
        this.progressIndex = 0;
        this.progressValue = 0;
        this.previousStyle = 0;
        this.phase = 0;
        this.dressRow = 0;
        this.timerPaused = false;
        this.movingRight = false;
        this.movingLeft = false;
        this.caught = false;
        this.failed = false;
        this.messagePending = false;
        // messageReady starts true so the first pending message arms its timer.
        this.messageReady = true;
        this.caughtCount = 0;
        this.frameCount = 0;
        this.offset = 0;
        this.statusText = null;
        this.soundId = 0;
        this.soundPending = false;
        this.dropTimer = 0;
        this.swayTimer = 0;
        this.progressBar = 102;
        this.pauseCursor = 0;
        this.loadDelay = 0;
        this.nextState = -1;
        // The old image is dropped and gc requested before the new 140 by 100 allocation.
        this.offscreenImage = null;
        System.gc();
        this.offscreenImage = Image.createImage(140, 100);
        // Four holding slots, matching the four-item limit that catchItem enforces.
        this.caughtItems = new int[4];
        // A round outside the snack street costs 30, so 100 allows three (70, 40, 10) before the
        // check in changeState blocks entry.
        this.stamina = 100;
        this.scene = -1;
        this.running = true;
        this.dirty = false;
        this.bonusUnlocked = false;
        // Seeded from the clock, so spawns differ from run to run.
        this.random = new Random(System.currentTimeMillis());
        this.spawnKind = Math.abs(this.random.nextInt() % 3);
        this.slots = new int[4][3];
        // All rows start unused; checkCompletion requires row 0 to be in use, so this start state
        // never counts as a finished task.
        this.slots[0][0] = -1;
        this.slots[1][0] = -1;
        this.slots[2][0] = -1;
        this.slots[3][0] = -1;
        this.wardrobe = new int[4];
        this.unlockedItems = new boolean[ConstantTables.rowTable.length];
        // Item row 6 starts unlocked.
        this.unlockedItems[6] = true;
        this.styles = new int[ConstantTables.rowTable.length];
        this.frameDelay = 200;
        this.keyHandler = new KeyHandler(this, this.midlet);
        this.renderer = new ScenePainter(this, this.midlet);
        this.saver = new SaveManager(this);
        // Back buffer matches the fixed game area; its small monospace font applies to everything
        // drawn through backGraphics.
        this.backBuffer = Image.createImage(this.screenWidth, this.screenHeight);
        this.backGraphics = this.backBuffer.getGraphics();
        this.backGraphics.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));

        // Help, about and intro pages are split on '^' with forced cuts at 8, 23 and 8 characters.
        this.helpPages = this.splitText("收费说明：感谢您下载我们的游戏！本游戏的短信收费是采用每2条短信为1个短信点的方法,每次收费3元/2条,收费两次共6元。玩家进入任意一个场景并结束之后，进行第一次收费；玩家进入任意三个场景并结束之后，进行第二次收费。您的参与是对我们最大的鼓励,再次感谢您!^帮助信息^上/2 下/8^左/4 右/6^确定/5^音乐开关/0^切换到主菜单界面^/右软键^主菜单中确定^/右软键^主菜单中取消^ /左软键^游戏过程中暂停^/左软键^显示房间摆设位置^/#号键^各场景可获得的物品如下:^超级市场：^水果袋,零食，饮料，蔬菜，生活用品^百货商城：^ 家用设备，服装，首饰，化妆品，装饰品^小吃街：^所有物品均可补充体力！^", 8);
        this.aboutPages = this.splitText("关于我们^开发商：      ^示例游戏软件^开发有限公司^网站：^www.shopgame.^example^E-Mail:^info@shopgame.example^联系电话：^000-00000000^", 23);
        this.introPages = this.splitText("游戏介绍 ^刚来到一个新城市，ＭＭ准备装饰自己的家，给自己换身好行头，可用上下左右键选择要购买家具的款式，选好后，到商场内去选购，需要买些什么，可按*号键查看任务列表，只有把东西买够了东西才会到你家哦。^　玩家根据任务要求的物品种类来选择对应的游戏场景。游戏中,若玩家拥有衣橱，化妆台和化妆品后就能在房间中按*键给ＭＭ换上新衣服 ！^  在活动场景中，需注意平衡条的左右动向,若平衡条中从中心点发出的进度条达到最边缘，ＭＭ就会因为手上的物品失去平衡而摔倒,失去手中的所有物品。ＭＭ两只手每次只能拿4件东西，记住要选自己想要的东东哦~超过4个，东西就会丢失，ＭＭ会哭的喔。^　每次进入一个活动场景，体力会减少， 当体力不够的时候，ＭＭ会走不动，得赶紧到小吃街去吃些东西，补充一下体力！^", 8);
    }

    /**
     * Stops the frame loop and key handling, frees the music and the current scene's images, then
     * hands exit to the MIDlet.
     */
    private void exitGame() {
        this.exiting = true;
        this.running = false;
        this.music.release();
        // Images are released for the scene still set, before it is cleared to -1.
        this.inventory.releaseImages(this.scene);
        this.scene = -1;
        this.midlet.exitGame();
        System.gc();
    }

    // 按 '^' 分行，超过 limit 个字符的部分强制截断
    private String[] splitText(String text, int limit) {
        // Builds lines one at a time, growing the array by one per line. Example: limit 8 and
        // "abcdefghij^" give "abcdefgh", then "ij". The loop stops with one character or less
        // left, so one trailing character after the last '^' is dropped, and a remainder of two or
        // more with no '^' makes substring throw, returning null.
        try {
            String[] lines = new String[0];

            while (text.length() > 1) {
                lines = growArray(lines);
                int cut;
                // A cut at exactly limit still takes the whole segment.
                if ((cut = text.indexOf('^')) > limit) {
                    lines[lines.length - 1] = text.substring(0, limit);
                    text = text.substring(limit);
                } else {
                    lines[lines.length - 1] = text.substring(0, cut);
                    text = text.substring(cut + 1);
                }
            }

            return lines;
        } catch (Exception e) {
            System.out.println("/t 字处理");
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns a copy one slot longer, with the new last entry null for the caller to fill.
     */
    private static String[] growArray(String[] arr) {
        try {
            String[] extended = new String[arr.length + 1];
            System.arraycopy(arr, 0, extended, 0, arr.length);
            System.gc();
            return extended;
        } catch (Exception e) {
            System.out.println("/t 数组处理");
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Entering a round (5) with under 30 stamina and place not 1 is refused: only a message is
     * set and scene stays. Otherwise the current scene's images are freed, and the loading scene 7
     * holds the target in nextState.
     */
    private void changeState(int state) {
        if (this.stamina < 30 && state == 5 && this.place != 1) {
            this.messagePending = true;
            this.statusText = "饿的走不动了!!";
        } else {
            // Music stops and the current scene's images are freed before the wait images load.
            this.music.stop();
            this.inventory.releaseImages(this.scene);
            this.inventory.loadWaitImages();
            this.scene = 7;
            this.nextState = state;
        }
    }

    /**
     * Called repeatedly while scene 7 is shown; on the third call it loads the target scene's
     * images and music, switches scene to nextState and resets the counter. Exceptions are only
     * logged.
     */
    private void loadState() {
        try {
            System.gc();
            ++this.loadDelay;
            // The first two calls only count up and request gc.
            if (this.loadDelay == 3) {
                switch (this.nextState) {
                    case -1:
                        // Target -1: draw a saving notice straight into the back buffer, save
                        // everything, then exit.
                        this.backGraphics.setColor(0);
                        this.backGraphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
                        this.backGraphics.setColor(16777215);
                        this.backGraphics.drawString("存储中...", 0, this.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
                        this.repaint();
                        this.saver.saveAll();
                        this.exitGame();
                        break;
                    case 1:
                        // Each branch frees the wait images before loading its own.
                        this.inventory.releaseImages(7);
                        this.inventory.loadTitleImages();
                        this.music.play(0);
                        break;
                    case 2:
                        this.inventory.releaseImages(7);
                        this.inventory.loadCityImages();
                        this.music.play(2);
                        break;
                    case 3:
                        this.inventory.releaseImages(7);
                        // The dress-up hint is set once, when item rows 1, 4 and 7 are all
                        // unlocked.
                        if (this.firstHint && this.unlockedItems[1] && this.unlockedItems[4] && this.unlockedItems[7]) {
                            this.firstHint = false;
                            this.hintLines = this.splitText("小提示：你已经有衣橱，化妆台，化妆品，你可以按*键切换到换妆界面,好好打扮自己啦！．^", 7);
                            this.hintLevel = 1;
                        }

                        int count = 0;
                        // count stays 0 once finalHint is cleared, so the all-unlocked hint cannot
                        // come back.
                        if (this.finalHint) {
                            for (int row = 0; row < this.unlockedItems.length; ++row) {
                                if (this.unlockedItems[row]) {
                                    ++count;
                                }
                            }
                        }

                        // The hint shows when every flag in unlockedItems is true.
                        if (count == this.unlockedItems.length) {
                            this.finalHint = false;
                            this.hintLines = this.splitText("小提示：真棒！！我的小窝已经涣然一新了。下面你可以尝试更多的家具组合方式！或者你对现在家里的装饰已经很满意了,可选择继续游戏或退出游戏.^", 7);
                            this.hintLevel = 1;
                        }

                        this.inventory.loadGroupImages(this.unlockedItems, this.styles);
                        this.music.play(1);
                        break;
                    case 4:
                        this.inventory.releaseImages(7);
                        this.inventory.loadFemaleDress(this.wardrobe);
                        this.music.play(1);
                        break;
                    case 5:
                        this.inventory.releaseImages(7);
                        this.inventory.loadStage(this.place, this.wardrobe);
                        // Outside the snack street changeState needs 30 or more to start a round,
                        // so this never takes it below 0.
                        if (this.place != 1) {
                            this.stamina -= 30;
                        }

                        // Per-round reset: empty hands, bar at 51, round clock at 0, and the start
                        // message pending.
                        this.caught = false;
                        this.failed = false;
                        this.messagePending = true;
                        this.movingLeft = false;
                        this.movingRight = false;
                        this.statusText = "开始";
                        this.caughtCount = 0;
                        this.balancePos = 51;
                        this.frameCount = 0;
                        this.offset = 0;

                        for (int i = 0; i < this.caughtItems.length; ++i) {
                            this.caughtItems[i] = -1;
                        }

                        // Music track 2 + place: 3, 4 or 5.
                        this.music.play(2 + this.place);
                }

                // scene becomes the target; for -1 this comes after exitGame and leaves scene at
                // -1.
                this.scene = this.nextState;
                this.nextState = -1;
                this.loadDelay = 0;
                this.inventory.releaseImages(7);
            }

        } catch (Exception e) {
            System.out.println("__load");
            e.printStackTrace();
        }
    }

    /**
     * Marks a task done when all four rows have count equal to need and row 0 is in use; unused
     * rows count as met because 0 equals 0. On success it unlocks item row progressIndex with
     * style progressValue and sets bonusUnlocked for run's last-fee prompt.
     */
    private void checkCompletion() {
        int full = 0;

        for (int row = 0; row < this.slots.length; ++row) {
            if (this.slots[row][1] == this.slots[row][2]) {
                ++full;
            }
        }

        // Requiring row 0 in use keeps the all-unused start state from counting as done.
        if (full == 4 && this.slots[0][0] != -1) {
            this.busy = true;
            this.bonusUnlocked = true;
            this.dirty = false;
            this.unlockedItems[this.progressIndex] = true;
            this.styles[this.progressIndex] = this.progressValue;
        }

    }

    private void handleKey(int keyCode) {
        // 0 键切换音乐开关
        if (keyCode == '0') {
            // Key '0' toggles music in any scene before the key reaches the scene handler.
            this.music.musicOn = !this.music.musicOn;
            this.music.applyMusicSwitch();
        }
        switch (this.scene) {
            case 1:
                this.keyHandler.handleTitleKey(keyCode);
                break;
            case 2:
                // A set busy flag eats one key press on the city map.
                if (!this.busy) {
                    this.keyHandler.handleCityKey(keyCode);
                } else {
                    this.busy = false;
                }

                System.gc();
                return;
            case 3:
                this.keyHandler.handleHomeKey(keyCode);
                break;
            case 4:
                this.keyHandler.handleDressUpKey(keyCode);
                break;
            case 5:
                // Falls through to return, so scene 5 forwards keys only to the round handler.
                this.keyHandler.handleRoundKey(keyCode);
            // No scene and scene 0 take no keys beyond the music toggle.
            case -1:
            case 0:
                return;
            case 6:
                this.keyHandler.handlePauseMenuKey(keyCode);
                // Until the help text is shown, the pause description is redrawn into
                // offscreenImage after each key.
                if (!this.pauseHelpShown) {
                    ScenePainter.drawPauseDescriptionOf(this.renderer, this.offscreenImage);
                }
            default:
        }

    }

    /**
     * Scenes 1 to 7 draw into backBuffer and then copy it whole at top-left. The exception is
     * scene 6 before pauseHelpShown, which draws straight onto g.
     */
    private void paintScene(Graphics g) {
        // Color is reset to black on the back buffer before each scene draws.
        this.backGraphics.setColor(0);
        switch (this.scene) {
            // Scene 0, -1 and any other value draw nothing.
            case 0:
            default:
                break;
            case 1:
                ScenePainter.drawTitleOf(this.renderer);
                g.drawImage(this.backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
                break;
            case 2:
                ScenePainter.drawCityOf(this.renderer);
                g.drawImage(this.backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
                break;
            case 3:
                ScenePainter.drawHomeOf(this.renderer);
                g.drawImage(this.backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
                break;
            case 4:
                ScenePainter.drawDressUpOf(this.renderer);
                g.drawImage(this.backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
                break;
            case 5:
                ScenePainter.drawRoundOf(this.renderer);
                g.drawImage(this.backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
                break;
            case 6:
                if (!this.pauseHelpShown) {
                    ScenePainter.drawPauseMenuOf(this.renderer, g);
                } else {
                    ScenePainter.drawTextPanelOf(this.renderer);
                    g.drawImage(this.backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
                }
                break;
            case 7:
                ScenePainter.drawLoadingOf(this.renderer);
                g.drawImage(this.backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
        System.gc();
    }

    /**
     * Static entry points let helper classes run this class's private methods on a given canvas.
     */
    static void changeStateOf(ShopCanvas canvas, int nextState) {
        canvas.changeState(nextState);
    }

    static String[] splitTextOf(ShopCanvas canvas, String takeText, int limit) {
        return canvas.splitText(takeText, limit);
    }

    static void exitGameOf(ShopCanvas canvas) {
        canvas.exitGame();
    }

    static void setupLevelOf(ShopCanvas canvas) {
        canvas.setupLevel();
    }

    /**
     * Runs loadState on the given canvas; it acts only on its third call for each load.
     */
    static void loadStateOf(ShopCanvas canvas) {
        canvas.loadState();
    }
}
