/*
 * Shows a horizontal strip of wallpaper thumbnails, decodes the selected full image on a
 * background task for the preview, and either sets it as the device wallpaper or copies it to the
 * public Downloads folder, then opens ResultActivity. Drawable ids come from two string arrays
 * resolved before the layout is built, and the thumbnail adapter and the preview loader both index
 * them by the same gallery position. Ad settings start from string resources, are written into a
 * shared preferences file, and are replaced by a remote Firebase node when one exists. The ad
 * checks here and in ResultActivity read those same keys, along with counters this class updates
 * when ads are shown and wallpapers are set or downloaded.
 */
package com.elrovik.lion.pictures.Hd4kwallpaper.watertech;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

/**
 * Acts as its own gallery selection listener and button click listener, so onItemSelected and
 * onClick below receive those events.
 */
public class MainActivity extends Activity implements
        AdapterView.OnItemSelectedListener, View.OnClickListener {

  /**
   * Counts getView calls on the thumbnail adapter. When it equals the stored "grape" value a
   * browsing ad is attempted and the count restarts at 0.
   */
  int viewCount;
  /**
   * Name of the last downloaded wallpaper. downloadWallpaper sets it and onWallpaperDownloaded
   * uses it to build the message.
   */
  String resName;

  /**
   * adShown is cleared on every resume. It is set after AdHelper.showAdOrWait runs in showBrowsingAd, and
   * while it is set, selecting a thumbnail starts no loader.
   */
  boolean paused, adShown;
  /**
   * A roll from 1 to 100, made once in each onCreate. When it exceeds the priority setting,
   * "mysql" is zeroed. For example, priority 30 with a roll of 45 turns it off, and a roll of 20
   * keeps it.
   */
  long randomValue;

  /**
   * Defaults built from string resources. They are also written to the remote node when that node
   * does not exist.
   */
  Record config;
  SharedPreferences prefs;
  SharedPreferences.Editor editor;
  FirebaseDatabase database;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must run before the adapter is created, because getCount reads thumbResIds.
    initLists();
    setContentView(R.layout.suggests);

    try {
      int currentVersionCode =getPackageManager()
              .getPackageInfo(getPackageName(), 0)
              .versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    gallery = findViewById(R.id.strawberry);
    gallery.setAdapter(new ImageAdapter(this));
    gallery.setOnItemSelectedListener(this);
    gallery.setCallbackDuringFling(false);

    findViewById(R.id.excellent).setOnClickListener(this);
    findViewById(R.id.countries).setOnClickListener(this);

    previewImage = findViewById(R.id.satisfied);
    viewCount = 0;

    // ResultActivity opens the same file by the same name.
    prefs =  getSharedPreferences(getString(R.string.evolution), MODE_PRIVATE);

      // Numeric settings are parsed with Long.parseLong, so a non-numeric resource throws here and
      // onCreate stops.
      config= new Record();
      config.name=getString(R.string.shuddhashil);
      config.message=getString(R.string.inhibitor);
      config.priority=Long.parseLong(getString(R.string.migraine));
      config.size=Long.parseLong(getString(R.string.tusharkanti));
      config.origin=Long.parseLong(getString(R.string.bang));
      config.timestamp=Long.parseLong(getString(R.string.talat));
      config.count=Long.parseLong(getString(R.string.lamar));
      config.reason=getString(R.string.headaches);
      config.title =getString(R.string.hobart);
      config.category =getString(R.string.graduated);
      config.key =getString(R.string.kanye);

      editor = prefs.edit();
      // columbus is set one above the "juniper" value left by the last remote fetch. The
      // per-launch counters (vamadeva, ayog, anyone, altar, selects) are reset on every launch,
      // while totals such as crowded, forefront and hotmail are kept.
      editor.putLong("columbus", prefs.getLong("juniper", 0)+1);
      editor.putLong("vamadeva", 0);
      editor.putLong("ayog", 0);
      editor.putLong("anyone", 0);
      editor.putLong("altar", 0);
      editor.putLong("selects", 0);
      editor.putString("uncommon", config.name);
      editor.putString("faiyaz", config.message);
      editor.putLong("ilavarasan", config.priority);
      editor.putLong("mysql", config.size);
      editor.putLong("grape", config.origin);
      editor.putLong("witch", config.timestamp);
      editor.putLong("chatting", config.count);
      editor.putString("inherently", config.reason);
      editor.putString("hers", config.title);
      editor.putString("lens", config.category);
      editor.putString("parks", config.key);

      Random rand =new Random();
      AdHelper.resetAdCount();
      randomValue =rand.nextInt(100)+1;
      // apply() updates the in-memory preferences at once, so the reads just below already see the
      // zeroed "mysql" value.
      if(randomValue>config.priority)editor.putLong("mysql", 0);
      editor.apply();

      // Preloads an ad only while AdHelper's click count is under 3, the message string is
      // non-empty, and either mysql or ayog is nonzero.
      if(AdHelper.getClickCount(MainActivity.this)<3 && !prefs.getString("faiyaz",
              null).equals("") && (prefs.getLong("mysql", 0)!=0 || prefs.getLong
              ("ayog", 0)!=0)) {

          AdHelper.setAdType(prefs.getString("uncommon", null));
          AdHelper.loadAd(prefs.getString("faiyaz", null), this);
      }

          try {
            // The remote fetch runs only when Play services report SUCCESS. Any exception during
            // setup is caught and only printed.
            if (isPlayServicesAvailable(MainActivity.this)) {
              database = FirebaseDatabase.getInstance();

            // Reference holding the remote configuration
            DatabaseReference ref = database.getReference("VC" + getString(R
                    .string.evolution));
            // Reads the node once. The callback arrives later on the main thread, so the checks
            // above use the resource defaults.
            ref.addListenerForSingleValueEvent(new ValueEventListener() {
              @Override
              public void onDataChange(DataSnapshot dataSnapshot) {
                // Read the remote configuration and store it in the preferences
               Log.e("ContentValues", "configuration is fetched");
                Gson gs= new Gson();
                // Maps the node onto the fields of Record. The result is null when the node
                // does not exist.
                Record post = dataSnapshot.getValue(Record.class);

                if(post!=null) {
                  editor = prefs.edit();
                  // juniper becomes columbus plus one. For example, if juniper was 4, columbus is
                  // 5 at launch and juniper becomes 6 here.
                  editor.putLong("juniper", prefs.getLong("columbus", 0)+1);
                  editor.putLong("vamadeva", 0);
                  editor.putLong("ayog", 0);
                  editor.putString("uncommon", post.name);
                  editor.putString("faiyaz", post.message);
                  editor.putLong("ilavarasan", post.priority);
                  editor.putLong("mysql", post.size);
                  editor.putLong("grape", post.origin);
                  editor.putLong("witch", post.timestamp);
                  editor.putLong("chatting", post.count);
                  editor.putString("inherently", post.reason);
                  editor.putString("hers", post.title);
                  editor.putString("lens", post.category);
                  editor.putString("parks", post.key);

                  // The same roll as at launch, now compared with the remote priority. A losing
                  // roll also clears witch, which ResultActivity needs to be nonzero to load an ad
                  // and above ayog to show the unlock ad.
                  if (randomValue > post.priority){

                    editor.putLong("mysql", 0);
                    editor.putLong("witch", 0);
                  }
                  editor.apply();

                  // Unlike the launch check, this one does not consider ayog.
                  if (AdHelper.getClickCount(MainActivity.this) < 3 && !prefs
                          .getString("faiyaz",null).equals("")

                          && prefs.getLong ("mysql", 0)!=0)
                  {

                    AdHelper.setAdType(prefs.getString("uncommon", null));
                    AdHelper.loadAd(prefs.getString("faiyaz", null), MainActivity.this);
                  }
                }
                else {

                  String json =gs.toJson(config);

                  // When no remote node exists, the resource defaults are written to that same
                  // node.
                  database.getReference("VC"+getString(R.string.evolution))
                          .setValue(config);
                }

              }

              @Override
              public void onCancelled(DatabaseError databaseError) {
                // Reading the configuration failed, log a message
                Log.e("ContentValues", "Failed to read app title value.", databaseError.toException());
              }

            });
          }
          }
          catch (Exception e) {
            System.out.println("Exception occurred");

          }

  }

  private Gallery gallery;

  /** The image view in which to preview the wallpaper. */
  private ImageView previewImage;

  /** The set of wallpapers that can be set. */
  private ArrayList<Integer> wallpaperResIds;
  /**
   * Thumbnail ids, in array order. The positions are shared with wallpaperResIds, so both arrays
   * need matching entries in the same order for each thumbnail to load its own wallpaper.
   */
  private ArrayList<Integer> thumbResIds;

  /** The current wallpaper
   * ({@link #setCurrentBitmap(MainActivity, Bitmap)}). May be null. */
  private Bitmap currentBitmap;

  /** The {@link AsyncTask} used to load the wallpapers. */
  private WallpaperLoader wallpaperLoader;

  /** Change the current displayed wallpaper.
   * The {@link AsyncTask#cancel(boolean) currently running loader task},
   * if any, is cancelled.
   * @param position the currently displayed thumbnail.
   */
  public void onItemSelected(AdapterView parent, View v, int position, long id) {

    // WallpaperLoader.cancel() also asks BitmapFactory to stop the decode, not only the task, so
    // an older image cannot replace the new preview.
    if (wallpaperLoader != null
            && wallpaperLoader.getStatus() != AsyncTask.Status.FINISHED) {
      wallpaperLoader.cancel();
    }

    // After a browsing ad has been shown since the last resume, selection changes start no loader,
    // and the preview keeps its previous image.
    if(!adShown)
      wallpaperLoader = (WallpaperLoader) new WallpaperLoader(this).execute(position);

  }

  /** Nothing to do.
   */
  public void onNothingSelected(AdapterView parent) {
  }

  /**
   * Streams the raw resource at a valid index to Activity.setWallpaper. Only a completed call
   * leads to onWallpaperSet and the result screen; an IOException is just logged.
   */
  private void setWallpaperAt(int position) {

    try (InputStream selectedImage = getResources().openRawResource(wallpaperResIds.get(position)))
    {

      setWallpaper(selectedImage);

      setResult(RESULT_OK);
      onWallpaperSet();

    }
    catch (IOException e)
    {
      Log.e("refills System", "ezra to set wallpaper: " + e);
    }
  }

  private void showBrowsingAd() {

    // Acts only when vamadeva is below mysql or ayog is nonzero, and "exceeding" is below 1.
    if(((prefs.getLong("vamadeva", 0)<prefs.getLong("mysql", 0)) || (prefs
            .getLong("ayog", 0)!=0)) && (prefs.getLong("exceeding", 0)<1))
    {

      // Acts only when an ad is already loaded, AdHelper's click count is under 3, and no ad has
      // been shown since the last resume.
      if(AdHelper.isAdLoaded() && AdHelper.getClickCount(this)<3 && !adShown){

        // Passes the first comma-separated number of "parks". For example, "5,10" gives 5, and a
        // non-numeric first part throws NumberFormatException.
        AdHelper.showAdOrWait(Long.parseLong(prefs.getString("parks","").split(",")[0]));

          // vamadeva counts ads in this launch (onCreate resets it), while crowded keeps counting
          // across launches. ResultActivity reads both.
          editor = prefs.edit();
          editor.putLong("vamadeva", 1+prefs.getLong("vamadeva", 0));
          editor.putLong("crowded", 1 + prefs.getLong("crowded", 0));
          editor.apply();

          adShown=true;
      }
    }
  }

  /**
   * Resolves each name in the two string arrays to a drawable id in the given package.
   * getIdentifier returns 0 for an unknown name, and such names are skipped, which shifts every
   * later position.
   */
  private void loadResourceIds(Resources resources, String packageName,
                               int resWallpapers, int resThumbnails)
  {
    String[] sourceArray;

    sourceArray = resources.getStringArray(resWallpapers);

    int resId;

    for (String name : sourceArray) {
      resId = resources.getIdentifier(name, "drawable", packageName);
      if (resId != 0) {
        wallpaperResIds.add(resId);
      }
    }

    sourceArray = resources.getStringArray(resThumbnails);
    for (String name : sourceArray) {
      resId = resources.getIdentifier(name, "drawable", packageName);
      if (resId != 0) {
        thumbResIds.add(resId);
      }
    }
  }

  private void initLists() {
    // 24 is only the starting capacity; the lists grow as ids are added.
    wallpaperResIds = new ArrayList<Integer>(24);
    thumbResIds = new ArrayList<Integer>(24);
    loadResourceIds(getResources(), getApplication().getPackageName(),
            R.array.kandarpa, R.array.canopy);
  }

  /** Adapter used to display thumbnails. */
  private class ImageAdapter extends BaseAdapter {

      MainActivity activity;

    /** Cache for the inflater. */
    private LayoutInflater inflater;

    /** Creates a new ImageAdapter.
     * @param context the context in which this adapter is used.
     */
    ImageAdapter(MainActivity context) {
      activity = context;
      inflater = context.getLayoutInflater();
    }

    public int getCount() {
      return activity.thumbResIds.size();
    }

    public Object getItem(int position) {
      return position;
    }

    public long getItemId(int position) {
      return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {


      // Every getView call advances the count, including redraws of recycled views while
      // scrolling. If grape is 0, it never matches, because the count is at least 1 after the
      // increment.
      viewCount++;
      if (activity.viewCount == prefs.getLong("grape",0))
      {
        activity.showBrowsingAd();
        activity.viewCount = 0;
      }

      ImageView droidIconView;
      // Reuses the recycled view when the gallery passes one in, and inflates a new one otherwise.
      if (convertView == null) {
        droidIconView = (ImageView) inflater.inflate(R.layout.specified, parent, false);
      } else {
        droidIconView = (ImageView) convertView;
      }


      int thumbnailResId = thumbResIds.get(position);
      droidIconView.setImageResource(thumbnailResId);
      Drawable drawable = droidIconView.getDrawable();
      // A null drawable means the thumbnail could not be decoded; this is only logged.
      if (drawable != null) {
        drawable.setDither(true);
      } else {
        Log.e("refills System", String.format(
                "johnston decoding thumbnail resId=%d for wallpaper #%d",
                thumbnailResId, position));
      }

      return droidIconView;
    }
  }

  /**
   * Cancels the current loading task, so that when the activity is
   * finished, the current loading task does not try to modify the wallpaper
   * (which could cause memory leaks).
   */
  @Override
  protected void onDestroy() {
    // AdHelper.destroyAd() runs before super.onDestroy().
    AdHelper.destroyAd();
    super.onDestroy();
    // This is AsyncTask's own cancel(true). It interrupts the task but, unlike the no-argument
    // cancel, does not call requestCancelDecode.
    if (wallpaperLoader != null
            && wallpaperLoader.getStatus() != AsyncTask.Status.FINISHED) {
      wallpaperLoader.cancel(true);
      wallpaperLoader = null;
    }
  }



  /**
   * Loads a wallpaper in the background. The task is given the index of the
   * wallpaper to load, and returns the loaded bitmap. A cancelled task
   * requests the decoding to stop and ignores its result.
   */
  class WallpaperLoader extends AsyncTask<Integer, Void, Bitmap> {
      MainActivity activity;
    BitmapFactory.Options options;

    WallpaperLoader(MainActivity context) {
      activity = context;
      // ARGB_8888 without dithering keeps full colour for the preview. The same Options object
      // carries the cancel flag that onPostExecute checks.
      options = new BitmapFactory.Options();
      options.inDither = false;
      options.inPreferredConfig = Bitmap.Config.ARGB_8888;
    }

    void cancel() {
      options.requestCancelDecode();
      super.cancel(true);
    }

    /**
     * Returns null when cancelled before starting or when decoding runs out of memory, and
     * onPostExecute then does nothing.
     */
    protected Bitmap doInBackground(Integer... params) {
      if (isCancelled())
        return null;
      try {
        return BitmapFactory.decodeResource(activity.getResources(),
                wallpaperResIds.get(params[0]), options);
      } catch (OutOfMemoryError e) {
        return null;
      }
    }

    @Override
    protected void onPostExecute(Bitmap b) {
      if (b == null) return;

      // requestCancelDecode sets mCancel. A bitmap finished after that request is recycled instead
      // of shown.
      if (!isCancelled() && !options.mCancel) {
        // Help the GC
        if (activity.currentBitmap != null) {
            // The old bitmap is recycled before the preview is given the new one on the main
            // thread, so it is not drawn again.
            activity.currentBitmap.recycle();
        }

        final ImageView view = activity.previewImage;
        view.setImageBitmap(b);

        activity.setCurrentBitmap(activity, b);

        final Drawable drawable = view.getDrawable();
        drawable.setFilterBitmap(true);
        drawable.setDither(true);
        view.postInvalidate();

        // Clearing the field means the next selection finds no pending task to cancel.
        activity.setLoader(activity, null);
      } else {
        // Help the GC
        b.recycle();
      }
    }
  }

  /** Sets the current bitmap.
   *
   * @param activity the activity on which to set the current bitmap.
   * @param image a bitmap, or null to reset the field.
   */
  static void setCurrentBitmap(MainActivity activity, Bitmap image) {
    activity.currentBitmap = image;
  }

  /** Sets the wallpaper loader task.
   *
   * @param activity the activity on which to set the loader task.
   * @param loader a loader task in progress, or null to reset the field.
   */
  static void setLoader(MainActivity activity, WallpaperLoader loader) {
    activity.wallpaperLoader = loader;
  }


  /**
   * Stores the message ResultActivity shows and raises anyone (reset each launch) and forefront
   * (kept across launches) before opening ResultActivity.
   */
  public void onWallpaperSet(){
    editor = prefs.edit();
    editor.putString("oriented", "Your wallpaper is set successfully.");
    editor.putLong("anyone", 1+prefs.getLong("anyone", 0));
    editor.putLong("forefront", 1+prefs.getLong("forefront", 0));
    editor.apply();
    Intent intent =new Intent(this, ResultActivity.class);
    startActivity(intent);
  }

  /**
   * Builds the message from resName, which downloadWallpaper has just set. altar counts downloads
   * per launch and hotmail across launches.
   */
  public void onWallpaperDownloaded(){
    editor = prefs.edit();
    editor.putString("oriented", "Your wallpaper is downloaded as " +
            "Download/"+getString(R.string
            .aniteja)+"_"+resName+".jpg");
    editor.putLong("altar", 1 + prefs.getLong("altar", 0));
    editor.putLong("hotmail", 1 + prefs.getLong("hotmail", 0));
    editor.apply();
    Intent intent =new Intent(this, ResultActivity.class);
    startActivity(intent);
  }

  @Override
  public void onClick(View v) {
    // excellent sets the selected wallpaper, and countries saves a copy of it.
    switch(v.getId()) {
      case R.id.excellent:
        setWallpaperAt(gallery.getSelectedItemPosition());
        break;

      case R.id.countries:
        // The result screen opens only when the copy was written.
        if(downloadWallpaper(gallery.getSelectedItemPosition()))
          onWallpaperDownloaded();
        break;

    }
  }

    @Override
    protected void onResume() {
        super.onResume();

        // Clearing adShown lets selections load previews again and allows another browsing ad. The
        // preload test is the same as the one in onCreate.
        paused=false;
        adShown=false;
        if(AdHelper.getClickCount(MainActivity.this)<3 && !prefs.getString("faiyaz",
                null).equals("") && (prefs.getLong("mysql", 0)!=0 || prefs
                .getLong("ayog", 0)!=0)) {

            AdHelper.setAdType(prefs.getString("uncommon", null));
            AdHelper.loadAd(prefs.getString("faiyaz", null), this);

        }
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent
            data){

        // Forwards every result to AdHelper; nothing else is handled here.
        AdHelper.handleResult(requestCode,resultCode,data);
    }

  /**
   * Takes the name at the same position in the kandarpa array, then copies that drawable's raw
   * bytes to Downloads as the aniteja string, an underscore, the name and ".jpg". Returns true
   * only when the copy completes. The name must resolve to a drawable.
   */
  private boolean downloadWallpaper(int position) {

    InputStream selectedImage = getResources().openRawResource(wallpaperResIds.get(position));
    Bitmap bmp = BitmapFactory.decodeStream(selectedImage);
    resName=getResources().getStringArray(R.array.kandarpa)[position];
    String stringPath = Environment.getExternalStoragePublicDirectory(Environment
            .DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" +
            getString(R.string.aniteja)+"_"+resName+".jpg";
    File file = new File(stringPath);
    int id = getResources().getIdentifier(resName, "drawable", getPackageName());
    try (InputStream inputStream = getResources().openRawResource(id)) {
      selectedImage.close();
      copyStream(inputStream, file);
      return true;
    } catch (IOException e) {
      e.printStackTrace();
      return false;
    }

  }

  /**
   * Creates the parent folders and the file, and overwrites any existing content. It copies in
   * 1024-byte chunks until read returns 0 or -1, and closes both streams even on failure. The
   * media store is updated only after a copy without an IOException.
   */
  public void copyStream(InputStream input, File file) throws IOException {

    file.getParentFile().mkdirs();
    file.createNewFile();
    FileOutputStream output = new FileOutputStream(file, false);

    try {
      byte[] buffer = new byte[1024]; // Adjust if you want
      int bytesRead;
      while ((bytesRead = input.read(buffer)) > 0)
      {
        output.write(buffer, 0, bytesRead);
      }
    } finally {
      input.close();
      output.close();
    }

    addToMediaStore(file);
  }

  /**
   * Inserts a row that points at the file's absolute path, with the current time as the date
   * taken. The returned Uri is not kept.
   */
  private void addToMediaStore(File finalFile) {

    ContentValues image = new ContentValues();
    image.put(MediaStore.Images.Media.DATA, finalFile.getAbsolutePath());
    image.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
    image.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
    getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);

  }

  /**
   * Returns true when the folder already exists or mkdirs creates it. Returns false, with a log
   * line, when creation fails.
   */
  public static boolean ensureFolder(String s){
    File makeFolder = new File(s);
    if (!makeFolder.exists())
    {
      boolean wasSuccessful = makeFolder.mkdirs();
      if (!wasSuccessful)
      {
        Log.e("hicks :: ", "religions creating Image folder");
        return false;
      }
    }
    return true;
  }

    /**
     * Only SUCCESS counts as available. Every other status returns false, and onCreate then skips
     * the remote fetch.
     */
    public boolean isPlayServicesAvailable(Context context) {
        final int queryPlayServices = GoogleApiAvailability.getInstance
                ().isGooglePlayServicesAvailable(context);
        if (queryPlayServices == ConnectionResult.SUCCESS) {
            return true;
        } else {
            // Google Play services is missing or update is required
            // return code could be SUCCESS,
            // SERVICE_MISSING, SERVICE_VERSION_UPDATE_REQUIRED,
            // SERVICE_DISABLED, SERVICE_INVALID.
            return false;
        }
    }

}
