/*
 * Drives the casino's start menu as a small state machine held in state. State 6 is a timed pause
 * on first entry, 0 the main list, 1 the option toggles, 2 the help list, 3 a game's help pages, 4
 * the about pages, 5 the money-reset confirmation and 7 a hand-off to a game screen. setState
 * builds each state's rows, labels and page text, and drawContent paints whichever state is
 * current. onKeyDown moves the highlighted row and onKeyUp carries out the action, often by
 * calling setState again. Sounds and the wallet image are loaded on activation and dropped on
 * deactivation, and wrapMessage splits the current page into the lines that paintMessageLines
 * draws.
 */
package unnamed;

import com.ralraren.games.casino.CasinoMIDlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 *  The main screen class, which enables the player to select a games and redo money.
 */
public final class MainMenuScreen extends CasinoTableScreen {
    private CasinoMIDlet midlet;
    
    private int state;
    /**
     * Each page array is sized to how many strings setState copies into it from GameText, so those
     * GameText arrays need at least as many entries; pages points at whichever array is being
     * shown.
     */
    private String blackjackPages[] = new String[13], twistPages[] = new String[3], pokerPages[] = new String[9], aboutPages[] = new String[11], pages[], currentText, screenTitle;
    /**
     * wrapWidth is the pixel width a wrapped line may reach in wrapMessage.
     */
    private int pageIndex = 0, pageTotal = 3, wrapWidth = 151;
    private Vector wrappedLines;
    private BitmapFont leftFont, rightFont;
    
