package pellarex.com.mcqsnts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * Shows the NTS test format on the first launch and whenever the drawer's "NTS format" opens it
 * (launch = "launch"); later launches from the splash go straight to Subjects.
 */
public class WelcomeActivity extends AppCompatActivity {
    private PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefManager = new PrefManager(this);
        // Skips the page only when both hold. A missing extra, or "launch" from the drawer, always
        // shows it, and equals on the literal copes with a null extra.
        if (!prefManager.isFirstTimeLaunch() && "notlaunch".equals(getIntent().getStringExtra("launch"))) {
            launchHomeScreen();
            return;
        }
        setContentView(R.layout.activity_welcome);
        Button btnNext = (Button) findViewById(R.id.btn_next);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchHomeScreen();
            }
        });
    }

    private void launchHomeScreen() {
        // Cleared before leaving, so the next launch from the splash with "notlaunch" goes
        // straight on.
        prefManager.setFirstTimeLaunch(false);
        startActivity(new Intent(WelcomeActivity.this, Subjects.class));
        overridePendingTransition(R.anim.unzoom_in, R.anim.unzoom_out);
        // Finished so that back from Subjects does not return here.
        finish();
    }
}
