/*
 * Full-screen splash whose constructor loads a background from common.bin and starts its own
 * thread. run() polls every 500 ms and advances phase once its deadline has passed: from
 * PHASE_LOGO it loads an image from jian.bin and waits 2 s, then draws "请等待..." into a new
 * off-screen image shown briefly, then stops. It then drops both images and calls
 * owner.startNewGame(). paint draws whichever images are set at that moment over a white field.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class SplashCanvas extends Canvas implements Runnable {
    // 游戏主类引用
    crazyShopping owner = null;
    
    // 阶段状态
    int phase;
    final int PHASE_INIT = 1;
    final int PHASE_LOGO = 2;
    final int PHASE_WAITING = 3;
    final int PHASE_FINISHED = -1;
    
    // 图像资源
    Image logoImage = null;
    Image backgroundImage = null;
    
    // 运行标志
    boolean running = true;
    
    // 资源加载器
    ResourceLoader loader = null;
    
    /**
     * 构造函数 - 初始化启动画面和加载资源
     * @param midlet 游戏主类引用
     */
    public SplashCanvas(crazyShopping midlet) {
        Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        
        // 初始化为全屏模式
        this.setFullScreenMode(true);
        // The run loop begins from this phase.
        this.phase = PHASE_LOGO;
        
        // 实例化资源加载器
        this.loader = new ResourceLoader();
        
        // 保存游戏主类引用
        this.owner = midlet;
        
        // 加载启动背景图片
        try {
            // If this load fails, backgroundImage stays null and paint leaves it out.
            this.backgroundImage = this.loader.loadImage("common.bin", 0);
        } catch (Exception exception) {
            System.out.println("the exceptin is :" + exception);
        }
        
        // 启动启动画面线程
        Thread loadingThread = new Thread(this);
        // The background is loaded before the thread starts, so the first repaint can already show
        // it.
        loadingThread.start();
    }
    
    /**
     * 绘制启动画面
     * @param g 图形上下文
     */
    protected final void paint(Graphics g) {
        // 填充白色背景
        g.setColor(16777215);
        // Clears a fixed 256 by 320 area before drawing.
        g.fillRect(0, 0, 256, 320);
        
        // 绘制Logo图片和背景图片
        // Read once each: the splash thread nulls and reloads them while paint may run, and an
        // image not loaded yet or already released is left out.
        Image logo = this.logoImage;
        Image background = this.backgroundImage;
        if (logo != null) {
            g.drawImage(logo, 120, 142, Graphics.HCENTER | Graphics.VCENTER);
        }
        if (background != null) {
            // Drawn after the logo, so it lies on top of it.
            g.drawImage(background, 0, -8, Graphics.TOP | Graphics.LEFT);
        }
    }
    
    /**
     * 启动画面线程运行方法
     */
    public final void run() {
        // Zero makes the first pass act at once. A deadline is acted on at the first 500 ms poll
        // after it passes, so each 2000 ms wait lasts two to two and a half seconds and the 10 ms
        // wait lasts one poll.
        long nextPhaseTime = 0L;
        
        // 绘制等待文字所用字体
        Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        
        // 主循环
        while (this.running) {
            try {
                // 检查是否到达下一个阶段的时间
                if (nextPhaseTime < System.currentTimeMillis()) {
                    // 阶段控制逻辑
                    if (this.phase == PHASE_INIT) {
                        // 释放当前图像
                        this.logoImage = null;
                        // 加载 Logo 图片
                        this.logoImage = javax.microedition.lcdui.Image.createImage("//logo-published.png");
                        this.phase = PHASE_LOGO;
                        // 设置下一阶段时间
                        nextPhaseTime = System.currentTimeMillis() + 2000L;
                    } 
                    else if (this.phase == PHASE_LOGO) {
                        // 释放当前图像
                        this.logoImage = null;
                        // 从 jian.bin 加载图片
                        this.logoImage = this.loader.loadImage("jian.bin", 0);
                        this.phase = PHASE_WAITING;
                        // 设置下一阶段时间
                        nextPhaseTime = System.currentTimeMillis() + 2000L;
                    } 
                    else if (this.phase == PHASE_WAITING) {
                        // 释放当前图像
                        this.logoImage = null;
                        // 创建文本图像
                        this.logoImage = Image.createImage(176, 208);
                        // 设置字体并绘制"请等待..."文本
                        // One Graphics for both calls: each getGraphics() starts with the default
                        // font.
                        Graphics text = this.logoImage.getGraphics();
                        text.setFont(font);
                        // Drawn at (95, 140) inside the 176 by 208 image, which paint then centres
                        // at (120, 142).
                        text.drawString("请等待...", 95, 140, Graphics.TOP | Graphics.LEFT);
                        this.phase = PHASE_FINISHED;
                        // 设置下一阶段时间
                        nextPhaseTime = System.currentTimeMillis() + 10L;
                    } 
                    else if (this.phase == PHASE_FINISHED) {
                        // 启动阶段完成，停止线程
                        this.running = false;
                    }
                }
                
                // 重绘界面
                this.repaint();
                
                // 延迟当前线程
                Thread.sleep(500L);
            } catch (Exception exception) {
                // An exception skips the repaint and sleep; phase and deadline are unchanged, so
                // the next pass tries the same step again at once.
                exception.printStackTrace();
            }
        }
        
        // 启动阶段完成，执行清理
        this.logoImage = null;
        // Both images are dropped before owner.startNewGame(), which runs on this splash thread.
        this.backgroundImage = null;
        
        // 启动游戏
        this.owner.startNewGame();
        System.out.println("logo end");
    }
}
