/*
 * Lists the civil engineering subjects in a grid and opens TabsActivity for the tapped one.
 * onCreateView reads ad ids from the ads_ids preferences and adds a banner when a banner id is
 * stored. LoadSubjects then fills the parallel lists Subid and SubName from the DbH subjects
 * cursor and sets the adapter. The adapter and the click listener both index those lists by grid
 * position, so the lists must stay the same length and in the same order.
 */
package pellarex.com.mcqsnts;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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

public class frag_Civil extends Fragment{
    GridView gridView;
    DbH db;
    Cursor cur;
    /**
     * Parallel to SubName: index i of each list describes the same subject.
     */
    ArrayList<String> Subid;
    ArrayList<String> SubName;
    View rootView;
    AdView adView;
    InterstitialAd Interstitial;
    String ban_id,int_id;
    MoPubInterstitial mInterstitial;
    String mopub_int_id,mopub_ban_id;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_subjects,container,false);
        setHasOptionsMenu(true);
        gridView = (GridView) rootView.findViewById(R.id.lvSubjects);
        // A missing key yields null, and a null banner id skips the banner.
        SharedPreferences shr = getActivity().getSharedPreferences("ads_ids", Context.MODE_PRIVATE);
        ban_id = shr.getString("ban_id", null);
        int_id = shr.getString("int_id", null);
        mopub_ban_id = shr.getString("mopub_ban_id", null);
        mopub_int_id = shr.getString("mopub_int_id", null);

        if(ban_id!=null){
            LoadBannerAds();
        }
        // Set before the lists exist, but it can only fire on a tap, which needs the adapter that
        // LoadSubjects sets.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    Intent intent = new Intent(getActivity(), TabsActivity.class);
                    // The tapped subject's id and name travel as the extras "Subid" and
                    // "subjectName".
                    intent.putExtra("Subid", Subid.get(position));
                    intent.putExtra("subjectName", SubName.get(position));
                    startActivity(intent);
            }
        });
        LoadSubjects();
        return rootView;
    }

    private void LoadSubjects() {
        Subid = new ArrayList<>();
        SubName = new ArrayList<>();

        try {
            // createdatabase runs before opendatabase. Both IOExceptions are only printed, and the
            // method still goes on to open and query.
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
        cur = db.subjects();
        try {
                 // Columns are read by position: 0 id, 1 name, 2 type. A row is kept only when the
                 // type equals "civil" exactly, case included. For example,
                 // ("7","Surveying","civil") adds "7" and "Surveying", while a row typed "Civil"
                 // is skipped.
                 while(cur.moveToNext()) {
                String id = cur.getString(0);
                String name = cur.getString(1);
                String type = cur.getString(2);
                if(type.equals("civil")) {
                    Subid.add(id);
                    SubName.add(name);
                }
            }
        } catch (Exception e){
        } finally {
            // Runs even if reading throws, so the grid shows the rows collected so far, possibly
            // none. The cursor and database are closed only after all rows are copied into the
            // lists.
            CustomAdapter customAdapter = new CustomAdapter(getActivity(), R.layout.custom_subjects, R.id.suname, SubName);
            gridView.setAdapter(customAdapter);
            cur.close();
            db.close();
        }
    }

    private void LoadBannerAds() {
        // A 50 dp banner built from the stored id is added to banner_container, and loadAd starts
        // its request.
        adView = new AdView(getActivity(), ban_id, AdSize.BANNER_HEIGHT_50);
        final LinearLayout adContainer = (LinearLayout) rootView.findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
    }

    /**
     * The base class gets SubName, so the row count is the number of subjects kept. getView
     * inflates a new row on each call without reusing convertView, and fills the id and name from
     * the outer lists by position.
     */
    class CustomAdapter extends ArrayAdapter<String> {
        public CustomAdapter(Context context, int resource, int textViewResourceId, ArrayList<String> subject) {
            super(context, resource, textViewResourceId, subject);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.custom_subjects, parent, false);
            TextView text_subid = (TextView) view.findViewById(R.id.suid);
            TextView text_subname = (TextView) view.findViewById(R.id.suname);
            ImageView subImage = (ImageView) view.findViewById(R.id.iv_cust_subject);

            text_subid.setText(Subid.get(position));
            text_subname.setText(SubName.get(position));

            // Picks an icon by exact subject name. Names not listed here keep whatever image the
            // custom_subjects layout gives.
            if (SubName.get(position).equals("Steel Structure Design")) {
                subImage.setImageResource(R.drawable.steel);
            }
            if (SubName.get(position).equals("Building Materials")) {
                subImage.setImageResource(R.drawable.material);
            }
            if (SubName.get(position).equals("Building Construction")) {
                subImage.setImageResource(R.drawable.construction);
            }
            if (SubName.get(position).equals("Surveying")) {
                subImage.setImageResource(R.drawable.surveying);
            }
            if (SubName.get(position).equals("Hydraulics")) {
                subImage.setImageResource(R.drawable.hydraulics);
            }
            if (SubName.get(position).equals("Construction Management")) {
                subImage.setImageResource(R.drawable.consmanag);
            }
            return view;
        }
    }
}
