/*
 * Turns key codes into changes of ShopCanvas state, with one handler per screen: the title menu
 * and its scrolling text pages, the home room with its dialog, piece cursor and variant picker,
 * the city map, dress-up, the round, and the pause menu. Each handler reads and writes fields on
 * the shared canvas and calls its static helpers such as changeStateOf and splitTextOf. The home
 * and city handlers open the pause menu by keeping scene in returnScene and setting scene 6.
 * handlePauseMenuKey later puts returnScene back.
 */
import javax.microedition.rms.RecordStore;

final class KeyHandler {
    /**
     * The canvas whose fields every handler reads and writes; the handlers keep no key state of
     * their own.
     */
    private final ShopCanvas game;
    /**
     * Used only by handlePauseMenuKey, which releases images through midlet.game rather than
     * through game.
     */
    private crazyShopping midlet;

    public KeyHandler(ShopCanvas shopCanvas, crazyShopping midlet) {
        game = shopCanvas;
        this.midlet = midlet;
    }

    /**
     * auxCounter picks the title sub-screen: 0 is the menu, and 2, 3 and 4 scroll helpPages,
     * aboutPages and introPages. 1 ignores keys. Menu entries 3, 4 and 5 open sub-screens 4, 2 and
     * 3 in that order, each at scroll offset 0.
     */
    void handleTitleKey(int keyCode) {
        // Any key dismisses a pending status message, such as the no-save notice set below, before
        // the key takes effect.
        game.messagePending = false;
        switch (game.auxCounter) {
            case 0:
                switch (keyCode) {
                    case -22:
                    case -20:
                    case '5':
                        // menuCursor is kept in 0..menuItems.length-1 by
                        // the up and down keys.
                        switch (game.menuCursor) {
                            case 0:
                                // A new game enters state 3, the same state the city's home entry
                                // leads to, with the opening text as hintLines.
                                ShopCanvas.changeStateOf(game, 3);
                                game.hintLines = ShopCanvas.splitTextOf(game,
                                        "搬家可真累。嗯，新环境果然很舒服。不过，家里的东西用了太久，似乎也该换一换了。就这么决定啦，到附近的超级市场和百货商场去看看有没有喜欢的东西。应该从什么地方入手呢？^小提示：要是没体力了，可以到小吃街补充体力喔！按方向键选择需要更换的家具 ！^",
                                        7);
                                // Starts the opening dialog; handleHomeKey pages through
                                // hintLines while hintLevel is 1.
                                game.hintLevel = 1;
                                break;
                            case 1: {
                                // a missing record store means there is no saved progress
                                RecordStore store;
                                try {
                                    // Opening with false does not create the store, so the
                                    // exception path is the expected result when nothing was
                                    // saved.
                                    store = RecordStore.openRecordStore("SAV", false);
                                } catch (Exception exception) {
                                    store = null;
                                    System.out.println("tempRS.open");
                                    exception.printStackTrace();
                                }

                                if (store == null) {
                                    game.messagePending = true;
                                    game.statusText = "没有进度读取";
                                    break;
                                }

                                try {
                                    // The store was opened only to test that it exists; it is
                                    // closed again before loadAll reopens it once per record.
                                    store.closeRecordStore();
                                } catch (Exception exception) {
                                    System.out.println("tempRS.close");
                                    exception.printStackTrace();
                                }

                                // loadAll restores hintLevel, level and the other saved fields,
                                // then deletes the save; frameDelay and scene 1 are set
                                // afterwards, before the switch to state 3.
                                game.saver.loadAll();
                                game.frameDelay = 200;
                                game.scene = 1;
                                ShopCanvas.changeStateOf(game, 3);
                                return;
                            }
                            default:
                                return;
                            case 2:
                                if (keyCode != -20 && keyCode != '5' && keyCode != -22) {
                                    return;
                                }

                                // Flips the music option; applyOption then acts on the new value.
                                game.music.optionOn = !game.music.optionOn;
                                game.music.applyOption();
                                return;
                            case 3:
                                game.auxTimer = 0;
                                game.auxCounter = 4;
                                return;
                            case 4:
                                game.auxTimer = 0;
                                game.auxCounter = 2;
                                return;
                            case 5:
                                game.auxTimer = 0;
                                game.auxCounter = 3;
                                return;
                            case 6:
                                ShopCanvas.exitGameOf(game);
                                return;
                        }
                        // Reached after the no-save break above, so the message shows and no state
                        // changes.
                        return;
                    case -6:
                    case '8':
                        // Clamped, not wrapped: pressing past the last entry of menuItems leaves
                        // the cursor there.
                        game.menuCursor = Math.min(game.menuCursor + 1, ConstantTables.menuItems.length - 1);
                        return;
                    case -1:
                    case '2':
                        game.menuCursor = Math.max(game.menuCursor - 1, 0);
                        return;
                    default:
                        return;
                }
            case 1:
                return;
            case 2:
                switch (keyCode) {
                    case -22:
                    case -20:
                    case '5':
                        game.auxCounter = 0;
                        return;
                    case -6:
                    case '8':
                        // auxTimer is a scroll offset running from 0 down to minus 18 per page
                        // line, moved 10 per press. With 5 help pages the floor is -90, reached
                        // after nine presses.
                        game.auxTimer = Math.max(game.auxTimer - 10, -game.helpPages.length * 18);
                        return;
                    case -1:
                    case '2':
                        // Scrolling back stops at 0, the top of the text.
                        game.auxTimer = Math.min(game.auxTimer + 10, 0);
                        return;
                    default:
                        return;
                }
            case 3:
                switch (keyCode) {
                    case -22:
                    case -20:
                    case '5':
                        game.auxCounter = 0;
                        return;
                    case -6:
                    case '8':
                        // Same clamp as the help text, bounded by aboutPages.
                        game.auxTimer = Math.max(game.auxTimer - 10, -game.aboutPages.length * 18);
                        return;
                    case -1:
                    case '2':
                        game.auxTimer = Math.min(game.auxTimer + 10, 0);
                        return;
                    default:
                        return;
                }
            case 4:
                switch (keyCode) {
                    case -22:
                    case -20:
                    case '5':
                        game.auxCounter = 0;
                        return;
                    case -6:
                    case '8':
                        // Same clamp, bounded by introPages.
                        game.auxTimer = Math.max(game.auxTimer - 10, -game.introPages.length * 18);
                        return;
                    case -1:
                    case '2':
                        game.auxTimer = Math.min(game.auxTimer + 10, 0);
                        return;
                    default:
                }
            default:
        }
    }

