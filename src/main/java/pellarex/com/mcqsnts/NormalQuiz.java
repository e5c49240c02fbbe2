/*
 * Runs a timed multiple-choice quiz for one subject inside a tab, with per-answer feedback, result
 * scoring, sharing and ads. LoadDataNormal reads a random question set for the subject id from the
 * host activity's intent into the shared mcqs list, which CustomAdapter renders as rows. Picking
 * an option updates the static correct/wrong tallies, stores the pick on its Question and redraws,
 * so the row shows green or red feedback and locks the other options. Submit turns the time since
 * the last load into a result dialog, whose buttons count uses in shared preferences and load
 * interstitials on set counts. Tapping a card shares the question as an image or as text.
 */
package pellarex.com.mcqsnts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.twotoasters.jazzylistview.JazzyListView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Implementing myfragment supplies the fragmentBecameVisible hook that starts a quiz, and the
 * MoPub listener lets this fragment receive its own interstitial callbacks.
 */
public class NormalQuiz extends Fragment implements myfragment, MoPubInterstitial.InterstitialAdListener {

    /**
     * A new helper and cursor are created on each load and closed at its end, so these fields only
     * refer to the most recent ones.
     */
    DbH db;
    Cursor cur;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Backing list for the adapter; rows read it by position and write selectedAnswer back into
     * it, and every load clears and refills it.
     */
    ArrayList<Question> mcqs;
    CustomAdapter adapter;
    /**
     * start is set when questions load and end when Submit is pressed; their difference becomes
     * passedTime.
     */
    long start, end;
    /**
     * Static, so the tallies are shared by every instance of this fragment; loads and the HOME and
     * MCQs buttons reset them to zero.
     */
    public static int correct = 0;
    public static int wrong = 0;
    public static long passedTime = 0;
    CallbackManager callbackManager;
    ShareDialog shareDialog;
    JazzyListView listView;
    String subid;
    /**
     * Ad unit ids come from the "ads_ids" preferences and are null when a key is absent.
     */
    String ban_id, int_id, mopub_int_id, mopub_ban_id;
    private MoPubView moPubView;
    MoPubInterstitial mInterstitial;


    View rootView;
    AdView adView;
    InterstitialAd Interstitial;
    /**
     * Request code passed to requestPermissions; the result goes back through the activity.
     */
    private static final int PERMISSIONS_REQUEST_EXTERNAL_STORAGE = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept because LoadBannerMoPubAds looks up the banner view inside it later.
        rootView = inflater.inflate(R.layout.tab_normal, container, false);
        Button submit_btn = (Button) rootView.findViewById(R.id.btnsubmit);
        // The SDK is initialized here, before the ShareDialog is constructed further down.
        facebookSDKInitialize();
        listView = (JazzyListView) rootView.findViewById(R.id.list_normal);

        final SharedPreferences ads_prefs = getActivity().getSharedPreferences("ads_ids", Context.MODE_PRIVATE);

        ban_id = ads_prefs.getString("ban_id", null);
        int_id = ads_prefs.getString("int_id", null);
        mopub_ban_id = ads_prefs.getString("mopub_ban_id", null);
        mopub_int_id = ads_prefs.getString("mopub_int_id", null);

