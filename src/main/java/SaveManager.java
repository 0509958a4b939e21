import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Stores progress as one RecordStore record per integer, each a decimal string written with
 * writeUTF, in a fixed order that loadAll reads back by record id.
 */
final class SaveManager {
    private final ShopCanvas game;
    int sFlag;
    int tFlag;
    int kFlag;
    int jFlag;
    int[] rFlags;

    /**
     * Appends and never replaces: every call adds a new record, creating the store if absent. Ids
     * follow add order from 1 only in a store that held no records before. A failure is printed
     * and thrown on, so that saveAll stops; the store is closed either way.
     */
    private static void writeRecord(String s) throws Exception {
        try {
            RecordStore store = RecordStore.openRecordStore("SAV", true);
            try {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(buffer);
                out.flush();
                out.writeUTF(s);
                byte[] data = buffer.toByteArray();
                store.addRecord(data, 0, data.length);
                buffer.close();
                out.close();
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception e) {
            System.out.println("\u6253\u5f00SAV\u5f02\u5e38!");
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Returns null on any failure, including a missing store or id; Integer.parseInt then throws
     * on that null, stopping loadAll with earlier fields already overwritten.
     */
    private static String readRecord(int index) {
        try {
            RecordStore store = RecordStore.openRecordStore("SAV", false);
            try {
                byte[] record = store.getRecord(index);
                ByteArrayInputStream buffer = new ByteArrayInputStream(record);
                DataInputStream in = new DataInputStream(buffer);
                String s = in.readUTF();
                buffer.close();
                in.close();
                return s;
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception e) {
            System.out.println("\u52a0\u8f7d\u8fdb\u5ea6\u51fa\u9519.....");
            e.printStackTrace();
            return null;
        }
    }

    public SaveManager(ShopCanvas game) {
        this.game = game;
        // Sized to unlockedItems so packFlags and unpackFlags index both arrays in step.
        rFlags = new int[game.unlockedItems.length];
    }

    private void packFlags() {
        sFlag = game.firstHint ? 1 : 0;
        tFlag = game.finalHint ? 1 : 0;
        kFlag = game.dirty ? 1 : 0;
        jFlag = game.bonusUnlocked ? 1 : 0;
        for (int i = 0; i < rFlags.length; i++) {
            rFlags[i] = game.unlockedItems[i] ? 1 : 0;
        }
    }

    /**
     * Only a stored 1 restores true; any other value gives false.
     */
    private void unpackFlags() {
        game.firstHint = sFlag == 1;
        game.finalHint = tFlag == 1;
        game.dirty = kFlag == 1;
        game.bonusUnlocked = jFlag == 1;
        for (int i = 0; i < rFlags.length; i++) {
            game.unlockedItems[i] = rFlags[i] == 1;
        }
    }

    /**
     * Records: 1 hintLevel, 2 menuCursor, 3 level, 4 variant, 5 sFlag, 6 kFlag, 7 jFlag, 8 tFlag,
     * then talked flags, styles, wardrobe, and slots row by row. loadAll must read in the same
     * order, and the array lengths must not change between save and load. A save replaces the last
     * one: the store is deleted first, so the records get ids from 1. A write that fails stops the
     * save and deletes what it wrote, so that continue finds no save rather than a partial one.
     */
    void saveAll() {
        packFlags();
        try {
            deleteSave();
            writeRecord(Integer.toString(game.hintLevel));
            writeRecord(Integer.toString(game.menuCursor));
            writeRecord(Integer.toString(game.level));
            writeRecord(Integer.toString(game.variant));
            writeRecord(Integer.toString(sFlag));
            writeRecord(Integer.toString(kFlag));
            writeRecord(Integer.toString(jFlag));
            writeRecord(Integer.toString(tFlag));
            for (int i = 0; i < rFlags.length; i++) {
                writeRecord(Integer.toString(rFlags[i]));
            }
            for (int i = 0; i < game.styles.length; i++) {
                writeRecord(Integer.toString(game.styles[i]));
            }
            for (int i = 0; i < game.wardrobe.length; i++) {
                writeRecord(Integer.toString(game.wardrobe[i]));
            }
            for (int i = 0; i < game.slots.length; i++) {
                for (int j = 0; j < game.slots[i].length; j++) {
                    writeRecord(Integer.toString(game.slots[i][j]));
                }
            }
        } catch (Exception e) {
            System.out.println("\u5b58\u50a8\u5931\u8d25!");
            try {
                deleteSave();
            } catch (Exception cleanup) {
                cleanup.printStackTrace();
            }
            return;
        }
        System.gc();
        System.out.println("\u5b58\u50a8\u6210\u529f!");
    }

    /**
     * Deletes the saved progress; with none saved there is nothing to delete.
     */
    private static void deleteSave() throws RecordStoreException {
        try {
            RecordStore.deleteRecordStore("SAV");
        } catch (RecordStoreNotFoundException e) {
            // Nothing saved yet.
        }
    }

    void loadAll() {
        game.hintLevel = Integer.parseInt(readRecord(1));
        game.menuCursor = Integer.parseInt(readRecord(2));
        game.level = Integer.parseInt(readRecord(3));
        game.variant = Integer.parseInt(readRecord(4));
        sFlag = Integer.parseInt(readRecord(5));
        kFlag = Integer.parseInt(readRecord(6));
        jFlag = Integer.parseInt(readRecord(7));
        tFlag = Integer.parseInt(readRecord(8));
        // The arrays start at record 9 and run on; with 9 talked flags, styles would begin at
        // record 18.
        int index = 9;
        for (int k = 0; k < rFlags.length; k++) {
            rFlags[k] = Integer.parseInt(readRecord(index));
            index++;
            System.out.println(rFlags[k]);
        }
        for (int k = 0; k < game.styles.length; k++) {
            game.styles[k] = Integer.parseInt(readRecord(index));
            index++;
            System.out.println(game.styles[k]);
        }
        for (int k = 0; k < game.wardrobe.length; k++) {
            game.wardrobe[k] = Integer.parseInt(readRecord(index));
            index++;
            System.out.println(game.wardrobe[k]);
        }
        for (int k = 0; k < game.slots.length; k++) {
            for (int n = 0; n < game.slots[k].length; n++) {
                game.slots[k][n] = Integer.parseInt(readRecord(index));
                index++;
                System.out.println(game.slots[k][n]);
            }
        }
        unpackFlags();
        System.gc();
        try {
            // A save is deleted once loaded, so it can be loaded only once.
            RecordStore.deleteRecordStore("SAV");
        } catch (Exception e) {
            System.out.println("\u5220\u9664\u51fa\u9519.");
            e.printStackTrace();
        }
        System.out.println("\u52a0\u8f7d\u6210\u529f!");
    }
}
