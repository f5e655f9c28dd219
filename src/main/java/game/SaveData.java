/*
 * Stores the unlock flag, coin count, purchase flags and four short values of every UpgradeTable
 * entry in record 1 of the record store RMS_TANK_FEE. loadData and saveData handle the same fields
 * in the same order. Changing either method, or the length of GameCurrency.purchased or
 * UpgradeTable.entries, changes the record layout and must be matched in the other. Constructing a
 * SaveData loads at once.
 */
package game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class SaveData {

     /**
      * Stored first in the record, as one boolean byte.
      */
     public static boolean unlocked;
     static Image cachedImage;

    public SaveData() {
        loadData();
    }

    public static void loadData() {
        RecordStore rc = null;
        try {
            // Opens without creating; if the store does not exist yet, rc stays null and every
            // field keeps its current value.
            rc = RecordStore.openRecordStore("RMS_TANK_FEE", false);
        } catch (Exception e) {
        }
        int mainRecordId = 1;
        if (rc != null) {
            byte[] mainRecordByte = null;
            ByteArrayInputStream bytes = null;
            DataInputStream data = null;
            try {
                mainRecordByte = rc.getRecord(mainRecordId);
                bytes = new ByteArrayInputStream(mainRecordByte);
                data = new DataInputStream(bytes);
                // Fields are set as they are read, so a record shorter than the current layout
                // fills the leading fields and leaves the rest unchanged when the read throws.
                unlocked = data.readBoolean();
                GameCurrency.coins = data.readInt();
                for (int i=0; i<GameCurrency.purchased.length; i++) {
                    GameCurrency.purchased[i] = data.readBoolean();
                }
                for (int i=0; i<UpgradeTable.entries.length; i++) {
                    // Columns 9, 1, 24 and 8 of each entry are stored in this order, which
                    // saveData repeats.
                    UpgradeTable.entries[i][9] = data.readShort();
                    UpgradeTable.entries[i][1] = data.readShort();
                    UpgradeTable.entries[i][24] = data.readShort();
                    UpgradeTable.entries[i][8] = data.readShort();
                }
                data.close();
            } catch (Exception ex) {
            } finally {
                try {
                    rc.closeRecordStore();
                } catch (Exception e) {
                }
            }
        }
    }

    public static void saveData() {
        RecordStore rc = null;
        try {
            rc = RecordStore.openRecordStore("RMS_TANK_FEE", false);
        } catch (Exception e) {
        }
        // On the first save the store is created with a one-byte placeholder so that record 1
        // exists for setRecord below.
        if (rc == null) {
            try {
                rc = RecordStore.openRecordStore("RMS_TANK_FEE", true);
                // placeholder record so that record 1 exists
                rc.addRecord(new byte[]{0}, 0, 1);
            } catch (Exception e) {
            }
        }
        int mainRecordId = 1;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(bytes);
            try {
                data.writeBoolean(unlocked);
                data.writeInt(GameCurrency.coins);
                for (int i=0; i<GameCurrency.purchased.length; i++) {
                    data.writeBoolean(GameCurrency.purchased[i]);
                }
                for (int i=0; i<UpgradeTable.entries.length; i++) {
                    data.writeShort(UpgradeTable.entries[i][9]);
                    data.writeShort(UpgradeTable.entries[i][1]);
                    data.writeShort(UpgradeTable.entries[i][24]);
                    data.writeShort(UpgradeTable.entries[i][8]);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            data.close();
            final byte[] mainRecordByte = bytes.toByteArray();
            // Replaces all of record 1 with the new bytes.
            rc.setRecord(mainRecordId, mainRecordByte, 0, mainRecordByte.length);
            bytes.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (rc != null)
                    rc.closeRecordStore();
            } catch (Exception e) {
            }
        }

    }
    public static void pressFire() {
        // Forwards key code 5 to the canvas's keyPressed as if that key had been pressed.
        CMIDlet.canvas.keyPressed(5);
    }
}
