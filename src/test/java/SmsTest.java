/*
 * Checks the pay dialog that ends the trial. Without paid records, a round end in the department
 * store or a fall shows SmsConfirmForm; its commands are invoked by reflection from the test
 * thread. Connection.letThrough sets how many of the next messages the emulated connection
 * delivers, with 0 refusing all. paidRecord reads the records the game writes once a fee is paid:
 * FPaid in record 1 and SPaid in record 2. The tests cover the dialog texts, the retry form on
 * failed sends, resending only what failed, the second fee on a completed task, and refusing.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Test;
import org.microemu.cldc.sms.Connection;

public class SmsTest {

    @After
    public void refuseAgain() {
        // Runs after each test, so the next one starts with every send refused.
        Connection.letThrough(0);
    }

    static Displayable current(crazyShopping midlet) {
        return Display.getDisplay(midlet).getCurrent();
    }

    /**
     * Ends a round in the department store with the given hands; the trial check then runs.
     */
    static void endRound(crazyShopping midlet, int[] hands) {
        RoundTest.enter(midlet, 3);
        // Only the hands, dropTimer and frameCount are set; with every hand at -1, the round ends
        // with nothing caught.
        RoundTest.whilePaused(midlet, () -> {
            midlet.game.caughtItems = hands;
            midlet.game.dropTimer = 0;
            midlet.game.frameCount = 200;
        });
    }

    static SmsConfirmForm awaitDialog(crazyShopping midlet) {
        Phone.await("the pay dialog", () -> current(midlet) instanceof SmsConfirmForm);
        return (SmsConfirmForm) current(midlet);
    }

    /**
     * Invokes the form's command as the emulator's window does when its soft key is pressed: on a
     * thread of its own, not the display's event thread.
     */
    static void choose(crazyShopping midlet, Displayable form, String commandField) {
        try {
            // The command fields are private. setAccessible lets the test pass the form the very
            // Command object it created.
            Field field = form.getClass().getDeclaredField(commandField);
            field.setAccessible(true);
            ((CommandListener) form).commandAction((Command) field.get(form), form);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static String label(Displayable form, String commandField) throws ReflectiveOperationException {
        Field field = form.getClass().getDeclaredField(commandField);
        field.setAccessible(true);
        return ((Command) field.get(form)).getLabel();
    }

    static String text(javax.microedition.lcdui.Form form) {
        // The message is the form's first item, a StringItem; any other item type there would
        // throw ClassCastException.
        return ((StringItem) form.get(0)).getText();
    }

    static String paidRecord(int id) {
        try {
            // The store is opened without being created, so a missing store or record lands in the
            // catch and returns null, which the tests read as unpaid.
            RecordStore store = RecordStore.openRecordStore("IsPaidk70", false);
            byte[] data = store.getRecord(id);
            store.closeRecordStore();
            return new DataInputStream(new ByteArrayInputStream(data)).readUTF();
        } catch (Exception e) {
            return null;
        }
    }

    @Test
    public void roundEndAndFallWithoutPaidRecordAskTheFirstFee() throws Exception {
        crazyShopping midlet = Phone.home();
        Phone.toCity(midlet);
        // Hands all at -1 still end the round, and with no paid record the first-fee dialog comes,
        // with messageType 1.
        endRound(midlet, new int[] {-1, -1, -1, -1});
        SmsConfirmForm dialog = awaitDialog(midlet);
        assertEquals(1, midlet.game.messageType);
        assertEquals("游戏试用结束，如需继续使用，请点击确认发送短信，短信资费3元/2条，是否继续？", text(dialog));
        assertEquals("是", label(dialog, "yesCommand"));
        assertEquals("否", label(dialog, "noCommand"));

        crazyShopping fallen = Phone.home();
        Phone.toCity(fallen);
        RoundTest.enter(fallen, 2);
        // A fresh game that falls in the supermarket reaches the same first-fee dialog.
        RoundTest.whilePaused(fallen, () -> fallen.game.balancePos = -13);
        Phone.onEventThread(fallen, () -> fallen.game.keyPressed('4'));
        assertEquals(1, awaitDialog(fallen).midlet.game.messageType);
    }

    @Test
    public void yesWithSendsRefusedOffersRetryAndBack() throws InterruptedException {
        crazyShopping midlet = Phone.home();
        Phone.toCity(midlet);
        endRound(midlet, new int[] {-1, -1, -1, -1});
        SmsConfirmForm dialog = awaitDialog(midlet);
        // Sends are refused, so after the sending alert, yes ends on the retry form.
        choose(midlet, dialog, "yesCommand");
        Phone.await("the retry form", () -> current(midlet) instanceof SmsRetryForm);
        SmsRetryForm retry = (SmsRetryForm) current(midlet);
        assertEquals("发送短信失败，是否重试?", text(retry));
        // The sending alert's 5 s lead to the game must not let an unpaid player back in.
        Thread.sleep(5500);
        assertSame(retry, current(midlet));
        // Retry with sends still refused brings a new retry form. Back then returns to the very
        // same dialog object, with nothing sent, no record and nextState 2.
        choose(midlet, retry, "retryCommand");
        Phone.await("a new retry form", () -> current(midlet) instanceof SmsRetryForm && current(midlet) != retry);
        choose(midlet, current(midlet), "backCommand");
        Phone.await("the dialog again", () -> current(midlet) == dialog);
        assertEquals(0, dialog.sentCount);
        assertEquals(null, paidRecord(1));
        assertEquals(2, midlet.game.nextState);
    }

    @Test
    public void payingTheFirstFeeThenTheLastOnACompletedTask() {
        crazyShopping midlet = Phone.home();
        Phone.toCity(midlet);
        endRound(midlet, new int[] {-1, -1, -1, -1});
        int before = Connection.delivered().size();
        // Both messages of the first fee get through. The alert shows while sending, then record 1
        // holds FPaid, two more messages are delivered, and the game is shown again on the map.
        Connection.letThrough(2);
        choose(midlet, awaitDialog(midlet), "yesCommand");
        assertTrue(current(midlet) instanceof Alert);
        assertEquals("短信发送中 ......", ((Alert) current(midlet)).getString());
        Phone.await("the first fee paid", () -> "FPaid".equals(paidRecord(1)));
        assertEquals(before + 2, Connection.delivered().size());
        Phone.await("the city map", () -> midlet.game.scene == 2 && current(midlet) == midlet.game);

        // A round with no task done: no fee.
        endRound(midlet, new int[] {-1, -1, -1, -1});
        Phone.await("the city map", () -> midlet.game.scene == 2);
        // No dialog replaced the game this time.
        assertSame(midlet.game, current(midlet));

        // A round that completes a task (家用设备 x1): the second, last fee.
        Phone.onEventThread(midlet, () -> {
            // One row needs one 家用设备 and has none caught; the hand's item 3, a 家用设备, fills it and
            // completes the task.
            midlet.game.slots = new int[][] {{1, 1, 0}, {-1, 0, 0}, {-1, 0, 0}, {-1, 0, 0}};
        });
        endRound(midlet, new int[] {3, -1, -1, -1});
        SmsConfirmForm last = awaitDialog(midlet);
        // A completed task brings the second dialog, messageType 2, whose text says this is the
        // last charge.
        assertEquals(2, midlet.game.messageType);
        assertTrue(text(last).contains("本次为最后一次收费"));
        Connection.letThrough(2);
        choose(midlet, last, "yesCommand");
        Phone.await("the last fee paid", () -> "SPaid".equals(paidRecord(2)));
    }

    @Test
    public void retryAfterOneSentSendsOnlyTheMissingOne() {
        crazyShopping midlet = Phone.home();
        Phone.toCity(midlet);
        endRound(midlet, new int[] {-1, -1, -1, -1});
        SmsConfirmForm dialog = awaitDialog(midlet);
        int before = Connection.delivered().size();
        // Only one of the fee's two messages passes, leaving sentCount at 1 and still no record.
        // Retry then sends only the missing one, so deliveries grow by 2 in all, not 3, and
        // sentCount reaches 2.
        Connection.letThrough(1);
        choose(midlet, dialog, "yesCommand");
        Phone.await("the retry form", () -> current(midlet) instanceof SmsRetryForm);
        assertEquals(1, dialog.sentCount);
        assertEquals(null, paidRecord(1));
        Connection.letThrough(5);
        choose(midlet, current(midlet), "retryCommand");
        Phone.await("the first fee paid", () -> "FPaid".equals(paidRecord(1)));
        assertEquals(before + 2, Connection.delivered().size());
        assertEquals(2, dialog.sentCount);
    }

    @Test
    public void noStartsTheGameOver() {
        crazyShopping midlet = Phone.home();
        Phone.toCity(midlet);
        endRound(midlet, new int[] {-1, -1, -1, -1});
        ShopCanvas old = midlet.game;
        // No replaces midlet.game with a new game, stops the old one, and shows the refusal alert
        // and then the new title menu, writing no record.
        choose(midlet, awaitDialog(midlet), "noCommand");
        assertNotSame(old, midlet.game);
        assertFalse(old.running);
        assertEquals("很抱歉！您选择了放弃，您不能继续游戏！", ((Alert) current(midlet)).getString());
        Phone.await("the new game's title menu", () -> midlet.game.scene == 1 && current(midlet) == midlet.game);
        assertTrue(midlet.game.running);
        assertEquals(null, paidRecord(1));
    }
}
