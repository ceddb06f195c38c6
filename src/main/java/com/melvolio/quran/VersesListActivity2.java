/*
 * Shows one sura's verses in an indexable list, with Arabic text, optional transliteration and the
 * chosen translation, and lets the user play, share, bookmark or open details for each verse.
 * onCreate reads the sura from the intent extras and from HomeSuraListActivity.suraId, fills a
 * side drawer with Bangla commentary whose verse numbers become links, and loadData fetches the
 * verses on an AsyncTask before VersesAdapter binds them. Audio has three paths: single verses
 * through playingAudio and DownloadFileAndPlay, a chosen range through NumberDialog,
 * playingAllAudio and chained startMediaPlayer completion listeners, and whole-sura files handed
 * to the PopupActivityMethod classes. Much state is shared through static Constants fields
 * (reciter folder and URL, isEnableAllplay, menuNameOne, END_AUDIO) and through the index fields,
 * so the order of assignments matters. onPause and onBackPressed stop every player and save the
 * list position per sura in preferences.
 */
package com.melvolio.quran;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.IslamiJindegi;
import com.db.DatabaseAccessor;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.indexable_listview.IndexableListView;
import com.main.R;
import com.melvolio.quran.model.MainQuran;
import com.melvolio.quran.model.QuranDetails;
import com.melvolio.quran.model.QuranTranslator;
import com.melvolio.quran.necessary.BanglaHandler;
import com.melvolio.quran.necessary.Constants;
import com.melvolio.quran.necessary.Downloader;
import com.melvolio.quran.necessary.DownloaderTask;
import com.melvolio.quran.necessary.MediaPlayerUtils;
import com.melvolio.quran.necessary.Utils;
import com.utils.CustomTypefaceSpan;
import com.utils.SharingKit;
import com.utils.StatusToolNav;

import java.io.File;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The static instance field lets other classes reach the most recently created activity. Every
 * nested class and lambda reads the outer fields directly, so changes to those fields are seen by
 * all of the playback paths.
 */
public class VersesListActivity2 extends AppCompatActivity {
	/**
	 * Zero-based row that is highlighted as the current verse. The play and bookmark buttons set
	 * it to the clicked row, and the countdown tick sets it to indexStart - 1. getView highlights
	 * it only when the adapter was built with isFirst false and the row is below indexLast.
	 */
	public static int indexforselection;
	/**
	 * Assigned in onCreate and returned by getInstance. It is not cleared in onDestroy.
	 */
	private static VersesListActivity2 instance;
	/**
	 * These two static views are reassigned each time dialogPlayList inflates the play dialog, so
	 * they always point at the newest dialog's row.
	 */
	public static ImageView ivPlayVerseByVerse;
	public static TextView tvPlayVerseByVerse;
	/**
	 * Bar holding the range-player controls. initializeVerseByVersePlayer binds it, and
	 * showPlayerLayout, hidePlayerLayout and the stop paths toggle its visibility.
	 */
	public static View view_play_verses;
	public static VersesListActivity2 getInstance() {
		return instance;
	}
	ImageView imgPrev;
	/**
	 * One-based verse numbers used by range playback. indexStart is the verse to play next,
	 * indexLast is the inclusive end (loadData sets it to the verse count first), and indexRepeat
	 * is the first verse of the range, where repeat wraps back to.
	 */
	private int indexStart, indexLast, indexRepeat;
	private Activity activity;
	private String sura_name;
	private IndexableListView listView;
	private Typeface fontBN;
	/**
	 * Passed to the play methods to decide whether the download dialog stays visible. NumberDialog
	 * and onPause set it back to true.
	 */
	private boolean isProgressShowing=true;
	private ActionBarDrawerToggle mDrawerToggle;
	private DrawerLayout mDrawerLayout;
	private LinearLayout leftDrawer;
	private LinearLayout readingLayout;
	private LinearLayout listLayout;
	private DatabaseAccessor db;
	private FloatingActionMenu fabMenu;
	private MalibuCountDownTimer countDownTimer;
	private Timer touchTimer;
	private ImageView playImageView;
	private SeekBar seekBar;
	private TextView tvBaykkha;
	private TextView tvBaykkhaName;
	private TextView tvJogoshutro;
	private TextView tvJogoshutroName;
	private TextView tvMulniti;
	private TextView tvMulnitiName;
	private TextView tvNamkoron;
	private TextView tvShanENujulAyat;
	private TextView tvShanENujulAyatName;
	private TextView tvShanENujulSura;
	private TextView tvTika;
	private TextView tvTikaName;
	private ArrayList<QuranTranslator> translators = new ArrayList<>();

	/**
	 * Reused for several meanings. In onCreate it holds the sura number from the extra. After a
	 * link click it is the zero-based row, in range playback it is the start verse minus one and
	 * the download chain's cursor, and after share or bookmark it is -1. onPause and the
	 * translator dialog overwrite it with the first visible row.
	 */
	private int index = -1;


	private ArrayList<QuranDetails> versesItems;
	private boolean isBangla;

	/**
	 * Dismisses the shared download dialog if it is showing. Any exception from dismiss is
	 * swallowed so the stop sequences that call it keep running.
	 */
	public void dismissProgress1() {
		try {
			if (progress != null && progress.isShowing()) {
				progress.dismiss();
			}
		} catch (Exception ignore) {
		}
	}


