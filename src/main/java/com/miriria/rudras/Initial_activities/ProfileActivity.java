/*
 * Shows the signed-in user's profile hub: the name and photo saved in preferences, plus rows that
 * open profile details, notifications, surveys and teams. The saved role value decides which rows
 * stay visible, and role "5" also marks the window secure. Logout asks for confirmation, then
 * opens the login screen, finishes this screen and clears every stored preference. A Camera helper
 * is built with this activity as its callback. onActivityResult hands picker results to that
 * helper, and onImageSelected keeps the chosen path and file name.
 */
package com.miriria.rudras.Initial_activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.miriria.rudras.HelperMethod.Camera;
import com.miriria.rudras.R;

import de.hdodenhof.circleimageview.CircleImageView;

import app.survey.util.PrefUtils;

public class ProfileActivity extends BaseActivity implements Camera.CameraCallback{
    Toolbar toolbar;
    Button settingButton;

    private TextView profileText;
    private TextView surveyText;
    private TextView teamsText;
    private TextView nameText;
    private ImageView logoutButton;
    private LinearLayout teamLayout;
    private LinearLayout profileLayout;
    private LinearLayout notificationLayout;
    private LinearLayout surveyLayout;
    private String role;
    private CircleImageView proofImage;
    private Activity activity;
    private String pendingStatus = "";
    private String pendingType = "";
    private ImageView translateImage;
    //Image Proof
    private String imageName = "";
    /**
     * Empty until onImageSelected stores the full path delivered by the Camera helper.
     */
    private String imagePath = "";
    /**
     * Created in onCreate, before any picker can be launched, so onActivityResult always has a
     * helper to forward to.
     */
    private Camera camera;


    private void openNotifications(View view) {
        Intent intent = new Intent(this, NotificationActivity.class);
        startActivity(intent);
    }

    @Override
    public void onImageSelected(String path, int colIdx) {
        // The file name is the last '/'-separated segment, e.g. "/storage/pics/a.jpg" gives
        // "a.jpg"; a path with no '/' yields the whole path.
        String[] image = path.split("/");
        String imageName = image[image.length -1];
        Log.d("Image_path",path +" "+colIdx);
        Log.d("Image_path",path +" "+path);

        this.imageName = imageName;
        this.imagePath = path;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("hello", "onActivityResult: "+requestCode);
        Log.d("hello", "onActivityResult: "+resultCode);
        Log.d("hello", "onActivityResult: "+data);
        // Picker results come back to the activity, not to the helper, so this forwarding is what
        // lets Camera finish its work and call onImageSelected.
        camera.handleActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // Kept as a plain Activity reference for the PrefUtils and Glide calls below.
        activity = this;
        camera = new Camera(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Profile");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        settingButton = (Button)findViewById(R.id.btn_setting);

        profileText = (TextView)findViewById(R.id.tvProfile);

        surveyText = (TextView)findViewById(R.id.tvMyServey);
        teamsText = (TextView)findViewById(R.id.tvMyTeams);

        logoutButton = (ImageView)findViewById(R.id.ivLogout);
        nameText = (TextView)findViewById(R.id.tv_NAME);
        proofImage = (CircleImageView)findViewById(R.id.iv_proof);
        teamLayout = (LinearLayout)findViewById(R.id.ll_Team);
        profileLayout = (LinearLayout)findViewById(R.id.ll_Profile);
        notificationLayout = (LinearLayout)findViewById(R.id.ll_Notification);
        surveyLayout = (LinearLayout)findViewById(R.id.ll_MySurvey);
        translateImage = (ImageView)findViewById(R.id.ivTranslate);
        translateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(ProfileActivity.this,"Coming Soon...",Toast.LENGTH_SHORT).show();
            }
        });

        // The role is read once per creation, so a role changed elsewhere only takes effect when
        // this screen is created again.
        role = PrefUtils.getString(activity,"role");
        nameText.setText(PrefUtils.getString(activity,"first_name"));

        // Loads the stored image address into the round view; default_user shows while loading and
        // whenever the load fails, for example when no image was ever saved.
        Glide.with(activity)
                .load(PrefUtils.getString(activity,"image"))
                .apply(
                        new RequestOptions()
                                .placeholder(R.drawable.default_user)
                                .error(R.drawable.default_user)
                )
                .into(proofImage);
        profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProfileActivity.this, ProfileDetailsActivity.class);
                startActivity(intent);
            }
        });
        // Same effect as the anonymous listeners around it: the notification row opens
        // NotificationActivity.
        notificationLayout.setOnClickListener(this::openNotifications);
        surveyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProfileActivity.this, MySurveyActivity.class);
                startActivity(intent);
            }
        });
        teamsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProfileActivity.this, MyTeamsActivity.class);
                startActivity(intent);
            }
        });
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ProfileActivity.this);
                builder.setTitle("Logout");
                builder.setMessage("Are you sure you want to logout");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Login starts first and this screen finishes, then preferences are
                        // cleared; finish() only schedules destruction, so the clear still runs in
                        // this handler.
                        Intent intent = new Intent(ProfileActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                        PrefUtils.clear(ProfileActivity.this);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.show();
            }
        });
        proofImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileActivity.this, ProfileDetailsActivity.class);
                startActivity(intent);
            }
        });
        // Roles other than "3", "4" and "5" leave the team row at whatever visibility the layout
        // gives it.
        if (role.equals("3")){
            teamLayout.setVisibility(View.VISIBLE);
        }else if (role.equals("4")){
            teamLayout.setVisibility(View.GONE);

        }else if(role.equals("5")){
            // FLAG_SECURE keeps this window's content out of screenshots and screen recordings.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
            teamLayout.setVisibility(View.GONE);
            surveyLayout.setVisibility(View.GONE);

        }
        teamLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Every menu item, including the toolbar's up arrow, is treated as a back press.
        onBackPressed();
        return super.onOptionsItemSelected(menuItem);
    }
}
