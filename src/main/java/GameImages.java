/*
 * Keeps the images the game draws in fields that stay null until a load method fills them, reading
 * PNG resources directly or ranges of the common.bin, jian.bin and group*.bin packs through
 * resourceLoader. Each load method fills one set of fields, and releaseImages(phase) nulls one set
 * again and asks for a collection: phases 1, 2, 3, 4, 5 and 7 match loadTitleImages,
 * loadCityImages, loadGroupImages, loadFemaleDress, loadStage and loadWaitImages in that order.
 * Some fields belong to two sets, so a loader that finds them null loads them again, while others
 * are reloaded on every call. The reload methods replace one part in place, nulling the field and
 * running gc before reading the new file.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

final class GameImages {
    // 字段声明
    int[][] groupOffsets = new int[][] {
        {4836, 3858, 3115, 1966, 1225, 687, 0, 5432},
        {5087, 4235, 3493, 2470, 1159, 872, 243, 0},
        {0, 4875, 4220, 3277, 2176, 1805, 1104, 857}
    };
    /**
     * Row r of groupOffsets goes with groupFiles[r], and column i of that row is the offset for
     * sprite slot i, so a slot's source is picked by file index and slot together; with eight
     * columns per row, slot indexes run 0 to 7. For example file 2 and slot 1 give group3.bin at
     * offset 4875.
     */
    final String[] groupFiles = {
        "group1.bin",
        "group2.bin",
        "group3.bin"
    };
    
    // 图像字段引用（数组类型）
    Image[] waitImages = null;
    Image[] cityImages = null;
    /**
     * One entry per slot, sized in the constructor from ConstantTables.rowTable.length;
     * loadGroupImages fills the slots marked available, reloadGroupImage replaces one, and phase 3
     * clears them all.
     */
    Image[] groupSprites = null;
    /**
     * Its length of five sets how many files loadStage reads from the city folder, 0.png to 4.png.
     */
    Image[] gameImages = null;
    /**
     * Four entries, so loadStage reads /res/img/game/pub/0.png to 3.png.
     */
    Image[] publicImages = null;
    /**
     * loadFemaleDress and release phase 4 use only index 0; loadStage fills both entries with
     * files 1 and 2, and phase 5 clears both.
     */
    Image[] playerExtras = new Image[2];
    /**
     * Same split as playerExtras: index 0 for loadFemaleDress and phase 4, both entries for
     * loadStage and phase 5.
     */
    Image[] outfitAccessory = new Image[2];
    
    // 图像字段声明
    Image playerHead = null;
    Image playerBody = null;
    Image playerLegs = null;
    Image outfitTop = null;
    Image outfitBottom = null;
    Image outfitShoes = null;
    
    Image jianSheet = null;
    /**
     * One of four fields loaded from the same common.bin offset, 4158, each only when null and
     * each cleared by its own phase: commonBase by 2, commonHome by 3, commonGame by 5 and
     * waitCommon by 7. Releasing one phase therefore leaves the copies held in the other three
     * fields.
     */
    Image commonBase = null;
    Image cityBorder = null;
    /**
     * Together with the fashion* fields and placeholderImage, shared by loadCityImages and
     * loadGroupImages; phases 2 and 3 both clear them, and whichever of the two loaders runs next
     * loads again each one it finds null.
     */
    Image baseHead = null;
    Image baseBody = null;
    Image baseLegs = null;
    Image baseExtra = null;
    Image fashionTop = null;
    Image fashionBottom = null;
    Image fashionShoes = null;
    Image fashionExtra = null;
    /**
     * The dress-up screen's layers as last drawn; the home and city previews take them over.
     */
    Image savedTop = null;
    Image savedBottom = null;
    Image savedShoes = null;
    Image savedAccessory = null;
    Image placeholderImage = null;
    
    Image waitCommon = null;
    Image commonHome = null;
    Image commonGame = null;
    /**
     * Set to true by loadFemaleDress. loadCityImages and loadGroupImages load the base* parts either
     * way, and fashion* only where they are missing.
     */
    boolean useFemaleDress = false;
    ResourceLoader resourceLoader = null;
    Image titleSprite = null;
    /**
     * Set on every call of loadTitleImages and of loadCityImages, and cleared only by phase 1.
     */
    Image textFrame = null;
    Image jianHome = null;
    Image mouseCursor = null;
    /**
     * Loaded on every call of loadGroupImages and loadFemaleDress, and cleared by both phase 3 and
     * phase 4, so after either release the arrows are gone until one of those two loaders runs
     * again.
     */
    Image arrowRight = null;
    Image arrowLeft = null;
    Image changeFace = null;
    Image shadowImage = null;
    /**
     * Loaded by loadFemaleDress; no release phase clears it.
     */
    Image homeIcon = null;
    Image gameCommon = null;
    Image topBorder = null;
    Image leftBorder = null;
    /**
     * Points at one of three ConstantTables arrays chosen by loadStage's cityType; no release
     * phase resets it.
     */
    String[] stageNames = null;
    
    /**
     * 构造函数 - 初始化资源加载器和图像数组
     */
    public GameImages() {
        this.resourceLoader = new ResourceLoader();
        this.cityImages = new Image[4];
        // The count must not exceed eight, the number of columns in each groupOffsets row, because
        // loadGroupImages and reloadGroupImage use the slot index as the column.
        this.groupSprites = new Image[ConstantTables.rowTable.length];
        this.gameImages = new Image[5];
        this.publicImages = new Image[4];
        this.playerHead = null;
        this.playerBody = null;
        this.playerLegs = null;
        this.playerExtras = new Image[2];
        this.outfitTop = null;
        this.outfitBottom = null;
        this.outfitShoes = null;
        this.outfitAccessory = new Image[2];
        this.waitImages = new Image[3];
    }
    
    /**
     * 加载主界面标题图像资源
     */
    public final void loadTitleImages() {
        // An IOException ends the method at the failing load, and images loaded before it stay
        // set; the same holds for the other load methods here.
        try {
            // 从 jian.bin 加载图片
            this.titleSprite = this.resourceLoader.loadImage("jian.bin", 818);
            // 加载文字框图片
            this.textFrame = Image.createImage("/res/img/main/textFram.png");
        } catch (IOException exception) {
            System.out.println("\t mc1()");
            exception.printStackTrace();
        }
    }
    
    /**
     * 加载城市主界面图像资源
     */
    public final void loadCityImages() {
        try {
            // 加载公共基础图片
            if (this.commonBase == null) {
                // Loaded only when null, so a copy kept since before the last phase 2 release is
                // reused; jianSheet and the city images below are read again on every call.
                this.commonBase = this.resourceLoader.loadImage("common.bin", 4158);
            }
            
            // 从 jian.bin 加载图片
            this.jianSheet = this.resourceLoader.loadImage("jian.bin", 21184);
            
            // 加载城市边框和各个城市图标
            this.cityBorder = Image.createImage("/res/img/city/ber.png");
            // Slots 0 to 3 take ja, xc, cs and bh; loadStage uses the last three folder names for
            // cityType 1, 2 and 3.
            this.cityImages[0] = Image.createImage("/res/img/city/ja.png");
            this.cityImages[1] = Image.createImage("/res/img/city/xc.png");
            this.cityImages[2] = Image.createImage("/res/img/city/cs.png");
            this.cityImages[3] = Image.createImage("/res/img/city/bh.png");
            
            // 根据服装标志加载不同的资源
            if (this.useFemaleDress) {
                // Each part is loaded only when null, so parts still held from loadGroupImages are
                // reused and parts cleared by phase 2 or 3 come back.
                if (this.baseHead == null) {
                    this.baseHead = Image.createImage("/res/img/dress/player/0/0.png");
                }
                if (this.baseBody == null) {
                    this.baseBody = Image.createImage("/res/img/dress/player/1.png");
                }
                if (this.baseLegs == null) {
                    this.baseLegs = Image.createImage("/res/img/dress/player/2/0.png");
                }
                if (this.baseExtra == null) {
                    this.baseExtra = Image.createImage("/res/img/dress/player/3/0.png");
                }
            } else {
                if (this.baseHead == null) {
                    this.baseHead = Image.createImage("/res/img/dress/player/0/0.png");
                }
                if (this.baseBody == null) {
                    this.baseBody = Image.createImage("/res/img/dress/player/1.png");
                }
                if (this.baseLegs == null) {
                    this.baseLegs = Image.createImage("/res/img/dress/player/2/0.png");
                }
                if (this.baseExtra == null) {
                    this.baseExtra = Image.createImage("/res/img/dress/player/3/0.png");
                }
            }
            
            // The preview takes the dress-up's layers only once pieces 1, 4 and 7 are owned;
            // until then it shows these, which the release phases have cleared.
            if (this.fashionTop == null) {
                this.fashionTop = Image.createImage("/res/img/dress/0/0.png");
            }
            if (this.fashionBottom == null) {
                this.fashionBottom = Image.createImage("/res/img/dress/1/2/0.png");
            }
            if (this.fashionShoes == null) {
                this.fashionShoes = Image.createImage("/res/img/dress/2/0.png");
            }
            if (this.fashionExtra == null) {
                this.fashionExtra = Image.createImage("/res/img/dress/3/0/0.png");
            }
            
            // 加载占位图片
            if (this.placeholderImage == null) {
                // Read from the resource root, unlike the other files, which sit under /res/img.
                this.placeholderImage = Image.createImage("/x.png");
            }
            
            // 加载文字框图片
            this.textFrame = Image.createImage("/res/img/main/textFram.png");
        } catch (IOException exception) {
            System.out.println("\t mc1()");
            exception.printStackTrace();
        }
    }
    
    /**
     * 加载主页界面图像资源
     * @param isAvailable 数组，指示哪些位置需要加载图像
     * @param srcData 源数据数组，包含每个位置使用的资源组ID
     */
    public final void loadGroupImages(boolean[] isAvailable, int[] srcData) {
        System.out.println("加载");
        
        try {
            // 加载公共主页图片
            if (this.commonHome == null) {
                // Lazy like commonBase but kept in its own field, which phase 3 clears.
                this.commonHome = this.resourceLoader.loadImage("common.bin", 4158);
            }
            
            // 从 jian.bin 加载图片
            this.jianHome = this.resourceLoader.loadImage("jian.bin", 16448);
            
            // 加载界面元素图片
            this.mouseCursor = Image.createImage("/res/img/home/mouse.png");
            // Read on every call, even when loadFemaleDress left them set.
            this.arrowRight = Image.createImage("/res/img/home/R.png");
            this.arrowLeft = Image.createImage("/res/img/home/L.png");
            
            // 根据服装标志加载不同的资源
            if (this.useFemaleDress) {
                // Same lazy load as in loadCityImages; a part loaded there and not yet released is
                // kept.
                if (this.baseHead == null) {
                    this.baseHead = Image.createImage("/res/img/dress/player/0/0.png");
                }
                if (this.baseBody == null) {
                    this.baseBody = Image.createImage("/res/img/dress/player/1.png");
                }
                if (this.baseLegs == null) {
                    this.baseLegs = Image.createImage("/res/img/dress/player/2/0.png");
                }
                if (this.baseExtra == null) {
                    this.baseExtra = Image.createImage("/res/img/dress/player/3/0.png");
                }
            } else {
                if (this.baseHead == null) {
                    this.baseHead = Image.createImage("/res/img/dress/player/0/0.png");
                }
                if (this.baseBody == null) {
                    this.baseBody = Image.createImage("/res/img/dress/player/1.png");
                }
                if (this.baseLegs == null) {
                    this.baseLegs = Image.createImage("/res/img/dress/player/2/0.png");
                }
                if (this.baseExtra == null) {
                    this.baseExtra = Image.createImage("/res/img/dress/player/3/0.png");
                }
            }
            
            // The preview takes the dress-up's layers only once pieces 1, 4 and 7 are owned;
            // until then it shows these, which the release phases have cleared.
            if (this.fashionTop == null) {
                this.fashionTop = Image.createImage("/res/img/dress/0/0.png");
            }
            if (this.fashionBottom == null) {
                this.fashionBottom = Image.createImage("/res/img/dress/1/2/0.png");
            }
            if (this.fashionShoes == null) {
                this.fashionShoes = Image.createImage("/res/img/dress/2/0.png");
            }
            if (this.fashionExtra == null) {
                this.fashionExtra = Image.createImage("/res/img/dress/3/0/0.png");
            }
            
            // 加载占位图片
            if (this.placeholderImage == null) {
                this.placeholderImage = Image.createImage("/x.png");
            }
            
            // 根据需要加载资源组精灵图
            for (int i = 0; i < this.groupSprites.length; i++) {
                // isAvailable and srcData are indexed at every slot up to groupSprites.length, so
                // both must be at least that long and each srcData value must be 0, 1 or 2. Slots
                // not marked available keep what they held. Example: srcData[3] = 1 loads slot 3
                // from group2.bin at groupOffsets[1][3], which is 2470.
                if (isAvailable[i]) {
                    this.groupSprites[i] = this.resourceLoader.loadImage(
                        this.groupFiles[srcData[i]], 
                        this.groupOffsets[srcData[i]][i]
                    );
                }
            }
            
            System.out.println("MSG:\t加载完成!");
        } catch (IOException exception) {
            // Only IOException lands here; an index outside the arrays in the loop above passes
            // out to the caller.
            System.out.println("\t m3()");
            exception.printStackTrace();
        }
    }
    
    /**
     * 重新加载指定的资源组精灵图
     * @param slotIndex 槽位索引
     * @param fileIndex 文件索引
     */
    public final void reloadGroupImage(int slotIndex, int fileIndex) {
        try {
            // Nulling the slot before gc lets the old sprite be collected before the new one is
            // read. Any Exception is caught and printed, so a failed load can leave the slot null.
            this.groupSprites[slotIndex] = null;
            System.gc();
            this.groupSprites[slotIndex] = this.resourceLoader.loadImage(
                this.groupFiles[fileIndex], 
                this.groupOffsets[fileIndex][slotIndex]
            );
        } catch (Exception exception) {
            System.out.println("mc3_b");
            exception.printStackTrace();
        }
    }
    
    /**
     * 设置服装标志并加载换装界面资源
     * @param dressParts 服装部件数组
     */
    public final void loadFemaleDress(int[] dressParts) {
        // Set before the loads, so it stays true even when one of them fails.
        this.useFemaleDress = true;
        
        try {
            // 加载玩家基础部件
            this.playerHead = Image.createImage("/res/img/dress/player/0/0.png");
            this.playerBody = Image.createImage("/res/img/dress/player/1.png");
            this.playerLegs = Image.createImage("/res/img/dress/player/2/0.png");
            this.playerExtras[0] = Image.createImage("/res/img/dress/player/3/0.png");
            
            // 根据用户选择加载服装部件
            this.outfitTop = Image.createImage("/res/img/dress/0/" + dressParts[0] + ".png");
            this.outfitBottom = Image.createImage("/res/img/dress/1/" + dressParts[1] + "/0" + ".png");
            this.outfitShoes = Image.createImage("/res/img/dress/2/" + dressParts[2] + ".png");
            this.outfitAccessory[0] = Image.createImage("/res/img/dress/3/" + dressParts[3] + "/0" + ".png");
            
            // 加载界面元素
            this.arrowRight = Image.createImage("/res/img/home/R.png");
            this.arrowLeft = Image.createImage("/res/img/home/L.png");
            this.changeFace = Image.createImage("/res/img/home/chagef.png");
            this.shadowImage = Image.createImage("/res/img/home/ying.png");
            // homeIcon is loaded only here.
            this.homeIcon = Image.createImage("/res/img/home/0.png");
        } catch (Exception exception) {
            System.out.println("/t\tmc4");
            exception.printStackTrace();
        }
    }
    
    /**
     * 重新加载指定的服装部件
     * @param dressParts 服装部件数组
     * @param partIndex 部件索引
     */
    public final void reloadDressPart(int[] dressParts, int partIndex) {
        try {
            // Rebuilds one part with the same path rule as loadFemaleDress, nulling it and running
            // gc first; a partIndex outside 0 to 3 changes nothing, and a failed load leaves that
            // part null.
            switch (partIndex) {
                case 0:
                    this.outfitTop = null;
                    System.gc();
                    this.outfitTop = Image.createImage(
                        "/res/img/dress/0/" + dressParts[0] + ".png"
                    );
                    break;
                case 1:
                    this.outfitBottom = null;
                    System.gc();
                    this.outfitBottom = Image.createImage(
                        "/res/img/dress/1/" + dressParts[1] + "/0" + ".png"
                    );
                    break;
                case 2:
                    this.outfitShoes = null;
                    System.gc();
                    this.outfitShoes = Image.createImage(
                        "/res/img/dress/2/" + dressParts[2] + ".png"
                    );
                    break;
                case 3:
                    // Only index 0, the frame loadFemaleDress uses; entry 1, filled by loadStage,
                    // is untouched.
                    this.outfitAccessory[0] = null;
                    System.gc();
                    this.outfitAccessory[0] = Image.createImage(
                        "/res/img/dress/3/" + dressParts[3] + "/0" + ".png"
                    );
                    break;
                default:
                    break;
            }
        } catch (Exception exception) {
            System.out.println("mc4_b");
            exception.printStackTrace();
        }
    }
    
    /**
     * 加载指定关卡/城市的游戏资源
     * @param cityType 城市类型
     * @param dressParts 服装部件数组
     */
    public final void loadStage(int cityType, int[] dressParts) {
        String resourcePath = null;
        int offset = 0;
        
        // Only cityType 1, 2 and 3 set a folder, offset and name table. Example: cityType 2 reads
        // /res/img/game/cs/0.png to 4.png, gameCommon from common.bin at 12016, and names from
        // ConstantTables.shortCategoryNames.
        switch (cityType) {
            case 1:
                resourcePath = "/res/img/game/xc/";
                offset = 9663;
                this.stageNames = ConstantTables.itemNames;
                break;
            case 2:
                resourcePath = "/res/img/game/cs/";
                offset = 12016;
                this.stageNames = ConstantTables.shortCategoryNames;
                break;
            case 3:
                resourcePath = "/res/img/game/bh/";
                offset = 15460;
                this.stageNames = ConstantTables.groupNames;
                break;
        }
        
        try {
            // 加载游戏常见资源
            this.gameCommon = this.resourceLoader.loadImage("common.bin", offset);
            
            // 如果commonGame为空，加载它
            if (this.commonGame == null) {
                // gameCommon above is read on every call because its offset depends on cityType,
                // while commonGame is read once and kept until phase 5.
                this.commonGame = this.resourceLoader.loadImage("common.bin", 4158);
            }
            
            // 加载游戏图片
            for (int i = 0; i < this.gameImages.length; i++) {
                this.gameImages[i] = Image.createImage(
                    resourcePath + i + ".png"
                );
            }
            
            // 加载公共图片
            for (int i = 0; i < this.publicImages.length; i++) {
                this.publicImages[i] = Image.createImage(
                    "/res/img/game/pub/" + i + ".png"
                );
            }
            
            // 加载边框图片
            this.topBorder = Image.createImage("/res/img/game/tber.png");
            this.leftBorder = Image.createImage("/res/img/game/lber.png");
            
            // 加载玩家基础部件
            this.playerHead = Image.createImage("/res/img/dress/player/0/0.png");
            this.playerBody = Image.createImage("/res/img/dress/player/1.png");
            this.playerLegs = Image.createImage("/res/img/dress/player/2/0.png");
            
            // The extras use frames 1 and 2, player/3/1.png and player/3/2.png, not the frame 0
            // that loadFemaleDress reads.
            for (int i = 0; i < this.playerExtras.length; i++) {
                this.playerExtras[i] = Image.createImage(
                    "/res/img/dress/player/3/" + (i + 1) + ".png"
                );
            }
            
            // 根据用户选择加载服装部件
            this.outfitTop = Image.createImage(
                "/res/img/dress/0/" + dressParts[0] + ".png"
            );
            // Bottom at frame 0 here; reloadDressVariant swaps it and the legs for frame 1.
            this.outfitBottom = Image.createImage(
                "/res/img/dress/1/" + dressParts[1] + "/0" + ".png"
            );
            this.outfitShoes = Image.createImage(
                "/res/img/dress/2/" + dressParts[2] + ".png"
            );
            
            // Accessory frames 1 and 2: dressParts[3] = 3 gives /res/img/dress/3/3/1.png and
            // /res/img/dress/3/3/2.png.
            for (int i = 0; i < this.outfitAccessory.length; i++) {
                this.outfitAccessory[i] = Image.createImage(
                    "/res/img/dress/3/" + dressParts[3] + "/" + (i + 1) + ".png"
                );
            }
        } catch (IOException exception) {
            System.out.println("/t\tmc5()");
            exception.printStackTrace();
        }
    }
    
    /**
     * 重新加载玩家腿部和下装的变体图片
     * @param dressParts 服装部件数组
     */
    public final void reloadDressVariant(int[] dressParts) {
        try {
            // Both fields are nulled before gc so their old images can be collected first; the new
            // files are frame 1 of the legs and of the bottom chosen by dressParts[1]. A failure
            // prints only mc5_B and leaves any field not yet reloaded null.
            this.playerLegs = null;
            this.outfitBottom = null;
            System.gc();
            this.playerLegs = Image.createImage("/res/img/dress/player/2/1.png");
            this.outfitBottom = Image.createImage(
                "/res/img/dress/1/" + dressParts[1] + "/1" + ".png"
            );
        } catch (Exception exception) {
            System.out.println("mc5_B");
        }
    }
    
    /**
     * 重新加载玩家头部图片
     * @param headIndex 头部索引
     */
    public final void reloadPlayerHead(int headIndex) {
        try {
            // Reads /res/img/dress/player/0/<headIndex>.png; headIndex 0 is the file each loader
            // here uses for the head. A failure leaves playerHead null, as in reloadDressVariant.
            this.playerHead = null;
            System.gc();
            this.playerHead = Image.createImage("/res/img/dress/player/0/" + headIndex + ".png");
        } catch (Exception exception) {
            System.out.println("mc5_B");
        }
    }
    
    /**
     * 加载等待动画图像资源
     */
    public final void loadWaitImages() {
        try {
            // 初始化数组（如果需要）
            if (this.waitImages == null) {
                this.waitImages = new Image[3];
            }
            
            // 加载等待动画图片
            if (this.waitImages[0] == null) {
                this.waitImages[0] = Image.createImage("/res/img/main/wait0.png");
            }
            if (this.waitImages[1] == null) {
                this.waitImages[1] = Image.createImage("/res/img/main/wait1.png");
            }
            if (this.waitImages[2] == null) {
                this.waitImages[2] = Image.createImage("/res/img/main/wait2.png");
            }
            
            // 加载公共等待图片
            if (this.waitCommon == null) {
                this.waitCommon = this.resourceLoader.loadImage("common.bin", 4158);
            }
        } catch (IOException exception) {
            System.out.println("\t m3()");
            exception.printStackTrace();
        }
    }
    
    /**
     * 释放指定阶段的图像资源
     * @param phase 释放阶段
     */
    public final void releaseImages(int phase) {
        // Phases 1 to 5 and 7 each null the fields of one load method; any other value, 6
        // included, skips the switch and only reaches the gc at the end. Nulling drops this
        // object's references so the images can be collected once nothing else holds them.
        switch (phase) {
            case 1:
                // 释放标题相关资源
                this.titleSprite = null;
                this.textFrame = null;
                System.out.println("un shut_1");
                break;
                
            // Leaves textFrame, which loadCityImages also sets; only phase 1 clears it.
            case 2:
                // 释放城市选择界面相关资源
                this.jianSheet = null;
                this.cityBorder = null;
                this.cityImages[0] = null;
                this.cityImages[1] = null;
                this.cityImages[2] = null;
                this.cityImages[3] = null;
                this.commonBase = null;
                // The base*, fashion* and placeholder fields are cleared again by phase 3, since
                // both loaders share them.
                this.baseHead = null;
                this.baseBody = null;
                this.baseLegs = null;
                this.baseExtra = null;
                this.fashionTop = null;
                this.fashionBottom = null;
                this.fashionShoes = null;
                this.fashionExtra = null;
                this.placeholderImage = null;
                System.out.println("un shut_2");
                break;
                
            case 3:
                // 释放主页界面相关资源
                this.jianHome = null;
                this.commonHome = null;
                this.mouseCursor = null;
                this.baseHead = null;
                this.baseBody = null;
                this.baseLegs = null;
                this.baseExtra = null;
                this.fashionTop = null;
                this.fashionBottom = null;
                this.fashionShoes = null;
                this.fashionExtra = null;
                this.placeholderImage = null;
                // Phase 4 clears the arrows too.
                this.arrowRight = null;
                this.arrowLeft = null;
                
                // 释放资源组精灵图
                for (int i = 0; i < this.groupSprites.length; i++) {
                    this.groupSprites[i] = null;
                }
                System.out.println("un shut_3");
                break;
                
            case 4:
                // 释放换装界面相关资源
                this.outfitTop = null;
                this.outfitBottom = null;
                this.outfitShoes = null;
                // Only index 0 of outfitAccessory and playerExtras, matching loadFemaleDress;
                // phase 5 clears both entries. homeIcon stays loaded.
                this.outfitAccessory[0] = null;
                this.playerHead = null;
                this.playerBody = null;
                this.playerLegs = null;
                this.playerExtras[0] = null;
                this.arrowRight = null;
                this.arrowLeft = null;
                this.changeFace = null;
                this.shadowImage = null;
                System.out.println("un shut_4");
                break;
                
            case 5:
                // 释放游戏界面相关资源
                this.commonGame = null;
                this.gameCommon = null;
                
                // 释放游戏图片数组
                for (int i = 0; i < this.gameImages.length; i++) {
                    this.gameImages[i] = null;
                }
                
                // 释放公共图片数组
                for (int i = 0; i < this.publicImages.length; i++) {
                    this.publicImages[i] = null;
                }
                
                this.topBorder = null;
                this.leftBorder = null;
                // Phase 5 clears the player and outfit fields that phase 4 also clears, since
                // loadStage sets them as well.
                this.playerHead = null;
                this.playerBody = null;
                this.playerLegs = null;
                
                // 释放玩家额外部件
                for (int i = 0; i < this.playerExtras.length; i++) {
                    this.playerExtras[i] = null;
                }
                
                this.outfitTop = null;
                this.outfitBottom = null;
                this.outfitShoes = null;
                
                // 释放外部配件
                for (int i = 0; i < this.outfitAccessory.length; i++) {
                    this.outfitAccessory[i] = null;
                }
                System.out.println("un shut_5");
                break;
                
            case 7:
                // 释放等待动画相关资源
                this.waitImages[0] = null;
                this.waitImages[1] = null;
                this.waitImages[2] = null;
                this.waitCommon = null;
                System.gc();
                System.out.println("un shut_7");
                break;
        }
        
        // 执行垃圾回收
        System.gc();
    }
}