        // The MoPub banner loads only when its unit id was stored.
        if (mopub_ban_id != null) {
            LoadBannerMoPubAds();
        }
        shareDialog = new ShareDialog(this);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.activity_main_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.backgroundColor, R.color.colorAccent);
        mcqs = new ArrayList<Question>();
        // The subject id selects which rows Mcqs_rand returns for every later load.
        subid = getActivity().getIntent().getExtras().getString("Subid");

        // A pull-to-refresh waits 2000 ms on a Handler, then loads a fresh random set, which also
        // resets tallies and the start time, and hides the spinner.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoadDataNormal();

                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });
        // The elapsed time is measured from the start of the last load, so it covers only the
        // current quiz.
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                end = System.currentTimeMillis();
                passedTime = end - start;
                showDialog();
            }
        });
        return rootView;
    }

    /**
     * Opens the question database, copies the cursor rows into mcqs and resets the quiz state.
     * IOExceptions from the DbH constructor and createdatabase are only printed, and the method
     * goes on to open the database.
     */
    private void LoadDataNormal() {
        try {
            db = new DbH(getActivity());
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            db.createdatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        db.opendatabase();
        // Mcqs_rand is given the subject id; its cursor must put the question in column 3, the
        // four options in columns 4 to 7 and the answer in column 8.
        cur = db.Mcqs_rand(subid);
        // Clearing first means a reload replaces the list instead of appending to it.
        mcqs.clear();
        // Tallies restart with each load, so the result dialog counts only answers given since
        // this point.
        correct = 0;
        wrong = 0;
        // The quiz clock starts here, after the database is open.
        start = System.currentTimeMillis();
        String q, oa, ob, oc, od, ans;


            try {
                while (cur.moveToNext()) {
                    q = cur.getString(3);
                    oa = cur.getString(4);
                    ob = cur.getString(5);
                    oc = cur.getString(6);
                    od = cur.getString(7);
                    ans = cur.getString(8);

                    Question question = new Question();
                    question.question = q;
                    question.option1 = oa;
                    question.option2 = ob;
                    question.option3 = oc;
                    question.option4 = od;
                    question.correctAnswer = ans;
                    mcqs.add(question);
                    // A new adapter over the same list is set once per row read, so after the loop
                    // it wraps every row. With an empty cursor none is set, and any earlier
                    // adapter still wraps the now-cleared list.
                    adapter = new CustomAdapter(getActivity(), R.layout.custom_mcqs, R.id.mcqsText, mcqs);
                    listView.setAdapter(adapter);
                }
            } finally {
                // The cursor and the database are closed even if reading a row throws.
                cur.close();
                db.close();
            }

    }


    /**
     * Each time this hook runs, a new random set loads and the tallies and timer restart.
     */
    @Override
    public void fragmentBecameVisible() {
        LoadDataNormal();
    }

    /**
     * Adapter over mcqs that rebuilds each row's look from its Question, so answer feedback comes
     * from stored data rather than from recycled views.
     */
    class CustomAdapter extends ArrayAdapter<Question> {


        public CustomAdapter(Context context, int resource, int textViewResourceId, ArrayList<Question> objects) {
            super(context, resource, textViewResourceId, objects);

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A fresh row is inflated on every call and convertView is not reused, so no colours,
            // checks or listeners from another position carry over.
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View row = inflater.inflate(R.layout.custom_mcqs, parent, false);
            TextView questiontext = (TextView) row.findViewById(R.id.mcqsText);
            final ImageView ivoptA = (ImageView) row.findViewById(R.id.ivoptA);
            final ImageView ivoptB = (ImageView) row.findViewById(R.id.ivoptB);
            final ImageView ivoptC = (ImageView) row.findViewById(R.id.ivoptC);
            final ImageView ivoptD = (ImageView) row.findViewById(R.id.ivoptD);
            //FOR POP UP MENU
            final ImageView iv_share = (ImageView) row.findViewById(R.id.iv_share);
            final LinearLayout ln_share = (LinearLayout) row.findViewById(R.id.lin_share);
            //----------------------------

            //MAKE LAYOUTS -----------
            CardView cardView = (CardView) row.findViewById(R.id.card_view);
            final LinearLayout txt_share = (LinearLayout) row.findViewById(R.id.txt_share);
            //------------

            final TextView correct_ans = (TextView) row.findViewById(R.id.answer);
            final RadioGroup radioGroup = (RadioGroup) row.findViewById(R.id.radioGroup);
            final RadioButton option_A = (RadioButton) row.findViewById(R.id.optA);
            final RadioButton option_B = (RadioButton) row.findViewById(R.id.optB);
            final RadioButton option_C = (RadioButton) row.findViewById(R.id.optC);
            final RadioButton option_D = (RadioButton) row.findViewById(R.id.optD);
            final Question mcq = mcqs.get(position);

            questiontext.setText(mcq.question);
            option_A.setText(mcq.option1);
            option_B.setText(mcq.option2);
            option_C.setText(mcq.option3);
            option_D.setText(mcq.option4);
            // The answer TextView holds the correct text, and every comparison below reads it back
            // from there.
            correct_ans.setText(mcq.correctAnswer);


            String optA = option_A.getText().toString();
            String optB = option_B.getText().toString();
            String optC = option_C.getText().toString();
            String optD = option_D.getText().toString();
            String correct_answer = correct_ans.getText().toString();
            // Concatenating with "" turns a null selection into the string "null", so an
            // unanswered question matches no option unless an option's text is literally "null".
            String selected_answer = mcq.selectedAnswer + "";


            // Restores a saved pick: that option is checked and the other three are made
            // unclickable. It is then coloured green with the correct icon, or red with the wrong
            // icon, in which case the correct option's text turns green. For example, if B was
            // picked and the answer is C's text, B turns red and C's text turns green.
            if (optA.equals(selected_answer)) {
                option_A.setChecked(true);
                option_B.setClickable(false);
                option_C.setClickable(false);
                option_D.setClickable(false);
                if (optA.equals(correct_answer)) {
                    option_A.setTextColor(getResources().getColor(R.color.correct_ans));
                    ivoptA.setImageResource(R.drawable.correctans);
                    //******Set Button Color Green*************
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        option_A.setButtonTintList(ColorStateList.valueOf(Color.GREEN));
                    }
                    //********************************************
                } else {
                    option_A.setTextColor(getResources().getColor(R.color.wrong_ans));
                    ivoptA.setImageResource(R.drawable.wrongans);
                    //******Set Button Color Red************
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        option_A.setButtonTintList(ColorStateList.valueOf(Color.RED));
                    }
                    //****************************************

                    if (optA.equals(correct_answer)) {
                        option_A.setTextColor(Color.GREEN);
                    }
                    // Whichever option holds the correct text is marked green, so a wrong pick
                    // still shows the right answer.
                    if (optB.equals(correct_answer)) {
                        option_B.setTextColor(Color.GREEN);
                    }
                    if (optC.equals(correct_answer)) {
                        option_C.setTextColor(Color.GREEN);
                    }
                    if (optD.equals(correct_answer)) {
                        option_D.setTextColor(Color.GREEN);
                    }
                }
            }
            // These four checks are separate ifs, not else-ifs, so if two options share the same
            // text, both blocks run for them.
            if (selected_answer.equals(optB)) {
                option_B.setChecked(true);
                option_A.setClickable(false);
                option_C.setClickable(false);
                option_D.setClickable(false);
                if (optB.equals(correct_answer)) {
                    option_B.setTextColor(getResources().getColor(R.color.correct_ans));
                    ivoptB.setImageResource(R.drawable.correctans);
                    //******Set Button Color Green************
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        option_B.setButtonTintList(ColorStateList.valueOf(Color.GREEN));
                    }
                    //*****************************************
                } else {
                    option_B.setTextColor(getResources().getColor(R.color.wrong_ans));
                    ivoptB.setImageResource(R.drawable.wrongans);
                    //******Set Button Color RED************
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        option_B.setButtonTintList(ColorStateList.valueOf(Color.RED));
                    }
                    //*****************************************
                    if (optA.equals(correct_answer)) {
                        option_A.setTextColor(Color.GREEN);
                    }
                    if (optB.equals(correct_answer)) {
                        option_B.setTextColor(Color.GREEN);
                    }
                    if (optC.equals(correct_answer)) {
                        option_C.setTextColor(Color.GREEN);
                    }
                    if (optD.equals(correct_answer)) {
                        option_D.setTextColor(Color.GREEN);
                    }
                }
            }
            if (selected_answer.equals(optC)) {
                option_C.setChecked(true);
                option_B.setClickable(false);
                option_D.setClickable(false);
                option_A.setClickable(false);
                if (optC.equals(correct_answer)) {
                    option_C.setTextColor(getResources().getColor(R.color.correct_ans));
                    ivoptC.setImageResource(R.drawable.correctans);
                    //******Set Button Color Green************
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        option_C.setButtonTintList(ColorStateList.valueOf(Color.GREEN));
                    }
                    //*****************************************
                } else {
                    option_C.setTextColor(getResources().getColor(R.color.wrong_ans));
                    ivoptC.setImageResource(R.drawable.wrongans);
                    //******Set Button Color RED************
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        option_C.setButtonTintList(ColorStateList.valueOf(Color.RED));
                    }
                    //*****************************************
                    if (optA.equals(correct_answer)) {
                        option_A.setTextColor(Color.GREEN);
                    }
                    if (optB.equals(correct_answer)) {
                        option_B.setTextColor(Color.GREEN);
                    }
                    if (optC.equals(correct_answer)) {
                        option_C.setTextColor(Color.GREEN);
                    }
                    if (optD.equals(correct_answer)) {
                        option_D.setTextColor(Color.GREEN);
                    }
                }
            }
            if (selected_answer.equals(optD)) {
                option_D.setChecked(true);
                option_B.setClickable(false);
                option_C.setClickable(false);
                option_A.setClickable(false);
                if (optD.equals(correct_answer)) {
                    option_D.setTextColor(getResources().getColor(R.color.correct_ans));
                    ivoptD.setImageResource(R.drawable.correctans);
                    //******Set Button Color Green************
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        option_D.setButtonTintList(ColorStateList.valueOf(Color.GREEN));
                    }
                    //*****************************************
                } else {
                    option_D.setTextColor(getResources().getColor(R.color.wrong_ans));
                    ivoptD.setImageResource(R.drawable.wrongans);
                    //******Set Button Color RED************
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        option_D.setButtonTintList(ColorStateList.valueOf(Color.RED));
                    }
                    //*****************************************
                    if (optA.equals(correct_answer)) {
                        option_A.setTextColor(Color.GREEN);
                    }
                    if (optB.equals(correct_answer)) {
                        option_B.setTextColor(Color.GREEN);
                    }
                    if (optC.equals(correct_answer)) {
                        option_C.setTextColor(Color.GREEN);
                    }
                    if (optD.equals(correct_answer)) {
                        option_D.setTextColor(Color.GREEN);
                    }

                }
            }

            // The listener is attached only after the saved pick is restored with setChecked, so
            // restoring a row does not fire it and count the answer again.
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // The checked id is turned into a child index and back into the button, which
                    // is the one whose text is compared with the answer.
                    int checkedIndex = group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId()));
                    RadioButton btn = (RadioButton) radioGroup.getChildAt(checkedIndex);
                    if (btn.getText().toString().equals(correct_ans.getText().toString())) {
                        // Each checked change adds one to exactly one of the two static tallies.
                        correct++;
                    } else
                        wrong++;
                    // Stores the option text rather than its letter, because getView matches
                    // selectedAnswer against option texts.
                    mcqs.get(position).selectedAnswer = ((RadioButton) group.findViewById(checkedId)).getText().toString();
                    // Redrawing runs getView again, which now finds the pick, locks the other
                    // options and shows the feedback.
                    notifyDataSetChanged();

                }
            });

            //SHARE BUTTONS--------------------------------------------
            //SHARE BUTTONS--------------------------------------------
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without storage permission the tap only requests it, plus a toast when a
                    // rationale should be shown, and nothing is shared; the user has to tap again
                    // once it is granted.
                    if (ContextCompat.checkSelfPermission(getContext(), WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // Permission is not granted
                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                                WRITE_EXTERNAL_STORAGE)) {
                            // Request again and remind the user why the permission is needed.
                            ActivityCompat.requestPermissions(getActivity(),
                                    new String[]{WRITE_EXTERNAL_STORAGE},
                                    PERMISSIONS_REQUEST_EXTERNAL_STORAGE);
                            Toast.makeText(getContext(), "accept permission to share MCQs", Toast.LENGTH_SHORT).show();
                        } else {
                            // No explanation needed, we can request the permission.
                            ActivityCompat.requestPermissions(getActivity(),
                                    new String[]{WRITE_EXTERNAL_STORAGE},
                                    PERMISSIONS_REQUEST_EXTERNAL_STORAGE);
                        }
                    } else {
                        // Permission has already been granted
                        final Question mcqz = mcqs.get(position);
                        // Text used by the Others choice, e.g. "Q?\n\n A. a\n B. b\n C. c\n D. d".
                        final String share_mcqs_text = mcqz.question + "\n\n A. " + mcqz.option1 + "\n B. " + mcqz.option2 + "\n C. " + mcqz.option3 + "\n D. " + mcqz.option4;
                        //POPUP MENU----------------------------------------------------------------------------------------
                        PopupMenu popup = new PopupMenu(getContext(), v);
                        MenuInflater inflater = popup.getMenuInflater();
                        inflater.inflate(R.menu.popupmenu, popup.getMenu());
                        // The listener is set right after show, in the same UI-thread task, before
                        // any menu click can be handled.
                        popup.show();
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                // txt_share is made visible only while the card is drawn to a
                                // bitmap, then set INVISIBLE again, so it shows in the shared
                                // image but not in the list.
                                txt_share.setVisibility(View.VISIBLE);
                                Bitmap ntslogo = BitmapFactory.decodeResource(getResources(), R.mipmap.ntslogo);
                                // Captures ln_share at its current laid-out size; the row is on
                                // screen when tapped, so it has been measured.
                                Bitmap generatebitmap = generateBitmap(ln_share);
                                Bitmap finalpic = makeSharePic(ntslogo, generatebitmap);
                                txt_share.setVisibility(View.INVISIBLE);
                                int id = item.getItemId();

                                switch (id) {
                                    // Puts the composed image into the media store and sends it,
                                    // with a text extra, to one specific messaging app package.
                                    case R.id.whatapp:

                                        Uri uri = getImageUri(getContext(), finalpic);
                                        Intent whatsappIntent = new Intent();
                                        whatsappIntent.setAction(Intent.ACTION_SEND);
                                        whatsappIntent.setPackage("com.whatsapp");
                                        String extra_text = "Download Android App For More MCQs and Quizzes : https://app.example/download";
                                        whatsappIntent.putExtra(Intent.EXTRA_TEXT, extra_text);
                                        whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                        whatsappIntent.setType("image/jpeg");
                                        // Lets the receiving app read the image URI.
                                        whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        startActivity(whatsappIntent);
                                        break;
                                    // Shares the same composed image through the SDK share dialog.
                                    case R.id.fb:

                                        ShareDialog(finalpic);
                                        break;
                                    // Shares only the question text, through the system chooser;
                                    // any exception is caught and printed.
                                    case R.id.others:

                                        try {
                                            Intent intent = new Intent(Intent.ACTION_SEND);
                                            intent.setType("text/plain");
                                            // Uri.parse keeps the string as given, so sendBody is
                                            // the share text plus tags with a leading space.
                                            Uri body = Uri.parse(share_mcqs_text + "\n\n#MCQs_QUIZ (Android App)\n#Sample_Studio");
                                            String sendBody = " " + body;
                                            intent.putExtra(Intent.EXTRA_SUBJECT, "MCQs QUIZ (Android App)");
                                            intent.putExtra(Intent.EXTRA_TEXT, sendBody);
                                            startActivity(Intent.createChooser(intent, "Share via"));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                }

                                // Returns true for every item, marking the menu click as handled.
                                return true;
                            }
                        });
                    }
                }
            });
            return row;
        }

    }

    /**
     * Builds the share image. The logo is stretched to the size of the card and drawn first as the
     * background, then the card is drawn on top. The result takes its pixel config from the scaled
     * logo.
     */
    private Bitmap makeSharePic(Bitmap logo, Bitmap card) {
        logo = Bitmap.createScaledBitmap(logo, card.getWidth(), card.getHeight(), false);
        Bitmap result = Bitmap.createBitmap(logo.getWidth(), logo.getHeight(), logo.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(logo, 0f, 0f, null);
        // The card is drawn second, so it covers the logo except where the card's pixels are
        // transparent.
        canvas.drawBitmap(card, 0f, 0f, null);

        return result;

    }

    /**
     * Initializes the SDK with its application context and creates a callback manager;
     * onCreateView calls it before building shareDialog.
     */
    protected void facebookSDKInitialize() {
        FacebookSdk.sdkInitialize(FacebookSdk.getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
    }

    /**
     * Wraps the bitmap in single-photo share content with a caption and shows it through the
     * dialog created in onCreateView.
     */
    public void ShareDialog(Bitmap image) {
        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(image)
                .setCaption("NTS MCQS QUIZ")
                .build();
        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();
        shareDialog.show(content);

    }


    /**
     * insertImage writes the bitmap into the media store under the title "Title" and returns its
     * content URI string. It returns null when the insert fails, in which case Uri.parse throws.
     */
    public Uri getImageUri(Context inContext, Bitmap image) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), image, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Renders the view into an ARGB_8888 bitmap of its current size; createBitmap throws if the
     * width or height is zero.
     */
    private Bitmap generateBitmap(LinearLayout ln_share) {
        int width = ln_share.getWidth();
        int height = ln_share.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        ln_share.draw(c);
        return bitmap;
    }


    /**
     * Shows the result card for the current tallies and elapsed time, with buttons to retry, go
     * home or switch tabs.
     */
    private void showDialog() {

        final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.custom_dialog, null);
        alert.setView(dialoglayout);
        TextView c = (TextView) dialoglayout.findViewById(R.id.txtcorrect);
        TextView t = (TextView) dialoglayout.findViewById(R.id.timertime);
        TextView w = (TextView) dialoglayout.findViewById(R.id.txtwrong);
        TextView r = (TextView) dialoglayout.findViewById(R.id.txtresult);
        TextView tota = (TextView) dialoglayout.findViewById(R.id.txttotlattmp);
        TextView nota = (TextView) dialoglayout.findViewById(R.id.txtnotattem);
        c.setText(String.valueOf(correct));
        TextView sta = (TextView) dialoglayout.findViewById(R.id.finalres);
        // Ten or more correct answers counts as a pass.
        if (correct >= 10) {
            sta.setText("Congratulations...");
            sta.setTextColor(Color.GREEN);
        } else {
            sta.setText("FAIL.. Try Again");
            sta.setTextColor(Color.RED);
        }
        w.setText(String.valueOf(wrong));
        // Each correct answer is worth 5, e.g. 12 correct shows "60/100".
        r.setText(correct * 5 + "/100");
        tota.setText(String.valueOf(wrong + correct));
        // Unattempted is 20 minus attempted, e.g. 12 correct and 5 wrong gives 17 attempted and 3
        // not attempted.
        nota.setText(String.valueOf(20 - (wrong + correct)));
        // Milliseconds are split into h:m:s without zero padding, e.g. 3725000 ms shows "1:2:5";
        // hours wrap after 24.
        int secondsPassed = (int) (passedTime / 1000) % 60;
        int minutesPassed = (int) ((passedTime / (1000 * 60)) % 60);
        int hoursPassed = (int) ((passedTime / (1000 * 60 * 60)) % 24);
        t.setText(hoursPassed + ":" + minutesPassed + ":" + secondsPassed);
        // The title is built from HTML so that it can carry a text colour.
        alert.setTitle(Html.fromHtml("<font color='#5ec8f9'>Quiz Result Card</font>"));

        //BUTTONS
        alert.setCancelable(false);
        // The dialog cannot be cancelled, so one of the three buttons must be pressed. TRY AGAIN
        // increments its own counter in the "progress" preferences and then starts a new quiz.
        alert.setPositiveButton("TRY AGAIN", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                //Get Used Count From Shared Preferences-------------------------------------
                SharedPreferences progress = getActivity().getSharedPreferences("progress", Context.MODE_PRIVATE);
                int UsedCount = progress.getInt("UsedCount", 0) + 1;
                SharedPreferences.Editor editor = progress.edit();
                editor.putInt("UsedCount", UsedCount);
                editor.apply();
                // The counter runs through a cycle of six presses: the SDK interstitial loads on
                // the 3rd, and the MoPub interstitial loads on the 6th, which also resets the
                // counter to 0.
                if (UsedCount == 3) {
                    //Load Interstitial Add after 3 used
                    Load_Interstitial();
                } else if (UsedCount == 6) {
                    //Load MoPub Interstitial Add
                    Load_MopubInterstitial();
                    editor.putInt("UsedCount", 0);
                    editor.apply();
                }
                // Reloading resets the tallies and timer, so the next result counts only the new
                // quiz.
                LoadDataNormal();

                //--------------------------------------------------------------------------
            }
        });
        // HOME resets the tallies, advances HomeUsedCount on the same six-press cycle and finishes
        // the host activity.
        alert.setNegativeButton("HOME", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                correct = 0;
                wrong = 0;
                //Get HomeUsed Count From Shared Preferences-------------------------------------
                SharedPreferences progress = getActivity().getSharedPreferences("progress", Context.MODE_PRIVATE);
                int UsedCount = progress.getInt("HomeUsedCount", 0) + 1;
                SharedPreferences.Editor editor = progress.edit();
                editor.putInt("HomeUsedCount", UsedCount);
                editor.apply();
                if (UsedCount == 3) {
                    //Load Interstitial Add after 3 used
                    Load_Interstitial();
                } else if (UsedCount == 6) {
                    //Load MoPub Interstitial Add
                    Load_MopubInterstitial();
                    editor.putInt("HomeUsedCount", 0);
                    editor.apply();
                }
                //--------------------------------------------------------------------------

                getActivity().finish();
            }
        });
        // MCQs resets the tallies, advances McqsUsedCount on the same cycle and moves the static
        // pager in TabsActivity to page 0.
        alert.setNeutralButton("MCQs", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                correct = 0;
                wrong = 0;
                //Get Mcqs Used Count From Shared Preferences-------------------------------------
                SharedPreferences progress = getActivity().getSharedPreferences("progress", Context.MODE_PRIVATE);
                int UsedCount = progress.getInt("McqsUsedCount", 0) + 1;
                SharedPreferences.Editor editor = progress.edit();
                editor.putInt("McqsUsedCount", UsedCount);
                editor.apply();
                if (UsedCount == 3) {
                    //Load Interstitial Add after 3 used
                    Load_Interstitial();
                } else if (UsedCount == 6) {
                    //Load MoPub Interstitial Add
                    Load_MopubInterstitial();
                    editor.putInt("McqsUsedCount", 0);
                    editor.apply();
                }
                TabsActivity.pager.setCurrentItem(0);
            }
        });
        //---------------------------------------------------------------------------------------

        final AlertDialog dialog = alert.create();

        dialog.show();

    }

    /**
     * Needs rootView to be inflated, which is why onCreateView calls it only after inflation.
     */
    private void LoadBannerMoPubAds() {
        moPubView = (MoPubView) rootView.findViewById(R.id.adview);
        moPubView.setAdUnitId(mopub_ban_id);
        moPubView.loadAd();

    }

    /**
     * Builds an SDK interstitial for int_id and shows it as soon as it loads; the other callbacks
     * are empty, so errors and dismissals have no effect.
     */
    private void Load_Interstitial() {
        Interstitial = new InterstitialAd(getContext(), int_id);
        Interstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                Interstitial.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        Interstitial.loadAd();
    }

    /**
     * Loads a MoPub interstitial for mopub_int_id with this fragment as its listener, so
     * onInterstitialLoaded below shows it.
     */
    private void Load_MopubInterstitial() {
        mInterstitial = new MoPubInterstitial(getActivity(), mopub_int_id);
        mInterstitial.setInterstitialAdListener(this);
        mInterstitial.load();

    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        // The ad is shown only when MoPub reports it ready.
        if (interstitial.isReady()) {
            mInterstitial.show();
        }
    }

    /**
     * If loading fails, nothing happens and no ad is shown.
     */
    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {

    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {

    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {

    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {

    }

    /**
     * One question row. selectedAnswer stays null until the user picks an option, and it holds the
     * chosen option's text, not its letter.
     */
    public class Question {
        String question;
        String option1;
        String option2;
        String option3;
        String option4;
        /**
         * Must equal one option's text exactly, including case and spacing, for any option to be
         * marked correct or counted as right.
         */
        String correctAnswer;
        String selectedAnswer;

    }


}
