/*
 * Loads fonts and screens during the splash, holds the player's money and three display settings,
 * and keeps them in RMS record stores between runs. onSplash builds six bitmap fonts and four
 * screens, then reads record stores "0" and "1" before setting ready. onStateChange shows the
 * menu, stops audio on suspend, and resumes whichever screen is current. It then writes both
 * stores back, but only once ready is set. Store "0" holds money as one int; store "1" holds the
 * sound, pop-up and animation flags as one byte each.
 */
package com.ralraren.games.casino;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import unnamed.Audio;
import unnamed.BaseCanvas;
import unnamed.BitmapFont;
import unnamed.BlackjackScreen;
import unnamed.CasinoTableScreen;
import unnamed.GameMidlet;
import unnamed.GameText;
import unnamed.MainMenuScreen;
import unnamed.OptionsScreen;
import unnamed.SplashCanvas;
import unnamed.SpriteSheet2;
import unnamed.VideoPokerScreen;

public final class CasinoMIDlet extends GameMidlet {
    /**
     * Static starting balance, used by resetMoney and as the fallback when store "0" does not
     * exist yet.
     */
    public static int startMoney = 5000;
    /**
     * Neither addMoney nor subtractMoney checks range, so the balance can go negative and wraps
     * like any Java int on overflow.
     */
    private int money;
    public boolean soundOn = true;
    public boolean animationOn = true;
    public boolean popupsOn = false;
    public boolean assetsLoaded;
    public BlackjackScreen blackjackScreen;
    public OptionsScreen twistScreen;
    public VideoPokerScreen pokerScreen;
    public CasinoTableScreen menuScreen;
    public BitmapFont twelveBoldFont;
    public BitmapFont numberFont;
    public BitmapFont twelveBoldGrayFont;
    public BitmapFont yellowMoneyFont;
    public BitmapFont grayMoneyFont;
    public BitmapFont smallFont;
    /**
     * Becomes true only after every font, screen and record has loaded. onStateChange saves only
     * when it is set, so defaults are never written over stored data while loading is still under
     * way.
     */
    public boolean ready = false;
    /**
     * Set by state 1 and cleared by state 2 of onStateChange.
     */
    public boolean suspended = false;
    // buffer de escritura/lectura de bytes
    private int bufferSize = 5;
    private byte[] buffer = new byte[bufferSize];
    private ByteArrayOutputStream outBuffer = new ByteArrayOutputStream();
    // objeto dataOut que se utilizara para escribir en el stream de salida de bytes
    private DataOutputStream dataOut = new DataOutputStream(outBuffer);
    private ByteArrayInputStream inStream = new ByteArrayInputStream(buffer);
    private DataInputStream dataIn = new DataInputStream(inStream);
    
    public CasinoMIDlet() {
        super(GameText.copyrightLines);
        super.splashOffsetY = -5;
    }
    