	/**
	 * Stops and releases the single-verse player only while it is playing. A paused player is left
	 * in place and the field stays set. Any pending download task is cancelled either way.
	 */
	public void stopPlaying() {
		try {
			dismissProgress1();
			// The inner try lets release still run when stop throws for a player in a bad state.
			if(mediaPlayer != null && mediaPlayer.isPlaying()){
				try {
					mediaPlayer.stop();
				}catch (Exception ex){
					ex.printStackTrace();
				}
				releaseMediaPlayer(mediaPlayer);
				mediaPlayer=null;
			}
			if(dp!=null) {
				dp.cancel(true);
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}
	/**
	 * Same sequence as stopPlaying, but applied to mediaPlayerAll, and it also cancels the shared
	 * download task.
	 */
	public void stopPlayingAll (){
		try {
			dismissProgress1();
			if(mediaPlayerAll != null && mediaPlayerAll.isPlaying()){
				try {
					mediaPlayerAll.stop();
				}catch (Exception ex){
					ex.printStackTrace();
				}
				releaseMediaPlayer(mediaPlayerAll);
				mediaPlayerAll = null;
			}
			if(dp!=null) {
				dp.cancel(true);
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}
	/**
	 * Runs from onPause. It stops both players and cancels the download. stopPlaying and
	 * stopPlayingAll already cancel dp, so the check after them repeats that step.
	 */
	public void something (){
		dismissProgress1();
		stopPlaying();
		stopPlayingAll ();
		if(dp!=null){
			dp.cancel(true);
		}
		System.out.println("quran_pause in verseslist");
	}


	/**
	 * Builds a link for a verse number found in the drawer commentary. The number is captured in
	 * mWord when the span is created, so each span keeps its own target.
	 */
	private ClickableSpan getClickableSpan(final String word) {
		return new ClickableSpan() {
			final String mWord;

			{
				mWord = word;
			}

			@Override
			public void onClick(View widget) {
				// Closes the drawer first so the list row and the details screen are visible
				// behind it.
				if (isDrawerOpen()) {
					mDrawerLayout.closeDrawer(leftDrawer);
				}
				// Converts the one-based verse number shown in the text to a zero-based row. For
				// example, the word "7" gives index 6.
				index = (Integer.parseInt(mWord) - 1);
				View v = listView.getChildAt(0);
				int height = listView.getHeight();
				int offset = (v == null) ? 0 : v.getHeight();

				// Puts the row near the vertical middle: its top goes to half the list height
				// minus half the first child's height. With a 1200 px list and a 300 px child the
				// top lands at 450, so a row of that height is centred.
				listView.setSelectionFromTop(index, (height / 2) - (offset / 2));
				scrollsToAyahDetails(index);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				// Overrides the default link colour, so the primaryColor set here is what the link
				// text is drawn with.
				ds.setColor(getResources().getColor(R.color.primaryColor));
			}
		};
	}
	/**
	 * Looks up the verse at the zero-based index and opens its details with the trimmed
	 * translation. An index outside versesItems throws from get.
	 */
	private void scrollsToAyahDetails(int index) {
		String finalBn_translation = versesItems.get(index).getOther_content().trim();
		String ayat_no = versesItems.get(index).getVerse_id();
		ayahDetails(ayat_no,index,finalBn_translation);


	}

	/**
	 * One-based sura number. onCreate copies it from HomeSuraListActivity.suraId, not from the
	 * intent extra. It keys the saved list position and the audio file paths.
	 */
	private int suraId;
	private List<String[]> suraDetails;
	/**
	 * Player for the single verse started from a row's play button.
	 */
	private MediaPlayer mediaPlayer;
	private Activity context;
	private VersesAdapter adapter;
	/**
	 * The four fields ending in N hold the arguments of prepareAudio, so
	 * onRequestPermissionsResult can replay the same verse once storage access is granted.
	 */
	private boolean isTransltionN;
	private boolean isProgressShowingN;
	private ImageView playViewN;
	private int positionN;
	/**
	 * Section labels for the fast-scroll index, rebuilt from the verse count in loadData.
	 */
	private ArrayList<String> mSections;

	private CheckBox checked;
	/**
	 * Gate for startMediaPlayer: a player is created only while this list is empty or the call is
	 * marked isown. Each start adds one entry and NumberDialog clears it, so the download chain
	 * cannot start a second player alongside the completion chain.
	 */
	private ArrayList<String> fileNameList;
	private Toolbar toolbar;
	/**
	 * Toggled by play(View); true means mediaPlayer is expected to be playing.
	 */
	private boolean isPlaying = true;
	private double finalTime = 0;

	private Handler myHandler = new Handler();
	private ImageView ivPlay;
	private ImageView ivStop;
	private ImageView ivBackward;
	private ImageView ivForward;
	/**
	 * Reposts itself every 100 ms while mediaPlayer is playing. It stops on its own when the
	 * player is null or paused, so it needs no explicit cancel.
	 */
	private Runnable UpdateAudioTime = new Runnable() {
		public void run() {
			if(mediaPlayer == null)
				return;
			if(mediaPlayer.isPlaying()) {
				myHandler.postDelayed(this, 100);
			}
		}
	};
	private Typeface fontMeQuran;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The three references all point to this activity; context is set again later, after the
		// try block.
		instance=this;
		activity = this;
		context = this;


		// Must run before fabAction and the dialogs, because they read their labels from
		// Constants.localizedString.
		Constants.localizedString= com.utils.Utils.getLocalizedStringValueCountryWise(VersesListActivity2.this, "bn");


		// Full-screen is used only below Lollipop. From Lollipop on, the status bar colour is set
		// further down instead.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}



		// Without Bangla, fontBN stays null, and setTypeface(null) falls back to the default
		// typeface in the views that use it.
		isBangla = Constants.LANGUAGE_CODE.equals("bn");
		if (isBangla) {

			fontBN = Typeface.createFromAsset(getAssets(), "fonts/bangla/Bangla.ttf");
		} else {
			fontBN = null;
		}
		fontMeQuran = Utils.getArabicFont2(activity);
		try {
			bundle = getIntent().getExtras();
			String saved_sourah_no = "";
			// key_sura_id is a string extra. When it is missing, saved_sourah_no stays empty, the
			// drawer lookups run with an empty key, and index stays -1.
			if (bundle != null && bundle.containsKey("key_sura_id")) {
				saved_sourah_no = bundle.getString("key_sura_id");
			}

			db = new DatabaseAccessor();

			setContentView(R.layout.quran_verseslist_2);

			StatusToolNav.setStatusBarColor(activity, findViewById(R.id.statusBarBackground));
			StatusToolNav.setNavBarColor(activity, findViewById(R.id.navBarBackground));



			// Keeps the screen awake while this list is shown. The reading toggle below adds the
			// same flag again in both of its branches.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			if (saved_sourah_no != null && !saved_sourah_no.isEmpty()) {
				// Here index briefly holds the sura number from the extra. A value of 1 hides the
				// previous-sura button, because there is no sura before the first.
				index = Integer.parseInt(saved_sourah_no);
			}
			Log.v("today9", "index: "+index);
			Log.v("today9", "HomeSuraListActivity: "+ HomeSuraListActivity.suraId);
			Log.v("today9", "suraId: "+suraId);

			imgPrev=(ImageView)findViewById(R.id.imgPrev);
			if (index==1){
				imgPrev.setVisibility(View.GONE);
			}
			// Opens this activity again for the previous sura. HomeSuraListActivity.suraId must be
			// written as well as the extra, because the new instance reads suraId from that static
			// (see further below) and uses the extra only for the drawer and for index. finish
			// keeps the back stack from growing with each step.
			imgPrev.setOnClickListener(v -> {

				Intent mainIntent = new Intent(VersesListActivity2.this, VersesListActivity2.class);
				int suraIds = suraId-1;
				HomeSuraListActivity.suraId = suraIds;
				bundle = new Bundle();
				bundle.putString("key_sura_id", String.valueOf(suraIds));
				mainIntent.putExtras(bundle);
				startActivity(mainIntent);
				overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
				finish();

			});



			readingLayout = (LinearLayout) findViewById(R.id.readingLayout);
			listLayout = (LinearLayout) findViewById(R.id.listLayout);
			versesItems = new ArrayList<>();

			toolbar = findViewById(R.id.app_bar);
			setSupportActionBar(toolbar);

			ActionBar actionBar = getSupportActionBar();
			if (actionBar != null) {
				actionBar.setDisplayShowTitleEnabled(false);
				actionBar.setDisplayShowHomeEnabled(true);
				actionBar.setDisplayHomeAsUpEnabled(true);
				actionBar.setHomeAsUpIndicator(R.drawable.ic_chevron_left); //update menu icon (back)
			}



			// Routing the toolbar arrow through onBackPressed gives it the same layered
			// stop-and-close behaviour as the hardware back key.
			toolbar.setNavigationOnClickListener(view -> onBackPressed());



			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Window window = getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(getResources().getColor(R.color.primaryColorDark));
			}

			Log.d("DDDDDD Sura no", saved_sourah_no);
			mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
			leftDrawer = (LinearLayout) findViewById(R.id.left_drawer);

			// The drawer is offered only for Bangla. It unlocks when any of seven lookups finds
			// content: the naming text, the sura background, or per-ayat text under one of the
			// codes S, B, T, J or M.
			if (Constants.LANGUAGE_CODE.equals("bn")) {
				if (db.isNamkoronExists(saved_sourah_no) || db.isSuraShaneNujulExists(saved_sourah_no)
						|| db.isAllAyatExists(saved_sourah_no, "S") || db.isAllAyatExists(saved_sourah_no, "B")
						|| db.isAllAyatExists(saved_sourah_no, "T") || db.isAllAyatExists(saved_sourah_no, "J")
						|| db.isAllAyatExists(saved_sourah_no, "M")) {
					mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
				} else {
					mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
				}

				tvNamkoron = findViewById(R.id.tvNamkoron);
				tvShanENujulSura = findViewById(R.id.tvSuraShaneNujul);
				tvShanENujulAyatName = findViewById(R.id.tvAyatShaneNujulName);
				tvBaykkhaName = findViewById(R.id.tvBaykkhaName);
				tvTikaName = findViewById(R.id.tvTikaName);
				tvJogoshutroName = findViewById(R.id.tvJogoshutroName);
				tvMulnitiName = findViewById(R.id.tvMulnitiName);
				tvShanENujulAyat = findViewById(R.id.tvAyatShaneNujul);
				tvBaykkha = findViewById(R.id.tvBaykkha);
				tvTika = findViewById(R.id.tvTika);
				tvJogoshutro = findViewById(R.id.tvJogoshutro);
				tvMulniti = findViewById(R.id.tvMulniti);

				// When the Bangla font is not supported, each heading gets extra line spacing
				// equal to half its text size. A 20 px heading, for example, gains 10 px per line.
				if (!Constants.isBanglaFontSupported) {
					tvNamkoron.setLineSpacing(tvNamkoron.getPaint().getTextSize() * .5f, 1.0f);
					tvShanENujulSura.setLineSpacing(tvShanENujulSura.getPaint().getTextSize() * .5f, 1.0f);
					tvShanENujulAyatName.setLineSpacing(tvShanENujulAyatName.getPaint().getTextSize() * .5f, 1.0f);
					tvBaykkhaName.setLineSpacing(tvBaykkhaName.getPaint().getTextSize() * .5f, 1.0f);
					tvTikaName.setLineSpacing(tvTikaName.getPaint().getTextSize() * .5f, 1.0f);
					tvJogoshutroName.setLineSpacing(tvJogoshutroName.getPaint().getTextSize() * .5f, 1.0f);
					tvMulnitiName.setLineSpacing(tvMulnitiName.getPaint().getTextSize() * .5f, 1.0f);
				}


				db = new DatabaseAccessor();

				// The drawer toggle is created only when there is content. Its
				// onDrawerStateChanged closes the drawer when the new state is 2
				// (DrawerLayout.STATE_SETTLING) while the drawer is open.
				if(db.isNamkoronExists(saved_sourah_no)|| db.isSuraShaneNujulExists(saved_sourah_no)
						|| db.isAllAyatExists(saved_sourah_no,"S")||db.isAllAyatExists(saved_sourah_no,"B")
						|| db.isAllAyatExists(saved_sourah_no,"T")||db.isAllAyatExists(saved_sourah_no,"J")
						|| db.isAllAyatExists(saved_sourah_no,"M")){

					Log.d("KIUKIU","LOL");
					ActionBar supportActionBar = getSupportActionBar();
					supportActionBar.setDisplayShowHomeEnabled(true);
					mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
						@Override
						public void onDrawerStateChanged(int newState) {
							if (newState == 2 && isDrawerOpen()) {
								mDrawerLayout.closeDrawer(leftDrawer);
							}
						}
					};

					// syncState is posted so it runs after layout, once the drawer has restored
					// its open or closed state.
					mDrawerLayout.post(() -> mDrawerToggle.syncState());


					mDrawerLayout.addDrawerListener(mDrawerToggle);

				}else {
					Log.d("KIUKIU","KOK");
				}

				// Html.fromHtml turns the label into bold black text. It treats the "\n" as
				// ordinary whitespace, so the label and the body share one paragraph.
				if (db.isNamkoronExists(saved_sourah_no)) {
					tvNamkoron.setVisibility(View.VISIBLE);
					if(Constants.isBanglaFontSupported){
						tvNamkoron.setText(Html.fromHtml("<b>" + "<font color='#000000'>"+ "সূরার নামকরন"+"ঃ " + "</font></b>" + "\n" + db.getNamkoron(saved_sourah_no).getAnything()), TextView.BufferType.SPANNABLE);

					}else {
						tvNamkoron.setTypeface(fontBN);
						tvNamkoron.setText(Html.fromHtml(BanglaHandler.formatToDisplay("<b>" + "<font color='#000000'>"+ "সূরার নামকরন"+"ঃ " + "</font></b>" + "\n" + db.getNamkoron(saved_sourah_no).getAnything())), TextView.BufferType.SPANNABLE);
					}

				} else {
					tvNamkoron.setVisibility(View.GONE);
				}

				if (db.isSuraShaneNujulExists(saved_sourah_no)) {
					tvShanENujulSura.setVisibility(View.VISIBLE);
					if(Constants.isBanglaFontSupported){
						tvShanENujulSura.setText(Html.fromHtml("<b>" + "<font color='#000000'>"+ "সূরার শানে নুজুলঃ " + "</font></b>" + "\n" + db.getSurahShaneNujul(saved_sourah_no).getAnything()), TextView.BufferType.SPANNABLE);

					}else {
						tvShanENujulSura.setTypeface(fontBN);
						tvShanENujulSura.setText(Html.fromHtml(BanglaHandler.formatToDisplay("<b>" + "<font color='#000000'>"+ "সূরার শানে নুজুলঃ " + "</font></b>" + "\n" + db.getSurahShaneNujul(saved_sourah_no).getAnything())), TextView.BufferType.SPANNABLE);
					}
				} else {
					tvShanENujulSura.setVisibility(View.GONE);
				}

				// Each S entry's text is appended with a trailing ", ", so two entries "3" and "5"
				// give "3, 5, ". The builder stays empty when there are none, and the text is
				// still set below on the hidden view.
				StringBuilder stringShaneNujul=new StringBuilder();
				if (db.isAllAyatExists(saved_sourah_no,"S")) {
					tvShanENujulAyatName.setVisibility(View.VISIBLE);
					if(Constants.isBanglaFontSupported){
						tvShanENujulAyatName.setText("আয়াতের শানে-নুজুলঃ ");

					}else {
						tvShanENujulAyatName.setTypeface(fontBN, Typeface.BOLD);
						tvShanENujulAyatName.setText(BanglaHandler.formatToDisplay("আয়াতের শানে-নুজুলঃ "));
					}

					tvShanENujulAyat.setVisibility(View.VISIBLE);
					List<MainQuran> comments = db.getAllAyatPiece(saved_sourah_no, "S");
					Log.d("OWAO: ", ""+comments.size());
					for (int i = 0; i < comments.size(); i++){
						stringShaneNujul.append(comments.get(i).getAnything() + ", ");
					}
				} else {
					tvShanENujulAyatName.setVisibility(View.GONE);
					tvShanENujulAyat.setVisibility(View.GONE);
					Log.d("DDDDDDDDDDDShneNjl", "false");
				}
				// LinkMovementMethod is what routes taps to the ClickableSpans. Without it the
				// spans would be drawn but never receive clicks.
				tvShanENujulAyat.setMovementMethod(LinkMovementMethod.getInstance());
				tvShanENujulAyat.setText(stringShaneNujul, TextView.BufferType.SPANNABLE);
				// The cast works because the text was set with BufferType.SPANNABLE, so the
				// TextView stores it as a Spannable.
				Spannable shneNjLayat = (Spannable) tvShanENujulAyat.getText();
				// A word BreakIterator returns words and separators as separate segments. Only
				// segments that start with a letter or digit get a link and a colour. For "3, 5, "
				// the segments are "3", ",", " ", "5", ",", " ", so only "3" and "5" become links.
				BreakIterator shneNjLayatBreakIterator = BreakIterator.getWordInstance(Locale.US);
				shneNjLayatBreakIterator.setText(stringShaneNujul.toString());
				int shneNjLayatstart = shneNjLayatBreakIterator.first();
				for (int end = shneNjLayatBreakIterator.next(); end != BreakIterator.DONE; shneNjLayatstart = end, end = shneNjLayatBreakIterator.next()) {
					String possibleWord = stringShaneNujul.substring(shneNjLayatstart, end);
					if (Character.isLetterOrDigit(possibleWord.charAt(0))) {
						ClickableSpan clickSpan = getClickableSpan(possibleWord);
						shneNjLayat.setSpan(clickSpan, shneNjLayatstart, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						shneNjLayat.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primaryColorDark)), shneNjLayatstart, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}



				// Same build-and-link sequence as above, for the entries stored under code B.
				StringBuilder stringBaykkha=new StringBuilder();
				if (db.isAllAyatExists(saved_sourah_no,"B")) {
					tvBaykkhaName.setVisibility(View.VISIBLE);
					if(Constants.isBanglaFontSupported){
						tvBaykkhaName.setText("আয়াতের ব্যাখ্যাঃ");

					}else {
						tvBaykkhaName.setTypeface(fontBN,Typeface.BOLD);
						tvBaykkhaName.setText(BanglaHandler.formatToDisplay("আয়াতের ব্যাখ্যাঃ"));
					}

					tvBaykkha.setVisibility(View.VISIBLE);
					List<MainQuran> comments = db.getAllAyatPiece(saved_sourah_no, "B");
					Log.d("OWAO: ", ""+comments.size());
					for (int i = 0; i < comments.size(); i++){
						stringBaykkha.append(comments.get(i).getAnything() + ", ");
					}
				} else {
					tvBaykkhaName.setVisibility(View.GONE);
					tvBaykkha.setVisibility(View.GONE);
					Log.d("DDDDDDDDDDDShneNjl", "false");
				}
				tvBaykkha.setMovementMethod(LinkMovementMethod.getInstance());
				tvBaykkha.setText(stringBaykkha, TextView.BufferType.SPANNABLE);
				Spannable baykkha = (Spannable)tvBaykkha.getText();
				BreakIterator iteratorBaykkha = BreakIterator.getWordInstance(Locale.US);
				iteratorBaykkha.setText(stringBaykkha.toString());
				int startBaykkha = iteratorBaykkha.first();
				for (int end = iteratorBaykkha.next();
					 end != BreakIterator.DONE;
					 startBaykkha = end, end = iteratorBaykkha.next()) {
					String possibleWord = stringBaykkha.substring(startBaykkha, end);
					if (Character.isLetterOrDigit(possibleWord.charAt(0))) {
						ClickableSpan clickSpan = getClickableSpan(possibleWord);
						baykkha.setSpan(clickSpan, startBaykkha, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						baykkha.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primaryColorDark)), startBaykkha, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}




				// Same sequence for code T entries.
				StringBuilder stringTika=new StringBuilder();
				if (db.isAllAyatExists(saved_sourah_no,"T")) {
					tvTikaName.setVisibility(View.VISIBLE);
					if(Constants.isBanglaFontSupported){
						tvTikaName.setText("আয়াতের টীকাঃ ");

					}else {
						tvTikaName.setTypeface(fontBN,Typeface.BOLD);
						tvTikaName.setText(BanglaHandler.formatToDisplay("আয়াতের টীকাঃ "));
					}

					tvTika.setVisibility(View.VISIBLE);

					List<MainQuran> comments = db.getAllAyatPiece(saved_sourah_no, "T");
					Log.d("OWAO: ", ""+comments.size());
					for (int i = 0; i < comments.size(); i++){
						stringTika.append(comments.get(i).getAnything() + ", ");
					}
				} else {
					tvTikaName.setVisibility(View.GONE);
					tvTika.setVisibility(View.GONE);
					Log.d("DDDDDDDDDDDShneNjl", "false");
				}
				tvTika.setMovementMethod(LinkMovementMethod.getInstance());
				tvTika.setText(stringTika, TextView.BufferType.SPANNABLE);
				Spannable tika = (Spannable)tvTika.getText();
				BreakIterator iteratortika = BreakIterator.getWordInstance(Locale.US);
				iteratortika.setText(stringTika.toString());
				int starttika = iteratortika.first();
				for (int end = iteratortika.next();
					 end != BreakIterator.DONE;
					 starttika = end, end = iteratortika.next()) {
					String possibleWord = stringTika.substring(starttika, end);
					if (Character.isLetterOrDigit(possibleWord.charAt(0))) {
						ClickableSpan clickSpan = getClickableSpan(possibleWord);
						tika.setSpan(clickSpan, starttika, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						tika.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primaryColorDark)), starttika, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}



				// Same sequence for code J entries.
				StringBuilder stringJogosutro=new StringBuilder();
				if (db.isAllAyatExists(saved_sourah_no,"J")) {
					tvJogoshutroName.setVisibility(View.VISIBLE);
					if(Constants.isBanglaFontSupported){
						tvJogoshutroName.setText("যোগসূত্রঃ ");

					}else {
						tvJogoshutroName.setTypeface(fontBN,Typeface.BOLD);
						tvJogoshutroName.setText(BanglaHandler.formatToDisplay("যোগসূত্রঃ "));
					}

					tvJogoshutro.setVisibility(View.VISIBLE);
					List<MainQuran> comments = db.getAllAyatPiece(saved_sourah_no, "J");
					Log.d("OWAO: ", ""+comments.size());
					for (int i = 0; i < comments.size(); i++){
						stringJogosutro.append(comments.get(i).getAnything() + ", ");
					}
				} else {
					tvJogoshutroName.setVisibility(View.GONE);
					tvJogoshutro.setVisibility(View.GONE);
					Log.d("DDDDDDDDDDDShneNjl", "false");
				}
				tvJogoshutro.setMovementMethod(LinkMovementMethod.getInstance());
				tvJogoshutro.setText(stringJogosutro, TextView.BufferType.SPANNABLE);
				Spannable Jogoshutro = (Spannable)tvJogoshutro.getText();
				BreakIterator iteratorJogosutro = BreakIterator.getWordInstance(Locale.US);
				iteratorJogosutro.setText(stringJogosutro.toString());
				int startJogoshutro = iteratorJogosutro.first();
				for (int end = iteratorJogosutro.next();
					 end != BreakIterator.DONE;
					 startJogoshutro = end, end = iteratorJogosutro.next()) {
					String possibleWord = stringJogosutro.substring(startJogoshutro, end);
					if (Character.isLetterOrDigit(possibleWord.charAt(0))) {
						ClickableSpan clickSpan = getClickableSpan(possibleWord);
						Jogoshutro.setSpan(clickSpan, startJogoshutro, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						Jogoshutro.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primaryColorDark)), startJogoshutro, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}



				// Same sequence for code M entries. Unlike the other sections, this one logs
				// neither the count nor the missing case.
				StringBuilder stringMuljiyti=new StringBuilder();
				if (db.isAllAyatExists(saved_sourah_no,"M")) {
					tvMulnitiName.setVisibility(View.VISIBLE);
					if(Constants.isBanglaFontSupported){
						tvMulnitiName.setText("মূলনীতিঃ ");

					}else {
						tvMulnitiName.setTypeface(fontBN,Typeface.BOLD);
						tvMulnitiName.setText(BanglaHandler.formatToDisplay("মূলনীতিঃ "));
					}

					tvMulniti.setVisibility(View.VISIBLE);
					List<MainQuran> comments = db.getAllAyatPiece(saved_sourah_no, "M");
					for (int i = 0; i < comments.size(); i++){
						stringMuljiyti.append(comments.get(i).getAnything() + ", ");
					}
				} else {
					tvMulnitiName.setVisibility(View.GONE);
					tvMulniti.setVisibility(View.GONE);

				}
				tvMulniti.setMovementMethod(LinkMovementMethod.getInstance());
				tvMulniti.setText(stringMuljiyti, TextView.BufferType.SPANNABLE);
				Spannable muljiyti = (Spannable)tvMulniti.getText();
				BreakIterator iteratorMuljiyti = BreakIterator.getWordInstance(Locale.US);
				iteratorMuljiyti.setText(stringMuljiyti.toString());
				int startMuljiyti = iteratorMuljiyti.first();
				for (int end = iteratorMuljiyti.next();
					 end != BreakIterator.DONE;
					 startMuljiyti = end, end = iteratorMuljiyti.next()) {
					String possibleWord = stringMuljiyti.substring(startMuljiyti, end);
					if (Character.isLetterOrDigit(possibleWord.charAt(0))) {
						ClickableSpan clickSpan = getClickableSpan(possibleWord);
						muljiyti.setSpan(clickSpan, startMuljiyti, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						muljiyti.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primaryColorDark)), startMuljiyti, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}

			} else {
				// For other languages the drawer stays locked closed, so the drawer views bound
				// above are never used.
				mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			}

			// Every entry to the screen resets the shared playback flags and the menu label, so
			// state left by another screen does not carry over.
			Constants.mediaPlayerstarted=false;
			if(Constants.isBanglaFontSupported){
				Constants.menuNameOne = Constants.localizedString.getPlayVerseByVerse();
			}else{
				Constants.menuNameOne = "Play verse by verse";
			}


			context = this;

			isaudiocomplete=false;

			indexStart=0;


			// Clearing the range player and fileNameList here lets the first startMediaPlayer call
			// pass its gate.
			mMediaPlayer = null;


			Constants.isEnableAllplay=false;
			fileNameList=new ArrayList<>();
			currntPlayingIndex=0;
			titleTextview = toolbar.findViewById(R.id.toolbar_title);

			sk = new SharingKit(context);

			// The sura comes from the static field set by the caller, not from the intent extra,
			// so callers must set both. The sura is also saved as the last one opened.
			suraId = HomeSuraListActivity.suraId;

			Utils.putInt(context, "Last_Index_Sura", suraId);

			showTitle();

			listView =  findViewById(R.id.list_view);
			// Any touch on the list shows the previous-sura button, except for sura 1. Returning
			// false lets the list handle the touch and keep scrolling.
			listView.setOnTouchListener((v, event) -> {
				Log.v("today8", "touch paay");
				switch (suraId) {
					case 1:
						break;
					case 114:
						imgPrev.setVisibility(View.VISIBLE);
						break;
					default:
						imgPrev.setVisibility(View.VISIBLE);
						break;
				}

				final Handler handler = new Handler();
				// Cancelling the old timer before scheduling a new one keeps at most one 8-second
				// timer pending.
				if (touchTimer != null) {
					touchTimer.cancel();
				}
				touchTimer = new Timer();
				touchTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						handler.post(() -> {
						});
					}
				}, 8000); // delay in milliseconds
				return false;
			});

			checked = (CheckBox) findViewById(R.id.checked);
			// Switches between the reading layout and the list layout. Both branches keep the
			// screen on.
			checked.setOnCheckedChangeListener((buttonView, isChecked) -> {
				if (isChecked) {
					readingLayout.setVisibility(View.VISIBLE);
					listLayout.setVisibility(View.GONE);
					VersesListActivity2.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

				} else {
					readingLayout.setVisibility(View.GONE);
					listLayout.setVisibility(View.VISIBLE);
					VersesListActivity2.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
			});
		} catch(Exception e){
			// Any failure during setup is only logged. The code after the try block still runs
			// with whatever fields were assigned before the failure.
			Log.v("today8", "1st exception: "+e.getMessage());
			e.printStackTrace();
		}


		// Runs for 35,998,000 ms (9 h 59 min 58 s) with a tick every 1000 ms. It acts as a
		// once-a-second poll of isaudiocomplete, so list updates happen on the main thread even
		// when a background task sets the flag.
		countDownTimer = new MalibuCountDownTimer(35998000, 1000);
		countDownTimer.start();

		// Binds the range-player bar views. popupMethod attaches their click handlers later.
		initializeVerseByVersePlayer();

		// versesItems was reset to an empty list during setup, so the verses load on every normal
		// creation. It stays null only when setup failed before that point.
		if(versesItems != null && versesItems.size() == 0) {
			loadData(suraId, true, true);
		}

		// Seeds default sizes on first run. The seek bar listeners always store size = progress +
		// 10, so these pairs match that rule: Arabic progress 16 gives size 26, and Bangla
		// progress 8 gives size 18. The odd key bangla_fndoont_progress must be used as it is.
		if(Utils.getMyInt(activity,"arabic_font_size")==-1){
			Utils.putInt(activity,"arabic_font_size",18+8);
			Utils.putInt(activity,"arabic_font_progress",8+8);
		}

		if(Utils.getMyInt(activity,"bangla_font_size")==-1){
			Utils.putInt(activity,"bangla_font_size",10+8);
			Utils.putInt(activity,"bangla_fndoont_progress",0+8);
		}

		fabAction();

		// The miu flag opens the floating menu once, on the first launch only.
		if (!Utils.getBoolean(VersesListActivity2.this, "miu")) {
			Utils.putBoolean(VersesListActivity2.this, "miu", true);
			fabMenu.open(true);

		}
	}

	private void initializeVerseByVersePlayer() {
		// The player bar is looked up from the activity layout, while the play dialog's views come
		// from the dialog.
		view_play_verses=findViewById(R.id.play_verses);

		ivBackward = findViewById(R.id.backward);
		ivForward = findViewById(R.id.forward);
		ivPlay = findViewById(R.id.play);
		ivStop = findViewById(R.id.stop);

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void fabAction() {
		// Each menu button closes the menu before acting. The labels come from localizedString,
		// which must be set first.
		fabMenu = (FloatingActionMenu) findViewById(R.id.fabMenu);

		String playAudio = Constants.localizedString.getPlayAudio();

		String tilawatMode=Constants.localizedString.getTilawatMode();

		String changeReciter=Constants.localizedString.getChangeReciter();

		String changeTranslator=Constants.localizedString.getChangeTranslator();

		String increaseDecreaseFont=Constants.localizedString.getIncreaseDecreaseFont();

		FloatingActionButton fabPlayAudio = (FloatingActionButton) findViewById(R.id.fabPlayVerses);
		fabPlayAudio.setLabelText(playAudio);
		fabPlayAudio.setOnClickListener(v -> {

			fabMenu.close(true);

			dialogPlayList();
		});

		FloatingActionButton fabReadingMode = (FloatingActionButton) findViewById(R.id.fabReadingMode);
		fabReadingMode.setLabelText(tilawatMode);
		// Reading mode stops any whole-sura popup player, stores the tilawat flag, passes suraID
		// as an int extra and finishes this screen.
		fabReadingMode.setOnClickListener(v -> {
			fabMenu.close(true);
			stopMoreMediaPlayer();

			Intent intent = new Intent(VersesListActivity2.this, SuraDetailsActivity.class);

			Utils.putBoolean(context, Constants.TELWAT_MODE_IS_ON, true);

			Log.v("today5", "suraID: "+suraId);

			intent.putExtra("suraID", suraId);
			startActivity(intent);
			finish();
		});

		FloatingActionButton fabTransliteration = findViewById(R.id.fabTransliteration);

		// The transliteration toggle exists only for Bangla. The will_show_transliteration
		// preference defaults to true, and the label always names what the next tap will do.
		// notifyDataSetChanged makes getView read the new value.
		if (Constants.LANGUAGE_CODE.equals("bn")) {
			fabTransliteration.setVisibility(View.VISIBLE);

			// change button label
			if (Utils.getBoolean(context, "will_show_transliteration", true)) {
				fabTransliteration.setLabelText(getResources().getString(R.string.show_without_transliteration));
			} else {
				fabTransliteration.setLabelText(getResources().getString(R.string.show_with_transliteration));
			}

			fabTransliteration.setOnClickListener(v -> {
				if (Utils.getBoolean(context, "will_show_transliteration", true)) {
					Utils.putBoolean(context, "will_show_transliteration", false);
					fabTransliteration.setLabelText(getResources().getString(R.string.show_with_transliteration));
				} else {
					Utils.putBoolean(context, "will_show_transliteration", true);
					fabTransliteration.setLabelText(getResources().getString(R.string.show_without_transliteration));
				}

				adapter.notifyDataSetChanged();
			});
		} else {
			fabTransliteration.setVisibility(View.GONE);
		}




		FloatingActionButton fabChangeQari = (FloatingActionButton) findViewById(R.id.fabChangeQari);

		fabChangeQari.setLabelText(changeReciter);
		fabChangeQari.setOnClickListener(v -> {
			fabMenu.close(true);
			stopMoreMediaPlayer();
			stopVerseByVersePlaying();
			reciterChoiceDialogMenu(context);
		});


		FloatingActionButton fabTranslator = (FloatingActionButton) findViewById(R.id.fabTranslator);
		fabTranslator.setLabelText(changeTranslator);

		Log.e("qdev","ayat "+Constants.localizedString.getTableAyatMeaning());
		// The translator button is hidden when the translation table offers exactly one
		// translator, since there is nothing to switch to.
		if(DatabaseAccessor.getQuranTranslators(Constants.localizedString.getTableAyatMeaning()).size()==1){

			fabTranslator.setVisibility(View.GONE);

		}


		fabTranslator.setOnClickListener(v -> {
			fabMenu.close(true);
			translatorChoiceDialog(activity);
		});



		FloatingActionButton fabFontSize = (FloatingActionButton) findViewById(R.id.fabFontSize);
		fabFontSize.setLabelText(increaseDecreaseFont);
		fabFontSize.setOnClickListener(v -> {
			fabMenu.close(true);
			setFontSize();
		});
	}
	private Dialog dialog;
	/**
	 * The font dialog sits at the bottom with no dim, so the list stays visible while sizes change
	 * live through notifyDataSetChanged.
	 */
	private void setFontSize() {
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.quran_dialog_font_size);
		dialog.setCancelable(true);


		TextView tvArabicFontSize = (TextView) dialog.findViewById(R.id.tv_arabic_font_size);
		tvArabicFontSize.setText(Constants.localizedString.getArabicFont());
		TextView tvBanglaFontSize = (TextView) dialog.findViewById(R.id.tv_bangla_font);
		tvBanglaFontSize.setText(Constants.localizedString.getNativeFont());

		Window thisWindow = dialog.getWindow();
		WindowManager.LayoutParams params = thisWindow.getAttributes();
		// FLAG_DIM_BEHIND is added with a dim amount of 0.0, so the window behind gets no visible
		// darkening.
		params.y = 0;
		params.dimAmount = 0.0f;
		params.flags = params.flags | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		thisWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

		thisWindow.setAttributes(params);

		SeekBar seekBarArabicFontSize=(SeekBar)dialog.findViewById(R.id.seekBar_ar);
		SeekBar seekBarBanglaFontSize=(SeekBar)dialog.findViewById(R.id.seekBar_bn);

		setTextSize(seekBarArabicFontSize,seekBarBanglaFontSize);
		dialog.show();

	}
	/**
	 * Seeds each seek bar from its saved progress, falling back to 20 (Arabic) or 7 (Bangla) when
	 * the stored value is -1. Each change stores the raw progress and the size as progress + 10:
	 * progress 16 gives Arabic size 26, which getView draws at 26 × 1.4 = 36.4 sp.
	 */
	private void setTextSize(final SeekBar seekBarArabicFontSize,SeekBar seekBarBanglaFontSize) {
        if(Utils.getInt(activity, "arabic_font_progress")==-1){
            seekBarArabicFontSize.setProgress(20);
        }else{
            seekBarArabicFontSize.setProgress(Utils.getMyInt(activity, "arabic_font_progress"));
        }



        if(Utils.getInt(activity, "bangla_fndoont_progress")==-1){
			seekBarBanglaFontSize.setProgress(7);
         }else{
			seekBarBanglaFontSize.setProgress(Utils.getInt(activity, "bangla_fndoont_progress"));
        }

        seekBarArabicFontSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progress = 0;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                progress = progresValue + 10;
                // The old keys are removed and applied first, then both values are written again
                // through Utils. notifyDataSetChanged then rebinds the visible rows with the new
                // size.
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                editor.remove("arabic_font_progress").remove("arabic_font_size");
                editor.apply();

                Utils.putInt(activity, "arabic_font_progress", seekBar.getProgress());
                Utils.putInt(activity, "arabic_font_size", progress);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // This only updates the listener's local copy. The stored size changes in
                // onProgressChanged.
                progress = seekBar.getProgress() + 10;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

		seekBarBanglaFontSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			int progress = 0;
			@Override
			public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
				progress = progresValue + 10;
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
				editor.remove("bangla_fndoont_progress").remove("bangla_font_size");
				editor.apply();

				Utils.putInt(activity, "bangla_fndoont_progress", seekBar.getProgress());
				Utils.putInt(activity, "bangla_font_size", progress);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				progress = seekBar.getProgress() + 10;
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
    }



	/**
	 * The play dialog layout depends on the translated-audio base URL: the string "404" selects
	 * quran_dialog_play_2, and any other value selects quran_dialog_play_3. The dialog offers
	 * range playback, the whole sura without translation, and the whole sura with translation.
	 */
	private void dialogPlayList() {
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		if (Constants.localizedString.getTranslatedAudioBaseUrl().equals("404")){
			dialog.setContentView(R.layout.quran_dialog_play_2);
		}else{
			dialog.setContentView(R.layout.quran_dialog_play_3);
		}

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCancelable(true);


		tvPlayVerseByVerse = (TextView) dialog.findViewById(R.id.tv_play_verse);
		ivPlayVerseByVerse=(ImageView)dialog.findViewById(R.id.iv_play_verse);
		// The static labels reflect the current state: while a range is playing, the first row
		// offers pause instead of play.
		if (Constants.isEnableAllplay) {
			tvPlayVerseByVerse.setText(Constants.localizedString.getPause());
			ivPlayVerseByVerse.setImageResource(R.drawable.quran_ic_pause);
		} else {
			tvPlayVerseByVerse.setText(Constants.localizedString.getPlayVerseByVerse());
			ivPlayVerseByVerse.setImageResource(R.drawable.quran_ic_play);
		}
		TextView tvPlayWithoutTranslation = (TextView) dialog.findViewById(R.id.tv_play_without_translation);
		TextView tvPlayTranslation = (TextView) dialog.findViewById(R.id.tv_play_translation);

		tvPlayWithoutTranslation.setText(Constants.localizedString.getPlayWithoutTranslation());
		tvPlayTranslation.setText(Constants.localizedString.getPlayWithTranslation());


		View rlPlayVerse = dialog.findViewById(R.id.layout_play_verse);
		// play or pause verse by verse
		rlPlayVerse.setOnClickListener(v -> {
			// When a range is already playing this row stops it. Otherwise it asks for a reciter
			// first if none is saved, and that dialog's OK opens NumberDialog.
			dialog.dismiss();

			stopMoreMediaPlayer();
			Log.v("myage", "ekhane ashe kan??");
			if (Constants.isEnableAllplay) {
				Constants.menuNameOne = Constants.localizedString.getPlayVerseByVerse();
				stopVerseByVersePlaying();
				dismissProgress();
				isAllPause = !isAllPause;
				stopPlaying();
				stopPlayingAll();
				stopMediaPlayer();

				Constants.isEnableAllplay = false;
			} else {

				if(Utils.getReciterValue(context,Constants.KEY_RECITER).isEmpty()){

					reciterChoiceDialog(context);
				}else{

					NumberDialog();
				}
			}

		});

		View rlPlayWithoutTranslation = dialog.findViewById(R.id.layout_play_without_translation);
		// play without translation
		rlPlayWithoutTranslation.setOnClickListener(v -> {
			// A whole-sura play without translation needs a reciter. With none saved, the dialog
			// that picks one starts playback on OK.
			dialog.dismiss();
			stopMoreMediaPlayer();
			stopVerseByVersePlaying();
			if (Utils.getString(context, Constants.KEY_RECITER).equals("")) {
				reciterChoiceDialogForTranslation(context, index, isProgressShowing, false);
			} else {
				playingAllAudioWithoutTranslation(index, isProgressShowing);
			}
		});

		ImageView ivPlayWithTranslation = (ImageView) dialog.findViewById(R.id.iv_play_translation);
		ivPlayWithTranslation.setImageResource(R.drawable.quran_ic_translation_download);

		View rlPlayWithTranslation = dialog.findViewById(R.id.layout_play_translation);
		// play with translation
		rlPlayWithTranslation.setOnClickListener(v -> {
			// Playing with translation does not depend on the reciter; it goes straight to
			// playingAllAudio with isTransltion true.
			dialog.dismiss();
			stopMoreMediaPlayer();
			stopVerseByVersePlaying();
			playingAllAudio(index, isProgressShowing, true);
		});

		ImageView ivPlayWithoutTranslation = (ImageView) dialog.findViewById(R.id.iv_play_without_translation);

		// setReciter runs before the file lookup so the whole-sura folder matches the saved
		// reciter. The icon then shows whether that sura file is already on disk.
		setReciter();

		Utils.getThreeDigits(suraId);

		String fileName = Utils.getThreeDigits(suraId) + ".mp3";

		File file = Downloader.getFile_without_translation(fileName, Constants.RECITER_FOLDER_without_translation);

		if(file.exists() && file.isFile()){
			ivPlayWithoutTranslation.setImageResource(R.drawable.quran_play_with_translation);
		}else{
			ivPlayWithoutTranslation.setImageResource(R.drawable.quran_play_and_download_with_translation);
		}

		dialog.show();

	}

	/**
	 * Does nothing unless a range is flagged as playing. Callers that must force a stop (the stop
	 * button, onPause, the completion listener) first set isEnableAllplay to true so this guard
	 * passes.
	 */
	private void stopVerseByVersePlaying() {
		if (Constants.isEnableAllplay) {
			view_play_verses.setVisibility(View.GONE);
			if(Constants.isBanglaFontSupported){
				Constants.menuNameOne = Constants.localizedString.getPlayVerseByVerse();
			}else{
				Constants.menuNameOne = "Play verse by verse";
			}
			dismissProgress();
			// isAllPause is only flipped, never reset, so after any stop its value depends on how
			// many stops have happened.
			isAllPause = !isAllPause;
			stopPlaying();
			stopPlayingAll();
			stopMediaPlayer();

			Constants.isEnableAllplay = false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling the countdown stops later ticks, which would otherwise keep rebuilding this
		// activity's adapter.
		countDownTimer.cancel();
		if (touchTimer != null) {
			touchTimer.cancel();
		}
		if (Constants.ADD_SHOW_OR_NOT) {

			Constants.ADD_SHOW_OR_NOT = false;

		}

		if (isDrawerOpen()) {
			mDrawerLayout.closeDrawer(leftDrawer);
		}

		if (fabMenu != null && fabMenu.isOpened()) {
			fabMenu.close(true);
		}

		// Repeats the range stop from stopVerseByVersePlaying, then stops whichever whole-sura
		// popup player is playing.
		if (Constants.isEnableAllplay) {
			view_play_verses.setVisibility(View.GONE);
			if (Constants.isBanglaFontSupported) {
				Constants.menuNameOne = Constants.localizedString.getPlayVerseByVerse();
			} else {
				Constants.menuNameOne = "Play verse by verse";
			}
			dismissProgress();
			isAllPause = !isAllPause;
			stopPlaying();
			stopPlayingAll();
			stopMediaPlayer();
			Constants.isEnableAllplay = false;
		}

		if (PopupActivityMethod.mediaPlayer != null && PopupActivityMethod.mediaPlayer.isPlaying()) {
			PopupActivityMethod.popUpView.setVisibility(View.GONE);
			PopupActivityMethod.mediaPlayer.stop();
			Constants.isPopupActivityOpen = false;
		}

		if (PopupActivityMethodWithoutTranslation.mediaPlayer != null && PopupActivityMethodWithoutTranslation.mediaPlayer.isPlaying()) {
			PopupActivityMethodWithoutTranslation.popUpViewWithoutTranslation.setVisibility(View.GONE);
			PopupActivityMethodWithoutTranslation.mediaPlayer.stop();
			Constants.isPopupActivityOpen = false;
		}
		Log.i("DREG", "Back Pressed");
		stopPlaying();
		stopPlayingAll();
		if(dp!=null){
			dp.cancel(true);
		}
		finish();

		// Setting isDownloadadCalled makes later DownloadFileAndPlay tasks skip loading the
		// advertisement.
		Constants.isDownloadadCalled = true;

		if(Constants.isBanglaFontSupported){
			Constants.menuNameOne = Constants.localizedString.getPlayVerseByVerse();
		}else{
			Constants.menuNameOne = "Play verse by verse";
		}
		dismissProgress();
		isAllPause = !isAllPause;
		stopPlaying();
		stopPlayingAll();
		stopMediaPlayer();

		Constants.isEnableAllplay = false;
	}


	/**
	 * The sura name is column 2 of the first row returned by getSura. Without Bangla font support
	 * it goes through BanglaHandler and fontBN.
	 */
	private void showTitle() {
		suraDetails = DatabaseAccessor.getSura(suraId);
		String sura_name = suraDetails.get(0)[2];
		if (Constants.isBanglaFontSupported) {
			titleTextview.setText(sura_name.trim());
		} else {
			titleTextview.setTypeface(fontBN);
			titleTextview.setText(BanglaHandler.formatToDisplay(sura_name.trim()).trim());
		}
	}

	/**
	 * Polls once per second. When a finished verse, forward or back press, or NumberDialog has set
	 * isaudiocomplete, it rebuilds the adapter and moves to the new verse. CountDownTimer calls
	 * back on the thread that created it, which is the main thread here.
	 */
	public class MalibuCountDownTimer extends CountDownTimer {

		MalibuCountDownTimer(long startTime, long interval) {
			super(startTime, interval);

		}

		@Override
		public void onFinish() {

		}

		@Override
		public void onTick(long millisUntilFinished) {

			if(isaudiocomplete){
				isaudiocomplete=false;

				// Using isFirst false enables the highlight. indexStart is one-based, so when
				// verse 5 comes next, row 4 is selected and highlighted.
				adapter = new VersesAdapter(false);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				indexforselection=indexStart-1;
				listView.setSelection(indexforselection);

			}

		}
	}

	/**
	 * Loads the sura's verses off the main thread while a progress dialog shows, then builds the
	 * adapter and restores the saved position. The isFirst flag is passed to the adapter, where it
	 * suppresses the highlight.
	 */
	private void loadData(final int sId, final boolean type, final boolean isFirst) {
		try {

			new AsyncTask<String, String, String>() {
				private ProgressDialog progressDialog;

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					// The sections are cleared before loading, so a fast-scroll query that arrives
					// during the load sees an empty list.
					mSections = new ArrayList<>();

					Log.v("today8", "pre execution shesh1");

					progressDialog = new ProgressDialog(context);
					Log.v("today8", "pre execution shesh2");
					progressDialog.setMessage("Please wait ...");
					progressDialog.show();


					Log.v("today8", "pre execution shesh");
				}

				@Override
				protected String doInBackground(String... f_url) {
					try {

						System.out.println("json table name "+Constants.PREFS_TRANSLATION_TABLE);
						Log.v("today9", "sId: "+sId);
						// The translator chosen in translatorChoiceDialog, the first one while none is.
						String table = com.utils.Utils.getString(activity, Constants.PREFS_TRANSLATION_TABLE, "bnMuhi");
						// When the first read returns nothing, the database is initialised and the
						// read is tried once more.
						versesItems = DatabaseAccessor.getAllVersesBySuraId(sId, table);

						if(versesItems == null || versesItems.size() == 0) {
							DatabaseAccessor.initDB(activity);
							versesItems = DatabaseAccessor.getAllVersesBySuraId(sId, table);
						}
					} catch (Exception e) {
						Log.e("qdev", "error " + e.getMessage());
						e.printStackTrace();
					}
					return null;
				}


				@Override
				protected void onPostExecute(String file_url) {
					try {
						// indexLast starts as the verse count, so range and download checks are
						// bounded by the sura length until NumberDialog sets a range.
						mSections = Utils.getSelections(versesItems.size());
						indexLast =  versesItems.size();

						if(Constants.isBanglaFontSupported){
							Constants.menuNameOne=Constants.localizedString.getPlayVerseByVerse();
						}else {
							Constants.menuNameOne = "Play verse by verse";
						}
						// An empty result makes get(0) throw here. The catch then skips the
						// adapter, the position restore and the dialog dismissal.
						Log.v("today9", "1st line: "+versesItems.get(0).getOther_content());

						adapter = new VersesAdapter(isFirst);
						Log.v("today9", "ekhan thekei kaaj hoy");
						listView.setAdapter(adapter);

						Log.v("today9", "1st line: "+versesItems.get(0).getOther_content());

						setListViewPosition(context);
						progressDialog.dismiss();

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.execute();

		} catch (Exception ev){
			Log.v("today8", "exception paay: "+ev.getMessage());
			ev.printStackTrace();
		}

	}

	/**
	 * key_verses_id is a one-based int extra: 10 selects row 9. A value of -1, or no extra,
	 * restores the saved row and pixel offset for this sura. With key_share_verse present and a
	 * verse id of 1 or more, the share sheet opens for that verse.
	 */
	private void setListViewPosition(Context context) {
		int verse_id = -1;
		if (bundle != null && bundle.containsKey("key_verses_id")) {
			verse_id = bundle.getInt("key_verses_id");
			if (verse_id != -1) {
				listView.setSelection(verse_id - 1);
			} else {
				listView.setSelectionFromTop(Utils.getInt(context, suraId + "POSLISTVIEW"), Utils.getInt(context, suraId + "POSLISTVIEWTOP"));
			}
		} else {
			listView.setSelectionFromTop(Utils.getInt(context, suraId + "POSLISTVIEW"), Utils.getInt(context, suraId + "POSLISTVIEWTOP"));
		}

		if (bundle != null && bundle.containsKey("key_share_verse")) {
			int sharePosition = verse_id - 1;
			if (sharePosition >= 0) {
				shareVerse(sharePosition, versesItems.get(sharePosition).getOther_content().trim());
			}
		}
	}

	/**
	 * Reads the sura row again on every call and also updates the sura_name field. getView calls
	 * this once for each row it binds.
	 */
	private String title() {
		suraDetails = DatabaseAccessor.getSura(suraId);
		sura_name = suraDetails.get(0)[2];
		return sura_name.trim();

	}

	/**
	 * Maps the saved reciter to the folder and URL used for whole-sura files. An empty or unknown
	 * value leaves the previous static values unchanged.
	 */
	private void setReciter() {
		String reciter = Utils.getString(context, Constants.KEY_RECITER);
		Log.v("today7", "1st e call hoy reciter name: " + reciter);
		if (reciter.equals(Constants.reciterMaher)) {
			Log.v("today6", "maher is selected");
			Constants.RECITER_URL_without_translation = "http://www.quran-audio.example/wp-content/uploads/quran/audio/reciters/maher/sura/";
			Constants.RECITER_FOLDER_without_translation = "MAHER_without_translation/";
		} else if (reciter.equals(Constants.reciterJaber)) {
			Log.v("today6", "Jaber is selected");
			Constants.RECITER_URL_without_translation = "http://www.quran-audio.example/wp-content/uploads/quran/audio/reciters/jaber/sura/";
			Constants.RECITER_FOLDER_without_translation = "JABER_without_translation/";
		} else if (reciter.equals(Constants.reciterRahman)) {
			Log.v("today6", "rahman sudais is selected");
			Constants.RECITER_URL_without_translation = "http://www.quran-audio.example/wp-content/uploads/quran/audio/reciters/sudais/sura/";
			Constants.RECITER_FOLDER_without_translation = "RAHMAN_without_translation/";
		} else if (reciter.equals(Constants.reciterMishar)) {
			Log.v("today6", "rahman sudais is selected");
			Constants.RECITER_URL_without_translation = "http://www.quran-audio.example/wp-content/uploads/quran/audio/reciters/alafasy/sura/";
			Constants.RECITER_FOLDER_without_translation = "MISHAR_without_translation/";
		}
	}

	/**
	 * Plays the whole sura without translation. The shared statics are set before either branch,
	 * so the popup player that starts next sees this file's folder, name and URL.
	 */
	private void playingAllAudioWithoutTranslation(int position, boolean isProgressShowing) {
		setReciter();
		String suraID = Utils.getThreeDigits(suraId);
		String fileName = Utils.getThreeDigits(suraId) + ".mp3";
		String url = Constants.RECITER_URL_without_translation + fileName;
		Constants.folderName = Constants.RECITER_FOLDER_without_translation;
		Constants.AudiofileName = fileName;
		Constants.fileName = fileName;
		Constants.fileUrl = url;
		Log.v("DREG", "url: " + url);
		File file = Downloader.getFile_without_translation(fileName, Constants.RECITER_FOLDER_without_translation);
		// A file already on disk starts the popup player at once, after stopping the
		// with-translation popup player so the two do not overlap.
		if (file.exists() && file.isFile()) {
			if (PopupActivityMethod.mediaPlayer != null && PopupActivityMethod.mediaPlayer.isPlaying()) {
				PopupActivityMethod.mediaPlayer.stop();
			}
			new PopupActivityMethodWithoutTranslation().onCreate(context);
		} else if (Utils.isNetworkAvailable(context)) {
			Log.v("today7", "key Reciter: " + Constants.reciterName);
			String reciterName = null;
			// The folder set by setReciter selects the reciter name used in the download title,
			// which reads as "sura name,reciter". An unmatched folder leaves the name null.
			switch (Constants.RECITER_FOLDER_without_translation) {
				case "JABER_without_translation/":
					reciterName = getResources().getString(R.string.qari_jaber);
					break;
				case "RAHMAN_without_translation/":
					reciterName = getResources().getString(R.string.qari_sudais);
					break;
				case "MAHER_without_translation/":
					reciterName = getResources().getString(R.string.qari_muaikili);
					break;
				case "MISHAR_without_translation/":
					reciterName = getResources().getString(R.string.qari_mishary);
					break;
				default:
					break;
			}
			String downloadTitle = title() + "," + reciterName;
			// The download task calls this Handler when it is done. The popup player starts only
			// then, so playback never begins on a partial file.
			new DownloaderTask(this, suraID, downloadTitle, null, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					Constants.AudiofileName = fileName;
					if (PopupActivityMethod.mediaPlayer != null && PopupActivityMethod.mediaPlayer.isPlaying()) {
						PopupActivityMethod.mediaPlayer.stop();
					}
					new PopupActivityMethodWithoutTranslation().onCreate(context);
					super.handleMessage(msg);
				}
			}).execute(fileName, url);
		} else {
			view_play_verses.setVisibility(View.GONE);
			Utils.showToast("No internet", context);
		}
	}

	/**
	 * Binds one row per verse and provides the fast-scroll sections. The isFirst flag, when true,
	 * suppresses the highlight of indexforselection, as on first load and after a translator
	 * change.
	 */
	public class VersesAdapter extends BaseAdapter implements SectionIndexer {
		boolean isFirst;
		private LayoutInflater mInflater;

		public VersesAdapter(boolean isFirst) {
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.isFirst = isFirst;
		}

		public int getCount() {
			return versesItems.size();
		}


		@Override
		public Object getItem(int position) {
			if (versesItems != null && versesItems.size() > position)
				return versesItems.get(position);
			return null;
		}

		/**
		 * Every row reports id 0, so nothing may rely on stable ids from this adapter.
		 */
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Rows are recycled through ViewHolder, so every branch below sets visibility, icons and
		 * text explicitly. A recycled view would otherwise keep the previous verse's state. Any
		 * exception is caught, and the view is returned as far as it was bound.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			final ViewHolder holder;
			try {
				if (view == null) {

					view = mInflater.inflate(R.layout.quran_verses_list_content3, null);
					holder = new ViewHolder();
					holder.mainContainer=(View)view.findViewById(R.id.main_container);

					holder.versesAra = (TextView) view
							.findViewById(R.id.view_verses_ara);

					holder.tvTransliteration=view.findViewById(R.id.tvTransliteration);

					holder.versesOthers = (TextView) view
							.findViewById(R.id.view_verses_others);

					// The extra line spacing is applied only when the row is first inflated, which
					// is enough because recycled rows keep it.
					if (!Constants.isBanglaFontSupported) {
						holder.tvTransliteration.setLineSpacing(holder.tvTransliteration.getPaint().getTextSize() * .5f, 1.0f);
						holder.versesOthers.setLineSpacing(holder.versesOthers.getPaint().getTextSize() * .5f, 1.0f);
					}


					holder.playView = (AppCompatImageView) view
							.findViewById(R.id.playView);

					holder.shareView = (AppCompatImageView) view
							.findViewById(R.id.shareView);
					holder.bookmarkView = (AppCompatImageView) view
							.findViewById(R.id.bookmarkView);

					holder.suraView = (TextView) view
							.findViewById(R.id.suraView);

					holder.detailsView = (AppCompatImageView) view
							.findViewById(R.id.detailsView);

					holder.view=(View)view.findViewById(R.id.view);
					holder.rell=(RelativeLayout)view.findViewById(R.id.rell);

					view.setTag(holder);
				} else
					holder = (ViewHolder) view.getTag();

				// The header block shows only on the first row, and never for suras 1 and 9.
				if(position==0 && suraId!=1 && suraId!=9){
					holder.rell.setVisibility(View.VISIBLE);
				}else{
					holder.rell.setVisibility(View.GONE);
				}

				// The footer view shows only under the last verse.
				if(versesItems.size() ==position+1 ){
					holder.view.setVisibility(View.VISIBLE);
				}else{
					holder.view.setVisibility(View.GONE);
				}

				final String finalBn_translation = versesItems.get(position).getOther_content().trim();

				String arabicContent = versesItems.get(position).getArabic_content();
				// Removes each parenthesised part plus at most one following space. The lazy match
				// handles several groups separately, so "a (1) b (2)" becomes "a b ".
				arabicContent = arabicContent.replaceAll("\\(.*?\\) ?", "");
				holder.versesAra.setText(arabicContent.trim());

				holder.versesAra.setTypeface(fontMeQuran);

				holder.suraView.setVisibility(View.VISIBLE);

				// set details icon
				final String finalAyat_no = versesItems.get(position).getVerse_id();
				// Only the Bangla build looks up per-ayat commentary. The details icon appears
				// when any of the five lookups finds an entry for this sura and verse.
				final String ayat_no = finalAyat_no;

				boolean ayahDetailsAvailable = false;

				if (isBangla) {
					ayahDetailsAvailable = db.isAyatShaneNujulExists("" + suraId, finalAyat_no)
							|| db.isAyatBaykkhaExists("" + suraId, finalAyat_no)
							|| db.isTikaExists("" + suraId, finalAyat_no)
							|| db.isAyatJogoshutroExists("" + suraId, finalAyat_no)
							|| db.isAyatMulnitiExists("" + suraId, finalAyat_no);

				}
				if (!ayahDetailsAvailable) {
					holder.detailsView.setVisibility(View.GONE);
				} else {
					holder.detailsView.setVisibility(View.VISIBLE);
				}
				holder.detailsView.setOnClickListener(v -> ayahDetails(ayat_no, position,finalBn_translation));

				Log.d("DDDDDDDDDDD", suraId+" "+finalAyat_no+" "+db.isAyatShaneNujulExists(""+suraId, finalAyat_no));

				holder.shareView.setImageBitmap(Utils.getBitmapFromResource(context, R.drawable.quran_share));


				// sura name and verse number header
				String headText="(" + title() + " - "
						+ Utils.getBanglaNumber(Integer.parseInt(finalAyat_no)) + ")";
				// The header reads "(sura name - verse number)". For Bangla, the opening and
				// closing parentheses are scaled to 0.84, and fontBN covers characters 1 up to
				// length - 1, the text between them.
				SpannableStringBuilder str = new SpannableStringBuilder(headText);

				if(isBangla){
					int length = headText.length();
					str.setSpan(new RelativeSizeSpan(0.84f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					str.setSpan(new RelativeSizeSpan(0.84f), length-1, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					str.setSpan (new CustomTypefaceSpan(fontBN), 1, length-1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				}

				// Transliteration shows only for Bangla, with a non-empty value and the preference
				// on. Its size is the Bangla size × 1.2, so 18 becomes 21.6 sp.
				if (!isBangla) {
					holder.tvTransliteration.setVisibility(View.GONE);
				} else {
					String ayatTransliteration=versesItems.get(position).getTransliteration().trim();
					if (TextUtils.isEmpty(ayatTransliteration)) {
						holder.tvTransliteration.setVisibility(View.GONE);
					} else if (!Utils.getBoolean(context, "will_show_transliteration", true)) {
						holder.tvTransliteration.setVisibility(View.GONE);
					} else {
						holder.tvTransliteration.setVisibility(View.VISIBLE);

						holder.tvTransliteration.setTypeface(fontBN,Typeface.ITALIC);
						holder.tvTransliteration.setText(ayatTransliteration);
						holder.tvTransliteration.setTextSize(((float) (Utils.getMyInt(activity, "bangla_font_size")*(double) 1.2f)));
					}
				}


				// When the word-note text occurs in the translation, its first occurrence
				// (indexOf) becomes a red, underlined link to DetailsActivity. Without that match
				// the plain translation is shown.
				if (db.isAyatWordTikaExists(""+suraId, finalAyat_no) && finalBn_translation.contains(db.getAyatWordTika(""+suraId, finalAyat_no).getTika())) {
					String tika=db.getAyatWordTika(""+suraId, finalAyat_no).getTika();
					Log.d("MIAWWW",tika);
					int start=finalBn_translation.indexOf(tika);
					int end=start+tika .length();

					Spannable spannable = new SpannableString(finalBn_translation);
					ClickableSpan clickableSpan = new ClickableSpan() {
						@Override
						public void onClick(View widget) {
							// On click of text, these tasks will be performed.
							startActivity(new Intent(VersesListActivity2.this, DetailsActivity.class)
									.putExtra("suraId",""+suraId)
									.putExtra("ayat",""+ayat_no)
									.putExtra("sura",versesItems.get(position).getArabic_content())
									.putExtra("suraMeaning",finalBn_translation));
						}
					};

					spannable.setSpan(clickableSpan, start, end, 0);
					spannable.setSpan(new ForegroundColorSpan(Color.RED), start, end, 0);
					spannable.setSpan(new UnderlineSpan(), start, end, 0);

					holder.versesOthers.setMovementMethod(LinkMovementMethod.getInstance());
					holder.versesOthers.setText(spannable, TextView.BufferType.SPANNABLE);
				} else {
					Log.v("MiAw Exis: ", finalAyat_no+" "+db.isAyatWordTikaExists(""+suraId, finalAyat_no));

					holder.versesOthers.setTypeface(fontBN);
					if (Constants.isBanglaFontSupported) {
						holder.versesOthers.setText(finalBn_translation);
					} else {
						holder.versesOthers.setText(BanglaHandler.formatToDisplay(finalBn_translation).trim());
					}
				}

				holder.suraView.setText(str);

				// Sizes scale the stored preferences. Arabic is × 1.4, so 26 gives 36.4 sp. The
				// header is Bangla size × 1.2 (else × 0.9), and the translation is × 1.29 (else ×
				// 1.0), so 18 gives 23.22 sp in Bangla.
				holder.versesAra.setTextSize((float) (Utils.getMyInt(activity, "arabic_font_size")*1.4));
				holder.suraView.setTextSize((float) (Utils.getMyInt(activity, "bangla_font_size")*(isBangla?1.2:0.9)));
				holder.versesOthers.setTextSize((float) (Utils.getMyInt(activity, "bangla_font_size")*(isBangla?1.29:1.0)));
				holder.versesAra.setVisibility(View.VISIBLE);
				holder.versesOthers.setVisibility(View.VISIBLE);

				// The pause icon appears only on the row in tempIndex while isPause is false.
				// Other rows show play when the verse file for the current reciter is on disk, and
				// download-and-play otherwise.
				if (isPause || tempIndex != position) {
					if (does_ayat_exists(position,false)) {
						holder.playView.setImageBitmap(Utils.getBitmapFromResource(context, R.drawable.ic_quran_play));
					} else {
						holder.playView.setImageBitmap(Utils.getBitmapFromResource(context, R.drawable.ic_quran_download_and_play));
					}
				} else {
					holder.playView.setImageBitmap(Utils.getBitmapFromResource(context, R.drawable.ic_quran_pause));
				}

				// On the first bind ever (the quran_play preference is 0), the play icon is forced
				// and the preference is set to 1.
				if (Utils.getInt(context, "quran_play") == 0) {
					holder.playView.setImageResource(R.drawable.ic_quran_play);
					Utils.putInt(context, "quran_play", 1);
				}

				// With isPause true nothing is playing, so every player is stopped and this verse
				// starts. Below API 23 it plays directly; from 23 on it goes through prepareAudio,
				// which checks storage permissions. Otherwise the click stops playback. The
				// adapter is rebuilt either way so every row's icon updates.
				holder.playView.setOnClickListener(v -> {

					if (isPause) {
						stopMediaPlayer();
						tempIndex = position;
						indexforselection = position;
						Log.v("today", "change ta dekha jabe");
						stopPlaying();
						stopPlayingAll();
						stopMediaPlayer();

						Constants.isEnableAllplay = false;
						if (Build.VERSION.SDK_INT < 23) {
							Log.v("today", "marshmallow pay nai");
							isPause = !isPause;

							playingAudio(position, true, holder.playView, false);

							Log.v("today", "marshmallow er niche");
						} else {

							Log.v("today", "marshmallow paise");
							prepareAudio(position, true, holder.playView, false);
						}
					} else {
						isPause = !isPause;
						tempIndex = -1;
						indexforselection = position;
						stopPlaying();
						stopMediaPlayer();

					}
					adapter = new VersesAdapter(false);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					listView.setSelection(indexforselection);

					view_play_verses.setVisibility(View.GONE);

				});

				holder.shareView.setOnClickListener(v -> shareVerse(position, versesItems.get(position).getOther_content().trim()));
				// A bookmark is a preference "bookmark"+id that holds the id; an empty string
				// means not bookmarked, and the click toggles between the two.
				final String id = versesItems.get(position).getId();
				if (Utils.getString(context, "bookmark" + id).equals("")) {
					holder.bookmarkView.setImageBitmap(Utils.getBitmapFromResource(context, R.drawable.quran_bookmark_plus));
				}else {
					holder.bookmarkView.setImageBitmap(Utils.getBitmapFromResource(context, R.drawable.quran_bookmark_minus));
				}

				holder.bookmarkView.setOnClickListener(v -> {
					stopPlaying();
					stopPlayingAll();
					index = -1;
					indexforselection=position;
					if (Utils.getString(context, "bookmark" + id).equals("")) {
						Utils.putString(context, "bookmark" + id, id);
						holder.bookmarkView.setImageBitmap(Utils.getBitmapFromResource(context, R.drawable.quran_bookmark_minus));
						Toast.makeText(getApplicationContext(), Constants.localizedString.getAddedToBookmark(), Toast.LENGTH_SHORT).show();
					} else {
						Utils.putString(context, "bookmark" + id, "");
						holder.bookmarkView.setImageBitmap(Utils.getBitmapFromResource(context, R.drawable.quran_bookmark_plus));
						Toast.makeText(getApplicationContext(), Constants.localizedString.getRemovedFromBookmark(), Toast.LENGTH_SHORT).show();
					}

				});

				//set background color for continue play
				if (indexforselection == position && !isFirst && indexforselection<indexLast) {
					// The highlight needs three conditions: the row equals indexforselection, the
					// adapter was built with isFirst false, and the row is below indexLast.
					view.setBackgroundColor(com.utils.Utils.getActualColor(R.color.window_bg_dark));
				} else {

					view.setBackgroundColor(com.utils.Utils.getActualColor(R.color.window_bg));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return view;
		}

		@Override
		public int getPositionForSection(int section) {
			// Section labels are parsed as numbers. A label above 0 is treated as one-based and
			// turned into a row (5 gives row 4), while 0 maps to row 0.
			int pos = Integer.parseInt(mSections.get(section));
			if (pos > 0) {
				pos = pos - 1;
				return pos;
			} else {
				return pos;
			}
		}

		@Override
		public int getSectionForPosition(int position) {
			Log.i("DREG", "Selection = " + position);
			// This returns the label's numeric value at the row's index in mSections, not a
			// section index.
			return Integer.parseInt(mSections.get(position));
		}

		@Override
		public Object[] getSections() {
			return mSections.toArray(new String[mSections.size()]);
		}

		class ViewHolder {
			View mainContainer;
			TextView versesAra;

			TextView tvTransliteration;

			TextView versesOthers;
			AppCompatImageView playView;
			AppCompatImageView shareView;
			AppCompatImageView bookmarkView;

			TextView suraView;
			AppCompatImageView detailsView;
			View view;
			RelativeLayout rell;

		}
	}

	/**
	 * Plays one verse file, named from the three-digit verse number (position + 1) in the reciter
	 * folder. The URL is RECITER_URL + three-digit sura + file name. A file on disk plays at once;
	 * otherwise it is downloaded first, and DownloadFileAndPlay with isAll false plays it when
	 * done.
	 */
	private void playingAudio(int position, boolean isProgressShowing, ImageView playView, boolean isTranslation) {
		String suraID = Utils.getThreeDigits(suraId);
		String fileName = Utils.getThreeDigits(position + 1) + ".mp3";
		String url = Constants.RECITER_URL + suraID + fileName;

		File file = Downloader.getFile(suraID, fileName, isTranslation, Constants.RECITER_FOLDER);
		Log.e("qdev  Downloader", "suraID=  " + suraID + "  fileName= " + fileName);
		if (file != null && file.exists() && file.isFile()) {
			Log.v("today", "ret file exist kore");
			mediaPlayer = MediaPlayerUtils.playFile(context, file, (mp) -> {

				// On completion the player is released, the list is rebuilt so the icon returns to
				// play, isPause is flipped back and tempIndex is cleared.
				releaseMediaPlayer(mp);
				adapter = new VersesAdapter(false);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				listView.setSelection(indexforselection);
				isPause = !isPause;
				tempIndex = -1;
				stopPlaying();
			});

		} else {
			Log.v("today", "ret file exist kore na");
			// A running download is cancelled before a new one starts, because only one task is
			// tracked in dp.
			if (dp != null) {
				dp.cancel(true);
				dp = null;

				stopPlaying();
			}

			if (Utils.isNetworkAvailable(context)) {

				dp = new DownloadFileAndPlay(suraID, fileName, url, isProgressShowing, false, playView, isTranslation, false);
				Log.e("Download", "suraID=" + suraID + "  fileName= " + fileName + " url=" + url);
				dp.execute();
			} else {

				view_play_verses.setVisibility(View.GONE);
				Utils.showToast("No internet", context);
			}
		}
	}

	/**
	 * Stops at most one popup player: the without-translation player is checked only when the
	 * with-translation one is not playing.
	 */
	private void stopMoreMediaPlayer() {
		if (PopupActivityMethod.mediaPlayer != null && PopupActivityMethod.mediaPlayer.isPlaying()) {
			PopupActivityMethod.popUpView.setVisibility(View.GONE);
			PopupActivityMethod.mediaPlayer.stop();
			Constants.isPopupActivityOpen = false;

		} else if (PopupActivityMethodWithoutTranslation.mediaPlayer != null && PopupActivityMethodWithoutTranslation.mediaPlayer.isPlaying()) {
			PopupActivityMethodWithoutTranslation.popUpViewWithoutTranslation.setVisibility(View.GONE);
			PopupActivityMethodWithoutTranslation.mediaPlayer.stop();
			Constants.isPopupActivityOpen = false;
		}
	}

	void dismissProgress() {
		try {
			if (progress != null && progress.isShowing()) {
				progress.dismiss();
			}
		} catch (Exception ignore) {
		}
	}

	/**
	 * Toggles mediaPlayer between pause and play. On the first start the seek bar maximum is set
	 * to the duration in ms; the oneTimeOnly gate keeps that from happening again. UpdateAudioTime
	 * then keeps polling while playback continues.
	 */
	public void play(View view) {
		if (isPlaying) {
			isPlaying = false;
			mediaPlayer.pause();
			playImageView.setImageResource(R.drawable.quran_player);

		} else {

			playImageView.setImageResource(R.drawable.quran_player_pause);
			isPlaying = true;
			mediaPlayer.start();
			view_play_verses.setVisibility(View.VISIBLE);


			finalTime = mediaPlayer.getDuration();

			if (oneTimeOnly == 0) {
				seekBar.setMax((int) finalTime);
				oneTimeOnly = 1;
			}

			myHandler.postDelayed(UpdateAudioTime, 100);
		}
	}

	private int oneTimeOnly = 0;

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 0:
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
					Log.v("today", "allow kora hoise");
					isPause = !isPause;
					playingAudio(positionN, isProgressShowingN, playViewN, isTransltionN);

				} else {
					Log.v("today", "deny kora hoise");
				}
				return;
		}
	}

	/**
	 * The arguments are saved first, so a permission prompt can resume the same verse from
	 * onRequestPermissionsResult.
	 */
	private void prepareAudio(int position, boolean isProgressShowing, ImageView playView, boolean isTransltion) {
		positionN = position;
		isProgressShowingN = isProgressShowing;
		playViewN = playView;
		isTransltionN = isTransltion;

		int hasReadPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
		int hasWritePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

		if (hasReadPermission == PackageManager.PERMISSION_GRANTED && hasWritePermission == PackageManager.PERMISSION_GRANTED) {
			isPause = !isPause;
			playingAudio(position, isProgressShowing, playView, isTransltion);

		} else {
			//audio permission is not granted, request!
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
		}
	}

	/**
	 * Uses the same folder and file rule as playingAudio, so the row icon matches what a play
	 * click would find on disk.
	 */
	private boolean does_ayat_exists(int position, boolean isTransltion) {
		Log.d("DREGDREG vs", "position: " + position + ", isTransltion: " + isTransltion + ", suraId: " + suraId);
		String suraID = Utils.getThreeDigits(suraId);
		String fileName = Utils.getThreeDigits(position + 1) + ".mp3";
		String url = Constants.RECITER_URL + suraID + fileName;

		File file = Downloader.getFile(suraID, fileName, isTransltion, Constants.RECITER_FOLDER);

		return file.exists() && file.isFile();

	}

	/**
	 * With translation, one whole-sura file from the language's folder goes to the popup player.
	 * Without translation, it steps through per-verse files: each DownloadFileAndPlay with isAll
	 * increments index and calls this again until index passes indexLast. Playback itself is
	 * driven by startMediaPlayer through indexStart.
	 */
	private void playingAllAudio(final int position, final boolean isProgressShowing, final boolean isTransltion) {


		String suraID;
		String fileName;
		String url;


			suraID = Utils.getThreeDigits(suraId);

		if (isTransltion) {
			fileName = Utils.getThreeDigits(suraId) + ".mp3";
			url = Constants.localizedString.getTranslatedAudioBaseUrl()+fileName;
			Log.v("DREG", "url: "+url+" && lang: "+Constants.localizedString.getLanguageName()+", "+Constants.LANGUAGE_CODE);

			Constants.folderName = Constants.LANGUAGE_CODE + "/" + suraID;
			Constants.AudiofileName = fileName;

			Constants.fileName = fileName;
			Constants.fileUrl = url;

		} else {


			// Positions 0 and 1 both map to file 001, and position p above 0 maps to file p. A
			// range 5..7 starts with index 4, so the chain requests 004, 005, 006 and 007, then
			// stops at index 8.
			if (position == 0) {
				fileName = Utils.getThreeDigits(position + 1) + ".mp3";
			} else {
				fileName = Utils.getThreeDigits(position) + ".mp3";

			}

			url = Constants.RECITER_URL + suraID + fileName;
		}
		File file = Downloader.getFile(suraID, fileName, isTransltion, Constants.RECITER_FOLDER);
		if (file.exists() && file.isFile()) {

			if (isTransltion) {
				if(PopupActivityMethodWithoutTranslation.mediaPlayer != null && PopupActivityMethodWithoutTranslation.mediaPlayer.isPlaying()){
					PopupActivityMethodWithoutTranslation.mediaPlayer.stop();

				}
				new PopupActivityMethod().onCreate(context);
			} else {


				// With the file on disk, the first call starts the range player if none exists. A
				// download task still runs with isfileexists true, so its completion moves the
				// chain on without starting another player.
				dismissProgress();
				if (index < indexLast) {
					dismissProgress();
					if (mMediaPlayer == null) {
						startMediaPlayer(position, isTransltion, false);
					}
				}

				if (index <= indexLast) {

					dp = new DownloadFileAndPlay(suraID, fileName, url, false, true, isTransltion, true);
					if (Build.VERSION.SDK_INT >= 11) {
						dp.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						dp.execute();
					}
				}
			}


		} else {
			if (isTransltion) {
				if (Utils.isNetworkAvailable(context)) {
					new DownloaderTask(this, suraID, fileName, null, new Handler() {
						@Override
						public void handleMessage(Message msg) {
							Constants.AudiofileName = fileName;
							if(PopupActivityMethodWithoutTranslation.mediaPlayer != null && PopupActivityMethodWithoutTranslation.mediaPlayer.isPlaying()){
								PopupActivityMethodWithoutTranslation.mediaPlayer.stop();

							}
							new PopupActivityMethod().onCreate(context);
							super.handleMessage(msg);
						}
					}).execute(fileName, url);
				} else {

					view_play_verses.setVisibility(View.GONE);
					Utils.showToast("No internet", context);
				}
			} else {
				if (Utils.isNetworkAvailable(context)) {

					if (index <= indexLast) {
						System.out.println("json check five ");
						System.out.println("json is progress showing "+isProgressShowing);
						System.out.println("json is filename  "+fileName);
						dp = new DownloadFileAndPlay(suraID, fileName, url, isProgressShowing, true, isTransltion, false);
						System.out.println("json check six ");
						Constants.isFrodDownload=true;
						if (Build.VERSION.SDK_INT >= 11) {
							dp.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						} else {
							dp.execute();
						}
					}

				} else {
					// Offline, the bar stays visible only if this sura's first verse file exists
					// for the reciter; otherwise range playback is cancelled with a toast.
					String sPath = Constants.getRoot() + "/Quran_APP/" + Constants.RECITER_FOLDER + suraID + "/001.mp3";
					Log.d("MOROG", sPath);
					File f = new File(sPath);
					if (f.exists()) {

						showPlayerLayout();
					} else {
						hidePlayerLayout();
						Utils.showToast("No internet", context);
						Constants.isEnableAllplay = false;

					}

				}
			}
		}

	}

	private boolean isPause = true;

	/**
	 * Downloads one verse file, then plays it or continues a chain. isAll marks chain mode for
	 * range playback. isfileexists tells onPostExecute not to start a player, because the caller
	 * already did. playView is set only by the eight-argument constructor.
	 */
	class DownloadFileAndPlay extends AsyncTask<String, String, String> {
		String suraID;
		String fileName;
		String url;
		boolean isProgressShowing;
		boolean isAll;
		boolean isTranslation;
		boolean isfileexists;

		ImageView playView;

		public DownloadFileAndPlay(String suraID, String fileName, String url, boolean isProgressShowing, boolean isAll, boolean isTranslation, boolean isfileexists) {
			this.suraID = suraID;
			this.fileName = fileName;
			this.url = url;
			this.isProgressShowing = isProgressShowing;
			this.isAll = isAll;
			this.isTranslation = isTranslation;
			this.isfileexists=isfileexists;
		}

		public DownloadFileAndPlay(String suraID, String fileName, String url, boolean isProgressShowing, boolean isAll, ImageView playView, boolean isTranslation, boolean isfileexists) {
			this.suraID = suraID;
			this.fileName = fileName;
			this.url = url;
			this.isProgressShowing = isProgressShowing;
			this.isAll = isAll;
			this.playView = playView;
			this.isTranslation = isTranslation;
			this.isfileexists=isfileexists;
		}


		/**
		 * Shows the shared dialog again when isProgressShowing is true and dismisses it otherwise.
		 * onPreExecute always shows it first, so the net result follows the flag.
		 */
		void showProgress() {
			try {
				if (isProgressShowing) {

					progress.dismiss();
					progress.show();
				} else {
					progress.dismiss();
				}
			} catch (Exception ignore) {
			}
		}


		@Override
		protected void onPreExecute() {
			// The advertisement loads only until isDownloadadCalled is set, which onDestroy does.
			if (!Constants.isDownloadadCalled) {
				Utils.loadAdvertisement(VersesListActivity2.this);
			}
			progress = new ProgressDialog(context);
			progress.setMessage(Constants.localizedString.getDownloading());
			progress.show();
			showProgress();
		}

		void dismissProgress() {
			try {
				if (progress.isShowing()) {
					progress.dismiss();
				}
			} catch (Exception ignore) {
			}
		}


		@Override
		protected String doInBackground(String... f_url) {
			try {
				Log.i("DREG", "File Name=" + fileName);
				Log.i("DREG", "Url =" + url);
				// This flag is set before each download call. Any download error is only logged,
				// and onPostExecute decides what to do from whether the file now exists.
				Constants.FROM_VERSES_LIST_ACTIVITY_2 = true;



				Downloader.downloadFile(suraID, fileName, url, context, isTranslation, Constants.RECITER_FOLDER);


			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {
			if (progress.isShowing()) {
				progress.dismiss();
			}
			// When the lookup finds no file, nothing happens, which also ends an isAll chain at
			// this step.
			File file = Downloader.getFile(suraID, fileName, false, Constants.RECITER_FOLDER);
			if (file.exists() && file.isFile()) {
				if (isTranslation) {

					Constants.isFrodDownload=true;
					if(PopupActivityMethodWithoutTranslation.mediaPlayer != null && PopupActivityMethodWithoutTranslation.mediaPlayer.isPlaying()){
						PopupActivityMethodWithoutTranslation.mediaPlayer.stop();

					}else if(PopupActivityMethodWithoutTranslation.mediaPlayer != null) {
						PopupActivityMethodWithoutTranslation.mediaPlayer = null;
					}
					new PopupActivityMethod().onCreate(context);
				} else {
					// In chain mode the range player starts here only when none exists and the
					// caller had no file. index then moves to the next verse and the chain
					// continues through playingAllAudio.
					if (isAll) {
						if (isAll && index < indexLast) {
							dismissProgress();
						}
						if (mMediaPlayer == null && !isfileexists) {
							System.out.println("json called from onpost");
							stopMediaPlayer();
							startMediaPlayer(index, false, false);
						}

						index++;
						System.out.println("json index in on post "+index);
						playingAllAudio(index, false, false);
					} else {
						// Single-verse mode plays the downloaded file once, with the same
						// completion reset as playingAudio.
						dismissProgress();

						mediaPlayer = MediaPlayerUtils.playFile(context, file, (mp) -> {

							releaseMediaPlayer(mp);
							adapter = new VersesAdapter(false);
							listView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							listView.setSelection(indexforselection);
							isPause = !isPause;
							tempIndex = -1;
							stopPlaying();

						});


					}
				}


			}
		}
	}

	/**
	 * The only tracked download task. Starting a new one through playingAudio or playingAllAudio
	 * replaces it, and the stop methods cancel it.
	 */
	private DownloadFileAndPlay dp;
	/**
	 * Row whose single verse is playing; -1 means none. getView uses it to choose the pause icon.
	 */
	private int tempIndex = -1;

	/**
	 * Set when a range verse starts, finishes or is skipped; the countdown tick clears it after
	 * scrolling the list.
	 */
	private boolean isaudiocomplete=false;


	// progress dialog
	private ProgressDialog progress;
	/**
	 * Player for range playback. stopMediaPlayer() stops, resets, releases and clears it.
	 */
	private MediaPlayer mMediaPlayer;


	/**
	 * stop can throw when the player was never prepared, so the exception is ignored and teardown
	 * continues.
	 */
	private void stopMediaPlayer(MediaPlayer mediaPlayer) {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.stop();
			} catch (Exception ignore) {
			}
		}
	}

	/**
	 * Reciter picker opened from the menu. The four checkboxes act as one radio group: each click
	 * re-checks the tapped box and clears the others. The saved reciter is preselected, with
	 * maherCheckbox as the fallback. OK saves the choice, sets the four reciter statics, and
	 * refreshes rows so the icons reflect files in the new folder.
	 */
	public void reciterChoiceDialogMenu(final Context context) {

		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.quran_layout_reciter_choice_2);
		dialog.setCanceledOnTouchOutside(false);

		TextView tvChangeKari=dialog.findViewById(R.id.tvChangeKari);
		tvChangeKari.setText(Constants.localizedString.getChangeReciter());



		final CheckBox jaberCheckbox = dialog.findViewById(R.id.jaberCheckbox);
		jaberCheckbox.setTypeface(IslamiJindegi.getInstance().getBanglaTypeface());
		jaberCheckbox.setText(BanglaHandler.formatToDisplay(getResources().getString(R.string.qari_jaber)));

		final CheckBox rahmanCheckbox = dialog.findViewById(R.id.rahmanCheckbox);
		rahmanCheckbox.setTypeface(IslamiJindegi.getInstance().getBanglaTypeface());
		rahmanCheckbox.setText(BanglaHandler.formatToDisplay(getResources().getString(R.string.qari_sudais)));

		final CheckBox maherCheckbox = dialog.findViewById(R.id.maherCheckbox);
		maherCheckbox.setTypeface(IslamiJindegi.getInstance().getBanglaTypeface());
		maherCheckbox.setText(BanglaHandler.formatToDisplay(getResources().getString(R.string.qari_muaikili)));

		final CheckBox misharCheckbox = dialog.findViewById(R.id.misharCheckbox);
		misharCheckbox.setTypeface(IslamiJindegi.getInstance().getBanglaTypeface());
		misharCheckbox.setText(BanglaHandler.formatToDisplay(getResources().getString(R.string.qari_mishary)));

		Button mButton = dialog.findViewById(R.id.buttonok);

		mButton.setTypeface(IslamiJindegi.getInstance().getBanglaTypeface());
		mButton.setText(Constants.localizedString.getOk());

		if (Utils.getReciterValue(context, Constants.KEY_RECITER).equalsIgnoreCase(Constants.reciterJaber)) {
			jaberCheckbox.setChecked(true);

		} else if (Utils.getReciterValue(context, Constants.KEY_RECITER).equalsIgnoreCase(Constants.reciterRahman)) {
			rahmanCheckbox.setChecked(true);

		} else if (Utils.getReciterValue(context, Constants.KEY_RECITER).equalsIgnoreCase(Constants.reciterMaher)) {
			maherCheckbox.setChecked(true);

		} else if (Utils.getReciterValue(context, Constants.KEY_RECITER).equalsIgnoreCase(Constants.reciterMishar)) {
			misharCheckbox.setChecked(true);

		} else {
			maherCheckbox.setChecked(true);
		}

		jaberCheckbox.setOnClickListener(view -> {
			jaberCheckbox.setChecked(true);
			maherCheckbox.setChecked(false);
			rahmanCheckbox.setChecked(false);
			misharCheckbox.setChecked(false);
		});

		rahmanCheckbox.setOnClickListener(view -> {


			rahmanCheckbox.setChecked(true);
			maherCheckbox.setChecked(false);
			jaberCheckbox.setChecked(false);
			misharCheckbox.setChecked(false);
		});

		maherCheckbox.setOnClickListener(view -> {

			maherCheckbox.setChecked(true);
			jaberCheckbox.setChecked(false);
			rahmanCheckbox.setChecked(false);
			misharCheckbox.setChecked(false);
		});

		misharCheckbox.setOnClickListener(view -> {

			misharCheckbox.setChecked(true);
			maherCheckbox.setChecked(false);
			jaberCheckbox.setChecked(false);
			rahmanCheckbox.setChecked(false);
		});

		// OK sets both the per-verse folder and URL and the whole-sura folder and URL, so every
		// play path uses the new reciter from the next call on.
		mButton.setOnClickListener(view -> {
			if (jaberCheckbox.isChecked()) {
				Utils.putReciterValue(context, Constants.KEY_RECITER, Constants.reciterJaber);
				Constants.RECITER_FOLDER = "JABER/";
				Constants.RECITER_URL = "http://www.quran-audio.example/wp-content/uploads/quran/audio/reciters/jaber/ayat/";
				Constants.RECITER_FOLDER_without_translation = "JABER_without_translation/";
				Constants.RECITER_URL_without_translation = "http://www.quran-audio.example/wp-content/uploads/quran/audio/reciters/jaber/sura/";

			} else if (rahmanCheckbox.isChecked()) {
				Utils.putReciterValue(context, Constants.KEY_RECITER, Constants.reciterRahman);
				Constants.RECITER_FOLDER = "RAHMAN/";
				Constants.RECITER_URL = "http://www.quran-audio.example/wp-content/uploads/quran/audio/reciters/sudais/ayat/";

				Constants.RECITER_FOLDER_without_translation = "RAHMAN_without_translation/";
				Constants.RECITER_URL_without_translation = "http://www.quran-audio.example/wp-content/uploads/quran/audio/reciters/sudais/sura/";
			} else if (maherCheckbox.isChecked()) {
				Utils.putReciterValue(context, Constants.KEY_RECITER, Constants.reciterMaher);
				Constants.RECITER_FOLDER = "MAHER/";
				Constants.RECITER_URL = "http://www.quran-audio.example/wp-content/uploads/quran/audio/reciters/maher/ayat/";
				Constants.RECITER_FOLDER_without_translation = "MAHER_without_translation/";
				Constants.RECITER_URL_without_translation = "http://www.quran-audio.example/wp-content/uploads/quran/audio/reciters/maher/sura/";
			} else if (misharCheckbox.isChecked()) {
				Utils.putReciterValue(context, Constants.KEY_RECITER, Constants.reciterMishar);
				Constants.RECITER_FOLDER = "MISHAR/";
				Constants.RECITER_URL = "http://www.quran-audio.example/wp-content/uploads/quran/audio/reciters/alafasy/ayat/";
				Constants.RECITER_FOLDER_without_translation = "MISHAR_without_translation/";
				Constants.RECITER_URL_without_translation = "http://www.quran-audio.example/wp-content/uploads/quran/audio/reciters/alafasy/sura/";
			}

			dialog.dismiss();
			adapter.notifyDataSetChanged();
		});


		dialog.show();
	}

	/**
	 * Same picker and save rules as reciterChoiceDialogMenu, but OK goes on to NumberDialog to
	 * start range playback, so it is used when no reciter was saved yet.
	 */
	public void reciterChoiceDialog(final Context context) {

		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.quran_layout_reciter_choice_2);
		dialog.setCanceledOnTouchOutside(false);

		TextView tvChangeKari=dialog.findViewById(R.id.tvChangeKari);
		tvChangeKari.setText(Constants.localizedString.getChangeReciter());



		final CheckBox jaberCheckbox = dialog.findViewById(R.id.jaberCheckbox);
		jaberCheckbox.setTypeface(IslamiJindegi.getInstance().getBanglaTypeface());
		jaberCheckbox.setText(BanglaHandler.formatToDisplay(getResources().getString(R.string.qari_jaber)));

		final CheckBox rahmanCheckbox = dialog.findViewById(R.id.rahmanCheckbox);
		rahmanCheckbox.setTypeface(IslamiJindegi.getInstance().getBanglaTypeface());
		rahmanCheckbox.setText(BanglaHandler.formatToDisplay(getResources().getString(R.string.qari_sudais)));

		final CheckBox maherCheckbox = dialog.findViewById(R.id.maherCheckbox);
		maherCheckbox.setTypeface(IslamiJindegi.getInstance().getBanglaTypeface());
		maherCheckbox.setText(BanglaHandler.formatToDisplay(getResources().getString(R.string.qari_muaikili)));

		final CheckBox misharCheckbox = dialog.findViewById(R.id.misharCheckbox);
		misharCheckbox.setTypeface(IslamiJindegi.getInstance().getBanglaTypeface());
		misharCheckbox.setText(BanglaHandler.formatToDisplay(getResources().getString(R.string.qari_mishary)));

		Button mButton = dialog.findViewById(R.id.buttonok);

		mButton.setTypeface(IslamiJindegi.getInstance().getBanglaTypeface());
		mButton.setText(Constants.localizedString.getOk());

		if (Utils.getReciterValue(context, Constants.KEY_RECITER).equalsIgnoreCase(Constants.reciterJaber)) {
			jaberCheckbox.setChecked(true);

		} else if (Utils.getReciterValue(context, Constants.KEY_RECITER).equalsIgnoreCase(Constants.reciterRahman)) {
			rahmanCheckbox.setChecked(true);

		} else if (Utils.getReciterValue(context, Constants.KEY_RECITER).equalsIgnoreCase(Constants.reciterMaher)) {
			maherCheckbox.setChecked(true);

		} else if (Utils.getReciterValue(context, Constants.KEY_RECITER).equalsIgnoreCase(Constants.reciterMishar)) {
			misharCheckbox.setChecked(true);

		} else {
			maherCheckbox.setChecked(true);
		}

		jaberCheckbox.setOnClickListener(view -> {
			jaberCheckbox.setChecked(true);
			maherCheckbox.setChecked(false);
			rahmanCheckbox.setChecked(false);
			misharCheckbox.setChecked(false);
		});

		rahmanCheckbox.setOnClickListener(view -> {


			rahmanCheckbox.setChecked(true);
			maherCheckbox.setChecked(false);
			jaberCheckbox.setChecked(false);
			misharCheckbox.setChecked(false);
		});

		maherCheckbox.setOnClickListener(view -> {

			maherCheckbox.setChecked(true);
			jaberCheckbox.setChecked(false);
			rahmanCheckbox.setChecked(false);
			misharCheckbox.setChecked(false);
		});

		misharCheckbox.setOnClickListener(view -> {

			misharCheckbox.setChecked(true);
			maherCheckbox.setChecked(false);
			jaberCheckbox.setChecked(false);
			rahmanCheckbox.setChecked(false);
		});

		mButton.setOnClickListener(view -> {
			if (jaberCheckbox.isChecked()) {
				Utils.putReciterValue(context, Constants.KEY_RECITER, Constants.reciterJaber);
				Constants.RECITER_FOLDER = "JABER/";
				Constants.RECITER_URL = "http://www.quran-audio.example/wp-content/uploads/quran/audio/reciters/jaber/ayat/";
				Constants.RECITER_FOLDER_without_translation = "JABER_without_translation/";
				Constants.RECITER_URL_without_translation = "http://www.quran-audio.example/wp-content/uploads/quran/audio/reciters/jaber/sura/";

			} else if (rahmanCheckbox.isChecked()) {
				Utils.putReciterValue(context, Constants.KEY_RECITER, Constants.reciterRahman);
				Constants.RECITER_FOLDER = "RAHMAN/";
				Constants.RECITER_URL = "http://www.quran-audio.example/wp-content/uploads/quran/audio/reciters/sudais/ayat/";

				Constants.RECITER_FOLDER_without_translation = "RAHMAN_without_translation/";
				Constants.RECITER_URL_without_translation = "http://www.quran-audio.example/wp-content/uploads/quran/audio/reciters/sudais/sura/";
			} else if (maherCheckbox.isChecked()) {
				Utils.putReciterValue(context, Constants.KEY_RECITER, Constants.reciterMaher);
				Constants.RECITER_FOLDER = "MAHER/";
				Constants.RECITER_URL = "http://www.quran-audio.example/wp-content/uploads/quran/audio/reciters/maher/ayat/";
				Constants.RECITER_FOLDER_without_translation = "MAHER_without_translation/";
				Constants.RECITER_URL_without_translation = "http://www.quran-audio.example/wp-content/uploads/quran/audio/reciters/maher/sura/";
			} else if (misharCheckbox.isChecked()) {
				Utils.putReciterValue(context, Constants.KEY_RECITER, Constants.reciterMishar);
				Constants.RECITER_FOLDER = "MISHAR/";
				Constants.RECITER_URL = "http://www.quran-audio.example/wp-content/uploads/quran/audio/reciters/alafasy/ayat/";
				Constants.RECITER_FOLDER_without_translation = "MISHAR_without_translation/";
				Constants.RECITER_URL_without_translation = "http://www.quran-audio.example/wp-content/uploads/quran/audio/reciters/alafasy/sura/";
			}

			dialog.dismiss();
			NumberDialog();
		});


		dialog.show();
	}

	/**
	 * Same saving rules, reached from the whole-sura play without translation. OK then starts that
	 * playback with the given position and progress flag. The checkboxes here rely on
	 * checked-change listeners, which clear the other three whenever one becomes checked.
	 */
	public void reciterChoiceDialogForTranslation(final Context context, final int position, final boolean isProgressShowing, final boolean isTransltion) {

		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.quran_layout_reciter_choice_2);
		dialog.setCanceledOnTouchOutside(false);

		TextView tvChangeKari=dialog.findViewById(R.id.tvChangeKari);
		tvChangeKari.setText(Constants.localizedString.getChangeReciter());



		final CheckBox jaberCheckbox = (CheckBox) dialog.findViewById(R.id.jaberCheckbox);

		final CheckBox rahmanCheckbox = (CheckBox) dialog.findViewById(R.id.rahmanCheckbox);

		final CheckBox maherCheckbox = (CheckBox) dialog.findViewById(R.id.maherCheckbox);

		final CheckBox misharCheckbox = (CheckBox) dialog.findViewById(R.id.misharCheckbox);

		Button mButton = (Button) dialog.findViewById(R.id.buttonok);

		mButton.setText(Constants.localizedString.getOk());

		if (Utils.getReciterValue(context, Constants.KEY_RECITER).equalsIgnoreCase(Constants.reciterJaber)) {
			jaberCheckbox.setChecked(true);

		} else if (Utils.getReciterValue(context, Constants.KEY_RECITER).equalsIgnoreCase(Constants.reciterRahman)) {
			rahmanCheckbox.setChecked(true);

		} else if (Utils.getReciterValue(context, Constants.KEY_RECITER).equalsIgnoreCase(Constants.reciterMaher)) {
			maherCheckbox.setChecked(true);

		} else if (Utils.getReciterValue(context, Constants.KEY_RECITER).equalsIgnoreCase(Constants.reciterMishar)) {
			misharCheckbox.setChecked(true);

		} else {
			maherCheckbox.setChecked(true);
		}

		jaberCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
			if (isChecked) {
				maherCheckbox.setChecked(false);
				rahmanCheckbox.setChecked(false);
				misharCheckbox.setChecked(false);
			}

		});

		rahmanCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
			if (isChecked) {
				maherCheckbox.setChecked(false);
				jaberCheckbox.setChecked(false);
				misharCheckbox.setChecked(false);
			}

		});

		maherCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
			if (isChecked) {
				jaberCheckbox.setChecked(false);
				rahmanCheckbox.setChecked(false);
				misharCheckbox.setChecked(false);
			}

		});

		misharCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
			if (isChecked) {
				maherCheckbox.setChecked(false);
				jaberCheckbox.setChecked(false);
				rahmanCheckbox.setChecked(false);
			}

		});

		mButton.setOnClickListener(view -> {
			if (jaberCheckbox.isChecked()) {
				Utils.putReciterValue(context, Constants.KEY_RECITER, Constants.reciterJaber);
				Constants.RECITER_FOLDER = "JABER/";
				Constants.RECITER_URL = "http://www.quran-audio.example/wp-content/uploads/quran/audio/reciters/jaber/ayat/";
				Constants.RECITER_FOLDER_without_translation = "JABER_without_translation/";
				Constants.RECITER_URL_without_translation = "http://www.quran-audio.example/wp-content/uploads/quran/audio/reciters/jaber/sura/";

			} else if (rahmanCheckbox.isChecked()) {
				Utils.putReciterValue(context, Constants.KEY_RECITER, Constants.reciterRahman);
				Constants.RECITER_FOLDER = "RAHMAN/";
				Constants.RECITER_URL = "http://www.quran-audio.example/wp-content/uploads/quran/audio/reciters/sudais/ayat/";

				Constants.RECITER_FOLDER_without_translation = "RAHMAN_without_translation/";
				Constants.RECITER_URL_without_translation = "http://www.quran-audio.example/wp-content/uploads/quran/audio/reciters/sudais/sura/";
			} else if (maherCheckbox.isChecked()) {
				Utils.putReciterValue(context, Constants.KEY_RECITER, Constants.reciterMaher);
				Constants.RECITER_FOLDER = "MAHER/";
				Constants.RECITER_URL = "http://www.quran-audio.example/wp-content/uploads/quran/audio/reciters/maher/ayat/";

				Constants.RECITER_FOLDER_without_translation = "MAHER_without_translation/";
				Constants.RECITER_URL_without_translation = "http://www.quran-audio.example/wp-content/uploads/quran/audio/reciters/maher/sura/";
			} else if (misharCheckbox.isChecked()) {
				Utils.putReciterValue(context, Constants.KEY_RECITER, Constants.reciterMishar);
				Constants.RECITER_FOLDER = "MISHAR/";
				Constants.RECITER_URL = "http://www.quran-audio.example/wp-content/uploads/quran/audio/reciters/alafasy/ayat/";

				Constants.RECITER_FOLDER_without_translation = "MISHAR_without_translation/";
				Constants.RECITER_URL_without_translation = "http://www.quran-audio.example/wp-content/uploads/quran/audio/reciters/alafasy/sura/";
			}

			dialog.dismiss();
			playingAllAudioWithoutTranslation(position, isProgressShowing);
		});


		dialog.show();
	}

	/**
	 * Range picker for verse-by-verse playback. It first stops both whole-sura popup players so
	 * only the range plays, ignoring any exception from them. It restores the saved bismillah and
	 * repeat choices, and prefills "to" with the verse count.
	 */
	private void NumberDialog() {

		try {
			PopupActivityMethod.stopPlaying();

		} catch (Exception e) {

		}

		try {
			PopupActivityMethodWithoutTranslation.stopPlaying();

		} catch (Exception e) {

		}


		Dialog dialog = new Dialog(context);

		dialog.setContentView(R.layout.quran_number_dialog_2);

		dialog.setTitle("Select range");

		bollBismillah = Utils.getheckBoolValue(context, "check_bismillah");
		bolRepeat = Utils.getheckBoolValue(context, "check_repeat");
		TextView from = (TextView) dialog.findViewById(R.id.tv_from);
		TextView to = (TextView) dialog.findViewById(R.id.tv_to);
		from.setTypeface(IslamiJindegi.getInstance().getBanglaTypeface());
		to.setTypeface(IslamiJindegi.getInstance().getBanglaTypeface());
		from.setText(BanglaHandler.formatToDisplay(Constants.localizedString.getFrom()));
		to.setText(BanglaHandler.formatToDisplay(Constants.localizedString.getTo()));
		EditText from_editText = (EditText) dialog.findViewById(R.id.edittext);
		EditText to_editText = (EditText) dialog.findViewById(R.id.edittext_to);
		playBismillahCheckbox = (CheckBox) dialog.findViewById(R.id.check_bismillah);
		repeatCheckbox = (CheckBox) dialog.findViewById(R.id.check_repeat);
		// The bismillah option is hidden for sura 1, and for sura 9 it is both unchecked and
		// hidden.
		if(suraId==1){
			playBismillahCheckbox.setVisibility(View.GONE);
		}else{
			playBismillahCheckbox.setVisibility(View.VISIBLE);
		}
		playBismillahCheckbox.setTypeface(IslamiJindegi.getInstance().getBanglaTypeface());
		repeatCheckbox.setTypeface(IslamiJindegi.getInstance().getBanglaTypeface());
		playBismillahCheckbox.setText(Constants.localizedString.getPlayWithBismillah());
		repeatCheckbox.setText(Constants.localizedString.getRepeatVerses());
		playBismillahCheckbox.setChecked(bollBismillah);
		repeatCheckbox.setChecked(bolRepeat);

		Button button = (Button) dialog.findViewById(R.id.button);

		if (suraId == 9) {
			playBismillahCheckbox.setChecked(false);
			playBismillahCheckbox.setVisibility(View.GONE);
		}

		button.setText(BanglaHandler.formatToDisplay(Constants.localizedString.getOk()));
		to_editText.setText(String.valueOf(versesItems.size()));

		button.setOnClickListener(v -> {
			String str = from_editText.getText().toString();
			String str2 = to_editText.getText().toString();
			// Empty fields show a toast and return early. index and indexStart are assigned before
			// the limits are checked, and on a rejected range they keep those values.
			if (str.isEmpty() || str2.isEmpty()) {
				Utils.showToast("Fill input", context);
				return;
			}
			index = Integer.parseInt(str);
			index = indexStart = Integer.parseInt(str);
			index=index-1;

			bollBismillah = playBismillahCheckbox.isChecked();
			bolRepeat = repeatCheckbox.isChecked();

			indexLast =Integer.parseInt(str2);
			if(str==null||str2==null){
                Utils.showToast("Fill input", context);
            }else if(Integer.parseInt(str2)>versesItems.size()){
                Utils.showToast("Limit exceded", context);
            }

			else {
				if (indexStart > indexLast) {
					Utils.showToast("Invalid range", context);
				}else{

					// On a valid range, from 3 to 7 in a ten-verse sura gives indexStart =
					// indexRepeat = 3, index = 2 and indexLast = END_AUDIO = 7. A start of 0
					// clamps index to 0.
					index = Integer.parseInt(str);
					indexStart = indexRepeat = index;

					index = index - 1;
					if (index < 0)
						index = 0;
					indexLast = Integer.parseInt(str2);

					Constants.END_AUDIO=indexLast;
					dialog.dismiss();

					Utils.putCheckBoolValue(context, "check_bismillah", bollBismillah);
					Utils.putCheckBoolValue(context, "check_repeat", bolRepeat);

					// The bismillah choice is saved first. When it is on, the raw bismillah clip
					// plays first and its completion starts the range. Otherwise the range starts
					// at once. This check reads HomeSuraListActivity.suraId rather than the local
					// suraId.
					if(bollBismillah && HomeSuraListActivity.suraId !=1){

						System.out.println("json check quran_bismillah "+bollBismillah);
						    Constants.isEnableAllplay=true;

							final MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.bismillah);
						try {
							mediaPlayer.setVolume(100, 100);
							mediaPlayer.setLooping(false);
							view_play_verses.setVisibility(View.VISIBLE);
							mediaPlayer.start();
							popupMethod();

							mediaPlayer.setOnCompletionListener(mp -> {
								releaseMediaPlayer(mp);
								Constants.menuNameOne = Constants.localizedString.getPause();
								dismissProgress();
								isAllPause = !isAllPause;

								stopMediaPlayer();

								stopPlaying();
								stopPlayingAll();

								isProgressShowing = true;
								// fileNameList is cleared so the first startMediaPlayer call
								// passes its gate, and isaudiocomplete makes the next tick scroll
								// to the start verse.
								fileNameList.clear();
								isaudiocomplete = true;

								Constants.isEnableAllplay = true;
								playingAllAudio(index, isProgressShowing, false);
								Constants.mediaPlayerstarted = false;
							});
						}catch (Exception ex){

						}
						bismillahMediaPlayer = mediaPlayer;
					}else{
						popupMethod();
						Constants.menuNameOne = Constants.localizedString.getPause();
						dismissProgress();
						isAllPause = !isAllPause;

						stopMediaPlayer();

						stopPlaying();
						stopPlayingAll();

						isProgressShowing = true;
						fileNameList.clear();
						isaudiocomplete = true;

						Constants.isEnableAllplay = true;
						playingAllAudio(index, isProgressShowing, false);
						Constants.mediaPlayerstarted = false;
					}
				}
			}
		});

		// Back while the dialog is open cancels any range state. Returning false lets the default
		// handling run as well.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface arg0, int keyCode,
								 KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					arg0.dismiss();

					if(Constants.isBanglaFontSupported){
						Constants.menuNameOne = Constants.localizedString.getPlayVerseByVerse();
					}else{
						Constants.menuNameOne = "Play verse by verse";
					}
					dismissProgress();
					isAllPause = !isAllPause;

					stopPlaying();
					stopPlayingAll();
					stopMediaPlayer();

					Constants.isEnableAllplay = false;

				}
				return false;
			}
		});

		dialog.show();

	}

	/**
	 * reset can throw in some player states; the exception is ignored so releaseMediaPlayer still
	 * runs afterwards.
	 */
	private void resetMediaPlayer(MediaPlayer mediaPlayer) {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.reset();
			} catch (Exception ignore) {
			}
		}
	}

	/**
	 * Shows the range-player bar and attaches its handlers. Pressing play while nothing is loaded
	 * throws on the null player, which the catch turns into a "No audio found" toast.
	 */
	private void popupMethod() {

		view_play_verses.setVisibility(View.VISIBLE);

		ivPlay.setImageResource(R.mipmap.quran_ic_pause);

		ivPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                try {
                    if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                        ivPlay.setImageResource(R.mipmap.quran_ic_play);
                        mMediaPlayer.pause();
                    } else {
                        mMediaPlayer.start();
                        ivPlay.setImageResource(R.mipmap.quran_ic_pause);

                    }
                }catch (Exception e){
                    Toast.makeText(context,"No audio found...",Toast.LENGTH_SHORT).show();
                }
			}

		});



		ivStop.setOnClickListener(v -> {

			// Sets the flag first so stopVerseByVersePlaying's guard passes and the full stop
			// runs.
			Constants.isEnableAllplay = true;
			stopVerseByVersePlaying();

			stopBismillahMediaPlayer();
		});

		ivBackward.setOnClickListener(v -> {
			// Backward works only above verse 1. It stops the current verse and replays from the
			// decremented indexStart with isown true. Before the range's first verse it follows the
			// forward wrap rule.
			if(indexStart>1) {
				// The current verse is stopped before stepping back. isown true lets
				// startMediaPlayer create the player even though fileNameList is not empty.
				if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {

					ivPlay.setImageResource(R.mipmap.quran_ic_play);
					mMediaPlayer.stop();
				}

				isaudiocomplete = true;
				currntPlayingIndex--;

				indexStart--;
				System.out.println("json index start in media "+indexStart);


				if (indexStart < indexRepeat) {

					if (bolRepeat) {
						indexStart = indexRepeat;

					}else {

						Constants.isEnableAllplay=false;

					}
				}
				System.out.println("json called from own ");
				startMediaPlayer(currntPlayingIndex, false, true);

				ivPlay.setImageResource(R.mipmap.quran_ic_pause);
			}

		});

		ivForward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Forward acts only while indexStart is below END_AUDIO. It stops the current
				// verse, moves both counters up by one and plays the next file: indexStart 4
				// becomes 5 and verse 5 plays. Passing indexLast wraps to indexRepeat with repeat
				// on and clears the playing flag otherwise.
				stopBismillahMediaPlayer();


				    if (indexStart < Constants.END_AUDIO) {

					if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {

						ivPlay.setImageResource(R.mipmap.quran_ic_play);
						mMediaPlayer.stop();
					}



					isaudiocomplete = true;
					currntPlayingIndex++;

					indexStart++;
					System.out.println("json index start in media "+indexStart);

					if (indexStart > indexLast) {

						if (bolRepeat) {
							indexStart = indexRepeat;

						}else {

							Constants.isEnableAllplay=false;

						}
					}
					System.out.println("json called from own ");
					startMediaPlayer(currntPlayingIndex, false, true);

					ivPlay.setImageResource(R.mipmap.quran_ic_pause);
				}


			}
		});
	}

	/**
	 * Tears down the bismillah player only while it is playing. A finished clip was already
	 * released by its own completion listener.
	 */
	private void stopBismillahMediaPlayer() {
		try {
			if (bismillahMediaPlayer != null && bismillahMediaPlayer.isPlaying()) {
				bismillahMediaPlayer.stop();
				bismillahMediaPlayer.reset();
				releaseMediaPlayer(bismillahMediaPlayer);
				bismillahMediaPlayer = null;
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Passes sura and verse as strings, together with the Arabic text and the given translation.
	 * position must be a valid row in versesItems.
	 */
	private void ayahDetails(String ayat_no, int position, String finalBn_translation) {
		Intent intent = new Intent(context, DetailsActivity.class);
		intent.putExtra("suraId", "" + suraId);
		intent.putExtra("ayat", ayat_no);
		intent.putExtra("sura", versesItems.get(position).getArabic_content());
		intent.putExtra("suraMeaning", finalBn_translation);
		startActivity(intent);
	}

	/**
	 * The lookup returns a map of the selected position to the translator list. The loop keeps the
	 * last entry, so one entry gives the checked item and the list. Picking a translator saves its
	 * table under PREFS_TRANSLATION_TABLE (which loadData reads), saves the scroll position,
	 * reloads the verses on the main thread and restores the position.
	 */
	public void translatorChoiceDialog(final Context context) {
		HashMap<Integer, ArrayList<QuranTranslator>> translatorsAndPosition = DatabaseAccessor.getQuranTranslatorsAndPosition(Constants.localizedString.getTableAyatMeaning());
		translators.clear();
		int checkedPosition = -1;
		for (Map.Entry<Integer, ArrayList<QuranTranslator>> entry : translatorsAndPosition.entrySet()) {
			checkedPosition = entry.getKey();
			translators = entry.getValue();
		}
		ArrayList<CharSequence> translatorNames = new ArrayList<>();
		for (QuranTranslator translator : translators) {
			translatorNames.add(translator.getTranslator());
		}
		CharSequence[] items = translatorNames.toArray(new CharSequence[translatorNames.size()]);
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.PauseDialog);
		builder.setTitle(Constants.localizedString.getChangeTranslator());
		builder.setSingleChoiceItems(items, checkedPosition, (dialogInterface, which) -> {
			dialogInterface.dismiss();
			String tableName = translators.get(which).getTableName();
			Utils.putTranslatorValue(context, Constants.PREFS_TRANSLATION_TABLE, translators.get(which).getTableName());
			Constants.TRANSLATION_TABLE = tableName;
			index = listView.getFirstVisiblePosition();
			View firstChild = listView.getChildAt(0);
			int top = firstChild != null ? firstChild.getTop() - listView.getPaddingTop() : 0;
			Utils.putInt(context, suraId + "POSLISTVIEW", index);
			Utils.putInt(context, suraId + "POSLISTVIEWTOP", top);
			versesItems = DatabaseAccessor.getAllVersesBySuraId(suraId, tableName);
			adapter = new VersesAdapter(true);
			listView.setAdapter(adapter);
			listView.setSelectionFromTop(Utils.getInt(context, suraId + "POSLISTVIEW"), Utils.getInt(context, suraId + "POSLISTVIEWTOP"));
		});
		builder.create().show();
	}

	/**
	 * Stops any verse playback, clears index and rebuilds the rows before sharing. The shared text
	 * is the Arabic, then "(sura name - verse number)", then the translation, one per line.
	 */
	private void shareVerse(int position, String translation) {
		stopPlaying();
		stopPlayingAll();
		index = -1;
		adapter.notifyDataSetChanged();
		String arabicContent = versesItems.get(position).getArabic_content();
		String reference = "(" + title() + " - " + Utils.getBanglaNumber(versesItems.get(position).getVerse_id()) + ")";
		sk.sendViaIntent(context, arabicContent + "\n" + reference + "\n" + translation);
	}

	private MediaPlayer mediaPlayerAll;

	/**
	 * Counts range verses alongside indexStart. startMediaPlayer resets it from index, and
	 * completion, forward and back move it by one.
	 */
	private int currntPlayingIndex;

	/**
	 * Flipped on every stop, never set to a fixed value.
	 */
	private boolean isAllPause = true;

	/**
	 * The bismillah and repeat choices from NumberDialog; bolRepeat decides whether passing
	 * indexLast wraps back to indexRepeat.
	 */
	private boolean bollBismillah;

	private boolean bolRepeat;
	private CheckBox playBismillahCheckbox, repeatCheckbox;

	/**
	 * Callers clear their own field after this call, because a released player cannot be used
	 * again.
	 */
	private void releaseMediaPlayer(MediaPlayer mp) {
		if (mp != null) {
			try {
				mp.release();
			} catch (Exception ignore) {
			}
		}
	}

	/**
	 * Each press handles one layer, in this order: close the drawer, close the menu, stop range
	 * playback, stop the with-translation popup, stop the without-translation popup. Only when
	 * none apply does it stop everything and finish.
	 */
	@Override
	public void onBackPressed() {

		if(Constants.ADD_SHOW_OR_NOT) {
			Constants.ADD_SHOW_OR_NOT = false;
		}

		if (isDrawerOpen()) {
			mDrawerLayout.closeDrawer(leftDrawer);
		} else if (fabMenu != null && fabMenu.isOpened()) {
			fabMenu.close(true);
		} else if (Constants.isEnableAllplay) {
            view_play_verses.setVisibility(View.GONE);
			if(Constants.isBanglaFontSupported){
				Constants.menuNameOne = Constants.localizedString.getPlayVerseByVerse();
			}else{
				Constants.menuNameOne = "Play verse by verse";
			}
            dismissProgress();
            isAllPause = !isAllPause;
            stopPlaying();
            stopPlayingAll();
            stopMediaPlayer();

            Constants.isEnableAllplay = false;
		} else if (PopupActivityMethod.mediaPlayer != null && PopupActivityMethod.mediaPlayer.isPlaying()) {
			PopupActivityMethod.popUpView.setVisibility(View.GONE);
			PopupActivityMethod.mediaPlayer.stop();
			Constants.isPopupActivityOpen = false;
		} else if (PopupActivityMethodWithoutTranslation.mediaPlayer != null && PopupActivityMethodWithoutTranslation.mediaPlayer.isPlaying()) {
			PopupActivityMethodWithoutTranslation.popUpViewWithoutTranslation.setVisibility(View.GONE);
			PopupActivityMethodWithoutTranslation.mediaPlayer.stop();
			Constants.isPopupActivityOpen = false;
		} else {
			Log.i("DREG", "Back Pressed");
			stopPlaying();
			stopPlayingAll();
			if(dp!=null){
				dp.cancel(true);
			}
			finish();

			if (Constants.isDownloadadCalled) {
			}

			if(Constants.isBanglaFontSupported){
				Constants.menuNameOne = Constants.localizedString.getPlayVerseByVerse();
			}else{
				Constants.menuNameOne = "Play verse by verse";
			}
			dismissProgress();
			isAllPause = !isAllPause;
			stopPlaying();
			stopPlayingAll();
			stopMediaPlayer();

			Constants.isEnableAllplay = false;
		}

	}

	/**
	 * The drawer fields are set inside onCreate's try block, so both are checked for null before
	 * use.
	 */
	private boolean isDrawerOpen() {
		return mDrawerLayout != null && leftDrawer != null && mDrawerLayout.isDrawerOpen(leftDrawer);
	}

	/**
	 * Stops every player and then saves the list position. The playing flag is forced to true just
	 * before stopVerseByVersePlaying, so that full stop runs whatever state playback was in.
	 */
	@Override
	public void onPause() {
		super.onPause();
		System.out.println("verseslist activity called");
		something();
		stopMediaPlayer();
		stopBismillahMediaPlayer();
		releaseMediaPlayer(bismillahMediaPlayer);
		int top = 0;
		if (Constants.isEnableAllplay) {
			if (Constants.isBanglaFontSupported) {
				Constants.menuNameOne = Constants.localizedString.getPlayVerseByVerse();
			} else {
				Constants.menuNameOne = "Play verse by verse";
			}
			dismissProgress();
			isAllPause = !isAllPause;
			stopPlaying();
			stopPlayingAll();
			stopMediaPlayer();
			Constants.isEnableAllplay = false;
		} else {
			Constants.menuNameOne = Constants.localizedString.getPause();
			dismissProgress();
			isAllPause = !isAllPause;
			stopPlaying();
			stopPlayingAll();
			index = 1;
			isProgressShowing = true;
			Constants.isEnableAllplay = false;
		}
		Constants.isEnableAllplay = true;
		stopVerseByVersePlaying();
		stopBismillahMediaPlayer();
		// remember the list position for this sura
		index = listView.getFirstVisiblePosition();
		// The position is the first visible row plus its top offset from the padding. Row 12 with
		// a top of -40 and no padding saves 12 and -40, and setSelectionFromTop(12, -40) puts it
		// back at the same pixel offset.
		View firstChild = listView.getChildAt(0);
		if (firstChild != null) {
			top = firstChild.getTop() - listView.getPaddingTop();
		}
		Utils.putInt(context, suraId + "POSLISTVIEW", index);
		Utils.putInt(context, suraId + "POSLISTVIEWTOP", top);
		listView.setSelectionFromTop(index, top);
	}

	private SharingKit sk;
	private MediaPlayer bismillahMediaPlayer;

	/**
	 * The range player is stopped, reset, released and cleared in that order, each step ignoring
	 * its own failure.
	 */
	private void stopMediaPlayer() {
		Log.v("MusicTest", "Stopping MediaPlayer");
		if (mMediaPlayer != null) {
				stopMediaPlayer(mMediaPlayer);
				resetMediaPlayer(mMediaPlayer);
				releaseMediaPlayer(mMediaPlayer);
				mMediaPlayer = null;

		}
	}
	/**
	 * Plays the file for verse indexStart in the reciter folder, working off the main thread. It
	 * does so only when indexStart is at most indexLast, the file exists, and fileNameList is
	 * empty or isown is true. currntPlayingIndex is reset from index here.
	 */
	private void startMediaPlayer(int index2, boolean isForVerseByVerse, boolean isown) {
		currntPlayingIndex = index;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... voids) {
					Log.v("MusicTest", "Creating MediaPlayer");
					File file = Downloader.getFile(Utils.getThreeDigits(suraId), Utils.getThreeDigits(indexStart) + ".mp3", false, Constants.RECITER_FOLDER);

					System.out.println("json index in media "+indexStart);
					if (indexStart <= indexLast) {
						System.out.println("json one");
						if (file.exists() && file.isFile()) {
							System.out.println("json two");
							System.out.println("json own value "+isown);
							System.out.println("json file name size "+fileNameList.size());
				            // Each start adds an entry, so chain calls with isown false start
				            // nothing once a range is playing. Only completion, forward and back,
				            // which pass isown true, create further players.
				            if (fileNameList.size()==0 || isown) {
					        	System.out.println("json three");
								fileNameList.add("A");
								MediaPlayer mediaPlayer = MediaPlayer.create(VersesListActivity2.this, Uri.parse(file.getAbsolutePath()));
								try {
									// showPlayerLayout posts to the UI thread, because this code
									// runs inside doInBackground.
									showPlayerLayout();

									mediaPlayer.setVolume(100, 100);
									Log.v("MusicTest", "Starting MediaPlayer");
									mediaPlayer.start();
                                    // For range 3..5 with repeat off, finishing verse 5 makes
                                    // indexStart 6. The flag clears, the next start finds 6 above
                                    // indexLast and plays nothing, and 6 > END_AUDIO forces the
                                    // stop that hides the bar. With repeat on, indexStart wraps to
                                    // 3 and playback continues.
                                    mediaPlayer.setOnCompletionListener(mp -> {
                                        releaseMediaPlayer(mp);

                                        isaudiocomplete = true;
                                        currntPlayingIndex++;

										indexStart++;
                                        System.out.println("json index start in media "+indexStart);

                                        if (indexStart > indexLast) {

                                            if (bolRepeat) {
                                                indexStart = indexRepeat;

                                            }else {

                                                Constants.isEnableAllplay=false;

                                            }
                                        }
                                        System.out.println("json called from own ");
										startMediaPlayer(currntPlayingIndex, false, true);

                                        if (indexStart > Constants.END_AUDIO) {

                                            Constants.isEnableAllplay=true;
                                            stopVerseByVersePlaying();

                                        }
                                    });
								}catch (Exception ex){
									// If the player cannot be set up, the bar is hidden, but the
									// player object is still stored in mMediaPlayer below.
									hidePlayerLayout();
								}

								mMediaPlayer = mediaPlayer;
							}
						}
					}
					return null;
				}

			};

			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			// Same steps as the branch above, for releases before Honeycomb. The final check here
			// compares indexStart with the verse count instead of END_AUDIO.
			AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... voids) {
					Log.v("MusicTest", "Creating MediaPlayer");
					File file = Downloader.getFile(Utils.getThreeDigits(suraId), Utils.getThreeDigits(indexStart) + ".mp3", false, Constants.RECITER_FOLDER);

					System.out.println("json index in media "+indexStart);
					if (indexStart <= indexLast) {
						System.out.println("json one");
						if (file.exists() && file.isFile()) {
							System.out.println("json two");
							System.out.println("json own value "+isown);
							System.out.println("json file name size "+fileNameList.size());
							if (fileNameList.size()==0 || isown) {
								System.out.println("json three");
								fileNameList.add("A");
								MediaPlayer mediaPlayer = MediaPlayer.create(VersesListActivity2.this, Uri.parse(file.getAbsolutePath()));
								try {
									showPlayerLayout();

									mediaPlayer.setVolume(100, 100);
									Log.v("MusicTest", "Starting MediaPlayer");
									mediaPlayer.start();
                                    mediaPlayer.setOnCompletionListener(mp -> {
                                        releaseMediaPlayer(mp);

                                        isaudiocomplete = true;
                                        currntPlayingIndex++;

										indexStart++;
                                        System.out.println("json index start in media "+indexStart);

                                        if (indexStart > indexLast) {

                                            if (bolRepeat) {
                                                indexStart = indexRepeat;

                                            }else {

                                                Constants.isEnableAllplay=false;

                                            }
                                        }
                                        System.out.println("json called from own ");
										startMediaPlayer(currntPlayingIndex, false, true);

                                        if (indexStart > versesItems.size()) {

                                            Constants.isEnableAllplay=true;
                                            stopVerseByVersePlaying();

                                        }
                                    });
								}catch (Exception ex){
									hidePlayerLayout();
								}

								mMediaPlayer = mediaPlayer;
							}
						}
					}
					return null;
				}

			};
			task.execute();
		}
	}


	/**
	 * Holds the launch extras for setListViewPosition. The previous-sura button replaces it with
	 * the bundle it sends to the new instance.
	 */
	private Bundle bundle;
	private TextView titleTextview;

	/**
	 * Both helpers post to the UI thread, so background tasks can call them.
	 */
	private void showPlayerLayout() {
		runOnUiThread(() -> view_play_verses.setVisibility(View.VISIBLE));
	}

	private void hidePlayerLayout() {
		runOnUiThread(() -> view_play_verses.setVisibility(View.GONE));
	}


}
