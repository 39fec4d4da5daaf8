/*
 * Shows a picked image and lets the user filter, rotate, save and share it. onCreate loads the
 * bitmap from the path and orientation extras, sizes the transparent GL preview to it, and builds
 * the chain imageRenderer → currentFilter → fileSaver and bitmapListener. bitmapListener pushes
 * the filtered result into the visible imageView. Choosing a filter marks the image edited, while
 * rotating swaps the input bitmap and rebuilds the filter. Save and share write the filtered
 * result, with exifOrientation stamped in, only once the image is edited.
 */
package com.ixvidex.editor;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

import project.android.imageprocessing.FastImageProcessingView;

import unnamed.BaseFilter;
import unnamed.NoneFilter;
import unnamed.FilterCallback;
import unnamed.AppConstants;
import unnamed.RenderPipeline;
import unnamed.GlFilter;
import unnamed.MediaPaths;
import unnamed.TextureUploader;
import unnamed.FilterNode;
import unnamed.BitmapInput;
import unnamed.BitmapOutput;
import unnamed.JpegFileSaver;
import unnamed.ActionMenuBuilder;

/**
 * Implements FilterCallback so the effects menu built in onCreate can report the chosen factory.
 */
public class Prisma_ImageviewActivity extends Activity implements FilterCallback {

