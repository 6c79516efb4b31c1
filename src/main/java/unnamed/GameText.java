/*
 * Holds only constant tables and no methods: int arrays of pixel offsets, string arrays of menu,
 * game, help and message text, two ClipRect areas and a few colours. All are public static final
 * and set once when the class initialises. Many string arrays end in one or more empty strings
 * after their filled entries.
 */
package unnamed;

public class GameText {
    /**
     * The frame colour of the boxes, as MainMenuScreen and paintQuitDialog draw them.
     */
    public static final int frameColor = 0x8B8DC1;
    /**
     * The three entries step by 52. spotKeyOffsetsX holds the same steps, each entry 16 smaller.
     */
    public static final int[] columnOffsets = {22, 74, 126};
    /**
     * Both hand tables fall to 1 at their last entry. The X values step down by 59, and the Y
     * values in handOffsetsY step down by 54.
     */
    public static final int[] handOffsetsX = {118, 59, 1};
    public static final int[] handOffsetsY = {99, 45, 1};
    /**
     * Two rows 15 apart.
     */
    public static final int[] payoutNoteOffsetsY = {54, 69};
    /**
     * The first six entries come in pairs that share an X, and each pair is 58 left of the one
     * before (119, 61, 3). The seventh stands apart.
     */
    public static final int[] scoreTabOffsetsX = {119, 119, 61, 61, 3, 3, 27};
    /**
     * Same seven-entry length as scoreTabOffsetsX. The first six alternate 137 and 83, and the
     * seventh again stands alone.
     */
    public static final int[] scoreTabOffsetsY = {137, 83, 137, 83, 137, 83, 20};
    public static final int[] spotKeyOffsetsX = {6, 58, 110};
    /**
     * Three rows, each 15 below the one before.
     */
    public static final int[] helpRowOffsetsY = {110, 125, 140};
    /**
     * Two groups of three rows 15 apart, with a 30-pixel gap between 113 and 143.
     */
    public static final int[] menuRowOffsetsY = {83, 98, 113, 143, 158, 173};
    /**
     * Two pairs of rows 15 apart, with 30 between 120 and 150.
     */
    public static final int[] optionRowOffsetsY = {105, 120, 150, 165};
    /**
     * The two rows are 16 apart, as are the two in resetRowOffsetsY.
     */
    public static final int[] quitRowOffsetsY = {155, 171};
    public static final int[] resetRowOffsetsY = {126, 142};
    /**
     * reelRowOffsetsY, paylineOffsetsY and paylineKeyOffsetsY all step by 32. paylineOffsetsY sits
     * 2 below reelRowOffsetsY.
     */
    public static final int[] reelRowOffsetsY = {60, 92, 124};
    public static final int[] paylineOffsetsY = {58, 90, 122};
    /**
     * The two rows are 19 apart, the same step as the last five slot box columns.
     */
    public static final int[] payoutBoxOffsetsY = {170, 189};
    /**
     * The first entry stands apart, and the other five step by 19 from 61. slotTokenOffsetsX and
     * slotKeyOffsets follow the same pattern, shifted by 1 and 2.
     */
    public static final int[] slotBoxOffsetsX = {156, 61, 80, 99, 118, 137};
    /**
     * Nine entries. The first six follow the slot box pattern, and the last three step by 32 from
     * 74.
     */
    public static final int[] slotKeyOffsets = {158, 63, 82, 101, 120, 139, 74, 106, 138};
    /**
     * Each row sits 5 below the matching reelRowOffsetsY row: 60 + 5 = 65.
     */
    public static final int[] paylineKeyOffsetsY = {65, 97, 129};
    public static final int[] paylineMarkOffsetsX = {7, 168};
    public static final int[] betLimitsS = {7, 191};
    /**
     * Three columns, each 40 to the right of the one before.
     */
    public static final int[] reelColumnOffsetsX = {40, 80, 120};
    /**
     * Steps by 32 from 52, the same step as the reel rows.
     */
    public static final int[] timerOffsetsM = {52, 84, 116};
    public static final int[] slotTokenOffsetsX = {157, 62, 81, 100, 119, 138};
    /**
     * Two rows, while welcomeMessages holds two filled lines and an empty string.
     */
    public static final int[] welcomeOffsetsY = {136, 189};
    public static final int[] altLightOffsets = {23, 109};
    /**
     * Each altLightOffsets entry sits 8 inside the matching entry here: 15 + 8 = 23 and 117 - 8 =
     * 109.
     */
    public static final int[] lightOffsets = {15, 117};
    /**
     * Three lines. The last keeps a trailing space.
     */
    public static final String[] copyrightLines = {"(c) 2003-2004.", "Examplesoft Games Ltd.", "All Rights Reserved. "};
    public static final String[] aboutCredits = {"Published by: \nExamplesoft Games Ltd. \n\nVersion: v1-0-72-en-sk700\n\nFor additional support \ncontact: help@examplesoft.example", "\u00A9 Examplesoft Games Ltd. \n2003 - 2004. \nAll rights reserved. \nExamplesoft, Examplesoft Games and the bubbles logo are registered trademarks of Examplesoft Games Ltd. ", "All other trademarks are the trademarks of their \nrespective owners and used with permission. \n\n\u00A9 2004 Silver Moon Palace Holdings Co., ", "100 Sample Street, Springfield \nXX 00000. (www.silvermoon.example)\nAll rights reserved.\n\nPort from the original \nPocket PC version.", "Game designers:\nAlex Carter\nJamie Lee", "Graphic designers:\nRobin Hale \nCasey Quinn", "Art Director:\nTaylor Brooks", "QA Manager:\nMorgan Reed\n\nQA:\nExamplesoft QA Team", "Programmers:\nJordan Ellis\nRiley Shaw\nAvery Stone\nDrew Palmer", "Deployment group:\nCameron Wade\nParker Lane\nQuinn Foster\nSkyler Grant", "Producer:\nReese Holland", "", "", "", "", "", "", ""};
    /**
     * Nine entries, the last empty. Several keep a trailing space, which stringWidth counts
     * whenever the font has a glyph for space.
     */
    public static final String[] blackjackMessages = {"Busted! ", "Dealer has", "You Lose", "You Win", "BlackJack! ", "Buy Insurance?", "You win insurance!", "You're even!", ""};
    public static final String[] blackjackButtons = {"Hit", "Stand", "Double", "Split"};
    /**
     * Two filled notes, then two empty strings.
     */
    public static final String[] blackjackPayoutNotes = {"BLACKJACK PAYS 3 TO 2", "INSURANCE PAYS 2 TO 1", "", ""};
    /**
     * Eight short lines, several of which continue one sentence across entries, such as "Please
     * come back" through "some more!".
     */
    public static final String[] gameOverMessages = {"SORRY!", "You've lost all your money!", "Please come back", "when you have", "some more!", "Thanks for", "playing at the", "SILVER MOON PALACE!"};
    /**
     * Indexes 0 and 1 hold one pair and indexes 2 and 3 another, each with the negative word
     * first.
     */
    public static final String[] onOffOptions = {"Off", "On", "No", "Yes"};
    public static final String[] startMessages = {"Time to Play!"};
    /**
     * Thirteen filled pages, then empty strings. Pages break mid-sentence, so consecutive entries
     * read as one continuous text only when shown in order.
     */
    public static final String[] blackjackHelpPages = {"JUMPIN' JACK BLACK\nGOAL:\nTo beat the dealer's hand without going over 21.\nHOW TO PLAY:\nYou can navigate through \nthe game by using either the", "Directional Pad (D-PAD) and \nOK or the Numeric Pad (NUM-PAD). Select a betting area by using D-PAD UP or D-PAD DOWN. Use D-PAD LEFT \nor D-PAD RIGHT to select the amount you wish to bet.", "Press OK to confirm the bet.\nSelect Reset to remove a wager from a betting area.\nSelect the Hand or NUM-0 to deal the cards.\nSelect Deal to deal the cards once bets are made. ", "Totals are displayed for each hand. Select Hit to receive another card or Stand to\nmove to the next hand.\nSelect Double to double your bet, and receive only one extra card.", "Select Split to divide your cards into two hands.\nRULES:\nCard Values:\nAces can be worth 1 or 11. \nFace cards are worth 10.\nAll other cards are worth ", "their numeric value.\nDealing Cards:\nYou receive 2 face-up cards. The dealer receives 2 cards, the first face-down, and the second face-up.  You can ask for another card (Hit) or keep ", "the cards you have (Stand). The dealer then completes\nhis hand according to the casino rules as written on the table. The dealer stands on \n17 and draws up to 16. Any hand over 21 is a bust and", "immediately loses. When you and the dealer show equal hands, a push is declared: no one wins, no one loses.\nBlackjack:\nIf you show 21 on the\nopening deal, you have ", "Blackjack, which pays 3 to 2 \nif the dealer doesn't have Blackjack as well. A 21 with the first 2 cards of a split hand is not a Blackjack and \nis paid 1 to 1.", "Split:\nWhen you are dealt 2 cards \nof equal value in the opening hand, you can split the cards into separate hands. If you split a pair of Aces, you may only take one further  ", "card for each hand. \nWhen splitting, you must bet an amount equal to his or her initial bet. You can only split once per hand.\nDouble:\nAfter the initial deal, you ", "can double your bet, but receive only one extra card.\n\nInsurance:\nIf the dealer shows an Ace, you may purchase insurance for half of your initial bet. ", "If the dealer has a Blackjack, the insurance bet pays 2 to 1. If the dealer doesn't have Blackjack, the insurance bet\nis lost.\nDuring the game, press STAR to review payouts.", "", "", "", "", "", "", "", "", "", ""};
    /**
     * Three filled pages, then five empty strings.
     */
    public static final String[] twistHelpPages = {"TWIST MACHINE!\n\nGOAL:\nGet winning pattern(s) of\nSilver Moon Palace (SMP) \nsymbols.", "HOW TO PLAY:\nUse D-PAD or NUM-PAD to place bet(s) and payline(s).\nSelect Handle or NUM-0 to\nstart the game.\n", "RULES:\nWinning patterns are only checked on horizontal lines.\n\nDuring the game, press STAR to review payouts.", "", "", "", "", ""};
    /**
     * Nine filled pages, then empty strings. As with the blackjack pages, the text runs on from
     * one entry to the next.
     */
    public static final String[] pokerHelpPages = {"LONELY HEARTS POKER\nGOAL:\nMake valid poker hands of greater than a pair of tens.\nHOW TO PLAY:\nUse D-PAD or NUM-PAD to \nplace a bet.", "Select the Hand or NUM-0 to deal the cards. To change cards, select or de-select the card(s) you wish to hold by using the D-PAD or NUM-1 to 5. Select the Hand to deal the new cards.", "You only get one change of cards per game. \n\nRULES:\nOnly hands which can beat a pair of tens will allow you to win any money.\n", "Card order: 2 to 10, Jack, Queen, King, Ace (lowest to highest).\nHearts: If you have at least one heart card in the \nwinning combination of your hand then you receive ", "a bonus payout of 1x (Queen of Hearts pays a bonus of 2x). A bonus of 25x if given for a STRAIGHT FLUSH in Hearts, but none is given for a regular STRAIGHT containing at least one heart.", "The order of winning hands:\nPair of Jacks or better.\nTwo Pairs.\nThree-of-a-kind.\nStraight - 5 cards that follow consecutively.\nThey do not have to be of", "the same suit.\nFlush - 5 cards of the same suit. They do not have to follow consecutively.\nFull House - A three-of-a-kind plus a pair.\nFour-of-a-kind.", "Straight Flush - Same as Straight, but all cards are of the same suit.\nRoyal Flush - Same as \nStraight Flush, but of the highest card order.", "During the game, press STAR to review payouts.", "", "", "", "", "", "", "", "", "", "", "", "", ""};
    /**
     * Seven entries: six titles and a final empty string. The first title keeps a trailing space.
     */
    public static final String[] menuTitles = {"Jumpin' Jack Black ", "Twist Machine!", "Lonely Hearts Poker", "Options", "Help", "About", ""};
    public static final String[] millionaireMessages = {"Congratulations!", "You're a millionaire!"};
    public static final String[] welcomeMessages = {"Welcome to the SMP", "High Roller Hall of Fame!", ""};
    /**
     * Four items and a closing empty string.
     */
    public static final String[] optionMenuItems = {"Sound", "Special", "Animation", "Reset Wallet", ""};
    /**
     * Nine labels, the same count as slotKeyOffsets. Indexes 2 to 5 repeat the same word.
     */
    public static final String[] buttonLabels = {"Spin", "Reset", "Bet", "Bet", "Bet", "Bet", "Deal", "Hold", "!\"#$"};
    /**
     * This array and each message group down to rabbitFootMessages holds two or three lines on one
     * theme.
     */
    public static final String[] roughDayMessages = {"Having a rough day \nfriend?", "Maybe you should rethink your strategies?", "Maybe this isn't your game!"};
    public static final String[] badLuckMessages = {"Attention all: Lady Luck has left the building!", "I would watch out for falling pianos at this point!", "What is the sound of one wallet shrinking?"};
    public static final String[] setbackMessages = {"Don't worry, you'll turn it around.", "That's just a small setback, keep trying!", "They say 6th time's the charm!"};
    public static final String[] hundredGamesMessages = {"100 games played! Keep \non trucking partner!", "You're now the proud winner of the 100 Games Played Award!"};
    public static final String[] fiftyGamesMessages = {"Hey, not bad! You've reached the 50 games played mark!", "50 games played! \nHope Lady Luck is on \nyour side so far!"};
    public static final String[] winStreakMessages = {"Amazing! You're playing \nlike a real pro!", "Ease up there, you'll break the house at this pace!", "10 in a row! You're one \nslick player!"};
    public static final String[] dinnerBetMessages = {"So dinner's your treat \nright?", "Sometimes it's better to be lucky than good!"};
    public static final String[] skillMessages = {"Alright, where's the horseshoe?", "Great work partner - it's all about the skill!", "Sky's the limit! Ride the wave as long as you can!"};
    public static final String[] streakHintMessages = {"Nicely done! Try for 10 in a row!", "Well done! Looks like Lady Luck is smiling today!", "Good job! Try to keep that streak going!"};
    public static final String[] horseshoeMessages = {"Horseshoe? Forget that! \nCan I use YOU for \ngood luck?", "Say, don't you have something to do today?"};
    public static final String[] rabbitFootMessages = {"Woo-hoo! Let's paint the town red!", "At this pace, you'll wear \nout your Rabbit's Foot!"};
    /**
     * A title followed by four lines that together form one sentence.
     */
    public static final String[] quitDialogLines = {"Quit Game?", "You will lose the", "money you have bet,", "do you want to", "proceed?"};
    public static final String[] twistResultMessages = {"Let's Twist!", "You Won", "You Lose!!"};
    public static final String[] emptyStrings = {"", ""};
    /**
     * Eleven names ordered from the weakest hand at index 0 to the strongest at index 10.
     */
    public static final String[] handRankNames = {"NOTHING", "LOW PAIR", "FACE PAIR", "TWO PAIRS", "THREE OF A KIND", "STRAIGHT", "FLUSH", "FULL HOUSE", "FOUR OF A KIND", "STRAIGHT FLUSH", "ROYAL FLUSH"};
    /**
     * Shares its last three constructor values with leftLabelArea and differs only in the first,
     * 62 against 0.
     */
    public static final ClipRect rightLabelArea = new ClipRect(62, 118, 88, 12);
    public static final ClipRect leftLabelArea = new ClipRect(0, 118, 88, 12);
    /**
     * Four colours written as decimal ints, unlike frameColor, which is written in hex.
     */
    public static final int[] bevelColors = {7570066, 2443888, 3430009, 76888};
}
