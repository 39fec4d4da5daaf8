/*
 * Runs a live camera preview through a chosen GL filter and saves still photos from it. onCreate
 * builds the chain cameraInput → currentFilter → fpsCounter and imageSaver and registers
 * cameraInput as the pipeline's root. onFilterChosen and onSizeCleared rebuild that chain: they
 * pause rendering, detach the old filter, queue it for destruction and attach a new one before
 * rendering resumes. Orientation readings from the application arrive through orientationListener
 * and set displayDegree and exifOrientation, and takePicture passes exifOrientation to the saver
 * with each shot. Picking a gallery image hands its path and orientation to
 * Prisma_ImageviewActivity.
 */
package com.ixvidex.editor;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Point;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import project.android.imageprocessing.FastImageProcessingView;

import unnamed.ActivitySetup;
import unnamed.DefaultCameraFilter;
import unnamed.BaseFilter;
import unnamed.FilterCallback;
import unnamed.AppConstants;
import unnamed.RenderPipeline;
import unnamed.GlFilter;
import unnamed.MediaPaths;
import unnamed.PhotoSaveRenderer;
import unnamed.DisplayUtils;
import unnamed.FpsCounter;
import unnamed.CameraPreview;
import unnamed.ActionMenuBuilder;

/**
 * Implements FilterCallback so the effects menu can hand it a chosen filter factory, and
 * CameraSizeListener so the camera input can report preview size changes.
 */
public class Prisma_CameraActivity extends Activity implements FilterCallback, CameraPreview.CameraSizeListener{

	LinearLayout settingsView;
	LinearLayout effectsMenu;
	private FastImageProcessingView previewView;
	MediaPlayer shutterSound;
	Prisma_RotateImageView snapButton;
	Prisma_RotateImageView shareButton;
	Prisma_RotateImageView turnButton;
	Prisma_RotateImageView viewButton;
    String newFilePath;
	/**
	 * Path of the most recent shot. It is null until takePicture runs, and the view and share
	 * buttons do nothing while it is null.
	 */
	String lastSavedPath;
	private RenderPipeline pipeline;
	private CameraPreview cameraInput;
	private FpsCounter fpsCounter;
	/**
	 * Second target of currentFilter, next to fpsCounter, so frames that pass the filter also
	 * reach it. takePicture starts a capture on it.
	 */
	PhotoSaveRenderer imageSaver;
	int cameraId = 0;
	/**
	 * Factory of the filter in use. onSizeCleared builds a replacement filter from it, and the
	 * adjustments panel takes its controls from it.
	 */
	BaseFilter filterFactory;
	private GlFilter currentFilter = null;
	int orientationIndex = 0;
	String lastFilterName = null;
	/**
	 * Toggled by the turn button and pushed to cameraInput. It starts false, so the first press
	 * turns mirroring on.
	 */
	private	boolean mirrored = false;
	
