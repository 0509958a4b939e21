/*
 * Renders every game screen into the canvas back buffer, reading positions, counters, text and
 * images from the shared ShopCanvas and its inventory. A caller picks a screen through the static
 * ...Of wrappers at the end, which forward to private draw methods. Drawing also writes canvas
 * state: drawDressUp raises dressedUp and fills the saved outfit slots, and drawHome and drawCity
 * later copy those slots into the fashion preview under one shared condition. drawRound can reload
 * the dress variant and set failed, and drawLoading calls ShopCanvas.loadStateOf each time it
 * runs. drawTitle, drawCity and drawRound can end with the drawMessage overlay, while
 * drawPauseMenu and drawPauseDescription draw onto a Graphics or Image passed in by the caller.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Draws every scene onto the back buffer.
final class ScenePainter {

    /**
     * Painting changes state as well: dressedUp, the saved and fashion layers, and failed are all
     * written during drawing, so the order in which scenes are drawn matters.
     */
    private final ShopCanvas canvas;

    /**
     * The painter has no state of its own; every draw method reaches the back buffer, counters and
     * images through this canvas reference.
     */
    public ScenePainter(ShopCanvas canvas, crazyShopping shopping) {
        this.canvas = canvas;
    }

    // Draws the title, the help text or a scrolling text page, depending on the current state.
    private void drawTitle() {
        // One index serves the page loops of both text cases below.
        int pageIndex;

        // auxCounter picks the sub-screen: 0 title and menu label, 2 help panel, 3 about pages, 4
        // intro pages. Any other value, including 1, draws nothing here, but a pending message is
        // still shown.
        switch (canvas.auxCounter) {
            case 0:
                // The title sprite is placed at y -7, so its top 7 rows fall above the buffer.
                canvas.backGraphics.drawImage(canvas.inventory.titleSprite, 0, -7, Graphics.TOP | Graphics.LEFT);
                // menuCursor must be a valid index into ConstantTables.menuItems, or this throws
                // ArrayIndexOutOfBoundsException.
                canvas.backGraphics.drawString(ConstantTables.menuItems[canvas.menuCursor], 98, 270, Graphics.TOP | Graphics.LEFT);
                break;
            case 2:
                drawTextPanel();
                break;
            case 3:
                // White panel first, then its border; the frame image drawn next covers both.
                canvas.backGraphics.setColor(255, 255, 255);
                canvas.backGraphics.fillRect(18, 16, 145, 181);
                canvas.backGraphics.setColor(69, 9, 190);
                canvas.backGraphics.drawRect(18, 16, 145, 181);
                canvas.backGraphics.drawImage(canvas.inventory.textFrame, 12, 8, Graphics.TOP | Graphics.LEFT);
                canvas.backGraphics.setColor(0x0);
                // The clip spans x 20 to 162 and y 18 to 198, so scrolled lines are cut off at the
                // panel edges instead of spilling over the frame.
                canvas.backGraphics.setClip(20, 18, 143, 181);
                for (pageIndex = 0; pageIndex < canvas.aboutPages.length; pageIndex++) {
                    canvas.backGraphics.drawString(canvas.aboutPages[pageIndex], 24, 32 + pageIndex * 18 + canvas.auxTimer, Graphics.TOP | Graphics.LEFT);
                }
                // The full-screen clip is restored before the scroll bar so that the bar and all
                // later drawing are not clipped to the panel.
                canvas.backGraphics.setClip(0, 0, canvas.screenWidth, canvas.screenHeight);
                canvas.backGraphics.setColor(0x331133);
                // Scroll track from y 54 to y 174 at x 156.
                canvas.backGraphics.drawLine(156, 54, 156, 174);
                canvas.backGraphics.setColor(0xC574FF);
                // Integer division runs left to right: (auxTimer / length) * 5. With auxTimer -40
                // and 10 pages this is -4 * 5 = -20, so the thumb sits at y 84. A negative
                // auxTimer moves it down, and aboutPages must not be empty or the division throws.
                canvas.backGraphics.fillRect(155, 64 - canvas.auxTimer / canvas.aboutPages.length * 5, 1, 10);
                canvas.backGraphics.setColor(0x59348A);
                // Outline one pixel wider on each side of the thumb and at the same height.
                canvas.backGraphics.drawRect(154, 64 - canvas.auxTimer / canvas.aboutPages.length * 5, 3, 10);
                break;
            // Same panel, clip and scroll bar layout as case 3, but driven by introPages, which
            // therefore must also be non-empty.
            case 4:
                canvas.backGraphics.setColor(255, 255, 255);
                canvas.backGraphics.fillRect(18, 16, 145, 181);
                canvas.backGraphics.setColor(69, 9, 190);
                canvas.backGraphics.drawRect(18, 16, 145, 181);
                canvas.backGraphics.drawImage(canvas.inventory.textFrame, 12, 8, Graphics.TOP | Graphics.LEFT);
                canvas.backGraphics.setColor(0x0);
                canvas.backGraphics.setClip(20, 18, 143, 181);
                for (pageIndex = 0; pageIndex < canvas.introPages.length; pageIndex++) {
                    canvas.backGraphics.drawString(canvas.introPages[pageIndex], 24, 32 + pageIndex * 18 + canvas.auxTimer, Graphics.TOP | Graphics.LEFT);
                }
                canvas.backGraphics.setClip(0, 0, canvas.screenWidth, canvas.screenHeight);
                canvas.backGraphics.setColor(0x331133);
                canvas.backGraphics.drawLine(156, 54, 156, 174);
                canvas.backGraphics.setColor(0xC574FF);
                canvas.backGraphics.fillRect(155, 64 - canvas.auxTimer / canvas.introPages.length * 5, 1, 10);
                canvas.backGraphics.setColor(0x59348A);
                canvas.backGraphics.drawRect(154, 64 - canvas.auxTimer / canvas.introPages.length * 5, 3, 10);
                break;
        }
        // The message is drawn last, so it covers the page or title beneath it.
        if (canvas.messagePending) {
            drawMessage();
        }
    }

    // Draws the outfit selection screen and remembers the chosen layers.
    private void drawDressUp() {
        // drawHome and drawCity copy the saved layers into the fashion layers only while dressedUp
        // is true. This screen sets that flag and fills in the saved layers.
        canvas.dressedUp = true;
        // Clears the whole buffer to black before the layers are stacked.
        canvas.backGraphics.setColor(0);
        canvas.backGraphics.fillRect(0, 0, canvas.screenWidth, canvas.screenHeight);
        //前面背景标题
        canvas.backGraphics.drawImage(canvas.inventory.changeFace, 8, 30, Graphics.TOP | Graphics.LEFT);
        //阴影
        canvas.backGraphics.drawImage(canvas.inventory.shadowImage, 106, 161, Graphics.TOP | Graphics.LEFT);
        //底层服装衣服
        canvas.backGraphics.drawImage(canvas.inventory.playerHead, canvas.dressX, canvas.dressY, Graphics.TOP | Graphics.LEFT);
        //绘制第二层衣服
        canvas.backGraphics.drawImage(canvas.inventory.outfitTop, canvas.dressX, canvas.dressY, Graphics.TOP | Graphics.LEFT);
        // Snapshots the layer shown here. The fashion preview picks it up later, under the same
        // condition used in drawHome and drawCity.
        canvas.inventory.savedTop = canvas.inventory.outfitTop;
        // Body, legs and frame 0 of the extras go between the top and the bottom layers. Each
        // later image covers the earlier ones, so this order decides what shows through.
        canvas.backGraphics.drawImage(canvas.inventory.playerBody, canvas.dressX, canvas.dressY, Graphics.TOP | Graphics.LEFT);
        canvas.backGraphics.drawImage(canvas.inventory.playerLegs, canvas.dressX, canvas.dressY, Graphics.TOP | Graphics.LEFT);
        canvas.backGraphics.drawImage(canvas.inventory.playerExtras[0], canvas.dressX, canvas.dressY, Graphics.TOP | Graphics.LEFT);
        canvas.backGraphics.drawImage(canvas.inventory.outfitBottom, canvas.dressX, canvas.dressY, Graphics.TOP | Graphics.LEFT);
        // The bottom, shoes and accessory snapshots follow the same pattern as savedTop. Each one
        // is taken right after its layer is drawn, so the saved slots always match what this
        // screen shows.
        canvas.inventory.savedBottom = canvas.inventory.outfitBottom;
        canvas.backGraphics.drawImage(canvas.inventory.outfitShoes, canvas.dressX, canvas.dressY, Graphics.TOP | Graphics.LEFT);
        canvas.inventory.savedShoes = canvas.inventory.outfitShoes;
        canvas.backGraphics.drawImage(canvas.inventory.outfitAccessory[0], canvas.dressX, canvas.dressY, Graphics.TOP | Graphics.LEFT);
        // Only frame 0 of the accessory is saved, while drawRound alternates frames 0 and 1.
        canvas.inventory.savedAccessory = canvas.inventory.outfitAccessory[0];
        //左右箭头
        canvas.backGraphics.drawImage(canvas.inventory.arrowLeft,
            18 + canvas.phase % 2,
            59 + canvas.dressRow * 28,
            Graphics.TOP | Graphics.LEFT);
        // Along with the left arrow, phase parity makes the pair pulse. On an odd phase the left
        // arrow is at x 19 and the right at x 59, one pixel closer each than on an even phase.
        // Both sit at y 59 + 28 * dressRow, so row 2 gives y 115.
        canvas.backGraphics.drawImage(canvas.inventory.arrowRight,
            60 - canvas.phase % 2,
            59 + canvas.dressRow * 28,
            Graphics.TOP | Graphics.LEFT);
        //房子
        canvas.backGraphics.drawImage(canvas.inventory.homeIcon, canvas.screenWidth, 0, Graphics.TOP | Graphics.RIGHT);
    }

    /**
     * hintLevel picks the overlay on top of the room: 1 shows two hint text lines, 2 shows the
     * tutorial boxes and the pointer, and 3 shows the style chooser for the item at canvas.level.
     */
    private void drawHome() {
        canvas.backGraphics.drawImage(canvas.inventory.jianHome, 22, 2, Graphics.TOP | Graphics.LEFT);
        // Draw every owned room item.
        for (int idx = 0; idx < ConstantTables.rowTable.length; idx++) {
            // unlockedItems is indexed by rowTable row, so it must hold at least rowTable.length
            // entries.
            if (canvas.unlockedItems[idx]) {
                // The item whose style is being chosen is drawn later, on top.
                if (!(canvas.hintLevel == 3 && idx == canvas.level)) {
                    // rowTable columns, as used in this method: 1 and 2 are the item's top-left, 3
                    // and 4 its box width and height, and 5 and 6 the anchor for the pointer and
                    // the arrows.
                    canvas.backGraphics.drawImage(canvas.inventory.groupSprites[idx],
                        ConstantTables.rowTable[idx][1],
                        ConstantTables.rowTable[idx][2],
                        Graphics.TOP | Graphics.LEFT);
                }
            }
        }
        // The room frame goes over the items at y -8. In hint stage 3 the chosen item is drawn
        // again after this and a second copy of the frame follows.
        canvas.backGraphics.drawImage(canvas.inventory.commonHome, 0, -8, Graphics.TOP | Graphics.LEFT);

        // Copies the layers saved by drawDressUp into the preview only when items 1, 4 and
        // 7 are owned, firstHint is false and dressedUp is true. Otherwise the preview keeps its
        // previous layers.
        if (canvas.unlockedItems[1] && canvas.unlockedItems[4] && canvas.unlockedItems[7] && !canvas.firstHint && canvas.dressedUp) {
            canvas.inventory.fashionTop = canvas.inventory.savedTop;
            canvas.inventory.fashionBottom = canvas.inventory.savedBottom;
            canvas.inventory.fashionShoes = canvas.inventory.savedShoes;
            canvas.inventory.fashionExtra = canvas.inventory.savedAccessory;
        }

        // The font stays set on backGraphics, so it also applies to all later text in this frame.
        canvas.backGraphics.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        // Shopping display labels.
        if (canvas.level == 0 && canvas.hintLevel != 1) {
            canvas.backGraphics.drawString("沙发", 45, 240, Graphics.TOP | Graphics.LEFT);
            canvas.backGraphics.drawString("按5或确定键进入选择", 45, 257, Graphics.TOP | Graphics.LEFT);
        }
        if (canvas.level == 1 && canvas.hintLevel != 1) {
            canvas.backGraphics.drawString("化妆台", 45, 240, Graphics.TOP | Graphics.LEFT);
            canvas.backGraphics.drawString("按5或确定键进入选择", 45, 257, Graphics.TOP | Graphics.LEFT);
        }
        if (canvas.level == 2 && canvas.hintLevel != 1) {
            canvas.backGraphics.drawString("计算机桌", 45, 240, Graphics.TOP | Graphics.LEFT);
            canvas.backGraphics.drawString("按5或确定键进入选择", 45, 257, Graphics.TOP | Graphics.LEFT);
        }
        if (canvas.level == 3 && canvas.hintLevel != 1) {
            canvas.backGraphics.drawString("书桌", 45, 240, Graphics.TOP | Graphics.LEFT);
            canvas.backGraphics.drawString("按5或确定键进入选择", 45, 257, Graphics.TOP | Graphics.LEFT);
        }
        if (canvas.level == 4 && canvas.hintLevel != 1) {
            canvas.backGraphics.drawString("衣橱", 45, 240, Graphics.TOP | Graphics.LEFT);
            canvas.backGraphics.drawString("按5或确定键进入选择", 45, 257, Graphics.TOP | Graphics.LEFT);
        }
        if (canvas.level == 5 && canvas.hintLevel != 1) {
            canvas.backGraphics.drawString("花瓶", 45, 240, Graphics.TOP | Graphics.LEFT);
            canvas.backGraphics.drawString("按5或确定键进入选择", 45, 257, Graphics.TOP | Graphics.LEFT);
        }
        if (canvas.level == 6 && canvas.hintLevel != 1) {
            canvas.backGraphics.drawString("人物", 45, 240, Graphics.TOP | Graphics.LEFT);
            canvas.backGraphics.drawString("按5或确定键进入选择", 45, 257, Graphics.TOP | Graphics.LEFT);
            canvas.backGraphics.drawString("造型", 45, 274, Graphics.TOP | Graphics.LEFT);
        }
        if (canvas.level == 7 && canvas.hintLevel != 1) {
            canvas.backGraphics.drawString("化妆品", 45, 240, Graphics.TOP | Graphics.LEFT);
            canvas.backGraphics.drawString("按5或确定键进入选择", 45, 257, Graphics.TOP | Graphics.LEFT);
        }

        //绘制说明
        if (canvas.level == 8 && canvas.hintLevel != 1) {
            // These lines are centred on x 113.
            canvas.backGraphics.drawString("按5或确定键即可进", 113, 240, Graphics.TOP | Graphics.HCENTER);
            canvas.backGraphics.drawString("入市区购买你选择", 113, 257, Graphics.TOP | Graphics.HCENTER);
            canvas.backGraphics.drawString("的东西哦！", 113, 274, Graphics.TOP | Graphics.HCENTER);
        }

        switch (canvas.hintLevel) {
            case 1:
                //绘制文字
                for (int idx = canvas.subLevel; idx < canvas.subLevel + 2; idx++) {
                    canvas.backGraphics.drawString(canvas.hintLines[idx],
                        65,
                        canvas.screenHeight - 78 + idx % 2 * 18 + 20,
                        Graphics.TOP | Graphics.LEFT);
                }
                break;
            case 2:
                //绘制教程框
                if (canvas.keyHeld) {
                    canvas.backGraphics.setStrokeStyle(Graphics.DOTTED);
                    for (int idx = 0; idx < ConstantTables.rowTable.length; idx++) {
                        canvas.backGraphics.drawRect(ConstantTables.rowTable[idx][1],
                            ConstantTables.rowTable[idx][2],
                            ConstantTables.rowTable[idx][3],
                            ConstantTables.rowTable[idx][4]);
                    }
                    // Restores the solid stroke so later rectangles are not dotted. The pointer
                    // then bobs down by phase / 2 pixels below the current level's anchor, for
                    // example 3 pixels at phase 6.
                    canvas.backGraphics.setStrokeStyle(Graphics.SOLID);
                }
                //绘制鼠标
                canvas.backGraphics.drawImage(canvas.inventory.mouseCursor,
                    ConstantTables.rowTable[canvas.level][5],
                    ConstantTables.rowTable[canvas.level][6] + canvas.phase / 2,
                    Graphics.TOP | Graphics.LEFT);
                break;
            // The chosen item was skipped in the room loop, so drawing it here puts it on top of
            // every other item, with a dotted box of its own size.
            case 3:
                //先绘制图片
                canvas.backGraphics.drawImage(canvas.inventory.groupSprites[canvas.level],
                    ConstantTables.rowTable[canvas.level][1],
                    ConstantTables.rowTable[canvas.level][2],
                    Graphics.TOP | Graphics.LEFT);
                //绘制框
                canvas.backGraphics.setStrokeStyle(Graphics.DOTTED);
                canvas.backGraphics.drawRect(ConstantTables.rowTable[canvas.level][1],
                    ConstantTables.rowTable[canvas.level][2],
                    ConstantTables.rowTable[canvas.level][3],
                    ConstantTables.rowTable[canvas.level][4]);
                canvas.backGraphics.setStrokeStyle(Graphics.SOLID);
                //绘制左右箭头
                canvas.backGraphics.drawImage(canvas.inventory.arrowLeft,
                    ConstantTables.rowTable[canvas.level][5] - 7 - canvas.phase,
                    ConstantTables.rowTable[canvas.level][6],
                    Graphics.TOP | Graphics.LEFT);
                // Together with the left arrow, both arrows move outward as phase grows. At phase
                // 3 the left one is at anchor x - 10 and the right one at anchor x + 17, both at
                // anchor y.
                canvas.backGraphics.drawImage(canvas.inventory.arrowRight,
                    ConstantTables.rowTable[canvas.level][5] + 14 + canvas.phase,
                    ConstantTables.rowTable[canvas.level][6],
                    Graphics.TOP | Graphics.LEFT);
                //绘制图标
                canvas.backGraphics.drawImage(canvas.inventory.commonHome, 0, -8, Graphics.TOP | Graphics.LEFT);

                //绘制说明
                canvas.backGraphics.drawString("可以按左右方向或4、6", 45, 240, Graphics.TOP | Graphics.LEFT);
                // Both instruction lines use the same rows, y 240 and 257, as the level labels
                // above.
                canvas.backGraphics.drawString("键选择你喜欢的样式", 45, 257, Graphics.TOP | Graphics.LEFT);
                break;
        }

        //绘制试衣
        canvas.backGraphics.drawImage(canvas.inventory.baseHead, 177, 143, Graphics.TOP | Graphics.LEFT);
        // The preview stacks the four base layers under the four fashion layers, all at 177,143.
        // That way the fashion layers copied from the saved slots cover the base figure.
        canvas.backGraphics.drawImage(canvas.inventory.baseBody, 177, 143, Graphics.TOP | Graphics.LEFT);
        canvas.backGraphics.drawImage(canvas.inventory.baseLegs, 177, 143, Graphics.TOP | Graphics.LEFT);
        canvas.backGraphics.drawImage(canvas.inventory.baseExtra, 177, 143, Graphics.TOP | Graphics.LEFT);
        canvas.backGraphics.drawImage(canvas.inventory.fashionTop, 177, 143, Graphics.TOP | Graphics.LEFT);
        canvas.backGraphics.drawImage(canvas.inventory.fashionBottom, 177, 143, Graphics.TOP | Graphics.LEFT);
        canvas.backGraphics.drawImage(canvas.inventory.fashionShoes, 177, 143, Graphics.TOP | Graphics.LEFT);
        canvas.backGraphics.drawImage(canvas.inventory.fashionExtra, 177, 143, Graphics.TOP | Graphics.LEFT);
        // The image at 195,232 is drawn last, over the preview.
        canvas.backGraphics.drawImage(canvas.inventory.placeholderImage, 195, 232, Graphics.TOP | Graphics.LEFT);
    }

    // Draws the common HUD and location art.
    private void drawCity() {
        // Small monospace font for every caption on this screen.
        canvas.backGraphics.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        canvas.backGraphics.drawImage(canvas.inventory.jianSheet, 22, 2, Graphics.TOP | Graphics.LEFT);

        // Stamina bar: a 100-pixel white track at 82,193 with a cyan fill stamina pixels wide, so
        // stamina 60 fills x 82 to 141.
        canvas.backGraphics.setColor(0xFFFFFF);
        canvas.backGraphics.fillRect(82, 193, 100, 15);
        canvas.backGraphics.setColor(124, 235, 248);
        canvas.backGraphics.fillRect(82, 193, canvas.stamina, 15);
        // Black is set for the captions drawn later in this method.
        canvas.backGraphics.setColor(0);
        // The city frame goes after the bar, so it covers the bar's edges. The border below is
        // anchored by its bottom edge at y 208.
        canvas.backGraphics.drawImage(canvas.inventory.commonBase, 0, -8, Graphics.TOP | Graphics.LEFT);
        canvas.backGraphics.drawImage(canvas.inventory.cityBorder, 22, 208, Graphics.BOTTOM | Graphics.LEFT);

        // Same condition and copy as in drawHome, so whichever of the two screens is drawn first
        // after dressing up refreshes the preview.
        if (canvas.unlockedItems[1] && canvas.unlockedItems[4] && canvas.unlockedItems[7] && !canvas.firstHint && canvas.dressedUp) {
            canvas.inventory.fashionTop = canvas.inventory.savedTop;
            canvas.inventory.fashionBottom = canvas.inventory.savedBottom;
            canvas.inventory.fashionShoes = canvas.inventory.savedShoes;
            canvas.inventory.fashionExtra = canvas.inventory.savedAccessory;
        }

        //画出衣服形象
        canvas.backGraphics.drawImage(canvas.inventory.baseHead, 177, 143, Graphics.TOP | Graphics.LEFT);
        canvas.backGraphics.drawImage(canvas.inventory.baseBody, 177, 143, Graphics.TOP | Graphics.LEFT);
        canvas.backGraphics.drawImage(canvas.inventory.baseLegs, 177, 143, Graphics.TOP | Graphics.LEFT);
        canvas.backGraphics.drawImage(canvas.inventory.baseExtra, 177, 143, Graphics.TOP | Graphics.LEFT);
        canvas.backGraphics.drawImage(canvas.inventory.fashionTop, 177, 143, Graphics.TOP | Graphics.LEFT);
        canvas.backGraphics.drawImage(canvas.inventory.fashionBottom, 177, 143, Graphics.TOP | Graphics.LEFT);
        canvas.backGraphics.drawImage(canvas.inventory.fashionShoes, 177, 143, Graphics.TOP | Graphics.LEFT);
        canvas.backGraphics.drawImage(canvas.inventory.fashionExtra, 177, 143, Graphics.TOP | Graphics.LEFT);
        // Same preview stack and positions as in drawHome, so the figure does not jump when
        // switching between the two screens.
        canvas.backGraphics.drawImage(canvas.inventory.placeholderImage, 195, 232, Graphics.TOP | Graphics.LEFT);

        //区域定位标示
        switch (canvas.place) {
            // place 0 to 3 picks the highlighted building image and its caption. Any other value
            // draws neither.
            case 0:
                canvas.backGraphics.drawImage(canvas.inventory.cityImages[0], 120, 105, Graphics.TOP | Graphics.LEFT);
                canvas.backGraphics.drawString("小屋:点击回家", 65, 245, Graphics.TOP | Graphics.LEFT);
                break;
            case 1:
                canvas.backGraphics.drawImage(canvas.inventory.cityImages[1], 93, 76, Graphics.TOP | Graphics.LEFT);
                //绘制说明
                canvas.backGraphics.drawString("小吃街:", 55, 233, Graphics.TOP | Graphics.LEFT);
                canvas.backGraphics.drawString("当体力不足时您可以", 55, 253, Graphics.TOP | Graphics.LEFT);
                canvas.backGraphics.drawString("到这补充体力哦!", 55, 270, Graphics.TOP | Graphics.LEFT);
                break;
            case 2:
                canvas.backGraphics.drawImage(canvas.inventory.cityImages[2], 20, 61, Graphics.TOP | Graphics.LEFT);
                canvas.backGraphics.drawString("超级市场:", 55, 233, Graphics.TOP | Graphics.LEFT);
                canvas.backGraphics.drawString("可以选购零食,蔬菜,", 55, 250, Graphics.TOP | Graphics.LEFT);
                canvas.backGraphics.drawString("水果,饮料,生活用品", 55, 267, Graphics.TOP | Graphics.LEFT);
                break;
            case 3:
                canvas.backGraphics.drawImage(canvas.inventory.cityImages[3], 63, 113, Graphics.TOP | Graphics.LEFT);
                canvas.backGraphics.drawString("百货商城:", 55, 233, Graphics.TOP | Graphics.LEFT);
                canvas.backGraphics.drawString("可选购装饰品,服装,", 55, 250, Graphics.TOP | Graphics.LEFT);
                canvas.backGraphics.drawString("化妆品,家用设备,首饰", 55, 267, Graphics.TOP | Graphics.LEFT);
                break;
        }

        //绘制任务提示
        int tmpc = 0;
        // The task panel shows only while busy is set. tmpc counts the empty slots among the four
        // rows.
        if (canvas.busy) {
            canvas.backGraphics.setColor(255, 255, 255);
            canvas.backGraphics.fillRect(40, 60, 145, 100);
            canvas.backGraphics.setColor(69, 9, 190);
            canvas.backGraphics.drawRect(40, 60, 145, 100);
            canvas.backGraphics.drawImage(canvas.inventory.textFrame, 32, 52, Graphics.TOP | Graphics.LEFT);
            canvas.backGraphics.setColor(0x0);
            // A slot row holds a category index into categoryNames (-1 for empty), a required
            // count and a collected count. When they match, the finished text is shown; otherwise
            // collected/required, so a row with 1 of 3 reads "    1/3".
            if (canvas.slots[0][0] != -1) {
                canvas.backGraphics.drawString(ConstantTables.categoryNames[canvas.slots[0][0]], 50, 65, Graphics.TOP | Graphics.LEFT);
                canvas.backGraphics.drawString(canvas.slots[0][2] == canvas.slots[0][1] ? "    完成" : "    " + Integer.toString(canvas.slots[0][2]) + "/" + Integer.toString(canvas.slots[0][1]), 110, 65,
                    Graphics.TOP | Graphics.LEFT);
            } else {
                // Rows sit at y 65, 83, 101 and 119, 18 pixels apart, and each empty slot adds one
                // to tmpc.
                tmpc++;
            }
            if (canvas.slots[1][0] != -1) {
                canvas.backGraphics.drawString(ConstantTables.categoryNames[canvas.slots[1][0]], 50, 83, Graphics.TOP | Graphics.LEFT);
                canvas.backGraphics.drawString(canvas.slots[1][2] == canvas.slots[1][1] ? "    完成" : "    " + Integer.toString(canvas.slots[1][2]) + "/" + Integer.toString(canvas.slots[1][1]), 110, 83,
                    Graphics.TOP | Graphics.LEFT);
            } else {
                tmpc++;
            }
            if (canvas.slots[2][0] != -1) {
                canvas.backGraphics.drawString(ConstantTables.categoryNames[canvas.slots[2][0]], 50, 101, Graphics.TOP | Graphics.LEFT);
                canvas.backGraphics.drawString(canvas.slots[2][2] == canvas.slots[2][1] ? "    完成" : "    " + Integer.toString(canvas.slots[2][2]) + "/" + Integer.toString(canvas.slots[2][1]), 110, 101,
                    Graphics.TOP | Graphics.LEFT);
            } else {
                tmpc++;
            }
            if (canvas.slots[3][0] != -1) {
                canvas.backGraphics.drawString(ConstantTables.categoryNames[canvas.slots[3][0]], 50, 119, Graphics.TOP | Graphics.LEFT);
                canvas.backGraphics.drawString(canvas.slots[3][2] == canvas.slots[3][1] ? "    完成" : "    " + Integer.toString(canvas.slots[3][2]) + "/" + Integer.toString(canvas.slots[3][1]), 110, 119,
                    Graphics.TOP | Graphics.LEFT);
            } else {
                tmpc++;
            }
            //四个空位则提示
            if (tmpc == 4) {
                // This appears only when all four slots are empty. Slot 2 is then empty too, so
                // its y 101 row is free for this text.
                canvas.backGraphics.drawString("还没有接到任务", 44, 101, Graphics.TOP | Graphics.LEFT);
            }
            // This line goes at y 137, below the last slot row, and is independent of how many
            // slots are filled.
            if (canvas.bonusUnlocked) {
                canvas.backGraphics.drawString("货物已送到家里", 44, 137, Graphics.TOP | Graphics.LEFT);
            }

        }
        // The message overlay is drawn last, over the task panel and the captions.
        if (canvas.messagePending) {
            drawMessage();
        }
    }

    // Draws the balancing minigame scene.
    private void drawRound() {
        //绘制条纹
        for (int i = 0; i < 12; i++) {
            // The screen is drawn as twelve 20-pixel bands, grey and white in turn, starting at y
            // -swayTimer. With swayTimer 5 they cover y -5 to 234, so the stripes scroll up as
            // swayTimer grows.
            if (i % 2 == 0) {
                canvas.backGraphics.setColor(0xD7D7D7);
            } else {
                canvas.backGraphics.setColor(0xFFFFFF);
            }
            canvas.backGraphics.fillRect(0, i * 20 - canvas.swayTimer, 200, 20);
        }

        // The background image goes on top of the stripes, at 22,2.
        canvas.backGraphics.drawImage(canvas.inventory.gameCommon, 22, 2, Graphics.TOP | Graphics.LEFT);
        //掉落下来的物品
        switch (canvas.spawnKind) {
            // spawnKind picks the item's path, and its image is publicImages[dropTimer / 50], so
            // that array needs that many entries. Here x = 32 + dropTimer / 5 + 3 * image index
            // and y = 180 - dropTimer. With dropTimer 100 that gives image 2 at 58,80.
            case 0:
                canvas.backGraphics.drawImage(canvas.inventory.publicImages[canvas.dropTimer / 50],
                    32 + canvas.dropTimer / 5 + canvas.dropTimer / 50 * 3,
                    210 - canvas.dropTimer - 30,
                    Graphics.TOP | Graphics.LEFT);
                break;
            // Mirror of case 0 starting at x 164: with dropTimer 100 the x is 164 - 20 + 6 = 150.
            case 1:
                canvas.backGraphics.drawImage(canvas.inventory.publicImages[canvas.dropTimer / 50], 164 - canvas.dropTimer / 5 + canvas.dropTimer / 50 * 3, 210 - canvas.dropTimer - 30, Graphics.TOP | Graphics.LEFT);
                break;
            // A straight path at x 98 plus 3 per image index, for example x 104 at dropTimer 100.
            case 2:
                canvas.backGraphics.drawImage(canvas.inventory.publicImages[canvas.dropTimer / 50], 98 + canvas.dropTimer / 50 * 3, 210 - canvas.dropTimer - 30, Graphics.TOP | Graphics.LEFT);
                break;
        }
        // White tracks for the balance bar (125 by 12 at 46,193) and the time bar (100 by 14 at
        // 82,3).
        canvas.backGraphics.setColor(0xFFFFFF);
        canvas.backGraphics.fillRect(46, 193, 125, 12);
        canvas.backGraphics.fillRect(82, 3, 100, 14);
        canvas.backGraphics.setColor(124, 235, 248);
        // Balance bar grows from the centre towards the leaning side.
        if (canvas.offset > 0) {
            // With offset 15 the fill spans x 114 to 128. With offset -20 the else branch fills x
            // 94 to 113. Offset 0 takes the else branch with zero width.
            canvas.backGraphics.fillRect(114, 193, canvas.offset, 12);
        } else {
            canvas.backGraphics.fillRect(114 - Math.abs(canvas.offset), 193, Math.abs(canvas.offset), 12);
        }
        // The time bar is frameCount / 2 wide, so frameCount 120 fills 60 pixels and 200 fills the
        // whole 100-pixel track.
        canvas.backGraphics.fillRect(82, 3, canvas.frameCount / 2, 14);

        canvas.backGraphics.drawImage(canvas.inventory.topBorder, 21, 1, Graphics.TOP | Graphics.LEFT);
        canvas.backGraphics.drawImage(canvas.inventory.leftBorder, canvas.screenWidth / 2 - 9, 208, Graphics.BOTTOM | Graphics.HCENTER);
        canvas.backGraphics.drawImage(canvas.inventory.commonGame, 0, -8, Graphics.TOP | Graphics.LEFT);

        // Every player layer is drawn at balancePos + 20, playerY, so the figure moves with the
        // balance position.
        canvas.backGraphics.drawImage(canvas.inventory.playerHead,
            canvas.balancePos + 20, canvas.playerY, Graphics.TOP | Graphics.LEFT);
        canvas.backGraphics.drawImage(canvas.inventory.outfitTop,
            canvas.balancePos + 20, canvas.playerY, Graphics.TOP | Graphics.LEFT);
        canvas.backGraphics.drawImage(canvas.inventory.playerBody,
            canvas.balancePos + 20, canvas.playerY, Graphics.TOP | Graphics.LEFT);
        // The extras and the accessory below alternate frames every 10 ticks of swayTimer: 0 to 9
        // give frame 0, 10 to 19 frame 1, 20 to 29 frame 0 again.
        canvas.backGraphics.drawImage(canvas.inventory.playerExtras[canvas.swayTimer / 10 % 2],
            canvas.balancePos + 20, canvas.playerY, Graphics.TOP | Graphics.LEFT);
        // Runs at most once per failure, since failed is set straight after. It sits between the
        // upper and the lower layers, so the legs and everything after are read from the inventory
        // after reloadDressVariant has returned.
        if (canvas.caught && !canvas.failed) {
            canvas.inventory.reloadDressVariant(canvas.wardrobe);
            canvas.failed = true;
        }

        canvas.backGraphics.drawImage(canvas.inventory.playerLegs, canvas.balancePos + 20, canvas.playerY, Graphics.TOP | Graphics.LEFT);
        canvas.backGraphics.drawImage(canvas.inventory.outfitBottom, canvas.balancePos + 20, canvas.playerY, Graphics.TOP | Graphics.LEFT);
        canvas.backGraphics.drawImage(canvas.inventory.outfitAccessory[canvas.swayTimer / 10 % 2],
            canvas.balancePos + 20, canvas.playerY, Graphics.TOP | Graphics.LEFT);
        canvas.backGraphics.drawImage(canvas.inventory.outfitShoes, canvas.balancePos + 20, canvas.playerY, Graphics.TOP | Graphics.LEFT);

        // Stack of caught items, leaning with the player.
        for (int idx = 0; idx < canvas.caughtItems.length; idx++) {
            // caughtItems ends at its first -1 entry. Later entries are never drawn, and a full
            // array without -1 stops at its length.
            if (canvas.caughtItems[idx] == -1) {
                break;
            }
            // Item idx is raised 20 pixels per level and shifted by idx * (|51 - balancePos| / 8)
            // toward the side balancePos leans to. With balancePos 67 item 3 lands at x 102 and y
            // playerY - 9; with 35 at x 58. Within 7 of 51 the stack stays straight.
            canvas.backGraphics.drawImage(canvas.inventory.gameImages[canvas.caughtItems[idx]],
                29 + canvas.balancePos + (canvas.balancePos > 51 ? idx : -idx) * (Math.abs(51 - canvas.balancePos) / 8),
                51 + canvas.playerY - idx * 20,
                Graphics.TOP | Graphics.LEFT);
        }
        if (canvas.messagePending) {
            drawMessage();
        } else if (canvas.statusText != ConstantTables.groupNames[0] && canvas.statusText != ConstantTables.groupNames[1] && canvas.statusText != ConstantTables.groupNames[2] && canvas.statusText != ConstantTables.groupNames[3] && canvas.statusText != ConstantTables.groupNames[4] && canvas.statusText != ConstantTables.itemNames[0] && canvas.statusText != ConstantTables.itemNames[1] && canvas.statusText != ConstantTables.itemNames[2] && canvas.statusText != ConstantTables.itemNames[3] && canvas.statusText != ConstantTables.itemNames[4] && canvas.statusText != ConstantTables.shortCategoryNames[0] && canvas.statusText != ConstantTables.shortCategoryNames[1] && canvas.statusText != ConstantTables.shortCategoryNames[2] && canvas.statusText != ConstantTables.shortCategoryNames[3] && canvas.statusText != ConstantTables.shortCategoryNames[4]) {
            //绘制说明
            canvas.backGraphics.setColor(0x0);
            // Three lines centred on x 111, 17 pixels apart.
            canvas.backGraphics.drawString("请注意平衡条的左右动", 111, 240, Graphics.TOP | Graphics.HCENTER);
            canvas.backGraphics.drawString("向,不要让MM因失去平", 111, 257, Graphics.TOP | Graphics.HCENTER);
            canvas.backGraphics.drawString("衡而摔倒哦！", 111, 274, Graphics.TOP | Graphics.HCENTER);
        }
        // Asks for a garbage collection at the end of every round frame.
        System.gc();
    }

    //信息提示框
    private void drawMessage() {
        if (canvas.statusText == "失败!丢失物品" || canvas.statusText == "饿的走不动了!!") {
            // The grey rectangle is 22 pixels tall under a 20-pixel white one, leaving a 2-pixel
            // shadow along the banner's bottom edge.
            canvas.backGraphics.setColor(0x777777);
            canvas.backGraphics.fillRect(22, 100, 176, 22);
            canvas.backGraphics.setColor(0xFFFFFF);
            canvas.backGraphics.fillRect(22, 100, 176, 20);
            canvas.backGraphics.setColor(119, 238, 255);
            canvas.backGraphics.drawRect(22, 100, 176, 20);
            canvas.backGraphics.setColor(0x0);
            // The banner text is centred on half the screen width, 2 pixels below the banner top.
            canvas.backGraphics.drawString(canvas.statusText, canvas.screenWidth / 2, 102, Graphics.TOP | Graphics.HCENTER);
        } else {
            canvas.backGraphics.setColor(0x0);
            // Centred on x 110.
            canvas.backGraphics.drawString(canvas.statusText, 110, 250, Graphics.TOP | Graphics.HCENTER);
        }
    }

    // Draws the pause menu together with its sliding description panel.
    private void drawPauseMenu(Graphics g) {
        // yOffset slides the description image: with progressBar 250 it sits at y 100, with 150 at
        // y 200, so it rises as progressBar grows.
        int yOffset = 250 - canvas.progressBar;
        g.setColor(0x666666);
        // Fills a fixed 240 by 300 area whatever the screen size.
        g.fillRect(0, 0, 240, 300);
        g.drawImage(canvas.offscreenImage, 30, 100 + yOffset, Graphics.TOP | Graphics.LEFT);
        //画主菜单
        g.setColor(canvas.progressBar, canvas.progressBar, canvas.progressBar);
        // The highlight row has the same 20-pixel pitch as the items below, so pauseCursor indexes
        // a helpMenuItems entry.
        g.fillRect(12, 5 + canvas.pauseCursor * 20, 76, 21);
        for (int entry = 0; entry < ConstantTables.helpMenuItems.length; entry++) {
            // Four black copies offset by one pixel, with a white copy on top, give each label an
            // outline.
            g.setColor(0x0);
            g.drawString(ConstantTables.helpMenuItems[entry], 13, 5 + entry * 20, Graphics.TOP | Graphics.LEFT);
            g.drawString(ConstantTables.helpMenuItems[entry], 11, 5 + entry * 20, Graphics.TOP | Graphics.LEFT);
            g.drawString(ConstantTables.helpMenuItems[entry], 12, 5 + entry * 20 + 1, Graphics.TOP | Graphics.LEFT);
            g.drawString(ConstantTables.helpMenuItems[entry], 12, 5 + entry * 20 - 1, Graphics.TOP | Graphics.LEFT);
            g.setColor(0xFFFFFF);
            // The white copy at the exact position goes last, over the four black offset copies.
            g.drawString(ConstantTables.helpMenuItems[entry], 12, 5 + entry * 20, Graphics.TOP | Graphics.LEFT);
        }

    }

    // Loading screen; also triggers loading of the saved state.
    private void drawLoading() {
        // Every call draws the frame and then calls ShopCanvas.loadStateOf, so loading is started
        // from each draw of this screen.
        canvas.backGraphics.setColor(0xFFFFFF);
        canvas.backGraphics.fillRect(22, 3, 240, 320);
        canvas.backGraphics.drawImage(canvas.inventory.waitImages[0], 22, 50, Graphics.TOP | Graphics.LEFT);
        // The animation frame is waitImages[animFrame / 2 + 1]: animFrame 0 and 1 show image 1, 2
        // and 3 image 2. Slot 0 is the background drawn above.
        canvas.backGraphics.drawImage(canvas.inventory.waitCommon, 0, -8, Graphics.TOP | Graphics.LEFT);
        //显示不同的动画效果!
        canvas.backGraphics.drawImage(canvas.inventory.waitImages[canvas.animFrame / 2 + 1],
            canvas.screenWidth / 2, canvas.screenHeight / 2, Graphics.TOP | Graphics.LEFT);

        //加载数据
        ShopCanvas.loadStateOf(canvas);
    }

    //说明对话框,放到图片内部
    private void drawPauseDescription(Image msgbox) {

        // Draws nothing while exiting. msgbox must be a mutable image, since getGraphics throws
        // IllegalStateException on an immutable one.
        if (!canvas.exiting) {
            Graphics g = msgbox.getGraphics();
            // The grey fill under the rounded box shows in the four corners the rounded fill
            // leaves open.
            g.setColor(0x666666);
            g.fillRect(0, 0, 140, 100);
            g.setColor(0xD9D9D9);
            g.fillRoundRect(0, 0, 140, 100, 10, 10);
            g.fillRoundRect(0, 0, 140, 100, 10, 10);
            g.setColor(0xB4B4B4);
            g.drawRoundRect(0, 0, 140, 100, 10, 10);
            g.setColor(0xFFFFFF);
            // White text area from x 5 to 134 and y 10 to 94, inside the rounded border.
            g.fillRect(5, 10, 130, 85);
            // Small arrow marker.
            g.setColor(0x0);

            // Three vertical strokes, 5, 3 and 1 pixels tall, form a small triangle pointing
            // right.
            g.drawLine(8, 3, 8, 7);
            g.drawLine(9, 4, 9, 6);
            g.drawLine(10, 5, 10, 5);
            //说明
            g.setColor(0x666666);
            // The separator at y 35 splits the title at y 17 from the body lines, which start at y
            // 37 and go down 18 pixels each.
            g.drawLine(10, 35, 123, 35);
            g.setColor(0x0);
            // These texts follow the same pauseCursor index that drawPauseMenu highlights. Other
            // values leave only the frame.
            switch (canvas.pauseCursor) {
                case 0:
                    // The anchor value 20 is Graphics.TOP (16) plus Graphics.LEFT (4).
                    g.drawString("返回游戏", 10, 17, 20);
                    g.drawString("返回游戏界面", 10, 37, 20);
                    break;
                case 1:
                    g.drawString("返回菜单", 10, 17, 20);
                    g.drawString("返回到主菜单", 10, 37, 20);
                    g.drawString("游戏将不被保", 10, 55, 20);
                    g.drawString("存.", 10, 73, 20);
                    break;
                case 2:
                    g.drawString("游戏帮助", 10, 17, 20);
                    g.drawString("查看游戏帮助，", 10, 37, 20);
                    g.drawString("如何进行游戏.", 10, 55, 20);
                    break;
                case 3:
                    g.drawString("退出游戏", 10, 17, 20);
                    g.drawString("退出游戏同时", 10, 37, 20);
                    g.drawString("保存当前进度", 10, 55, 20);
                    break;
            }
        }
    }

    //需要滚屏的帮助文字
    private void drawTextPanel() {

        // Outside scene 1 the whole 240 by 300 area is first filled grey behind the panel. In
        // scene 1 the frame image is drawn over the panel instead.
        if (canvas.scene != 1) {
            canvas.backGraphics.setColor(0x666666);
            canvas.backGraphics.fillRect(0, 0, 240, 300);
        }
        canvas.backGraphics.setColor(255, 255, 255);
        // This panel sits at x 16, two pixels left of the about and intro panels, but uses the
        // same clip.
        canvas.backGraphics.fillRect(16, 16, 145, 181);
        canvas.backGraphics.setColor(69, 9, 190);
        canvas.backGraphics.drawRect(16, 16, 145, 181);
        if (canvas.scene == 1) {
            canvas.backGraphics.drawImage(canvas.inventory.textFrame, 8, 8, Graphics.TOP | Graphics.LEFT);
        }
        canvas.backGraphics.setColor(0x0);
        canvas.backGraphics.setClip(20, 18, 143, 181);
        for (int idx = 0; idx < canvas.helpPages.length; idx++) {
            canvas.backGraphics.drawString(canvas.helpPages[idx], 24, 32 + idx * 18 + canvas.auxTimer, Graphics.TOP | Graphics.LEFT);
        }
        canvas.backGraphics.setClip(0, 0, canvas.screenWidth, canvas.screenHeight);
        canvas.backGraphics.setColor(0x331133);
        canvas.backGraphics.drawLine(156, 54, 156, 174);
        canvas.backGraphics.setColor(0xC574FF);
        // Same thumb rule as in drawTitle, so helpPages must not be empty.
        canvas.backGraphics.fillRect(155, 64 - canvas.auxTimer / canvas.helpPages.length * 5, 1, 10);
        canvas.backGraphics.setColor(0x59348A);
        canvas.backGraphics.drawRect(154, 64 - canvas.auxTimer / canvas.helpPages.length * 5, 3, 10);
    }

    /**
     * These static wrappers take the painter as an argument and give callers outside this class a
     * way to reach its private draw methods. Each one forwards the call unchanged.
     */
    static void drawPauseDescriptionOf(ScenePainter painter, Image image) {
        painter.drawPauseDescription(image);
    }

    static void drawTitleOf(ScenePainter painter) {
        painter.drawTitle();
    }

    static void drawCityOf(ScenePainter painter) {
        painter.drawCity();
    }

    static void drawHomeOf(ScenePainter painter) {
        painter.drawHome();
    }

    static void drawDressUpOf(ScenePainter painter) {
        painter.drawDressUp();
    }

    static void drawRoundOf(ScenePainter painter) {
        painter.drawRound();
    }

    /**
     * The Graphics passed here is the one the pause menu draws on, not backGraphics.
     */
    static void drawPauseMenuOf(ScenePainter painter, Graphics graphics) {
        painter.drawPauseMenu(graphics);
    }

    static void drawTextPanelOf(ScenePainter painter) {
        painter.drawTextPanel();
    }

    /**
     * Calling this also triggers ShopCanvas.loadStateOf through drawLoading.
     */
    static void drawLoadingOf(ScenePainter painter) {
        painter.drawLoading();
    }

}
