/*
 * Lists the computer science subjects in a grid and starts TabsActivity with the chosen subject's
 * id and name. onCreateView inflates the shared frag_subjects layout, reads ad ids from the
 * ads_ids preferences and adds a banner only when a banner id exists. LoadSubjects then copies
 * matching rows from the DbH subjects cursor into the parallel lists Subid and SubName and sets
 * the adapter. Both the adapter and the click listener index those two lists by the same grid
 * position, so entry i of each must belong to the same subject.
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

public class frag_Computer extends Fragment {
    GridView gridView;
    DbH db;
    Cursor cur;
    /**
     * Parallel to SubName: both lists are filled together in LoadSubjects, one entry per kept row.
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
        // Only ban_id is used in this class; the other ids are read but not used.
        SharedPreferences shr = getActivity().getSharedPreferences("ads_ids", Context.MODE_PRIVATE);
        ban_id = shr.getString("ban_id", null);
        int_id = shr.getString("int_id", null);
        mopub_ban_id = shr.getString("mopub_ban_id", null);
        mopub_int_id = shr.getString("mopub_int_id", null);

        // A null id, meaning the key was never stored, leaves banner_container empty.
        if(ban_id!=null){
            LoadBannerAds();
        }
        // This can only fire after LoadSubjects has set the adapter and filled the lists, since a
        // tap needs grid items.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    Intent intent = new Intent(getActivity(), TabsActivity.class);
                    // The extras "Subid" and "subjectName" carry the tapped subject to
                    // TabsActivity.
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
            // IOExceptions from building and creating the database are printed and not rethrown,
            // so opendatabase and the query still run.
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
                 // Each row gives id, name and type at columns 0, 1 and 2. Only rows whose type
                 // equals "computer" exactly are kept. For example, ("3","Networking","computer")
                 // adds "3" and "Networking", while a "civil" row is skipped.
                 while(cur.moveToNext()) {
                String id = cur.getString(0);
                String name = cur.getString(1);
                String type = cur.getString(2);
                if(type.equals("computer")) {
                    Subid.add(id);
                    SubName.add(name);
                }
            }
        }catch(Exception ex) {
            // Errors while reading end the loop and are logged under the tag "error frag subject".
            // Rows already added stay in the lists.
            Log.e("error frag subject", ex.toString());
        } finally {
            // The finally block sets the adapter whether or not reading failed. The cursor and
            // database close only after every kept value is held in the lists.
            CustomAdapter customAdapter = new CustomAdapter(getActivity(), R.layout.custom_subjects, R.id.suname, SubName);
            gridView.setAdapter(customAdapter);
            cur.close();
            db.close();
        }
    }

    private void LoadBannerAds() {
        // A 50 dp banner made from ban_id goes into banner_container, and loadAd starts fetching
        // it.
        adView = new AdView(getActivity(), ban_id, AdSize.BANNER_HEIGHT_50);
        final LinearLayout adContainer = (LinearLayout) rootView.findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
    }

    /**
     * The base class holds SubName, which sets the row count. getView builds a fresh row on every
     * call without reusing convertView, then reads the id and name from the outer lists at the
     * same position.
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

            // Names are compared exactly, so a stored name must match one of these strings
            // character for character to get its icon. Any other name keeps the layout's default
            // image.
            if (SubName.get(position).equals("Computer Fundamental")) {
                subImage.setImageResource(R.drawable.fundamental);
            }
            if (SubName.get(position).equals("Operating System")) {
                subImage.setImageResource(R.drawable.operating);
            }
            if (SubName.get(position).equals("Networking")) {
                subImage.setImageResource(R.drawable.networking);
            }
            if (SubName.get(position).equals("Database Management System")) {
                subImage.setImageResource(R.drawable.database);
            }
            if (SubName.get(position).equals("Object Oriented Programing")) {
                subImage.setImageResource(R.drawable.oop);
            }
            if (SubName.get(position).equals("Data Structure")) {
                subImage.setImageResource(R.drawable.datastructure);
            }
            return view;
        }
    }
}