    /**
     * hintLevel is the home sub-mode: 1 pages a dialog, 2 moves a cursor over level 0..8, and 3
     * picks a variant for the chosen level. Confirm in 2 leads to 3, confirm in 3 opens a dialog
     * in 1, and the dialog's end returns to 2.
     */
    void handleHomeKey(int keyCode) {
        switch (game.hintLevel) {
            case 1:
                // Only the three confirm codes page the dialog; other keys are ignored while it
                // shows.
                if (keyCode == '5' || keyCode == -20 || keyCode == -22) {
                    // subLevel is the first of the two lines shown, so the dialog ends on a
                    // confirm at the last pair.
                    if (game.subLevel == game.hintLines.length - 2) {
                        game.hintLevel = 2;
                        game.subLevel = -2;
                        // Restores the style that an owned piece's confirm in hintLevel 3 kept in
                        // previousStyle before overwriting it; a first confirm keeps its variant.
                        if (!game.firstConfirmDialog) {
                            game.styles[game.level] = game.previousStyle;
                        }
                        // A level's first confirm set firstConfirmDialog; ending that
                        // dialog clears the level's talked flag again.
                        if (game.firstConfirmDialog) {
                            game.unlockedItems[game.level] = false;
                            game.firstConfirmDialog = false;
                        }

                        System.out.println("对话结束");
                    }

                    // Steps two lines at a time, capped at the last pair. With 6 lines subLevel
                    // goes 0, 2, 4; a confirm at 4 ends the dialog and sets -2, which this line
                    // lifts to min(4, 0) = 0 for the next dialog.
                    game.subLevel = Math.min(game.hintLines.length - 2, game.subLevel + 2);
                    return;
                }

                return;
            case 2:
                switch (keyCode) {
                    case -22:
                        // handlePauseMenuKey returns to returnScene when the
                        // pause menu closes.
                        game.returnScene = game.scene;
                        game.scene = 6;
                        System.out.println(game.returnScene);
                        ScenePainter.drawPauseDescriptionOf(game.renderer, game.offscreenImage);
                        game.frameDelay = 10;
                        return;
                    case -20:
                    case '5':
                        // Level 8 is the entry that leaves for the city map in state 2; levels
                        // 0..7 are pieces that take a variant.
                        if (game.level == 8) {
                            ShopCanvas.changeStateOf(game, 2);
                            System.out.println("MSG:/t　去大地图");
                            return;
                        } else {
                            // The picker starts from the piece's current style.
                            game.variant = game.styles[game.level];
                            // Only a piece whose talked flag is clear has its group image reloaded
                            // before the picker opens.
                            if (!game.unlockedItems[game.level]) {
                                game.inventory.reloadGroupImage(game.level, game.variant);
                            }

                            game.hintLevel = 3;
                            return;
                        }
                    case -5:
                    case '6':
                        // level wraps through 0..8 in both directions: 8 stepped up gives 0, and 0
                        // stepped down gives 8.
                        game.level++;
                        if (game.level == 9) {
                            game.level = 0;
                            return;
                        }

                        return;
                    case -2:
                    case '4':
                        game.level--;
                        if (game.level == -1) {
                            game.level = 8;
                            return;
                        }

                        return;
                    case '#':
                        // Only sets keyHeld; the canvas acts on it.
                        game.keyHeld = true;
                        return;
                    case '*':
                        // State 4 opens only once pieces 1 and 4 both have their talked flag set;
                        // otherwise the key does nothing.
                        if (game.unlockedItems[1] && game.unlockedItems[4]) {
                            ShopCanvas.changeStateOf(game, 4);
                            return;
                        }
                    default:
                        return;
                }
            case 3:
                switch (keyCode) {
                    case -20:
                    case '5':
                        // Both branches write variant into styles before the dialog starts; the
                        // talked flag decides the text shown and whether firstConfirmDialog is
                        // set.
                        if (game.unlockedItems[game.level]) {
                            game.previousStyle = game.styles[game.level];
                            game.styles[game.level] = game.variant;
                            game.hintLines = ShopCanvas.splitTextOf(game,
                                    "好的，我知道了，出发！按１键可进入市区购物。^", 7);
                        } else {
                            game.unlockedItems[game.level] = true;
                            game.styles[game.level] = game.variant;
                            game.hintLines = ShopCanvas.splitTextOf(game, ConstantTables.messageTexts[game.level], 7);
                            game.firstConfirmDialog = true;
                        }

                        // After either branch, hintLevel 1 shows hintLines, progressValue and
                        // progressIndex record the chosen variant and level, and dirty is set,
                        // which saveAll stores as kFlag.
                        game.hintLevel = 1;
                        game.progressValue = game.variant;
                        game.progressIndex = game.level;
                        ShopCanvas.setupLevelOf(game);
                        game.dirty = true;
                        return;
                    case -5:
                    case '6':
                        // variant stays within 0..2, and every change is shown at once through
                        // reloadGroupImage.
                        game.variant = Math.min(game.variant + 1, 2);
                        game.inventory.reloadGroupImage(game.level, game.variant);
                        return;
                    case -2:
                    case '4':
                        game.variant = Math.max(game.variant - 1, 0);
                        game.inventory.reloadGroupImage(game.level, game.variant);
                        return;
                    default:
                        return;
                }
            default:
        }
    }

