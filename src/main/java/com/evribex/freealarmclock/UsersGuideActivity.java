/*
 * Shows a help guide split into four positions inside a ViewFlipper, and styles every heading and
 * body TextView from values read through MySharedPreferences: background, fonts, colors and sizes.
 * A few rows get numbered text built at runtime. No page counter is kept. Instead, the visibility
 * of the Next and Previous image buttons records the current position, and both the button
 * listeners and the fling handler read and rewrite that visibility before calling showNext or
 * showPrevious. onCreate must call ChangeTitlesColor before ChangeTextColor and before the help
 * dialog can open, because that call stores LastTxtColorID, the color resource both of them later
 * resolve. A help button opens a dialog guarded by a flag, so repeated taps raise only one dialog
 * until it closes.
 */
package com.evribex.freealarmclock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

public class UsersGuideActivity extends AppCompatActivity {

    /**
     * Navigation buttons whose visibility doubles as the position marker. Next1 belongs to the
     * first position, Previous2 and Next2 to the second, Previous3 and Next3 to the third, and
     * Previous4 to the last. Each transition hides the button just used and reveals the buttons of
     * the position being entered.
     */
    private ImageView Next1, Previous2, Next2, Previous3, Next3, Previous4;
    /**
     * Holds the guide pages. The child it displays must stay in step with the button visibility
     * above, since nothing else records which page is current.
     */
    private ViewFlipper FlipperUsersGuide;
    /**
     * Color resource id chosen by ChangeTitlesColor from the TextColors array. It stays 0 until
     * that method runs, and ChangeTextColor and the help dialog both resolve it, so both must come
     * after that call.
     */
    private int LastTxtColorID;
    /**
     * Assigned in onCreate. It receives events from dispatchTouchEvent and from the flipper's
     * touch listener, and passes flings to MyGestureDetector.
     */
    private GestureDetector gestureDetector;
    /**
     * Body typeface resolved once in onCreate from the TextFont preference. The help dialog reuses
     * it, so the dialog text matches the body text even though the dialog is built later.
     */
    private Typeface TextFont;
    /**
     * Saved body color preference. It only decides whether ChangeTextColor runs at all; the color
     * applied comes from LastTxtColorID.
     */
    private int TextColorPosition;
    // voice help
    private String Ok;
    /**
     * Views of the inflated help dialog. They are reassigned each time the dialog is built, so
     * they always point at the most recently opened dialog.
     */
    private TextView SpeachHelpTitle, SpeachHelpTitle2, SpeachHelpTitle01, SpeachHelpTitle03, SpeachHelpTitle3, SpeachHelpTitle4, SpeachHelpTitle5, SpeachHelpTitle9;
    /**
     * Re-entry guard for the help dialog. It is 1 while a dialog is up and returns to 0 on the Ok
     * button or on cancel; while it is 1, taps on the help button do nothing.
     */
    private int VoixDisplayHelp = 0;
    /**
     * Heading views. All of them get the title color and typeface, and every one except
     * UsersGuiTitle also gets the title size.
     */
    private TextView UsersGuiTitle, TextTitle1, Text12, Text17, Text24, Text36, Text44, Text55, Text66, Text72, Text80, Text82, TxtPage1, TxtPage2, TxtPage3, TxtPage4;
    private TextView Text001, Text007;
    private TextView Text801;
    /**
     * Body views restyled by ChangeTextSize, ChangeTextColor and ChangeTextFont. Each of those
     * methods lists the views by hand, so adding or removing a view means editing all three lists.
     */
    private TextView Text1, Text2, Text3, Text4, Text5, Text6, Text7, Text8, Text9, Text11, Text13, Text14, Text15, Text16, Text18,
            Text19, Text20, Text21, Text22, Text01, Text02, Text04, Text06, Text07, Text08, Text09, Text012, Text010, Text013, Text014,
            Text23, Text25, Text26, Text27, Text28, Text29, Text30, Text31, Text32, Text33, Text34, Text37, Text38, Text39,
            Text40, Text41, Text42, Text43, Text45, Text46, Text47, Text48, Text49, Text50, Text51, Text52, Text53, Text56,
            Text57, Text65, Text81, Text73, Text75, Text76, Text77, Text78, Text79, Text791, Text792,
            Text83, Text58, Text59, Text60, Text61, Text62, Text63, Text831, Text67, Text68, Text69, Text70, Text71, Text74;
    /**
     * Minimum horizontal travel, in pixels, for a fling to change page. A fling from x=400 to
     * x=250 travels 150 and qualifies; one from 400 to 330 travels only 70 and is ignored.
     */
    private static final int SWIPE_MIN_DISTANCE = 100;
    /**
     * If the vertical distance between the fling's start and end exceeds this many pixels, onFling
     * treats the gesture as mostly vertical and ignores it.
     */
    private static final int SWIPE_MAX_OFF_PATH = 200;
    /**
     * Minimum horizontal speed, in pixels per second as GestureDetector reports it. A fling slower
     * than this is ignored no matter how far it travelled.
     */
    private static final int SWIPE_THRESHOLD_VELOCITY = 100;

