/*
 * Binds the songs held in DataModel's parallel static lists to RecyclerView rows, filling each
 * row's title, artist, duration and artwork from the app's assets. Tapping a row releases any
 * existing MusicPlayService.player, stores the chosen file name in songPath and the position in
 * MusicPlayService.RESUME_POSITION, restarts the service and updates MainFragment's player views.
 * Each row's set-as button checks the SDK level and permissions, then hands the song to
 * RingtonesManager, either directly or through a three-item context menu. Row views live in
 * adapter fields that each holder constructor and each bind repoints, so setdata and
 * SetBitmapImage must run right after that repointing.
 */
package com.velnobex.ayoub.Adapter;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velnobex.ayoub.Activities.MainActivity;
import com.velnobex.ayoub.AdmobAds.AwoInterstitialAds;
import com.velnobex.ayoub.Configs;
import com.velnobex.ayoub.Fragments.MainFragment;
import com.velnobex.ayoub.Models.DataModel;
import com.velnobex.ayoub.R;
import com.velnobex.ayoub.Services.MusicPlayService;
import com.velnobex.ayoub.Utils.PermissionUtils;
import com.velnobex.ayoub.Utils.RingtonesManager;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.yalantis.contextmenu.lib.ContextMenuDialogFragment;
import com.yalantis.contextmenu.lib.MenuObject;
import com.yalantis.contextmenu.lib.MenuParams;
import com.yalantis.contextmenu.lib.interfaces.OnMenuItemClickListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Because view types equal positions, RecyclerView never hands a holder built for one song to
 * another position, which lets each holder keep the song position it was built with.
 */
public class SongAdapter extends RecyclerView.Adapter<SongAdapter.SongHolder> {
    /**
     * These views are adapter fields, not holder fields. Each SongHolder constructor and each
     * onBindViewHolder points them at that holder's row, which setdata and SetBitmapImage fill.
     */
    ImageView imgSetAs;
    CircularImageView img_circle;
    TextView tvSongDuration, tvSongArtist, tvTitleSong;
    Activity context;
    /**
     * Empty until the first row tap, then the tapped song's file name with Configs.FILE_TYPE
     * appended, for example "track1" becomes "track1.mp3".
     */
    public static String songPath = "";
    LayoutInflater layoutInflater;
    /**
     * Counts row taps across all rows. When it reaches Configs.ADS_INTERVAL (3) an interstitial is
     * shown and the count returns to 0, so taps 3, 6 and 9 each show one; the value never passes
     * 3, so a byte holds it.
     */
    byte adCount;

    @RequiresApi(api = Build.VERSION_CODES.M)
    private List<MenuObject> getMenuObjects() {
        List<MenuObject> menuObjects = new ArrayList<>();
        MenuObject ringtone = new MenuObject(context.getResources().getString(R.string.set_ringtone));
        ringtone.setResource(R.drawable.vec_ring);
        ringtone.setBgColor(context.getResources().getColor(R.color.colorPrimary));
        ringtone.setDividerColor(context.getResources().getColor(R.color.white));

        MenuObject notify = new MenuObject(context.getResources().getString(R.string.set_as_notif));
        notify.setBgColor(context.getResources().getColor(R.color.colorPrimary));
        notify.setResource(R.drawable.vec_notify);
        notify.setDividerColor(context.getResources().getColor(R.color.white));

        MenuObject alarmtone = new MenuObject(context.getResources().getString(R.string.set_alarm));
        alarmtone.setBgColor(context.getResources().getColor(R.color.colorPrimary));
        alarmtone.setResource(R.drawable.vec_alarm);
        alarmtone.setDividerColor(context.getResources().getColor(R.color.white));

        menuObjects.add(alarmtone);
        menuObjects.add(notify);
        menuObjects.add(ringtone);


        return menuObjects;
    }