    /**
     * Progress moves 20, 40, 60, 80, 100 as each group finishes. Any exception skips the remaining
     * steps and leaves ready false, so no later state change will save.
     */
    protected void onSplash(SplashCanvas splash) {
        try {
            splash.progress = 20;
            yellowMoneyFont = new BitmapFont(new SpriteSheet2(loadImage("moneyyellow.png"),
                    loadResource("moneyyellow.bmm")), loadResource("moneyyellow.fnt"));
            grayMoneyFont = new BitmapFont(new SpriteSheet2(loadImage("moneygray.png"),
                    loadResource("moneygray.bmm")), loadResource("moneygray.fnt"));
            smallFont = new BitmapFont(new SpriteSheet2(loadImage("LoRes12B.png"),
                    loadResource("LoRes12B.bmm")), loadResource("LoRes12B.fnt"));
            splash.progress = 40;
            
            twelveBoldFont = new BitmapFont(new SpriteSheet2(loadImage("LoResTwelve10B.png"),
                    loadResource("LoResTwelve10B.bmm")), loadResource("LoResTwelve10B.fnt"));
            twelveBoldGrayFont =
                    new BitmapFont(new SpriteSheet2(loadImage("LoResTwelve10Bgray.png"),
                    loadResource("LoResTwelve10Bgray.bmm")), loadResource("LoResTwelve10Bgray.fnt"));
            numberFont = new BitmapFont(new SpriteSheet2(loadImage("number8a.png"),
                    loadResource("number8a.bmm")), loadResource("number8a.fnt"));
            splash.progress = 60;
            // Set after all six fonts exist, before the screens are built.
            assetsLoaded = true;
            menuScreen = new MainMenuScreen(this);
            blackjackScreen = new BlackjackScreen(this);
            twistScreen = new OptionsScreen(this);
            pokerScreen = new VideoPokerScreen(this);
            splash.progress = 80;
            // Stored values are read before ready becomes true, so the first save writes what was
            // loaded rather than the field initialisers.
            loadRecord(0);
            loadRecord(1);
            splash.progress = 100;
            ready = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    protected void onStateChange(int state) {
        // States 0 and 1 and any unknown state return before the save block; states 2 and 3 break
        // out and reach it.
        switch (state) {
            case 0:
                setNextScreen(menuScreen);
                return;
            case 1:
                // Audio is stopped before the flag is set; nothing is saved on this path.
                Audio.player.stop();
                suspended = true;
                return;
            case 2:
                {
                    suspended = false;
                    // Only the first matching screen type gets resume(). A screen of any other
                    // type is left alone, but the save below still runs.
                    BaseCanvas current = getCurrentScreen();
                    if (current instanceof MainMenuScreen) {
                        ((MainMenuScreen) current).resume();
                        break;
                    }
                    if (current instanceof BlackjackScreen) {
                        ((BlackjackScreen) current).resume();
                        break;
                    }
                    if (current instanceof OptionsScreen) {
                        ((OptionsScreen) current).resume();
                        break;
                    }
                    if (current instanceof VideoPokerScreen) {
                        ((VideoPokerScreen) current).resume();
                    }
                    break;
                }
            case 3:
                break;
            default:
                return;
        }
        // persist money and settings once loading has finished
        if (ready) {
            saveRecord(0);
            saveRecord(1);
        }
    }
    
    public void drawFrame(Graphics graphics) {
    }
    
    public void resetMoney() {
        money = startMoney;
    }

    public int getMoney() {
        return money;
    }

    /**
     * Plain decimal text, so 5000 gives "5000" and -250 gives "-250".
     */
    public String getMoneyText() {
        return String.valueOf(money);
    }

    public void addMoney(int value) {
        money += value;
    }

    public void subtractMoney(int value) {
        money -= value;
    }
    
    public void setMoney(int value) {
    	money = value;
    }
    
    /** Save the current game info into a record
    @param recID, record ID to save **/
    public final void saveRecord(int recID) {
        DataOutputStream out = null;
        ByteArrayOutputStream byteStream = null;
        try {
            // Deleting first recreates the store each time. When the delete succeeds, the reopened
            // store is empty and the data goes through addRecord. Any failure here, such as the
            // store not existing yet, is ignored.
            RecordStore.deleteRecordStore(Integer.toString(recID));
        } catch (Exception e) {
        }
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(Integer.toString(recID), true);
            
            byteStream = new ByteArrayOutputStream();
            out = new DataOutputStream(byteStream);
            // Record IDs other than 0 and 1, including 2, write nothing and store an empty record.
            switch (recID) {
                case 0:
                    out.writeInt(money);
                    break;
                case 1:                    
                    // The byte order here must match loadRecord: sound, pop-ups, animation, one
                    // byte each. Record 0 is a single 4-byte int.
                    out.writeBoolean(soundOn);
                    out.writeBoolean(popupsOn);
                    out.writeBoolean(animationOn);
                    break;
                case 2:
                	break;
            }
            byte[] data = byteStream.toByteArray();
            if (rs.getNumRecords() < 1) {
                rs.addRecord(data, 0, data.length);
            } else {
                // The newest record's ID is taken as next ID minus one. For example, after one
                // addRecord that was given ID 1, the next ID is 2, and 2 - 1 = 1 is overwritten.
                rs.setRecord(rs.getNextRecordID() - 1, data, 0, data.length);
            }
            
            out.close();
            out = null;
            byteStream.close();
            byteStream = null;
            rs.closeRecordStore();
            rs = null;
        } catch (Exception e) {
        }
    }

	/** Load the game info from a record
	* @param recID, record ID to load **/
	public final void loadRecord(int recID) {
		DataInputStream in;
		ByteArrayInputStream byteIn;
		
		try {
			// Passing false means a missing store is not created; it throws
			// RecordStoreNotFoundException, which applies the defaults below.
			RecordStore rs = RecordStore.openRecordStore(Integer.toString(recID), false);
			
			// Uses the same next-ID-minus-one rule as saveRecord to find the newest record.
			byte[] record = rs.getRecord(rs.getNextRecordID() - 1);
			
			byteIn = new ByteArrayInputStream(record);
			in = new DataInputStream(byteIn);
			
			switch (recID) {
	            case 0:
	                money = in.readInt();                    
	                break;
	            case 1:
	                // Reads the flags in the same sound, pop-ups, animation order that saveRecord
	                // writes them.
	                soundOn = in.readBoolean();
	                popupsOn = in.readBoolean();
	                animationOn = in.readBoolean();
	                break;
			}
			
			byteIn.close();
			byteIn = null;
			in.close();
			in = null;
			rs.closeRecordStore();
			rs = null;
		} catch (RecordStoreNotFoundException e) {
			// These defaults match the field initialisers: money = startMoney (5000), sound on,
			// pop-ups off, animation on. Any other exception, for example readInt on an empty
			// record, leaves the fields as they were.
			switch (recID) {
	            case 0:
	                money = startMoney;
	                break;
	            case 1:
	                soundOn = true;
	                popupsOn = false;
	                animationOn = true;
	                break;
			}
		} catch (Exception ex) {
		}
	}
}
