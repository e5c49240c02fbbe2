/*
 * Fragment that lists one subject's multiple-choice questions from the bundled database, lets the
 * user pick an option for each question, marks the pick right or wrong, and shares a question as
 * an image or as text. onCreateView reads cached ad IDs, takes the subject id from the hosting
 * activity's intent and calls LoadData, which rebuilds the shared mcqs list; swipe-to-refresh and
 * fragmentBecameVisible reload it the same way. CustomAdapter draws each Question from mcqs,
 * writes the chosen option text back into it and redraws the list, so selections last only until
 * the next reload. Tapping a card checks the storage permission, then a popup menu renders the
 * card into a bitmap and hands it to a share target.
 */
package pellarex.com.mcqsnts;

import android.Manifest;
import android.content.Context;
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
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.twotoasters.jazzylistview.JazzyListView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class SimpleMcqs extends Fragment implements myfragment {

    JazzyListView listView;
    String subid;
    DbH db;
    Cursor cur;
    /**
     * Backing list shared with CustomAdapter: LoadData clears and refills it, and the adapter's
     * radio listener writes selectedAnswer into its entries.
     */
    ArrayList<Question> mcqs;
    CustomAdapter customAdapter;
    private MoPubView moPubView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    ShareDialog shareDialog;

    CallbackManager callbackManager;
    /**
     * Request code sent with the storage permission request made when a card is tapped.
     */
    private static final int PERMISSIONS_REQUEST_EXTERNAL_STORAGE = 1;

    View rootView;
    InterstitialAd Interstitial;
    AdView adView;

    MoPubInterstitial mInterstitial;

    /**
     * Ad unit IDs read from the "ads_ids" preferences; each one is null when nothing was stored
     * under its key.
     */
    String ban_id,int_id,mopub_ban_id,mopub_int_id;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView =inflater.inflate(R.layout.tab_simple,container,false);

        listView = (JazzyListView)rootView.findViewById(R.id.list);

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("ads_ids", Context.MODE_PRIVATE);
        ban_id = sharedPreferences.getString("ban_id",null);
        int_id = sharedPreferences.getString("int_id",null);
        mopub_ban_id = sharedPreferences.getString("mopub_ban_id",null);
        mopub_int_id = sharedPreferences.getString("mopub_int_id",null);
        // The MoPub banner is loaded only when an ID is cached; with no stored ID the banner view
        // is left unloaded.
        if (mopub_ban_id != null)
        {
            LoadBannerMoPubAds();
        }

        shareDialog = new ShareDialog(this);

        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.activity_main_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,R.color.backgroundColor,R.color.colorAccent);

        mcqs = new ArrayList<Question>();

        // The hosting activity must be started with extras that include "Subid". getExtras returns
        // null when there are none, and this line then throws.
        subid = getActivity().getIntent().getExtras().getString("Subid");
        LoadData();

        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The reload runs 1.5 s later on the same looper, so the refresh spinner
                        // stays visible; setRefreshing(false) hides it after the data is reloaded.
                        new Handler().postDelayed(new Runnable() {
                            @Override public void run() {
                                // Refresh data here
                                LoadData();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }, 1500);
                    }
                }
        );

        return rootView;
    }

    /**
     * Each call creates a fresh helper, copies the asset database if it is not there yet, reads
     * every row for subid into mcqs, and closes the cursor and the database in the finally block.
     */
    private void LoadData() {
        try {
            db = new DbH(getActivity());
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // A failed copy surfaces as an Error from createdatabase, which this IOException catch
            // does not handle.
            db.createdatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        db.opendatabase();

        // Mcqs returns all questions of the subject in table order, not the 20-row random set from
        // Mcqs_rand.
        cur = db.Mcqs(subid);
        // Clearing first drops the old Question objects, so any answers already selected are lost
        // on every reload.
        mcqs.clear();

        try {
           // Each row is read by column position, so the Mcqs table must keep its column order:
           // index 3 is the question text, 4 to 7 are options A to D, and 8 is the answer text.
           // Columns 0 to 2 are not read.
           while (cur.moveToNext()) {
               String question = cur.getString(3);
               String optiona = cur.getString(4);
               String optionb = cur.getString(5);
               String optionc = cur.getString(6);
               String optiond = cur.getString(7);
               String answer = cur.getString(8);

               Question q = new Question();
               q.question = question;
               q.option1 = optiona;
               q.option2 = optionb;
               q.option3 = optionc;
               q.option4 = optiond;
               q.correctAnswer = answer;

               mcqs.add(q);

               // The adapter is set inside the loop, so a subject with no rows sets no new adapter
               // in this call.
               customAdapter = new CustomAdapter(getActivity(), R.layout.custom_mcqs, R.id.mcqsText, mcqs);
               listView.setAdapter(customAdapter);

            }
        } finally {
            // The cursor and the database are closed even if reading a row throws.
            cur.close();
            db.close();

        }


    }

    /**
     * Called each time the fragment is reported visible; it reloads from the database and so also
     * clears the current selections.
     */
    @Override
    public void fragmentBecameVisible() {
        LoadData();
    }

    //-----------------------------------------------------------------------------------------------------------------------------
    public class Question
    {
        /**
         * Holds one question row; option1 to option4 are options A to D, and correctAnswer is
         * compared with them as text, not by index.
         */
        String question;
        String option1;
        String option2;
        String option3;
        String option4;
        String correctAnswer;
        /**
         * Text of the option the user checked; stays null until a choice is made in this row.
         */
        String selectedAnswer;

    }
    //-----------------------------------------------------------------------------------------------------------------------------
    class CustomAdapter extends ArrayAdapter<Question>
    {
        /**
         * ArrayAdapter keeps the mcqs list it is given, so getCount follows the same list that
         * getView reads by position.
         */
        public CustomAdapter(Context context, int vgid, int itemviewid, ArrayList<Question> mcqs)
        {
            super(context, vgid, itemviewid, mcqs);

        }

        /**
         * A new row is inflated on every call and convertView is not reused, so colours, icons and
         * the checked state always start from the layout defaults; only a stored selection changes
         * them.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View itemView = layoutInflater.inflate(R.layout.custom_mcqs, parent, false);

           final LinearLayout ln_share = (LinearLayout) itemView.findViewById(R.id.lin_share);
            CardView cardView = (CardView)itemView.findViewById(R.id.card_view);
            final LinearLayout txt_share = (LinearLayout) itemView.findViewById(R.id.txt_share);

            TextView mcqstext = (TextView)itemView.findViewById(R.id.mcqsText);
            TextView answer = (TextView)itemView.findViewById(R.id.answer);

            final ImageView ivoptA = (ImageView)itemView.findViewById(R.id.ivoptA);
            final ImageView ivoptB = (ImageView)itemView.findViewById(R.id.ivoptB);
            final ImageView ivoptC = (ImageView)itemView.findViewById(R.id.ivoptC);
            final ImageView ivoptD = (ImageView)itemView.findViewById(R.id.ivoptD);

            RadioGroup radioGroup = (RadioGroup)itemView.findViewById(R.id.radioGroup);
            final RadioButton optA = (RadioButton)itemView.findViewById(R.id.optA);
            final RadioButton optB = (RadioButton)itemView.findViewById(R.id.optB);
            final RadioButton optC = (RadioButton)itemView.findViewById(R.id.optC);
            final RadioButton optD = (RadioButton)itemView.findViewById(R.id.optD);

            Question question = mcqs.get(position);

            mcqstext.setText(question.question);
            optA.setText(question.option1);
            optB.setText(question.option2);
            optC.setText(question.option3);
            optD.setText(question.option4);
            answer.setText(question.correctAnswer);

            // The strings are read back from the views, so a null option or answer from the
            // database becomes an empty string before the comparisons below.
            String A = optA.getText().toString();
            String B = optB.getText().toString();
            String C = optC.getText().toString();
            String D = optD.getText().toString();
            String Answer = answer.getText().toString();

            // Adding "" turns a null selectedAnswer into the text "null", so before any choice no
            // option matches unless its text is literally "null".
            String selectedans = ""+question.selectedAnswer;

            // An option is marked when its text equals the stored selection. It turns green with
            // the correct icon if it also equals the answer text, and red with the wrong icon
            // otherwise. Example: options "Paris" and "Rome", answer "Rome", selection "Paris"
            // gives A red and B unmarked. The four checks are separate ifs, so two options with
            // identical text would both be marked.
            if (A.equals(selectedans))
            {
                optA.setChecked(true);
                if (A.equals(Answer))
                {
                    optA.setTextColor(getResources().getColor(R.color.correct_ans));
                    ivoptA.setImageResource(R.drawable.correctans);

                    // Button tint lists exist only from API 21, so older devices keep the default
                    // radio colour and show the result through the text colour and the icon.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ColorStateList cslist = ColorStateList.valueOf(Color.GREEN);
                        optA.setButtonTintList(cslist);
                    }

                }
                else
                {
                    optA.setTextColor(getResources().getColor(R.color.wrong_ans));
                    ivoptA.setImageResource(R.drawable.wrongans);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ColorStateList cslist = ColorStateList.valueOf(Color.RED);
                        optA.setButtonTintList(cslist);
                    }
                }
            }
            if (selectedans.equals(B))
            {
                optB.setChecked(true);
                if (B.equals(Answer))
                {
                    optB.setTextColor(getResources().getColor(R.color.correct_ans));
                    ivoptB.setImageResource(R.drawable.correctans);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ColorStateList cslist = ColorStateList.valueOf(Color.GREEN);
                        optB.setButtonTintList(cslist);
                    }

                }
                else
                {
                    optB.setTextColor(getResources().getColor(R.color.wrong_ans));
                    ivoptB.setImageResource(R.drawable.wrongans);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ColorStateList cslist = ColorStateList.valueOf(Color.RED);
                        optB.setButtonTintList(cslist);
                    }
                }
            }
            if (selectedans.equals(C))
            {
                optC.setChecked(true);
                if (C.equals(Answer))
                {
                    optC.setTextColor(getResources().getColor(R.color.correct_ans));
                    ivoptC.setImageResource(R.drawable.correctans);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ColorStateList cslist = ColorStateList.valueOf(Color.GREEN);
                        optC.setButtonTintList(cslist);
                    }

                }
                else
                {
                    optC.setTextColor(getResources().getColor(R.color.wrong_ans));
                    ivoptC.setImageResource(R.drawable.wrongans);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ColorStateList cslist = ColorStateList.valueOf(Color.RED);
                        optC.setButtonTintList(cslist);
                    }
                }
            }
            if (selectedans.equals(D))
            {
                optD.setChecked(true);
                if (D.equals(Answer))
                {
                    optD.setTextColor(getResources().getColor(R.color.correct_ans));
                    ivoptD.setImageResource(R.drawable.correctans);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ColorStateList cslist = ColorStateList.valueOf(Color.GREEN);
                        optD.setButtonTintList(cslist);
                    }
                }
                else
                {
                    optD.setTextColor(getResources().getColor(R.color.wrong_ans));
                    ivoptD.setImageResource(R.drawable.wrongans);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ColorStateList cslist = ColorStateList.valueOf(Color.RED);
                        optD.setButtonTintList(cslist);
                    }
                }
            }

            // The listener is attached after the stored selection is checked above, so restoring
            // the checked state does not fire it and rewrite selectedAnswer.
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                public void onCheckedChanged(RadioGroup group, int checkedId) {

                    // Only the checked button's text is stored. notifyDataSetChanged then makes
                    // the list call getView again, which rebuilds the row and colours it against
                    // the answer.
                    final RadioButton radioBtn = (RadioButton) group.findViewById(checkedId);

                    final Question q = mcqs.get(position);
                    q.selectedAnswer = radioBtn.getText().toString();
                    notifyDataSetChanged();
                }
            });

            // Without WRITE_EXTERNAL_STORAGE, a tap only asks for the permission, with a toast
            // when a rationale is due. The share menu opens on a later tap after the permission is
            // granted.
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (ContextCompat.checkSelfPermission(getContext(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            ActivityCompat.requestPermissions(getActivity(),
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    PERMISSIONS_REQUEST_EXTERNAL_STORAGE);
                            Toast.makeText(getContext() , "accept permission to share MCQs", Toast.LENGTH_SHORT).show();

                        } else {
                            ActivityCompat.requestPermissions(getActivity(),
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    PERMISSIONS_REQUEST_EXTERNAL_STORAGE);
                        }
                    } else
                        {
                        final Question question = mcqs.get(position);
                        // Example: question "Q?" with options a, b, c, d gives "Q?\n\n A. a\n B.
                        // b\n C. c\n D. d".
                        final String share_mcqs_text = question.question
                                + "\n\n A. " + question.option1
                                + "\n B. " + question.option2
                                + "\n C. " + question.option3
                                + "\n D. " + question.option4;

                        PopupMenu popupMenu = new PopupMenu(getContext(), view);
                        popupMenu.getMenuInflater().inflate(R.menu.popupmenu, popupMenu.getMenu());
                        popupMenu.show();
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item)
                            {
                                // txt_share is made visible only while the capture is drawn.
                                // Switching between INVISIBLE and VISIBLE keeps the layout size,
                                // so ln_share can be drawn at once without a new layout pass.
                                txt_share.setVisibility(View.VISIBLE);
                                Bitmap icon = BitmapFactory.decodeResource(getResources(),
                                        R.mipmap.ntslogo);
                                Bitmap bitmap = generateBitmap(ln_share);
                                // The captured card is drawn over the logo scaled to the card's
                                // size, and the result is used by both the image share branches.
                                Bitmap finalpic = makeSharePic(icon,bitmap);
                                txt_share.setVisibility(View.INVISIBLE);

                                int id = item.getItemId();
                                switch (id) {
                                    case R.id.whatapp:

                                        // Each WhatsApp share inserts a new copy of the image into
                                        // the device's shared image store to get a URI for it.
                                        Uri uri = getImageUri(getContext(), finalpic);
                                        Intent whatsappIntent = new Intent();
                                        whatsappIntent.setAction(Intent.ACTION_SEND);
                                        // setPackage limits the intent to that one app, so
                                        // startActivity throws ActivityNotFoundException when the
                                        // app is not installed.
                                        whatsappIntent.setPackage("com.whatsapp");
                                        whatsappIntent.putExtra(Intent.EXTRA_TEXT, "Download Android App For More MCQs and Quizzes : https://mcqs-app.example/download");
                                        whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                        whatsappIntent.setType("image/jpeg");
                                        whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        startActivity(whatsappIntent);

                                        break;

                                    case R.id.fb:
                                        // The composed bitmap goes to the Facebook photo dialog
                                        // instead of through a stored file.
                                        ShareDialog(finalpic);
                                        break;

                                    case R.id.others:
                                        try {
                                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                            shareIntent.setType("text/plain");
                                            // Uri.parse followed by string conversion gives back
                                            // the same text, so sendBody is the question text plus
                                            // hashtags with a leading space; the chooser lists
                                            // apps that accept plain text.
                                            Uri body = Uri.parse(share_mcqs_text+"\n\n#NTS_MCQS_QUIZ (Android App)\n#Example_Studio");
                                            String sendBody = " " + body;

                                            String shareSub = "NTS MCQS QUIZ (Android App)";
                                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                                            shareIntent.putExtra(Intent.EXTRA_TEXT, sendBody);
                                            startActivity(Intent.createChooser(shareIntent, "Share via"));

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                }
                                // Returning true marks every menu click as handled, including
                                // items that match no case.
                                return true;
                            }
                        });

                    }

                }
            });
            return itemView;
        }

    }
    //-----------------------------------------------------------------------------------------------------------------------------

    private Bitmap makeSharePic(Bitmap logo, Bitmap card) {
        // The logo is scaled to the exact size of the card, and the result copies the logo's
        // config.
        // For example, a 900x400 card gives a 900x400 merged bitmap.
        logo = Bitmap.createScaledBitmap(logo,card.getWidth(),card.getHeight(),false);
        Bitmap mergedImages = Bitmap.createBitmap(logo.getWidth(), logo.getHeight(), logo.getConfig());
        Canvas canvas = new Canvas(mergedImages);
        // The order matters: the logo is drawn first and the card on top, so the logo shows only
        // where the card's pixels are transparent.
        canvas.drawBitmap(logo, 0f, 0f, null);
        canvas.drawBitmap(card, 0f, 0f, null);

        return mergedImages;
    }

    /**
     * Initializes the SDK and creates a callback manager. Nothing in this fragment calls it.
     */
    protected void facebookSDKInitialize() {
        FacebookSdk.sdkInitialize(FacebookSdk.getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
    }

    /**
     * Wraps the bitmap as one captioned photo and shows it in the dialog created in onCreateView,
     * which must have run first.
     */
    public void ShareDialog(Bitmap photo)
    {
        SharePhoto sharePhoto = new  SharePhoto.Builder()
                .setBitmap(photo)
                .setCaption("NTS MCQS QUIZ")
                .build();
        SharePhotoContent sharePhotoContent = new SharePhotoContent.Builder().addPhoto(sharePhoto).build();
        shareDialog.show(sharePhotoContent);
    }

    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage writes the bitmap to the shared image store and returns its content URI as a
        // string; it returns null when the insert fails, and Uri.parse then throws.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }
    private Bitmap generateBitmap(LinearLayout ln_share){
        // ARGB_8888 keeps an alpha channel, so the parts of the layout with no background stay
        // transparent. That lets the logo show through in makeSharePic.
        Bitmap returnedBitmap = Bitmap.createBitmap(ln_share.getWidth(),ln_share.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        ln_share.draw(canvas);
        return returnedBitmap;
    }

    private void LoadBannerMoPubAds()
    {
        // rootView must already be inflated; onCreateView assigns it before it calls this method.
        moPubView = (MoPubView) rootView.findViewById(R.id.adview);
        moPubView.setAdUnitId(mopub_ban_id);
        moPubView.loadAd();
    }

}
