/*
 * Settings screen for the lock screen, which shows on/off toggles for the lock and its sound, lets
 * the user set two background images, a time/date colour and a preview, and links to rating,
 * sharing and more apps. onCreate starts LockScreenService and draws the toggles from the stored
 * flags, and each tap writes the new value back through PreferenceData. Tapping a background row
 * sets back_flag before the Gallery/Camera dialog opens, and onActivityResult reads that flag to
 * decide which preference to write. A gallery pick stores a file path with flag 0, while a camera
 * shot keeps a bitmap in a static field with flag 1.
 */
package com.calbetra.on.air.lover.photo.screen.lock;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.calbetra.on.air.lover.photo.screen.lock.constants.Constants;
import com.calbetra.on.air.lover.photo.screen.lock.preferences.PreferenceData;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MainActivity extends Activity implements View.OnClickListener {

	static final int CAMERA_CAPTURE = 1;

	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
	public static final String TEMP_PHOTO_FILE_NAME2 = "temp_photo2.jpg";
	static final int Gallery_PIC = 3;
	static final int LIBRARY_PIC_REQUEST = 3;
	public static final int MEDIA_TYPE_IMAGE = 1;

	/**
	 * Request codes sent by startGalleryActivity and startCamera and matched again in
	 * onActivityResult, so the two values must stay distinct.
	 */
	private static final int PICK_IMAGE = 1;
	private static final int TAKE_IMAGE = 2;
	private static String extStorageDirectory = Environment
			.getExternalStorageDirectory().toString();

	/**
	 * Camera thumbnail for the main background, valid when the BG flag is 1; static, so it stays
	 * after this activity instance is gone.
	 */
	public static Bitmap bmap_BG;

	/**
	 * Camera thumbnail for the screen background, paired with screen BG flag 1.
	 */
	public static Bitmap bmap_Screen_BG;
	
	private static Uri imageUri;
	
	private RelativeLayout rate, share, more;

	private LinearLayout adLayout;

	private AdView adview;

	private RelativeLayout Background;
	private StartAppAd startAppAd;

	/**
	 * Overwritten in onCreate with the stored value, then kept in step with the preference on
	 * every toggle tap.
	 */
	private Boolean lock_flag = true;

	private ImageView lock_btn;

	private Boolean sound_flag = true;

	/**
	 * false means the next picked image is the main background, true means the screen background;
	 * it must be set before AlertDialogue runs.
	 */
	private Boolean back_flag = false;
	
	private Boolean back_screen_flag = false;


	public AlertDialog.Builder alertDialog;
	public AlertDialog.Builder alert;

	private RelativeLayout screenBackground;

	private RelativeLayout color;

	final int PIC_CROP = 2;
	private ImageView sound_btn;
	private TextView back2_text;

	private String state = Environment.getExternalStorageState();

	private TextView preview2_text;

	private TextView color2_text;

	private TextView lock_text;

	private TextView sound_text;

	private TextView preview_text;

	private TextView color_text;

	private TextView back_text;

	private RelativeLayout preview;

	private File mFileTemp = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, so these calls
		// have to stay above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		StartAppAd.showSplash(MainActivity.this, savedInstanceState);
		setContentView(R.layout.main_launcher_setting);
		StartAppSDK.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID");
		// Creates startAppAd, which onResume, onPause and onBackPressed dereference, so this must
		// run in onCreate.
		initAds();
		adLayout = (LinearLayout) findViewById(R.id.adLayout);
		// The banner is built only when an active network exists; otherwise the ad area is hidden
		// so it takes no space.
		if (isNetworkConnected(getApplicationContext())) {
			adview = new AdView(this);
			adview.setAdSize(AdSize.BANNER);
			adview.setAdUnitId(getString(R.string.adMobId));
			adLayout.addView(adview);
			AdRequest adRequest = new AdRequest.Builder().build();
			adview.loadAd(adRequest);
		} else {
			adLayout.setVisibility(View.GONE);
		}
		
		// Uses the external storage root when it is mounted and falls back to the app's internal
		// files directory otherwise.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(),
					TEMP_PHOTO_FILE_NAME);
		} else {
			mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
		}

		lock_btn = (ImageView) findViewById(R.id.lock_img);
		sound_btn = (ImageView) findViewById(R.id.sound_img);
		screenBackground = (RelativeLayout) findViewById(R.id.screenBackgroundLayout); 
		Background = (RelativeLayout) findViewById(R.id.BackgroundLayout);
		color = (RelativeLayout) findViewById(R.id.colorLayout);
		preview = (RelativeLayout) findViewById(R.id.previewLayout);
		lock_text = (TextView) findViewById(R.id.Lock_text);
		sound_text = (TextView) findViewById(R.id.sound_text);
		preview_text = (TextView) findViewById(R.id.preview_title);
		color_text = (TextView) findViewById(R.id.color_title);
		back_text = (TextView) findViewById(R.id.Background_title);
		rate = (RelativeLayout) findViewById(R.id.rateUS);
		share = (RelativeLayout) findViewById(R.id.share) ;
		more = (RelativeLayout) findViewById(R.id.moreApps);
		lock_btn.setOnClickListener(this);
		sound_btn.setOnClickListener(this);
		preview.setOnClickListener(this);
		Background.setOnClickListener(this);
		screenBackground.setOnClickListener(this);
		color.setOnClickListener(this);
		rate.setOnClickListener(this);
		share.setOnClickListener(this);
		more.setOnClickListener(this);
		// The service is started on every launch, before the stored flags are read. The stored
		// flags choose which button images are shown and what the next tap turns them to.
		startService(new Intent(this, LockScreenService.class));
		lock_flag = PreferenceData.getLockFlag(getApplicationContext());
		sound_flag = PreferenceData.getSoundFlag(getApplicationContext());
        if (lock_flag) {
			lock_btn.setImageResource(R.drawable.on);
			
		} else {
			lock_btn.setImageResource(R.drawable.off);
		}
        
        if (sound_flag) {
			sound_btn.setImageResource(R.drawable.on);
			
		} else {
			sound_btn.setImageResource(R.drawable.off);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lock_img:
			// Turning the lock off stops the service and stores false; turning it on restarts the
			// service and stores true, so the stored flag always matches the last tap.
			if (lock_flag) {
				lock_btn.setImageResource(R.drawable.off);
				stopService(new Intent(this, LockScreenService.class));
				Toast.makeText(getApplicationContext(), "off",
						Toast.LENGTH_SHORT).show();
				lock_flag = false;
				PreferenceData.setLockFlag(getApplicationContext(), lock_flag);
			} else {
				Toast.makeText(getApplicationContext(), "on",
						Toast.LENGTH_SHORT).show();
				lock_btn.setImageResource(R.drawable.on);
				startService(new Intent(this, LockScreenService.class));
				lock_flag = true;
				PreferenceData.setLockFlag(getApplicationContext(), lock_flag);
			}
			break;

		case R.id.sound_img:
			// The sound toggle only flips and stores the flag; no service is started or stopped
			// here.
			if (sound_flag) {
				sound_btn.setImageResource(R.drawable.off);
				sound_flag = false;
				PreferenceData.setSoundFlag(getApplicationContext(), sound_flag);
			} else {
				sound_btn.setImageResource(R.drawable.on);
				sound_flag = true;
				PreferenceData.setSoundFlag(getApplicationContext(), sound_flag);
			}
			break;
		case R.id.previewLayout:
			Intent i = new Intent(this, LockScreen.class);
			// The preview flag is set before startActivity, so it is already true when LockScreen
			// starts.
			Constants.isPreview = true;
			startActivity(i);
			break;
		case R.id.BackgroundLayout:
			back_flag = false;
			AlertDialogue();
			break;
		case R.id.screenBackgroundLayout :
			back_flag = true;
			AlertDialogue();
			break;
		case R.id.colorLayout :
			// The picker opens at 0xFF4488CC, and the chosen colour is stored as both the date
			// colour and the time colour.
			HSVColorPickerDialog cpd = new HSVColorPickerDialog( this, 0xFF4488CC, new HSVColorPickerDialog.OnColorSelectedListener() {
			    @Override public void colorSelected(Integer color) {
			    	PreferenceData.setDateColor(getApplicationContext(), color);
			    	PreferenceData.setTimeColor(getApplicationContext(), color);
			    }
			});
			// Set a title
			cpd.setTitle("Pick Time & Date color");
			// Show the color picker dialog
			cpd.show();
			break;
		case R.id.rateUS:
			crossPromotion("market://details?id=com.calbetra.on.air.lover.photo.screen.lock");
			break;
		case R.id.share :
			btnShareOnClick();
			break;
		case R.id.moreApps :
			crossPromotion("https://play.google.com/store/apps/developer?id=Example+Developer");
			break;
		default:
			break;
		}
	}

	/**
	 * Both buttons lead to onActivityResult, with PICK_IMAGE for Gallery and TAKE_IMAGE for
	 * Camera, where back_flag picks the target preference.
	 */
	public void AlertDialogue() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// set title
		builder.setTitle("Set Background!");

		// set dialog message
		builder.setMessage("Select Background From");

		// set on click listener
		builder.setPositiveButton("Gallery", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				startGalleryActivity();
				dialog.cancel();
			}
		});
		builder.setNegativeButton("Camera", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				startCamera();
			}
		});
		// create alert dialog
		Dialog dialog = builder.create();

		// show it
		dialog.show();
	}

	private void startGalleryActivity() {
		// Asks for content of any image type through a chooser, and the result arrives as a
		// content Uri in the returned intent's data.
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(
				Intent.createChooser(intent, "Select Picture"), PICK_IMAGE);
	}
	
	private void startCamera() {
		// No EXTRA_OUTPUT is given, so the camera app returns only a small bitmap in the "data"
		// extra, which onActivityResult reads.
		Intent cameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(cameraIntent, TAKE_IMAGE);
	}
	
	/** Create a file Uri for saving an image or video */
	public Uri getOutputMediaFileUri(int type) {
	      return Uri.fromFile(getOutputMediaFile(type));
	    }

	    /** Create a File for saving an image or video */
	    private File getOutputMediaFile(int type) {
	    	String location = "";
	    	if(isSdPresent()) {
	    		location = Environment.getExternalStorageDirectory().toString();
	    	} else {
	    		location = getFilesDir().toString();
	    	}
	 
	        // Create a media file name
	         Calendar cal = Calendar.getInstance();
	         SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMMddHmmss");
	         String date = sdf.format(cal.getTime());
	         File mediaFile = new File(location + "/" +  date + ".9.JPEG");
	         return mediaFile;
	    }
	    
	    public static boolean isSdPresent() {
	    	    // True only for MEDIA_MOUNTED, so a read-only mount counts as absent.
	    	    return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	    	}
	    
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (requestCode == PICK_IMAGE) {
			// This branch runs only when the returned intent carries a Uri; a result without data
			// changes nothing.
			if (data != null) {
				if (data.getData() != null) {
					Uri uri = data.getData();
					// Asks the provider for the DATA column so a file path, not the Uri, is what
					// gets stored.
					Cursor cursor = getContentResolver().query(uri,
							new String[] { MediaStore.Images.ImageColumns.DATA },
							null, null, null);
					// A null cursor or an empty result leaves the path null, and then no
					// preference is written.
					String imageFilePath = cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
					if (imageFilePath == null) {
						// A provider with no such row or file path gives nothing to save.
					} else if (back_flag) {
						PreferenceData.setScreenBGPath(getBaseContext(),
								imageFilePath);
						Toast.makeText(getApplicationContext(),
								"screen  background" + imageFilePath, Toast.LENGTH_SHORT).show();
						// Flag 0 marks the screen background as coming from the stored path rather
						// than a bitmap.
						PreferenceData.setScreenBGFlag(getApplicationContext(), 0);

					} else {
						PreferenceData.setBackgroundPath(getBaseContext(),
								imageFilePath);
						Toast.makeText(getApplicationContext(),
								"background" + imageFilePath, Toast.LENGTH_SHORT).show();
						// Flag 0 marks the main background as coming from the stored path.
						PreferenceData.setBGFlag(getApplicationContext(), 0);
					}
					// The cursor is closed after its path has been read, whichever branch ran.
					if (cursor != null) {
						cursor.close();
					}
				}

			}
		}
		if (requestCode == TAKE_IMAGE) {
			// If data or its extras are null, the resulting exception is caught and logged and
			// both flags stay unchanged.
			try {
				if (back_flag) {
					bmap_Screen_BG = (Bitmap) data.getExtras().get("data");
					// Flag 1 marks the screen background as the bitmap held in bmap_Screen_BG.
					PreferenceData.setScreenBGFlag(getApplicationContext(), 1);
				} else {
					bmap_BG = (Bitmap) data.getExtras().get("data");
					PreferenceData.setBGFlag(getApplicationContext(), 1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public static boolean isNetworkConnected(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Any non-null active network record counts as connected; null means no network is active.
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null) {
			// There are no active networks.
			return false;
		} else
			return true;

	}
	
	private void crossPromotion(String appAddress){
	        // Opens the given Uri with whichever app handles it; a market: scheme goes to the
	        // store app, an https link to a browser.
	        Intent i = new Intent(android.content.Intent.ACTION_VIEW);
	            i.setData(Uri.parse(appAddress));
	            startActivity(i);
	        }

	private void btnShareOnClick() {
        String url = "https://play.google.com/store/apps/details?id=com.calbetra.on.air.lover.photo.screen.lock";
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        // Keeps the receiving app's activity out of this task when the task is reset from the
        // launcher.
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

// Add data to the intent, the receiving app will decide
// what to do with it.
        share.putExtra(Intent.EXTRA_SUBJECT, "On Air Lover Photo Screen Lock");
        share.putExtra(Intent.EXTRA_TEXT, "On Air Lover Photo Screen Lock. App Available here..Play Link \n" + url);

        startActivity(Intent.createChooser(share, "Share this app via"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initAds() {
		// Creates the StartApp interstitial holder, whose lifecycle calls are forwarded from this
		// activity's onResume, onPause and onBackPressed.
		startAppAd = new StartAppAd(MainActivity.this);
		startAppAd.onResume();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		startAppAd.onBackPressed();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		startAppAd.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		startAppAd.onResume();
	}

}
