/**
 * 常量表类 - 包含游戏中的文本数据和配置表
 */
final class ConstantTables {
    //游戏菜单标题
    static String[] menuItems = {"新 游 戏", "继续游戏", "声音：关","游戏介绍", "帮　　助", "关于我们","退出游戏"};

    /**
     * Eight hint messages, indexes 0 to 7, each ending with a '^' character.
     */
    static final String[] messageTexts = {
            "梦寐以求的沙发！没错，这次一定要搬一张回家。      当鼠标位于市区图示上方时按5或确定键可进入市区购物。^",
            "买个化妆台，可以好好打扮打扮自己咯！一定买个漂亮的回来，出发！       当鼠标位于市区图示上方时按5或确定键可进入市区购物。^",
            "生活中要是没计算机，那可真是太闷了。赶快买一台回来就可以跟朋友们聊天咯！       当鼠标位于市区图示上方时按5或确定键可进入市区购物。^",
            "为我可爱的家努力！加油加油… 当鼠标位于市区图示上方时按5或确定键可进入市区购物。^",
            "对了，应该先买个衣橱，不然漂亮衣服都没地方放啦，赶快行动!当鼠标位于市区图示上方时按5或确定键可进入市区购物。^",
            "房间里看起来好象没什么生气。决定了，去买些装饰物回来！当鼠标位于市区图示上方时按5或确定键可进入市区购物。^",
            "没错，打扮自己最重要了，先去给自己找些新衣物吧。要是遇上有活动，会有赠品喔!^",
            "光有化妆台没化妆品怎么行呢，再去街上逛逛。       ^",
    };

    /**
     * Four entries, indexes 0 to 3.
     */
    static final String[] helpMenuItems = {"返回游戏", "返回菜单", "游戏帮助", "退出游戏"};

    //市区场景图标坐标
    static final int[][] rowTable = {{0, 121, 64, 75, 60, 150, 57}, {1, 68, 18, 53, 81, 88, 6},
            {2, 40, 63, 51, 42, 60, 53},
            {3, 18, 49, 66, 82, 37, 39}, {4, 5, 127, 62, 90, 25, 113}, {5, 70, 143, 34, 33, 79, 118},
            {6, 106, 56, 33, 64, 112, 40}, {7, 120, 23, 17, 20, 120, 8}, {8, 165, 106, 31, 40, 175, 103}};
    /**
     * Ten names; the last five, indexes 5 to 9, reappear in reverse order in shortCategoryNames.
     */
    static final String[] categoryNames = {"装饰品", "家用设备", "服装", "首饰","化妆品","生活用品","饮料","水果","蔬菜","零食"};

    /**
     * The same five names as categoryNames indexes 5 to 9, reversed, so index 0 here (零食) is index
     * 9 there.
     */
    static final String[] shortCategoryNames = {"零食","蔬菜","水果","饮料","生活用品"};

    /**
     * The same names as categoryNames indexes 0 to 4, taken in the order 0, 2, 4, 1, 3; the
     * trailing comma adds no element.
     */
    static final String[] groupNames = {"装饰品","服装","化妆品","家用设备","首饰",};

    static final String[] itemNames = {"蛋糕","牛肉面","冰淇淋","八宝粥","糖果"};

    /**
     * Five values, the same length as itemNames, so index 1 here (30) shares its index with 牛肉面.
     */
    static final int[] quantities = {10,30,10,20,10};
}