    /**
     * place is the cursor over four places, wrapping 0..3: 0 goes home (state 3), and 1 to 3 go
     * to the shops (state 5, with dropTimer reset).
     */
    void handleCityKey(int keyCode) {
        // Holds the state to enter. Its starting 0 would stay only if place were outside 0..3, and
        // the wrap below keeps place inside that range.
        int nextState;
        switch (keyCode) {
            case -22:
                // Same pause entry as at home: scene is kept in returnScene for handlePauseMenuKey
                // to restore.
                game.returnScene = game.scene;
                game.scene = 6;
                ScenePainter.drawPauseDescriptionOf(game.renderer, game.offscreenImage);
                game.frameDelay = 10;
                return;
            case -20:
            case '5':
                // While a status message shows, the first confirm only dismisses it, and a second
                // confirm is needed to travel.
                if (game.messagePending) {
                    game.messagePending = false;
                    return;
                }

                nextState = 0;
                switch (game.place) {
                    case 0:
                        nextState = 3;
                        System.out.println("回家");
                        break;
                    case 1:
                        // Each shop entry clears dropTimer before state 5 starts.
                        game.dropTimer = 0;
                        nextState = 5;
                        System.out.println("小吃");
                        break;
                    case 2:
                        game.dropTimer = 0;
                        nextState = 5;
                        System.out.println("超市");
                        break;
                    case 3:
                        game.dropTimer = 0;
                        nextState = 5;
                        System.out.println("百货");
                }

                ShopCanvas.changeStateOf(game, nextState);
                return;
            case -6:
            case -5:
            case '6':
            case '8':
                // Both sets of direction codes step place, wrapping 3 to 0 and 0 to 3.
                game.place++;
                if (game.place > 3) {
                    game.place = 0;
                    return;
                }

                return;
            case -2:
            case -1:
            case '2':
            case '4':
                game.place--;
                if (game.place < 0) {
                    game.place = 3;
                    return;
                }

                return;
            case '*':
                // Only sets busy; the canvas acts on it.
                game.busy = true;
                return;
            default:
        }
    }