    // The degrees of the device rotated clockwise from its natural orientation.
    private int lastOrientation = -1;
    /**
     * Unknown readings are dropped. The rest are snapped to the nearest right angle and the
     * display rotation is added. The views turn only when that sum changes, so small tilts cause
     * no work. For example, a reading of 100 rounds to 90, and with display rotation 0 the
     * compensation becomes 90.
     */
    private Prisma_CameraApplication.OrientationCallback orientationListener = new Prisma_CameraApplication.OrientationCallback() {
        @Override
        public void onOrientationChanged(int orientation) {
            if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) return;

            lastOrientation = roundOrientation(orientation);
            // The sum is reduced modulo 360, as rotateViews matches only 0, 90, 180 and 270.
            int orientationCompensation = (lastOrientation
                    + DisplayUtils.getDisplayRotation(Prisma_CameraActivity.this)) % 360;
            if (displayDegree != orientationCompensation) {
                displayDegree = orientationCompensation;
                rotateViews(displayDegree);
            }
        }
    };

    /**
     * Last compensation applied to the buttons, one of 0, 90, 180 or 270. It starts at 0, so
     * nothing turns until a reading gives another value.
     */
    private int displayDegree = 0;
	/**
	 * Set by rotateViews and passed to each capture. It keeps Java's default of 0 until
	 * rotateViews first runs, which happens only once a reading gives a non-zero compensation.
	 */
	int exifOrientation;
    private InterstitialAd interstitialAd;
    /**
     * Re-read from preferences on every resume, so a change made on another screen takes effect on
     * return.
     */
    boolean playSounds = true;
    /**
     * True while the settings panel replaces the effects menu. Back and the adjustments button
     * both use it to swap the two back.
     */
    boolean adjustmentsOpen = false;
	 /**
	  * Builds the window, views and render chain in a fixed order. The pipeline is attached to
	  * previewView before the camera input is created from that view. Targets are linked from the
	  * filter outward, and rendering starts only after cameraInput is registered as root.
	  */
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
	        // A failure in ActivitySetup is printed and ignored, so the screen still opens.
	        try {
				ActivitySetup.apply(Prisma_CameraActivity.this);
			} catch (Exception e) {
				e.printStackTrace();
			}
	        
	        // requestWindowFeature has to run before setContentView; the platform throws if it
	        // comes later.
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	                             WindowManager.LayoutParams.FLAG_FULLSCREEN);

	        
	        // From here until onDestroy, every orientation reading from the application-wide
	        // listener reaches this activity.
	        Prisma_CameraApplication app = (Prisma_CameraApplication) getApplication();
	        app.addOrientationCallback(orientationListener);
	        
	        setContentView(R.layout.prisma_camera_layout);
	        
	        settingsView = findViewById(R.id.prisma_viewsettings);
	        effectsMenu = findViewById(R.id.prisma_effects_menu);

			new ActionMenuBuilder(this, true).addAllItems(effectsMenu);
	        
	        previewView = findViewById(R.id.prisma_preview);


	        // A window wider than 1000 pixels makes HD the default. For example, 1080 gives true
	        // and 720 gives false. getDisplayWidth reads through previewView, so this must follow
	        // the findViewById above.
	        boolean forceHdSetting = getDisplayWidth() > 1000;
	        
	        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
	        // A stored choice wins over the width default. The value is then written back, so the
	        // key exists from the first run on and later runs keep it.
	        boolean hd = pref.getBoolean("hd_video", forceHdSetting);
	        pref.edit().putBoolean("hd_video", hd).commit();

	        turnButton = findViewById(R.id.prisma_turn);
	        snapButton = findViewById(R.id.prisma_snap);
            viewButton = findViewById(R.id.prisma_viewit);
            shareButton = findViewById(R.id.prisma_share);
            // View and share stay hidden until the first photo, since both need lastSavedPath.
            shareButton.setVisibility(View.GONE);
            viewButton.setVisibility(View.GONE);
            pipeline = new RenderPipeline();
	        previewView.setPipeline(pipeline);
	        cameraInput = new CameraPreview(previewView, this);
	        // In portrait the camera input is given orientation 1; other configurations keep its
	        // default.
	        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
	        	cameraInput.setOrientation(1);
	        }

	        newFilePath = MediaPaths.newFilePath();
            fpsCounter = new FpsCounter(pipeline);
            imageSaver = new PhotoSaveRenderer(this);
 
            filterFactory = new DefaultCameraFilter(this);
			// getFilter supplies the first filter; later swaps build new ones with createFilter.
			currentFilter = filterFactory.getFilter();
	        
	        // Both outputs hang off the filter, so the saver sees the same filtered frames as the
	        // frame counter.
	        currentFilter.addTarget(fpsCounter);

            currentFilter.addTarget(imageSaver);

            cameraInput.addTarget(currentFilter);

	        pipeline.addRootRenderer(cameraInput);
	        
	        pipeline.startRendering();
	        
	        // The listener always returns true, so the view consumes every touch. An exception
	        // from the camera input is printed rather than passed up.
	        previewView.setOnTouchListener(new View.OnTouchListener() {
	           	 @Override
				public boolean onTouch(View v, MotionEvent event) {
	           	// Make sure to process every touch event
  				 try {
					cameraInput.handleTouch(event);
				} catch (Exception e) {
					e.printStackTrace(); 
				}
				    return true;
				}
			    		   
	           });
	  
	 }
	 
	    /**
	     * Back first closes the adjustments panel. Only when the panel is already closed does the
	     * default behaviour finish the activity.
	     */
	    @Override
	    public void onBackPressed() {
	    	if(adjustmentsOpen){
	   	        settingsView.setVisibility(View.GONE);
	            effectsMenu.setVisibility(View.VISIBLE);
	            adjustmentsOpen  = false;
	    	}
	    	else
	    		super.onBackPressed();
	    }
	    
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    	// Volume keys and back return true. Every other key returns false.
	    	boolean pass = true;
	    	// Both volume keys act as shutter buttons.
	    	if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
	    	 {
	    		 takePicture();
	    	 } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
	    	 {
	    		 takePicture();
	    	 } else if (keyCode == KeyEvent.KEYCODE_BACK)
		    	 {
		    		 // The back key is routed through onBackPressed, so the panel check applies to
		    		 // the key as well.
		    		 onBackPressed();
		    	 }
	    	 else{
	    		 pass = false;
	    	 } 
	    	 return (pass); // When true, other behaviors wont get the event (sound change, etc)
	    }
	    
	@Override
	public void onPause() {
		super.onPause();
    	cameraInput.pausePreview(); // Pause preview
	}

	
	/**
	 * Removing the callback here balances the add in onCreate. Without it, the application's list
	 * would keep calling this destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		((Prisma_CameraApplication) getApplication()).removeOrientationCallback(orientationListener);
		super.onDestroy();
	}

	/**
	 * Any failure while resuming the camera or requesting a render ends the activity instead of
	 * leaving a dead preview.
	 */
	@Override
	public void onResume() {
		super.onResume();
    	try{
    		if (cameraInput != null)
    			cameraInput.resumePreview(); // Resume preview
    		previewView.requestRender();
    	}
    	catch(Throwable t)
    	{
    		finish();
    	}
		 
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		playSounds = prefs.getBoolean("play_sounds", true);
	}
	
	
	/**
	 * Starts a capture on imageSaver at a new path with the current exifOrientation. It records
	 * the path for the view and share buttons, makes both visible and shows the path in a toast.
	 */
	public void takePicture(){
		String	path = MediaPaths.newFilePath();
		imageSaver.startCapture(path, exifOrientation, true);
		lastSavedPath = path;
		shareButton.setVisibility(View.VISIBLE);
		viewButton.setVisibility(View.VISIBLE);
		Toast.makeText(this, "Saved to media Gallery, file:"+path, Toast.LENGTH_SHORT).show();
		
		// A new MediaPlayer is created for each shot and released once it has played.
		if (playSounds) {
	    	shutterSound = MediaPlayer.create(this, R.raw.prisma_shutter);
	    	shutterSound.setOnCompletionListener(MediaPlayer::release);
	    	shutterSound.start();
    	}
		// Each shot also builds and loads a new interstitial ad and shows it once it has loaded.
		// Any exception from the ad code is printed, and the capture has already started either
		// way.
		try {
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(getResources().getString(
					R.string.interstitial_ad));

			interstitialAd.loadAd(new AdRequest.Builder()
					.build());
			interstitialAd.setAdListener(new AdListener() {
			    @Override
			    public void onAdLoaded() {
                // isLoaded is checked again before show.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Receives the clicked view and dispatches on its id. Ids without a branch are ignored.
	 */
	public void buttonClicked(View v){
		if (v.getId() == R.id.prisma_snap)
		{
			takePicture();
		}
		else if (v.getId() == R.id.prisma_gallery)
		{
			Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			photoPickerIntent.setType("image/*");
			// Request code 1 is the one onActivityResult matches.
			startActivityForResult(photoPickerIntent, 1);
		}
		else if (v.getId() == R.id.prisma_turn)
		{
			// Each press toggles mirroring of the camera input.
			mirrored = !mirrored;
			cameraInput.setMirrored(mirrored);
		}
		else if (v.getId() == R.id.prisma_viewit)
		{ 
			// Nothing happens before the first photo has been taken.
			if(lastSavedPath != null){
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				if(lastSavedPath.endsWith("jpg"))
					intent.setDataAndType(Uri.parse("file://"+lastSavedPath), "image/*");
				startActivity(intent);
			}
		}
		else if (v.getId() == R.id.prisma_share)
		{ 
			if(lastSavedPath != null){
				shareFile(lastSavedPath);
			}
		}
		else if (v.getId() == R.id.prisma_adjustments)
		{
	        if(adjustmentsOpen){
		        settingsView.setVisibility(View.GONE);
	            effectsMenu.setVisibility(View.VISIBLE);
	            adjustmentsOpen  = false;
	        }
	        else{
	        	// Old controls are removed before the factory adds its own, so repeated opens do
	        	// not stack them.
	        	if(settingsView.getChildCount()>0)
	        		settingsView.removeAllViews();
	        	this.filterFactory.setupControls(this, settingsView);
	        	effectsMenu.setVisibility(View.GONE);
		        adjustmentsOpen  = true;
		        settingsView.setVisibility(View.VISIBLE);
	        }
		}
	}
	
	/**
	 * Paths ending in jpg are shared as JPEG and anything else as MP4 video, with the file passed
	 * as a file URI. Any exception while building or starting the chooser shows a toast instead.
	 */
	private void shareFile(String path){
		try{
			   Intent share = new Intent(Intent.ACTION_SEND);
			   
			   share.putExtra(Intent.EXTRA_STREAM,Uri.parse("file://"+path));
			   if(path.endsWith("jpg"))
			   {
					share.setType("image/jpeg");
					share.putExtra(Intent.EXTRA_SUBJECT, "A photo");
						
			   }else
			   {
					share.setType("video/mp4");
					share.putExtra(Intent.EXTRA_SUBJECT, "A video");
			   }
				// The share text carries the app's store listing built from
				// AppConstants.APPLICATION_ID.
				share.putExtra(Intent.EXTRA_TEXT, "Made by\n https://play.google.com/store/apps/details?id="+AppConstants.APPLICATION_ID);
			    
			    startActivity(Intent.createChooser(share, "share"));
		}catch(Exception e)
		 {
			 Toast.makeText(this, "An Unexpected error occured", Toast.LENGTH_SHORT).show();
		 }
	}
	
    /**
     * Results that are not RESULT_OK return early. Request 1 reads the picked image's file path
     * and orientation from the media store and opens them in Prisma_ImageviewActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
        case 1:
        	 Uri originalUri = data.getData();

             String[] filePathColumn = {MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns.ORIENTATION};

             ContentResolver cr = getContentResolver();
             Cursor cursor = cr.query(originalUri, filePathColumn, null, null, null);
             // A null cursor, or an empty one where moveToFirst returns false, leads to the toast
             // branch.
             if (cursor != null && cursor.moveToFirst()) {

                 int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                 int orientationIndex = cursor.getColumnIndex(filePathColumn[1]);

                 String filePath = cursor.getString(columnIndex);
                 int orientation = cursor.getInt(orientationIndex);
                 // The cursor is closed on both branches before anything else runs.
                 cursor.close();
                 
	            Intent intent = new Intent(getApplicationContext(), Prisma_ImageviewActivity.class);
				intent.putExtra("path", filePath);
				intent.putExtra("orientation", orientation);
				startActivity(intent);

             } else {
                 if (cursor != null) cursor.close();
                 Toast.makeText(getApplicationContext(), "Could not load image", Toast.LENGTH_SHORT).show();
             }
        }

    }
    
    /**
     * Rounds to the nearest multiple of 90 by adding 45 before integer division. For example, 44
     * gives 0, 46 gives 90 and 314 gives 270, while 350 gives 395/90*90 = 360, which % 360 turns
     * into 0.
     */
    public static int roundOrientation(int orientation) {
        return ((orientation + 45) / 90 * 90) % 360;
    }

	/**
	 * Turns the buttons and menu icons and sets exifOrientation for later captures. The snap
	 * button uses setDegree, while the other three use setDegreeInstant with displayDegree, which
	 * equals degree when called from the listener.
	 */
	private void rotateViews(int degree)
	{
		snapButton.setDegree(degree);
		turnButton.setDegreeInstant(this.displayDegree);
		viewButton.setDegreeInstant(this.displayDegree);
		shareButton.setDegreeInstant(this.displayDegree);
		// Menu icons get a signed angle. For example, 270 maps to ROTATE_270 and -90, 90 maps to
		// ROTATE_90 and 90, and any other value, including 0, counts as normal with no turn.
		int effectOrientation = 0;
    	if(degree == 90)
    	{
    		exifOrientation = ExifInterface.ORIENTATION_ROTATE_90;
    		effectOrientation = 90;
    	}
    	else if(degree == 270)
    	{
    		exifOrientation = ExifInterface.ORIENTATION_ROTATE_270;
    		effectOrientation = -90;
    	}
    	else if(degree == 180)
    	{
    		exifOrientation = ExifInterface.ORIENTATION_ROTATE_180;
    		effectOrientation = 180;
    	}
    	else{
    		exifOrientation = ExifInterface.ORIENTATION_NORMAL;
    		effectOrientation = 0;
    	}			

    	
		// Each menu child must contain a Prisma_RotateImageView with id prisma_menuImage, or the
		// cast or the call fails.
		for(int i = 0;i<effectsMenu.getChildCount(); i++){
			((Prisma_RotateImageView) effectsMenu.getChildAt(i).findViewById(R.id.prisma_menuImage)).setDegree(effectOrientation);	
			}

	}

	/**
	 * Swaps the live filter with rendering paused, so no frame runs through a half-linked chain.
	 * The old filter is detached from the camera and both outputs and queued for destruction. The
	 * new one is built with createFilter and linked outputs first, then the camera, before
	 * rendering resumes.
	 */
	@Override
	public void onFilterChosen(BaseFilter filterFactory) {
        this.filterFactory = filterFactory;
        pipeline.pauseRendering();

        // With no current filter, only an fpsCounter link on cameraInput is removed.
        if (currentFilter == null) {
            cameraInput.removeTarget(fpsCounter);
        }
        else{
            cameraInput.removeTarget(currentFilter);
            currentFilter.removeTarget(fpsCounter);
            currentFilter.removeTarget(imageSaver);
            // The old filter is handed to the pipeline to destroy rather than just dropped.
            pipeline.addFilterToDestroy(currentFilter);
        }
        currentFilter = this.filterFactory.createFilter(this);
        lastFilterName = filterFactory.getName();
        
        currentFilter.addTarget(fpsCounter);
        currentFilter.addTarget(imageSaver);
     
        cameraInput.addTarget(currentFilter);
        
       pipeline.startRendering();
        // requestRender makes the view draw through the new chain right away.
        previewView.requestRender();
    }

	/**
	 * Rebuilds the filter from the same filterFactory, with the same pause, detach, destroy and
	 * relink steps as onFilterChosen. currentFilter must be non-null here.
	 */
	@Override
	public void onSizeCleared() {
		
       pipeline.pauseRendering();
       cameraInput.removeTarget(currentFilter);
       pipeline.addFilterToDestroy(currentFilter);
       currentFilter = filterFactory.createFilter(this); 
       currentFilter.addTarget(fpsCounter);
       currentFilter.addTarget(imageSaver);
       cameraInput.addTarget(currentFilter);
       pipeline.startRendering();
       previewView.requestRender();
	}
	
	   /**
	    * Returns the default display's width in pixels as a float. It reaches the window manager
	    * through previewView's context, so previewView must already be found.
	    */
	   private float getDisplayWidth()
	    {
	    	 WindowManager wm = (WindowManager) previewView.getContext().getSystemService(Context.WINDOW_SERVICE);
		        Display display = wm.getDefaultDisplay();
		        Point windowSize = new Point();
		        display.getSize(windowSize);
		        
		        return windowSize.x; 
	    }
	/**
	 * The layout change is posted with runOnUiThread, since view parameters are set on the UI
	 * thread.
	 */
	@Override
	public void onSizeChanged(final Camera.Size size) {
	        runOnUiThread(new Runnable(){
	            @Override
	            public void run(){
			        WindowManager wm = (WindowManager) previewView.getContext().getSystemService(Context.WINDOW_SERVICE);
			        Display display = wm.getDefaultDisplay();
			        Point windowSize = new Point();
			        display.getSize(windowSize);
			        
			        // vSize holds the window width and hSize its height.
			        float vSize = windowSize.x;
			        float hSize = windowSize.y;

			        double adjust = (double)size.width/size.height;
		            double adjust2 = (double)hSize/vSize;
		           
			        // get the current preview height and width
			        ViewGroup.LayoutParams params = previewView.getLayoutParams();
			        // For example, a 1080x1920 window gives 1.778. A 1280x720 preview also gives
			        // 1.778, so the view fills its parent. A 640x480 preview gives 1.333, which
			        // differs by more than .15, so the size becomes 1080 x (1080*640/480) =
			        // 1080x1440.
			        if(Math.abs(adjust - adjust2) > .15)
			        {
			        
			        	params.width = (int)vSize;
				        params.height = (int)(vSize * adjust);
			        }
			        
			        else
			        {
			        	 // When the ratios are close, the view fills its parent.
			        	 params.width = ViewGroup.LayoutParams.MATCH_PARENT;
				        params.height =ViewGroup.LayoutParams.MATCH_PARENT;
			        }
                    previewView.setLayoutParams(params);
	            }    });
	     
	    
	}
	

	

}