    /**
     * From API 23 on, write access to system settings comes from Settings.System.canWrite, which
     * follows the per-app toggle in the system settings screen. Below 23 it falls back to the
     * ordinary manifest permission check.
     */
    public static boolean WriteSettingsCheck(Activity context) {
        boolean granted;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            granted = Settings.System.canWrite(context);
        } else {
            int result = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_SETTINGS);
            granted = result == PackageManager.PERMISSION_GRANTED;
        }
        return granted;
    }

    /**
     * The activity supplies resources, assets, services and dialogs for every later call, and the
     * inflater is created once and reused for every row.
     */
    public SongAdapter(Activity context) {
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
    }


    @NonNull
    @Override
    public SongAdapter.SongHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The view type passed
        // to the holder is the song position.
        View view = layoutInflater.inflate(R.layout.recyview_design, parent, false);
        return new SongAdapter.SongHolder(view, viewType);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so a row's id matches its index in DataModel's lists.
        return position;
    }

    // Each position is its own view type, so the holder's view type is the song position
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    // Requests the audio or storage permissions needed for the current SDK
    public void CheckMediaPermission() {
        // On API 33 and later only READ_MEDIA_AUDIO is checked and requested. Below that, one
        // missing permission of the three checked triggers a request for the whole dizi array.
        String[] dizi = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_SETTINGS, android.Manifest.permission.READ_MEDIA_AUDIO};
        String[] tiramisuPermission = new String[]{android.Manifest.permission.READ_MEDIA_AUDIO};
        int permCode = 21;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED)
                PermissionUtils.PermissionCheck(context, tiramisuPermission, permCode);

        } else {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_SETTINGS) != PackageManager.PERMISSION_GRANTED) {

                PermissionUtils.PermissionCheck(context, dizi, permCode);


            }
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(final SongAdapter.SongHolder songHolder, int position) {
        tvSongDuration = songHolder.itemView.findViewById(R.id.tvSongDuration);
        tvSongArtist = songHolder.itemView.findViewById(R.id.tvSongArtist);
        tvTitleSong = songHolder.itemView.findViewById(R.id.tvTitleSong);
        img_circle = songHolder.itemView.findViewById(R.id.img_circle);
        // setdata writes through the adapter fields, so it must follow these four lookups. It also
        // prepares a MediaPlayer on the song asset to read its length, so every bind opens the
        // audio file.
        setdata(position);


        songHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                adCount++;
                if (adCount >= Configs.ADS_INTERVAL) {
                    AwoInterstitialAds.ShowInterstitialAds(context);
                    adCount = 0;
                }

                // The previous player is stopped only if it is playing, which is also the only
                // case that pauses MainFragment's animation. It is released in either case before
                // the new song is chosen.
                if (MusicPlayService.player != null) {
                    if (MusicPlayService.player.isPlaying()) {
                        MusicPlayService.player.stop();
                        MainFragment.PauseAnimation();
                    }
                    MusicPlayService.player.release();
                }
                // Both values are set before the service is stopped and restarted below, so they
                // are already in place when the new start happens.
                songPath = DataModel.songPathName.get(position) + Configs.FILE_TYPE;
                MusicPlayService.RESUME_POSITION = position;


                Intent intent = new Intent(context, MusicPlayService.class);
                // Stopping before starting makes each tap a fresh service start, even when the
                // same row is tapped twice. From API 26 the start goes through
                // startForegroundService.
                context.stopService(intent);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ContextCompat.startForegroundService(context, intent);
                } else {
                    context.startService(intent);

                }


                // The player panel's text and artwork use the same position in DataModel's lists
                // as the tapped row.
                MainFragment.tvSongArtistPlayer.setText(DataModel.songArtist.get(position));
                MainFragment.tvTitleSongPlayer.setText(DataModel.songName.get(position));
                SetPlayerImage(position);
                MainFragment.PlayAnimation();


            }
        });


    }


    @Override
    public int getItemCount() {
        Log.i("TAGSIZE", String.valueOf(DataModel.songPathName.size()));

        // The row count comes from songPathName alone. songName, songArtist and songImagePathName
        // are indexed with the same positions, so each must be at least as long.
        return DataModel.songPathName.size();
    }

    /**
     * Holds no views of its own; its constructor wires the row's set-as button with the song
     * position taken from the view type.
     */
    class SongHolder extends RecyclerView.ViewHolder {


        @RequiresApi(api = Build.VERSION_CODES.M)
        public SongHolder(@NonNull View itemView, final int songPosition) {
            super(itemView);

            // Points the adapter-level fields at this newly inflated row. onBindViewHolder repeats
            // these lookups because another holder may have been created in between.
            tvSongDuration = itemView.findViewById(R.id.tvSongDuration);
            tvSongArtist = itemView.findViewById(R.id.tvSongArtist);
            tvTitleSong = itemView.findViewById(R.id.tvTitleSong);
            imgSetAs = itemView.findViewById(R.id.imgSetAs);
            img_circle = itemView.findViewById(R.id.img_circle);

            imgSetAs.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.M)
                public void onClick(View v) {

                    // From API 30 the write-settings check, the storage checks and the menu are
                    // all skipped. On 33 and later READ_MEDIA_AUDIO must already be granted,
                    // otherwise a request is made and nothing is set. On 30 to 32 the song goes
                    // straight to RingtonesManager with code 3.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_GRANTED) {

                                try {
                                    // An interstitial is shown on every such tap before the call.
                                    // Any exception from RingtonesManager, including an index
                                    // beyond DataModel's lists, ends in the oops toast.
                                    AwoInterstitialAds.ShowInterstitialAds(context);
                                    RingtonesManager.RingtoneManager(context, DataModel.songPathName.get(songPosition), DataModel.songName.get(songPosition), 3);
                                } catch (Exception e) {
                                    Toast.makeText(context, context.getResources().getString(R.string.oops), Toast.LENGTH_LONG).show();
                                }
                            } else
                                CheckMediaPermission();
                        } else {

                            try {
                                AwoInterstitialAds.ShowInterstitialAds(context);
                                RingtonesManager.RingtoneManager(context, DataModel.songPathName.get(songPosition), DataModel.songName.get(songPosition), 3);
                            } catch (Exception e) {
                                Toast.makeText(context, context.getResources().getString(R.string.oops), Toast.LENGTH_LONG).show();
                            }


                        }
                    } else {


                        // Below API 30, write-settings access is checked first. Without it, the
                        // dialog in the else branch sends the user to the system settings screen.
                        if (WriteSettingsCheck(context)) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // The menu opens only when both storage permissions are granted.
                                // Otherwise the holder's CheckPermission explains the need and
                                // asks for them.
                                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&

                                        ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                                    MenuParams menuParams = new MenuParams();
                                    menuParams.setActionBarSize(180);
                                    menuParams.setMenuObjects(getMenuObjects());
                                    menuParams.setClosableOutside(true);

                                    ContextMenuDialogFragment mMenuDialogFragment = ContextMenuDialogFragment.newInstance(menuParams);
                                    // The menu is shown through MainActivity's static
                                    // fragmentManager, which must already be set when the set-as
                                    // button is tapped.
                                    mMenuDialogFragment.show(MainActivity.fragmentManager, ContextMenuDialogFragment.TAG);
                                    mMenuDialogFragment.setItemClickListener(new OnMenuItemClickListener() {
                                        @Override
                                        public void onMenuItemClick(View clickedView, int position) {

                                            // On this path every menu click shows an interstitial,
                                            // and item 0 triggers a second one just before its
                                            // call.
                                            AwoInterstitialAds.ShowInterstitialAds(context);
                                            // Positions follow the order of getMenuObjects: 0 is
                                            // alarm with code 3, 1 is notification with code 2 and
                                            // 2 is ringtone with code 1.
                                            switch (position) {
                                                case 0:
                                                    try {
                                                        AwoInterstitialAds.ShowInterstitialAds(context);
                                                        RingtonesManager.RingtoneManager(context, DataModel.songPathName.get(songPosition), DataModel.songName.get(songPosition), 3);
                                                    } catch (Exception e) {
                                                        Toast.makeText(context, context.getResources().getString(R.string.oops), Toast.LENGTH_LONG).show();
                                                    }
                                                    break;
                                                case 1:
                                                    try {

                                                        RingtonesManager.RingtoneManager(context, DataModel.songPathName.get(songPosition), DataModel.songName.get(songPosition), 2);
                                                    } catch (Exception e) {
                                                        Toast.makeText(context, context.getResources().getString(R.string.oops), Toast.LENGTH_LONG).show();
                                                    }
                                                    break;
                                                case 2:
                                                    try {
                                                        RingtonesManager.RingtoneManager(context, DataModel.songPathName.get(songPosition), DataModel.songName.get(songPosition), 1);
                                                    } catch (Exception e) {
                                                        Toast.makeText(context, mMenuDialogFragment.getResources().getString(R.string.oops), Toast.LENGTH_LONG).show();
                                                    }
                                                    break;
                                            }
                                        }
                                    });


                                } else
                                    CheckPermission(context);
                            } else {


                                // Below API 23 there are no runtime storage permissions to check,
                                // so the same menu opens directly, here without interstitials.
                                MenuParams menuParams = new MenuParams();
                                menuParams.setActionBarSize(180);
                                menuParams.setMenuObjects(getMenuObjects());
                                menuParams.setClosableOutside(true);

                                ContextMenuDialogFragment mMenuDialogFragment = ContextMenuDialogFragment.newInstance(menuParams);
                                mMenuDialogFragment.show(MainActivity.fragmentManager, ContextMenuDialogFragment.TAG);
                                mMenuDialogFragment.setItemClickListener(new OnMenuItemClickListener() {
                                    @Override
                                    public void onMenuItemClick(View clickedView, int position) {
                                        switch (position) {
                                            case 0:
                                                try {
                                                    RingtonesManager.RingtoneManager(context, DataModel.songPathName.get(songPosition), DataModel.songName.get(songPosition), 3);
                                                } catch (Exception e) {
                                                    Toast.makeText(context, context.getResources().getString(R.string.oops), Toast.LENGTH_LONG).show();
                                                    // Only this branch logs the exception.
                                                    // String.valueOf turns a null message into the text
                                                    // "null" instead of failing.
                                                    Log.i("HATAA", String.valueOf(e.getMessage()));

                                                }
                                                break;
                                            case 1:
                                                try {
                                                    RingtonesManager.RingtoneManager(context, DataModel.songPathName.get(songPosition), DataModel.songName.get(songPosition), 2);
                                                } catch (Exception e) {
                                                    Toast.makeText(context, context.getResources().getString(R.string.oops), Toast.LENGTH_LONG).show();
                                                }
                                                break;
                                            case 2:
                                                try {
                                                    RingtonesManager.RingtoneManager(context, DataModel.songPathName.get(songPosition), DataModel.songName.get(songPosition), 1);
                                                } catch (Exception e) {
                                                    Toast.makeText(context, context.getResources().getString(R.string.oops), Toast.LENGTH_LONG).show();
                                                }
                                                break;
                                        }
                                    }
                                });


                            }


                        } else {
                            // A single OK button opens the settings screen. Closing the dialog any
                            // other way leaves write access unchanged, so the next tap shows it
                            // again.
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
                            dialogBuilder.setMessage(context.getResources().getString(R.string.permission_title));
                            dialogBuilder.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {


                                    // The package URI opens the write-settings toggle for this app
                                    // rather than the general list. The new-task flag lets the
                                    // activity start as its own task.
                                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS)
                                            .setData(Uri.parse("package:" + context.getPackageName()))
                                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                    context.startActivity(intent);


                                }
                            });

                            AlertDialog alertDialog = dialogBuilder.create();
                            // The animation style is set on the created dialog's window before
                            // show, so it already applies when the dialog first appears.
                            alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                            alertDialog.show();
                        }
                    }
                }

            });


        }


        /**
         * The explanation dialog appears only if one of the three permissions is missing, and the
         * request is made only from its OK button. Activity.requestPermissions needs API 23, which
         * the calling branch has already checked.
         */
        public void CheckPermission(final Activity activity) {
            final String[] diziPerm = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_SETTINGS};
            // Request code 69 keeps these results apart from CheckMediaPermission's code 21.
            int permCode = 69;

            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_SETTINGS) != PackageManager.PERMISSION_GRANTED) {

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogCustom));

                dialogBuilder.setMessage(activity.getResources().getString(R.string.read_write_permission));

                dialogBuilder.setPositiveButton(activity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        activity.requestPermissions(diziPerm, permCode);

                    }
                });

                AlertDialog alertDialog = dialogBuilder.create();
                alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                alertDialog.show();
            }
        }
    }


    /**
     * Opens assets/song/ plus filename and prepares a throwaway MediaPlayer only to read its
     * length in milliseconds. The player is released before returning, so no playback state is
     * kept.
     */
    public String GetSongDuration(String filename) {
        AssetFileDescriptor afd = null;
        try {
            afd = context.getAssets().openFd("song/" + filename);
        } catch (IOException e) {
            Log.i("HATA", e.toString() + "\n" + filename);
            e.printStackTrace();
        }
        MediaPlayer mediaPlayer = new MediaPlayer();

        try {
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        int duration = mediaPlayer.getDuration();
        mediaPlayer.release();

        // Minutes come from the whole duration and seconds from the remainder, with no zero
        // padding: 185000 ms gives 3 minutes and 185 minus 180 = 5 seconds, shown as "3:5".
        return String.format("%d:%d",
                TimeUnit.MILLISECONDS.toMinutes(duration),
                TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
        );


    }


    /**
     * Loads artwork from assets/image/ into img_circle, which belongs to the holder being bound.
     */
    public void SetBitmapImage(int position) {
        try {
            // The file name comes from songImagePathName at the same position as the row. If the
            // data cannot be decoded, decodeStream returns null and the view is left without an
            // image.
            InputStream is = context.getAssets().open("image/" + DataModel.songImagePathName.get(position));
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            img_circle.setImageBitmap(bitmap);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Uses the same asset lookup as SetBitmapImage but writes to MainFragment's static player
     * artwork, so the tap handler can call it without a bound row.
     */
    private void SetPlayerImage(int position) {
        try {
            InputStream is = context.getAssets().open("image/" + DataModel.songImagePathName.get(position));
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            MainFragment.img_circle_player.setImageBitmap(bitmap);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes into the adapter-level views, which onBindViewHolder points at the bound holder's row.
     */
    public void setdata(int position) {
        tvTitleSong.setText(DataModel.songName.get(position));
        tvSongArtist.setText(DataModel.songArtist.get(position));
        // Duration is read from the same name plus FILE_TYPE that the tap handler stores in
        // songPath.
        tvSongDuration.setText(GetSongDuration(DataModel.songPathName.get(position) + Configs.FILE_TYPE));
        SetBitmapImage(position);

    }


}
