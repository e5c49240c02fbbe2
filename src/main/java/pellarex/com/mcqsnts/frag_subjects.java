/*
 * Displays the subjects typed "general" as a grid and launches TabsActivity with the id and name
 * of the tapped subject. onCreateView inflates the shared subjects layout, adds a Facebook banner
 * when a banner id is stored, sets the click listener and then calls LoadSubjects. LoadSubjects
 * scans every DbH subject row and keeps the matching ones in two parallel lists, Subid and
 * SubName. CustomAdapter draws each cell from those lists and picks an icon by the subject name,
 * while the click listener reads the same lists by grid position.
 */
package pellarex.com.mcqsnts;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.mopub.mobileads.MoPubInterstitial;

import java.io.IOException;
import java.util.ArrayList;

public class frag_subjects extends Fragment {


    View rootView;
    ArrayList<String> Subid;
    ArrayList<String> SubName;
    DbH db;
    Cursor cur;
    GridView lv;
    String ban_id, int_id, mopub_int_id, mopub_ban_id;
    AdView adView;
    InterstitialAd Interstitial;
    MoPubInterstitial mInterstitial;

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public frag_subjects() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_subjects, container, false);
        setHasOptionsMenu(true);
        lv = (GridView) rootView.findViewById(R.id.lvSubjects);

        // get ids of ads from sharedPrefs
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("ads_ids", Context.MODE_PRIVATE);
        // Missing keys give null; only ban_id decides whether a banner is added.
        ban_id = sharedPreferences.getString("ban_id", null);
        int_id = sharedPreferences.getString("int_id", null);
        mopub_ban_id = sharedPreferences.getString("mopub_ban_id", null);
        mopub_int_id = sharedPreferences.getString("mopub_int_id", null);
        if (ban_id != null) {
            LoadBannerAds();
        }

        // on list item click
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), TabsActivity.class);
                // One position serves both lists because LoadSubjects appends the id and the name
                // together.
                intent.putExtra("Subid", Subid.get(position));
                intent.putExtra("subjectName", SubName.get(position));
                startActivity(intent);
            }
        });
        // load list view
        LoadSubjects();
        return rootView;
    }

    private void LoadSubjects() {
        // init ArrayLists
        Subid = new ArrayList<String>();
        SubName = new ArrayList<String>();

        // create and open database
        try {
            db = new DbH(getActivity());
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // Creation comes before opening; a failed creation is only printed, and the open below
            // still runs.
            db.createdatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        db.opendatabase();
        cur = db.subjects();

        try {
            // Reads column 0 as the id, 1 as the display name and 2 as the type for each row in
            // cursor order.
            while (cur.moveToNext()) {
                String id = cur.getString(0);
                String subjectname = cur.getString(1);
                // The type test below needs an exact, case-sensitive "general"; a null type throws
                // and ends the scan.
                String type = cur.getString(2);
                // filter general subjects
                if (type.equals("general")) {
                    Subid.add(id);
                    SubName.add(subjectname);
                }
            }
        } catch (Exception e) {
            // Rows collected before the failure stay in the lists and still reach the grid.
            Log.e("error frag subject", e.toString());
        } finally {
            // Because this runs in finally, the adapter is set even after an error, empty when
            // nothing matched, and the cursor is closed before the database.
            CustomAdapter adapter = new CustomAdapter(getActivity(), R.layout.custom_subjects, R.id.suname, SubName);
            lv.setAdapter(adapter);
            cur.close();
            db.close();
        }
    }

    private void LoadBannerAds() {
        // Builds a 50dp banner for the stored id, appends it to banner_container and begins
        // loading.
        adView = new AdView(getActivity(), ban_id, AdSize.BANNER_HEIGHT_50);
        LinearLayout adsContainer = (LinearLayout) rootView.findViewById(R.id.banner_container);
        adsContainer.addView(adView);
        adView.loadAd();
    }

    /**
     * getView ignores the adapter's own item and reads Subid and SubName directly, so those lists
     * must keep the same order as the list passed in.
     */
    class CustomAdapter extends ArrayAdapter<String> {
        public CustomAdapter(Context context, int resource, int textViewResourceId, ArrayList<String> objects) {
            super(context, resource, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View row = inflater.inflate(R.layout.custom_subjects, parent, false);
            TextView id = (TextView) row.findViewById(R.id.suid);
            TextView name = (TextView) row.findViewById(R.id.suname);
            ImageView icon = (ImageView) row.findViewById(R.id.iv_cust_subject);

            // suid shows the row id and suname shows the subject name at this position.
            id.setText(Subid.get(position));
            name.setText(SubName.get(position));
            // Names are compared in full and case counts: "Analytical & Quantitative" must include
            // the ampersand to get R.drawable.analytical, and a name matching none of the eleven
            // checks keeps the layout's default icon.
            if (SubName.get(position).equals("Verbal Reasoning")) {
                icon.setImageResource(R.drawable.verbal);
            }
            if (SubName.get(position).equals("Analytical & Quantitative")) {
                icon.setImageResource(R.drawable.analytical);
            }
            if (SubName.get(position).equals("Physics")) {
                icon.setImageResource(R.drawable.physics);
            }
            if (SubName.get(position).equals("Chemistry")) {
                icon.setImageResource(R.drawable.chemistry);
            }
            if (SubName.get(position).equals("Mathematics")) {
                icon.setImageResource(R.drawable.maths);
            }
            if (SubName.get(position).equals("Computer Science")) {
                icon.setImageResource(R.drawable.computer);
            }

            if (SubName.get(position).equals("Biology")) {
                icon.setImageResource(R.drawable.biology);
            }if (SubName.get(position).equals("General Knowledge")) {
                icon.setImageResource(R.drawable.general);
            }
            if (SubName.get(position).equals("Islamiyat")) {
                icon.setImageResource(R.drawable.islamyat);
            }
            if (SubName.get(position).equals("Pakistan Studies")) {
                icon.setImageResource(R.drawable.pakstudy);
            }
            if (SubName.get(position).equals("Current Affairs")) {
                icon.setImageResource(R.drawable.current);
            }

            return row;
        }

    }


}
