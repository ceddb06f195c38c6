/*
 * Builds and binds one swipeable page per DuaItem: title, Arabic text, transliteration, meaning,
 * source, an optional details block, and an audio button that plays a bundled resource or a file
 * saved on the device, downloading it first if it is absent. Each page's views are tagged with
 * their position, because the adapter's view fields are overwritten by every later page. The plus,
 * minus and share listeners find their page's views again through those tags on
 * ViewPagerFragment.viewPager. Font sizes live in static fields loaded from stored preferences,
 * and each plus or minus click writes them back. Sharing builds one text from the tagged views,
 * copies it to the clipboard and opens a share chooser.
 */
package com.selteria;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.PagerAdapter;

import com.selteria.items.DuaItem;
import com.main.R;
import com.model.prayer_time.LocalizedString;
import com.utils.Constants;
import com.utils.FileUtils;
import com.utils.Utils;
import com.utils.permissions.PermissionConstants;
import com.utils.permissions.Permissions;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * Holds the text built by getCurrentPageText, which shareDuaText then reads. Both run on the
     * UI thread, one straight after the other.
     */
    private String text="";
    private RelativeLayout relDua;
    private LocalizedString localizedString;
    private ArrayList<DuaItem> duaItems;
    /**
     * Each of these is reassigned on every instantiateItem, so after several pages exist they
     * point at the last page built, not at the page a listener belongs to.
     */
    private TextView tvPagerTitle, tvPagerDua, tvPagerTrans, tvPagerMeaning, tvPagerSource, duaFojilot, duaFojilotName;
    /**
     * Static and overwritten by each instantiateItem, so it holds the play button of whichever
     * page was built last.
     */
    public static ImageView imgPlay;
    /**
     * Created in the download task's onPreExecute and dismissed in its onPostExecute.
     */
    public static ProgressDialog progressDialog;
    private Bundle bundle;
    /**
     * These sizes are shared by every page and every adapter instance. The constructor loads them,
     * the plus and minus listeners change them by one step, and the new values are written back to
     * preferences under the same keys that are read.
     */
    public static float title_text_size;
    public static float dua_text_size;
    public static float transliteration_text_size;
    public static float meaning_text_size;
    public static float source_text_size;
    public static float details_name_text_size;
    public static float details_text_size;
    private ImageView leftNav, rightNav;
    /**
     * Loaded only on API 18 and above. Below that it stays null, and that null is what gets passed
     * to setTypeface.
     */
    private Typeface arabicTypeface;

    /**
     * Loads the shared text sizes before any page is built, so the plus and minus listeners start
     * from the stored values.
     */
    public ViewPagerAdapter(Context context, ArrayList<DuaItem> duaItems) {
        this.context = context;
        this.duaItems = duaItems;
        textSize(context);
        if (Build.VERSION.SDK_INT >= 18) {
            arabicTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/arabic/UthmanTN1 Ver10.otf");
        }
    }

    @Override
    public int getCount() {
        return duaItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated page view itself as the key object, so identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) container.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.dua_pager_container_all, container, false);

        // Read again on every page build, so each page uses whatever localized strings Constants
        // holds at that moment.
        localizedString = Constants.localizedString;

        NestedScrollView scView = (NestedScrollView)itemView.findViewById(R.id.scView);
        relDua = (RelativeLayout) itemView.findViewById(R.id.relDua);
        tvPagerTitle = (TextView) itemView.findViewById(R.id.tvPagerTitle);
        tvPagerDua = (TextView) itemView.findViewById(R.id.tvPagerDua);
        tvPagerTrans = (TextView) itemView.findViewById(R.id.tvPagerTrans);
        tvPagerMeaning = (TextView) itemView.findViewById(R.id.tvPagerMeaning);
        tvPagerSource = (TextView) itemView.findViewById(R.id.tvPagerSource);
        duaFojilotName = (TextView) itemView.findViewById(R.id.tv_dua_fojilot_name);
        duaFojilot = (TextView) itemView.findViewById(R.id.tv_dua_fojilot);
        imgPlay = (ImageView) itemView.findViewById(R.id.imgPlay);
        ImageView imgDetails = (ImageView) itemView.findViewById(R.id.imgDetails);

        // Must run after the view fields above are assigned. It tags those views with this
        // position and sets their starting text sizes.
        initiate(itemView, position);

        tvPagerTitle.setText(duaItems.get(position).getTitle().trim());
        tvPagerTitle.setTypeface(arabicTypeface);

        // An empty or null dua hides the Arabic view. Otherwise the trimmed text is shown.
        if (TextUtils.isEmpty(duaItems.get(position).getDua())) {
            tvPagerDua.setVisibility(View.GONE);
        } else {
            tvPagerDua.setVisibility(View.VISIBLE);
            String dua = duaItems.get(position).getDua().trim();
            String duaTxt = "";
            // On API 18 and above, three code points are replaced before display: the first two
            // with other Arabic-block characters, the third with an apostrophe. Older APIs show
            // the text unchanged.
            if (Build.VERSION.SDK_INT >= 18) {
                duaTxt = dua.replace("\u06DF", "\u0652");
                duaTxt = duaTxt.replace("\u06ED", "\u06E2");
                duaTxt = duaTxt.replace("\u060C", "'");
            } else {
                duaTxt = dua;
            }
            tvPagerDua.setText(duaTxt);
        }
        // The Arabic text takes its typeface from the DuaActivity singleton, unlike the other
        // views on the page, which use this adapter's asset font.
        tvPagerDua.setTypeface(DuaActivity.getInstance().getArabicTypeface(), Typeface.NORMAL);
        if (TextUtils.isEmpty(duaItems.get(position).getTransliteration())) {
            tvPagerTrans.setVisibility(View.GONE);
        } else {
            tvPagerTrans.setText(duaItems.get(position).getTransliteration().trim());
        }
        tvPagerTrans.setTypeface(arabicTypeface);

        if (TextUtils.isEmpty(duaItems.get(position).getMeaning())) {
            tvPagerMeaning.setVisibility(View.GONE);
        } else {
            tvPagerMeaning.setText(duaItems.get(position).getMeaning().trim());
        }
        tvPagerMeaning.setTypeface(arabicTypeface);

        if (TextUtils.isEmpty(duaItems.get(position).getSource())) {
            tvPagerSource.setVisibility(View.GONE);
        } else {
            tvPagerSource.setText(duaItems.get(position).getSource().trim());
        }

        tvPagerSource.setTypeface(arabicTypeface);

        // One empty-benefit check controls three views together: the details button, the label and
        // the text.
        if (TextUtils.isEmpty(duaItems.get(position).getBenefit())) {
            imgDetails.setVisibility(View.GONE);
            duaFojilotName.setVisibility(View.GONE);
            duaFojilot.setVisibility(View.GONE);
        } else {
            imgDetails.setVisibility(View.VISIBLE);
            duaFojilotName.setVisibility(View.VISIBLE);
            duaFojilot.setVisibility(View.VISIBLE);
            // The label depends only on the global language code: one literal for "bn" and
            // "Details" for every other code.
            if (Constants.LANGUAGE_CODE.equals("bn")) {
                duaFojilotName.setText("\u09ac\u09bf\u09b8\u09cd\u09a4\u09be\u09b0\u09bf\u09a4");
            } else {
                duaFojilotName.setText("Details");
            }
            String duaFozilot = duaItems.get(position).getBenefit().trim();
            duaFojilot.setText(duaFozilot);
        }
        duaFojilot.setTypeface(arabicTypeface);

        RelativeLayout relFajilot = (RelativeLayout) itemView.findViewById(R.id.relFajilot);
        // The scroll is posted so that it runs after layout, when relFajilot.getTop() holds a real
        // offset. The extra 20 pixels move the view slightly past the section's top edge.
        imgDetails.setOnClickListener(v -> {
            scView.post(() -> scView.scrollTo(0,relFajilot.getTop()+20));
        });

        // A nonzero ID means the audio ships as an app resource. Zero sends the lookup to the
        // duatos directory under Constants.getRoot(). The ID is captured by the click listener
        // below.
        int resID = DuaActivity.getInstance().getResourceID(duaItems.get(position).getAudio());

        if (TextUtils.isEmpty(duaItems.get(position).getAudio())) {
            imgPlay.setVisibility(View.GONE);
        } else {
            // With no bundled resource, the icon reflects the file on disk: download if it is
            // missing, play if it is present. For example, audio "a1" is looked up as
            // <root>/duatos/a1.mp3.
            if (resID == 0) {
                String destinationDirectory = Constants.getRoot() + "/duatos/";
                String fileName = duaItems.get(position).getAudio().trim() + ".mp3";
                if (!FileUtils.fileExists(destinationDirectory + fileName)) {
                    imgPlay.setImageResource(R.drawable.download);
                } else {
                    imgPlay.setImageResource(R.drawable.play);
                }
            } else {
                imgPlay.setImageResource(R.drawable.play);
            }
        }

        imgPlay.setOnClickListener(v -> {
                    // The click only proceeds when checkPermissions reports that the storage
                    // permissions are held. Otherwise nothing is played or downloaded on that
                    // click.
                    if (Permissions.checkPermissions((Activity) context, null,
                            PermissionConstants.STORAGE_PERMISSIONS, PermissionConstants.STORAGE_REQUEST_CODE)) {
                        imgPlayClick(position, resID, v);
                    }
                }
        );

        // Runs while the page is built, before container.addView at the end of this method.
        shareDua(position);

        leftNav = (ImageView) itemView.findViewById(R.id.left_nav);
        rightNav = (ImageView) itemView.findViewById(R.id.right_nav);

        // Steps back one page. On the first page it re-selects page 0, so the position does not
        // change.
        leftNav.setOnClickListener(view -> {
            int tab = ViewPagerFragment.viewPager.getCurrentItem();
            if (tab > 0) {
                tab--;
                ViewPagerFragment.viewPager.setCurrentItem(tab);
            } else if (tab == 0) {
                ViewPagerFragment.viewPager.setCurrentItem(tab);
            }
        });

        // Always asks for the next index. No bound against getCount is checked here.
        rightNav.setOnClickListener(view -> {
            int tab = ViewPagerFragment.viewPager.getCurrentItem();
            tab++;
            ViewPagerFragment.viewPager.setCurrentItem(tab);
        });

        // PagerAdapter requires the page to be attached to the container before it is returned as
        // the key.
        container.addView(itemView);

        return itemView;
    }

    /**
     * Auto-shares at most once per distinct open time. The extras' KEY_OPEN_TIME is copied into
     * Constants.OPEN_TIME, so a later page built from the same intent sees equal values and skips
     * sharing. The 100 ms delay lets instantiateItem finish and add the page to the container, so
     * shareDuaText's findViewWithTag lookups can find its tagged views.
     */
    private void shareDua(int position){
        bundle = ((Activity) context).getIntent().getExtras();
        if(bundle != null){
            if (bundle.containsKey(Constants.KEY_OPEN_TIME)) {
                if(bundle.getLong(Constants.KEY_OPEN_TIME) != Constants.OPEN_TIME){
                    Constants.OPEN_TIME = bundle.getLong(Constants.KEY_OPEN_TIME);
                    if(bundle != null){
                        if(bundle.containsKey("key_share_dua_or_verse")){
                            final Handler handler = new Handler();
                            handler.postDelayed(() -> {
                                try{
                                    shareDuaText(position);
                                } catch (Exception e){
                                    e.printStackTrace();
                                }
                            }, 100);
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs only after checkPermissions returns true. v is the clicked play button, and
     * findViewById returns the view itself when its id matches, so pressedImage is that button. The
     * download callback switches v's icon to play.
     */
    private void imgPlayClick(int position, int resID, View v) {
        try {
            // Must only run when the files are missing: the button is changed to play after a
            // successful download.
            ImageView pressedImage = (ImageView) (v.findViewById(R.id.imgPlay));

            // Bundled audio plays straight from the resource ID. Only file-based audio goes
            // through the disk check and a possible download.
            if (resID != 0) { // If hard coded audio
                MyPlayerUtils.play(context, resID, pressedImage);
            } else {
                String destinationDirectory = Constants.getRoot() + "/duatos/";
                String fileName = duaItems.get(position).getAudio().trim() + ".mp3";
                if (FileUtils.fileExists(destinationDirectory + fileName)) {
                    MyPlayerUtils.play(destinationDirectory + fileName, pressedImage);
                } else {
                    Log.d(Utils.LOG_TAG, "File not exists");
                    // A missing file is downloaded only when a network is available. Otherwise a
                    // toast is shown and nothing else happens.
                    if (Utils.isNetworkAvailable(context)) {
                        downloadFile(fileName, v, position);
                    } else {
                        Toast.makeText(context, "Network Connection Disabled. Please Check Your Connection.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the adapter saves no state of its own for the ViewPager to restore.
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Reverses instantiateItem's addView, using the page view that was returned as the key.
        container.removeView((View) object);
    }

    /**
     * Runs the download on an AsyncTask. onPreExecute and onPostExecute run on the UI thread, and
     * doInBackground runs on a worker thread.
     */
    private void downloadFile(final String fileName, View v, int position) {
        try {

            AsyncTask<String, String, String> task = new AsyncTask<String, String, String>() {
                @Override
                protected void onPreExecute() {
                    try {
                        // Shows a horizontal, cancelable progress dialog titled with the localized
                        // downloading string. Its maximum is 100, and this task never updates its
                        // progress.
                        progressDialog = new ProgressDialog(context);
                        progressDialog.setMessage(localizedString.getDownloading());
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        progressDialog.setMax(100);
                        progressDialog.setCancelable(true);
                        progressDialog.show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                protected String doInBackground(String... params) {
                    String download = null;
                    try {
                        // The full URL is the base URL constant followed by the file name, for
                        // example base + "a1.mp3".
                        String url = Constants.DUATOS_STANDARD_URL + fileName;
                        Log.i("DREG", "File Name=" + fileName);
                        Log.i("DREG", "Url =" + url);
                        // Saves into the "duatos" folder. The returned string decides the outcome
                        // in onPostExecute.
                        download = Downloader.downloadFile("duatos", fileName, url, context);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return download;
                }

                @Override
                protected void onPostExecute(String statusMessage) {
                    // Dismisses the static dialog, which is the one this task showed unless
                    // another download has replaced it since.
                    progressDialog.dismiss();
                    // A non-null result counts as failure. Only a null result takes the success
                    // branch.
                    if (statusMessage != null) {
                        Toast.makeText(context, "Download Failed", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, "Download Complete", Toast.LENGTH_LONG).show();
                        String destinationDirectory = Constants.getRoot() + "/duatos/";
                        ((ImageView) v).setImageResource(R.drawable.play);
                        String fileNameWithExtension = duaItems.get(position).getAudio().trim() + ".mp3";
                        // Auto-plays only if the item at this position still names the same file,
                        // comparing the trimmed audio name plus ".mp3" with the downloaded name.
                        if (fileNameWithExtension.equals(fileName)) {
                            MyPlayerUtils.play(destinationDirectory + fileName, (ImageView) v);
                        }
                    }
                }

            };
            task.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Copies each stored size into its static field. The keys here are the same keys that the plus
     * and minus listeners write back.
     */
    private void textSize(Context context) {
        title_text_size = Utils.getTitleTextSizeFloat(context, "TITLE_TEXT_SIZE");
        dua_text_size = Utils.getDuaTextSizeFloat(context, "DUA_TEXT_SIZE");
        transliteration_text_size = Utils.getTransTextSizeFloat(context, "TRANS_TEXT_SIZE");
        meaning_text_size = Utils.getMeaningTextSizeFloat(context, "MEANING_TEXT_SIZE");
        source_text_size = Utils.getSourceTextSizeFloat(context, "SOURCE_TEXT_SIZE");
        details_name_text_size = Utils.getDetailsNameTextSizeFloat(context, "DETAILS_NAME_TEXT_SIZE");
        details_text_size = Utils.getDetailsTextSizeFloat(context, "DETAILS_TEXT_SIZE");
    }

    private void initiate(View view, int position) {
        // Tags are the view's role plus the page position, for example "tvPagerDua3" for page 3.
        // Listeners built for this page look them up with findViewWithTag.
        duaFojilot.setTag("duaFojilot" + position);
        duaFojilotName.setTag("duaFojilotName" + position);
        tvPagerTitle.setTag("tvPagerTitle" + position);
        tvPagerDua.setTag("tvPagerDua" + position);
        tvPagerTrans.setTag("tvPagerTrans" + position);
        tvPagerMeaning.setTag("tvPagerMeaning" + position);
        tvPagerSource.setTag("tvPagerSource" + position);
        imgPlay.setTag("imgPlay" + position);

        tvPagerTitle.setTextSize(Utils.getTitleTextSizeFloat(context, "TITLE_TEXT_SIZE"));
        float duaTextSize = Utils.getDuaTextSizeFloat(context, "DUA_TEXT_SIZE");
        // On API 18 and above the Arabic text is drawn 1.5 times the stored dua size. For example,
        // a stored 20 gives 30. The lambdas below capture this same factor.
        float factor;
        if (Build.VERSION.SDK_INT >= 18) {
            factor = 1.5f;
        } else {
            factor = 1f;
        }
        tvPagerDua.setTextSize(duaTextSize*factor);
        tvPagerTrans.setTextSize(Utils.getTransTextSizeFloat(context, "TRANS_TEXT_SIZE"));
        tvPagerMeaning.setTextSize(Utils.getMeaningTextSizeFloat(context, "MEANING_TEXT_SIZE"));
        tvPagerSource.setTextSize(Utils.getSourceTextSizeFloat(context, "SOURCE_TEXT_SIZE"));
        duaFojilotName.setTextSize(Utils.getDetailsNameTextSizeFloat(context, "DETAILS_NAME_TEXT_SIZE"));
        duaFojilot.setTextSize(Utils.getDetailsTextSizeFloat(context, "DETAILS_TEXT_SIZE"));

        ImageView plus = (ImageView) view.findViewById(R.id.imgPlus);
        ImageView minus = (ImageView) view.findViewById(R.id.imgMinus);
        ImageView share = (ImageView) view.findViewById(R.id.imgShare);

        relDua = (RelativeLayout) view.findViewById(R.id.relDua);

        // Each field is looked up again by this page's tags rather than taken from the adapter's
        // fields, which may already belong to a later page.
        plus.setOnClickListener(v -> {

            TextView duaFojilot = (TextView) ViewPagerFragment.viewPager.findViewWithTag("duaFojilot" + position);
            TextView duaFojilotName = (TextView) ViewPagerFragment.viewPager.findViewWithTag("duaFojilotName" + position);
            TextView tvPagerTitle = (TextView) ViewPagerFragment.viewPager.findViewWithTag("tvPagerTitle" + position);
            TextView tvPagerDua = (TextView) ViewPagerFragment.viewPager.findViewWithTag("tvPagerDua" + position);
            TextView tvPagerTrans = (TextView) ViewPagerFragment.viewPager.findViewWithTag("tvPagerTrans" + position);
            TextView tvPagerMeaning = (TextView) ViewPagerFragment.viewPager.findViewWithTag("tvPagerMeaning" + position);
            TextView tvPagerSource = (TextView) ViewPagerFragment.viewPager.findViewWithTag("tvPagerSource" + position);

            // The upper limit is checked against the stored meaning size, not the in-memory static
            // fields.
            float textSizeMeaning = Utils.getMeaningTextSizeFloat(context, "MEANING_TEXT_SIZE");

            // For example, a stored meaning size of 29 passes, every size grows, and 30 is saved,
            // so the next click reads 30 and shows the limit toast instead.
            if (textSizeMeaning < 30) {
                title_text_size += 1f;
                // Dua text grows by 1 on API 17 and above and by 2 below API 17. The other six
                // sizes always grow by 1.
                if (Build.VERSION.SDK_INT >= 18) {
                    dua_text_size += 1f;
                } else if (Build.VERSION.SDK_INT >= 17) {
                    dua_text_size += 1f;
                } else {
                    dua_text_size += 2f;
                }
                transliteration_text_size += 1f;
                meaning_text_size += 1f;
                source_text_size += 1f;
                details_name_text_size += 1f;
                details_text_size += 1f;

                tvPagerTitle.setTextSize(title_text_size);
                // The stored dua size is kept unscaled. Only the displayed size is multiplied by
                // the factor.
                tvPagerDua.setTextSize(dua_text_size*factor);
                tvPagerTrans.setTextSize(transliteration_text_size);
                tvPagerMeaning.setTextSize(meaning_text_size);
                tvPagerSource.setTextSize(source_text_size);
                duaFojilot.setTextSize(details_text_size);
                duaFojilotName.setTextSize(details_name_text_size);

                // Saving right after the change keeps the next check, and newly built pages, in
                // step with the new sizes.
                Utils.putFloat(context, "TITLE_TEXT_SIZE", title_text_size);
                Utils.putFloat(context, "DUA_TEXT_SIZE", dua_text_size);
                Utils.putFloat(context, "TRANS_TEXT_SIZE", transliteration_text_size);
                Utils.putFloat(context, "MEANING_TEXT_SIZE", meaning_text_size);
                Utils.putFloat(context, "SOURCE_TEXT_SIZE", source_text_size);
                Utils.putFloat(context, "DETAILS_NAME_TEXT_SIZE", details_name_text_size);
                Utils.putFloat(context, "DETAILS_TEXT_SIZE", details_text_size);
            } else {
                // Shows a fixed limit message. The first line creates an empty toast and cancels
                // it at once.
                Toast.makeText(context, "", Toast.LENGTH_SHORT).cancel();
                Toast.makeText(context, "\u09ab\u09a8\u09cd\u099f \u09b8\u09ac\u099a\u09c7\u09df\u09c7 \u09ac\u09dc \u09b8\u09be\u0987\u099c\u09c7 \u0986\u099b\u09c7\u0964", Toast.LENGTH_SHORT).show();
            }

        });


        minus.setOnClickListener(v -> {

            TextView duaFojilot = (TextView) ViewPagerFragment.viewPager.findViewWithTag("duaFojilot" + position);
            TextView duaFojilotName = (TextView) ViewPagerFragment.viewPager.findViewWithTag("duaFojilotName" + position);
            TextView tvPagerTitle = (TextView) ViewPagerFragment.viewPager.findViewWithTag("tvPagerTitle" + position);
            TextView tvPagerDua = (TextView) ViewPagerFragment.viewPager.findViewWithTag("tvPagerDua" + position);
            TextView tvPagerTrans = (TextView) ViewPagerFragment.viewPager.findViewWithTag("tvPagerTrans" + position);
            TextView tvPagerMeaning = (TextView) ViewPagerFragment.viewPager.findViewWithTag("tvPagerMeaning" + position);
            TextView tvPagerSource = (TextView) ViewPagerFragment.viewPager.findViewWithTag("tvPagerSource" + position);

            float textSizeMeaning = Utils.getMeaningTextSizeFloat(context, "MEANING_TEXT_SIZE");

            // The mirror of plus: it only shrinks while the stored meaning size is above 10. A
            // stored 11 passes and becomes 10, after which the limit toast appears.
            if (textSizeMeaning > 10) {
                title_text_size -= 1f;
                if (Build.VERSION.SDK_INT >= 18) {
                    dua_text_size -= 1f;
                } else if (Build.VERSION.SDK_INT >= 17) {
                    dua_text_size -= 1f;
                } else {
                    dua_text_size -= 2f;
                }
                transliteration_text_size -= 1f;
                meaning_text_size -= 1f;
                source_text_size -= 1f;
                details_name_text_size -= 1f;
                details_text_size -= 1f;
                tvPagerTitle.setTextSize(title_text_size);
                tvPagerDua.setTextSize(dua_text_size*factor);
                tvPagerTrans.setTextSize(transliteration_text_size);
                tvPagerMeaning.setTextSize(meaning_text_size);
                tvPagerSource.setTextSize(source_text_size);
                duaFojilot.setTextSize(details_text_size);
                duaFojilotName.setTextSize(details_name_text_size);

                Utils.putFloat(context, "TITLE_TEXT_SIZE", title_text_size);
                Utils.putFloat(context, "DUA_TEXT_SIZE", dua_text_size);
                Utils.putFloat(context, "TRANS_TEXT_SIZE", transliteration_text_size);
                Utils.putFloat(context, "MEANING_TEXT_SIZE", meaning_text_size);
                Utils.putFloat(context, "SOURCE_TEXT_SIZE", source_text_size);
                Utils.putFloat(context, "DETAILS_NAME_TEXT_SIZE", details_name_text_size);
                Utils.putFloat(context, "DETAILS_TEXT_SIZE", details_text_size);
            } else {
                Toast.makeText(context, "", Toast.LENGTH_SHORT).cancel();
                Toast.makeText(context, "\u09ab\u09a8\u09cd\u099f \u09b8\u09ac\u099a\u09c7\u09df\u09c7 \u099b\u09cb\u099f \u09b8\u09be\u0987\u099c\u09c7 \u0986\u099b\u09c7\u0964", Toast.LENGTH_SHORT).show();
            }

        });

        // Opens a dialog with a localized copy-paste message. Only its OK button shares: it copies
        // the page text and opens the chooser, then closes the dialog.
        share.setOnClickListener(v -> {
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.dua_dialog_others);
            dialog.setTitle("Copy Paste Options");

            TextView txtFacebook = (TextView) dialog.findViewById(R.id.txtFacebook);
            TextView txtOK = (TextView) dialog.findViewById(R.id.txtOK);

            Utils.setMyBanglaText((Activity) context, txtFacebook, localizedString.getCopyPasteMessage());
            Utils.setMyBanglaText((Activity) context, txtOK, localizedString.getOk());

            // Looks up the same OK view again from the dialog before attaching the click listener.
            txtOK = (TextView) dialog.findViewById(R.id.txtOK);
            txtOK.setOnClickListener(v1 -> {
                shareDuaText(position);
                dialog.dismiss();
            });

            dialog.show();
        });
    }

    /**
     * Builds the page text first, because shareBody is read from the text field that
     * getCurrentPageText fills.
     */
    private void shareDuaText(int position) {
        getCurrentPageText(context, position);
        String shareBody = this.text;
        // Add content to clip board
        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // If the clipboard service is missing, copying is skipped but the share chooser still
        // opens.
        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText(
                    "article", shareBody);
            clipboard.setPrimaryClip(clip);
        }

        // Sends plain text with an empty subject. The chooser title is the localized share-with
        // string.
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareSub = "";
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
        // Add data to the intent, the receiving app will decide
        // what to do with it.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        context.startActivity(Intent.createChooser(sharingIntent, localizedString.getShareWith()));
    }

    /**
     * Reads the texts back from this page's tagged views, so the result is what is on screen,
     * including the replaced Arabic characters. It does not read the DuaItem.
     */
    private void getCurrentPageText(Context context, int position) {
        final TextView tvFozilot = (TextView) ViewPagerFragment.viewPager.findViewWithTag("duaFojilot" + position);
        final TextView tvFozilotName = (TextView) ViewPagerFragment.viewPager.findViewWithTag("duaFojilotName" + position);
        final TextView tvTitle = (TextView) ViewPagerFragment.viewPager.findViewWithTag("tvPagerTitle" + position);
        final TextView tvDua = (TextView) ViewPagerFragment.viewPager.findViewWithTag("tvPagerDua" + position);
        final TextView tvTranslit = (TextView) ViewPagerFragment.viewPager.findViewWithTag("tvPagerTrans" + position);
        final TextView tvMeaning = (TextView) ViewPagerFragment.viewPager.findViewWithTag("tvPagerMeaning" + position);
        final TextView tvSource = (TextView) ViewPagerFragment.viewPager.findViewWithTag("tvPagerSource" + position);

        // The title always comes first. Each later part is added after a blank line only if its
        // view's text is non-empty. For example, title "T", meaning "M", and everything else empty
        // gives "T\n\nM", followed by the store link.
        this.text = tvTitle.getText().toString(); // Title

        if (!TextUtils.isEmpty(tvDua.getText().toString())) {
            this.text = this.text + "\n\n" + tvDua.getText().toString().trim();  // Original Dua
        }

        if (!TextUtils.isEmpty(tvTranslit.getText().toString())) {
            this.text = this.text + "\n\n" + tvTranslit.getText().toString().trim(); // Trans
        }

        if (!TextUtils.isEmpty(tvMeaning.getText().toString())) {
            this.text =
                    this.text + "\n\n" + tvMeaning.getText().toString().trim();  // Meaning
        }

        if (!TextUtils.isEmpty(tvSource.getText().toString())) {
            this.text =
                    this.text + "\n\n" + tvSource.getText().toString().trim(); // Source
        }

        if (!TextUtils.isEmpty(tvFozilot.getText().toString())) {
            this.text =
                    this.text + "\n\n" + tvFozilot.getText().toString().trim(); // Details
        }

        // Ends the shared text with a store listing link built from this app's package name.
        String packageName = context.getPackageName();
        String url = "https://play.google.com/store/apps/details?id=" + packageName;
        this.text += "\n\n" + url;

    }
}
