/*
 * Hosts the main screen: a toolbar acting as action bar, a navigation drawer, and one fragment
 * container whose subject list the drawer swaps. onCreate wires the toolbar and drawer toggle and
 * shows the general subject list first. onNavigationItemSelected then either replaces the
 * container's fragment, retitling and re-animating the toolbar, or opens dialogs and outside apps
 * for rules, contact, sharing, rating and policy. The two dialog fields let each dialog's own
 * button dismiss it. Back presses pass through a two-second window, kept in a boolean flag, before
 * the default back handling runs.
 */
package pellarex.com.mcqsnts;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class Subjects extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Each field is set when its builder method creates the dialog and is read only by that
     * dialog's button listener. A click can only come after the dialog is shown, so the field is
     * already assigned by then.
     */
    AlertDialog alertDialog,quizRulesDialog;
    DrawerLayout drawer;
    Menu menu;
    NavigationView navigationView;
    Toolbar toolbar;
    /**
     * True only during the two seconds after a first back press; onBackPressed sets it and a
     * delayed task clears it.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjects);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Sets the toolbar's start offset and queues its slide-in. The same call follows every
        // title change in the drawer handler.
        animateToolbar();
        setSupportActionBar(toolbar);
        // The title is set on the activity after setSupportActionBar; with this toolbar as the
        // action bar, the value set here is what shows, not the activity's label.
        setTitle("NTS MCQS");

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        menu = navigationView.getMenu();
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's navigation button to the drawer, with the two strings as
        // open and close descriptions. syncState makes the icon match the drawer's current open or
        // closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar,R.string.navigation_drawer_open,R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        // Every time onCreate runs, the container is replaced with a new general subject list, so
        // that list is always the first one shown.
        frag_subjects frag = new frag_subjects();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.Fragment_Container, frag);
        transaction.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_drawer, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The same share id is also handled from the drawer, and both paths call ShareApp.
        if (id == R.id.share) {
            ShareApp();
        }

        // The superclass call still runs after sharing, so this method does not itself report the
        // item as consumed.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each branch tests a different resource id, so a single tap runs at most one branch even
        // though they are separate ifs.
        if(id == R.id.Choose_general){
            toolbar.setTitle("General Subjects");
            animateToolbar();
            // Each subject entry builds a new fragment and replaces the container's contents. No
            // back stack entry is added, so Back does not return to the previous list.
            frag_subjects frag = new frag_subjects();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.Fragment_Container, frag);
            transaction.commit();
        }

        if(id == R.id.Choose_comp){
            toolbar.setTitle("Computer Science");
            animateToolbar();
            frag_Computer frag = new frag_Computer();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.Fragment_Container, frag);
            transaction.commit();
        }

        if(id== R.id.Choose_electrical){
            toolbar.setTitle("Electrical Engineering");
            animateToolbar();
            frag_Electrical frag = new frag_Electrical();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.Fragment_Container, frag);
            transaction.commit();
        }

        if(id== R.id.Choose_civil){
            toolbar.setTitle("Civil Engineering");
            animateToolbar();
            frag_Civil frag = new frag_Civil();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.Fragment_Container, frag);
            transaction.commit();
        }

        if(id== R.id.Choose_mechanical){
            toolbar.setTitle("Mechanical Engineering");
            animateToolbar();
            frag_Mechanical frag = new frag_Mechanical();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.Fragment_Container, frag);
            transaction.commit();
        }

        if (id == R.id.about_quiz) {
            Quiz_rules();
        }

        // Starts WelcomeActivity with a "launch" extra, then finishes this activity so the new
        // screen replaces it instead of stacking on top.
        if(id ==R.id.ntsformat){
            Intent intent = new Intent(this, WelcomeActivity.class);
            intent.putExtra("launch", "launch");
            startActivity(intent);
            overridePendingTransition(R.anim.unzoom_in, R.anim.unzoom_out);
            finish();
        }

        if(id==R.id.share){
            ShareApp();
        }

        if(id==R.id.review){
            launchMarket();
        }
        if(id==R.id.otherapps){
            launchMarketOther();
        }
        if(id== R.id.about){
            Dialog_about_us();
        }

        if(id==R.id.privacy_policy){
            Policy();
        }

        // The drawer closes after every item, including those that open a dialog or another app.
        // Returning true shows the item as selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void Policy() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacy")));
    }

    /**
     * The dialog is not cancelable, so Back and outside taps leave it open and only its own button
     * closes it. The rules text scrolls inside its TextView through ScrollingMovementMethod.
     */
    private void Quiz_rules(){
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater = this.getLayoutInflater();
        String title = "<font color='#03A9F4'>QUIZ RULES</font>";
        // Html.fromHtml turns the font tag into a colored span, so only the title text is tinted.
        b.setTitle(Html.fromHtml(title));
        View v = layoutInflater.inflate(R.layout.quiz_rules, null);
        TextView ruleinfo = (TextView) v.findViewById(R.id.tv_points_earning_criteria);
        Button btnGotIt = (Button) v.findViewById(R.id.btn_gotit);
        ruleinfo.setMovementMethod(new ScrollingMovementMethod());
        b.setView(v);
        btnGotIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field at click time, after create() below has assigned it.
                quizRulesDialog.dismiss();
            }
        });
        quizRulesDialog = b.create();
        quizRulesDialog.setCancelable(false);
        quizRulesDialog.show();
    }

    /**
     * Shows the contact dialog. Tapping a contact line hands its displayed text to another app.
     * The builder is not cancelable, so not_now is the only way to close it.
     */
    private void Dialog_about_us() {
        View layoutView = LayoutInflater.from(this).inflate(R.layout.about_us, null);
        final TextView whatsapp = (TextView) layoutView.findViewById(R.id.whatsapp_detail);
        final TextView skype = (TextView) layoutView.findViewById(R.id.skype_detail);
        final TextView email = (TextView) layoutView.findViewById(R.id.email_detail);
        final Button contact_us = (Button) layoutView.findViewById(R.id.contact_us);
        Button not_now = (Button) layoutView.findViewById(R.id.not_now);
        AlertDialog.Builder alertbuilder = new AlertDialog.Builder(this);
        alertbuilder.setView(layoutView); // Add the custom view to this dialog
        alertbuilder.setCancelable(false);
        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setAction(Intent.ACTION_SEND);
                // Pinned to the WhatsApp package; if that app is missing, the tap does nothing.
                intent.setPackage("com.whatsapp");
                intent.setType("text/plain");
                // The jid is the displayed number with a fixed domain suffix appended, so what the
                // TextView shows decides which chat opens.
                intent.putExtra("jid", whatsapp.getText().toString() + "@s.whatsapp.net");
                intent.putExtra(Intent.EXTRA_TEXT, "@MCQs QUIZ");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
            }
        });
        skype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a "skype:<id>?chat" URI sent to the Skype Main component; with no
                // matching app installed the tap does nothing as well.
                String skypeId = "skype:" + skype.getText().toString() + "?chat";
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setComponent(new ComponentName("com.skype.raider", "com.skype.raider.Main"));
                intent.setData(Uri.parse(skypeId));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
            }
        });
        not_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        contact_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:")); // only email apps should handle this
                // EXTRA_EMAIL takes an array, so the single displayed address is wrapped in a
                // one-element array.
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email.getText().toString()});
                intent.putExtra(Intent.EXTRA_SUBJECT, "MCQs QUIZ");
                // resolveActivity returns null when no app handles mailto:, and then the tap does
                // nothing.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        });
        // Stored in alertDialog so the not_now listener can dismiss this instance.
        alertDialog = alertbuilder.create();
        alertDialog.show();
    }

    private void launchMarketOther() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A plain https view intent, handled by whatever app claims the link.
        intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example Apps"));
        startActivity(intent);
    }


    private void ShareApp() {
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String text = "";
        Uri messageUri = Uri.parse("Click to Download 'MCQS QUIZ' (Android App) : https://download.example/mcqs");
        // Uri.parse keeps the string it was given and toString returns it, so the shared text is
        // that message unchanged.
        text = text + messageUri;
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "MCQs QUIZ");
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        // createChooser makes the system show its app picker on every share, titled "Share via".
        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

    private void launchMarket() {
        // The market: scheme with this app's own package name opens its store page. If no app
        // handles the scheme, the catch shows a toast instead.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public void onBackPressed() {
        // A second press inside the two-second window falls through to the default back handling.
        // For example, presses at 0 s and 1.5 s exit, while a press at 2.5 s starts a new window.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        // The first press also toggles the drawer: an open drawer closes, a closed one opens.
        if (drawer.isDrawerOpen(navigationView)) {
            drawer.closeDrawer(navigationView);
        } else {
            drawer.openDrawer(navigationView);
        }
        Toast.makeText(this, "PRESS BACK TO EXIT", Toast.LENGTH_SHORT).show();

        // The Handler binds to the calling thread's looper, which here is the main thread. After
        // 2000 ms it clears the flag, ending the window.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * Moves the toolbar 36 px up, then slides it back to 0 over 300 ms after a 300 ms delay. A
     * ViewPropertyAnimator starts by itself on the next frame without an explicit start call.
     */
    public void animateToolbar() {
        toolbar.setTranslationY(-36f);
        toolbar.animate()
                .translationY(0f)
                .setDuration(300)
                .setStartDelay(300);
    }

}