	Prisma_ImageViewTarget imageView;
	Prisma_RotateImageView shareButton;
	Prisma_RotateImageView saveButton;
	Prisma_RotateImageView galleryButton;
	LinearLayout settingsView;
	LinearLayout effectsMenu;
	ActionMenuBuilder effectsMenuBuilder;
	static int instanceCounter = 0;
	/**
	 * Unrotated source. Every rotation is built from it, so turns do not accumulate.
	 */
	Bitmap originalBitmap = null;
    /**
     * Starts as normal. applyRotation changes it, and saveExifOrientation writes it into saved
     * files.
     */
    int exifOrientation = ExifInterface.ORIENTATION_NORMAL;
	private FastImageProcessingView  previewView;
	private FilterNode imageRenderer;
	private RenderPipeline pipeline;
	/**
	 * Starts as NoneFilter. The settings button stays inert while the factory's name is "none".
	 */
	BaseFilter effectFactory = new NoneFilter();
	private GlFilter currentFilter = null;
	/**
	 * False until a filter is chosen. While it is false, save does nothing and share sends the
	 * original file.
	 */
	boolean edited;
	private BitmapOutput bitmapListener;
	JpegFileSaver fileSaver;
	String lastEffectName = null;
    String imagePath;
    /**
     * Fixed at creation and given to fileSaver. Share sends this path after fileSaver.save(),
     * while save picks a new path each time.
     */
    String savedFilePath;
    boolean settingsOpen  = false;
    InterstitialAd interstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.prisma_imageview_layout);

        ((AdView) findViewById(R.id.prisma_adView)).loadAd(new AdRequest.Builder()
                .build());
		settingsView = findViewById(R.id.prisma_viewsettings);
		effectsMenu = findViewById(R.id.prisma_effects_menu);
		effectsMenuBuilder = new ActionMenuBuilder(this, false);
		effectsMenuBuilder.addAllItems(effectsMenu);
        previewView = findViewById(R.id.prisma_preview);
        shareButton = findViewById(R.id.prisma_share);
        saveButton = findViewById(R.id.prisma_save);
        galleryButton = findViewById(R.id.prisma_gallery);
        
        
        pipeline = new RenderPipeline();
        previewView.setPipeline(pipeline);
      
		edited =false;
   
		  // The path and orientation extras are required, and a null extras bundle throws here.
		  Bundle extras = getIntent().getExtras(); 
		  imagePath = extras.getString("path");
		  int orientation = extras.getInt("orientation");

		  // The GL view is made invisible; the user sees imageView, which bitmapListener updates.
		  previewView.setAlpha(0);
		  imageView=findViewById(R.id.prisma_image); 
	        // Any load failure is swallowed and leaves imageRenderer null, which the next branch
	        // turns into a toast and finish.
	        try{
	        originalBitmap = TextureUploader.loadBitmap(this,imagePath,orientation);
		imageView.setImageBitmap(originalBitmap);
		imageView.setAdjustViewBounds(true);
	    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
	    
	    imageRenderer = new BitmapInput(previewView, originalBitmap);
	    }catch(Exception e){
	   
	    } 
	    
	    if(imageRenderer != null)
	    {
	    	 
	    	 savedFilePath = MediaPaths.newFilePath();
	    	 
	    	 fileSaver = new JpegFileSaver(this, false, savedFilePath, false);
	  

	    	 // The preview is sized to the renderer's pixel dimensions.
	    	 ViewGroup.LayoutParams params = previewView.getLayoutParams();
	    	  params.height=imageRenderer.getHeight();
	    	  params.width=imageRenderer.getWidth();
	  
	 	     previewView.setLayoutParams(params);

	    	bitmapListener =new BitmapOutput(imageView);
	    }
	    else
	    {
	    	Toast.makeText(this, "Problem loading image", Toast.LENGTH_SHORT).show();
	    	finish();
	    	// return stops the rest of onCreate, which would otherwise use the null renderer.
	    	return;
	    }

		 pipeline.addRootRenderer(imageRenderer);
		 pipeline.startRendering();
		 
		 currentFilter = effectFactory.getFilter();
		 
		 

		
		currentFilter.addTarget(fileSaver);
		currentFilter.addTarget(bitmapListener);
		imageRenderer.addTarget(currentFilter);
		  
	
    }
        
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
    	if(settingsOpen){
   	        settingsView.setVisibility(View.GONE);
            effectsMenu.setVisibility(View.VISIBLE);
            settingsOpen = false;
    	}
    	else
    		super.onBackPressed();
    }
    
    @Override
    public void onPause()
    {
    	super.onPause();
    }
    
    @Override
    public void onResume()
    {
    	super.onResume();


    }

    /**
     * Alternates between normal and 270. Since only applyRotation changes exifOrientation and it
     * is called only from here, the value stays NORMAL or ROTATE_270.
     */
    private void toggleRotation() {
    	if(exifOrientation == ExifInterface.ORIENTATION_NORMAL)
    	{
    		this.applyRotation(270);
    	}
    	else
    		applyRotation(0);
    }
    
    public void buttonClicked(View v){
    	
    	
    	if (v.getId() == R.id.prisma_share)
        { 
    		shareImage();
        }
		else if (v.getId() == R.id.prisma_settings)
		{ 
			 // Settings open only once the chosen factory is named something other than "none".
			 if(!effectFactory.getName().equals("none"))
			 {
	
		        if(settingsOpen){
			        settingsView.setVisibility(View.GONE);
		            effectsMenu.setVisibility(View.VISIBLE);
		            settingsOpen = false;
		        }
		        else{
		        	if(settingsView.getChildCount()>0)
		        		settingsView.removeAllViews();
		        	effectFactory.setupControls(this, settingsView);
		        	
			        effectsMenu.setVisibility(View.GONE);
			        settingsOpen = true;
		        	settingsView.setVisibility(View.VISIBLE);
		        	
		        }
			 }
	
		}
		else if (v.getId() == R.id.prisma_gallery)
		{ 
	                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	                photoPickerIntent.setType("image/*");
	                // Request code 100 is the one onActivityResult matches.
	                startActivityForResult(photoPickerIntent, 100); 

		}
		else if (v.getId() == R.id.prisma_rotate)
		{
			toggleRotation();
		}
        else if (v.getId() == R.id.prisma_save)
        {
        	// An unedited image is not saved.
        	if(edited)
        	{
        		String filePath = MediaPaths.newFilePath();

        		Log.e("~~~~~~~~~ new file = ", filePath);
        		
        		fileSaver.saveTo(filePath);
        		// The EXIF tag is written only after saveTo returns, since ExifInterface opens the
        		// file at that path.
        		this.saveExifOrientation(filePath);
        		
        		Toast.makeText(this, "Saved to file:"+filePath, Toast.LENGTH_SHORT).show();
        		
        		// An interstitial is loaded and shown after each save, and any exception is
        		// printed.
        		try {
					interstitialAd = new InterstitialAd(this);
					interstitialAd.setAdUnitId(getResources().getString(
							R.string.interstitial_ad));

					interstitialAd.loadAd(new AdRequest.Builder()
							.build());
					interstitialAd.setAdListener(new AdListener() {
					    @Override
					    public void onAdLoaded() {
	                    if (interstitialAd.isLoaded()) {
	                        interstitialAd.show();
	                    }
	                }
	            });
				} catch (Exception e) {
					e.printStackTrace();
				}
        	}

        } 
    }
    
    /**
     * Shares the original path when unedited. Otherwise it saves the filtered image to
     * savedFilePath, tags its orientation and shares that. Any exception shows a toast.
     */
    private void shareImage(){
		try{
			String filePath = imagePath;
			if(edited)
			{
				fileSaver.save();
				filePath = savedFilePath;
				this.saveExifOrientation(filePath);
			}
			  Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/jpeg");
			    share.putExtra(Intent.EXTRA_STREAM,Uri.parse("file://"+filePath));
			    share.putExtra(Intent.EXTRA_SUBJECT, "A photo");
			    share.putExtra(Intent.EXTRA_TEXT, "Photo made by\n https://play.google.com/store/apps/details?id="+AppConstants.APPLICATION_ID);
			    startActivity(Intent.createChooser(share, "share"));
	  		}
		 catch(Exception e)
		 {
		
			 Toast.makeText(this, "An Unexpected error occured", Toast.LENGTH_SHORT).show();
		 }
    }
    
    /**
     * Request 100 reopens this activity for the newly picked image, and other results and codes do
     * nothing. With CLEAR_TOP and the standard launch mode, an existing instance in the task is
     * finished and replaced by a new one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
             switch(requestCode) { 
             case 100:
                     if(resultCode == RESULT_OK){  
                    	 
                             Uri selectedImage = imageReturnedIntent.getData();
                             
                             String[] filePathColumn = {MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns.ORIENTATION};
                             Cursor cursor = getContentResolver().query(selectedImage,filePathColumn, null, null, null);
                             // A null or empty cursor leads to the toast branch, and the cursor is
                             // closed on both branches.
                             if (cursor != null && cursor.moveToFirst()) {
                                 int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                 int orientationIndex = cursor.getColumnIndex(filePathColumn[1]);

                                 String path = cursor.getString(columnIndex);
                                 
                                 int orientation =  cursor.getInt(orientationIndex);
                                 
                                 cursor.close();
            			              Intent intent = new Intent(getApplicationContext(), Prisma_ImageviewActivity.class);
            			              intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            						intent.putExtra("path", path);
            						intent.putExtra("orientation", orientation);
            						startActivity(intent);

                             }
                             
                             else
                             {
                            	 if (cursor != null) cursor.close();
                            	 Toast.makeText(getApplicationContext(), "Could not load image", Toast.LENGTH_SHORT).show();
                             }

             }
                     break;
             }
     }

    /**
     * Turns the buttons and menu icons to degree, sets exifOrientation, feeds the renderer a
     * rotated copy of originalBitmap and rebuilds the filter.
     */
    private void applyRotation(int degree)
	{
		shareButton.setDegree(degree);
		saveButton.setDegree(degree);
		galleryButton.setDegree(degree);

		for(int i = 0;i<effectsMenu.getChildCount(); i++){
			((Prisma_RotateImageView) effectsMenu.getChildAt(i).findViewById(R.id.prisma_menuImage)).setDegree(degree);	
			}
		
    	
		// The bitmap turns opposite to the degree. For example, 90 gives ROTATE_90 and a -90 turn,
		// 270 gives ROTATE_270 and +90, 180 gives 180, and any other value is normal with no turn.
		int effectOrientation = 0;
    	if(degree == 90)
    	{
    		exifOrientation = ExifInterface.ORIENTATION_ROTATE_90;
    		effectOrientation = -90;
    	}
    	else if(degree == 270)
    	{
    		exifOrientation = ExifInterface.ORIENTATION_ROTATE_270;
    		effectOrientation = 90;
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
    	
    	
		
		if(effectOrientation != 0){
			
    	    final Matrix matrix = new Matrix();
    	    matrix.postRotate(effectOrientation);

    	    // Rotating from originalBitmap each time means a second call replaces the first turn
    	    // instead of adding to it.
    	    Bitmap rotatedBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
    		((BitmapInput)this.imageRenderer).setBitmap(rotatedBitmap);
		}
		else
			((BitmapInput)this.imageRenderer).setBitmap(originalBitmap);
		// applyFilter relinks a fresh filter on the updated input and requests a render.
		this.applyFilter();
	
	}

	/**
	 * Writes exifOrientation into the file's orientation tag. An IOException on open or save is
	 * printed and the tag is left unwritten.
	 */
	private void saveExifOrientation(String filePath)
	{	
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(filePath);
		} catch (IOException e) {
			e.printStackTrace();
		}
	    if(exif != null)
	    {
	    	exif.setAttribute(ExifInterface.TAG_ORIENTATION, Integer.toString(exifOrientation));
	    	try {
				exif.saveAttributes();
			} catch (IOException e) {
				e.printStackTrace();
			}
	    }
	}

	/**
	 * Marks the image edited. The old filter is detached from input and outputs and handed to the
	 * pipeline for destruction. Here the new filter comes from getFilter, while applyFilter uses
	 * createFilter(this).
	 */
	@Override
	public void onFilterChosen(BaseFilter filterFactory) {
        edited=true;
        this.effectFactory = filterFactory;

        // Rendering is paused while the chain is relinked and restarted afterwards.
        pipeline.pauseRendering();
        imageRenderer.removeTarget(currentFilter);
    
        
        currentFilter.removeTarget(fileSaver);
        currentFilter.removeTarget(bitmapListener);
 
        pipeline.addFilterToDestroy(currentFilter);
    	

        // Select filter
        currentFilter = filterFactory.getFilter();
        lastEffectName = filterFactory.getName();
        
        currentFilter.addTarget(fileSaver);
        currentFilter.addTarget(bitmapListener);
    	
        imageRenderer.addTarget(currentFilter);
   
        // publish

        pipeline.startRendering();
	
        // Redraws through the new filter right away.
        previewView.requestRender();
        
    }
	
	/**
	 * Rebuilds currentFilter from effectFactory with the same pause, detach, destroy and relink
	 * steps as onFilterChosen, but leaves edited unchanged.
	 */
	public void applyFilter(){
		
       pipeline.pauseRendering();
       imageRenderer.removeTarget(currentFilter);
        currentFilter.removeTarget(fileSaver);
        currentFilter.removeTarget(bitmapListener);
 
        pipeline.addFilterToDestroy(currentFilter);
        
        // Select filter
        currentFilter = effectFactory.createFilter(this);

        currentFilter.addTarget(fileSaver);
        currentFilter.addTarget(bitmapListener);
    	
        imageRenderer.addTarget(currentFilter);
        
     
        // publish

        pipeline.startRendering();
	
        previewView.requestRender();
	}

	/**
	 * Only requests a redraw; the chain is left as it is.
	 */
	public void refreshPreview() {
		 previewView.requestRender();
	}
}
