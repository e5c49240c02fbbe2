/*
 * Lists the subjects typed "mechanical" in a grid and starts TabsActivity with the chosen
 * subject's id and name. onCreateView builds the view, shows a Facebook banner if a banner id was
 * saved, sets the click listener and fills the grid through LoadSubjects. LoadSubjects copies
 * matching rows from DbH into two parallel lists, Subid and SubName. The adapter and the click
 * listener index both lists by the same grid position, so the lists must grow together.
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

public class frag_Mechanical extends Fragment{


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
        rootView = inflater.inflate(R.layout.frag_subjects,container,false);
        setHasOptionsMenu(true);
        lv = (GridView) rootView.findViewById(R.id.lvSubjects);

        // get ids of ads from sharedPrefs
        SharedPreferences sharedPreferences=getActivity().getSharedPreferences("ads_ids",Context.MODE_PRIVATE);
        // getString returns null for a missing key, and the banner check below only looks at
        // ban_id.
        ban_id=sharedPreferences.getString("ban_id",null);
        int_id=sharedPreferences.getString("int_id",null);
        mopub_ban_id=sharedPreferences.getString("mopub_ban_id",null);
        mopub_int_id=sharedPreferences.getString("mopub_int_id",null);
        if(ban_id!=null){
            LoadBannerAds();
        }

        // on list item click
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(),TabsActivity.class);
                // Subid and SubName are filled pairwise, so a single position picks both the id
                // and the name of the tapped cell.
                intent.putExtra("Subid",Subid.get(position));
                intent.putExtra("subjectName",SubName.get(position));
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
            // The database is created first and then opened; an IOException from creation is
            // printed and does not stop the open.
            db.createdatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        db.opendatabase();
        cur= db.subjects();

        try{
            // moveToNext starts before the first row, so each row is visited once; column 0 is the
            // id, 1 the name and 2 the type.
            while(cur.moveToNext()){
                String id = cur.getString(0);
                String subjectname = cur.getString(1);
                // Only rows whose type equals "mechanical" exactly, with case counted, are kept; a
                // null type throws and ends the loop.
                String type = cur.getString(2);
                // filter mechanical subjects
                if (type.equals("mechanical")) {
                    Subid.add(id);
                    SubName.add(subjectname);
                }
            }
        }catch(Exception e){
            // On a failure the rows gathered so far remain in the lists, and the grid shows them.
            Log.e("error frag subject",e.toString());
            }
            finally {
                // The finally block always attaches an adapter, which is empty when no row
                // matched, then closes the cursor and the database in that order.
                CustomAdapter adapter=new CustomAdapter(getActivity(),R.layout.custom_subjects,R.id.suname,SubName);
                lv.setAdapter(adapter);
                cur.close();
                db.close();
            }
    }

    private void LoadBannerAds() {
        // Creates a 50dp-high banner for the saved id, places it in banner_container and starts
        // loading it.
        adView=new AdView(getActivity(),ban_id, AdSize.BANNER_HEIGHT_50);
        LinearLayout adsContainer=(LinearLayout)rootView.findViewById(R.id.banner_container);
        adsContainer.addView(adView);
        adView.loadAd();
    }
    class CustomAdapter extends ArrayAdapter<String>{
        public CustomAdapter(Context context, int resource, int textViewResourceId, ArrayList<String> objects) {
            super(context, resource,textViewResourceId,objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater=(LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View row=inflater.inflate(R.layout.custom_subjects,parent,false);
            TextView id=(TextView)row.findViewById(R.id.suid);
            TextView name=(TextView)row.findViewById(R.id.suname);
            ImageView icon=(ImageView)row.findViewById(R.id.iv_cust_subject);

            // Both texts come from the fragment's lists at this position, so they follow the order
            // built by LoadSubjects.
            id.setText(Subid.get(position));
            name.setText(SubName.get(position));
            // Each check compares the full name exactly: "Strength of Materials" sets
            // R.drawable.strenght, and a name matching none of the six keeps the layout's default
            // icon.
            if(SubName.get(position).equals("Thermodynamics")){
                icon.setImageResource(R.drawable.thermo);
            }if(SubName.get(position).equals("Materials Engineering")){
                icon.setImageResource(R.drawable.mateng);
            }if(SubName.get(position).equals("Machine Design")){
                icon.setImageResource(R.drawable.machinedes);
            }if(SubName.get(position).equals("Strength of Materials")){
                icon.setImageResource(R.drawable.strenght);
            }if(SubName.get(position).equals("Heat and Mass Transfer")){
                icon.setImageResource(R.drawable.heat);
            }if(SubName.get(position).equals("Automobile Engineering")){
                icon.setImageResource(R.drawable.automob);
            }

            return row;
        }

    }

}
