/*
 * Shows game.message with yes and no commands. Yes starts a thread that runs run(): it opens an
 * SMS connection, sends the same text twice, counting each send in sentCount, and saves FPaid or
 * SPaid by game.messageType when both went out, while an alert shows and then the game. If sending
 * throws, SmsRetryForm takes over with the same count. No replaces the game with a new ShopCanvas
 * on its own thread and shows a 4 s notice.
 */
import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * 短信确认表单类 - 显示短信发送确认对话框
 * 用户选择"是"时发送短信，选择"否"时显示放弃提示
 */
public final class SmsConfirmForm extends Form implements CommandListener, Runnable {
    // 成员变量
    private Command yesCommand;
    private Command noCommand;
    MessageConnection connection;
    crazyShopping midlet = null;
    /**
     * Number of sends that succeeded so far, out of two; SmsRetryForm reads it to send only what
     * is missing and increments it too.
     */
    int sentCount = 0;
    
    /**
     * 构造函数 - 初始化短信确认表单
     * @param midletInstance 应用程序主类实例引用
     */
    public SmsConfirmForm(crazyShopping midletInstance) {
        super("");
        this.midlet = midletInstance;
        
        // 创建确认表单
        Form confirmationForm = new Form("confirmation");
        // The prompt text comes from the current game object, so midlet.game must exist when this
        // form is built.
        this.append(this.midlet.game.message);
        
        // 创建命令按钮
        this.yesCommand = new Command("\u662f", Command.OK, 1);  // "是"
        this.noCommand = new Command("\u5426", Command.CANCEL, 1);  // "否"
        
        // 添加命令并设置监听器
        this.addCommand(this.yesCommand);
        this.addCommand(this.noCommand);
        this.setCommandListener(this);
    }
    
    /**
     * 开始游戏 - 重新开始游戏流程
     */
    private void startGame() {
        // 停止当前游戏并重新开始
        this.midlet.game.running = false;
        // The old game's running flag was just cleared so its thread can end. A fresh ShopCanvas
        // then replaces it.
        this.midlet.game = null;
        this.midlet.gameStarted = true;
        this.midlet.game = new ShopCanvas(this.midlet);
        
        // 启动游戏线程
        Thread gameThread = new Thread(this.midlet.game);
        gameThread.start();
    }
    
    /**
     * 线程运行方法 - 发送短信
     */
    public final void run() {
        try {
            // 打开短信连接
            this.connection = (MessageConnection) Connector.open("sms://33000025");
            TextMessage message = (TextMessage) this.connection.newMessage("text");
            
            // 设置消息内容
            message.setPayloadText("SMS_BILLING_CODE");
            
            // 发送两次短信
            this.connection.send(message);
            // Counting after each send lets a retry know how many went out: if the second send
            // throws, sentCount is 1 and the retry form sends one more.
            this.sentCount++;  // 已发送1条短信
            
            // 再次发送短信
            this.connection.send(message);
            this.sentCount++;  // 已发送2条短信
            
            // 关闭连接
            this.connection.close();
            
            // 记录发送状态
            if (this.midlet.game.messageType == 1 && this.sentCount == 2) {
                // Saved only when both sends succeeded; a messageType other than 1 or 2 saves
                // nothing.
                ShopCanvas.saveRecord("FPaid");
            } else if (this.midlet.game.messageType == 2 && this.sentCount == 2) {
                ShopCanvas.saveRecord("SPaid");
            }
        } catch (Exception exception) {
            // Any failure in the block above, from opening the connection to the save, lands here
            // and puts SmsRetryForm on screen in place of the sending alert.
            System.out.println("the exception is:  " + exception);
            
            // 显示重试表单
            SmsRetryForm retryForm = new SmsRetryForm(this);
            this.midlet.display.setCurrent(retryForm);
        } finally {
            try {
                // 确保关闭连接
                if (this.connection != null) {
                    this.connection.close();
                }
            } catch (Exception exception) {
                // 忽略关闭异常
            }
        }
    }
    
    /**
     * 命令事件处理方法
     * @param command 触发的命令
     * @param displayable 当前显示对象
     */
    public final void commandAction(Command command, Displayable displayable) {
        if (command == this.yesCommand) {
            // "是" - 发送短信
            
            // 创建并启动发送线程
            Thread sendThread = new Thread(this);
            // The send runs on its own thread so the event thread is free to show the alert; after
            // its 5 s timeout the display moves to midlet.game.
            sendThread.start();
            
            // 显示发送中提示
            Alert sendingAlert = new Alert("Sending...", null, null, AlertType.INFO);
            sendingAlert.setString("\u77ed\u4fe1\u53d1\u9001\u4e2d ......");  // "短信发送中 ......"
            sendingAlert.setTimeout(5000);  // 5秒超时
            
            this.midlet.display.setCurrent(sendingAlert, this.midlet.game);
        } else if (command == this.noCommand) {
            // "否" - 放弃游戏
            
            // 重新开始游戏
            this.startGame();
            
            // 显示放弃提示
            Alert abandonAlert = new Alert("提示", null, null, AlertType.INFO);
            abandonAlert.setString(
                "\u5f88\u62b1\u6b49\uff01\u60a8\u9009\u62e9\u4e86\u653e\u5f03\uff0c\u60a8\u4e0d\u80fd\u7ee7\u7eed\u6e38\u620f\uff01"
                // "很抱歉！您选择了放弃，您不能继续游戏！"
            );
            abandonAlert.setTimeout(4000);  // 4秒超时
            
            // startGame ran first, so midlet.game here is the new canvas the alert hands over to
            // after 4 s.
            this.midlet.display.setCurrent(abandonAlert, this.midlet.game);
        }
    }
}