    /**
     * dressRow is the row, 0..3, and each wardrobe entry a choice, 0..3. Up and down move the row;
     * left and right change the choice.
     */
    void handleDressUpKey(int keyCode) {
        switch (keyCode) {
            case -6:
            case '8':
                // dressRow clamps at 0 and 3 rather than wrapping.
                game.dressRow = Math.min(3, game.dressRow + 1);
                return;
            case -5:
            case '6':
                game.wardrobe[game.dressRow] = Math.min(3, game.wardrobe[game.dressRow] + 1);
                // Only the changed row's part is reloaded, from the whole wardrobe array and the
                // row index.
                game.inventory.reloadDressPart(game.wardrobe, game.dressRow);
                return;
            case -2:
            case '4':
                game.wardrobe[game.dressRow] = Math.max(0, game.wardrobe[game.dressRow] - 1);
                game.inventory.reloadDressPart(game.wardrobe, game.dressRow);
                return;
            case -1:
            case '2':
                game.dressRow = Math.max(0, game.dressRow - 1);
                return;
            case '*':
                // Leaves dress-up for state 3; the empty default then ends the method.
                ShopCanvas.changeStateOf(game, 3);
            default:
        }
    }

    /**
     * -21 toggles the round's pause, and the other keys move only while it is not paused.
     */
    void handleRoundKey(int keyCode) {
        if (keyCode == -21) {
            game.timerPaused = !game.timerPaused;
            if (game.timerPaused) {
                // The pause shows statusText through messagePending, and unpausing clears it
                // again.
                game.statusText = "暂停";
                game.messagePending = true;
            } else {
                game.messagePending = false;
            }
        }

        if (!game.timerPaused) {
            switch (keyCode) {
                case -5:
                case '6':
                    // Sets a direction flag only to true; this method never clears movingRight or
                    // movingLeft.
                    game.movingRight = true;
                    return;
                case -2:
                case '4':
                    game.movingLeft = true;
                    return;
                default:
            }
        }
    }

    /**
     * While pauseHelpShown is false, a four-entry menu on pauseCursor: 0 resume, 1 back to state 1,
     * 2 help text, 3 exit. While true, the help text scrolls and confirm returns to the menu.
     */
    void handlePauseMenuKey(int keyCode) {
        if (!game.pauseHelpShown) {
            switch (keyCode) {
                case -22:
                case -20:
                case '5':
                    switch (game.pauseCursor) {
                        case 0:
                            game.frameDelay = 200;
                            // frameDelay returns to 200 after the pause menu set it to 10.
                            game.scene = game.returnScene;
                            return;
                        case 1:
                            // Image group 3 is released before returning to state 1, and again
                            // before exit at cursor 3.
                            midlet.game.inventory.releaseImages(3);
                            ShopCanvas.changeStateOf(game, 1);
                            game.frameDelay = 200;
                            return;
                        case 2:
                            game.auxTimer = 0;
                            game.pauseHelpShown = true;
                            return;
                        case 3:
                            midlet.game.inventory.releaseImages(3);
                            // Only requests state -1; the exit itself is left to changeStateOf.
                            ShopCanvas.changeStateOf(game, -1);
                            System.out.println("go exit()...");
                            return;
                        default:
                            return;
                    }
                case -21:
                    // -21 resumes from any cursor position, in the same way as entry 0.
                    game.frameDelay = 200;
                    game.scene = game.returnScene;
                    return;
                case -6:
                case '8':
                    game.pauseCursor = Math.min(game.pauseCursor + 1, 3);
                    // Each cursor move resets progressBar to 102 and keeps the 10 frame delay that
                    // opening the pause menu set.
                    game.progressBar = 102;
                    game.frameDelay = 10;
                    return;
                case -1:
                case '2':
                    game.pauseCursor = Math.max(game.pauseCursor - 1, 0);
                    game.progressBar = 102;
                    game.frameDelay = 10;
                    return;
                default:
            }

            return;
        }

        switch (keyCode) {
            case -22:
            case -20:
            case '5':
                game.pauseHelpShown = false;
                return;
            case -6:
            case '8':
                // Same scroll bounds as the title help screen, so with 5 help pages the offset
                // stops at -90.
                game.auxTimer = Math.max(game.auxTimer - 10, -game.helpPages.length * 18);
                return;
            case -1:
            case '2':
                game.auxTimer = Math.min(game.auxTimer + 10, 0);
                return;
            default:
        }
    }
}
