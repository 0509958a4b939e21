/*
 * Offers retry and back after a failed send. Retry starts a thread running run(), which sends the
 * text only as many times as the parent's sentCount still lacks of two, increments that count, and
 * saves FPaid or SPaid like the confirm form once it reaches two. Another failure puts up a fresh
 * retry form for the same parent, so the count carries over between attempts. Back shows the
 * confirmation form again.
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
 * 短信重试表单类 - 显示短信发送失败后的重试对话框
 * 用户可以选择重试发送短信或返回上一页
 */
public final class SmsRetryForm extends Form implements CommandListener, Runnable {
    // 成员变量
    private Command retryCommand;
    private Command backCommand;
    MessageConnection connection;
    crazyShopping midlet = null;
    /**
     * Source of sentCount and of the midlet through which this form reaches the display and the
     * game.
     */
    SmsConfirmForm parentForm = null;
    
    /**
     * 构造函数 - 初始化短信重试表单
     * @param parentConfirmForm 父级确认表单引用
     */
    public SmsRetryForm(SmsConfirmForm parentConfirmForm) {
        super("");
        this.parentForm = parentConfirmForm;
        this.midlet = this.midlet;
        
        // 创建错误表单
        Form errorForm = new Form("\u9519\u8bef");  // "错误"
        this.append(
            "发送短信失败，是否重试?"
        );
        
        // 创建命令按钮
        this.retryCommand = new Command("\u91cd\u8bd5", Command.OK, 1);    // "重试"
        this.backCommand = new Command("\u8fd4\u56de", Command.BACK, 1);   // "返回"
        
        // 添加命令并设置监听器
        this.addCommand(this.retryCommand);
        this.addCommand(this.backCommand);
        this.setCommandListener(this);
    }
    
    /**
     * 线程运行方法 - 重试发送短信
     */
    public final void run() {
        try {
            // 打开短信连接
            this.connection = (MessageConnection) Connector.open("sms://33000025");
            TextMessage message = (TextMessage) this.connection.newMessage("text");
            
            // 设置消息内容
            message.setPayloadText("SMS_BILLING_CODE");
            
            // 检查是否需要发送（最多发送2次）
            if (this.parentForm.sentCount < 2) {
                this.connection.send(message);
                this.parentForm.sentCount++;
                System.out.println("the times33333 is: " + this.parentForm.sentCount);
            }
            
            // 再次检查是否需要发送
            if (this.parentForm.sentCount < 2) {
                this.connection.send(message);
                this.parentForm.sentCount++;
                System.out.println("the times44444 is: " + this.parentForm.sentCount);
            }
            
            // 关闭连接
            this.connection.close();
            
            // 记录发送状态
            if (this.parentForm.midlet.game.messageType == 1 && this.parentForm.sentCount == 2) {
                // Same save rule as SmsConfirmForm.run, read from the parent's count and game.
                ShopCanvas.saveRecord("FPaid");
            } else if (this.parentForm.midlet.game.messageType == 2 && this.parentForm.sentCount == 2) {
                ShopCanvas.saveRecord("SPaid");
            }
        } catch (Exception exception) {
            // 出错时再次显示重试表单
            
            // 关闭可能打开的连接
            try {
                if (this.connection != null) {
                    this.connection.close();
                }
            } catch (Exception closeException) {
                // 忽略关闭异常
            }
            
            System.out.println("22222222222222");
            
            // 创建新的重试表单
            SmsRetryForm retryForm = new SmsRetryForm(this.parentForm);
            // The new form keeps the same parent, so a later retry continues from the updated
            // count.
            this.parentForm.midlet.display.setCurrent(retryForm);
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
        if (command == this.retryCommand) {
            // "重试" - 重新尝试发送短信
            
            // 创建并启动发送线程
            Thread sendThread = new Thread(this);
            // Sending runs off the event thread; the alert hands over to the parent's game after 5
            // s, unless a failure puts another retry form up first.
            sendThread.start();
            
            // 显示发送中提示
            Alert sendingAlert = new Alert("Sending...", null, null, AlertType.INFO);
            sendingAlert.setString(
                "短信发送中 ......"
            );
            sendingAlert.setTimeout(5000);  // 5秒超时
            
            this.parentForm.midlet.display.setCurrent(sendingAlert, this.parentForm.midlet.game);
        } else if (command == this.backCommand) {
            // "返回" - 返回父级表单
            this.parentForm.midlet.display.setCurrent(this.parentForm);
        }
    }
}
