/*
 * Shows the subjects whose database type is "electrical" in a grid and opens TabsActivity for the
 * one tapped. onCreateView inflates the layout, adds a Facebook banner when a banner id is stored,
 * sets the click handler and then calls LoadSubjects. LoadSubjects fills the parallel lists Subid
 * and SubName from the DbH cursor. CustomAdapter and the click handler both read these lists by
 * the same position, so entry i of one must belong with entry i of the other.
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

public class frag_Electrical extends Fragment {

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

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_subjects, container, false);
        setHasOptionsMenu(true);
        lv = (GridView) rootView.findViewById(R.id.lvSubjects);

        // get ids of ads from sharedPrefs
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("ads_ids", Context.MODE_PRIVATE);
        // Each value is null when its key was never written; only a non-null ban_id leads to a
        // banner being shown.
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
                // The grid position doubles as the list index, because the adapter is built over
                // SubName and Subid was filled in the same order.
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
            // createdatabase runs before opendatabase on every load; an IOException here is only
            // printed, so the open below still runs.
            db.createdatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        db.opendatabase();
        cur = db.subjects();

        try {
            // Columns are read by position: 0 is the id, 1 the display name and 2 the type used
            // for filtering.
            while (cur.moveToNext()) {
                String id = cur.getString(0);
                String subjectname = cur.getString(1);
                // The type match below is exact and case-sensitive, so a row typed "Electrical" is
                // left out, and a null type throws, which ends the scan.
                String type = cur.getString(2);
                // filter electrical subjects
                if (type.equals("electrical")) {
                    Subid.add(id);
                    SubName.add(subjectname);
                }
            }
        } catch (Exception e) {
            // A failure while reading stops the loop, but rows added before it stay in the lists
            // and are still shown.
            Log.e("error frag subject", e.toString());
        } finally {
            // Because this runs in finally, the grid always gets an adapter, which is empty if
            // nothing matched, and the cursor is closed before the database that produced it.
            CustomAdapter adapter = new CustomAdapter(getActivity(), R.layout.custom_subjects, R.id.suname, SubName);
            lv.setAdapter(adapter);
            cur.close();
            db.close();
        }
    }

    private void LoadBannerAds() {
        // The banner uses the stored id at a fixed 50dp height and is appended to banner_container
        // in the freshly inflated layout.
        adView = new AdView(getActivity(), ban_id, AdSize.BANNER_HEIGHT_50);
        LinearLayout adsContainer = (LinearLayout) rootView.findViewById(R.id.banner_container);
        adsContainer.addView(adView);
        adView.loadAd();
    }

    /**
     * getView reads the fragment's own Subid and SubName lists rather than the adapter's item, so
     * both lists must stay in line with the list handed to the constructor.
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

            id.setText(Subid.get(position));
            name.setText(SubName.get(position));
            // Icons are picked by exact name: "Basic Electronics" gets R.drawable.basic, while a
            // name matching none of the six checks keeps the layout's default image.
            if (SubName.get(position).equals("Electronics")) {
                icon.setImageResource(R.drawable.electronics);
            }
            if (SubName.get(position).equals("Basic Electronics")) {
                icon.setImageResource(R.drawable.basic);
            }
            if (SubName.get(position).equals("Switchgear and protection")) {
                icon.setImageResource(R.drawable.switchgear);
            }
            if (SubName.get(position).equals("Machines and Transformer")) {
                icon.setImageResource(R.drawable.machines);
            }
            if (SubName.get(position).equals("Power Generator")) {
                icon.setImageResource(R.drawable.power);
            }
            if (SubName.get(position).equals("Transmission and Distribution")) {
                icon.setImageResource(R.drawable.transmission);
            }

            return row;
        }

    }

}