    /**
     * itemStates holds 2 for the highlighted row and 0 for the others and is passed to
     * keyButton.drawFrame; selectedIndex is the position of that highlighted row.
     */
    private int selectedIndex, itemStates[], itemCount, optionValues[];
    private Image walletImage;
    public int confirmSoundId;
    public int introSound;
    /**
     * pressCount counts how many steps of the key sequence in onKeyUp have matched so far.
     */
    public int pressCount = 0;
    public boolean cheatArmed = false;
    
    
    public MainMenuScreen(CasinoMIDlet midlet) {
        super(midlet);
        
        this.midlet = midlet;
        
        // Starting in state 6 means the first activation begins with the timed pause that onTick
        // later ends.
        state = 6;
    }
    
    
    /**
     *  Overrides BaseCanvas.onActiveChange() to reset the state.
     */
    public void onActiveChange(boolean active) {
        super.onActiveChange(active);
        
        // Choosing a game sets state 7, so when the menu is switched away the state falls back to
        // the main list, which is what it shows on its next activation.
        if (state == 7) {
            state = 0;
        }
        
        if (active) {
            wrappedLines = new Vector();
            
            // Sound ids come from Audio.player.load and are used until releaseAll runs on
            // deactivation.
            confirmSoundId = Audio.player.load("confirm.mid", 2);
            
            walletImage = GameMidlet.loadImage("Walleticion.png");
            
            introSound = Audio.player.load("intro.mid", 2);
            
            if (!midlet.suspended) playSound(introSound);
            
            pageIndex = 0;
            // Re-runs the setup for the saved state, so returning in state 6 restarts its timer
            // and returning in state 0 moves the highlight back to the first row.
            setState(state);
        } else {
            // After this, wrappedLines is null until the next activation, so wrapMessage must not
            // run while the screen is inactive.
            Audio.player.releaseAll();
            walletImage = null;
            wrappedLines = null;
            System.gc();
        }
    }
    
    
    /**
     *  Overrides CasinoTableScreen.resume() to start the intro sound, which onActiveChange leaves
     *  silent while the midlet is suspended.
     */
    public void resume() {
        super.resume();
        playSound(introSound);
    }
    
    
    /**
     *  Overrides onTick() to return to the main state when the timer expires.
     */
    public void onTick(long currentTime) {
        // The timer was started in setState(6) from midlet.elapsedTime, the same pause-adjusted
        // clock that the game loop passes in as currentTime.
        if (timer.elapsed(currentTime)) {
            timer.stop();
            state = 0;
            setState(state);
            invalidateAll();
        }
    }
    
    
    /**
     *  Sets the state and pads.
     */
    public void setState(int state) {
        // Both labels are blanked first, so a state that sets only one label leaves the other
        // empty.
        leftLabel = rightLabel = "";
        setLabel(0, leftLabel, GameText.leftLabelArea, 5);
        setLabel(1, rightLabel, GameText.rightLabelArea, 5);
        
        this.state = state;
        
        switch (state) {
            case 0: //main state
                // Row 0 starts highlighted, and the six rows match keys 1 to 6 in onKeyUp.
                itemCount = 6;
                itemStates = new int[] {2, 0, 0, 0, 0, 0};
                selectedIndex = 0;
                
                leftLabel = "Select";
                setLabel(0, leftLabel, GameText.leftLabelArea, 5);
                
                rightLabel = "Quit";
                setLabel(1, rightLabel, GameText.rightLabelArea, 5);
                break;
                
            case 1: //options
                itemCount = 4;
                itemStates = new int[] {2, 0, 0, 0};
                // One 0/1 value per toggle: sound, pop-ups, animation. itemCount is 4 because the
                // fourth row is the reset entry, which has no value.
                optionValues = new int[3];
                
                optionValues[0] = (midlet.soundOn) ? 1 : 0;
                optionValues[1] = (midlet.popupsOn) ? 1 : 0;
                optionValues[2] = (midlet.animationOn) ? 1 : 0;
                
                selectedIndex = 0;
                
                leftFont = midlet.twelveBoldGrayFont;
                leftLabel = null;
                rightLabel = "Menu";
                setLabel(1, rightLabel, GameText.rightLabelArea, 5);
                break;
                
            case 2: //help
                itemCount = 3;
                itemStates = new int[] {2, 0, 0};
                selectedIndex = 0;
                pageIndex = 0;
                pageTotal = 0;
                
                leftLabel = "OK";
                rightLabel = "Menu";
                setLabel(0, leftLabel, GameText.leftLabelArea, 5);
                setLabel(1, rightLabel, GameText.rightLabelArea, 5);
                break;
                
            case 3: //help menu items
                // selectedIndex still holds the row picked in state 2 (0, 1 or 2), and that row
                // decides which game's help is shown.
                switch (selectedIndex) {
                    case 0:
                        for (int i = 0; i < blackjackPages.length; i++) blackjackPages[i] = GameText.blackjackHelpPages[i];
                        
                        pages = blackjackPages;
                        pageTotal = blackjackPages.length;
                        break;
                        
                    case 1:
                        for (int i = 0; i < twistPages.length; i++) twistPages[i] = GameText.twistHelpPages[i];
                        
                        pages = twistPages;
                        pageTotal = twistPages.length;
                        break;
                        
                    case 2:
                        for (int i = 0; i < pokerPages.length; i++) pokerPages[i] = GameText.pokerHelpPages[i];
                        
                        pages = pokerPages;
                        pageTotal = pokerPages.length;
                        break;
                }
                // Wraps the first page, because state 2 or onActiveChange already set pageIndex to 0.
                wrapMessage();
                
                leftFont = midlet.twelveBoldGrayFont;
                rightFont = midlet.twelveBoldGrayFont;
                
                // The left arrow starts gray because page 0 is shown; the right arrow turns bold
                // only when a second page exists.
                if (pageTotal > 1) rightFont = midlet.twelveBoldFont;
                
                screenTitle = "HELP";
                leftLabel = null;
                rightLabel = "Back";
                
                setLabel(1, rightLabel, GameText.rightLabelArea, 5);
                break;
                
            case 4: //about
                for (int i = 0; i < aboutPages.length; i++) aboutPages[i] = GameText.aboutCredits[i];
                
                pageIndex = 0;
                pages = aboutPages;
                pageTotal = aboutPages.length;
                wrapMessage();
                
                leftFont = midlet.twelveBoldGrayFont;
                rightFont = midlet.twelveBoldGrayFont;
                
                if (pageTotal > 1) rightFont = midlet.twelveBoldFont;
                
                screenTitle = "ABOUT";
                leftLabel = null;
                rightLabel = "Menu";
                
                setLabel(1, rightLabel, GameText.rightLabelArea, 5);
                break;
                
            case 5: //reset confirmation
                itemCount = 2;
                itemStates = new int[] {2, 0};
                selectedIndex = 0;
                
                leftLabel = "Select";
                rightLabel = "Cancel";
                setLabel(0, leftLabel, GameText.leftLabelArea, 5);
                setLabel(1, rightLabel, GameText.rightLabelArea, 5);
                break;
                
            case 6: //timed pause
                leftLabel = null;
                rightLabel = null;
                
                timer.start(midlet.elapsedTime());
                break;
        }
    }
        
    
    /**
     *  Overrides CasinoTableScreen.drawContent() to draw menu items.
     */
    public void drawContent(Graphics g) {
        // State 7 paints nothing, so the menu is not redrawn between choosing a game and the
        // switch to it.
        if (state == 7) return;
        
        g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
        
        switch (state) {
            case 0: //main
                drawBox(g, GameText.frameColor, 10, 78, 155, 54);
                drawBox(g, GameText.frameColor, 10, 138, 88, 54);
                drawBox(g, GameText.frameColor, 105, 138, 60, 54);
                
                // Row positions come from GameText.menuRowOffsetsY, which needs at least itemCount
                // entries.
                for (int i = 0; i < itemCount; i++) {
                    keyButton.drawFrame(g, 29, GameText.menuRowOffsetsY[i], itemStates[i]);
                    midlet.numberFont.drawString(g, String.valueOf(i + 1), 29, GameText.menuRowOffsetsY[i], Graphics.TOP | Graphics.LEFT);
                    midlet.twelveBoldFont.drawString(g, GameText.menuTitles[i], 47, GameText.menuRowOffsetsY[i], Graphics.TOP | Graphics.LEFT);
                }
                g.drawImage(walletImage, 120, 142, Graphics.TOP | Graphics.LEFT);
                
                midlet.twelveBoldFont.drawString(g, "$" + midlet.getMoneyText(), 135, 176, Graphics.TOP | Graphics.HCENTER);
                break;
                
            case 1: //options
                drawBox(g, GameText.frameColor, 10, 99, 155, 86);
                midlet.twelveBoldFont.drawString(g, "OPTIONS", 88, 79, Graphics.HCENTER);
                
                // Four rows are framed and numbered, but only the first three carry a toggle value
                // in the next loop.
                for (int i = 0; i < itemCount; i++) {
                    keyButton.drawFrame(g, 29, GameText.optionRowOffsetsY[i], itemStates[i]);
                    midlet.numberFont.drawString(g, String.valueOf(i + 1), 29, GameText.optionRowOffsetsY[i], Graphics.TOP | Graphics.LEFT);
                    midlet.twelveBoldFont.drawString(g, GameText.optionMenuItems[i], 47, GameText.optionRowOffsetsY[i], Graphics.TOP | Graphics.LEFT);
                }
                midlet.twelveBoldFont.drawString(g, "Pop-ups", 47, 135, Graphics.TOP | Graphics.LEFT);
                
                for (int i = 0; i < itemCount - 1; i++) {
                    // The highlighted row's arrows and value are drawn bold and the rest gray;
                    // optionValues is 0 or 1 and picks the matching onOffOptions text.
                    if (itemStates[i] == 2) leftFont = midlet.twelveBoldFont;
                    else leftFont = midlet.twelveBoldGrayFont;
                    
                    leftFont.drawString(g, "<", 120, GameText.optionRowOffsetsY[i], Graphics.TOP);
                    leftFont.drawString(g, ">", 150, GameText.optionRowOffsetsY[i], Graphics.TOP);
                    leftFont.drawString(g, GameText.onOffOptions[optionValues[i]], 139, GameText.optionRowOffsetsY[i], Graphics.HCENTER);
                }
                break;
                
            case 2: //help
                drawBox(g, GameText.frameColor, 10, 104, 155, 56);
                midlet.twelveBoldFont.drawString(g, "HELP", 88, 79, Graphics.HCENTER);
                
                for (int i = 0; i < itemCount; i++) {
                    keyButton.drawFrame(g, 29, GameText.helpRowOffsetsY[i], itemStates[i]);
                    midlet.numberFont.drawString(g, String.valueOf(i + 1), 29, GameText.helpRowOffsetsY[i], Graphics.TOP | Graphics.LEFT);
                    midlet.twelveBoldFont.drawString(g, GameText.menuTitles[i], 47, GameText.helpRowOffsetsY[i], Graphics.TOP | Graphics.LEFT);
                }
                
                midlet.twelveBoldFont.drawString(g, GameText.emptyStrings[0], 87, 155, Graphics.TOP | Graphics.HCENTER);
                midlet.twelveBoldFont.drawString(g, GameText.emptyStrings[1], 87, 155 + midlet.twelveBoldFont.getHeight(), Graphics.TOP | Graphics.HCENTER);
                break;
                
            case 3: //help text
            case 4: //about text
                drawBox(g, GameText.frameColor, 10, 94, 155, 94);
                midlet.twelveBoldFont.drawString(g, screenTitle, 88, 79, Graphics.HCENTER);
                
                leftFont.drawString(g, "<", 10, 191, Graphics.TOP);
                rightFont.drawString(g, ">", 50, 191, Graphics.TOP);
                
                paintMessageLines(g);
                
                // Shows the page position, for example "2/13" on the second blackjack help page.
                midlet.twelveBoldFont.drawString(g, String.valueOf(pageIndex + 1) + "/" + String.valueOf(pageTotal), 34, 191, Graphics.TOP | Graphics.HCENTER);
                break;
                
            case 5: //reset confirmation
                drawBox(g, GameText.frameColor, 11, 94, 155, 70);
                // The question is built from two optionMenuItems entries, and the two answers
                // below use onOffOptions entries 2 and 3, so that array holds at least four
                // strings.
                midlet.twelveBoldFont.drawString(g, GameText.optionMenuItems[4] + GameText.optionMenuItems[3] + "?", 54, 103, Graphics.LEFT);
                
                for (int i = 0; i < itemCount; i++) {
                    keyButton.drawFrame(g, 73, GameText.resetRowOffsetsY[i], itemStates[i]);
                    midlet.numberFont.drawString(g, String.valueOf(i + 1), 73, GameText.resetRowOffsetsY[i], Graphics.TOP | Graphics.LEFT);
                    midlet.twelveBoldFont.drawString(g, GameText.onOffOptions[i + 2], 73 + keyButton.getWidth() + 2, GameText.resetRowOffsetsY[i], Graphics.LEFT);
                }
                break;
                
            case 6: //timed pause
                paintBackdrop(g);
                break;
        }
        super.drawContent(g);
    }

    
    /** 
     *  Overrides CasinoTableScreen.onKeyDown() to handle the menu item selection.
     */
    public void onKeyDown(int keyCode) {
        //handle degits
        if ((keyCode >= KEY_NUM0) && (keyCode <= KEY_NUM9) && ((keyCode - KEY_NUM0) >= 1) && ((keyCode - KEY_NUM0) <= itemCount)) {
            itemStates[selectedIndex] = 0;
            selectedIndex = keyCode - KEY_NUM1;
            itemStates[selectedIndex] = 2;
            
            invalidateAll();
        }
        
        //handle arrow keys
        if ((state == 0) || (state == 2) || (state == 5) || (state == 1)) {
            if (keyCode == UP) {
                itemStates[selectedIndex] = 0;
                // Adding itemCount before subtracting keeps the index from going negative: UP on
                // row 0 of 6 gives (0 + 5) % 6 = 5, the last row.
                selectedIndex = (selectedIndex + itemCount - 1) % itemCount;
                itemStates[selectedIndex] = 2;
                
            } else if (keyCode == DOWN) {
                itemStates[selectedIndex] = 0;
                selectedIndex = (selectedIndex + 1) % itemCount;
                itemStates[selectedIndex] = 2;
            }
        }
        if (state == 1) { //options
            if (((keyCode >= KEY_NUM1) && (keyCode <= (KEY_NUM0 + itemCount))) || (keyCode == UP) || (keyCode == DOWN)) {
                // The left label appears only when the last row, the reset entry, is picked by its
                // digit or is highlighted; any other row clears it.
                if (!((keyCode == (KEY_NUM0 + itemCount)) || (selectedIndex == itemCount - 1))) {
                    leftLabel = null;
                    setLabel(0, "", GameText.leftLabelArea, 5);
                } else {
                    leftLabel = GameText.buttonLabels[1];
                    setLabel(0, leftLabel, GameText.leftLabelArea, 5);
                }
            }
            invalidateAll();
        }
    }
    

