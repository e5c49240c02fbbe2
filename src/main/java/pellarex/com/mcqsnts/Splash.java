/*
 * Splash screen that fades in its layout, fetches ad unit IDs over HTTP and then opens
 * WelcomeActivity. onCreate starts the animation and the request; each Retrofit callback ends in
 * StartNextActivity, which posts a delayed launch on the shared handler. onDestroy clears that
 * handler, so a pending launch is dropped if the activity dies first.
 */
package pellarex.com.mcqsnts;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Splash extends Activity {

/**
 * Built lazily and held statically, so later launches in the same process reuse one Retrofit
 * instance.
 */
private static Retrofit retrofit=null;
    private static int SPLASH_TIME_OUT =2000;
    private final Handler handler = new Handler();

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        // Gives the window surface a 32-bit RGBA pixel format once it is attached.
        window.setFormat(PixelFormat.RGBA_8888);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        StartAnimations();
        DownloadAdsID();
    }

    private void DownloadAdsID() {
        if(retrofit==null){
            retrofit=new Retrofit.Builder().baseUrl("http://recipes.example/Recipes/").addConverterFactory(GsonConverterFactory.create()).build();
        }
        APIServices_interface api_interface=retrofit.create(APIServices_interface.class);
        Call<Ads_Result> call=null;
        try {
            // Building the call sits in its own try, so a failure here leaves call null and no
            // request is sent.
            call=api_interface.getAdsID("MCQS_NTS");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        if(call!=null) {
            try {
                // enqueue runs the request off the main thread, and Retrofit on Android delivers
                // these callbacks on the main thread, where posting to the handler and starting
                // activities are allowed.
                call.enqueue(new Callback<Ads_Result>() {
                    @Override
                    public void onResponse(Call<Ads_Result> call, Response<Ads_Result> response) {
                        Ads_Result result=response.body();
                        // IDs are stored only when a body parsed and its message is exactly
                        // "success"; an HTTP error yields a null body and takes the else branch.
                        if(result!=null && "success".equals(result.getMessage()))
                        {
                            SharedPreferences.Editor preferences=getSharedPreferences("ads_ids",MODE_PRIVATE).edit();
                            preferences.putString("ban_id",result.getBanId());
                            preferences.putString("int_id",result.getIntId());
                            preferences.putString("mopub_ban_id",result.getMopub_ban_id());
                            preferences.putString("mopub_int_id",result.getMopub_int_id());
                            // commit writes synchronously, so the IDs are on disk before the next
                            // screen is scheduled.
                            preferences.commit();
                            StartNextActivity();
                        }
                        else {
                            StartNextActivity();
                        }
                    }

                    @Override
                    public void onFailure(Call<Ads_Result> call, Throwable t) {
                        // Network or parsing failures still move on to the welcome screen.
                        StartNextActivity();
                    }
                });
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    private void StartNextActivity() {
        // The delay starts only after the ads request finishes, so the splash shows for the
        // network time plus 2000 ms. A splash left before then opens nothing.
        if (isFinishing()) return;
        handler.postDelayed(new Runnable() {

            /*
             * Keeps the splash screen visible for SPLASH_TIME_OUT before
             * moving on to the welcome screen.
             */

            @Override
            public void run() {
                Intent mainIntent = new Intent(Splash.this,WelcomeActivity.class);
                mainIntent.putExtra("launch","notlaunch");
                startActivity(mainIntent);
                overridePendingTransition(R.anim.unzoom_in, R.anim.unzoom_out);
                finish();
            }
        }, SPLASH_TIME_OUT);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending launch runnable, so a destroyed splash never starts WelcomeActivity
        // later.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void StartAnimations() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.alpha);
        anim.reset();
        RelativeLayout l=(RelativeLayout) findViewById(R.id.lin_lay);
        // Stops any animation already on the layout, so the fade plays from its first frame.
        l.clearAnimation();
        l.startAnimation(anim);

    }
}
