/*
 * Splash screen that optionally plays an opening video, then routes to the card or login screen.
 * Both the video view and the raw clip are looked up by name, so an app without either skips
 * straight to gotoNextPage. Once the video finishes, stopVideo continues the same path.
 * gotoNextPage moves on only when Google Play services are available. Otherwise a blocking dialog
 * lets the user close the app.
 */
package hk.com.fenvolor.mrm.ui.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import hk.com.fenvolor.mrm.R;
import hk.com.fenvolor.mrm.service.RegistrationIntentService_;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_splash)
public class SplashingActivity extends BaseActivity{


    VideoView videoView;

    @AfterInject
    void afterInjectAtChild() {

    }


    @Override
    @AfterViews
    void afterViews() {

        // getIdentifier returns 0 when no resource with that name exists, which selects the skip
        // branch.
        int videoViewId = getResources().getIdentifier("video_opening", "id", getPackageName());
        if(videoViewId != 0){
            videoView = (VideoView) findViewById(videoViewId);
            // Returning false leaves touches unconsumed, so tapping the video does not skip it.
            videoView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return false;
                }
            });

            int videoOpeningId = getResources().getIdentifier("opening", "raw", getPackageName());
            if(videoOpeningId != 0){
                // The android.resource URI addresses the clip by package name and numeric raw
                // resource id.
                Uri video = Uri.parse("android.resource://" + getPackageName() + "/" + videoOpeningId);
                videoView.setVideoURI(video);
                videoView.start();

                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        stopVideo();
                    }
                });

            }else{
                gotoNextPage();
            }

        }else{
            gotoNextPage();
        }
    }

    private void stopVideo(){
        videoView.stopPlayback();
        gotoNextPage();
    }


    private void gotoNextPage() {
        // When Play services are missing, nothing navigates, and the activity stays until the
        // dialog's button finishes it.
        if(checkPlayServices()) {

            // The registration service is started before navigating, on every successful pass.
            RegistrationIntentService_.intent(this).start();

            // The stored login flag selects the target: logged-in users go to "nav_card", others
            // to "nav_login".
            if(mPrefs.login().get())
                mNavigator.transit("nav_card");
            else
                mNavigator.transit("nav_login");
            // The fade animations apply to the transition just started.
            overridePendingTransition(R.anim.anim_activity_fade_in, R.anim.anim_activity_fade_out);
        }

    }

    private boolean checkPlayServices() {
        boolean isSuccess = false;

        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            // Not cancelable, and its only button finishes the activity without starting an
            // install.
            new MaterialDialog.Builder(this)
                    .title(R.string.install_google_service_title)
                    .content(R.string.install_google_service_message)
                    .positiveText(R.string.install_google_service_button)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            finish();
                        }
                    })
                    .cancelable(false)
                    .show();

        }else{
            isSuccess = true;
        }
        return isSuccess;
    }

    @Override
    public String getNavigationKey() {
        // The splash screen returns a null navigation key.
        return null;
    }
}