    /**
     *  Overrides CasinoTableScreen.onKeyUp() to handle the menu actions.
     */
    public void onKeyUp(int keyCode) {
        switch (state) {
            case 0: //main
                // Key code -9997 stops the intro sound and saves record 0 before exit notifies the
                // platform.
                if (keyCode == -9997) {
                    Audio.player.stop(introSound);
                    midlet.saveRecord(0);
                    midlet.exit();
                    
                } else if ((keyCode == KEY_NUM1) || ((keyCode == -9996) && (selectedIndex == 0))) {
                    // Each game choice clears the target screen's exitPending flag, marks state 7
                    // and asks the midlet to switch; the switch itself happens later in the game
                    // loop.
                    midlet.blackjackScreen.exitPending = false;
                    state = 7;
                    midlet.setNextScreen(midlet.blackjackScreen);
                    
                } else if ((keyCode == KEY_NUM2) || ((keyCode == -9996) && (selectedIndex == 1))) {
                    midlet.twistScreen.exitPending = false;
                    state = 7;
                    midlet.setNextScreen(midlet.twistScreen);
                    
                } else if ((keyCode == KEY_NUM3) || ((keyCode == -9996) && (selectedIndex == 2))) {
                    midlet.pokerScreen.exitPending = false;
                    state = 7;
                    midlet.setNextScreen(midlet.pokerScreen);
                    
                } else if ((keyCode == KEY_NUM4) || ((keyCode == -9996) && (selectedIndex == 3))) setState(1);
                else if ((keyCode == KEY_NUM5) || ((keyCode == -9996) && (selectedIndex == 4))) setState(2);
                else if ((keyCode == KEY_NUM6) || ((keyCode == -9996) && (selectedIndex == 5))) setState(4);
                
                //key sequence 8, 0, 8, 8 sets the money to 999999
                if ((keyCode == KEY_NUM8) && (pressCount == 0)) cheatArmed = true;
                else if ((keyCode == KEY_NUM0) && (pressCount == 1)) cheatArmed = true;
                else if ((keyCode == KEY_NUM8) && (pressCount == 2)) cheatArmed = true;
                else if ((keyCode == KEY_NUM8) && (pressCount == 3)) {
                    midlet.setMoney(999999);
                }
                
                // A matching key-up arms one step, and arming advances pressCount; any other
                // key-up resets it to 0. The fourth 8 sets the money but arms nothing, so the
                // count also returns to 0. The first step, an 8, selects no menu row.
                if (cheatArmed) {
                    pressCount++;
                    cheatArmed = false;
                } else pressCount = 0;
                
                invalidateAll();
                break;
                
            case 1: //options
                if (keyCode == -9997) {
                    // Leaving the options saves record 1, while the reset path below saves record
                    // 0.
                    midlet.saveRecord(1);
                    setState(0);
                    
                } else if ((keyCode == (KEY_NUM0 + itemCount)) || ((keyCode == -9996) && (selectedIndex == (itemCount - 1)))) {
                    setState(5);
                    
                } else if (((keyCode == LEFT) || (keyCode == RIGHT)) && (selectedIndex < (itemCount - 1))) {
                    // With only two values, LEFT and RIGHT both flip between 0 and 1, and the
                    // midlet flag for that row flips with it; the reset row is excluded by the
                    // selectedIndex bound.
                    optionValues[selectedIndex] = (optionValues[selectedIndex] + 1) % 2;
                    
                    switch (selectedIndex) {
                        case 0: //sound on/off
                            midlet.soundOn = !midlet.soundOn;
                            // Turning sound on plays the confirm sound at once; turning it off
                            // stops both loaded sounds.
                            if (midlet.soundOn) playSound(confirmSoundId);
                            else {
                                Audio.player.stop(introSound);
                                Audio.player.stop(confirmSoundId);
                            }
                            break;
                            
                        case 1:
                            midlet.popupsOn = !midlet.popupsOn;
                            break;
                            
                        case 2:
                            midlet.animationOn = !midlet.animationOn;
                            break;
                    }
                }
                invalidateAll();
                break;
                
            case 2: //help
                if (keyCode == -9997) setState(0);
                else if (((keyCode >= KEY_NUM1) && (keyCode <= (KEY_NUM0 + itemCount))) || (keyCode == -9996)) setState(3);
                invalidateAll();
                break;
                
            case 3: //game instructions
            case 4: //about
                if (keyCode == -9997) {
                    if (state == 4) setState(0);
                    else if (state == 3) setState(2);
                } else if ((keyCode == LEFT) || (keyCode == RIGHT)) {
                    if (keyCode == LEFT) {
                        // Paging stops at the first and last page. At either end the same page is
                        // wrapped again, and the arrow for that direction turns gray.
                        if (pageIndex > 0) pageIndex--;
                    } else if (pageIndex < (pageTotal - 1)) pageIndex++;
                    
                    wrapMessage();
                    
                    if (pageIndex == 0) leftFont = midlet.twelveBoldGrayFont;
                    else leftFont = midlet.twelveBoldFont;
                    
                    if (pageIndex < (pageTotal - 1)) rightFont = midlet.twelveBoldFont;
                    else rightFont = midlet.twelveBoldGrayFont;
                } else break;
                // Keys other than -9997, LEFT and RIGHT leave through the break above without a
                // repaint.
                invalidateAll();
                break;
                
            case 5: //reset
                if (keyCode == -9997) setState(1);
                else if ((keyCode == KEY_NUM1) || ((keyCode == -9996) && (selectedIndex == 0))) setState(1);
                else if ((keyCode == KEY_NUM2) || ((keyCode == -9996) && (selectedIndex == 1))) {
                    // Only option 2 resets the money; both other ways out return to the options
                    // unchanged.
                    midlet.resetMoney();
                    midlet.saveRecord(0);
                    setState(1);
                }
                invalidateAll();
                break;
        }
    }
    
    
    /**
     *  Paint the game instructions.
     */
    public void paintMessageLines(Graphics g) {
        for (int i = 0; i < wrappedLines.size(); i++) {
            String line = (String)wrappedLines.elementAt(i);
            
            // Each line is shifted 10 pixels right and i font heights down, drawn at (5, 97) and
            // then shifted back, so line i lands at x 15 and y 97 plus i line heights.
            g.translate(10, i * midlet.twelveBoldFont.getHeight());
            midlet.twelveBoldFont.drawString(g, line, 5, 97, Graphics.TOP | Graphics.LEFT);
            g.translate(-10, -(i * midlet.twelveBoldFont.getHeight()));
        }
    }
    
    
    /**
     *  Assembles instruction text into a vector of splitted lines for display.
     */
    public void wrapMessage() {
        String line = "";
        
        // Requires pages to be set, pageIndex to be within its bounds, and the screen to be
        // active so wrappedLines exists.
        currentText = pages[pageIndex];
        // Old lines are discarded, so the list holds only the current page.
        wrappedLines.removeAllElements();
        
        // Each newline-separated paragraph becomes one line when it fits within wrapWidth, and
        // several word-wrapped lines when it does not.
        Vector paragraphs = GameMidlet.splitString(currentText, "\n");
        
        for (int i = 0; i < paragraphs.size(); i++) {
            line += (String)paragraphs.elementAt(i);
            
            if (midlet.twelveBoldFont.stringWidth(line) > wrapWidth) {
                Vector words = GameMidlet.splitString(line, " ");
                String current = "";
                
                for (int j = 0; j < words.size(); j++) {
                    String word = (String)words.elementAt(j);
                    
                    // Words are added greedily, with a trailing space counted in the width; when
                    // the next word would pass wrapWidth, the line so far is emitted and the word
                    // starts a new one.
                    if (midlet.twelveBoldFont.stringWidth(current + word + ' ') <= wrapWidth) current += word + ' ';
                    else {
                        wrappedLines.addElement(current);
                        current = word + ' ';
                    }
                }
                // The last, partly filled line is emitted after the loop, and line is reset so the
                // next paragraph starts fresh.
                wrappedLines.addElement(current);
                line = "";
            } else {
                wrappedLines.addElement(line);
                line = "";
            }
        }
        invalidateAll();
    }
}