    /**
     * Builds the screen in one pass: window flags, layout, background, fonts and sizes, heading
     * styling, runtime strings, body styling, then listeners. Later steps read fields that earlier
     * steps set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The full-screen flag is applied before super.onCreate and setContentView, so the window
        // is configured before its content is built. If reading the preference throws, the
        // exception is ignored and the window keeps its normal flags.
        try {
            boolean FullScreenState = MySharedPreferences.readBoolean(getApplicationContext(), "FullScreenState", false);
            if (FullScreenState) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } catch (Exception e) {
        }
        // Must run after the window flags are set and before setContentView.
        super.onCreate(savedInstanceState);
        // Entry animation for this activity; onBackPressed plays the matching exit pair.
        overridePendingTransition(R.anim.enter_anim, R.anim.leave_anim);
        setContentView(R.layout.users_guide);

        // récupére les différentes couleurs de fond d'écran
        final TypedArray BackgroundIds2 = getResources().obtainTypedArray(R.array.BackgroundColor2);
        LinearLayout TitleUsersGuide = findViewById(R.id.TitleUsersGuide);
        // deffinie la présentation de fond
        int BgNumber = MySharedPreferences.readInteger(getApplicationContext(), "BackGround", 10);
        // BgNumber is a position in the BackgroundColor2 array, defaulting to 10. If that entry is
        // not a resource, background_1 is used instead.
        int LastBgID2 = BackgroundIds2.getResourceId(BgNumber, R.drawable.background_1);;
        // The resource id is a plain int, so the array can be recycled before the id is applied to
        // the layout.
        BackgroundIds2.recycle();
        TitleUsersGuide.setBackgroundResource(LastBgID2);

        // Page changes from horizontal flings are decided in MyGestureDetector.onFling, which
        // mirrors the button listeners set up at the end of onCreate.
        gestureDetector = new GestureDetector(getApplicationContext(), new MyGestureDetector());
        FlipperUsersGuide = findViewById(R.id.UsersGuideFlipper);
        // Touches over the flipper are handed to the same detector that dispatchTouchEvent feeds,
        // so flings that start on the pages reach onFling.
        FlipperUsersGuide.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureDetector.onTouchEvent(event)) {
                    return false;
                } else {
                    return true;
                }
            }
        });

        // Cached label for the dismiss button of the help dialog.
        Ok = getString(R.string.Ok);

        Next1 = findViewById(R.id.GuiNextBtn1);
        Next2 = findViewById(R.id.GuiNextBtn2);
        Next3 = findViewById(R.id.GuiNextBtn3);
        Previous2 = findViewById(R.id.GuiPrevBtn2);
        Previous3 = findViewById(R.id.GuiPrevBtn3);
        Previous4 = findViewById(R.id.GuiPrevBtn4);
        // Opens the help dialog; its listener is set further down.
        ImageView voiceSetHelpBtn = findViewById(R.id.VoiceHelpBtn);

        // A single space, used to join the two strings that make up the Text26 row.
        final String EmptyStr = "\u0020";
        String TextStr;

        UsersGuiTitle = findViewById(R.id.UsersGuiTitle);
        TextTitle1 = findViewById(R.id.TextTitle1);

        TxtPage1 = findViewById(R.id.TxtPage1);
        TxtPage2 = findViewById(R.id.TxtPage2);
        TxtPage3 = findViewById(R.id.TxtPage3);
        TxtPage4 = findViewById(R.id.TxtPage4);
        Text001 = findViewById(R.id.Text001);
        Text007 = findViewById(R.id.Text007);
        Text12 = findViewById(R.id.Text12);
        Text17 = findViewById(R.id.Text17);
        Text24 = findViewById(R.id.Text24);
        Text36 = findViewById(R.id.Text36);
        Text44 = findViewById(R.id.Text44);
        Text55 = findViewById(R.id.Text55);
        Text66 = findViewById(R.id.Text66);
        Text72 = findViewById(R.id.Text72);
        Text80 = findViewById(R.id.Text80);
        Text801 = findViewById(R.id.Text801);
        Text82 = findViewById(R.id.Text82);

        // Font preferences are positions. GetFont maps 0 to 3 to built-in typefaces and treats
        // higher values as indexes into an asset font list.
        int titlesFontPosition = MySharedPreferences.readInteger(getApplicationContext(), "TitlesFont", 0);
        int textFontPosition = MySharedPreferences.readInteger(getApplicationContext(), "TextFont", 0);
        Typeface titlesfont = GetFont(titlesFontPosition);
        TextFont = GetFont(textFontPosition);

        // Title color defaults to position 34 of TextColors; ChangeTitlesColor resolves it.
        int titlesColorPosition = MySharedPreferences.readInteger(getApplicationContext(), "TitlesColor", 34);
        // definie initialement la taille du texte des titres
        int titlesSizePosition = MySharedPreferences.readInteger(getApplicationContext(), "TitlesSize", 6);
        // definie initialement la taille du texte de la liste
        int textSizePosition = MySharedPreferences.readInteger(getApplicationContext(), "TextSize", 3);

        // Body and title sizes come from the same TextSizes array, at positions 3 and 6 by
        // default. getDimension returns pixels already scaled for screen density, which is why
        // every later setTextSize call passes COMPLEX_UNIT_PX.
        TypedArray TextSizes = getResources().obtainTypedArray(R.array.TextSizes);
        int MyTextSizeID = TextSizes.getResourceId(textSizePosition, R.dimen.text_size5);
        final float MySizeID = getResources().getDimension(MyTextSizeID);
        // If the entry at the title position is not a resource, text_size6 is used; the body
        // lookup above falls back to text_size5.
        int MyTitleTextSizeID = TextSizes.getResourceId(titlesSizePosition, R.dimen.text_size6);
        final float MyTitleSizeID = getResources().getDimension(MyTitleTextSizeID);
        // Both ids have already been turned into pixel values, so the array can be released here.
        TextSizes.recycle();

        // Must run before ChangeTextColor and before any help dialog opens, because it stores
        // LastTxtColorID, which it reads at the title color position.
        ChangeTitlesColor(titlesColorPosition, titlesfont, MyTitleSizeID);

        // Read here only to decide below whether body text is recolored.
        TextColorPosition = MySharedPreferences.readInteger(getApplicationContext(), "TextColor", 0);
        Text1 = findViewById(R.id.Text1);
        Text2 = findViewById(R.id.Text2);
        Text3 = findViewById(R.id.Text3);
        Text4 = findViewById(R.id.Text4);
        Text5 = findViewById(R.id.Text5);
        Text6 = findViewById(R.id.Text6);
        Text7 = findViewById(R.id.Text7);
        Text8 = findViewById(R.id.Text8);
        Text9 = findViewById(R.id.Text9);
        Text11 = findViewById(R.id.Text11);
        Text13 = findViewById(R.id.Text13);
        Text14 = findViewById(R.id.Text14);
        Text15 = findViewById(R.id.Text15);
        Text16 = findViewById(R.id.Text16);
        Text18 = findViewById(R.id.Text18);
        Text19 = findViewById(R.id.Text19);
        Text20 = findViewById(R.id.Text20);
        Text21 = findViewById(R.id.Text21);
        Text22 = findViewById(R.id.Text22);
        Text01 = findViewById(R.id.Text01);
        Text02 = findViewById(R.id.Text02);
        Text04 = findViewById(R.id.Text04);
        Text06 = findViewById(R.id.Text06);
        Text07 = findViewById(R.id.Text07);
        Text08 = findViewById(R.id.Text08);
        Text09 = findViewById(R.id.Text09);
        Text010 = findViewById(R.id.Text010);
        Text012 = findViewById(R.id.Text012);
        Text013 = findViewById(R.id.Text013);
        Text014 = findViewById(R.id.Text014);
        Text23 = findViewById(R.id.Text23);
        Text25 = findViewById(R.id.Text25);
        Text26 = findViewById(R.id.Text26);
        Text27 = findViewById(R.id.Text27);
        Text28 = findViewById(R.id.Text28);
        Text29 = findViewById(R.id.Text29);
        Text30 = findViewById(R.id.Text30);
        Text31 = findViewById(R.id.Text31);
        Text32 = findViewById(R.id.Text32);
        Text33 = findViewById(R.id.Text33);
        Text34 = findViewById(R.id.Text34);
        Text37 = findViewById(R.id.Text37);
        Text38 = findViewById(R.id.Text38);
        Text39 = findViewById(R.id.Text39);
        Text40 = findViewById(R.id.Text40);
        Text41 = findViewById(R.id.Text41);
        Text42 = findViewById(R.id.Text42);
        Text43 = findViewById(R.id.Text43);
        Text45 = findViewById(R.id.Text45);
        Text46 = findViewById(R.id.Text46);
        Text47 = findViewById(R.id.Text47);
        Text48 = findViewById(R.id.Text48);
        Text49 = findViewById(R.id.Text49);
        Text50 = findViewById(R.id.Text50);
        Text51 = findViewById(R.id.Text51);
        Text52 = findViewById(R.id.Text52);
        Text53 = findViewById(R.id.Text53);
        Text56 = findViewById(R.id.Text56);
        Text57 = findViewById(R.id.Text57);
        Text58 = findViewById(R.id.Text58);
        Text59 = findViewById(R.id.Text59);
        Text60 = findViewById(R.id.Text60);
        Text61 = findViewById(R.id.Text61);
        Text62 = findViewById(R.id.Text62);
        Text63 = findViewById(R.id.Text63);
        Text65 = findViewById(R.id.Text65);
        Text67 = findViewById(R.id.Text67);
        Text68 = findViewById(R.id.Text68);
        Text69 = findViewById(R.id.Text69);
        Text70 = findViewById(R.id.Text70);
        Text71 = findViewById(R.id.Text71);
        Text73 = findViewById(R.id.Text73);
        Text74 = findViewById(R.id.Text74);
        Text75 = findViewById(R.id.Text75);
        Text76 = findViewById(R.id.Text76);
        Text77 = findViewById(R.id.Text77);
        Text78 = findViewById(R.id.Text78);
        Text79 = findViewById(R.id.Text79);
        Text791 = findViewById(R.id.Text791);
        Text792 = findViewById(R.id.Text792);
        Text81 = findViewById(R.id.Text81);
        Text83 = findViewById(R.id.Text83);
        Text831 = findViewById(R.id.Text831);

        // Several rows get a step prefix and a closing period at runtime. For Text26 the result is
        // "1- ", then the Modify string, a space, the SpeakToSetTask string, and ".".
        TextStr = getString(R.string.Modify);
        TextStr = "1- " + TextStr + EmptyStr +
                getString(R.string.SpeakToSetTask) + ".";
        Text26.setText(TextStr);

        // Text34 becomes "9- " plus the ActivationTitle string plus ".".
        TextStr = getString(R.string.ActivationTitle);
        TextStr = "9- " + TextStr + ".";
        Text34.setText(TextStr);

        TextStr = getString(R.string.UpdatingTitle);
        TextStr = "1- " + TextStr + ".";
        Text46.setText(TextStr);

        TextStr = getString(R.string.SelectPicture);
        TextStr = "1- " + TextStr + ".";
        Text57.setText(TextStr);

        // Text9 gets step "8- ", and Text13 is set to GONE, so that row takes no space on the
        // page.
        TextStr = getString(R.string.Guide1Title11);
        TextStr = "8- " + TextStr + ".";
        Text9.setText(TextStr);
        Text13.setVisibility(View.GONE);

        // Text07 shows the Guide1Title28 string followed by the Unlimited string in parentheses.
        TextStr = getString(R.string.Unlimited);
        TextStr = getString(R.string.Guide1Title28) + " (" + TextStr + ")";
        Text07.setText(TextStr);

        // Rows in the timer section: Text08 is numbered "1-" and Text012 "4-" (with no closing
        // period). Text013 takes the TimersInfo text unnumbered, and Text014 is set to GONE.
        TextStr = getString(R.string.NewTimer);
        TextStr = "1- " + TextStr + ".";
        Text08.setText(TextStr);
        TextStr = getString(R.string.StartInOrder);
        TextStr = "4- " + TextStr;
        Text012.setText(TextStr);
        TextStr = getString(R.string.TimersInfo);
        Text013.setText(TextStr);
        Text014.setVisibility(View.GONE);

        // This row is prefixed with "A- " rather than a digit.
        TextStr = getString(R.string.AlarmModifTitle);
        TextStr = "A- " + TextStr + ".";
        Text11.setText(TextStr);

        // Body text is drawn at 77% of the chosen size; a 20px entry becomes 15.4px. Titles keep
        // their full size.
        ChangeTextSize(MySizeID * 0.77f);

        // With color position 0 the body text keeps the colors from the layout. Any other value
        // applies LastTxtColorID, which was read at the title color position, not at this one.
        if (TextColorPosition != 0) {
            ChangeTextColor();
        }

        // Position 0 would only resolve to Typeface.DEFAULT, so the call is skipped and the fonts
        // from the layout stay.
        if (textFontPosition != 0) {
            ChangeTextFont(TextFont);
        }

        // Tapping the heading acts like Back, so it also plays the exit animation from
        // onBackPressed.
        UsersGuiTitle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
            onBackPressed();
            }
        }
        );

        //////////////////////// aide vocale afficher message //////////////////////////////////
        voiceSetHelpBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Any tap while a dialog is already up is ignored.
                if (VoixDisplayHelp == 0) {
                    VoixDisplayHelp = 1;

                    LayoutInflater SpeachHelpLayoutInflater = LayoutInflater.from(UsersGuideActivity.this);
                    // Inflated without a parent because AlertDialog.Builder.setView attaches the
                    // view later; that is why the lint warning is suppressed.
                    @SuppressLint("InflateParams") final View SpeakHelpDialog = SpeachHelpLayoutInflater.inflate(R.layout.speach_help_dialog, null);
                    // lit la couleur de fond d'écran
                    final TypedArray BackgroundIds2 = getResources().obtainTypedArray(R.array.BackgroundColor2);
                    LinearLayout SpeachLayoutHelp = SpeakHelpDialog.findViewById(R.id.SpeachMainLayoutHelp);
                    // deffinie la présentation de fond
                    int BgNumber = MySharedPreferences.readInteger(getApplicationContext(), "BackGround", 10);
                    // Repeats the background lookup from onCreate, re-reading the preference each
                    // time the dialog opens, so the dialog matches the screen behind it.
                    int LastBgID2 = BackgroundIds2.getResourceId(BgNumber, R.drawable.background_1);;
                    BackgroundIds2.recycle();
                    SpeachLayoutHelp.setBackgroundResource(LastBgID2);

                    TextColorPosition = MySharedPreferences.readInteger(getApplicationContext(), "TextColor", 0);
                    SpeachHelpTitle = SpeakHelpDialog.findViewById(R.id.SpeachHelpTitle);
                    SpeachHelpTitle2 = SpeakHelpDialog.findViewById(R.id.SpeachHelpTitle2);
                    SpeachHelpTitle01 = SpeakHelpDialog.findViewById(R.id.SpeachHelpTitle01);
                    SpeachHelpTitle03 = SpeakHelpDialog.findViewById(R.id.SpeachHelpTitle03);
                    SpeachHelpTitle3 = SpeakHelpDialog.findViewById(R.id.SpeachHelpTitle3);
                    SpeachHelpTitle4 = SpeakHelpDialog.findViewById(R.id.SpeachHelpTitle4);
                    SpeachHelpTitle5 = SpeakHelpDialog.findViewById(R.id.SpeachHelpTitle5);
                    SpeachHelpTitle9 = SpeakHelpDialog.findViewById(R.id.SpeachHelpTitle9);

                    // The dialog text always uses LastTxtColorID, even when the body color
                    // preference is 0 and the page body text kept its layout colors.
                    int myColor = getMyColor(UsersGuideActivity.this, LastTxtColorID);

                    SpeachHelpTitle.setTextColor(myColor);
                    SpeachHelpTitle2.setTextColor(myColor);
                    SpeachHelpTitle01.setTextColor(myColor);
                    SpeachHelpTitle03.setTextColor(myColor);
                    SpeachHelpTitle3.setTextColor(myColor);
                    SpeachHelpTitle4.setTextColor(myColor);
                    SpeachHelpTitle5.setTextColor(myColor);
                    SpeachHelpTitle9.setTextColor(myColor);

                    // Uses the body typeface cached in onCreate, so the dialog follows the
                    // TextFont preference without resolving it again.
                    SpeachHelpTitle.setTypeface(TextFont);
                    SpeachHelpTitle2.setTypeface(TextFont);
                    SpeachHelpTitle01.setTypeface(TextFont);
                    SpeachHelpTitle03.setTypeface(TextFont);
                    SpeachHelpTitle3.setTypeface(TextFont);
                    SpeachHelpTitle4.setTypeface(TextFont);
                    SpeachHelpTitle5.setTypeface(TextFont);
                    SpeachHelpTitle9.setTypeface(TextFont);

                    AlertDialog.Builder SpeachDialogHelp = new AlertDialog.Builder(UsersGuideActivity.this);
                    SpeachDialogHelp.setView(SpeakHelpDialog);
                    String HelpDialogTitle = getString(R.string.Help);
                    SpeachDialogHelp.setTitle(HelpDialogTitle);
                    // Ok clears the guard before cancelling, so the help button works again once
                    // the dialog is gone.
                    SpeachDialogHelp.setNegativeButton(Ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            VoixDisplayHelp = 0;
                            dialog.cancel();
                        }
                    });
                    // Cancelling by Back or by an outside tap also clears the guard, so the flag
                    // is reset however the dialog closes.
                    SpeachDialogHelp.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            VoixDisplayHelp = 0;
                        }
                    });
                    SpeachDialogHelp.create();
                    SpeachDialogHelp.show();
                }
            }
        });

        // Forward from the first position: hides Next1 and reveals the second position's buttons.
        // Animations are set before each showNext so the slide direction matches. The same
        // sequence is duplicated in onFling and must be edited in both places.
        Next1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Next1.setVisibility(View.GONE);
                Next2.setVisibility(View.VISIBLE);
                Previous2.setVisibility(View.VISIBLE);
                FlipperUsersGuide.setInAnimation(getApplicationContext(), R.anim.in_animation_next);
                FlipperUsersGuide.setOutAnimation(getApplicationContext(), R.anim.out_animation_next);
                FlipperUsersGuide.showNext();
            }
        }
        );

        // Forward from the second position to the third; Previous2 is not hidden here.
        Next2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Next2.setVisibility(View.GONE);
                Next3.setVisibility(View.VISIBLE);
                Previous3.setVisibility(View.VISIBLE);
                FlipperUsersGuide.setInAnimation(getApplicationContext(), R.anim.in_animation_next);
                FlipperUsersGuide.setOutAnimation(getApplicationContext(), R.anim.out_animation_next);
                FlipperUsersGuide.showNext();
            }
        }
        );

        // Forward from the third position to the last. No Next button is revealed there, so
        // forward navigation stops at the last page.
        Next3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Next3.setVisibility(View.GONE);
                Previous4.setVisibility(View.VISIBLE);
                FlipperUsersGuide.setInAnimation(getApplicationContext(), R.anim.in_animation_next);
                FlipperUsersGuide.setOutAnimation(getApplicationContext(), R.anim.out_animation_next);
                FlipperUsersGuide.showNext();
            }
        }
        );

        // Back from the second position to the first. Only Next1 reappears, since the first
        // position has no Previous button.
        Previous2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Previous2.setVisibility(View.GONE);
                Next1.setVisibility(View.VISIBLE);
                FlipperUsersGuide.setInAnimation(getApplicationContext(), R.anim.in_animation_prev);
                FlipperUsersGuide.setOutAnimation(getApplicationContext(), R.anim.out_animation_prev);
                FlipperUsersGuide.showPrevious();
            }
        }
        );

        // Back from the third position to the second, revealing both of its buttons again.
        Previous3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Previous3.setVisibility(View.GONE);
                Next2.setVisibility(View.VISIBLE);
                Previous2.setVisibility(View.VISIBLE);
                FlipperUsersGuide.setInAnimation(getApplicationContext(), R.anim.in_animation_prev);
                FlipperUsersGuide.setOutAnimation(getApplicationContext(), R.anim.out_animation_prev);
                FlipperUsersGuide.showPrevious();
            }
        }
        );

        // Back from the last position to the third, revealing Next3 and Previous3.
        Previous4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Previous4.setVisibility(View.GONE);
                Next3.setVisibility(View.VISIBLE);
                Previous3.setVisibility(View.VISIBLE);
                FlipperUsersGuide.setInAnimation(getApplicationContext(), R.anim.in_animation_prev);
                FlipperUsersGuide.setOutAnimation(getApplicationContext(), R.anim.out_animation_prev);
                FlipperUsersGuide.showPrevious();
            }
        }
        );
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // super runs first so child views still receive every event. The value returned is the
        // detector's result, not super's.
        super.dispatchTouchEvent(ev);
        return gestureDetector.onTouchEvent(ev);
    }

    // modifie la couleur du titre
    private void ChangeTitlesColor(int TextColorPosition, Typeface titlesfont, float MyTitleSizeID) {
        // The parameter shadows the field of the same name and holds the title color position.
        // LastTxtColorID and the title color are both read at that index, falling back to
        // TitlesColors when the entry is not a resource.
        final TypedArray TextColorIds = getResources().obtainTypedArray(R.array.TextColors);
        int _number = TextColorPosition;
        LastTxtColorID = TextColorIds.getResourceId(_number, R.color.TitlesColors);
        int lastTitlesColorID = TextColorIds.getResourceId(_number, R.color.TitlesColors);
        TextColorIds.recycle();

        // Resolved through getMyColor, which picks the right color API for the platform level.
        int myColor = getMyColor(UsersGuideActivity.this, lastTitlesColorID);

        UsersGuiTitle.setTextColor(myColor);
        TextTitle1.setTextColor(myColor);
        Text12.setTextColor(myColor);
        Text001.setTextColor(myColor);
        Text007.setTextColor(myColor);
        Text17.setTextColor(myColor);
        TxtPage1.setTextColor(myColor);
        Text24.setTextColor(myColor);
        Text36.setTextColor(myColor);
        TxtPage2.setTextColor(myColor);
        Text44.setTextColor(myColor);
        Text55.setTextColor(myColor);
        Text66.setTextColor(myColor);
        TxtPage3.setTextColor(myColor);
        Text72.setTextColor(myColor);
        Text80.setTextColor(myColor);
        Text801.setTextColor(myColor);
        Text82.setTextColor(myColor);
        TxtPage4.setTextColor(myColor);

        // Title typeface from GetFont; position 0 still gives DEFAULT here, because this call is
        // not skipped the way the body font call is.
        UsersGuiTitle.setTypeface(titlesfont);
        TextTitle1.setTypeface(titlesfont);
        Text12.setTypeface(titlesfont);
        Text001.setTypeface(titlesfont);
        Text007.setTypeface(titlesfont);
        Text17.setTypeface(titlesfont);
        TxtPage1.setTypeface(titlesfont);
        Text24.setTypeface(titlesfont);
        Text36.setTypeface(titlesfont);
        TxtPage2.setTypeface(titlesfont);
        Text44.setTypeface(titlesfont);
        Text55.setTypeface(titlesfont);
        Text66.setTypeface(titlesfont);
        TxtPage3.setTypeface(titlesfont);
        Text72.setTypeface(titlesfont);
        Text80.setTypeface(titlesfont);
        Text801.setTypeface(titlesfont);
        Text82.setTypeface(titlesfont);
        TxtPage4.setTypeface(titlesfont);

        // UsersGuiTitle is not in this list, so it keeps the size set in the layout.
        TextTitle1.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTitleSizeID);
        Text12.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTitleSizeID);
        Text001.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTitleSizeID);
        Text007.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTitleSizeID);
        Text17.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTitleSizeID);
        TxtPage1.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTitleSizeID);
        Text24.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTitleSizeID);
        Text36.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTitleSizeID);
        TxtPage2.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTitleSizeID);
        Text44.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTitleSizeID);
        Text55.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTitleSizeID);
        Text66.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTitleSizeID);
        TxtPage3.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTitleSizeID);
        Text72.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTitleSizeID);
        Text80.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTitleSizeID);
        Text801.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTitleSizeID);
        Text82.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTitleSizeID);
        TxtPage4.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTitleSizeID);

        // Color positions 1 and 3 add a glow of radius 2 with no offset, drawn in TitlesColors.
        // Other positions leave the heading shadows as the layout defines them.
        if ((TextColorPosition == 1) || (TextColorPosition == 3)) {

            myColor = getMyColor(UsersGuideActivity.this, R.color.TitlesColors);

            UsersGuiTitle.setShadowLayer(2, 0, 0, myColor);
            TextTitle1.setShadowLayer(2, 0, 0, myColor);
            Text12.setShadowLayer(2, 0, 0, myColor);
            Text001.setShadowLayer(2, 0, 0, myColor);
            Text007.setShadowLayer(2, 0, 0, myColor);
            Text17.setShadowLayer(2, 0, 0, myColor);
            TxtPage1.setShadowLayer(2, 0, 0, myColor);
            Text24.setShadowLayer(2, 0, 0, myColor);
            Text36.setShadowLayer(2, 0, 0, myColor);
            TxtPage2.setShadowLayer(2, 0, 0, myColor);
            Text44.setShadowLayer(2, 0, 0, myColor);
            Text55.setShadowLayer(2, 0, 0, myColor);
            Text66.setShadowLayer(2, 0, 0, myColor);
            TxtPage3.setShadowLayer(2, 0, 0, myColor);
            Text72.setShadowLayer(2, 0, 0, myColor);
            Text80.setShadowLayer(2, 0, 0, myColor);
            Text801.setShadowLayer(2, 0, 0, myColor);
            Text82.setShadowLayer(2, 0, 0, myColor);
            TxtPage4.setShadowLayer(2, 0, 0, myColor);

        }
    }

    /**
     * Applies the color resolved from LastTxtColorID to the body views. onCreate calls it only
     * when the TextColor preference is nonzero.
     */
    private void ChangeTextColor() {
        int myColor = getMyColor(UsersGuideActivity.this, LastTxtColorID);

        Text1.setTextColor(myColor);
        Text2.setTextColor(myColor);
        Text3.setTextColor(myColor);
        Text4.setTextColor(myColor);
        Text5.setTextColor(myColor);
        Text6.setTextColor(myColor);
        Text7.setTextColor(myColor);
        Text8.setTextColor(myColor);
        Text9.setTextColor(myColor);
        Text11.setTextColor(myColor);
        Text13.setTextColor(myColor);
        Text14.setTextColor(myColor);
        Text15.setTextColor(myColor);
        Text16.setTextColor(myColor);
        Text18.setTextColor(myColor);
        Text19.setTextColor(myColor);
        Text20.setTextColor(myColor);
        Text21.setTextColor(myColor);
        Text22.setTextColor(myColor);
        Text01.setTextColor(myColor);
        Text02.setTextColor(myColor);
        Text04.setTextColor(myColor);
        Text06.setTextColor(myColor);
        Text07.setTextColor(myColor);
        Text08.setTextColor(myColor);
        Text09.setTextColor(myColor);
        Text010.setTextColor(myColor);
        Text012.setTextColor(myColor);
        Text013.setTextColor(myColor);
        Text014.setTextColor(myColor);
        Text23.setTextColor(myColor);
        Text25.setTextColor(myColor);
        Text26.setTextColor(myColor);
        Text27.setTextColor(myColor);
        Text28.setTextColor(myColor);
        Text29.setTextColor(myColor);
        Text30.setTextColor(myColor);
        Text31.setTextColor(myColor);
        Text32.setTextColor(myColor);
        Text33.setTextColor(myColor);
        Text34.setTextColor(myColor);
        Text37.setTextColor(myColor);
        Text38.setTextColor(myColor);
        Text39.setTextColor(myColor);
        Text40.setTextColor(myColor);
        Text41.setTextColor(myColor);
        Text42.setTextColor(myColor);
        Text43.setTextColor(myColor);
        Text45.setTextColor(myColor);
        Text46.setTextColor(myColor);
        Text47.setTextColor(myColor);
        Text48.setTextColor(myColor);
        Text49.setTextColor(myColor);
        Text50.setTextColor(myColor);
        Text51.setTextColor(myColor);
        Text52.setTextColor(myColor);
        Text53.setTextColor(myColor);
        Text56.setTextColor(myColor);
        Text57.setTextColor(myColor);
        Text58.setTextColor(myColor);
        Text59.setTextColor(myColor);
        Text60.setTextColor(myColor);
        Text61.setTextColor(myColor);
        Text62.setTextColor(myColor);
        Text63.setTextColor(myColor);
        Text65.setTextColor(myColor);
        Text67.setTextColor(myColor);
        Text68.setTextColor(myColor);
        Text69.setTextColor(myColor);
        Text70.setTextColor(myColor);
        Text71.setTextColor(myColor);
        Text73.setTextColor(myColor);
        Text74.setTextColor(myColor);
        Text75.setTextColor(myColor);
        Text76.setTextColor(myColor);
        Text77.setTextColor(myColor);
        Text78.setTextColor(myColor);
        Text79.setTextColor(myColor);
        Text791.setTextColor(myColor);
        Text792.setTextColor(myColor);
        Text831.setTextColor(myColor);
        Text81.setTextColor(myColor);
        Text83.setTextColor(myColor);
    }

    /**
     * The size is in raw pixels. Text014 is not in this list; it is set to GONE in onCreate.
     */
    private void ChangeTextSize(float MyTextSize) {
        Text1.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text2.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text3.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text4.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text5.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text6.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text7.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text8.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text9.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text11.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text13.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text14.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text15.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text16.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text18.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text19.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text20.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text21.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text22.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text01.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text02.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text04.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text06.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text07.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text08.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text09.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text010.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text012.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text013.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text23.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text25.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text26.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text27.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text28.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text29.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text30.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text31.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text32.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text33.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text34.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text37.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text38.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text39.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text40.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text41.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text42.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text43.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text45.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text46.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text47.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text48.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text49.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text50.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text51.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text52.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text53.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text56.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text57.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text58.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text59.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text60.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text61.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text62.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text63.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text65.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text67.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text68.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text69.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text70.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text71.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text73.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text74.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text75.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text76.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text77.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text78.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text79.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text791.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text792.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text831.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text81.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
        Text83.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyTextSize);
    }

    /**
     * Applies the body typeface to every body view, including Text014.
     */
    private void ChangeTextFont(Typeface textfont) {
        Text1.setTypeface(textfont);
        Text2.setTypeface(textfont);
        Text3.setTypeface(textfont);
        Text4.setTypeface(textfont);
        Text5.setTypeface(textfont);
        Text6.setTypeface(textfont);
        Text7.setTypeface(textfont);
        Text8.setTypeface(textfont);
        Text9.setTypeface(textfont);
        Text11.setTypeface(textfont);
        Text13.setTypeface(textfont);
        Text14.setTypeface(textfont);
        Text15.setTypeface(textfont);
        Text16.setTypeface(textfont);
        Text18.setTypeface(textfont);
        Text19.setTypeface(textfont);
        Text20.setTypeface(textfont);
        Text21.setTypeface(textfont);
        Text22.setTypeface(textfont);
        Text01.setTypeface(textfont);
        Text02.setTypeface(textfont);
        Text04.setTypeface(textfont);
        Text06.setTypeface(textfont);
        Text07.setTypeface(textfont);
        Text08.setTypeface(textfont);
        Text09.setTypeface(textfont);
        Text010.setTypeface(textfont);
        Text012.setTypeface(textfont);
        Text013.setTypeface(textfont);
        Text014.setTypeface(textfont);
        Text23.setTypeface(textfont);
        Text25.setTypeface(textfont);
        Text26.setTypeface(textfont);
        Text27.setTypeface(textfont);
        Text28.setTypeface(textfont);
        Text29.setTypeface(textfont);
        Text30.setTypeface(textfont);
        Text31.setTypeface(textfont);
        Text32.setTypeface(textfont);
        Text33.setTypeface(textfont);
        Text34.setTypeface(textfont);
        Text37.setTypeface(textfont);
        Text38.setTypeface(textfont);
        Text39.setTypeface(textfont);
        Text40.setTypeface(textfont);
        Text41.setTypeface(textfont);
        Text42.setTypeface(textfont);
        Text43.setTypeface(textfont);
        Text45.setTypeface(textfont);
        Text46.setTypeface(textfont);
        Text47.setTypeface(textfont);
        Text48.setTypeface(textfont);
        Text49.setTypeface(textfont);
        Text50.setTypeface(textfont);
        Text51.setTypeface(textfont);
        Text52.setTypeface(textfont);
        Text53.setTypeface(textfont);
        Text56.setTypeface(textfont);
        Text57.setTypeface(textfont);
        Text58.setTypeface(textfont);
        Text59.setTypeface(textfont);
        Text60.setTypeface(textfont);
        Text61.setTypeface(textfont);
        Text62.setTypeface(textfont);
        Text63.setTypeface(textfont);
        Text65.setTypeface(textfont);
        Text67.setTypeface(textfont);
        Text68.setTypeface(textfont);
        Text69.setTypeface(textfont);
        Text70.setTypeface(textfont);
        Text71.setTypeface(textfont);
        Text73.setTypeface(textfont);
        Text74.setTypeface(textfont);
        Text75.setTypeface(textfont);
        Text76.setTypeface(textfont);
        Text77.setTypeface(textfont);
        Text78.setTypeface(textfont);
        Text79.setTypeface(textfont);
        Text791.setTypeface(textfont);
        Text792.setTypeface(textfont);
        Text831.setTypeface(textfont);
        Text81.setTypeface(textfont);
        Text83.setTypeface(textfont);
    }

    // returns the font for the given position
    private Typeface GetFont(int FontPosition) {
        // Starts from DEFAULT; positions 0 to 3 map directly to the four built-in families.
        Typeface titlefontTest = Typeface.DEFAULT;
        if (FontPosition == 0) {
            titlefontTest = Typeface.DEFAULT;
        } else if (FontPosition == 1) {
            titlefontTest = Typeface.SERIF;
        } else if (FontPosition == 2) {
            titlefontTest = Typeface.SANS_SERIF;
        } else if (FontPosition == 3) {
            titlefontTest = Typeface.MONOSPACE;
        } else {
            // Positions above 3, and negative ones, index TextFontArray and load that entry as an
            // asset path; position 5 uses the sixth entry. A load failure falls back to
            // SANS_SERIF, but a position outside the array throws before the try is reached.
            Context context = getApplicationContext();
            String[] TextFontIds = getResources().getStringArray(R.array.TextFontArray);
            String typeFaceName = TextFontIds[FontPosition];
            try {
                titlefontTest = Typeface.createFromAsset(context.getAssets(), typeFaceName);
                // Typeface is valid.
            } catch (Exception e) {
                // Typeface could not be loaded.
                titlefontTest = Typeface.SANS_SERIF;
            }
        }
        return titlefontTest;
    }

    @Override
    public void onBackPressed() {
        // Plays the exit animation pair once the activity finishes.
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_anim2, R.anim.leave_anim2);
    }

    /////////////////////////////// Classe de contrôle de gestes → //////////////////////////////////////////////
    private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        /**
         * Turns a qualifying horizontal fling into the same page change a button tap would make.
         * It finds the current position from which navigation button is on screen.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Any exception during the check is swallowed, and the gesture causes no page change.
            try {
                // Rejects flings whose vertical drift exceeds SWIPE_MAX_OFF_PATH before either
                // direction is checked.
                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
                    return false;
                }
                // Vers la droite → //
                if (((e1.getX() - e2.getX()) > SWIPE_MIN_DISTANCE)
                        && (Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)) {
                    // Reached when the start x exceeds the end x by more than SWIPE_MIN_DISTANCE,
                    // meaning the finger moved toward the left edge; this moves forward. The first
                    // shown button among Next1, Next2 and Next3 picks the transition. If none is
                    // shown, the last page is displayed and nothing happens.
                    if (Next1.isShown()) {
                        Next1.setVisibility(View.GONE);
                        Next2.setVisibility(View.VISIBLE);
                        Previous2.setVisibility(View.VISIBLE);
                        FlipperUsersGuide.setInAnimation(getApplicationContext(), R.anim.in_animation_next);
                        FlipperUsersGuide.setOutAnimation(getApplicationContext(), R.anim.out_animation_next);
                        FlipperUsersGuide.showNext();
                    } else if (Next2.isShown()) {
                        Next2.setVisibility(View.GONE);
                        Next3.setVisibility(View.VISIBLE);
                        Previous3.setVisibility(View.VISIBLE);
                        FlipperUsersGuide.setInAnimation(getApplicationContext(), R.anim.in_animation_next);
                        FlipperUsersGuide.setOutAnimation(getApplicationContext(), R.anim.out_animation_next);
                        FlipperUsersGuide.showNext();
                    } else if (Next3.isShown()) {
                        Next3.setVisibility(View.GONE);
                        Previous4.setVisibility(View.VISIBLE);
                        FlipperUsersGuide.setInAnimation(getApplicationContext(), R.anim.in_animation_next);
                        FlipperUsersGuide.setOutAnimation(getApplicationContext(), R.anim.out_animation_next);
                        FlipperUsersGuide.showNext();
                    }
                }
                // Vers la gauche ← //
                else if (((e2.getX() - e1.getX()) > SWIPE_MIN_DISTANCE) && (Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)) {
                    // Reached when the finger moved toward the right edge; this moves back. The
                    // first shown button among Previous2, Previous3 and Previous4 picks the
                    // transition; on the first page none is shown and nothing happens.
                    if (Previous2.isShown()) {
                        Previous2.setVisibility(View.GONE);
                        Next1.setVisibility(View.VISIBLE);
                        FlipperUsersGuide.setInAnimation(getApplicationContext(), R.anim.in_animation_prev);
                        FlipperUsersGuide.setOutAnimation(getApplicationContext(), R.anim.out_animation_prev);
                        FlipperUsersGuide.showPrevious();
                    } else if (Previous3.isShown()) {
                        Previous3.setVisibility(View.GONE);
                        Next2.setVisibility(View.VISIBLE);
                        Previous2.setVisibility(View.VISIBLE);
                        FlipperUsersGuide.setInAnimation(getApplicationContext(), R.anim.in_animation_prev);
                        FlipperUsersGuide.setOutAnimation(getApplicationContext(), R.anim.out_animation_prev);
                        FlipperUsersGuide.showPrevious();
                    } else if (Previous4.isShown()) {
                        Previous4.setVisibility(View.GONE);
                        Next3.setVisibility(View.VISIBLE);
                        Previous3.setVisibility(View.VISIBLE);
                        FlipperUsersGuide.setInAnimation(getApplicationContext(), R.anim.in_animation_prev);
                        FlipperUsersGuide.setOutAnimation(getApplicationContext(), R.anim.out_animation_prev);
                        FlipperUsersGuide.showPrevious();
                    }
                }
            }
            catch (Exception e) {
                // nothing
            }
            // Always reports the fling as not consumed, including after a page change.
            return false;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        try {
            // The context returned by LocaleHelper.wrap becomes the base for resource lookups such
            // as getString. If wrapping throws anything, the unwrapped context is used instead.
            super.attachBaseContext(LocaleHelper.wrap(newBase));
        }
        catch (Throwable e) {
            super.attachBaseContext(newBase);
        }
    }

    @SuppressWarnings("deprecation")
    private int getMyColor(Context MyContext, int ColorId) {
        // On API 23 and above the color comes from Context.getColor on the given context. Below
        // that it comes from the deprecated Resources.getColor on this activity's resources, and
        // MyContext is not used.
        return (Build.VERSION.SDK_INT >= 23) ? MyContext.getColor(ColorId) : getResources().getColor(ColorId);
    }
}
